/*
 * Builds the slide-in and slide-out animations for a bottom popup. Each is a 400 ms vertical
 * translate measured in multiples of the view's own height.
 */
package luo.yd.paritydroid.utils;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

/**
 * 分享弹窗从底部滑入、滑出
 */
public class AnimationUtils {
    private static final long DURATION = 400;

    public static Animation createTranslationInAnimation() {
        return translate(1, 0);
    }

    public static Animation createTranslationOutAnimation() {
        return translate(0, 1);
    }

    /**
     * 1 to 0 starts one full height below the view's place and ends in place, and 0 to 1 is the
     * reverse. setFillAfter keeps the end position once the animation stops.
     */
    private static Animation translate(float fromY, float toY) {
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(DURATION);
        animation.setFillAfter(true);
        return animation;
    }
}
