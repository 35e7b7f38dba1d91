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
//   from:name       a second collection the action reads (record, level, latest)
//
// Actions: list detail count save update delete ok (data from / into the collection), enc-<action> (that
// action's data through the encrypted exchange), aeskey prikey (the exchange's second and third steps),
// pubkey sms smscheck register login smslogin regcheck regdata exist userinfo me pwdupdate pwdreset mobile
// baseinfo baseinfoadd (accounts), upload image (files), pay (an order, unpaid), record bydate chart chartweek
// chartmonth level latest (health records: a record from a Base64 form, records grouped by day, a bar chart of
// the last records or of weekly/monthly sums, the level of a reading, the latest record of each kind).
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
        {"coupous/count",                           "count",       "coupons",     "mine as:coupouscount"},
        {"common/kind/list",                        "list",        "tabs",        "tabkind xsflag=1"},
        {"common/kind/all/list",                    "list",        "tabs",        "tabkind"},
        {"article/detail/list",                     "list",        "articles",    "kuuid"},
        {"healthreport/list",                       "list",        "healthreports", "mine"},
        {"health/data/result/record/detail/latest", "latest",      "recordkinds", "from:records"},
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
        {"record/kind/group/list",                  "list",        "recordgroups", ""},
        {"basic/kachi/detail/signal",               "detail",      "kachi",       "kckind"},
        {"record/cm/add",                           "record",      "records",     "from:recordkinds"},
        {"health/data/record/setime/list",          "bydate",      "records",     "recordtype mine"},
        {"health/data/record/csdata/list",          "chart",       "records",     "recordtype mine"},
        {"health/data/record/csdata/week/list",     "chartweek",   "records",     ""},
        {"health/data/record/csdata/month/list",    "chartmonth",  "records",     ""},
        {"health/data/jiexi/level/list",            "level",       "records",     "mine from:jiexilevels"},
        {"tizhong/detail/signal",                   "detail",      "records",     "uuid mine"},
        {"xuetang/detail/signal",                   "detail",      "records",     "uuid mine"},
        {"xueya/detail/signal",                     "detail",      "records",     "uuid mine"},
        {"xueyang/detail/signal",                   "detail",      "records",     "uuid mine"},
        {"tiwen/detail/signal",                     "detail",      "records",     "uuid mine"},
        {"xinlv/detail/signal",                     "detail",      "records",     "uuid mine"},
        {"shuimian/detail/signal/eachday",          "detail",      "records",     "uuid mine"},
        {"xiyan/detail/signal/eachday",             "detail",      "records",     "uuid mine"},
        {"xiyan/detail/signal/eachweek",            "detail",      "records",     "uuid mine"},
        {"xiyan/detail/signal/eachmonth",           "detail",      "records",     "uuid mine"},
        {"yinjiu/detail/signal/eachday",            "detail",      "records",     "uuid mine"},
        {"yinjiu/detail/signal/eachweek",           "detail",      "records",     "uuid mine"},
        {"yinjiu/detail/signal/eachmonth",          "detail",      "records",     "uuid mine"},
        {"heshui/record/detail/signal/today",       "detail",      "records",     "uuid mine"},
        {"heshui/record/detail/signal/eachday",     "detail",      "records",     "uuid mine"},
        {"heshui/record/detail/signal/eachweek",    "detail",      "records",     "uuid mine"},
        {"heshui/record/detail/signal/eachmonth",   "detail",      "records",     "uuid mine"},


        // D. 健康评估、报告、舌诊


        // E. 我的、会员与支付、钱包、挖宝、圈子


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
