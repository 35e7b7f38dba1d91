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
//   by:field        group answers {value of field: [items with that value], ...}
//   rows:key>name   group answers [{key: value of field, name: [items with that value]}, ...] instead
//   page:field      detail answers the item with its array "field" cut to the request's start and size
//   rank:param>arr.f   rank answers the items having values of the request's JSON list "param" in the field f of
//                      their array arr, most such values first (all items when the list is empty; paged by start, size)
//   with:coll.f=g   only items for which the signed-in caller has an item in coll whose field f equals the item's
//                   field g (more conditions on that item: with:coll.f=g&h=g2, g2 the item's field or else a value)
//   count:coll.f=g>target       answers the item with the number of those caller's items in its field target
//   fill:coll.f=g>src>target    answers the item with the field src of the latest such caller's item in target
//   gather:coll.f=g>src>target  answers the item with the fields src of all those caller's items as an array in target
//   join:coll.f<param           save: the new item also gets the fields of the coll item whose f equals param
//   replace         save: the found items (e.g. the caller's, with mine) are removed first
//   (a request parameter "detail" or "details" holding Base64 JSON also counts as its fields, as parameters)
//   ret:field       save and detail answer only that field of the item
//   field:=value    save, update, pay and upload set the item's field to the value (field:=<param: to the request parameter)
//   b64:param       the request parameter "param" is Base64 of a JSON object: its fields count as request parameters
//   lift:field      save: the fields of the new item's object field are also set on the item itself
//   seq:field       save: the new item's field is one more than the largest among the items the other words find
//   empty:field     save: the new item gets an empty array in field
//   set:field=value update also sets the item's field (may be nested) to the value
//   (save: field<param stores the parameter's value, field=value a fixed value, b64:param the fields of that
//   parameter's Base64 JSON)
//   order:param     sort orders the found items as their uuids come in the request's Base64 JSON "param"
//   from:name       level, latest: the second collection the action reads
//   wrap:field      list answers {"field": [the items]} instead of a bare list; with by:g a list of them, one per
//                   value of g, each with the fields of its first item beside
//
// Actions: list detail count group rank save update delete sort ok (data from / into the collection), enc-<action> (that
// action's data through the encrypted exchange), aeskey prikey (the exchange's second and third steps),
// pubkey sms smscheck register login smslogin regcheck regdata exist userinfo me pwdupdate pwdreset mobile
// baseinfo baseinfoadd (accounts; userinfo answers the user whose uid the request names, else the caller), qrcode
// (a PNG of the QR code of "id", "size" pixels square), profile (the user "uid", confirmed by the encrypted "pwd",
// keeps the
// argument's field=value words and those fields of the Base64 JSON "attribute" that the argument names, then is
// signed in), upload image (files; image with the word placeholder answers an id it holds no file for with one of
// stubs/server/placeholder*.png, picked by the id, the first for an empty one), pay (an order, unpaid), answer (the
// caller's answer to a
// question of "questions": the chosen options' letters, right or wrong against its answer.zanswer), score (a
// questionnaire's answer sheet scored by the options of "scalequs" and the result bands of "scales", kept on the
// item found), entries (each element of the array "details" of the Base64 JSON parameter "details" saved as one
// item, the element's fields as parameters, by the argument's save words), text (answers the argument as a plain
// text), record bydate chart chartweek chartmonth level latest
// (health records: a record from the Base64 form "details" with the fields of its join: item, records grouped by
// day, a bar chart of the last records or of weekly/monthly sums, the level of a reading, the latest record of
// each kind).
// tally (an answer sheet, the Base64 JSON "detail" {detail: [{quesid, optid}]}: the chosen options' score of the
// questions of from:, summed per the question's field by:, the largest sum's group kept as resultdesc with score and
// url by the argument's save words), pictures (an answer's pictures: the found items whose realpath is not in the
// JSON "orealpaths" {realpath: [...]} are removed, each uploaded file kept as one item; answers {imgs: [the new ones]}).
// unanswered (a scale's answer record, see score, with questions left: the first item of from: with status -200 and
// its tip's %d the number left; else {status: 0}; score keeps the number answered, finishflag 1 once all are).
// More argument words: me:src>target (save: the new item's field target gets the signed-in caller's field src),
// files:field (save: the uploaded files are kept, their ids in the item's array field); in count:, fill:, gather:
// and with: a collection written *coll means everybody's items, not only the caller's, and gather:spec>*>target
// gathers the whole items.
//   show:src>target   list: each item answered also has its field src under the name target
// lines (each word coll.f~param>title,g>title2: the items of coll whose f contains the request's param, each answered
// as a list of {stitle, sdetail} lines of those fields; paged by page, size), top (each word name=coll.f>g<coll2.h: the
// items of coll ranked by the number of items of coll2, of all users, whose h equals their f; the first five answered
// in name as {tuuid, name, onumber, rnumber, udflag (one added in the last seven days), bcolor})
// state: answers the first item of the collection whose field _when holds for the caller ("coll" or "coll.f=v": the
// caller has such an item in coll; "!" before it: has none; no _when: always). images: the caller's pictures of
// the items found whose realpath is not in the Base64 JSON parameter of keep:param are removed, each uploaded file
// is kept as a new item (with the argument's field=value words); answers the pictures. zip: the item found (or, with
// seq:field, a new one) gets in its array target one element per index of the lists of zip:target<p.k>f,p2.k2>f2
// (p a Base64 JSON parameter, k its array, f the element's field); answers the item (or its ret: field).
// uploadlist: the uploaded file is kept as an item; answers the items of from:coll, each with its realpath and the
// caller's uid.
// More words: sum:coll.f<param>src>target  detail, list: the sum of the field src of the caller's items of coll whose
//   field f equals the request parameter param (all of them when it is not sent), in target;
// calc:field=a*b/100  save (after join:), detail, list: the field set to the sum, difference, product or quotient,
//   left to right, of numbers and the item's fields; tpl:field=text{f}  the field set to the text with each {f}
//   replaced by the item's field f; rank:param.f>arr.g  the request's list holds objects: their field f.
// More actions: span (the record found and the caller's records of its recordtype in the same day, week or month:
//   span:day|week|month>startfield>endfield, total:f1,f2 sums, most:f>t the largest f, mean:f>t f per day with
//   records), sheet (a form record, the caller's item of coll whose uuid is the parameter of from:coll>param, as
//   [{kind, details: [{name: the record's value}]}] for each form field found).
//   field<=param    the item's number field must not be more than the number of the request parameter "param", when sent
// essay essayvoice essaylist essaydetail essayimgs (essays: one kept from the Base64 JSON "essays" with the uploaded
// pictures, voices added to it, the timeline's items (by:day grouped by day), its detail (step:n the n-th after it), the
// photo wall's pictures by day), duihuan (diamonds exchanged for a red packet: "dnumber" taken from the caller's
// yuanbao in the from: collection, refused when more, kept as a record with its cash at that item's rate).
//   self:field      only items whose field is the signed-in caller's uuid
//   tally:coll.f=g>target       as count:, but counting everybody's items of coll, not only the caller's
//   join:coll.f<param>target    save: the coll item goes whole into the new item's field target
//   set:a.b=<param  update sets the (nested) field to the request parameter (from b64: an array or object as it is)
//   objs:param>field.sub        update sets the array field to one {sub: value} per value of the parameter's JSON list
// files: a set of uploaded files (pictures, voices): the found items whose realpath is not in keep:param.arr (the array
// arr of the Base64 JSON parameter param) are removed; each file is saved as one item with the filter's fields, the
// := fields, its file id in realpath and in each path:field, and the i-th value of each:param.arr>field; then
// text:coll.path<param keeps the parameter in the coll item having the request's keys (made when missing) and
// mirror:coll.path puts the set's items there. answersheet: the answer sheet of the latest found item's Base64 JSON
// answer {result: [{qusid, optid}]}: the answered questions of the from: collection, chosen options selected 1.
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
        {"img",                                     "image",       "",            "placeholder"},
        {"imgxq/make",                              "qrcode",      "",            ""},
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
        {"xuetang/smdv/xunlian/check",              "detail",      "xunlianchecks", "with:bindings.bindrel.token=smdvtoken with:xunlians.smdvtoken=smdvtoken&finishflag=0"},
        {"location/mobile/upload",                  "save",        "locations",   "mine"},
        {"coupous/count",                           "count",       "coupons",     "mine detail.useflag=0 as:coupouscount"},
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
        {"baoku/kind/list",                         "list",        "baokukinds",  ""},
        {"med/list",                                "list",        "meds",        ""},
        {"med/category/list",                       "list",        "medcategories", ""},
        {"med/category/detail",                     "detail",      "medcategorydetails", "cuuid page:meds"},
        {"med/effect/kind/list",                    "list",        "medeffects",  ""},
        {"med/signal/detail",                       "detail",      "meddetails",  "muuid"},
        {"med/other/type",                          "list",        "medothertypes", "muuid"},
        {"med/other/type/detail",                   "list",        "medotherdetails", "muuid otype"},
        {"med/shoucang/status",                     "count",       "shoucang",    "ruuid mine"},
        {"user/shoucang/add",                       "save",        "shoucang",    "join:shoucangrefs.ruuid<ruuid"},
        {"user/shoucang/cancel",                    "delete",      "shoucang",    "ruuid mine"},
        {"fangji/kind/list",                        "list",        "fangjikinds", ""},
        {"fangji/kind/gx/list",                     "list",        "fangjigx",    "kuuid"},
        {"fangji/rec/list",                         "detail",      "fangjirec",   ""},
        {"doctor/all/list",                         "list",        "fangjidoctors", ""},
        {"fangji/docresult/list",                   "list",        "fangjidocresults", "docuuid"},
        {"fangji/detail/encrypt/signal",            "enc-detail",  "fangjidetails", "fuuid"},
        {"fangji/shoucang/status",                  "count",       "shoucang",    "ruuid mine"},
        {"guji/rec/list",                           "detail",      "gujirec",     ""},
        {"guji/group/list",                         "list",        "gujigroups",  ""},
        {"guji/group/book/list",                    "list",        "gujibooks",   "cuuid"},
        {"guji/book/signal/detail",                 "detail",      "gujidetails", "buuid"},
        {"guji/book/catalog/treeview/list",         "list",        "gujicatalog", "buuid"},
        {"guji/book/catalog/detail/encrypt",        "enc-detail",  "gujicontents", "buuid catuuid"},
        {"guji/book/catalog/code/next",             "detail",      "gujinext",    "buuid catuuid"},
        {"guji/book/catalog/code/pre",              "detail",      "gujipre",     "buuid catuuid"},
        {"guji/book/signal/content/search",         "list",        "gujicontents", "buuid content~skey"},
        {"guji/book/shelf/add",                     "save",        "gujishelf",   "join:gujishelfrefs.buuid<buuid"},
        {"guji/book/shelf/remove",                  "delete",      "gujishelf",   "buuid mine"},
        {"guji/book/shelf/list",                    "list",        "gujishelf",   "mine"},
        {"guji/book/shoucang/status",               "count",       "shoucang",    "ruuid mine"},
        {"department/list",                         "list",        "departments", ""},
        {"stbw/list",                               "list",        "stbws",       ""},
        {"disease/list/byzimu",                     "list",        "diseaseletters", ""},
        {"disease/group/list",                      "list",        "diseaseletters", "depuuid"},
        {"disease/list/bystbw",                     "list",        "diseaseletters", "stbwuuid"},
        {"disease/detail/encrypt/signal",           "enc-detail",  "diseasedetails", "disuuid"},
        {"disease/shoucang/status",                 "count",       "shoucang",    "ruuid mine"},
        {"zhengzhuang/list/byzimu",                 "list",        "zzletters",   ""},
        {"zhengzhuang/group/list",                  "list",        "zzletters",   "depuuid"},
        {"zhengzhuang/list/bystbw",                 "list",        "zzletters",   "stbwuuid"},
        {"zhengzhuang/detail/encrypt/signal",       "enc-detail",  "zzdetails",   "zzuuid"},
        {"zhengzhuang/shoucang/status",             "count",       "shoucang",    "ruuid mine"},
        {"fzzl/ohters/zz/list",                     "rank",        "fzzladvice",  "rank:zzuuids>rels.zzuuid"},
        {"fzzl/detail/list/list/encrypt",           "enc-rank",    "fzzl",        "rank:zzuuids>fzzzs.zzuuid fzmain.disuuid~disuuid"},
        {"disease/list/kind/fzzl",                  "list",        "fzzldiseases", ""},
        {"department/list/fzzl",                    "list",        "fzzldeps",    ""},
        {"department/list/disease/rel/fzzl",        "list",        "fzzldepdiseases", "depuuid"},
        {"fzzl/detail/reference/list/encrypt",      "enc-list",    "fzzlrefs",    "fzuuid"},
        {"search/hotkey/list",                      "list",        "hotwords",    ""},
        {"search/hotkey/history/list",              "list",        "searchhistory", "mine"},
        {"med/tcm/search",                          "list",        "meds",        "mname~skey"},
        {"med/tcm/search/count",                    "count",       "meds",        "mname~skey as:scount"},
        {"buy/price/list",                          "list",        "buyprices",   "puuid"},
        {"wbxq/consume/kind",                       "detail",      "consumekinds", "btype"},
        {"jingluo/kind/list",                       "list",        "jingluokinds", ""},
        {"jingluo/detail/encrypt/signal",           "enc-detail",  "jingluodetails", "jluuid"},
        {"jingluo/shoucang/status",                 "count",       "shoucang",    "ruuid mine"},
        {"pfmf/dep/list",                           "list",        "pfmfdeps",    ""},
        {"pfmf/dep/kind/list",                      "list",        "pfmfkinds",   "duuid"},
        {"pfmf/list",                               "detail",      "pfmflists",   "kuuid page:pfmfs"},
        {"pfmf/detail",                             "enc-detail",  "pfmfdetails", "pmuuid"},
        {"pfmf/shoucang/status",                    "count",       "shoucang",    "ruuid mine"},
        {"yian/rec/list",                           "detail",      "yianrec",     ""},
        {"yian/dep/list",                           "list",        "yiandeps",    ""},
        {"yian/dis/group/list",                     "list",        "yiandisgroups", "depuuid"},
        {"yian/doc/group/list",                     "list",        "yiandocgroups", ""},
        {"search/yian/list",                        "list",        "yians",       "zyzd~skey"},
        {"search/yian/count",                       "count",       "yians",       "zyzd~skey as:scount"},
        {"yian/detail/encrypt/list",                "enc-detail",  "yiandetails", "auuid"},
        {"yian/shoucang/status",                    "count",       "shoucang",    "ruuid mine"},
        {"user/shoucang/list",                      "group",       "shoucang",    "mine by:kind"},
        {"jingluo/wsx/list",                        "detail",      "jingluowsx",  ""},
        {"jingluo/wx/list",                         "detail",      "jingluowx",   ""},
        {"jingluo/buwei/list",                      "detail",      "jingluobuwei", ""},
        {"jingluo/wsx/search/list",                 "rank",        "jingluoselect", "rank:wsxuuids>details.wsxuuid"},
        {"jingluo/stbw/search/list",                "rank",        "jingluoselect", "rank:stbwuuids>details.stbwuuid"},


        // B. 题库
        {"tiku/kaoshi/fenlei/f/list",               "list",        "tikufenlei",  ""},
        {"tiku/kaoshi/fenlei/st/list",              "list",        "tikufenleist", "fuuid"},
        {"tiku/kaoshi/fenlei/kind/rel/list",        "list",        "tikusubs",    "fstuuid"},
        {"tiku/kaoshi/fenlei/kind/add",             "save",        "tikukinds",   "mine replace join:tikusubs.kuuid<kuuid"},
        {"tiku/free/quscount",                      "detail",      "tikufree",    "kuuid"},
        {"tiku/kemu/list",                          "list",        "kemus",       "kuuid zhenti=0 count:answers.kmuuid=kmuuid>acount"},
        {"tiku/zhenti/kemu/detail",                 "detail",      "kemus",       "kuuid zhenti=1"},
        {"tiku/chapter/list",                       "list",        "chapters",    "kuuid kmuuid count:answers.cpuuid=cpuuid>acount"},
        {"tiku/zhangjie/question/encrypt/list",     "enc-list",    "questions",   "cpuuid fill:answers.qusuuid=question.uuid>uanswer>answer.uanswer count:favs.qusuuid=question.uuid>question.shoucang"},
        {"tiku/answer/add",                         "answer",      "answers",     "mine cpuuid"},
        {"tiku/answer/qingkong",                    "delete",      "answers",     "mine cpuuid"},
        {"tiku/question/shoucang/add",              "save",        "favs",        "mine qusuuid replace join:questions.question.uuid<qusuuid"},
        {"tiku/question/shoucang/cancel",           "delete",      "favs",        "mine qusuuid"},
        {"tiku/cuoti/bkind/list",                   "list",        "tikubkinds",  ""},
        {"tiku/cuoti/kemu/list",                    "list",        "kemus",       "kuuid with:answers.kmuuid=kmuuid&right=0 count:answers.kmuuid=kmuuid&right=0>wcount"},
        {"tiku/cuoti/chapter/list",                 "list",        "chapters",    "kuuid kmuuid with:answers.cpuuid=cpuuid&right=0 count:answers.cpuuid=cpuuid&right=0>wcount"},
        {"tiku/cuoti/answer/version/list",          "list",        "chapters",    "cpuuid with:answers.cpuuid=cpuuid&right=0 count:answers.cpuuid=cpuuid&right=0>rcount"},
        {"tiku/cuoti/question/encrypt/list",        "enc-list",    "questions",   "cpuuid with:answers.qusuuid=question.uuid&right=0 fill:answers.qusuuid=question.uuid>uanswer>answer.uanswer count:favs.qusuuid=question.uuid>question.shoucang"},
        {"tiku/history/bkind/list",                 "list",        "tikubkinds",  ""},
        {"tiku/zuoda/history/kemu/list",            "list",        "kemus",       "kuuid with:answers.kmuuid=kmuuid count:answers.kmuuid=kmuuid>acount"},
        {"tiku/zuoda/history/chapter/list",         "list",        "chapters",    "kuuid kmuuid with:answers.cpuuid=cpuuid count:answers.cpuuid=cpuuid>acount"},
        {"tiku/zuoda/history/answer/version/list",  "list",        "chapters",    "cpuuid with:answers.cpuuid=cpuuid count:answers.cpuuid=cpuuid>rcount"},
        {"tiku/zuoda/history/question/encrypt/list", "enc-list",   "questions",   "cpuuid with:answers.qusuuid=question.uuid fill:answers.qusuuid=question.uuid>uanswer>answer.uanswer count:favs.qusuuid=question.uuid>question.shoucang"},
        {"tiku/shoucang/kemu/list",                 "list",        "kemus",       "kuuid with:favs.kmuuid=kmuuid count:favs.kmuuid=kmuuid>scount"},
        {"tiku/shoucang/chapter/list",              "list",        "chapters",    "kuuid kmuuid with:favs.cpuuid=cpuuid count:favs.cpuuid=cpuuid>scount"},
        {"tiku/shoucang/question/encrypt/list",     "enc-list",    "questions",   "cpuuid with:favs.qusuuid=question.uuid fill:answers.qusuuid=question.uuid>uanswer>answer.uanswer count:favs.qusuuid=question.uuid>question.shoucang"},
        {"tiku/mryl/create/list",                   "list",        "mryls",       "kuuid"},
        {"tiku/mryl/question/list/encrypt",         "enc-list",    "questions",   "mryluuid fill:answers.qusuuid=question.uuid&mryluuid=mryluuid>uanswer>answer.uanswer count:favs.qusuuid=question.uuid>question.shoucang"},
        {"tiku/mryl/answer/add",                    "answer",      "answers",     "mine mryluuid"},
        {"tiku/mryl/answer/qingkong",               "delete",      "answers",     "mine mryluuid"},
        {"tiku/zjzt/create",                        "detail",      "sjzts",       "kuuid"},
        {"tiku/zjzt/create/list/all",               "list",        "sjzts",       "kuuid with:answers.sjztuuid=uuid"},
        {"tiku/zjzt/create/list/cuoti",             "list",        "sjzts",       "kuuid with:answers.sjztuuid=uuid&right=0"},
        {"tiku/zjzt/question/list/encrypt",         "enc-list",    "questions",   "sjztuuid fill:answers.qusuuid=question.uuid&sjztuuid=sjztuuid>uanswer>answer.uanswer count:favs.qusuuid=question.uuid>question.shoucang"},
        {"tiku/zjzt/answer/add",                    "answer",      "answers",     "mine sjztuuid"},
        {"tiku/cuoti/sjzt/questioin/list/encrypt",  "enc-list",    "questions",   "sjztuuid with:answers.qusuuid=question.uuid&sjztuuid=sjztuuid&right=0 fill:answers.qusuuid=question.uuid&sjztuuid=sjztuuid>uanswer>answer.uanswer"},
        {"tiku/history/sjzt/question/encrypt/list", "enc-list",    "questions",   "sjztuuid with:answers.qusuuid=question.uuid&sjztuuid=sjztuuid fill:answers.qusuuid=question.uuid&sjztuuid=sjztuuid>uanswer>answer.uanswer"},
        {"tiku/qzmk/list",                          "list",        "qzmks",       "fstuuid"},
        {"tiku/qzmk/question/list/encrypt",         "enc-list",    "questions",   "qzmkuuid fill:answers.qusuuid=question.uuid&qzmkuuid=qzmkuuid>uanswer>answer.uanswer count:favs.qusuuid=question.uuid>question.shoucang"},
        {"tiku/qzmk/answer/add",                    "answer",      "answers",     "mine qzmkuuid"},
        {"tiku/qzmk/answer/qingkong",               "delete",      "answers",     "mine qzmkuuid"},
        {"tiku/qzmk/kaoshi/question/list/encrypt",  "enc-list",    "questions",   "qzmkuuid"},
        {"tiku/qzmk/kaoshi/answer/submit",          "answer",      "examanswers", "mine qzmkuuid"},
        {"tiku/qzmk/kaoshi/question/list/result/encrypt", "enc-list", "questions", "qzmkuuid fill:examanswers.qusuuid=question.uuid&qzmkuuid=qzmkuuid>uanswer>answer.uanswer"},
        {"jsresult/cm/paiming/list",                "list",        "paimings",    "datakind datekind"},
        {"jsresult/cm/paiming/signal",              "detail",      "paimings",    "datakind datekind mine"},


        // C. 健康记录、设备、位置
        {"record/kind/group/list",                  "list",        "recordgroups", ""},
        {"basic/kachi/detail/signal",               "detail",      "kachi",       "kckind"},
        {"record/cm/add",                           "record",      "records",     "join:recordkinds.fkind<fkind"},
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
        {"qinge/smdv/bangding/intro/detail",        "detail",      "bangdingintro", ""},
        {"qinge/smdv/intro/detail",                 "detail",      "devices",     "imei"},
        {"qinge/smdv/bind/imei",                    "save",        "bindings",    "imei mine replace join:devices.imei<imei"},
        {"qinge/smdv/user/bind/list",               "list",        "bindings",    "mine"},
        {"qinge/smdv/unbind/imei",                  "delete",      "bindings",    "imei mine"},
        {"health/data/smdv/result/record/detail/latest", "latest", "recordkinds", "smdvtype from:records"},
        {"tab/weizhi/kind/list",                    "list",        "weizhitabs",  ""},
        {"current/day/detail",                      "detail",      "showdates",   ""},
        {"weizhi/detail/page/list/all",             "detail",      "zujidays",    "date<stime mine page:detail"},
        {"weizhi/detail/list/all",                  "detail",      "zujidays",    "date<stime mine"},
        {"qinge/smdv/weizhi/detail/page/list",      "detail",      "zujidays",    "date<stime smdvtoken mine page:detail"},
        {"qinge/smdv/weizhi/detail/list",           "detail",      "zujidays",    "date<stime smdvtoken mine"},
        {"xiguan/kind/detail/list",                 "list",        "xiguankinds", ""},
        {"xiguan/guanzhu/add",                      "save",        "xiguanguanzhu", "mine xguuid replace join:xiguans.xguuid<xguuid"},
        {"xiguan/guanzhu/detail/list",              "list",        "xiguanguanzhu", "mine count:xiguandaka.xguuid=xguuid>recordcount fill:xiguandaka.xguuid=xguuid>dkflag>dkflag"},
        {"xiguan/guanzhu/cancle",                   "delete",      "xiguanguanzhu", "mine xguuid"},
        {"xiguan/add",                              "save",        "xiguandaka",  "dkflag:=1"},
        {"record/weidu/detail/signalday/list",      "list",        "weidukinds",  "fill:weidurecords.recordtype=recordtype>tunitnumber>tunitnumber"},
        {"record/weidu/quxian/eachday/list",        "list",        "weidukinds",  "gather:weidurecords.recordtype=recordtype>srecorddate>recorddates gather:weidurecords.recordtype=recordtype>tunitnumber>unitnumbers"},
        {"record/weidu/detail/recorddate/group/list", "group",     "weidurecords", "mine by:srecorddate rows:recorddate>details"},
        {"weidu/add",                               "save",        "weidurecords", "b64:details lift:details srecorddate<recorddate recorddate=0"},
        {"health/data/bushu/record/smdv/detail/latest", "detail",  "bushurecords", "smdvtoken mine"},
        {"record/bushu/today/detail/signal",        "detail",      "bushurecords", "mine"},
        {"record/bushu/mbbushu/setting",            "update",      "bushurecords", "mine"},
        {"heshui/babei/detail/list",                "list",        "babei",       ""},


        // C2. 位置与轨迹、关怀、趋势与周视图、饮食与运动、心电
        {"before/day/detail",                       "detail",      "daysbefore",  "date"},
        {"after/day/detail",                        "detail",      "daysafter",   "date"},
        {"shtszs/kind/list",                        "list",        "shtszskinds", ""},
        {"shtszs/chart/detail/list",                "detail",      "shtszscharts", "kuuid datetype"},
        {"shtszs/jiexi/detail/list",                "list",        "shtszsjiexis", "kuuid datetype"},
        {"taishi/week/chart/list",                  "detail",      "taishiweekcharts", ""},
        {"taishi/week/eachkind/list",               "list",        "taishiweekkinds", ""},
        {"taishi/week/eachday/list",                "list",        "taishiweekdays", ""},
        {"qinge/zngh/guanxi/detail",                "list",        "guanxis",     "mine"},
        {"qinge/zngh/user/detail",                  "detail",      "guanxis",     "muuid mine"},
        {"qinge/zngh/guanxi/setting",               "update",      "guanxis",     "muuid mine"},
        {"qinge/zngh/smdv/detail",                  "list",        "guanxidevices", "muuid"},
        {"yundong/changjian/list",                  "list",        "yundongs",    ""},
        {"yundong/add",                             "entries",     "yundongrecords", "mine day<recorddate recorddate:=0 tunitnumber<shuliang join:yundongs.ydfl.uuid<recorduuid calc:theat=shuliang*ydfl.heat/ydfl.unitnumber"},
        {"record/yundong/detail/list",              "list",        "yundongrecords", "recordtype day<recorddate mine wrap:recorddetail"},
        {"health/record/tab/kind/list",             "list",        "yinshitabs",  ""},
        {"shiwu/changchi/list",                     "rank",        "shiwus",      "rank:params.uuid>kinds.kuuid"},
        {"yinshi/shiwu/add",                        "entries",     "yinshirecords", "mine day<recorddate recorddate:=0 tunitnumber<shuliang join:shiwus.yys.uuid<recorduuid join:userfoods.yys.uuid<recorduuid join:meals.recordtype<recordtype calc:theat=shuliang*yys.hanliang/100 calc:ttshhw=shuliang*yys.tshhw/100 calc:tdbz=shuliang*yys.dbz/100 calc:tzf=shuliang*yys.zf/100"},
        {"record/yinshi/detail/list",               "list",        "yinshirecords", "day<recorddate mine by:recordtype wrap:recorddetail"},
        {"xindian/result/detail/list",              "list",        "xindians",    "smdvtoken mine"},


        // D. 健康评估、报告、舌诊
        {"fllow/me/ceping/list",                    "list",        "cepings",     ""},
        {"fllow/me/create",                         "save",        "fms",         "ret:id"},
        {"fllow/me/detail",                         "list",        "scalequs",    ""},
        {"answer",                                  "score",       "fms",         "id<fmid mine"},
        {"fllow/me/finish",                         "detail",      "fms",         "id<fmid mine"},
        {"fllow/me/ceping/result",                  "detail",      "fms",         "id<fmid mine ret:url"},
        {"fllow/me/ceping/history/list",            "list",        "fms",         "templateid mine finishflag=1"},
        {"tijian/baogao/detail/list",               "list",        "tijians",     "mine"},
        {"healthreport/detail/signal",              "detail",      "healthreports", "uuid<hruuid mine"},
        {"shezhen/main/detail",                     "detail",      "shezhenmain", ""},
        {"shezhen/list",                            "list",        "shezhens",    "mine"},
        {"shezhen/regis/create",                    "save",        "shezhens",    "title:=舌象分析 cstatus:=1 showstatus:=待上传"},
        {"shezhen/shemian/save",                    "upload",      "shemianimgs", ""},
        {"shezhen/shemian/get",                     "list",        "shemianimgs", "mduuid mine"},
        {"shezhen/shexia/save",                     "upload",      "shexiaimgs",  ""},
        {"shezhen/shexia/get",                      "list",        "shexiaimgs",  "mduuid mine"},
        {"shezhen/mian/save",                       "upload",      "mianimgs",    ""},
        {"shezhen/mian/get",                        "list",        "mianimgs",    "mduuid mine"},
        {"shezhen/qus/get",                         "list",        "shezhenqus",  ""},
        {"shezhen/answer/save",                     "save",        "shezhenanswers", ""},
        {"shezhen/result/ai/jiexi",                 "update",      "shezhens",    "uuid<mduuid mine cstatus:=3 successflag:=1 showstatus:=已完成"},
        {"shezhen/delete",                          "delete",      "shezhens",    "uuid<mduuid mine"},
        {"shezhen/result/main",                     "detail",      "shezhenreports", ""},
        {"shezhen/result/report/sxbs",              "detail",      "sxbsreports", ""},
        {"shezhen/result/report/jkfx",              "detail",      "jkfxreports", ""},
        {"shezhen/result/report/tlfa",              "detail",      "tlfareports", ""},
        {"record/shezhen/history/detail/list",      "list",        "shezhenhistory", "mine"},
        {"jkzd/main/data/list",                     "list",        "jkzds",       ""},
        {"xywy/main/data/list",                     "list",        "xywys",       ""},
        {"homepage/daily30/detail",                 "detail",      "daily30",     ""},
        {"homepage/nfna/detail",                    "list",        "nfna",        ""},
        {"aiplanet/kind/list",                      "list",        "aiplanet",    ""},
        {"fllow/me/ceping/yjk/list",                "list",        "yjkcepings",  ""},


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
        {"vip/center/vprice/list",                  "list",        "vprices",     ""},
        {"user/like",                               "list",        "likes",       ""},
        {"doc/my/patient/registration/succ",        "list",        "registrations", "patuid bdocuid"},
        {"doc/my/patient/registration/result",      "detail",      "casedetails", "mdetailid fill:maidescs.mdetailid=mdetailid>descs>maidescs.descs"},
        {"doc/add/mai",                             "save",        "maidescs",    ""},


        // F. 医生随访
        {"do/get/topic/detail/list",                "list",        "topics",      "count:praises.tpduuid=uuid>praised count:*praises.tpduuid=uuid>praisenumber count:*topiccomments.tpduuid=uuid>commentnumber"},
        {"do/get/topic/adlist",                     "list",        "topicads",    ""},
        {"do/get/topic/operation/list",             "list",        "topicops",    ""},
        {"do/get/notice/unread/count",              "count",       "visitnotices", "uid rflag=0 as:ncount"},
        {"do/get/annoucement/check",                "detail",      "annoucements", ""},
        {"do/post/annoucement/close",               "delete",      "annoucements", "aid"},
        {"famous/dis/list",                         "list",        "famousdis",   ""},
        {"famous/doc/fp/list",                      "list",        "doctors",     ""},
        {"famous/doc/all/list",                     "list",        "doctors",     ""},
        {"famous/signal",                           "detail",      "doctors",     "docuid"},
        {"famous/commend/searchcommend",            "list",        "dochots",     ""},
        {"famous/commend/searchkey",                "list",        "docsuggests", "kname~skey"},
        {"famous/commend/searchresult",             "list",        "doctors",     "skeys~skey"},
        {"get/hospoital/list",                      "list",        "hospitals",   ""},
        {"get/department/list",                     "list",        "hosdepartments", "hkey<hoskey"},
        {"get/disease/list",                        "list",        "diseases",    "hkey<hoskey dkey<depkey"},
        {"docposition/list",                        "list",        "docpositions", ""},
        {"doctor/register",                         "profile",     "users",       "type=doc name sex"},
        {"patient/register",                        "profile",     "users",       "type=pat name sex"},
        {"doc/fm/list",                             "list",        "docvisits",   "uid"},
        {"doc/fm/signal/detail",                    "detail",      "docvisits",   "fdid"},
        {"doc/fm/total/patlist",                    "list",        "visitmembers", "fdid"},
        {"doc/fm/finish/patlist",                   "list",        "visitmembers", "fdid status=1"},
        {"doc/fm/undo/patlist",                     "list",        "visitmembers", "fdid status=0"},
        {"doc/fm/temp/list",                        "list",        "visittemps",  ""},
        {"doc/fm/temp/send",                        "save",        "visitsends",  ""},
        {"doc/disgh/decription",                    "detail",      "ghintros",    "docuid"},
        {"registration/time/info",                  "list",        "ghslots",     "docuid"},
        {"gh/check",                                "detail",      "ghslots",     "id<disid"},
        {"doc/fm/notice/send",                      "save",        "visitreminds", "kind=notice"},
        {"doc/fm/dx/send",                          "save",        "visitreminds", "kind=sms"},
        {"mfm/analysis/template/signal",            "list",        "visitstats",  "fdid"},
        {"doc/fm/user/list",                        "list",        "patients",    "mine"},
        {"doc/zy/img/detail",                       "list",        "verifyimgs",  "mine rztype=0"},
        {"doc/zg/img/detail",                       "list",        "verifyimgs",  "mine rztype=1"},
        {"doc/zc/img/detail",                       "list",        "verifyimgs",  "mine rztype=2"},


        // F2. 医生随访:患者、病历、问卷、团队、聊天、服务、方案、舌象、通知
        {"doc/my/patient",                          "list",        "patients",    "mine"},
        {"team/patient/add",                        "save",        "patients",    "b64:patdetail empty:patsymptoms"},
        {"team/doc/bl/user/detail",                 "detail",      "patients",    "uid<patuid bdocuid"},
        {"team/doc/get/bl/list",                    "list",        "bls",         "patuid bdocuid"},
        {"team/doc/get/bl/detail",                  "detail",      "bls",         "mdetailid"},
        {"team/doc/bl/create",                      "save",        "bls",         "patuid bdocuid seq:blnumber seq:mdetailid"},
        {"team/doc/bl/delete",                      "delete",      "bls",         "mdetailid"},
        {"team/doc/bl/get",                         "list",        "blimgs",      "mdetailid kind=bl"},
        {"team/doc/bl/she/get",                     "list",        "blimgs",      "mdetailid kind=she"},
        {"team/doc/bl/yf/get",                      "list",        "blimgs",      "mdetailid kind=yf"},
        {"team/doc/get/bl/fjhisimg/get",            "list",        "blimgs",      "mdetailid kind=his"},
        {"team/doc/get/bl/fjzhusu/get",             "detail",      "zhusus",      "mdetailid"},
        {"doc/adapt/dis",                           "list",        "docdiseases", "uid<docuid"},
        {"pt/patient/ptregis/create",               "save",        "regis",       ""},
        {"pt/patient/ptregis/get",                  "detail",      "regis",       "oid"},
        {"pt/patient/ptzhusu/save",                 "save",        "zhusus",      ""},
        {"pt/patient/ptzhusu/get",                  "detail",      "zhusus",      "oid"},
        {"pt/patient/ptpulse/save",                 "save",        "pulses",      ""},
        {"pt/patient/ptpulse/get",                  "detail",      "pulses",      "oid"},
        {"pt/patient/ptanswer/save",                "save",        "answers",     ""},
        {"pt/patient/delete",                       "delete",      "regis",       "oid"},
        {"get/notice/all/list",                     "list",        "visitnotices", "uid"},
        {"alipay/chat/detail",                      "list",        "chats",       "oid"},
        {"doc/service/pt/detail",                   "detail",      "docservices", "mine"},
        {"doc/service/pt/open",                     "update",      "docservices", "sid mine oflag:=true"},
        {"doc/service/pt/close",                    "update",      "docservices", "sid mine oflag:=false"},
        {"evaluation/add",                          "save",        "evaluations", "b64:comment"},
        {"team/zdetail",                            "list",        "teams",       "tluid<docuid"},
        {"team/member/list",                        "list",        "teammembers", ""},
        {"team/signal/detail",                      "detail",      "teams",       "tkey"},
        {"team/doc/invite/detail",                  "list",        "teaminvites", "lflag=0"},
        {"team/invite/audit",                       "update",      "teaminvites", "b64:audits id<aid lflag:=1"},
        {"team/invite/unaudit",                     "update",      "teaminvites", "b64:audits id<aid lflag:=2"},
        {"doc/team/doctor/list",                    "list",        "teamdoctors", ""},
        {"famous/signal/service/signal",            "detail",      "zxservices",  "docuid sid"},
        {"alipay/order/pt",                         "pay",         "ptorders",    "status:=1 statusdescs:=未支付 sellername:=张明远 content:=图文咨询"},
        {"paytype/alipay/config",                   "detail",      "payconfigs",  ""},
        {"alipay/pt/buyer/orderlist",               "list",        "ptorders",    "buyer"},
        {"alipay/pt/seller/orderlist",              "list",        "ptorders",    "seller"},
        {"tjyf/ph",                                 "list",        "yfs",         ""},
        {"tjyf/gxkind",                             "list",        "yfkinds",     ""},
        {"pt/patient/ptshe/get",                    "list",        "ptsheimgs",   "oid"},
        {"pt/patient/ptshe/save",                   "save",        "quesimgsaves", "step:=she"},
        {"pt/patient/ptmian/get",                   "list",        "ptmianimgs",  "oid"},
        {"pt/patient/ptmian/save",                  "save",        "quesimgsaves", "step:=mian"},
        {"pt/patient/pthishy/get",                  "list",        "pthisimgs",   "oid"},
        {"pt/patient/pthishy/save",                 "save",        "quesimgsaves", "step:=hishy"},
        {"pt/patient/send/doc",                     "save",        "quessends",   ""},
        {"doc/mcase/decription",                    "detail",      "ghsubmitintros", ""},
        {"gh/addinto/decription",                   "detail",      "ghaddintros", ""},
        {"doc/list/mcase/first/img",                "list",        "ghfirstimgs", "uid docuid"},
        {"patient/gh/qustion/list",                 "list",        "ghqus",       "docuid diskey"},
        {"patient/gh/answer",                       "save",        "ghanswers",   "b64:answer"},
        {"symptom/position/list",                   "list",        "symptomkinds", ""},
        {"symptom/detail/list",                     "list",        "symptoms",    "kindid"},
        {"doc/add/mcase",                           "save",        "mcases",      "join:ghrecinfos.docdisid<docdisid auditflag=auditing empty:casesymptoms empty:caseUnimSymptoms empty:caseimgs"},
        {"doc/ptadd/mcase",                         "save",        "mcases",      "join:ghrecinfos.docdisid<docdisid auditflag=auditing"},
        {"registration/record/list",                "list",        "mcases",      "mine"},
        {"result/plan/get",                         "detail",      "plans",       "mdetailid"},
        {"result/plan/his/number",                  "list",        "planhisnums", "mdetailid"},
        {"result/plan/his/list",                    "list",        "planhis",     "mdetailid"},
        {"result/plan/save",                        "save",        "plansaves",   "b64:plan"},
        {"doc/get/yf/search/new",                   "list",        "yfherbs",     "szm~skey"},
        {"doc/add/yf",                              "save",        "caseyfs",     "b64:yf"},
        {"tjyf/gxkind/signal",                      "detail",      "yfgxdetails", "gxkey"},
        {"tjyf/searchkey",                          "list",        "yfsuggests",  "sname~skey"},
        {"tjyf",                                    "list",        "yfs",         "chffm~skey"},
        {"team/doc/bl/yf/add",                      "upload",      "blimgs",      "kind:=yf"},
        {"id/type/get",                             "list",        "idtypes",     ""},
        {"registration/person/info",                "upload",      "ghpersons",   ""},
        // 舌象、扫码
        {"team/doc/bl/stmark/detail",               "detail",      "stmarks",     "mdetailid"},
        {"she/kind",                                "list",        "shekinds",    ""},
        {"tai/kind",                                "list",        "taikinds",    ""},
        {"she/kind/add",                            "save",        "shekinds",    ""},
        {"tai/kind/add",                            "save",        "taikinds",    ""},
        {"team/doc/bl/she/add",                     "save",        "blshesaves",  "mdetailid replace"},
        {"team/doc/invitepat/bl/she/add",           "update",      "bls",         "mdetailid sheyqflag:=true"},
        {"team/invite/join",                        "save",        "teamjoins",   "b64:joins"},
        {"team/pat/scan/disadd",                    "save",        "patdocs",     "b64:details"},
        {"record/shezhen/pic/upload",               "save",        "shetaipics",  "code=st01"},
        {"record/shezhen/result",                   "detail",      "shetairesults", "code<realpath"},


        // 账户(续)
        {"common/kind/xsflag/setting",              "update",      "tabs",        "uuid<kuuid tabkind xsflag:=<xsycflag"},
        {"common/kind/mrselected/setting",          "update",      "tabs",        "uuid<kuuid tabkind"},
        {"common/kind/list/user/rel/sort",          "sort",        "tabs",        "tabkind order:details"},

        // 搜索、排行
        {"search/simple/data/list",                 "lines",       "",            "meds.mname~key>中药,msdpy>拼音 fangjidetails.title~key>方剂 pfmfdetails.pmname~key>偏方,detail>用法 gujibooks.name~key>古籍,author>作者,comment>简介 yians.zyzd~key>医案,docname>医家,xyzd>西医诊断"},
        {"search/book/list",                        "list",        "gujibooks",   "name~skey"},
        {"search/book/count",                       "count",       "gujibooks",   "name~skey as:scount"},
        {"search/fangji/list",                      "list",        "fangjidetails", "title~skey"},
        {"search/fangji/count",                     "count",       "fangjidetails", "title~skey as:scount"},
        {"search/pfmf/list",                        "list",        "pfmfdetails", "pmname~skey show:pmuuid>uuid show:pmname>name show:detail>summary"},
        {"search/pfmf/count",                       "count",       "pfmfdetails", "pmname~skey as:scount"},
        {"homepage/top/list",                       "top",         "",            "book=gujibooks.uuid>name<gujishelf.buuid fangji=fangjidetails.uuid>title<shoucang.ruuid yian=yians.auuid>zyzd<shoucang.ruuid"},

        // 饮食、步数、长期服药、血糖训练、关怀
        {"shiwu/changjian/kind/list",               "list",        "shiwukinds",  ""},
        {"shiwu/changjian/list",                    "list",        "shiwus",      "kuuid"},
        {"shiwu/changchi/kind/detail/list",         "list",        "changchikinds", ""},
        {"shiwu/user/define/list",                  "list",        "userfoods",   "mine"},
        {"shiwu/user/define/add",                   "save",        "userfoods",   "tpl:main.name={name} tpl:main.uuid={uuid} tpl:yys.uuid={uuid} tpl:yys.danwei=千卡 tpl:yys.jsdw=千卡 tpl:swname={name} tpl:tunit=克 tpl:theatdw=千卡 calc:yys.hanliang=reliang*100/zhongliang calc:yys.tshhw=tshhw*100/zhongliang calc:yys.dbz=dbz*100/zhongliang calc:yys.zf=zf*100/zhongliang"},
        {"jsresult/reliang/detail/signal",          "detail",      "reliangs",    "sum:yinshirecords.day<recorddate>theat>tysrl sum:yinshirecords.day<recorddate>ttshhw>ttshhw sum:yinshirecords.day<recorddate>tdbz>tdbz sum:yinshirecords.day<recorddate>tzf>tzf sum:yundongrecords.day<recorddate>theat>tydrl calc:rjgrl=dyztrl-tysrl+tydrl"},
        {"yinshi/yyfx/result",                      "detail",      "reliangs",    "sum:yinshirecords.day<recorddate>theat>tysrl sum:yinshirecords.day<recorddate>ttshhw>ttshhw sum:yinshirecords.day<recorddate>tdbz>tdbz sum:yinshirecords.day<recorddate>tzf>tzf sum:yundongrecords.day<recorddate>theat>tydrl calc:rjgrl=dyztrl-tysrl+tydrl tpl:url=data:text/html;charset=utf-8,饮食摄入热量{tysrl}千卡（推荐{dyztrl}千卡），运动消耗{tydrl}千卡，还可摄入{rjgrl}千卡；碳水化合物{ttshhw}克（推荐{dytshhw}克），蛋白质{tdbz}克（推荐{dydbz}克），脂肪{tzf}克（推荐{dyzf}克）"},
        {"record/bushu/eachday/detail/signal",      "span",        "records",     "uuid mine span:day total:bushu,theat,xhzf,jsqy,juli most:bushu>zgbushu"},
        {"record/bushu/eachweek/detail/signal",     "span",        "records",     "uuid mine span:week>wsdate>wedate total:bushu,theat,xhzf,jsqy,juli most:bushu>zgbushu mean:bushu>rjbushu"},
        {"record/bushu/eachmonth/detail/signal",    "span",        "records",     "uuid mine span:month>msdate>medate total:bushu,theat,xhzf,jsqy,juli most:bushu>zgbushu mean:bushu>rjbushu"},
        {"record/cm/main/list",                     "list",        "records",     "fkind mine tpl:cmuuid={uuid} tpl:title={ypmc} tpl:summary={content}"},
        {"record/cm/detail",                        "sheet",       "infokinds",   "fkind from:records>cmuuid"},
        {"tab/xtxl/kind/list",                      "list",        "xtxltabs",    ""},
        {"xuetang/smdv/xunlian/cltype/list",        "list",        "xunlians",    "smdvtoken cltype mine"},
        {"xuetang/smdv/xunlian/add",                "update",      "xunlians",    "datauuid mine b64:xldata finishflag:=1"},
        {"qinge/zngh/main/detail",                  "detail",      "guanhuaimain", ""},
        {"cf/shitang/detail/list",                  "list",        "shitangs",    ""},
        {"cf/shitang/day/rel/detail/list",          "list",        "shitangdays", "stuuid"},
        {"cf/day/caipu/rel/detail/signal",          "detail",      "daycaipus",   "sduuid"},
        {"cf/day/caipu/canlei/rel/detail/list",     "list",        "caipucanleis", "dcuuid"},
        {"cf/day/caipu/canlei/caipin/rel/detail/list", "list",     "caipins",     "dccuuid fill:caipingbs.caipinuuid=caipinuuid>gbflag>gbflag"},
        {"cf/day/caipu/canlei/caipin/gb/add",       "save",        "caipingbs",   "mine caipinuuid replace"},
        {"basic/daily/update/list",                 "group",       "dailyupdates", "by:dptime rows:dptime>dailyups"},

        // 体质测评、随访提示、答题图片
        {"user/tizhi/qus/list",                     "list",        "tizhiqus",    "kind gather:answerimgs.qusid=id>realpath>imgs"},
        {"user/tizhi/answer/submit",                "tally",       "tizhiresults", "from:tizhiqus by:tzname mine kind replace"},
        {"user/tizhi/result/latest/signal/detail",  "detail",      "tizhiresults", "kind mine"},
        {"fllow/me/answer/imgs",                    "pictures",    "answerimgs",  "fmid qusid mine"},
        {"fllow/me/get/tip",                        "detail",      "visittips",   "fmid mine"},
        {"fllow/me/close/tip",                      "delete",      "visittips",   "fmid mine"},
        {"fllow/me/answer/count/check/tip",         "unanswered",  "fms",         "id<fmid mine from:answertips"},

        // 圈子话题与举报
        {"fllow/me/topic/detail/list",              "list",        "topics",      "count:praises.tpduuid=uuid>praised count:*praises.tpduuid=uuid>praisenumber count:*topiccomments.tpduuid=uuid>commentnumber"},
        {"fllow/me/topic/detail/list1",             "list",        "topics",      "with:friends.fuid=uid count:praises.tpduuid=uuid>praised count:*praises.tpduuid=uuid>praisenumber count:*topiccomments.tpduuid=uuid>commentnumber"},
        {"fllow/me/topic/detail/signal",            "detail",      "topics",      "uuid<tpduuid count:praises.tpduuid=uuid>praised count:*praises.tpduuid=uuid>praisenumber count:*topiccomments.tpduuid=uuid>commentnumber gather:*topiccomments.tpduuid=uuid>*>comments page:comments"},
        {"fllow/me/topic/detail/comment/list",      "list",        "topiccomments", "tpduuid"},
        {"fllow/me/topic/detail/comment/add",       "save",        "topiccomments", "content<descs me:name>uname"},
        {"fllow/me/topic/detail/praise",            "save",        "praises",     "tpduuid mine replace"},
        {"fllow/me/topic/detail/add",               "save",        "topics",      "me:uid>uid me:name>uname me:realpath>realpath files:imgs"},
        {"topic/add",                               "save",        "topics",      "me:uid>uid me:name>uname me:realpath>realpath files:imgs"},
        {"do/get/topic/detail/list/self",           "list",        "topics",      "uid count:praises.tpduuid=uuid>praised count:*praises.tpduuid=uuid>praisenumber count:*topiccomments.tpduuid=uuid>commentnumber"},
        {"get/report/kind/list",                    "list",        "reportkinds", ""},
        {"do/submit/report/kind",                   "save",        "reports",     "b64:report"},

        // 随笔、优惠券、提现、支付、模板、推送
        {"essays/weather",                          "list",        "weathers",    ""},
        {"essays/add",                              "essay",       "essays",      "b64:essays"},
        {"essays/voice/add",                        "essayvoice",  "essays",      "id<esid mine"},
        {"essays/main",                             "essaylist",   "essays",      "mine by:day"},
        {"essays/search",                           "essaylist",   "essays",      "mine content~skey"},
        {"essays/signal",                           "essaydetail", "essays",      "mine"},
        {"essays/next",                             "essaydetail", "essays",      "mine step:1"},
        {"essays/up",                               "essaydetail", "essays",      "mine step:-1"},
        {"essays/delete",                           "delete",      "essays",      "id<esid mine"},
        {"essays/imgs/group",                       "essayimgs",   "essays",      "mine"},
        {"coupous/main/list",                       "list",        "ptcoupons",   "mine"},
        {"coupous/avalible/tlq",                    "list",        "ptcoupons",   "mine invalflag=false mmoney<=ptmoney"},
        {"coupous/use",                             "update",      "coupons",     "mine detail.uuid<cuuid ctype.ctype=VIP detail.useflag=0 set:detail.useflag=1"},
        {"coupous/invite/rule",                     "detail",      "inviterules", "mine count:invites.invitecode=invitecode>invitenumber"},
        {"share/detail/get",                        "detail",      "shares",      "type"},
        {"wbxq/duihuan/add",                        "duihuan",     "zizuancashouts", "from:wabaototals"},
        {"paytype/wxpay/config",                    "detail",      "wxpayconfigs", ""},
        {"wbxq/renwu/complete",                     "update",      "orders",      "oid mine ostatus=1 set:rwcomplete=1"},
        {"answer/template/delete",                  "delete",      "fms",         "templateid<tid mine finishflag=0"},
        {"cid/update",                              "me",          "users",       ""},

        // 医生随访:团队、认证、挂号、通知、群聊、服务订单、摇一摇
        {"doctor/list",                             "list",        "teamdoctors", "with:patdocs.docuid=uid"},
        {"doc/gh/user/check",                       "state",       "ghchecks",    ""},
        {"team/pat/share",                          "update",      "doctors",     "tkey mine shareflag:=true"},
        {"team/pat/unshare",                        "update",      "doctors",     "tkey mine shareflag:=false"},
        {"doc/search",                              "list",        "patients",    "bdocuid<docuid name~skey"},
        {"doc/team/list",                           "list",        "teams",       ""},
        {"doc/team/update",                         "update",      "users",       "uuid<uid teamid:=<tid"},
        {"doc/zy/img/upload",                       "images",      "verifyimgs",  "mine rztype=0 keep:erealpaths"},
        {"doc/zg/img/upload",                       "images",      "verifyimgs",  "mine rztype=1 keep:erealpaths"},
        {"doc/zc/img/upload",                       "images",      "verifyimgs",  "mine rztype=2 keep:erealpaths"},
        {"doc/gh/img/description",                  "detail",      "ghimgdescs",  "fdes sdes"},
        {"do/get/ghprocess",                        "list",        "ghprocesses", "showflag=1"},
        {"noti/registration/info",                  "list",        "ghpersons",   "mine"},
        {"patient/gh/signal/detail",                "detail",      "mcases",      "id<mcaseid"},
        {"patient/gh/signal/qustion/detail",        "list",        "ghcasequs",   "mcaseid"},
        {"patient/cancel/gh",                       "update",      "mcases",      "id<usercaseid mine cancleflag:=1 cancleShowFlag:=1"},
        {"do/get/notice/unread/update",             "update",      "visitnotices", "id<noticeid uid rflag:=1 readflag:=1"},
        {"do/get/fm/type/detail",                   "list",        "fmtypes",     ""},
        {"do/get/fm/type/list",                     "list",        "patvisits",   "uid temptype"},
        {"mqtt/group/normal/start",                 "zip",         "mqttgroups",  "sid seq:sid inviteflag:=0 zip:members<uids.uids>uid,unames.unames>uname"},
        {"mqtt/p2p/start",                          "save",        "mqttp2ps",    "seq:sid"},
        {"mqtt/group/detail",                       "detail",      "mqttgroups",  "sid"},
        {"mqtt/group/invite/update",                "update",      "mqttgroups",  "sid inviteflag:=<iflag"},
        {"mqtt/group/member/add",                   "zip",         "mqttgroups",  "sid zip:members<uids.uids>uid,unames.unames>uname ret:members"},
        {"alipay/pt/orderto/waiting",               "update",      "ptorders",    "oid buyer waitflag:=1"},
        {"alipay/pt/orderto/refund",                "update",      "ptorders",    "oid buyer statusdescs:=退款中"},
        {"sf",                                      "uploadlist",  "sfuploads",   "from:sfwords"},
        {"shakepoint/list",                         "list",        "shakepoints", "mine"},
        {"shakepoint/add",                          "save",        "shakepoints", ""},
        {"shakepoint/update",                       "update",      "shakepoints", "id<shakeid mine"},
        {"shakepoint/del",                          "delete",      "shakepoints", "id<shakeid mine"},

        // 医生随访:病历、方案、师说、舌象、答卷、生活习惯
        {"team/pat/get/bl/list",                    "list",        "patients",    "self:uid tally:bls.patuid=uid&bdocuid=bdocuid>blcount"},
        {"team/doc/bl/add",                         "files",       "blimgs",      "mdetailid kind=bl keep:erealpaths.erealpaths mirror:bls.blimgs"},
        {"team/doc/get/bl/fj/add",                  "files",       "blimgs",      "mdetailid kind=his keep:erealpaths.erealpaths text:zhusus.zhusu<content mirror:bls.hisimgs"},
        {"team/doc/bl/user/symptom/update",         "update",      "patients",    "b64:disease uid<patuid bdocuid objs:disease>patsymptoms.disname"},
        {"doc/add/mcase/first/img",                 "files",       "ghfirstimgs", "uid docuid auditflag:=0"},
        {"doc/fm/patient/start",                    "update",      "patients",    "uid<patuid mine starflag:=true"},
        {"doc/fm/patient/unstart",                  "update",      "patients",    "uid<patuid mine starflag:=false"},
        {"doc/get/yfjs/list",                       "list",        "planjs",      ""},
        {"doc/get/fysj/list",                       "list",        "plansj",      ""},
        {"doc/get/fysm/list",                       "list",        "plansm",      ""},
        {"doc/get/fyjk/list",                       "list",        "planjk",      ""},
        {"result/plan/save/pt",                     "update",      "plans",       "mdetailid b64:plan set:yfjs.jsnumber=<jsnumber set:fysj.sjkey=<sjkey set:fysj.sjname=<sjname set:fysm.smkey=<smkey set:fysm.smname=<smname set:yfjf.jfdes=<jydes set:fybc.bcdes=<bcsm set:fyjk=<jks"},
        {"doc/add/ss/imgs",                         "files",       "ssimgs",      "mdetailid keep:ssidetail.erealpaths mirror:casedetails.ssimgs"},
        {"doc/add/ss/voice",                        "files",       "ssvoices",    "mdetailid path:srealpath path:vrealpath each:vdetails.vlengths>vlength each:vdetails.vrealpaths>vname mirror:casedetails.ssvoice"},
        {"doc/get/ss/imgs",                         "list",        "ssimgs",      "mdetailid"},
        {"doc/get/ss/voice",                        "list",        "ssvoices",    "mdetailid"},
        {"ss/voice/delete",                         "delete",      "ssvoices",    "mdetailid srealpath"},
        {"ss/voice/download",                       "image",       "",            ""},
        {"doc/add/she",                             "files",       "sheimgs",     "mdetailid b64:shedetail keep:shedetail.erealpaths text:casedetails.shedescs.descs<descs mirror:casedetails.sheimgs"},
        {"pt/doc/jdshe/get/mark",                   "detail",      "jdshemarks",  "oid"},
        {"pt/doc/jdshe/save/mark",                  "save",        "jdshemarks",  "oid replace join:shekinds.uuid<suuid>skind join:taikinds.uuid<tuuid>tkind"},
        {"pt/patient/ptanswer/get",                 "answersheet", "answers",     "oid from:scalequs"},
        {"lhabits/get",                             "list",        "lhabits",     ""},
        {"patient/update/ahlh",                     "me",          "users",       "b64:lhabits"},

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
