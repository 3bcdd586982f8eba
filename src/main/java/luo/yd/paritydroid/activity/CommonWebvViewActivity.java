/*
 * Opens an arbitrary URL from the intent in its own WebView, configured with JavaScript, DOM
 * storage, an app cache and a tagged user agent. Product URLs get an extra "a" parameter before
 * loading. The web client keeps navigation inside the view and stores each finished page's title
 * in share_content. share() sends that title as text and the possibly rewritten common_url as the
 * link. The notshowshare extra suppresses the share menu. MobclickAgent sessions follow the
 * resume/pause pair.
 */
package luo.yd.paritydroid.activity;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.HashMap;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.utils.CommonUtils;
import luo.yd.paritydroid.view.SharePopupWindow;

public class CommonWebvViewActivity extends AppCompatActivity {
    /**
     * Starts as the intent's "common_url" extra. For product pages onCreate rewrites it with the
     * "a" parameter, and share() sends the rewritten value as the link.
     */
    public String common_url;
    /**
     * Holds the title of the last page that finished loading. It is null until then, in which case
     * share() sends empty text.
     */
    public String share_content;
    protected View __baseView;
    protected WebView __webView;
    protected Context __context;

    private SharePopupWindow popupWindow;
    /**
     * Read from the "notshowshare" extra, defaulting to false. When it is true, no share menu item
     * is inflated, so the share popup cannot be opened from the menu.
     */
    private boolean not_show_share = false;
    private boolean isPopupInited=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.web_view_fragment);
        common_url = this.getIntent().getStringExtra("common_url");
        not_show_share = this.getIntent().getBooleanExtra("notshowshare",false);
        // The bar setup, WebView configuration and loading all run only for a non-empty URL. An
        // empty one leaves the WebView unconfigured and nothing loaded.
        if (common_url.length() > 0) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(false);
            getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar));

            // URLs under the product path get parameter "a" set to the focused airport ids from
            // CommonUtils, merged in by urlAddParams.
            if (common_url.startsWith(Define.PATH_WEB_PRODUCT)) {
                String afocus_ids = CommonUtils.airportFocusedIds(this);
                HashMap<String,String> params = new HashMap<>();
                params.put("a", afocus_ids);
                common_url = CommonUtils.urlAddParams(common_url, params);
            }

            __webView = (WebView) findViewById(R.id.frag_web_view);
            // The custom client keeps link clicks inside this WebView and records each page title
            // for sharing.
            __webView.setWebViewClient(new MyWebViewClient());
            __webView.setWebChromeClient(new MyWebViewChromeClient());

            __webView.getSettings().setJavaScriptEnabled(true);
            __webView.getSettings().setDomStorageEnabled(true);
            // The cache limit is 1024 * 1024 * 8 = 8,388,608 bytes, stored under the application's
            // cache directory.
            __webView.getSettings().setAppCacheMaxSize(1024 * 1024 * 8);
            String appCachePath = getApplicationContext().getCacheDir().getAbsolutePath();
            __webView.getSettings().setAppCachePath(appCachePath);
            __webView.getSettings().setAllowFileAccess(true);
            __webView.getSettings().setAppCacheEnabled(true);
            String ua = __webView.getSettings().getUserAgentString();
            // Appends "AIRPORT/" and the app version name with no separating space, so the marker
            // joins directly onto the last token of the default agent string.
            __webView.getSettings().setUserAgentString(ua+"AIRPORT/"+CommonUtils.getAppVersionName(this));
            __webView.loadUrl(common_url);
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // With sharing turned off, the default menu handling is used and no share item appears.
        if(not_show_share){
            return super.onCreateOptionsMenu(menu);
        }else {
            getMenuInflater().inflate(R.menu.share_menu, menu);
            return true;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity but, unlike the detail screens, does not return early. Both
        // branches continue to super's return value.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
        } else if (item.getItemId() == R.id.action_share) {
            clickBtnRight();
        }
        return super.onOptionsItemSelected(item);
    }
    /**
     * The first click creates the popup, and later clicks reuse it. Either way it is shown.
     */
    private void clickBtnRight(){
        if(!isPopupInited){
            initPopup();
            popupWindow.show(this);
        }else{
            popupWindow.show(this);
        }
    }

    private void initPopup(){
        popupWindow = new SharePopupWindow(this, new SharePopupWindow.ClickCallback() {
            @Override
            public void clickSina() {
                share(SHARE_MEDIA.SINA);
            }

            @Override
            public void clickWechat() {
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
            }

            @Override
            public void clickQzone() {
                share(SHARE_MEDIA.QZONE);
            }

            @Override
            public void clickQQ() {
                share(SHARE_MEDIA.QQ);
            }

            @Override
            public void clickWeixin() {
                share(SHARE_MEDIA.WEIXIN);
            }
        });
        isPopupInited =true;
    }

    /**
     * Text is the last finished page's title (empty if none), the link is common_url including any
     * added "a" parameter, and the title is always the fixed app name.
     */
    private void share(SHARE_MEDIA platform){
        ShareAction shareAction = new ShareAction(this);
        shareAction.setPlatform(platform);
        shareAction.setCallback(umShareListener);
        shareAction.withText(share_content != null ? share_content : "");
        shareAction.withTargetUrl(common_url);

        shareAction.withTitle("机场免税购");

        UMImage shareMedia = new UMImage(this, BitmapFactory.decodeResource(this.getResources(),R.drawable.share));
        shareAction.withMedia(shareMedia);
        shareAction.share();
    }

    /**
     * Passed to every share. The callbacks are empty, so share results are not acted on.
     */
    UMShareListener umShareListener =new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {

        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {

        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {

        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // Pairs with onPause so MobclickAgent tracks this screen's visible time.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
    /**
     * Loads every requested URL in the same view and returns true, so links never leave the app's
     * WebView.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after each page load, so share text follows the page currently shown, including
            // pages reached by links or redirects.
            share_content = view.getTitle();
        }
    }
    /**
     * Only defers to the default behaviour. The share title comes from onPageFinished instead.
     */
    private class MyWebViewChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
