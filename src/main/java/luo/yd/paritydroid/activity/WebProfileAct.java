/*
 * Shows the user's profile page in a WebView and turns some in-page links into app actions. The
 * WebView is set up with JavaScript, DOM storage, an application cache in the app cache directory,
 * and a user agent ending in "AIRPORT/" plus the app version. Every link the page follows is
 * classified by Define.checkURLTYPE. Logout-type links log the user out and close the screen, a
 * change-password link opens ResetAct, links to other hosts go to the WebView's default loading,
 * and all others are loaded in place.
 */
package luo.yd.paritydroid.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.utils.CommonUtils;

public class WebProfileAct extends AppCompatActivity {

    protected Context __context;
    protected View __baseView;
    protected WebView __webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_fragment);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        // The WebView lookup shares this line with the action-bar setup; all the settings below
        // must be applied before loadUrl.
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar));    __webView = (WebView) findViewById(R.id.frag_web_view);
        __webView.setWebViewClient(new WebProfileAct.MyWebViewClient());
        __webView.setWebChromeClient(new  WebProfileAct.MyWebViewChromeClient());
        // 启用javascript
        __webView.getSettings().setJavaScriptEnabled(true);
        // 启用localStorage 和 sessionStorage
        __webView.getSettings().setDomStorageEnabled(true);
        // 启用应用缓存
        __webView.getSettings().setAppCacheMaxSize(1024*1024*8);
        // The cache size set above is 1024*1024*8 = 8,388,608 bytes (8 MiB), stored under the
        // app's private cache directory.
        String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
        __webView.getSettings().setAppCachePath(appCachePath);
        __webView.getSettings().setAllowFileAccess(true);
        __webView.getSettings().setAppCacheEnabled(true);
        String ua =    __webView.getSettings().getUserAgentString();
        // No space is added, so the default agent string is followed directly by
        // "AIRPORT/<versionName>".
        __webView.getSettings().setUserAgentString(ua+"AIRPORT/"+ CommonUtils.getAppVersionName(this));
        __webView.loadUrl(Define.PATH_WEB_PROFILE);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id){
            case android.R.id.home:
                finish();
                break;
            default:
                break;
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

    private class MyWebViewChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
    private class MyWebViewClient extends WebViewClient{

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each link the page tries to open is classified once, and the branches below act on
            // that type.
            Define.URLEnum type =Define.checkURLTYPE(url);
            // Both the not-logged-in and logout link types end the session in the app and close
            // this screen, and the link itself is not loaded.
            if(type== Define.URLEnum.URLUnlogin||type== Define.URLEnum.URLLogout){
                CommonUtils.logout(WebProfileAct.this);
                finish();
            }else{
                if(type== Define.URLEnum.URLChangePSW){
                    Intent intent = new Intent(WebProfileAct.this,ResetAct.class);
                    // The change-password link opens the native form on top of this screen; the
                    // WebView does not navigate.
                    startActivity(intent);
                }else{
                    if(type== Define.URLEnum.URLOtherHost) {
                        // Returning false lets the WebView load a link to another host in the
                        // normal way.
                        return false;
                    }else{
                        // Remaining links are loaded in this same WebView, and the return true
                        // below stops the default load so the page is not loaded twice.
                        view.loadUrl(url);
                    }
                }
            }
            return true;
        }
    }

}
