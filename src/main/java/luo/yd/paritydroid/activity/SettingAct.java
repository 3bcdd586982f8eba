/*
 * Settings screen with rows that open fixed web pages (about, contact, privacy and terms), a row
 * showing the app version, a change-password entry and a logout button. Each web row passes its
 * Define path to a shared web-view activity through the "common_url" extra. The bottom area
 * holding the account actions is shown only while CommonUtils.isLogin reports a login. Its
 * visibility is recomputed on every onResume, so it follows login changes made on other screens,
 * such as the logout in ResetAct after a password change.
 */
package luo.yd.paritydroid.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.utils.CommonUtils;

public class SettingAct extends AppCompatActivity{
    LinearLayout version_layout;
    LinearLayout company_layout;
    LinearLayout contact_layout;
    LinearLayout private_layout;
    LinearLayout declare_layout;
    LinearLayout cache_layout;
    TextView versionText ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar));

        version_layout = (LinearLayout)findViewById(R.id.s_setting_version);
        company_layout = (LinearLayout)findViewById(R.id.s_setting_about);
        contact_layout = (LinearLayout)findViewById(R.id.s_setting_contact);
        private_layout = (LinearLayout)findViewById(R.id.s_setting_pricacy);
        declare_layout = (LinearLayout)findViewById(R.id.s_setting_declaration);
        cache_layout = (LinearLayout)findViewById(R.id.s_setting_cache);
        versionText = (TextView)findViewById(R.id.version_textview);
        // The version name comes from CommonUtils.getAppVersionName and is placed after a fixed
        // label with no separator.
        versionText.setText("版本号"+ CommonUtils.getAppVersionName(this));
        version_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Each of the four web rows differs only in the Define path handed to push.
        company_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                push(Define.PATH_WEB_ABOUT);
            }
        });
        contact_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                push(Define.PATH_WEB_CONTACT);
            }
        });
        private_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                push(Define.PATH_WEB_POLICY);
            }
        });
        declare_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                push(Define.PATH_WEB_TERMS);
            }
        });
        cache_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout asks for confirmation first; choosing cancel only closes the dialog and
                // leaves the login untouched.
                AlertDialog.Builder builder = new AlertDialog.Builder(SettingAct.this);
                builder.setMessage("是否退出登录？");
                builder.setTitle("提示");
                builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // After logout the bottom area is hidden at once, then the dialog is
                        // dismissed and the screen closes. Hiding it directly means no onResume is
                        // needed to update it.
                        CommonUtils.logout(SettingAct.this);
                        findViewById(R.id.bottom).setVisibility(View.GONE);
                        dialog.dismiss();
                        finish();
                    }
                });
                builder.setNegativeButton("取消",
                        new android.content.DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                builder.create().show();
            }
        });
        // Opens the password form as a plain activity, not for a result, so the RESULT_OK it sets
        // is not read here.
        findViewById(R.id.change_psw).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingAct.this,ResetAct.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Every web row goes through this helper, so the target activity and the "common_url" extra
     * key are set in one place.
     */
    private void push(String path) {
        Intent intent = new Intent(this,CommonWebvViewActivity.class);
        intent.putExtra("common_url",path);
       startActivity(intent);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Recomputed on each resume rather than once in onCreate, so returning from a screen that
        // logged the user out hides the account actions.
        if(CommonUtils.isLogin(this)){
            findViewById(R.id.bottom).setVisibility(View.VISIBLE);
        }else{
            findViewById(R.id.bottom).setVisibility(View.GONE);
        }
        MobclickAgent.onResume(this);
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
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
