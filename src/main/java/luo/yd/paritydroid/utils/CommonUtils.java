/*
 * Static helpers around one SharedPreferences file, "paritydroid", which holds the login flag, the
 * focused-airport section and the search history. The last two are stored as Gson JSON and rebuilt
 * on every read, so a caller that changes one must save it back. The class also builds query
 * strings, joins focused airport ids, reads the app version and finds an activity's content view.
 */
package luo.yd.paritydroid.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.webkit.CookieManager;

import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import luo.yd.paritydroid.models.Airport.AirPortBean;
import luo.yd.paritydroid.models.Airport.AirPortSectionBean;
import luo.yd.paritydroid.models.Base;
import luo.yd.paritydroid.models.Search.SearchBean;
import luo.yd.paritydroid.models.Search.SearchItemBean;

/**
 * 公共方法：登录状态、关注的机场、搜索历史都存在SharedPreferences里
 */
public class CommonUtils {
    private static final String PREFS_NAME = "paritydroid";
    private static final String KEY_LOGIN = "is_login";
    private static final String KEY_FOCUS_AIRPORT = "focus_airport";
    private static final String KEY_SEARCH_HISTORY = "search_history";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isLogin(Context context) {
        return prefs(context).getBoolean(KEY_LOGIN, false);
    }

    public static void setIsLogin(boolean isLogin, Context context) {
        // commit writes synchronously before returning, so a later isLogin sees the new value.
        prefs(context).edit().putBoolean(KEY_LOGIN, isLogin).commit();
    }

    //退出登录，同时清掉网页的cookie
    public static void logout(Context context) {
        setIsLogin(false, context);
        // The null argument means nothing is called back when the cookie removal completes.
        CookieManager.getInstance().removeAllCookies(null);
    }

    public static String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The version is empty when the package lookup fails, so LoginAct's user agent then
            // ends in "AIRPORT/".
            return "";
        }
    }

    //密码长度在6位到10位之间
    public static boolean passLengthOK(String password) {
        // Both bounds are inclusive: 6 and 10 characters pass, 5 and 11 fail. Null input throws.
        return password.length() >= 6 && password.length() <= 10;
    }

    //关注的机场id，用逗号连起来
    public static String airportFocusedIds(Context context) {
        StringBuilder ids = new StringBuilder();
        // The section is parsed fresh from preferences. Airports with ids 102 and 201 give
        // "102,201", and no focused airports give an empty string.
        for (AirPortBean airport : constructFocusAirport(context).getAirports()) {
            if (ids.length() > 0) {
                ids.append(",");
            }
            ids.append(airport.getId());
        }
        return ids.toString();
    }

    //在url后面拼上参数
    public static String urlAddParams(String url, HashMap<String, String> params) {
        StringBuilder sb = new StringBuilder(url);
        for (Map.Entry<String, String> param : params.entrySet()) {
            // The separator is chosen per parameter: "?" if the URL has none yet, otherwise "&".
            // For example "p/55" with a=102 gives "p/55?a=102". HashMap iteration decides the
            // parameter order.
            sb.append(sb.indexOf("?") < 0 ? "?" : "&");
            try {
                // Only values are URL-encoded and keys go in raw. A null value throws
                // NullPointerException. If encoding throws, "key=" has already been appended, so
                // the URL ends with an empty value.
                sb.append(param.getKey()).append("=").append(URLEncoder.encode(param.getValue(), Base.UTF8));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    //我关注的机场，放在左侧列表的最前面
    public static AirPortSectionBean constructFocusAirport(Context context) {
        String json = prefs(context).getString(KEY_FOCUS_AIRPORT, null);
        // With nothing saved, a fresh empty section named "我关注的机场" is made. It is not stored until
        // saveAirportModel is called.
        return json == null ? new AirPortSectionBean("我关注的机场") : new Gson().fromJson(json, AirPortSectionBean.class);
    }

    public static void saveAirportModel(AirPortSectionBean bean, Context context) {
        // Replaces the whole stored section with the JSON of bean.
        prefs(context).edit().putString(KEY_FOCUS_AIRPORT, new Gson().toJson(bean)).commit();
    }

    //搜索历史
    public static SearchBean constructSearchHistory(Context context) {
        String json = prefs(context).getString(KEY_SEARCH_HISTORY, null);
        // analyzeSearchBeanData keeps empty groups for keys missing from the stored JSON.
        return json == null ? new SearchBean() : SearchBean.analyzeSearchBeanData(json);
    }

    public static void saveHistorySearchModel(SearchBean bean, Context context) {
        prefs(context).edit().putString(KEY_SEARCH_HISTORY, new Gson().toJson(bean)).commit();
    }

    //搜索历史列表：文字、品牌、分类、机场依次排列
    public static List<SearchItemBean> constructSearchHistoryForHistoryListView(Context context) {
        // Flattens the history in a fixed order: all texts, then brands, categories and airports.
        // Two texts and one brand give a list of three with the brand last.
        SearchBean history = constructSearchHistory(context);
        List<SearchItemBean> list = new ArrayList<>();
        list.addAll(history.getTexts().getMatches());
        list.addAll(history.getBrands().getMatches());
        list.addAll(history.getCategories().getMatches());
        list.addAll(history.getAirports().getMatches());
        return list;
    }

    public static View getRootView(Activity activity) {
        // android.R.id.content is the container that holds the layout passed to setContentView.
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }
}
