/*
 * Splash screen: it shows a full-screen image, optionally replaced by an advert image from
 * LoginBackground loaded with Ion. When the handler delivers the next-activity message, it starts
 * MyActivity and finishes itself.
 */
package luo.yd.paritydroid.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.widget.ImageView;

import com.koushikdutta.ion.Ion;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.utils.ImageLoadTool;
import luo.yd.paritydroid.utils.WeakRefHander;
import luo.yd.paritydroid.view.LoginBackground;

public class EntranceActivity  extends Activity implements Handler.Callback {
    private static final int HANDLER_MESSAGE_NEXT_ACTIVITY = 1;

    public static final String  HOST_CURRENT = "http://m.shop.example/current_user";

    ImageView image;

    Uri background = null;
    WeakRefHander mWeakRefHandler;

    boolean mNeedUpdateUser = false;
    private ImageLoadTool imageLoadTool = new ImageLoadTool();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.entrance_image);
        image = (ImageView) findViewById(R.id.image);

        init();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    void init() {
        image = (ImageView) findViewById(R.id.image);
        // The wrapper receives this activity, which implements Handler.Callback, so its messages
        // end up in handleMessage.
        mWeakRefHandler = new WeakRefHander(this);
        settingBackground();
        // Passes the message code that handleMessage maps to next(), together with 1500. The
        // splash stays up until that message arrives.
        mWeakRefHandler.start(HANDLER_MESSAGE_NEXT_ACTIVITY, 1500);
    }
    private void settingBackground(){
       LoginBackground loginBackground = new LoginBackground(this);
        LoginBackground.PhotoItem photoItem = loginBackground.getAD();
        // With no advert item, the ImageView keeps whatever the layout provides.
        if (photoItem != null) {
            Ion.with(this).load(photoItem.getImage()).withBitmap().intoImageView(image);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == HANDLER_MESSAGE_NEXT_ACTIVITY) {
            next();
        }
        // Returns true for every message, marking it handled even when it is not the next-activity
        // code.
        return true;
    }

    void next() {
        Intent intent = new Intent(this, MyActivity.class);
        startActivity(intent);
        // Uses a fade transition, then finishes so that Back from MyActivity does not return to
        // the splash.
        this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        this.finish();
    }



}
