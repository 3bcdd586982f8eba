/*
 * Shows the user's followed items in a WebView. The page loaded depends on login state: the
 * attention page when logged in, otherwise a placeholder page. A custom WebViewClient handles
 * every link the page follows and sends it one of four ways, based on the URLEnum type that
 * Define.checkURLTYPE gives it: open the login screen, load it in place, ignore it, or open it in
 * CommonWebAct. reload lets other code point the same WebView at a new address once the view
 * exists.
 */
package luo.yd.paritydroid.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.activity.CommonWebAct;
import luo.yd.paritydroid.activity.LoginAct;
import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.utils.CommonUtils;

/**
 * Attention fragment || 我的关注
 */
public class AttentionFG extends Fragment {

    protected Context __context;
    protected View __baseView;
    protected WebView __webView;
    /**
     * Type of the attention page itself, set in onCreateView; link routing compares against it to
     * decide what stays inside this fragment.
     */
    Define.URLEnum urlType;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The type is computed from the attention path even when the placeholder page is loaded,
        // so in-place loading always follows the attention page's type.
        urlType = Define.checkURLTYPE(Define.PATH_WEB_ATTENTION);
        __context = getActivity();
        __baseView = inflater.inflate(R.layout.web_view_fragment, null);
        __webView = (WebView) __baseView.findViewById(R.id.frag_web_view);
        __webView.setWebViewClient(new AttentionFG.MyWebViewClient());
        __webView.setWebChromeClient(new AttentionFG.MyWebViewChromeClient());
        WebSettings settings = __webView.getSettings();
        settings.setJavaScriptEnabled(true);

        String loadUrl;
        // Login state is read only when the view is created; logging in later does not switch
        // pages unless reload is called.
        if (CommonUtils.isLogin(getActivity())) {
            loadUrl = Define.PATH_WEB_ATTENTION;
        } else {
            loadUrl = Define.PATH_WEB_UNLOGIN_HOLDER;
        }

        __webView.loadUrl(loadUrl);
        return __baseView;
    }

    /**
     * Does nothing for a null url, and needs onCreateView to have run first, since __webView is
     * only assigned there.
     */
    public void reload(String url) {
        if (url != null) {
            __webView.loadUrl(url);
        }
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Always returns true, so the WebView never follows a link by itself and each link is
         * handled by one of the branches below.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("load current url ==>", url);
            Define.URLEnum type = Define.checkURLTYPE(url);
            if (type == Define.URLEnum.URLUnlogin || type == Define.URLEnum.URLRegister) {
                // The login screen is started for a result with request code 1000, but no
                // onActivityResult in this class reacts to it.
                Intent pushLoginAct = new Intent(getActivity(), LoginAct.class);
                startActivityForResult(pushLoginAct, 1000);
            } else if (type == urlType) {
                // same page type: load it in place
                view.loadUrl(url);
            } else if (type == Define.URLEnum.URLOtherHost || type == Define.URLEnum.URLUnloginHolder) {
                // foreign hosts and placeholders are ignored
            } else {
                Intent itt = new Intent(getActivity(), CommonWebAct.class);
                itt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                itt.putExtra("common_url", url);
                getActivity().startActivity(itt);
            }
            return true;
        }
    }

    private class MyWebViewChromeClient extends WebChromeClient {

        /**
         * Only passes the title to the default handling; the title is not shown anywhere.
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }
}
