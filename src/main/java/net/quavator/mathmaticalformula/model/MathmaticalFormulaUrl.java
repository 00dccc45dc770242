/*
 * Holds the app's server addresses as string constants. Most are built by joining a path onto one
 * of three roots: the portal host, the problem-bank domain or the board host, so changing a root
 * moves every address derived from it. PROJECT_ID and app_id are the only non-final members and
 * can be reassigned at run time.
 */
package net.quavator.mathmaticalformula.model;

public class MathmaticalFormulaUrl {

    public static final String HOST_URL_QUAVATOR = "https://www.eduportal.example";
    /**
     * Shared prefix for the login and profile-picture upload endpoints below.
     */
    public static final String SERVICE_API_URL = HOST_URL_QUAVATOR + "/service/app/QuavaTor/api";
    public static final String QUAVATOR_APP_URL = HOST_URL_QUAVATOR + "/App";
    /**
     * Written out in full rather than built from HOST_URL_QUAVATOR, so changing the host constant
     * does not move this address.
     */
    public static final String APP_VERSION_CHECK = "http://eduportal.example/service/app/version.php";

    public static final String FIND_URL = HOST_URL_QUAVATOR + "/Mobile/Common/Login.aspx";
    public static final String JOIN_URL = HOST_URL_QUAVATOR + "/App/Member/MemberJoinStep02.aspx";
    public static final String POLICY_URL = HOST_URL_QUAVATOR + "/Member/PersonalInformationPolicy.aspx";

    public static final String LOGIN_URL_SERVICE = SERVICE_API_URL + "/login.php";
    public static final String FILE_UPLOAD_CERTIFY = SERVICE_API_URL + "/userpic_upload.php";
    public static final String PUSH_DEVICE_REGIST = QUAVATOR_APP_URL + "/push/registration.aspx";

    // 서비스 DB
    public static final String MATH_DOMAIN = "http://src.problemhub.example/app";

    public static final String MATH_URL = MATH_DOMAIN + "/mathbank";
    /**
     * Prefix for the content, book, banner and member-update endpoints.
     */
    public static final String MATH_URL2 = MATH_DOMAIN + "/formula";
    public static final String DB_DATA = MATH_URL2 + "/content.php";
    /**
     * Spells out the mathbank path itself instead of reusing MATH_URL, so editing MATH_URL leaves
     * this address unchanged.
     */
    public static final String DB_DATA_FOLDER = MATH_DOMAIN + "/mathbank/content_e.php";
    public static final String DB_DATA_BOOK = MATH_URL2 + "/book.php";
    public static final String PROMOTION_DATA = MATH_URL2 + "/banner.php";
    public static final String SEND_LOGIN_INFO = MATH_URL2 + "/update_member_info.php";

    // 게시판 API
    public static final String SSO_URL = "http://board.problemhub.example/sso.php";
    public static final String BOARD_URL = "http://board.problemhub.example/bbs" ;
    /**
     * Ends with an empty APP_UUID parameter, so callers append the id value directly to this
     * string.
     */
    public static final String BROWSER_URL = "https://www.eduportal.example?SSO=true&APP_UUID=";

    public static final String WEBVIEW_BETTERMENT_LIST = "http://board.problemhub.example/bbs/board.php?bo_table=fm_request&device=mobile"; //개선의견
    public static final String WEBVIEW_RECOMMEND_LIST = "http://board.problemhub.example/bbs/board.php?bo_table=fm_betterment&device=mobile";  //추천의견

    //프로젝트마다 app_id만 변경해주세용.
    public static String PROJECT_ID = "MathmaticalFormula";
    /**
     * Static but not final, so any code can overwrite it at run time, unlike the constants above.
     */
    public static String app_id = "MathmaticalFormula";

    /* 플레이스토어 -> 앱 소개 -> 제품 설명 URL + 추적 */
    public static final String PLAYSTORE_URL = "https://play.google.com/store/apps/details?id=net.quavator.mathmaticalformula&referrer=";
}
