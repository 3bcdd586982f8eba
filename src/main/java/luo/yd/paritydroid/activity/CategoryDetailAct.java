/*
 * Shows a category page in a WebViewFragment, addressed by the category base path plus the id from
 * the intent. It reuses the brand_detail layout and its container. A share menu item opens a
 * lazily built SharePopupWindow. The chosen platform goes to share(), which reads title and link
 * from the fragment attached in onCreate. Umeng analytics sessions are opened and closed in
 * onResume and onPause.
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

public class CategoryDetailAct extends AppCompatActivity{

    /**
     * Base path. The id string is concatenated directly onto it.
     */
    public String url=Define.PATH_WEB_CATEGORY;
    private SharePopupWindow popupWindow;
    /**
     * Set once initPopup has built the popup. The popup is then reused for every later click.
     */
    private boolean isPopupInited = false;
    /**
     * Created in onCreate. share() dereferences it, relying on onCreate having run first.
     */
    private WebViewFragment __webFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the brand_detail layout, so the fragment container below is
        // brand_detail_content_area.
        setContentView(R.layout.brand_detail);
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        __webFragment = new WebViewFragment();

        // A missing "categoryId" extra defaults to 0. For example, id 0 yields the base path
        // followed by "0".
        int id = getIntent().getIntExtra("categoryId", 0);

        String trail = String.valueOf(id);
        __webFragment.url=url+trail;
        fragmentTransaction.add(R.id.brand_detail_content_area, __webFragment);
        fragmentTransaction.commit();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity and returns true. The share item opens the popup and falls
        // through to super's return value.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        if (item.getItemId() == R.id.action_share) {
            clickBtnRight();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.share_menu, menu);
        return true;
    }

    /**
     * Builds the popup on the first call only, then shows it on every call.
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
     * Creates one ShareAction per click. Text and link come from the fragment's share fields, with
     * empty strings standing in for null, and the image is the bundled share picture.
     */
    private void share(SHARE_MEDIA platform) {
        ShareAction shareAction = new ShareAction(this);
        shareAction.setPlatform(platform);

        shareAction.setCallback(umShareListener);
        shareAction.withText(__webFragment.share_title!=null?__webFragment.share_title:"");
        shareAction.withTargetUrl(__webFragment.share_url!=null?__webFragment.share_url:"");

        // Only WEIXIN_CIRCLE takes the page's share title, or the fixed title if that is null.
        // Every other platform always uses the fixed title.
        if(platform!=SHARE_MEDIA.WEIXIN_CIRCLE) {
            shareAction.withTitle("机场免税购");
        }else{
            shareAction.withTitle(__webFragment.share_title != null ? __webFragment.share_title : "机场免税购");
        }
        // The share drawable is decoded again on every share.
        UMImage shareMedia = new UMImage(this, BitmapFactory.decodeResource(this.getResources(),R.drawable.share));
        shareAction.withMedia(shareMedia);
        shareAction.share();
    }
    /**
     * Callback given to every share. All three methods are empty, so no result reaches the user.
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
        // Matching onResume/onPause calls let MobclickAgent measure time on this screen.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
