/*
 * Hosts one WebViewFragment inside the brand_detail layout and has it show the page named by the
 * "common_url" intent extra. The fragment's url field is set before the add transaction is
 * committed, so it is in place when the fragment first runs. The up button finishes the activity,
 * and resume and pause are reported to MobclickAgent.
 */
package luo.yd.paritydroid.activity;

import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.umeng.analytics.MobclickAgent;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.fragments.WebViewFragment;

/**
 * 通用的网页界面，"common_url"由WebViewFragment加载
 */
public class CommonWebAct extends AppCompatActivity {
    //从第三个tab（我的关注）进来的，登录之后直接关闭
    public boolean is_from_3_tab = false;

    private WebViewFragment __webFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.brand_detail);
        // Defaults to false when the caller did not put the extra.
        is_from_3_tab = getIntent().getBooleanExtra("is_from_3_tab", false);

        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        __webFragment = new WebViewFragment();
        // If the extra is absent, url stays null and what happens next is left to WebViewFragment.
        __webFragment.url = getIntent().getStringExtra("common_url");
        fragmentTransaction.add(R.id.brand_detail_content_area, __webFragment);
        fragmentTransaction.commit();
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
}
