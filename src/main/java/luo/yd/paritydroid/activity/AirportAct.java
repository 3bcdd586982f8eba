/*
 * Displays one airport's details as a web page inside a WebViewFragment, and lets the user share
 * it through Umeng. onCreate builds the fragment's URL from the base path and the airport id in
 * the intent. When the caller marks itself as RightAirport, it switches to a brand sub-page
 * instead. The share menu item opens a SharePopupWindow that is built on first use and reused
 * after that. Each platform button calls share(), which reads the share title and link from the
 * fragment attached in onCreate. MobclickAgent calls are paired with onResume and onPause.
 */
package luo.yd.paritydroid.activity;

import android.app.FragmentTransaction;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.fragments.WebViewFragment;
import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.view.SharePopupWindow;

public class AirportAct extends AppCompatActivity {
    /**
     * Base path that onCreate appends the id to, with no separator added. The field is public and
     * mutable, and a null value leaves the fragment's url unset.
     */
    public String url=Define.PATH_WEB_AIRPORT;

    private SharePopupWindow popupWindow;
    /**
     * Guards initPopup so that the popup and its callback are created once and then reused on
     * every later click.
     */
    private boolean isPopupInited = false;

    /**
     * Created and attached in onCreate. share() later reads share_title and share_url from this
     * same instance.
     */
    private WebViewFragment __webFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_detail);

        getSupportActionBar().show();
        String title = getIntent().getStringExtra("airportTitle");
        // A missing extra defaults to 0, which still yields a URL ending in "0".
        int id = getIntent().getIntExtra("airportId", 0);
        // May be null. Only the exact value "RightAirport" changes the route.
        String from = getIntent().getStringExtra("airportFrom");
        getSupportActionBar().setTitle(title);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        __webFragment = new WebViewFragment();
        // 如果自定义路径不为空
        if (url != null) {
            // 则使用该路径
            __webFragment.url=url+String.valueOf(id);
            if(from!=null&&from.equals("RightAirport")){
                // RightAirport callers get base+id+"/brand" (id 12 gives base followed by
                // "12/brand"), and the fragment also gets a fixed page title.
                __webFragment.url=url+String.valueOf(id)+"/brand";
                __webFragment.pub_title ="机场品牌详情";
            }

        }
        fragmentTransaction.add(R.id.airport_detail_content_area, __webFragment);
        fragmentTransaction.commit();


    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and returns true, so super is not consulted. The share item
        // falls through to super after opening the popup.
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        } else if (item.getItemId() == R.id.action_share) {
            clickBtnRight();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    /**
     * The first click builds the popup and shows it. Later clicks only show the existing one.
     */
    private void clickBtnRight() {
        if (!isPopupInited) {
            initPopup();
            popupWindow.show(this);
        } else {
            popupWindow.show(this);
        }

    }

    private void initPopup() {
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
        isPopupInited = true;
    }

    /**
     * Builds one Umeng share. Text and link come from the fragment, falling back to empty strings
     * when they are null. The title is fixed except for WEIXIN_CIRCLE, and the image is the
     * bundled share drawable.
     */
    private void share(SHARE_MEDIA platform) {
        ShareAction shareAction = new ShareAction(this);
        shareAction.setPlatform(platform);

        shareAction.setCallback(umShareListener);
        shareAction.withText(__webFragment.share_title!=null?__webFragment.share_title:"");
        shareAction.withTargetUrl(__webFragment.share_url!=null?__webFragment.share_url:"");

        // Only WEIXIN_CIRCLE uses the page's share title, falling back to the fixed title when it
        // is null. Every other platform always gets the fixed title.
        if(platform!=SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareAction.withTitle("机场免税购");
        }else{
            shareAction.withTitle(__webFragment.share_title != null ? __webFragment.share_title : "机场免税购");
        }
        // The drawable is decoded into a new bitmap on every share call.
        UMImage shareMedia = new UMImage(this, BitmapFactory.decodeResource(this.getResources(),R.drawable.share));
        shareAction.withMedia(shareMedia);
        shareAction.share();
    }
    /**
     * Listener attached to every share. Its three callbacks have empty bodies, so success, error
     * and cancel produce no visible result.
     */
    UMShareListener umShareListener = new UMShareListener() {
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
        // The onResume/onPause pair lets MobclickAgent time this screen's session.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
