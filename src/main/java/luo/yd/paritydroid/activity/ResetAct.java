/*
 * Shows a password-change form and submits it to the server. The submit button reads the old, new
 * and repeated password fields and checks them locally, showing a toast at the first check that
 * fails. If all checks pass, it sends a multipart form to Define.PATH_CHANGE through Ion. The JSON
 * reply decides the outcome: on success the user is logged out, the activity returns RESULT_OK and
 * closes. Session start and end are reported to Umeng analytics from onResume and onPause.
 */
package luo.yd.paritydroid.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.umeng.analytics.MobclickAgent;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ResetAct extends AppCompatActivity {
    EditText oldEt ;
    EditText newEt ;
    EditText repeatEt;
    Button submit ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset);
        getSupportActionBar().setTitle("找回密码");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar));

         oldEt = (EditText) findViewById(R.id.oled_psw_edittext);
         newEt = (EditText) findViewById(R.id.new_psw_edittext);
         repeatEt = (EditText) findViewById(R.id.repeatpsw_edittext);
         submit = (Button)findViewById(R.id.change);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldps = oldEt.getText().toString();
                String newps = newEt.getText().toString();
                String repeatps =repeatEt.getText().toString();
                // Checks run in a fixed order and stop at the first failure, so each tap shows at
                // most one toast: empty fields first, then new versus repeat, then length. The
                // text is not trimmed, so a field holding only spaces counts as filled.
                if(oldps.isEmpty()||newps.isEmpty()||repeatps.isEmpty()){
                    Toast.makeText(ResetAct.this,"请填写完整",Toast.LENGTH_SHORT).show();
                }else{
                    if(!newps.equals(repeatps)){
                        Toast.makeText(ResetAct.this,"两次输入的密码不一致整",Toast.LENGTH_SHORT).show();
                    }else {
                        // The length rule itself is inside CommonUtils.passLengthOK; the toast
                        // only describes it, so a change to one needs a matching change to the
                        // other.
                        if(!CommonUtils.passLengthOK(newps)){
                            Toast.makeText(ResetAct.this,"密码长度要在6位到10位之间",Toast.LENGTH_SHORT).show();
                        }else{

                                                    // new_password2 is filled from newps rather than
                                                    // repeatps; the two are equal here because of the
                                                    // mismatch check above. Each tap that passes the
                                                    // checks starts a separate request.
                                                    Ion.with(ResetAct.this).load(Define.PATH_CHANGE).setMultipartParameter("old_password",oldps).setMultipartParameter("new_password1",newps).setMultipartParameter("new_password2",newps).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                                                                    @Override
                                                                    public void onCompleted(Exception e, JsonObject result) {
                                                                            // A null result means the request or its JSON
                                                                            // parsing failed, with the cause in e; that case
                                                                            // shows no message at all.
                                                                            if(result!=null){
                                                                                try {
                                                                                    // The Gson object is turned back into text and
                                                                                    // parsed again with org.json so getBoolean can be
                                                                                    // used. A missing or non-boolean success key throws
                                                                                    // JSONException and goes to the catch below.
                                                                                    JSONObject json = new JSONObject(result.toString());
                                                                                    if(json.getBoolean("success")){
                                                                                        Toast.makeText(ResetAct.this,"密码修改成功，请重新登录",Toast.LENGTH_SHORT).show();
                                                                                        // Logout runs before setResult and finish, so the
                                                                                        // stored login is already cleared when the caller
                                                                                        // receives RESULT_OK.
                                                                                        CommonUtils.logout(ResetAct.this);
                                                                                        setResult(RESULT_OK);
                                                                                        finish();
                                                                                    }else {
                                                                                        // Any reply whose success is false gets this one
                                                                                        // generic message; other fields in the reply are not
                                                                                        // read.
                                                                                        Toast.makeText(ResetAct.this,"请按要求修改密码",Toast.LENGTH_SHORT).show();
                                                                                    }
                                                                                } catch (JSONException e1) {
                                                                                    // A malformed reply is only logged, so the user sees
                                                                                    // no feedback and stays on the form.
                                                                                    e1.printStackTrace();
                                                                                }

                                                                          }
                                                                    }
                                                                });
                        }
                    }
                }
            }
        });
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
        // The home (up) button finishes the activity; super still runs and its return value is
        // passed back unchanged.
        return super.onOptionsItemSelected(item);
    }
    @Override
    public void onResume() {
        super.onResume();
        // This call and the matching MobclickAgent.onPause call must stay paired for Umeng to time
        // the page visit.
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
