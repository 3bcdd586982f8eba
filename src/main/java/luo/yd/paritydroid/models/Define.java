/*
 * Holds the app's server addresses, each built as PATH_BASE plus a suffix: JSON API endpoints and
 * pages shown in WebViews. checkURLTYPE sorts a page address into a URLEnum kind by prefix.
 * Callers match against these constants with startsWith, so whether a constant ends in a slash
 * decides which addresses it covers. For example, PATH_WEB_ARTICLE has no slash, so ".../articles"
 * would match it too.
 */
package luo.yd.paritydroid.models;

public class Define {

    /**
     * Kinds of page address returned by checkURLTYPE; URLNone is the result for a base-host
     * address that matches no listed prefix.
     */
    public enum URLEnum{
        URLIndex,
        URLOtherHost,
        URLAirport,
        URLBrand,
        URLCategory,
        URLProduct,
        URLAticle,
        URLUsr,
        URLUnlogin,
        URLLogout,
        URLRegister,
        URLUnloginHolder,
        URLChangePSW,
        URLHotProduct,
        URLNone
    }

    //路径的基准
    public static final String PATH_BASE = "https://m.travelstore.example";
    //获取机场列表
    public static final String PATH_AIRPORT = PATH_BASE + "/api/v1/country/?format=json&limit=0";
    //获取品牌列表
    public static final String PATH_BRAND = PATH_BASE + "/api/v1/brand/?format=json&limit=0";
    //获取分类列表
    public static final String PATH_CATEGORY = PATH_BASE + "/api/v1/category/?format=json&limit=0&level=0";
    //获取版本号
    public static final String PATH_VERSION = PATH_BASE + "/version/";
    //获取登录状态
    public static final String PATH_LOGIN = PATH_BASE + "/accounts/check_login/";
    //获取注册状态
    public static final String PATH_REGISTER = PATH_BASE + "/accounts/check_register/";
    //获取当前自动检索的结果
    public static final String PATH_SEARCH_AUTOCOMPLETE = PATH_BASE + "/service/autocomplete/?q=";
    //获取banner数据
    public static final String PATH_BANNERS = PATH_BASE + "/banners/?format=json";
    //重设密码
    public static final String PATH_RESET = PATH_BASE + "/accounts/password_reset/?format=json";
    //修改密码
    public static final String PATH_CHANGE = PATH_BASE + "/accounts/password/change/?format=json";

    //获取URLEnum
    public static URLEnum checkURLTYPE(String url){
        // First match wins, so the order matters. PATH_WEB_LOGIN has no trailing slash, so it
        // already covers both unlogin forms. The other-host test comes after the index, login,
        // holder and register tests, and every one of those prefixes starts with PATH_BASE. Unlike
        // isHome in the fragment, index is matched by prefix here. Examples:
        // ".../accounts/login?next=/x" gives URLUnlogin, ".../product/5" gives URLProduct, and
        // ".../accounts/profile/" passes every test and gives URLNone.
        if(url.startsWith(PATH_WEB_INDEX)){
            //首页
            return URLEnum.URLIndex;
        }else if(url.startsWith(PATH_WEB_UNLOGIN) || url.startsWith(PATH_WEB_UNLOGIN2) || url.startsWith(PATH_WEB_LOGIN)){
            //未登录，需要返回到登录页面
            return URLEnum.URLUnlogin;
        }else if(url.startsWith(PATH_WEB_UNLOGIN_HOLDER)){
            //未登录的Holder
            return URLEnum.URLUnloginHolder;
        }else if(url.startsWith(PATH_WEB_REGISTER)){
            //注册
            return URLEnum.URLRegister;
        }else if(!url.startsWith(PATH_BASE)){
            //不是使用的这个基准路径
            return URLEnum.URLOtherHost;
        }else if(url.startsWith(PATH_WEB_AIRPORT)){
            //选择机场
            return URLEnum.URLAirport;
        }else if(url.startsWith(PATH_WEB_CATEGORY)){
            //选择目录
            return URLEnum.URLCategory;
        }else if(url.startsWith(PATH_WEB_BRAND)){
            //选择品牌
            return URLEnum.URLBrand;
        }else if(url.startsWith(PATH_WEB_PRODUCT)){
            //选择好的产品页面
            return URLEnum.URLProduct;
        }else if(url.startsWith(Define.PATH_WEB_ARTICLE)){
            //文章
            return URLEnum.URLAticle;
        }else if(url.startsWith(Define.PATH_WEB_LOGOUT)){
            //退出
            return URLEnum.URLLogout;
        }else if(url.startsWith(Define.PATH_WEB_CHANGE)){
            //修改密码
            return URLEnum.URLChangePSW;
        }else{
            return URLEnum.URLNone;
        }
    }

    //机场免税
    public static final String PATH_WEB_INDEX = PATH_BASE + "/index";
    //选择机场
    public static final String PATH_WEB_AIRPORT = PATH_BASE + "/airport/";
    //选择品牌
    public static final String PATH_WEB_BRAND = PATH_BASE + "/brand/";
    //选择分类
    public static final String PATH_WEB_CATEGORY = PATH_BASE + "/category/";
    //选择产品
    public static final String PATH_WEB_PRODUCT = PATH_BASE + "/product/";
    //搜索
    public static final String PATH_WEB_SEARCH = PATH_BASE + "/search/";
    //我的关注
    public static final String PATH_WEB_ATTENTION = PATH_BASE + "/accounts_products/";
    //关于我们
    public static final String PATH_WEB_ABOUT = PATH_BASE + "/page/about/";
    //隐私政策
    public static final String PATH_WEB_POLICY = PATH_BASE + "/page/policy/";
    //联系我们
    public static final String PATH_WEB_CONTACT = PATH_BASE + "/page/contact_us/";
    //服务条款
    public static final String PATH_WEB_TERMS = PATH_BASE + "/page/terms/";
    //FAQ
    public static final String PATH_WEB_FAQ = PATH_BASE + "/page/faq/";
    //登录
    public static final String PATH_WEB_LOGIN = PATH_BASE + "/accounts/login";
    //未登录
    public static final String PATH_WEB_UNLOGIN = PATH_BASE + "/accounts/login/?next";
    /**
     * Same as PATH_WEB_UNLOGIN without the slash before "?next"; both forms are tested wherever a
     * login redirect is detected.
     */
    public static final String PATH_WEB_UNLOGIN2 = PATH_BASE + "/accounts/login?next";
    //未登录the Holder
    public static final String PATH_WEB_UNLOGIN_HOLDER = PATH_BASE + "/accounts/unlogin";
    //注册
    public static final String PATH_WEB_REGISTER = PATH_BASE + "/accounts/register";
    //退出
    public static final String PATH_WEB_LOGOUT = PATH_BASE + "/accounts/logout";
    //coupon
    public static final String PATH_WEB_COUPON = PATH_BASE + "/coupons";
    //个人资料
    public static final String PATH_WEB_PROFILE = PATH_BASE + "/accounts/profile/";
    //文章页面
    public static final String PATH_WEB_ARTICLE = PATH_BASE + "/article";
    //消息页面
    public static final String PATH_WEB_MESSAGE = PATH_BASE + "/messages";
    //改密码
    public static final String PATH_WEB_CHANGE = PATH_BASE + "/accounts/password/change";
    
    //imgPathHost
    public static final String IMG_PATH_HOST = "http://img.travelstore.example/pimg/1000/";
}
