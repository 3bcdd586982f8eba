/*
 * Home tab: shows a start page in a WebView and keeps only index-type links inside it. Every
 * followed link is checked with Define.checkURLTYPE. Index links load in place, URLUnlogin links
 * are dropped, and any other link opens CommonWebAct with the address in the "common_url" extra.
 */
package luo.yd.paritydroid.fragments;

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
import luo.yd.paritydroid.models.Define;

/**
 * Home fragment || 首页
 */
public class HomeFG extends WebViewFragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        __context = getActivity();
        __baseView = inflater.inflate(R.layout.web_view_fragment, null);
        __webView = (WebView) __baseView.findViewById(R.id.frag_web_view);
        __webView.setWebViewClient(new HomeFG.MyWebViewClient());
        __webView.setWebChromeClient(new HomeFG.MyWebViewChromeClient());
        WebSettings settings = __webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // url and the __context, __baseView and __webView fields come from WebViewFragment, so the
        // start address is set by that parent class rather than here.
        __webView.loadUrl(url);
        return __baseView;
    }

    private class MyWebViewClient extends WebViewClient {
        /**
         * Unlike the attention tab, this client never opens the login screen, and only URLIndex
         * pages stay in this WebView.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("load current url ==>", url);

            Define.URLEnum type = Define.checkURLTYPE(url);

            if (type == Define.URLEnum.URLIndex) {
                view.loadUrl(url);
            } else if (type == Define.URLEnum.URLUnlogin) {
                // login pages are ignored here
            } else {
                Intent itt = new Intent(getActivity(), CommonWebAct.class);
                itt.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                itt.putExtra("common_url", url);
                getActivity().startActivity(itt);
            }
            // Returning true stops the WebView from also loading the link on its own after the
            // branch above has handled it.
            return true;

        }
    }

    private class MyWebViewChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

}
