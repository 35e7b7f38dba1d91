// Stands in for the app's server (the backend cannot be had): its route table. One row per endpoint path (what
// follows "zapi/" or "zauth/" in com.rennevan.visit.protocol.APIProtocol): the action Server runs, the
// collection of Store it works on, and the action's argument.
//
// Argument words, separated by spaces:
//   field           the request parameter of that name, when sent, must equal the item's field
//   field<param     the request parameter "param" must equal the item's field "field"
//   field=value     the item's field must equal the value
//   field~param     the item's field must contain the text of the request parameter "param", when sent
//   (a field may be a nested one: "detail.uuid")
//   mine            only the signed-in user's items (saved with their uuid in "_owner")
//   as:name         count answers {"name": n} instead of a bare number
//   set:field=value update also sets the item's field (may be nested) to the value
//   (save: field<param stores the parameter's value, field=value a fixed value, b64:param the fields of that
//   parameter's Base64 JSON)
//
// Actions: list detail count save update delete ok (data from / into the collection), enc-<action> (that
// action's data through the encrypted exchange), aeskey prikey (the exchange's second and third steps),
// pubkey sms smscheck register login smslogin regcheck regdata exist userinfo me pwdupdate pwdreset mobile
// baseinfo baseinfoadd (accounts), upload image (files), pay (an order, unpaid), text (answers the argument as
// a plain text).
package server;

final class Routes {

    static final String[][] TABLE = {
        // 公钥、短信验证码、注册、登录
        {"get/pub/key",                             "pubkey",      "",            ""},
        {"tij/pubkey",                              "pubkey",      "",            ""},
        {"dx/val/send",                             "sms",         "",            ""},
        {"dx/val/validate",                         "smscheck",    "",            ""},
        {"register",                                "register",    "users",       ""},
        {"login",                                   "login",       "users",       ""},
        {"login/mobile/val",                        "smslogin",    "users",       ""},
        {"regdata/mobile/check",                    "regcheck",    "users",       ""},
        {"user/check/exist",                        "exist",       "users",       ""},
        {"pwd/reset",                               "pwdreset",    "users",       ""},

        // 用户信息
        {"user/info",                               "userinfo",    "users",       ""},
        {"user/name/update",                        "me",          "users",       ""},
        {"user/sign/update",                        "me",          "users",       ""},
        {"user/pwd/update",                         "pwdupdate",   "users",       ""},
        {"user/bd/mobile",                          "mobile",      "users",       ""},
        {"user/mobile/update",                      "mobile",      "users",       ""},
        {"user/regdata/add",                        "regdata",     "users",       ""},
        {"avatar/upload",                           "upload",      "users",       ""},
        {"img",                                     "image",       "",            ""},
        {"user/base/info/kind/list",                "list",        "infokinds",   "fkind"},
        {"user/base/info/dict/list",                "list",        "dicts",       "dictkind"},
        {"user/base/info/detail",                   "baseinfo",    "infokinds",   "fkind"},
        {"user/base/info/add",                      "baseinfoadd", "users",       ""},

        // 加密数据交换
        {"aeskey",                                  "aeskey",      "",            ""},
        {"prikey",                                  "prikey",      "",            ""},

        // 主界面与各标签页启动时的请求
        {"update/check",                            "detail",      "versions",    "apptype"},
        {"buy/guoqi/update",                        "ok",          "",            ""},
        {"xuetang/smdv/xunlian/check",              "ok",          "",            ""},
        {"location/mobile/upload",                  "save",        "locations",   "mine"},
        {"coupous/count",                           "count",       "coupons",     "mine detail.useflag=0 as:coupouscount"},
        {"common/kind/list",                        "list",        "tabs",        "tabkind xsflag=1"},
        {"common/kind/all/list",                    "list",        "tabs",        "tabkind"},
        {"article/detail/list",                     "list",        "articles",    "kuuid"},
        {"healthreport/list",                       "list",        "healthreports", "mine"},
        {"health/data/result/record/detail/latest", "list",        "latestrecords", "mine"},
        {"health/data/record/manage/detail/list",   "list",        "healthmanage", ""},
        {"health/data/yinshi/record/detail/latest", "detail",      "yinshirecords", "mine"},
        {"health/data/bushu/record/detail/latest",  "detail",      "bushurecords", "mine"},
        {"zhengzhuang/cjkind/list",                 "list",        "zzkinds",     ""},
        {"zhengzhuang/cjkind/rel/list",             "list",        "zzrels",      "cjkinduuid"},
        {"tiku/total/quscount",                     "count",       "questions",   "as:tquscount"},
        {"tiku/user/select/fenlei/kind/detail",     "detail",      "tikukinds",   "mine"},

        // 支付:订单只建不付
        {"alipay/buy/create",                       "pay",         "orders",      ""},
        {"paytype/vip/order/create",                "pay",         "orders",      ""},
        {"paytype/order/detail/signal",             "detail",      "orders",      "oid mine"},

        // A. 知识库


        // B. 题库


        // C. 健康记录、设备、位置


        // D. 健康评估、报告、舌诊


        // E. 我的、会员与支付、钱包、挖宝、圈子
        {"do/add/user/feedback",                    "save",        "feedbacks",   ""},
        {"about/us/cpc",                            "detail",      "abouts",      "type"},
        {"about/us/version/function",               "detail",      "abouts",      "type=function"},
        {"qrcode/scan",                             "detail",      "scans",       "code"},
        {"vip/center/detail/list",                  "list",        "vippage",     ""},
        {"coupous/list",                            "list",        "coupons",     "mine"},
        {"coupous/detail/zhekou/list",              "list",        "coupons",     "mine ctype.ctype=ZHEKOU detail.useflag=0"},
        {"coupous/count/zhekou",                    "count",       "coupons",     "mine ctype.ctype=ZHEKOU detail.useflag=0 as:coupouscount"},
        {"paytype/list",                            "list",        "paytypes",    ""},
        {"paytype/alipay/order/sign",               "text",        "",            "alipay_sdk=standin"},
        {"paytype/order/bill/detail/list",          "list",        "bills",       "mine"},
        {"wallet/total/price",                      "detail",      "wallets",     "mine"},
        {"wallet/tixian/log",                       "list",        "cashouts",    "mine"},
        {"wallet/tixianinfo/add",                   "save",        "cashouts",    "b64:detail txprice<txjg txstatus=审核中"},
        {"wallet/xianjinjiangli/list",              "list",        "cashrewards", "mine"},
        {"wbxq/duihuan/log",                        "list",        "zizuancashouts", "mine"},
        {"wbxq/total/detail",                       "detail",      "wabaototals", "mine"},
        {"wbxq/fenpei/list",                        "list",        "fenpei",      "mine sqflag=0"},
        {"wbxq/shoqu",                              "update",      "fenpei",      "mine uuid<ybuuid set:sqflag=1"},
        {"wbxq/commend",                            "list",        "wabaorecommends", ""},
        {"wbxq/renwu/detail",                       "detail",      "renwu",       ""},
        {"wbxq/yuanbao/detail",                     "detail",      "wabaointros", "kind=yuanbao"},
        {"wbxq/yuanbao/shouqu/log",                 "list",        "yuanbaologs", "mine"},
        {"wbxq/yuanqi/detail",                      "detail",      "wabaointros", "kind=yuanqi"},
        {"wbxq/yuanqi/huoqu/log",                   "list",        "yuanqilogs",  "mine"},
        {"buy/detail/list",                         "detail",      "buys",        "mine"},
        {"article/signal/detail",                   "detail",      "articledetails", "detail.uuid<aruuid"},
        {"article/comment/list",                    "list",        "articlecomments", "aruuid"},
        {"article/comment/add",                     "save",        "articlecomments", "b64:detail"},
        {"kownledge/list",                          "list",        "knowledges",  ""},


        // F. 医生随访


        // F2. 医生随访:患者、病历、问卷、团队、聊天、服务、方案、舌象、通知


        // 账户(续)

    };

    static String[] find(String path) {
        for (String[] row : TABLE) {
            if (row[0].equals(path)) {
                return row;
            }
        }
        return null;
    }
}
