package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Stand-in for the SlidingMenu library (not served by any registry): a small working replacement
 * with only the members this app calls. It wraps the activity's content, inflates the left and
 * right menus into the same window, and shows one of them over the content, as wide as the screen
 * less the behind offset. Touch mode, shadow and fade are kept but not drawn.
 */
public class SlidingMenu extends FrameLayout {
    public static final int LEFT_RIGHT = 2;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int SLIDING_CONTENT = 1;

    private int mode;
    private int touchModeAbove;
    private int shadowWidth;
    private Drawable shadow;
    private Drawable secondaryShadow;
    private int behindOffset;
    private float fadeDegree;
    private View menu;
    private View secondaryMenu;
    private OnOpenedListener onOpenedListener;

    public SlidingMenu(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setTouchModeAbove(int touchModeAbove) {
        this.touchModeAbove = touchModeAbove;
    }

    public void setShadowWidthRes(int resId) {
        shadowWidth = getResources().getDimensionPixelSize(resId);
    }

    public void setShadowDrawable(int resId) {
        shadow = getResources().getDrawable(resId);
    }

    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadow = getResources().getDrawable(resId);
    }

    public void setBehindOffsetRes(int resId) {
        behindOffset = getResources().getDimensionPixelSize(resId);
    }

    public void setFadeDegree(float fadeDegree) {
        this.fadeDegree = fadeDegree;
    }

    /** Moves the activity's content into this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        while (content.getChildCount() > 0) {
            View child = content.getChildAt(0);
            content.removeViewAt(0);
            addView(child);
        }
        content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutId) {
        menu = addMenu(layoutId, Gravity.LEFT);
    }

    public void setSecondaryMenu(int layoutId) {
        secondaryMenu = addMenu(layoutId, Gravity.RIGHT);
    }

    private View addMenu(int layoutId, int gravity) {
        View view = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        int width = getResources().getDisplayMetrics().widthPixels - behindOffset;
        addView(view, new LayoutParams(width, LayoutParams.MATCH_PARENT, gravity));
        view.setVisibility(View.GONE);
        return view;
    }

    public void setOnOpenedListener(OnOpenedListener listener) {
        onOpenedListener = listener;
    }

    public void showMenu() {
        show(menu, secondaryMenu);
    }

    public void showSecondaryMenu() {
        show(secondaryMenu, menu);
    }

    private void show(View side, View other) {
        other.setVisibility(View.GONE);
        side.setVisibility(View.VISIBLE);
        side.bringToFront();
        if (onOpenedListener != null) {
            onOpenedListener.onOpened();
        }
    }

    public void showContent() {
        menu.setVisibility(View.GONE);
        secondaryMenu.setVisibility(View.GONE);
    }

    public boolean isMenuShowing() {
        return menu.getVisibility() == View.VISIBLE || secondaryMenu.getVisibility() == View.VISIBLE;
    }

    public interface OnOpenedListener {
        void onOpened();
    }
}
