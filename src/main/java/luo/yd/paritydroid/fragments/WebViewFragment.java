/*
 * Hosts a WebView page in the main screen. onCreateView picks an action-bar title from the prefix
 * of the public url field, or uses pub_title when it is set, then configures the WebView and loads
 * the page. MyWebViewClient then routes each navigation: it loads it in place, lets the WebView
 * load it, finishes the activity or starts a CommonWebAct. url and pub_title must be assigned
 * before the view is created, because they are read there and by the helper checks. onPageFinished
 * keeps share_title and share_url in step with the last page, and reload swaps the page later.
 */
package luo.yd.paritydroid.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.HashMap;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.activity.CommonWebAct;
import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.utils.CommonUtils;

/**
 * 全局的主界面WebView
 */
public class WebViewFragment extends Fragment {

    //网页路径
    public String url;
    /**
     * When non-empty, replaces the title chosen from the url prefix.
     */
    public String pub_title;
    //webView
    protected WebView __webView;
    protected View __baseView;
    protected Context __context;
    /**
     * Title and address of the last page that finished loading, written in onPageFinished; both
     * stay null until a page completes.
     */
    public String share_title;
    public String share_url;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        __context = getActivity();
        __baseView = inflater.inflate(R.layout.web_view_fragment,null);
        String title = "";
        // With a null or empty url the bare layout is returned and __webView is never assigned,
        // and reload relies on that assignment.
        if(url !=null && url.length() > 0){
            //获得title
            if(url.startsWith(Define.PATH_WEB_AIRPORT)){
                title = "机场详情";
            }else if(url.startsWith(Define.PATH_WEB_BRAND)){
                title = "品牌详情";
            }else if(url.startsWith(Define.PATH_WEB_CATEGORY)){
                title = "分类详情";
            }else if(url.startsWith(Define.PATH_WEB_PRODUCT)){
                title = "产品详情";
                //拼上聚焦的id
                String id_match = CommonUtils.airportFocusedIds(getActivity());
                HashMap<String,String> params = new HashMap<>();
                params.put("a",id_match);
                url = CommonUtils.urlAddParams(url,params);
            }else if(url.startsWith(Define.PATH_WEB_REGISTER)){
                title = "注册";
            }else if(url.startsWith(Define.PATH_WEB_UNLOGIN) || url.startsWith(Define.PATH_WEB_UNLOGIN2)){
                title = "登录";
            }else{
                title = "详情";
            }
            if(pub_title != null && pub_title.length() > 0 ){
                title = pub_title;
            }
            ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(title);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(false);
            ((AppCompatActivity) getActivity()).getSupportActionBar().setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.bg_titlebar));

            //webView
            __webView = (WebView) __baseView.findViewById(R.id.frag_web_view);
            __webView.setWebViewClient(new MyWebViewClient());
            __webView.setWebChromeClient(new MyWebViewChromeClient());
            __webView.getSettings().setJavaScriptEnabled(true);
            __webView.getSettings().setDomStorageEnabled(true);
            // 8 * 1024 * 1024 = 8,388,608 bytes of application cache, stored under the app cache
            // directory set next.
            __webView.getSettings().setAppCacheMaxSize(8 * 1024 * 1024);
            String appCachePath = getActivity().getApplicationContext().getCacheDir().getAbsolutePath();
            __webView.getSettings().setAppCachePath(appCachePath);
            __webView.getSettings().setAllowFileAccess(true);
            __webView.getSettings().setAppCacheEnabled(true);
            String ua = __webView.getSettings().getUserAgentString();
            // The app marker is appended directly to the stock agent string, with no separating
            // space.
            __webView.getSettings().setUserAgentString(ua + "AIRPORT/" + CommonUtils.getAppVersionName(getActivity()));
            //如果是从关注过来的，不在这里加载网页
            if( ! isAttention()){
                __webView.loadUrl(url);
            }
        }
        return __baseView;
    }

    /**
     * Returning true means the fragment handled the navigation itself, and false lets the WebView
     * load it normally. The tests run in a fixed order, so a URL matching several of them takes
     * the first branch.
     */
    private class MyWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e("load current url ==>",url);
            if(url != null){
                //从第三个tab到未登录，需要进入common这个回调界面
                if(isUnLogin(url)){
                    if(isAttention()){
                        Intent intent = new Intent(getActivity(),CommonWebAct.class);
                        intent.putExtra("common_url",url);
                        intent.putExtra("is_from_3_tab",true);
                        getActivity().startActivityForResult(intent,1000);
                        getActivity().overridePendingTransition(R.anim.push_up_in,R.anim.push_up_out);
                    }else{
                        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("登录");
                        view.loadUrl(url);
                    }
                    return true;
                }else if(isLoginAction(url)){
                    //在MyActivity里登录，加载网页并设置结果
                    if(getRunningActivityName().contains("MyActivity")){
                        view.loadUrl(url);
                        getActivity().setResult(Activity.RESULT_OK);
                    }else{
                        //如果是从第三个tab进来，登录之后，自动finish当前界面即可
                        if(getActivity() instanceof CommonWebAct && ((CommonWebAct) getActivity()).is_from_3_tab){
                            getActivity().finish();
                        }else{
                            //其他地方处理
                            view.loadUrl(url);
                        }
                    }
                    return true;
                }else if(isCurrentRegisterWeb()){
                    //注册后关闭当前界面
                    getActivity().finish();
                    // isCurrentRegisterWeb tests the fragment's own url, not the requested one.
                    // While a register page is shown, every navigation that passes the login
                    // checks finishes the activity, even one to another host.
                    return true;
                }else if(isLogout(url)){
                    //标记为未登录，并加载退出的网页
                    CommonUtils.setIsLogin(false,getActivity());
                    // The stored login flag is cleared before the logout page is requested.
                    view.loadUrl(url);
                    return true;
                }else if(isOtherHost(url)){
                    //交给webView自己加载
                    return false;
                }else if(isUnloginHolder(url)){
                    //未登录的Holder，交给webView自己加载
                    return false;
                }else if(isCoupon(url)){//点击领取优惠券
                    view.loadUrl(url);
                    return true;
                }else if(isHome(url)){//返回首页
                    view.loadUrl(url);
                    return true;
                }else{
                    // Any remaining same-host address opens in a new CommonWebAct, and this page
                    // stays where it is.
                    Intent intent = new Intent(getActivity(),CommonWebAct.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("common_url",url);
                    getActivity().startActivity(intent);
                    return true;
                }
            }else{
                // A null address gets the default WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, url);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // view.getTitle() is read after the superclass call, when the finished page's title is
            // available.
            share_title = view.getTitle();
            share_url = url;
        }
    }

    private class MyWebViewChromeClient extends WebChromeClient{
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }
    }

    /**
     * ".../accounts/login/" matches through the trailing slash, but a bare ".../accounts/login"
     * does not; ".../accounts/login?next=/x" matches through PATH_WEB_UNLOGIN2.
     */
    private boolean isUnLogin(String url){
        return url.startsWith(Define.PATH_WEB_UNLOGIN) || url.startsWith(Define.PATH_WEB_UNLOGIN2)||
                url.startsWith(Define.PATH_WEB_LOGIN + "/");
    }

    private boolean isOtherHost(String url){
        // This is a plain string-prefix test, so the same host reached over http or with different
        // casing counts as another host.
        return !url.startsWith(Define.PATH_BASE);
    }

    private boolean isUnloginHolder(String url){
        return url.startsWith(Define.PATH_WEB_UNLOGIN_HOLDER);
    }

    private boolean isLoginAction(String url){
        // Matches anywhere in the string, including the query of an address on another host,
        // because this test runs before isOtherHost.
        return url.contains("action=login");
    }

    private boolean isCurrentRegisterWeb(){
        return url.startsWith(Define.PATH_WEB_REGISTER);
    }

    private boolean isLogout(String url){
        return url.contains("action=logout") || url.contains("accounts/logout");
    }

    private boolean isCoupon(String url){
        return url.startsWith(Define.PATH_WEB_COUPON);
    }

    private boolean isAttention(){
        return url.startsWith(Define.PATH_WEB_ATTENTION);
    }

    private boolean isHome(String url){
        // Exact equality, so ".../index?x=1" is not home and falls through to the new-CommonWebAct
        // branch.
        return url.equals(Define.PATH_WEB_INDEX);
    }

    private String getRunningActivityName(){
        // Object.toString gives "package.Class@hash", so
        // "luo.yd.paritydroid.activity.MyActivity@1a2b" becomes "MyActivity".
        String contextString = getActivity().toString();
        return contextString.substring(contextString.lastIndexOf(".")+1, contextString.indexOf("@"));
    }

    /**
     * A null argument reloads url. Otherwise the given address loads only when logged in, and the
     * unlogin holder page loads in its place when not.
     */
    public void reload(String u){
        if(u == null){
            __webView.loadUrl(url);
        }else{
            if(CommonUtils.isLogin(getActivity())){
                __webView.loadUrl(u);
            }else{
                __webView.loadUrl(Define.PATH_WEB_UNLOGIN_HOLDER);
            }
        }
    }
}
