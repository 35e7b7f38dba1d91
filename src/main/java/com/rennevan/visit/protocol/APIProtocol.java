/*
 * Collects server endpoint strings, each made by appending a relative path to one base read from a
 * system property when the class initializes. The path begins with either zapi or zauth, and
 * several groups mix the two, so the prefix in each string, not its group, tells which kind it is.
 * Every name starting with L_ here maps to a zauth path and every name starting with NL_ to a zapi
 * path.
 */
package com.rennevan.visit.protocol;

/**
 * 接口地址。
 * <p>
 * 服务器地址取自系统属性 lhjk.api.base(只读一次),没有设置时为正式服务器。
 * 需要登录的接口路径中带 zauth,未登录时由 HttpExecutor 换成 zapi;无需登录的接口直接用 zapi。
 */
public class APIProtocol {

    /**
     * Read once during class initialization, so setting the property later has no effect. The
     * value must end in a slash because every path is appended with no separator. BASE is not a
     * compile-time constant, so neither is any field built from it, and other classes read these
     * values at run time instead of inlining them.
     */
    private static final String BASE = System.getProperty("lhjk.api.base", "http://api.lhjk.example/");

    // 服务器、图片、版本、关于
    public static final String ABOUT_US_CPC_URL = BASE + "zapi/about/us/cpc";
    /**
     * Nine of this group's ten entries, the unnumbered first one included, are under zapi;
     * TEST_SERVER is the bare base with no path.
     */
    public static final String ABOUT_US_VERSION_FUNCTION_URL = BASE + "zapi/about/us/version/function";
    public static final String CONTACT_URL = BASE + "zapi/contact";
    public static final String DECLARE_URL = BASE + "zapi/declare";
    public static final String DOWNLOAD_URL = BASE + "zapi/download";
    public static final String IMGXQ_MAKE_URL = BASE + "zapi/imgxq/make";
    /**
     * Ends at img with no trailing slash, unlike BASE, so anything appended here needs its own
     * separator.
     */
    public static final String MAP_URL1 = BASE + "zapi/img";
    public static final String REGISTER_PROTOCOL_URL = BASE + "zapi/register/protocol";
    /**
     * Same string as BASE; whatever lhjk.api.base resolves to is returned here unchanged.
     */
    public static final String TEST_SERVER = BASE;
    public static final String UPDATE_CHECK = BASE + "zapi/update/check";

    // 登录、注册、短信验证码、公钥
    public static final String CID_UPDATE = BASE + "zauth/cid/update";
    /**
     * Of this group's fifteen entries, CID_UPDATE just above is the only one under zauth; the
     * rest, LOGIN and every register path included, use zapi.
     */
    public static final String DOCTOR_REGISTER = BASE + "zapi/doctor/register";
    /**
     * DX_VAL_SEND_URL and DX_VAL_VALIDATE_URL share dx/val/ and differ only in send versus
     * validate.
     */
    public static final String DX_VAL_SEND_URL = BASE + "zapi/dx/val/send";
    public static final String DX_VAL_VALIDATE_URL = BASE + "zapi/dx/val/validate";
    public static final String GET_PUB_KEY = BASE + "zapi/get/pub/key";
    public static final String LOGIN = BASE + "zapi/login";
    /**
     * Extends LOGIN's path with /mobile/val.
     */
    public static final String LOGIN_MOBILE_VAL_URL = BASE + "zapi/login/mobile/val";
    public static final String PATIENT_REGISTER = BASE + "zapi/patient/register";
    public static final String PWD_RESET = BASE + "zapi/pwd/reset";
    public static final String REGDATA_MOBILE_CHECK_URL = BASE + "zapi/regdata/mobile/check";
    /**
     * The bare register path, separate from the doctor/register and patient/register entries
     * above.
     */
    public static final String REGISTER_URL = BASE + "zapi/register";
    /**
     * A different path from GET_PUB_KEY's get/pub/key, under the same zapi prefix.
     */
    public static final String TIJ_PUBKEY_URL = BASE + "zapi/tij/pubkey";
    public static final String USER_CHECK_EXIST_URL = BASE + "zapi/user/check/exist";
    public static final String WX_EXIST_URL = BASE + "zapi/wx/exist";
    public static final String WX_LOGIN_URL = BASE + "zapi/wx/login";

    // 加密数据交换(AES密钥、私钥)
    public static final String AESKEY_URL = BASE + "zauth/aeskey";
    /**
     * Both entries in this group use zauth.
     */
    public static final String PRIKEY_URL = BASE + "zauth/prikey";

    // 体质辨识
    public static final String USER_TIZHI_ANSWER_SUBMIT_URL = BASE + "zauth/user/tizhi/answer/submit";
    /**
     * All three entries in this group use zauth and share user/tizhi/.
     */
    public static final String USER_TIZHI_QUS_LIST_URL = BASE + "zauth/user/tizhi/qus/list";
    public static final String USER_TIZHI_RESULT_LATEST_SIGNAL_DETAIL_URL = BASE + "zauth/user/tizhi/result/latest/signal/detail";

    // 用户信息、收藏
    public static final String AVATAR_UPLOAD_URL = BASE + "zauth/avatar/upload";
    /**
     * Seventeen entries: three use zapi (NL_USER_LIKE_URL, USER_BASE_INFO_DICT_LIST_URL,
     * USER_BASE_INFO_KIND_LIST_URL) and fourteen use zauth.
     */
    public static final String LHABITS_GET_URL = BASE + "zauth/lhabits/get";
    public static final String NL_USER_LIKE_URL = BASE + "zapi/user/like";
    /**
     * The user/base/info paths split across prefixes: add and detail under zauth, dict/list and
     * kind/list under zapi.
     */
    public static final String USER_BASE_INFO_ADD_URL = BASE + "zauth/user/base/info/add";
    public static final String USER_BASE_INFO_DETAIL_URL = BASE + "zauth/user/base/info/detail";
    public static final String USER_BASE_INFO_DICT_LIST_URL = BASE + "zapi/user/base/info/dict/list";
    public static final String USER_BASE_INFO_KIND_LIST_URL = BASE + "zapi/user/base/info/kind/list";
    public static final String USER_BD_MOBILE_URL = BASE + "zauth/user/bd/mobile";
    public static final String USER_INFO = BASE + "zauth/user/info";
    /**
     * The mobile, name, pwd and sign paths each put update after a single segment under user/.
     */
    public static final String USER_MOBILE_UPDATE_URL = BASE + "zauth/user/mobile/update";
    public static final String USER_NAME_UPDATE_URL = BASE + "zauth/user/name/update";
    public static final String USER_PWD_UPDATE_URL = BASE + "zauth/user/pwd/update";
    public static final String USER_REGDATA_ADD_URL = BASE + "zauth/user/regdata/add";
    /**
     * USER_SHOUCANG_ADD, _CANCEL and _LIST share user/shoucang/ and differ only in the last
     * segment; none ends in _URL.
     */
    public static final String USER_SHOUCANG_ADD = BASE + "zauth/user/shoucang/add";
    public static final String USER_SHOUCANG_CANCEL = BASE + "zauth/user/shoucang/cancel";
    public static final String USER_SHOUCANG_LIST = BASE + "zauth/user/shoucang/list";
    public static final String USER_SIGN_UPDATE_URL = BASE + "zauth/user/sign/update";

    // 字典:科室、疾病、医院、职称、证件、症状
    public static final String DOCPOSITION_LIST = BASE + "zapi/docposition/list";
    /**
     * All seven entries in this group use zapi.
     */
    public static final String GET_DEPARTMENT_LIST = BASE + "zapi/get/department/list";
    public static final String GET_DISEASE_LIST = BASE + "zapi/get/disease/list";
    /**
     * The path segment is spelled hospoital, and the string is sent exactly as written.
     */
    public static final String GET_HOSPOITAL_LIST = BASE + "zapi/get/hospoital/list";
    public static final String ID_TYPE_GET = BASE + "zapi/id/type/get";
    /**
     * SYMPTOM_DETAIL_LIST and SYMPTOM_POSITION_LIST share symptom/ and differ only in detail
     * versus position.
     */
    public static final String SYMPTOM_DETAIL_LIST = BASE + "zapi/symptom/detail/list";
    public static final String SYMPTOM_POSITION_LIST = BASE + "zapi/symptom/position/list";

    // 首页、栏目设置
    public static final String L_BAOKU_KIND_LIST = BASE + "zauth/baoku/kind/list";
    /**
     * All thirteen entries in this group use zauth.
     */
    public static final String L_BASIC_DAILY_UPDATE_LIST = BASE + "zauth/basic/daily/update/list";
    public static final String L_BASIC_KACHI_DETAIL_SIGNAL = BASE + "zauth/basic/kachi/detail/signal";
    /**
     * Differs from L_COMMON_KIND_LIST only by the all segment before list.
     */
    public static final String L_COMMON_KIND_ALL_LIST = BASE + "zauth/common/kind/all/list";
    public static final String L_COMMON_KIND_LIST = BASE + "zauth/common/kind/list";
    /**
     * Extends L_COMMON_KIND_LIST's path with /user/rel/sort.
     */
    public static final String L_COMMON_KIND_LIST_USER_REL_SORT = BASE + "zauth/common/kind/list/user/rel/sort";
    /**
     * The mrselected and xsflag entries both end in /setting under common/kind/.
     */
    public static final String L_COMMON_KIND_MRSELECTED_SETTING = BASE + "zauth/common/kind/mrselected/setting";
    public static final String L_COMMON_KIND_XSFLAG_SETTING = BASE + "zauth/common/kind/xsflag/setting";
    public static final String L_HOMEPAGE_DAILY30_DETAIL = BASE + "zauth/homepage/daily30/detail";
    public static final String L_HOMEPAGE_NFNA_DETAIL = BASE + "zauth/homepage/nfna/detail";
    public static final String L_HOMEPAGE_TOP_LIST = BASE + "zauth/homepage/top/list";
    public static final String L_TAB_WEIZHI_KIND_LIST = BASE + "zauth/tab/weizhi/kind/list";
    public static final String L_TAB_XTXL_KIND_LIST = BASE + "zauth/tab/xtxl/kind/list";

    // 搜索
    public static final String L_SEARCH_BOOK_COUNT = BASE + "zauth/search/book/count";
    /**
     * All eleven entries use zauth under search/; book, fangji, pfmf and yian each have a count
     * and a list path that differ only in the last segment.
     */
    public static final String L_SEARCH_BOOK_LIST = BASE + "zauth/search/book/list";
    public static final String L_SEARCH_FANGJI_COUNT = BASE + "zauth/search/fangji/count";
    public static final String L_SEARCH_FANGJI_LIST = BASE + "zauth/search/fangji/list";
    /**
     * Differs from L_SEARCH_HOTKEY_LIST only by the history segment.
     */
    public static final String L_SEARCH_HOTKEY_HISTORY_LIST = BASE + "zauth/search/hotkey/history/list";
    public static final String L_SEARCH_HOTKEY_LIST = BASE + "zauth/search/hotkey/list";
    public static final String L_SEARCH_PFMF_COUNT = BASE + "zauth/search/pfmf/count";
    public static final String L_SEARCH_PFMF_LIST = BASE + "zauth/search/pfmf/list";
    public static final String L_SEARCH_SIMPLE_DATA_LIST = BASE + "zauth/search/simple/data/list";
    public static final String L_SEARCH_YIAN_COUNT = BASE + "zauth/search/yian/count";
    public static final String L_SEARCH_YIAN_LIST = BASE + "zauth/search/yian/list";

    // 古籍
    public static final String L_GUJI_BOOK_CATALOG_CODE_NEXT = BASE + "zauth/guji/book/catalog/code/next";
    /**
     * Thirteen L_ entries here use zauth under guji/, while NL_BOOK_SHARE_DETAIL uses zapi with no
     * guji segment. This entry and the NEXT entry above differ only in pre versus next.
     */
    public static final String L_GUJI_BOOK_CATALOG_CODE_PRE = BASE + "zauth/guji/book/catalog/code/pre";
    /**
     * The path carries an encrypt segment, as do several detail and question-list paths in later
     * groups.
     */
    public static final String L_GUJI_BOOK_CATALOG_DETAIL_ENCRYPT = BASE + "zauth/guji/book/catalog/detail/encrypt";
    public static final String L_GUJI_BOOK_CATALOG_TREEVIEW_LIST = BASE + "zauth/guji/book/catalog/treeview/list";
    /**
     * ADD, LIST and REMOVE share guji/book/shelf/ and differ only in the last segment.
     */
    public static final String L_GUJI_BOOK_SHELF_ADD = BASE + "zauth/guji/book/shelf/add";
    public static final String L_GUJI_BOOK_SHELF_LIST = BASE + "zauth/guji/book/shelf/list";
    public static final String L_GUJI_BOOK_SHELF_REMOVE = BASE + "zauth/guji/book/shelf/remove";
    /**
     * Each content group has its own shoucang/status path under its prefix: guji/book, disease,
     * zhengzhuang, fangji, pfmf, yian, jingluo and med.
     */
    public static final String L_GUJI_BOOK_SHOUCANG_STATUS = BASE + "zauth/guji/book/shoucang/status";
    public static final String L_GUJI_BOOK_SIGNAL_CONTENT_SEARCH = BASE + "zauth/guji/book/signal/content/search";
    public static final String L_GUJI_BOOK_SIGNAL_DETAIL = BASE + "zauth/guji/book/signal/detail";
    public static final String L_GUJI_GROUP_BOOK_LIST = BASE + "zauth/guji/group/book/list";
    public static final String L_GUJI_GROUP_LIST = BASE + "zauth/guji/group/list";
    public static final String L_GUJI_REC_LIST = BASE + "zauth/guji/rec/list";
    public static final String NL_BOOK_SHARE_DETAIL = BASE + "zapi/book/share/detail";

    // 疾病
    public static final String L_DEPARTMENT_LIST_DISEASE_REL_FZZL_URL = BASE + "zauth/department/list/disease/rel/fzzl";
    /**
     * Ten L_ entries use zauth; NL_DISEASE_SHARE_DETAIL is this group's one zapi path.
     */
    public static final String L_DEPARTMENT_LIST_FZZL_URL = BASE + "zauth/department/list/fzzl";
    public static final String L_DEPARTMENT_LIST_URL = BASE + "zauth/department/list";
    public static final String L_DISEASE_DETAIL_ENCRYPT_SIGNAL = BASE + "zauth/disease/detail/encrypt/signal";
    public static final String L_DISEASE_GROUP_LIST = BASE + "zauth/disease/group/list";
    /**
     * BYSTBW and BYZIMU differ only in the final segment, bystbw versus byzimu.
     */
    public static final String L_DISEASE_LIST_BYSTBW = BASE + "zauth/disease/list/bystbw";
    public static final String L_DISEASE_LIST_BYZIMU = BASE + "zauth/disease/list/byzimu";
    public static final String L_DISEASE_LIST_KIND_FZZL = BASE + "zauth/disease/list/kind/fzzl";
    public static final String L_DISEASE_SHOUCANG_STATUS = BASE + "zauth/disease/shoucang/status";
    public static final String L_STBW_LIST_URL = BASE + "zauth/stbw/list";
    public static final String NL_DISEASE_SHARE_DETAIL = BASE + "zapi/disease/share/detail";

    // 症状
    public static final String L_ZHENGZHUANG_CJKIND_LIST = BASE + "zauth/zhengzhuang/cjkind/list";
    /**
     * Seven L_ entries use zauth under zhengzhuang/; NL_ZHENGZHUANG_SHARE_DETAIL uses zapi.
     */
    public static final String L_ZHENGZHUANG_CJKIND_REL_LIST = BASE + "zauth/zhengzhuang/cjkind/rel/list";
    public static final String L_ZHENGZHUANG_DETAIL_ENCRYPT_SIGNAL = BASE + "zauth/zhengzhuang/detail/encrypt/signal";
    public static final String L_ZHENGZHUANG_GROUP_LIST = BASE + "zauth/zhengzhuang/group/list";
    /**
     * Same bystbw and byzimu split as the disease lists, under zhengzhuang/.
     */
    public static final String L_ZHENGZHUANG_LIST_BYSTBW = BASE + "zauth/zhengzhuang/list/bystbw";
    public static final String L_ZHENGZHUANG_LIST_BYZIMU = BASE + "zauth/zhengzhuang/list/byzimu";
    public static final String L_ZHENGZHUANG_SHOUCANG_STATUS = BASE + "zauth/zhengzhuang/shoucang/status";
    public static final String NL_ZHENGZHUANG_SHARE_DETAIL = BASE + "zapi/zhengzhuang/share/detail";

    // 方剂
    public static final String L_FANGJI_DETAIL_ENCRYPT_SIGNAL = BASE + "zauth/fangji/detail/encrypt/signal";
    /**
     * Six L_ entries use zauth under fangji/; NL_FANGJI_SHARE_DETAIL uses zapi.
     */
    public static final String L_FANGJI_DOCRESULT_LIST = BASE + "zauth/fangji/docresult/list";
    public static final String L_FANGJI_KIND_GX_LIST = BASE + "zauth/fangji/kind/gx/list";
    public static final String L_FANGJI_KIND_LIST = BASE + "zauth/fangji/kind/list";
    public static final String L_FANGJI_REC_LIST = BASE + "zauth/fangji/rec/list";
    public static final String L_FANGJI_SHOUCANG_STATUS = BASE + "zauth/fangji/shoucang/status";
    public static final String NL_FANGJI_SHARE_DETAIL = BASE + "zapi/fangji/share/detail";

    // 偏方秘方
    public static final String L_PFMF_DEP_KIND_LIST = BASE + "zauth/pfmf/dep/kind/list";
    /**
     * Five L_ entries use zauth under pfmf/; NL_PFMF_SHARE_DETAIL uses zapi.
     */
    public static final String L_PFMF_DEP_LIST = BASE + "zauth/pfmf/dep/list";
    public static final String L_PFMF_DETAIL = BASE + "zauth/pfmf/detail";
    public static final String L_PFMF_LIST = BASE + "zauth/pfmf/list";
    public static final String L_PFMF_SHOUCANG_STATUS = BASE + "zauth/pfmf/shoucang/status";
    public static final String NL_PFMF_SHARE_DETAIL = BASE + "zapi/pfmf/share/detail";

    // 医案
    public static final String L_YIAN_DEP_LIST = BASE + "zauth/yian/dep/list";
    /**
     * Six L_ entries use zauth under yian/; NL_YIAN_SHARE_DETAIL uses zapi.
     */
    public static final String L_YIAN_DETAIL_ENCRYPT_LIST = BASE + "zauth/yian/detail/encrypt/list";
    public static final String L_YIAN_DIS_GROUP_LIST = BASE + "zauth/yian/dis/group/list";
    public static final String L_YIAN_DOC_GROUP_LIST = BASE + "zauth/yian/doc/group/list";
    public static final String L_YIAN_REC_LIST = BASE + "zauth/yian/rec/list";
    public static final String L_YIAN_SHOUCANG_STATUS = BASE + "zauth/yian/shoucang/status";
    public static final String NL_YIAN_SHARE_DETAIL = BASE + "zapi/yian/share/detail";

    // 经络
    public static final String L_JINGLUO_BUWEI_LIST = BASE + "zauth/jingluo/buwei/list";
    /**
     * Eight L_ entries use zauth and three NL_ entries use zapi, all under jingluo/.
     */
    public static final String L_JINGLUO_DETAIL_ENCRYPT_SIGNAL = BASE + "zauth/jingluo/detail/encrypt/signal";
    public static final String L_JINGLUO_KIND_LIST = BASE + "zauth/jingluo/kind/list";
    public static final String L_JINGLUO_SHOUCANG_STATUS = BASE + "zauth/jingluo/shoucang/status";
    public static final String L_JINGLUO_STBW_SEARCH_LIST = BASE + "zauth/jingluo/stbw/search/list";
    public static final String L_JINGLUO_WSX_LIST = BASE + "zauth/jingluo/wsx/list";
    public static final String L_JINGLUO_WSX_SEARCH_LIST = BASE + "zauth/jingluo/wsx/search/list";
    public static final String L_JINGLUO_WX_LIST = BASE + "zauth/jingluo/wx/list";
    public static final String NL_JINGLUO_SHARE_DETAIL = BASE + "zapi/jingluo/share/detail";
    /**
     * Same tail as L_JINGLUO_WSX_LIST but under zapi; NL_JINGLUO_WX_LIST below mirrors
     * L_JINGLUO_WX_LIST the same way.
     */
    public static final String NL_JINGLUO_WSX_LIST = BASE + "zapi/jingluo/wsx/list";
    public static final String NL_JINGLUO_WX_LIST = BASE + "zapi/jingluo/wx/list";

    // 中药
    public static final String L_MED_SHOUCANG_STATUS = BASE + "zauth/med/shoucang/status";
    /**
     * Nine MED_ entries use zapi; L_MED_SHOUCANG_STATUS is this group's only zauth path.
     */
    public static final String MED_CATEGORY_DETAIL_URL = BASE + "zapi/med/category/detail";
    public static final String MED_CATEGORY_LIST_URL = BASE + "zapi/med/category/list";
    public static final String MED_EFFECT_KIND_LIST_URL = BASE + "zapi/med/effect/kind/list";
    public static final String MED_LIST_URL = BASE + "zapi/med/list";
    /**
     * Extends MED_OTHER_TYPE_URL's path with /detail.
     */
    public static final String MED_OTHER_TYPE_DETAIL_URL = BASE + "zapi/med/other/type/detail";
    public static final String MED_OTHER_TYPE_URL = BASE + "zapi/med/other/type";
    public static final String MED_SIGNAL_DETAIL_URL = BASE + "zapi/med/signal/detail";
    /**
     * Extends MED_TCM_SEARCH_URL's path with /count.
     */
    public static final String MED_TCM_SEARCH_COUNT_URL = BASE + "zapi/med/tcm/search/count";
    public static final String MED_TCM_SEARCH_URL = BASE + "zapi/med/tcm/search";

    // 辅助诊疗
    public static final String L_FZZL_DETAIL_LIST_LIST_ENCRYPT = BASE + "zauth/fzzl/detail/list/list/encrypt";
    /**
     * All three entries use zauth under fzzl/; the two encrypt paths share fzzl/detail/.
     */
    public static final String L_FZZL_DETAIL_REFERENCE_LIST_ENCRYPT = BASE + "zauth/fzzl/detail/reference/list/encrypt";
    public static final String L_FZZL_OHTERS_ZZ_LIST = BASE + "zauth/fzzl/ohters/zz/list";

    // 题库
    public static final String L_TIKU_ANSWER_ADD_URL = BASE + "zauth/tiku/answer/add";
    /**
     * All forty-six entries use zauth under tiku/. Three answer paths come as add and qingkong
     * pairs: plain, mryl and qzmk.
     */
    public static final String L_TIKU_ANSWER_QINGKONG_URL = BASE + "zauth/tiku/answer/qingkong";
    public static final String L_TIKU_CHAPTER_LIST_URL = BASE + "zauth/tiku/chapter/list";
    /**
     * cuoti, shoucang and zuoda/history each offer kemu, chapter and question lists under tiku/,
     * besides the plain tiku/kemu and tiku/chapter lists.
     */
    public static final String L_TIKU_CUOTI_ANSWER_VERSION_LIST_URL = BASE + "zauth/tiku/cuoti/answer/version/list";
    public static final String L_TIKU_CUOTI_BKIND_LIST_URL = BASE + "zauth/tiku/cuoti/bkind/list";
    public static final String L_TIKU_CUOTI_CHAPTER_LIST_URL = BASE + "zauth/tiku/cuoti/chapter/list";
    public static final String L_TIKU_CUOTI_KEMU_LIST_URL = BASE + "zauth/tiku/cuoti/kemu/list";
    public static final String L_TIKU_CUOTI_QUESTION_ENCRYPT_LIST = BASE + "zauth/tiku/cuoti/question/encrypt/list";
    /**
     * The segment here is questioin, while neighbouring paths use question; each string is sent
     * exactly as written.
     */
    public static final String L_TIKU_CUOTI_SJZT_QUESTIOIN_LIST_ENCRYPT_URL = BASE + "zauth/tiku/cuoti/sjzt/questioin/list/encrypt";
    public static final String L_TIKU_FREE_QUSCOUNT_URL = BASE + "zauth/tiku/free/quscount";
    public static final String L_TIKU_HISTORY_BKIND_LIST_URL = BASE + "zauth/tiku/history/bkind/list";
    public static final String L_TIKU_HISTORY_SJZT_QUESTION_ENCRYPT_LIST = BASE + "zauth/tiku/history/sjzt/question/encrypt/list";
    /**
     * The four kaoshi/fenlei paths end in f/list, kind/add, kind/rel/list and st/list.
     */
    public static final String L_TIKU_KAOSHI_FENLEI_F_LIST = BASE + "zauth/tiku/kaoshi/fenlei/f/list";
    public static final String L_TIKU_KAOSHI_FENLEI_KIND_ADD = BASE + "zauth/tiku/kaoshi/fenlei/kind/add";
    public static final String L_TIKU_KAOSHI_FENLEI_KIND_REL_LIST = BASE + "zauth/tiku/kaoshi/fenlei/kind/rel/list";
    public static final String L_TIKU_KAOSHI_FENLEI_ST_LIST = BASE + "zauth/tiku/kaoshi/fenlei/st/list";
    public static final String L_TIKU_KEMU_LIST_URL = BASE + "zauth/tiku/kemu/list";
    public static final String L_TIKU_MRYL_ANSWER_ADD_URL = BASE + "zauth/tiku/mryl/answer/add";
    public static final String L_TIKU_MRYL_ANSWER_QINGKONG_URL = BASE + "zauth/tiku/mryl/answer/qingkong";
    public static final String L_TIKU_MRYL_CREATE_LIST_URL = BASE + "zauth/tiku/mryl/create/list";
    public static final String L_TIKU_MRYL_QUESTION_LIST_ENCRYPT_URL = BASE + "zauth/tiku/mryl/question/list/encrypt";
    /**
     * SHOUCANG_ADD and SHOUCANG_CANCEL share tiku/question/shoucang/.
     */
    public static final String L_TIKU_QUESTION_SHOUCANG_ADD_URL = BASE + "zauth/tiku/question/shoucang/add";
    public static final String L_TIKU_QUESTION_SHOUCANG_CANCEL_URL = BASE + "zauth/tiku/question/shoucang/cancel";
    public static final String L_TIKU_QZMK_ANSWER_ADD_URL = BASE + "zauth/tiku/qzmk/answer/add";
    public static final String L_TIKU_QZMK_ANSWER_QINGKONG_URL = BASE + "zauth/tiku/qzmk/answer/qingkong";
    public static final String L_TIKU_QZMK_KAOSHI_ANSWER_SUBMIT_URL = BASE + "zauth/tiku/qzmk/kaoshi/answer/submit";
    public static final String L_TIKU_QZMK_KAOSHI_QUESTION_LIST_ENCRYPT_URL = BASE + "zauth/tiku/qzmk/kaoshi/question/list/encrypt";
    public static final String L_TIKU_QZMK_KAOSHI_QUESTION_LIST_RESULT_ENCRYPT_URL = BASE + "zauth/tiku/qzmk/kaoshi/question/list/result/encrypt";
    public static final String L_TIKU_QZMK_LIST_URL = BASE + "zauth/tiku/qzmk/list";
    public static final String L_TIKU_QZMK_QUESTION_LIST_ENCRYPT_URL = BASE + "zauth/tiku/qzmk/question/list/encrypt";
    public static final String L_TIKU_SHOUCANG_CHAPTER_LIST_URL = BASE + "zauth/tiku/shoucang/chapter/list";
    public static final String L_TIKU_SHOUCANG_KEMU_LIST_URL = BASE + "zauth/tiku/shoucang/kemu/list";
    public static final String L_TIKU_SHOUCANG_QUESTION_ENCRYPT_LIST_URL = BASE + "zauth/tiku/shoucang/question/encrypt/list";
    public static final String L_TIKU_TOTAL_QUSCOUNT_URL = BASE + "zauth/tiku/total/quscount";
    public static final String L_TIKU_USER_SELECT_FENLEI_KIND_DETAIL = BASE + "zauth/tiku/user/select/fenlei/kind/detail";
    public static final String L_TIKU_ZHANGJIE_QUESTION_ENCRYPT_LIST = BASE + "zauth/tiku/zhangjie/question/encrypt/list";
    public static final String L_TIKU_ZHENTI_KEMU_DETAIL_URL = BASE + "zauth/tiku/zhenti/kemu/detail";
    public static final String L_TIKU_ZJZT_ANSWER_ADD_URL = BASE + "zauth/tiku/zjzt/answer/add";
    /**
     * The ZJZT create paths are create, create/list/all and create/list/cuoti, three separate
     * endpoints.
     */
    public static final String L_TIKU_ZJZT_CREATE_LIST_ALL_URL = BASE + "zauth/tiku/zjzt/create/list/all";
    public static final String L_TIKU_ZJZT_CREATE_LIST_CUOTI_URL = BASE + "zauth/tiku/zjzt/create/list/cuoti";
    public static final String L_TIKU_ZJZT_CREATE_URL = BASE + "zauth/tiku/zjzt/create";
    public static final String L_TIKU_ZJZT_QUESTION_LIST_ENCRYPT_URL = BASE + "zauth/tiku/zjzt/question/list/encrypt";
    /**
     * Ends in answer/version/list like L_TIKU_CUOTI_ANSWER_VERSION_LIST_URL, but under
     * zuoda/history/ instead of cuoti/.
     */
    public static final String L_TIKU_ZUODA_HISTORY_ANSWER_VERSION_LIST_URL = BASE + "zauth/tiku/zuoda/history/answer/version/list";
    public static final String L_TIKU_ZUODA_HISTORY_CHAPTER_LIST_URL = BASE + "zauth/tiku/zuoda/history/chapter/list";
    public static final String L_TIKU_ZUODA_HISTORY_KEMU_LIST_URL = BASE + "zauth/tiku/zuoda/history/kemu/list";
    public static final String L_TIKU_ZUODA_HISTORY_QUESTION_ENCRYPT_LIST = BASE + "zauth/tiku/zuoda/history/question/encrypt/list";

    // 购买、价格、VIP
    public static final String L_BUY_DETAIL_LIST = BASE + "zauth/buy/detail/list";
    /**
     * All six entries use zauth; buy/ and vip/center/ are the two path prefixes.
     */
    public static final String L_BUY_GUOQI_UPDATE = BASE + "zauth/buy/guoqi/update";
    /**
     * The VIP price list uses vprice under vip/center/, a separate path from this one.
     */
    public static final String L_BUY_PRICE_LIST = BASE + "zauth/buy/price/list";
    public static final String L_BUY_SHARE_ADD = BASE + "zauth/buy/share/add";
    public static final String L_VIP_CENTER_DETAIL_LIST = BASE + "zauth/vip/center/detail/list";
    public static final String L_VIP_CENTER_VPRICE_LIST = BASE + "zauth/vip/center/vprice/list";

    // 优惠券
    public static final String COUPOUS_AVALIBLE_TLQ_URL = BASE + "zauth/coupous/avalible/tlq";
    /**
     * Eight entries: COUPOUS_INVITE_RULE_URL is the single zapi path and the other seven use
     * zauth, all under coupous/.
     */
    public static final String COUPOUS_INVITE_RULE_URL = BASE + "zapi/coupous/invite/rule";
    public static final String COUPOUS_MAIN_LIST_URL = BASE + "zauth/coupous/main/list";
    public static final String L_COUPOUS_COUNT = BASE + "zauth/coupous/count";
    /**
     * Extends L_COUPOUS_COUNT's path with /zhekou.
     */
    public static final String L_COUPOUS_COUNT_ZHEKOU = BASE + "zauth/coupous/count/zhekou";
    public static final String L_COUPOUS_DETAIL_ZHEKOU_LIST = BASE + "zauth/coupous/detail/zhekou/list";
    public static final String L_COUPOUS_LIST = BASE + "zauth/coupous/list";
    public static final String L_COUPOUS_USE = BASE + "zauth/coupous/use";

    // 钱包
    public static final String L_WALLET_TIXIANINFO_ADD_URL = BASE + "zauth/wallet/tixianinfo/add";
    /**
     * All four entries use zauth under wallet/.
     */
    public static final String L_WALLET_TIXIAN_LOG_URL = BASE + "zauth/wallet/tixian/log";
    public static final String L_WALLET_TOTAL_PRICE_URL = BASE + "zauth/wallet/total/price";
    public static final String L_WALLET_XIANJINJIANGLI_LIST_URL = BASE + "zauth/wallet/xianjinjiangli/list";

    // 支付
    public static final String ALIPAY_BUY_CREATE = BASE + "zauth/alipay/buy/create";
    /**
     * All eight entries use zauth; ALIPAY_BUY_CREATE is under alipay/ and the other seven under
     * paytype/.
     */
    public static final String PAYTYPE_ALIPAY_CONFIG_URL = BASE + "zauth/paytype/alipay/config";
    /**
     * Shares paytype/alipay/ with the config path above and adds order/sign.
     */
    public static final String PAYTYPE_ALIPAY_ORDER_SIGN_URL = BASE + "zauth/paytype/alipay/order/sign";
    public static final String PAYTYPE_LIST = BASE + "zauth/paytype/list";
    public static final String PAYTYPE_ORDER_BILL_DETAIL_LIST = BASE + "zauth/paytype/order/bill/detail/list";
    public static final String PAYTYPE_ORDER_DETAIL_SIGNAL = BASE + "zauth/paytype/order/detail/signal";
    public static final String PAYTYPE_VIP_ORDER_CREATE = BASE + "zauth/paytype/vip/order/create";
    /**
     * Mirrors PAYTYPE_ALIPAY_CONFIG_URL with wxpay in place of alipay.
     */
    public static final String PAYTYPE_WXPAY_CONFIG_URL = BASE + "zauth/paytype/wxpay/config";

    // 挖宝:元宝、元气、任务
    public static final String WBXQ_COMMEND_URL = BASE + "zauth/wbxq/commend";
    /**
     * All thirteen entries use zauth under wbxq/.
     */
    public static final String WBXQ_CONSUME_KIND_URL = BASE + "zauth/wbxq/consume/kind";
    public static final String WBXQ_DUIHUAN_ADD_URL = BASE + "zauth/wbxq/duihuan/add";
    public static final String WBXQ_DUIHUAN_LOG_URL = BASE + "zauth/wbxq/duihuan/log";
    public static final String WBXQ_FENPEI_LIST = BASE + "zauth/wbxq/fenpei/list";
    public static final String WBXQ_RENWU_COMPLETE_URL = BASE + "zauth/wbxq/renwu/complete";
    public static final String WBXQ_RENWU_DETAIL = BASE + "zauth/wbxq/renwu/detail";
    /**
     * The segment is shoqu, while WBXQ_YUANBAO_SHOUQU_LOG_URL uses shouqu; each string is sent
     * exactly as written.
     */
    public static final String WBXQ_SHOQU_URL = BASE + "zauth/wbxq/shoqu";
    public static final String WBXQ_TOTAL_DETAIL = BASE + "zauth/wbxq/total/detail";
    /**
     * yuanbao and yuanqi each have a detail path and a log path, with shouqu and huoqu before log
     * respectively.
     */
    public static final String WBXQ_YUANBAO_DETAIL_URL = BASE + "zauth/wbxq/yuanbao/detail";
    public static final String WBXQ_YUANBAO_SHOUQU_LOG_URL = BASE + "zauth/wbxq/yuanbao/shouqu/log";
    public static final String WBXQ_YUANQI_DETAIL_URL = BASE + "zauth/wbxq/yuanqi/detail";
    public static final String WBXQ_YUANQI_HUOQU_LOG_URL = BASE + "zauth/wbxq/yuanqi/huoqu/log";

    // 邀请、分享
    public static final String INVITE_CASHREWARD_DETAIL = BASE + "zapi/invite/cashreward/detail";
    /**
     * All three entries use zapi.
     */
    public static final String INVITE_MEMBER_DETAIL = BASE + "zapi/invite/member/detail";
    public static final String SHARE_DETAIL_GET_URL = BASE + "zapi/share/detail/get";

    // 文章、资讯、AI星球
    public static final String L_ARTICLE_COMMENT_ADD_URL = BASE + "zauth/article/comment/add";
    /**
     * Five entries use zauth; NL_AIPLANET_KIND_LIST is the one zapi path.
     */
    public static final String L_ARTICLE_COMMENT_LIST_URL = BASE + "zauth/article/comment/list";
    /**
     * ARTICLE_DETAIL_LIST ends in detail/list and ARTICLE_SIGNAL_DETAIL in signal/detail; both
     * share article/.
     */
    public static final String L_ARTICLE_DETAIL_LIST_URL = BASE + "zauth/article/detail/list";
    public static final String L_ARTICLE_SIGNAL_DETAIL_URL = BASE + "zauth/article/signal/detail";
    /**
     * The segment is kownledge, sent exactly as written.
     */
    public static final String L_KOWNLEDGE_LIST_URL = BASE + "zauth/kownledge/list";
    public static final String NL_AIPLANET_KIND_LIST = BASE + "zapi/aiplanet/kind/list";

    // 健康记录:通用记录、维度
    public static final String L_HEALTH_RECORD_TAB_KIND_LIST = BASE + "zauth/health/record/tab/kind/list";
    /**
     * All eleven entries use zauth. record/cm/ has add, detail and main/list paths.
     */
    public static final String L_RECORD_CM_ADD = BASE + "zauth/record/cm/add";
    public static final String L_RECORD_CM_DETAIL = BASE + "zauth/record/cm/detail";
    public static final String L_RECORD_CM_MAIN_LIST = BASE + "zauth/record/cm/main/list";
    public static final String L_RECORD_KIND_GROUP_LIST = BASE + "zauth/record/kind/group/list";
    /**
     * The three weidu entries share record/weidu/ and differ in their tails.
     */
    public static final String L_RECORD_WEIDU_DETAIL_RECORDDATE_GROUP_LIST = BASE + "zauth/record/weidu/detail/recorddate/group/list";
    public static final String L_RECORD_WEIDU_DETAIL_SIGNALDAY_LIST = BASE + "zauth/record/weidu/detail/signalday/list";
    public static final String L_RECORD_WEIDU_QUXIAN_EACHDAY_LIST = BASE + "zauth/record/weidu/quxian/eachday/list";
    /**
     * Unlike the record/weidu/ paths above, this one has no record/ segment.
     */
    public static final String L_WEIDU_ADD = BASE + "zauth/weidu/add";
    public static final String L_WEIZHI_DETAIL_LIST_ALL_URL = BASE + "zauth/weizhi/detail/list/all";
    /**
     * Differs from L_WEIZHI_DETAIL_LIST_ALL_URL only by the page segment after detail.
     */
    public static final String L_WEIZHI_DETAIL_PAGE_LIST_ALL_URL = BASE + "zauth/weizhi/detail/page/list/all";

    // 健康数据
    public static final String L_HEALTHREPORT_DETAIL_SIGNAL_URL = BASE + "zauth/healthreport/detail/signal";
    /**
     * All twenty-seven entries use zauth.
     */
    public static final String L_HEALTHREPORT_LIST_URL = BASE + "zauth/healthreport/list";
    public static final String L_HEALTH_DATA_BUSHU_RECORD_DETAIL_LATEST = BASE + "zauth/health/data/bushu/record/detail/latest";
    /**
     * Differs from L_HEALTH_DATA_BUSHU_RECORD_DETAIL_LATEST only by the smdv segment before
     * detail.
     */
    public static final String L_HEALTH_DATA_BUSHU_RECORD_SMDV_DETAIL_LATEST = BASE + "zauth/health/data/bushu/record/smdv/detail/latest";
    public static final String L_HEALTH_DATA_JIEXI_LEVEL_LIST = BASE + "zauth/health/data/jiexi/level/list";
    public static final String L_HEALTH_DATA_RECORD_CSDATA_LIST = BASE + "zauth/health/data/record/csdata/list";
    /**
     * The three csdata paths differ only by an optional month or week segment before list.
     */
    public static final String L_HEALTH_DATA_RECORD_CSDATA_MONTH_LIST = BASE + "zauth/health/data/record/csdata/month/list";
    public static final String L_HEALTH_DATA_RECORD_CSDATA_WEEK_LIST = BASE + "zauth/health/data/record/csdata/week/list";
    public static final String L_HEALTH_DATA_RECORD_MANAGE_DETAIL_LIST = BASE + "zauth/health/data/record/manage/detail/list";
    public static final String L_HEALTH_DATA_RECORD_SETIME_LIST = BASE + "zauth/health/data/record/setime/list";
    public static final String L_HEALTH_DATA_RESULT_RECORD_DETAIL_LATEST = BASE + "zauth/health/data/result/record/detail/latest";
    /**
     * Differs from L_HEALTH_DATA_RESULT_RECORD_DETAIL_LATEST by an smdv segment right after data,
     * a different position from the bushu smdv path.
     */
    public static final String L_HEALTH_DATA_SMDV_RESULT_RECORD_DETAIL_LATEST = BASE + "zauth/health/data/smdv/result/record/detail/latest";
    public static final String L_HEALTH_DATA_YINSHI_RECORD_DETAIL_LATEST = BASE + "zauth/health/data/yinshi/record/detail/latest";
    public static final String L_JKZD_MAIN_DATA_LIST = BASE + "zauth/jkzd/main/data/list";
    /**
     * PAIMING_LIST and PAIMING_SIGNAL share jsresult/cm/paiming/ and differ only in the last
     * segment.
     */
    public static final String L_JSRESULT_CM_PAIMING_LIST_URL = BASE + "zauth/jsresult/cm/paiming/list";
    public static final String L_JSRESULT_CM_PAIMING_SIGNAL_URL = BASE + "zauth/jsresult/cm/paiming/signal";
    public static final String L_JSRESULT_RELIANG_DETAIL_SIGNAL = BASE + "zauth/jsresult/reliang/detail/signal";
    public static final String L_JSRESULT_WZJK_CHART_URL = BASE + "zauth/jsresult/wzjk/chart";
    public static final String L_SHTSZS_CHART_DETAIL_LIST = BASE + "zauth/shtszs/chart/detail/list";
    public static final String L_SHTSZS_JIEXI_DETAIL_LIST = BASE + "zauth/shtszs/jiexi/detail/list";
    public static final String L_SHTSZS_KIND_LIST = BASE + "zauth/shtszs/kind/list";
    /**
     * The three taishi/week entries end in chart/list, eachday/list and eachkind/list.
     */
    public static final String L_TAISHI_WEEK_CHART_LIST = BASE + "zauth/taishi/week/chart/list";
    public static final String L_TAISHI_WEEK_EACHDAY_LIST = BASE + "zauth/taishi/week/eachday/list";
    public static final String L_TAISHI_WEEK_EACHKIND_LIST = BASE + "zauth/taishi/week/eachkind/list";
    public static final String L_TIJIAN_BAOGAO_DETAIL_LIST = BASE + "zauth/tijian/baogao/detail/list";
    public static final String L_XINDIAN_RESULT_DETAIL_LIST_URL = BASE + "zauth/xindian/result/detail/list";
    public static final String L_XYWY_MAIN_DATA_LIST = BASE + "zauth/xywy/main/data/list";

    // 日常记录:步数、喝水、睡眠、体温、体重、心率、吸烟、血糖、血氧、血压、饮酒
    public static final String L_HESHUI_BABEI_DETAIL_LIST = BASE + "zauth/heshui/babei/detail/list";
    /**
     * All twenty-six entries use zauth. heshui, bushu, xiyan and yinjiu come in eachday, eachweek
     * and eachmonth variants, and heshui and bushu add a today variant.
     */
    public static final String L_HESHUI_RECORD_DETAIL_SIGNAL_EACHDAY_URL = BASE + "zauth/heshui/record/detail/signal/eachday";
    public static final String L_HESHUI_RECORD_DETAIL_SIGNAL_EACHMONTH_URL = BASE + "zauth/heshui/record/detail/signal/eachmonth";
    public static final String L_HESHUI_RECORD_DETAIL_SIGNAL_EACHWEEK_URL = BASE + "zauth/heshui/record/detail/signal/eachweek";
    public static final String L_HESHUI_RECORD_DETAIL_SIGNAL_TODAY_URL = BASE + "zauth/heshui/record/detail/signal/today";
    /**
     * The bushu paths put the period before detail/signal and start with record/, while heshui
     * puts it after; each string is sent as written.
     */
    public static final String L_RECORD_BUSHU_EACHDAY_DETAIL_SIGNAL = BASE + "zauth/record/bushu/eachday/detail/signal";
    public static final String L_RECORD_BUSHU_EACHMONTH_DETAIL_SIGNAL = BASE + "zauth/record/bushu/eachmonth/detail/signal";
    public static final String L_RECORD_BUSHU_EACHWEEK_DETAIL_SIGNAL = BASE + "zauth/record/bushu/eachweek/detail/signal";
    /**
     * The only bushu path here without a period segment; it ends in mbbushu/setting.
     */
    public static final String L_RECORD_BUSHU_MBBUSHU_SETTING = BASE + "zauth/record/bushu/mbbushu/setting";
    public static final String L_RECORD_BUSHU_TODAY_DETAIL_SIGNAL = BASE + "zauth/record/bushu/today/detail/signal";
    public static final String L_SHUIMIAN_DETAIL_SIGNAL_EACHDAY_URL = BASE + "zauth/shuimian/detail/signal/eachday";
    public static final String L_TIWEN_DETAIL_SIGNAL_URL = BASE + "zauth/tiwen/detail/signal";
    public static final String L_TIZHONG_DETAIL_SIGNAL_URL = BASE + "zauth/tizhong/detail/signal";
    public static final String L_XINLV_DETAIL_SIGNAL_URL = BASE + "zauth/xinlv/detail/signal";
    public static final String L_XIYAN_DETAIL_SIGNAL_EACHDAY_URL = BASE + "zauth/xiyan/detail/signal/eachday";
    public static final String L_XIYAN_DETAIL_SIGNAL_EACHMONTH_URL = BASE + "zauth/xiyan/detail/signal/eachmonth";
    public static final String L_XIYAN_DETAIL_SIGNAL_EACHWEEK_URL = BASE + "zauth/xiyan/detail/signal/eachweek";
    public static final String L_XUETANG_DETAIL_SIGNAL_URL = BASE + "zauth/xuetang/detail/signal";
    public static final String L_XUETANG_SMDV_XUNLIAN_ADD_URL = BASE + "zauth/xuetang/smdv/xunlian/add";
    /**
     * The three xuetang/smdv/xunlian entries end in add, check and cltype/list.
     */
    public static final String L_XUETANG_SMDV_XUNLIAN_CHECK_URL = BASE + "zauth/xuetang/smdv/xunlian/check";
    public static final String L_XUETANG_SMDV_XUNLIAN_CLTYPE_LIST_URL = BASE + "zauth/xuetang/smdv/xunlian/cltype/list";
    public static final String L_XUEYANG_DETAIL_SIGNAL_URL = BASE + "zauth/xueyang/detail/signal";
    public static final String L_XUEYA_DETAIL_SIGNAL_URL = BASE + "zauth/xueya/detail/signal";
    public static final String L_YINJIU_DETAIL_SIGNAL_EACHDAY_URL = BASE + "zauth/yinjiu/detail/signal/eachday";
    public static final String L_YINJIU_DETAIL_SIGNAL_EACHMONTH_URL = BASE + "zauth/yinjiu/detail/signal/eachmonth";
    public static final String L_YINJIU_DETAIL_SIGNAL_EACHWEEK_URL = BASE + "zauth/yinjiu/detail/signal/eachweek";

    // 饮食、运动、食堂
    public static final String L_CF_DAY_CAIPU_CANLEI_CAIPIN_GB_ADD_URL = BASE + "zauth/cf/day/caipu/canlei/caipin/gb/add";
    /**
     * All eighteen entries use zauth.
     */
    public static final String L_CF_DAY_CAIPU_CANLEI_CAIPIN_REL_DETAIL_LIST_URL = BASE + "zauth/cf/day/caipu/canlei/caipin/rel/detail/list";
    public static final String L_CF_DAY_CAIPU_CANLEI_REL_DETAIL_LIST_URL = BASE + "zauth/cf/day/caipu/canlei/rel/detail/list";
    public static final String L_CF_DAY_CAIPU_REL_DETAIL_SIGNAL_URL = BASE + "zauth/cf/day/caipu/rel/detail/signal";
    public static final String L_CF_SHITANG_DAY_REL_DETAIL_LIST_URL = BASE + "zauth/cf/shitang/day/rel/detail/list";
    public static final String L_CF_SHITANG_DETAIL_LIST_URL = BASE + "zauth/cf/shitang/detail/list";
    /**
     * L_RECORD_YINSHI_DETAIL_LIST and L_RECORD_YUNDONG_DETAIL_LIST differ only in yinshi versus
     * yundong.
     */
    public static final String L_RECORD_YINSHI_DETAIL_LIST = BASE + "zauth/record/yinshi/detail/list";
    public static final String L_RECORD_YUNDONG_DETAIL_LIST = BASE + "zauth/record/yundong/detail/list";
    /**
     * The shiwu lists split into changchi and changjian, each with a plain list and a kind
     * variant.
     */
    public static final String L_SHIWU_CHANGCHI_KIND_DETAIL_LIST = BASE + "zauth/shiwu/changchi/kind/detail/list";
    public static final String L_SHIWU_CHANGCHI_LIST = BASE + "zauth/shiwu/changchi/list";
    public static final String L_SHIWU_CHANGJIAN_KIND_LIST = BASE + "zauth/shiwu/changjian/kind/list";
    public static final String L_SHIWU_CHANGJIAN_LIST = BASE + "zauth/shiwu/changjian/list";
    /**
     * ADD and LIST share shiwu/user/define/.
     */
    public static final String L_SHIWU_USER_DEFINE_ADD = BASE + "zauth/shiwu/user/define/add";
    public static final String L_SHIWU_USER_DEFINE_LIST = BASE + "zauth/shiwu/user/define/list";
    public static final String L_YINSHI_SHIWU_ADD = BASE + "zauth/yinshi/shiwu/add";
    public static final String L_YINSHI_YYFX_RESULT = BASE + "zauth/yinshi/yyfx/result";
    public static final String L_YUNDONG_ADD = BASE + "zauth/yundong/add";
    public static final String L_YUNDONG_CHANGJIAN_LIST = BASE + "zauth/yundong/changjian/list";

    // 习惯、打卡、每日
    public static final String L_AFTER_DAY_DETAIL = BASE + "zauth/after/day/detail";
    /**
     * All eight entries use zauth. AFTER, BEFORE and CURRENT day detail differ only in their first
     * path segment.
     */
    public static final String L_BEFORE_DAY_DETAIL = BASE + "zauth/before/day/detail";
    public static final String L_CURRENT_DAY_DETAIL = BASE + "zauth/current/day/detail";
    /**
     * The xiguan paths branch into add, guanzhu/add, guanzhu/cancle, guanzhu/detail/list and
     * kind/detail/list.
     */
    public static final String L_XIGUAN_ADD = BASE + "zauth/xiguan/add";
    public static final String L_XIGUAN_GUANZHU_ADD = BASE + "zauth/xiguan/guanzhu/add";
    /**
     * The segment is cancle, sent exactly as written.
     */
    public static final String L_XIGUAN_GUANZHU_CANCLE = BASE + "zauth/xiguan/guanzhu/cancle";
    public static final String L_XIGUAN_GUANZHU_DETAIL_LIST = BASE + "zauth/xiguan/guanzhu/detail/list";
    public static final String L_XIGUAN_KIND_DETAIL_LIST = BASE + "zauth/xiguan/kind/detail/list";

    // 舌诊
    public static final String L_RECORD_SHEZHEN_HISTORY_DETAIL_LIST_URL = BASE + "zauth/record/shezhen/history/detail/list";
    /**
     * All twenty-four entries use zauth; the three record/shezhen/ paths end in
     * history/detail/list, pic/upload and result.
     */
    public static final String L_RECORD_SHEZHEN_PIC_UPLOAD_URL = BASE + "zauth/record/shezhen/pic/upload";
    public static final String L_RECORD_SHEZHEN_RESULT_URL = BASE + "zauth/record/shezhen/result";
    public static final String SHEZHEN_ANSWER_SAVE_URL = BASE + "zauth/shezhen/answer/save";
    public static final String SHEZHEN_DELETE_URL = BASE + "zauth/shezhen/delete";
    public static final String SHEZHEN_LIST_URL = BASE + "zauth/shezhen/list";
    public static final String SHEZHEN_MAIN_DETAIL_URL = BASE + "zauth/shezhen/main/detail";
    /**
     * mian, shemian and shexia each have a get and a save path under shezhen/; mian and shemian
     * are separate segments.
     */
    public static final String SHEZHEN_MIAN_GET_URL = BASE + "zauth/shezhen/mian/get";
    public static final String SHEZHEN_MIAN_SAVE_URL = BASE + "zauth/shezhen/mian/save";
    public static final String SHEZHEN_QUS_GET_URL = BASE + "zauth/shezhen/qus/get";
    /**
     * A different path from PT_PATIENT_PTREGIS_CREATE_URL, which lives under pt/patient/.
     */
    public static final String SHEZHEN_REGIS_CREATE_URL = BASE + "zauth/shezhen/regis/create";
    public static final String SHEZHEN_RESULT_AI_JIEXI_URL = BASE + "zauth/shezhen/result/ai/jiexi";
    public static final String SHEZHEN_RESULT_MAIN_URL = BASE + "zauth/shezhen/result/main";
    /**
     * The three report paths share shezhen/result/report/ and end in jkfx, sxbs and tlfa.
     */
    public static final String SHEZHEN_RESULT_REPORT_JKFX_URL = BASE + "zauth/shezhen/result/report/jkfx";
    public static final String SHEZHEN_RESULT_REPORT_SXBS_URL = BASE + "zauth/shezhen/result/report/sxbs";
    public static final String SHEZHEN_RESULT_REPORT_TLFA_URL = BASE + "zauth/shezhen/result/report/tlfa";
    public static final String SHEZHEN_SHEMIAN_GET_URL = BASE + "zauth/shezhen/shemian/get";
    public static final String SHEZHEN_SHEMIAN_SAVE_URL = BASE + "zauth/shezhen/shemian/save";
    public static final String SHEZHEN_SHEXIA_GET_URL = BASE + "zauth/shezhen/shexia/get";
    public static final String SHEZHEN_SHEXIA_SAVE_URL = BASE + "zauth/shezhen/shexia/save";
    /**
     * SHE_KIND and TAI_KIND each pair a base path with an /add extension of it.
     */
    public static final String SHE_KIND_ADD_URL = BASE + "zauth/she/kind/add";
    public static final String SHE_KIND_URL = BASE + "zauth/she/kind";
    public static final String TAI_KIND_ADD_URL = BASE + "zauth/tai/kind/add";
    public static final String TAI_KIND_URL = BASE + "zauth/tai/kind";

    // 智能设备、关怀、定位
    public static final String L_LOCATION_MOBILE_UPLOAD = BASE + "zauth/location/mobile/upload";
    /**
     * All thirteen entries use zauth; the twelve qinge entries split into smdv and zngh subpaths.
     */
    public static final String L_QINGE_SMDV_BANGDING_INTRO_DETAIL_URL = BASE + "zauth/qinge/smdv/bangding/intro/detail";
    /**
     * BIND and UNBIND share qinge/smdv/ and differ only in bind versus unbind before /imei.
     */
    public static final String L_QINGE_SMDV_BIND_IMEI_URL = BASE + "zauth/qinge/smdv/bind/imei";
    public static final String L_QINGE_SMDV_INTRO_DETAIL_URL = BASE + "zauth/qinge/smdv/intro/detail";
    public static final String L_QINGE_SMDV_UNBIND_IMEI_URL = BASE + "zauth/qinge/smdv/unbind/imei";
    public static final String L_QINGE_SMDV_USER_BIND_LIST_URL = BASE + "zauth/qinge/smdv/user/bind/list";
    public static final String L_QINGE_SMDV_WEIZHI_DETAIL_LIST_URL = BASE + "zauth/qinge/smdv/weizhi/detail/list";
    /**
     * Differs from L_QINGE_SMDV_WEIZHI_DETAIL_LIST_URL only by the page segment after detail.
     */
    public static final String L_QINGE_SMDV_WEIZHI_DETAIL_PAGE_LIST_URL = BASE + "zauth/qinge/smdv/weizhi/detail/page/list";
    /**
     * GUANXI_DETAIL and GUANXI_SETTING share qinge/zngh/guanxi/.
     */
    public static final String L_QINGE_ZNGH_GUANXI_DETAIL_URL = BASE + "zauth/qinge/zngh/guanxi/detail";
    public static final String L_QINGE_ZNGH_GUANXI_SETTING_URL = BASE + "zauth/qinge/zngh/guanxi/setting";
    public static final String L_QINGE_ZNGH_MAIN_DETAIL_URL = BASE + "zauth/qinge/zngh/main/detail";
    public static final String L_QINGE_ZNGH_SMDV_DETAIL_URL = BASE + "zauth/qinge/zngh/smdv/detail";
    public static final String L_QINGE_ZNGH_USER_DETAIL_URL = BASE + "zauth/qinge/zngh/user/detail";

    // 随访(我的随访、测评、话题)
    public static final String FLLOW_ME_ANSWER_COUNT_CHECK_TIP_URL = BASE + "zauth/fllow/me/answer/count/check/tip";
    /**
     * All eighteen entries use zauth under fllow/me/.
     */
    public static final String FLLOW_ME_ANSWER_IMGS_URL = BASE + "zauth/fllow/me/answer/imgs";
    /**
     * The ceping paths end in history/list, list, result and yjk/list.
     */
    public static final String FLLOW_ME_CEPING_HISTORY_LIST_URL = BASE + "zauth/fllow/me/ceping/history/list";
    public static final String FLLOW_ME_CEPING_LIST_URL = BASE + "zauth/fllow/me/ceping/list";
    public static final String FLLOW_ME_CEPING_RESULT_URL = BASE + "zauth/fllow/me/ceping/result";
    public static final String FLLOW_ME_CEPING_YJK_LIST_URL = BASE + "zauth/fllow/me/ceping/yjk/list";
    /**
     * Three tip paths exist: close/tip, get/tip and answer/count/check/tip.
     */
    public static final String FLLOW_ME_CLOSE_TIP_URL = BASE + "zauth/fllow/me/close/tip";
    public static final String FLLOW_ME_CREATE_URL = BASE + "zauth/fllow/me/create";
    public static final String FLLOW_ME_DETAIL_URL = BASE + "zauth/fllow/me/detail";
    public static final String FLLOW_ME_FINISH_URL = BASE + "zauth/fllow/me/finish";
    public static final String FLLOW_ME_GET_TIP_URL = BASE + "zauth/fllow/me/get/tip";
    public static final String FLLOW_ME_TOPIC_DETAIL_ADD_URL = BASE + "zauth/fllow/me/topic/detail/add";
    public static final String FLLOW_ME_TOPIC_DETAIL_COMMENT_ADD_URL = BASE + "zauth/fllow/me/topic/detail/comment/add";
    public static final String FLLOW_ME_TOPIC_DETAIL_COMMENT_LIST_URL = BASE + "zauth/fllow/me/topic/detail/comment/list";
    public static final String FLLOW_ME_TOPIC_DETAIL_LIST_URL = BASE + "zauth/fllow/me/topic/detail/list";
    /**
     * Only a trailing 1 on the last segment, list1, separates this from
     * FLLOW_ME_TOPIC_DETAIL_LIST_URL.
     */
    public static final String FLLOW_ME_TOPIC_DETAIL_LIST_URL1 = BASE + "zauth/fllow/me/topic/detail/list1";
    public static final String FLLOW_ME_TOPIC_DETAIL_PRAISE_URL = BASE + "zauth/fllow/me/topic/detail/praise";
    public static final String FLLOW_ME_TOPIC_DETAIL_SIGNAL_URL = BASE + "zauth/fllow/me/topic/detail/signal";

    // 医生:随访管理
    public static final String DOC_FM_DX_SEND_URL = BASE + "zauth/doc/fm/dx/send";
    /**
     * All twelve entries use zauth under doc/fm/.
     */
    public static final String DOC_FM_FINISH_PATLIST_URL = BASE + "zauth/doc/fm/finish/patlist";
    public static final String DOC_FM_LIST_URL = BASE + "zauth/doc/fm/list";
    public static final String DOC_FM_NOTICE_SEND_URL = BASE + "zauth/doc/fm/notice/send";
    /**
     * START and UNSTART share doc/fm/patient/ and differ only in that last segment.
     */
    public static final String DOC_FM_PATIENT_START = BASE + "zauth/doc/fm/patient/start";
    public static final String DOC_FM_PATIENT_UNSTART = BASE + "zauth/doc/fm/patient/unstart";
    public static final String DOC_FM_SIGNAL_DETAIL_URL = BASE + "zauth/doc/fm/signal/detail";
    public static final String DOC_FM_TEMP_LIST_URL = BASE + "zauth/doc/fm/temp/list";
    public static final String DOC_FM_TEMP_SEND_URL = BASE + "zauth/doc/fm/temp/send";
    /**
     * FINISH, TOTAL and UNDO differ only in the segment before /patlist.
     */
    public static final String DOC_FM_TOTAL_PATLIST_URL = BASE + "zauth/doc/fm/total/patlist";
    public static final String DOC_FM_UNDO_PATLIST_URL = BASE + "zauth/doc/fm/undo/patlist";
    public static final String DOC_FM_USER_LIST_URL = BASE + "zauth/doc/fm/user/list";

    // 医生:资料、认证、服务、团队
    public static final String DOCTOR_LIST = BASE + "zauth/doctor/list";
    /**
     * All thirty-nine entries use zauth, including DOCTOR_LIST and L_DOCTOR_ALL_LIST, which differ
     * only by the all segment.
     */
    public static final String DOC_ADAPT_DIS_URL = BASE + "zauth/doc/adapt/dis";
    public static final String DOC_ADD_MAI_URL = BASE + "zauth/doc/add/mai";
    /**
     * DOC_ADD_MCASE uses add and DOC_PTADD_MCASE uses ptadd before /mcase.
     */
    public static final String DOC_ADD_MCASE = BASE + "zauth/doc/add/mcase";
    /**
     * DOC_LIST_MCASE_FIRST_IMG_URL differs from this only in list versus add.
     */
    public static final String DOC_ADD_MCASE_FIRST_IMG_URL = BASE + "zauth/doc/add/mcase/first/img";
    public static final String DOC_ADD_SHE_URL = BASE + "zauth/doc/add/she";
    /**
     * DOC_ADD_SS_IMGS_URL and DOC_GET_SS_IMGS_URL differ only in add versus get; the voice pair
     * follows the same pattern, while SS_VOICE_DELETE_URL and SS_VOICE_DOWNLOAD_URL drop the doc/
     * segment.
     */
    public static final String DOC_ADD_SS_IMGS_URL = BASE + "zauth/doc/add/ss/imgs";
    public static final String DOC_ADD_SS_VOICE_URL = BASE + "zauth/doc/add/ss/voice";
    public static final String DOC_ADD_YF_URL = BASE + "zauth/doc/add/yf";
    public static final String DOC_DISGH_DECRIPTION_URL = BASE + "zauth/doc/disgh/decription";
    public static final String DOC_GET_FYJK_LIST_URL = BASE + "zauth/doc/get/fyjk/list";
    public static final String DOC_GET_FYSJ_LIST_URL = BASE + "zauth/doc/get/fysj/list";
    public static final String DOC_GET_FYSM_LIST_URL = BASE + "zauth/doc/get/fysm/list";
    public static final String DOC_GET_SS_IMGS_URL = BASE + "zauth/doc/get/ss/imgs";
    public static final String DOC_GET_SS_VOICE_URL = BASE + "zauth/doc/get/ss/voice";
    public static final String DOC_GET_YFJS_LIST_URL = BASE + "zauth/doc/get/yfjs/list";
    public static final String DOC_GET_YF_SEARCH_NEW_URL = BASE + "zauth/doc/get/yf/search/new";
    /**
     * Uses description, while DOC_DISGH_DECRIPTION_URL, DOC_MCASE_DECRIPTION_URL and
     * GH_ADDINTO_DECRIPTION_URL use decription; each path is sent exactly as written.
     */
    public static final String DOC_GH_IMG_DESCRIPTION = BASE + "zauth/doc/gh/img/description";
    public static final String DOC_GH_USER_CHECK = BASE + "zauth/doc/gh/user/check";
    public static final String DOC_LIST_MCASE_FIRST_IMG_URL = BASE + "zauth/doc/list/mcase/first/img";
    public static final String DOC_MCASE_DECRIPTION_URL = BASE + "zauth/doc/mcase/decription";
    /**
     * RESULT and SUCC share doc/my/patient/registration/, which extends DOC_MY_PATIENT_URL's path.
     */
    public static final String DOC_MY_PATIENT_REGISTRATION_RESULT_URL = BASE + "zauth/doc/my/patient/registration/result";
    public static final String DOC_MY_PATIENT_REGISTRATION_SUCC_URL = BASE + "zauth/doc/my/patient/registration/succ";
    public static final String DOC_MY_PATIENT_URL = BASE + "zauth/doc/my/patient";
    public static final String DOC_PTADD_MCASE = BASE + "zauth/doc/ptadd/mcase";
    public static final String DOC_SEARCH_URL = BASE + "zauth/doc/search";
    /**
     * CLOSE, DETAIL and OPEN share doc/service/pt/.
     */
    public static final String DOC_SERVICE_PT_CLOSE_URL = BASE + "zauth/doc/service/pt/close";
    public static final String DOC_SERVICE_PT_DETAIL_URL = BASE + "zauth/doc/service/pt/detail";
    public static final String DOC_SERVICE_PT_OPEN_URL = BASE + "zauth/doc/service/pt/open";
    /**
     * Path is doc/team/list, while DOC_TEAM_LIST_URL below is doc/team/doctor/list; the two names
     * differ only by the _URL suffix.
     */
    public static final String DOC_TEAM_LIST = BASE + "zauth/doc/team/list";
    public static final String DOC_TEAM_LIST_URL = BASE + "zauth/doc/team/doctor/list";
    public static final String DOC_TEAM_UPDATE_URL = BASE + "zauth/doc/team/update";
    /**
     * zc, zg and zy each have an img/detail and an img/upload path.
     */
    public static final String DOC_ZC_IMG_DETAIL_URL = BASE + "zauth/doc/zc/img/detail";
    public static final String DOC_ZC_IMG_UPLOAD_URL = BASE + "zauth/doc/zc/img/upload";
    public static final String DOC_ZG_IMG_DETAIL_URL = BASE + "zauth/doc/zg/img/detail";
    public static final String DOC_ZG_IMG_UPLOAD_URL = BASE + "zauth/doc/zg/img/upload";
    public static final String DOC_ZY_IMG_DETAIL_URL = BASE + "zauth/doc/zy/img/detail";
    public static final String DOC_ZY_IMG_UPLOAD_URL = BASE + "zauth/doc/zy/img/upload";
    public static final String L_DOCTOR_ALL_LIST = BASE + "zauth/doctor/all/list";

    // 名医、推荐药方
    public static final String FAMOUS_COMMEND_SEARCHCOMMEND_URL = BASE + "zapi/famous/commend/searchcommend";
    /**
     * All thirteen entries use zapi, split between the famous/ and tjyf/ prefixes.
     */
    public static final String FAMOUS_COMMEND_SEARCHKEY_URL = BASE + "zapi/famous/commend/searchkey";
    public static final String FAMOUS_COMMEND_SEARCHRESULT_URL = BASE + "zapi/famous/commend/searchresult";
    public static final String FAMOUS_DIS_LIST_URL = BASE + "zapi/famous/dis/list";
    public static final String FAMOUS_DOC_ALL_LIST_URL = BASE + "zapi/famous/doc/all/list";
    public static final String FAMOUS_DOC_FP_LIST_URL = BASE + "zapi/famous/doc/fp/list";
    /**
     * Extends FAMOUS_SIGNAL_URL's path with /service/signal.
     */
    public static final String FAMOUS_SIGNAL_SERVICE_SIGNAL = BASE + "zapi/famous/signal/service/signal";
    public static final String FAMOUS_SIGNAL_URL = BASE + "zapi/famous/signal";
    public static final String TJYF_GXKIND_SIGNAL_URL = BASE + "zapi/tjyf/gxkind/signal";
    public static final String TJYF_GXKIND_URL = BASE + "zapi/tjyf/gxkind";
    public static final String TJYF_PH_URL = BASE + "zapi/tjyf/ph";
    public static final String TJYF_SEARCHKEY_URL = BASE + "zapi/tjyf/searchkey";
    /**
     * The bare tjyf path; the other TJYF_ entries extend it with one or two more segments.
     */
    public static final String TJYF_URL = BASE + "zapi/tjyf";

    // 团队、病例
    public static final String TEAM_DOC_BL_ADD_URL = BASE + "zauth/team/doc/bl/add";
    /**
     * All twenty-nine entries use zauth under team/.
     */
    public static final String TEAM_DOC_BL_CREATE_URL = BASE + "zauth/team/doc/bl/create";
    public static final String TEAM_DOC_BL_DELETE_URL = BASE + "zauth/team/doc/bl/delete";
    /**
     * team/doc/bl/ has add, create, delete and get; she and yf below each have their own add and
     * get.
     */
    public static final String TEAM_DOC_BL_GET_URL = BASE + "zauth/team/doc/bl/get";
    public static final String TEAM_DOC_BL_SHE_ADD_URL = BASE + "zauth/team/doc/bl/she/add";
    public static final String TEAM_DOC_BL_SHE_GET_URL = BASE + "zauth/team/doc/bl/she/get";
    public static final String TEAM_DOC_BL_STMARK_DETAIL_URL = BASE + "zauth/team/doc/bl/stmark/detail";
    public static final String TEAM_DOC_BL_USER_DETAIL_URL = BASE + "zauth/team/doc/bl/user/detail";
    public static final String TEAM_DOC_BL_USER_SYMPTOM_UPDATE_URL = BASE + "zauth/team/doc/bl/user/symptom/update";
    public static final String TEAM_DOC_BL_YF_ADD_URL = BASE + "zauth/team/doc/bl/yf/add";
    public static final String TEAM_DOC_BL_YF_GET_URL = BASE + "zauth/team/doc/bl/yf/get";
    public static final String TEAM_DOC_GET_BL_DETAIL_URL = BASE + "zauth/team/doc/get/bl/detail";
    /**
     * FJHISIMG and FJZHUSU both end in /get under team/doc/get/bl/, beside fj/add.
     */
    public static final String TEAM_DOC_GET_BL_FJHISIMG_GET_URL = BASE + "zauth/team/doc/get/bl/fjhisimg/get";
    public static final String TEAM_DOC_GET_BL_FJZHUSU_GET_URL = BASE + "zauth/team/doc/get/bl/fjzhusu/get";
    public static final String TEAM_DOC_GET_BL_FJ_ADD_URL = BASE + "zauth/team/doc/get/bl/fj/add";
    public static final String TEAM_DOC_GET_BL_LIST_URL = BASE + "zauth/team/doc/get/bl/list";
    /**
     * Differs from TEAM_DOC_BL_SHE_ADD_URL by the invitepat segment after doc/.
     */
    public static final String TEAM_DOC_INVITEPAT_BL_SHE_ADD_URL = BASE + "zauth/team/doc/invitepat/bl/she/add";
    public static final String TEAM_DOC_INVITE_DETAIL_URL = BASE + "zauth/team/doc/invite/detail";
    /**
     * AUDIT, JOIN and UNAUDIT share team/invite/ and differ only in the last segment.
     */
    public static final String TEAM_INVITE_AUDIT_URL = BASE + "zauth/team/invite/audit";
    public static final String TEAM_INVITE_JOIN_URL = BASE + "zauth/team/invite/join";
    public static final String TEAM_INVITE_UNAUDIT_URL = BASE + "zauth/team/invite/unaudit";
    public static final String TEAM_MEMBER_LIST_URL = BASE + "zauth/team/member/list";
    public static final String TEAM_PATIENT_ADD_URL = BASE + "zauth/team/patient/add";
    /**
     * Differs from TEAM_DOC_GET_BL_LIST_URL only in pat versus doc.
     */
    public static final String TEAM_PAT_GET_BL_LIST_URL = BASE + "zauth/team/pat/get/bl/list";
    public static final String TEAM_PAT_SCAN_DISADD_URL = BASE + "zauth/team/pat/scan/disadd";
    /**
     * SHARE and UNSHARE share team/pat/ and differ only in the last segment.
     */
    public static final String TEAM_PAT_SHARE_URL = BASE + "zauth/team/pat/share";
    public static final String TEAM_PAT_UNSHARE_URL = BASE + "zauth/team/pat/unshare";
    public static final String TEAM_SIGNAL_DETAIL_URL = BASE + "zauth/team/signal/detail";
    public static final String TEAM_ZDETAIL_URL = BASE + "zauth/team/zdetail";

    // 患者、挂号
    public static final String GH_ADDINTO_DECRIPTION_URL = BASE + "zapi/gh/addinto/decription";
    /**
     * Eleven entries use zauth; only GH_ADDINTO_DECRIPTION_URL at the head of this group uses
     * zapi.
     */
    public static final String GH_CHECK_URL = BASE + "zauth/gh/check";
    public static final String NOTI_REGISTRATION_INFO = BASE + "zauth/noti/registration/info";
    /**
     * Puts cancel before gh, while the other patient paths put gh first.
     */
    public static final String PATIENT_CANCEL_GH_URL = BASE + "zauth/patient/cancel/gh";
    public static final String PATIENT_GH_ANSWER_URL = BASE + "zauth/patient/gh/answer";
    /**
     * The segment is qustion, here and in PATIENT_GH_SIGNAL_QUSTION_DETAIL; each string is sent
     * exactly as written.
     */
    public static final String PATIENT_GH_QUSTION_LIST = BASE + "zauth/patient/gh/qustion/list";
    public static final String PATIENT_GH_SIGNAL_DETAIL = BASE + "zauth/patient/gh/signal/detail";
    public static final String PATIENT_GH_SIGNAL_QUSTION_DETAIL = BASE + "zauth/patient/gh/signal/qustion/detail";
    public static final String PATIENT_UPDATE_AHLH_URL = BASE + "zauth/patient/update/ahlh";
    /**
     * The three registration paths end in person/info, record/list and time/info.
     */
    public static final String REGISTRATION_PERSON_INFO = BASE + "zauth/registration/person/info";
    public static final String REGISTRATION_RECORD_LIST = BASE + "zauth/registration/record/list";
    public static final String REGISTRATION_TIME_INFO = BASE + "zauth/registration/time/info";

    // 问诊(患者填写、医生查看)
    public static final String ANSWER = BASE + "zauth/answer";
    /**
     * All twenty-one entries use zauth; six pt/patient sections come as get and save pairs:
     * ptanswer, pthishy, ptmian, ptpulse, ptshe and ptzhusu.
     */
    public static final String ANSWER_TEMPLATE_DELETE_URL = BASE + "zauth/answer/template/delete";
    public static final String MFM_ANALYSIS_TEMPLATE_SIGNAL_URL = BASE + "zauth/mfm/analysis/template/signal";
    /**
     * GET_MARK and SAVE_MARK share pt/doc/jdshe/.
     */
    public static final String PT_DOC_JDSHE_GET_MARK_URL = BASE + "zauth/pt/doc/jdshe/get/mark";
    public static final String PT_DOC_JDSHE_SAVE_MARK_URL = BASE + "zauth/pt/doc/jdshe/save/mark";
    public static final String PT_PATIENT_DELETE_URL = BASE + "zauth/pt/patient/delete";
    public static final String PT_PATIENT_PTANSWER_GET_URL = BASE + "zauth/pt/patient/ptanswer/get";
    public static final String PT_PATIENT_PTANSWER_SAVE_URL = BASE + "zauth/pt/patient/ptanswer/save";
    public static final String PT_PATIENT_PTHISHY_GET_URL = BASE + "zauth/pt/patient/pthishy/get";
    public static final String PT_PATIENT_PTHISHY_SAVE_URL = BASE + "zauth/pt/patient/pthishy/save";
    public static final String PT_PATIENT_PTMIAN_GET_URL = BASE + "zauth/pt/patient/ptmian/get";
    public static final String PT_PATIENT_PTMIAN_SAVE_URL = BASE + "zauth/pt/patient/ptmian/save";
    public static final String PT_PATIENT_PTPULSE_GET_URL = BASE + "zauth/pt/patient/ptpulse/get";
    public static final String PT_PATIENT_PTPULSE_SAVE_URL = BASE + "zauth/pt/patient/ptpulse/save";
    /**
     * ptregis has create and get paths rather than a save path.
     */
    public static final String PT_PATIENT_PTREGIS_CREATE_URL = BASE + "zauth/pt/patient/ptregis/create";
    public static final String PT_PATIENT_PTREGIS_GET_URL = BASE + "zauth/pt/patient/ptregis/get";
    public static final String PT_PATIENT_PTSHE_GET_URL = BASE + "zauth/pt/patient/ptshe/get";
    public static final String PT_PATIENT_PTSHE_SAVE_URL = BASE + "zauth/pt/patient/ptshe/save";
    public static final String PT_PATIENT_PTZHUSU_GET_URL = BASE + "zauth/pt/patient/ptzhusu/get";
    public static final String PT_PATIENT_PTZHUSU_SAVE_URL = BASE + "zauth/pt/patient/ptzhusu/save";
    public static final String PT_PATIENT_SEND_DOC_URL = BASE + "zauth/pt/patient/send/doc";

    // 诊疗方案
    public static final String RESULT_PLAN_GET_URL = BASE + "zauth/result/plan/get";
    /**
     * All five entries use zauth under result/plan/.
     */
    public static final String RESULT_PLAN_HIS_LIST_URL = BASE + "zauth/result/plan/his/list";
    /**
     * HIS_LIST and HIS_NUMBER share result/plan/his/.
     */
    public static final String RESULT_PLAN_HIS_NUMBER_URL = BASE + "zauth/result/plan/his/number";
    /**
     * Extends RESULT_PLAN_SAVE_URL's path with /pt.
     */
    public static final String RESULT_PLAN_SAVE_PT_URL = BASE + "zauth/result/plan/save/pt";
    public static final String RESULT_PLAN_SAVE_URL = BASE + "zauth/result/plan/save";

    // 图文咨询、订单、评价
    public static final String ALIPAY_CHAT_DETAIL = BASE + "zauth/alipay/chat/detail";
    /**
     * All seven entries use zauth; six are under alipay/ and EVALUATION_ADD_URL under evaluation/.
     */
    public static final String ALIPAY_ORDER_PT = BASE + "zauth/alipay/order/pt";
    public static final String ALIPAY_PT_BUYER_ORDERLIST_URL = BASE + "zauth/alipay/pt/buyer/orderlist";
    /**
     * REFUND and WAITING share alipay/pt/orderto/.
     */
    public static final String ALIPAY_PT_ORDERTO_REFUND_URL = BASE + "zauth/alipay/pt/orderto/refund";
    public static final String ALIPAY_PT_ORDERTO_WAITING_URL = BASE + "zauth/alipay/pt/orderto/waiting";
    /**
     * Buyer and seller order lists share alipay/pt/ and differ only in that segment.
     */
    public static final String ALIPAY_PT_SELLER_ORDERLIST_URL = BASE + "zauth/alipay/pt/seller/orderlist";
    public static final String EVALUATION_ADD_URL = BASE + "zauth/evaluation/add";

    // 即时消息
    public static final String MQTT_GROUP_DETAIL_URL = BASE + "zauth/mqtt/group/detail";
    /**
     * All five entries use zauth under mqtt/.
     */
    public static final String MQTT_GROUP_INVITE_UPDATE_URL = BASE + "zauth/mqtt/group/invite/update";
    public static final String MQTT_GROUP_MEMBER_ADD_URL = BASE + "zauth/mqtt/group/member/add";
    /**
     * Group start goes through group/normal/start, while P2P start sits directly under mqtt/p2p/.
     */
    public static final String MQTT_GROUP_NORMAL_START_URL = BASE + "zauth/mqtt/group/normal/start";
    public static final String MQTT_P2P_START_URL = BASE + "zauth/mqtt/p2p/start";

    // 随笔、话题、语音
    public static final String DO_GET_TOPIC_ADLIST = BASE + "zapi/do/get/topic/adlist";
    /**
     * Twenty-one entries: four use zapi (the three do/get/topic lists other than the self one, and
     * ESSAYS_WEATHER_URL) and seventeen use zauth.
     */
    public static final String DO_GET_TOPIC_DETAIL_LIST = BASE + "zapi/do/get/topic/detail/list";
    /**
     * Same path as DO_GET_TOPIC_DETAIL_LIST plus /self, but under zauth instead of zapi.
     */
    public static final String DO_GET_TOPIC_DETAIL_LIST_SELF = BASE + "zauth/do/get/topic/detail/list/self";
    public static final String DO_GET_TOPIC_OPERATION_LIST = BASE + "zapi/do/get/topic/operation/list";
    public static final String ESSAYS_ADD_URL = BASE + "zauth/essays/add";
    public static final String ESSAYS_DELETE_URL = BASE + "zauth/essays/delete";
    public static final String ESSAYS_IMGS_GROUP_URL = BASE + "zauth/essays/imgs/group";
    public static final String ESSAYS_MAIN_URL = BASE + "zauth/essays/main";
    /**
     * ESSAYS_NEXT_URL and ESSAYS_UP_URL differ only in next versus up.
     */
    public static final String ESSAYS_NEXT_URL = BASE + "zauth/essays/next";
    public static final String ESSAYS_SEARCH_URL = BASE + "zauth/essays/search";
    public static final String ESSAYS_SIGNAL_URL = BASE + "zauth/essays/signal";
    public static final String ESSAYS_UP_URL = BASE + "zauth/essays/up";
    public static final String ESSAYS_VOICE_ADD_URL = BASE + "zauth/essays/voice/add";
    public static final String ESSAYS_WEATHER_URL = BASE + "zapi/essays/weather";
    /**
     * ADD, DEL, LIST and UPDATE share shakepoint/ and differ only in the last segment.
     */
    public static final String SHAKEPOINT_ADD = BASE + "zauth/shakepoint/add";
    public static final String SHAKEPOINT_DEL = BASE + "zauth/shakepoint/del";
    public static final String SHAKEPOINT_LIST = BASE + "zauth/shakepoint/list";
    public static final String SHAKEPOINT_UPDATE = BASE + "zauth/shakepoint/update";
    /**
     * SS_VOICE_DELETE_URL and SS_VOICE_DOWNLOAD_URL share ss/voice/.
     */
    public static final String SS_VOICE_DELETE_URL = BASE + "zauth/ss/voice/delete";
    /**
     * The only entry ending in a query; the id value has to be appended, so id 42 gives a string
     * ending in ss/voice/download?id=42.
     */
    public static final String SS_VOICE_DOWNLOAD_URL = BASE + "zauth/ss/voice/download?id=";
    /**
     * A bare topic/add path, separate from FLLOW_ME_TOPIC_DETAIL_ADD_URL.
     */
    public static final String TOPIC_ADD = BASE + "zauth/topic/add";

    // 通知、公告、反馈、举报
    public static final String DO_ADD_USER_FEEDBACK = BASE + "zauth/do/add/user/feedback";
    /**
     * Ten entries use zauth; GET_REPORT_KIND_LIST is the single zapi path, while
     * DO_SUBMIT_REPORT_KIND uses zauth.
     */
    public static final String DO_GET_ANNOUCEMENT_CHECK = BASE + "zauth/do/get/annoucement/check";
    /**
     * DETAIL and LIST share do/get/fm/type/.
     */
    public static final String DO_GET_FM_TYPE_DETAIL = BASE + "zauth/do/get/fm/type/detail";
    public static final String DO_GET_FM_TYPE_LIST = BASE + "zauth/do/get/fm/type/list";
    public static final String DO_GET_GHPROCESS = BASE + "zauth/do/get/ghprocess";
    /**
     * COUNT and UPDATE share do/get/notice/unread/.
     */
    public static final String DO_GET_NOTICE_UNREAD_COUNT = BASE + "zauth/do/get/notice/unread/count";
    public static final String DO_GET_NOTICE_UNREAD_UPDATE = BASE + "zauth/do/get/notice/unread/update";
    /**
     * Uses do/post/ where the check path uses do/get/; both contain annoucement, sent as written.
     */
    public static final String DO_POST_ANNOUCEMENT_CLOSE = BASE + "zauth/do/post/annoucement/close";
    public static final String DO_SUBMIT_REPORT_KIND = BASE + "zauth/do/submit/report/kind";
    /**
     * Starts at get/ with no do/ segment, unlike the other notice paths.
     */
    public static final String GET_NOTICE_ALL_LIST = BASE + "zauth/get/notice/all/list";
    public static final String GET_REPORT_KIND_LIST = BASE + "zapi/get/report/kind/list";

    // 识方
    public static final String SF_URL = BASE + "zapi/sf";
}
