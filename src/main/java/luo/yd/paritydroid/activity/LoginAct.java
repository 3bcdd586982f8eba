/*
 * Shows the site's own login page in a WebView and treats a navigation to any URL containing
 * "action=login" as a successful login: it stores the flag through CommonUtils.setIsLogin, sets
 * RESULT_OK and finishes. MyWebViewClient routes every other navigation. URLs that
 * Define.checkURLTYPE classifies as URLOtherHost are left to the WebView's default handling, and
 * the rest are loaded explicitly in the same view. The user agent gets an "AIRPORT/<versionName>"
 * suffix.
 */
package luo.yd.paritydroid.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.utils.CommonUtils;

/**
 * 登录：在网站自己的登录页登录，网站报告登录成功（url带action=login）后返回RESULT_OK
 */
public class LoginAct extends AppCompatActivity {

    protected WebView __webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_fragment);
        getSupportActionBar().setTitle("登录");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar));
        __webView = (WebView) findViewById(R.id.frag_web_view);
        __webView.setWebViewClient(new MyWebViewClient());
        // 启用javascript
        __webView.getSettings().setJavaScriptEnabled(true);
        // 启用localStorage 和 sessionStorage
        __webView.getSettings().setDomStorageEnabled(true);
        // 启用应用缓存
        __webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
        __webView.getSettings().setAppCachePath(getApplicationContext().getCacheDir().getAbsolutePath());
        __webView.getSettings().setAllowFileAccess(true);
        __webView.getSettings().setAppCacheEnabled(true);
        String ua = __webView.getSettings().getUserAgentString();
        // The suffix is appended with no separating space, and when getAppVersionName cannot find
        // the package the version part is empty.
        __webView.getSettings().setUserAgentString(ua + "AIRPORT/" + CommonUtils.getAppVersionName(this));
        __webView.loadUrl(Define.PATH_WEB_LOGIN);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (url.contains("action=login")) {
                //网站报告登录成功
                CommonUtils.setIsLogin(true, LoginAct.this);
                setResult(RESULT_OK);
                finish();
            } else if (Define.checkURLTYPE(url) == Define.URLEnum.URLOtherHost) {
                return false;
            } else {
                // Same-host and other non-external URLs are loaded again in this view, which keeps
                // them inside the app.
                view.loadUrl(url);
            }
            return true;
        }
    }
}
