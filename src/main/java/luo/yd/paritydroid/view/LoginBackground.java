/*
 * Keeps a splash advertisement. Construction starts an Ion request for the banner list, and a
 * response with a non-empty "objects" array has its first entry's JSON stored. getAD parses
 * whatever was stored before. Because the fetch is asynchronous, getAD right after construction
 * returns the ad saved on an earlier launch, or null if none was saved.
 */
package luo.yd.paritydroid.view;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import luo.yd.paritydroid.models.Define;

/**
 * 启动页的广告：每次启动取一次banner，保存第一条，下次启动时显示
 */
public class LoginBackground {
    private static final String PREFS_NAME = "login_background";
    private static final String KEY_AD = "ad";

    private final SharedPreferences prefs;

    public LoginBackground(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        Ion.with(context).load(Define.PATH_BANNERS).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                // A failed request leaves result null. That, a missing key or an empty array
                // leaves the stored ad unchanged.
                if (result != null && result.has("objects")) {
                    JsonArray objects = result.getAsJsonArray("objects");
                    if (objects.size() > 0) {
                        prefs.edit().putString(KEY_AD, objects.get(0).toString()).commit();
                    }
                }
            }
        });
    }

    //上一次保存的广告，没有时为null
    public PhotoItem getAD() {
        String json = prefs.getString(KEY_AD, null);
        return json == null ? null : new Gson().fromJson(json, PhotoItem.class);
    }

    /**
     * Only the image key of the stored entry is read; other keys are ignored by Gson.
     */
    public static class PhotoItem {
        private String image;

        public String getImage() {
            return image;
        }
    }
}
