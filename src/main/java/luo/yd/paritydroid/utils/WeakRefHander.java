/*
 * Handler that forwards messages to a Handler.Callback held only by a weak reference. Once the
 * callback has been collected, arriving messages are dropped.
 */
package luo.yd.paritydroid.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用回调的Handler，不会让Activity泄露
 */
public class WeakRefHander extends Handler {
    private final WeakReference<Handler.Callback> mCallback;

    public WeakRefHander(Handler.Callback callback) {
        // The main looper is used whichever thread constructs this, so callbacks run on the UI
        // thread.
        super(Looper.getMainLooper());
        mCallback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        Handler.Callback callback = mCallback.get();
        if (callback != null) {
            callback.handleMessage(msg);
        }
    }

    //延时发出消息
    public void start(int what, long delayMillis) {
        // The delay is measured from now, and calling start twice with the same what queues two
        // separate messages.
        sendEmptyMessageDelayed(what, delayMillis);
    }
}
