/*
 * Shows a full-screen, focusable share sheet that slides in from the bottom of the activity's root
 * view and slides out on any tap. One shared listener handles every button. It starts the exit and
 * schedules dismissal, then reports the chosen share target through ClickCallback. Cancel and
 * background taps only close the sheet.
 */
package luo.yd.paritydroid.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.utils.AnimationUtils;
import luo.yd.paritydroid.utils.CommonUtils;

/**
 * 分享弹出窗口.
 */
public class SharePopupWindow extends PopupWindow {

	/**
	 * May be null; then any tap only closes the sheet.
	 */
	private ClickCallback clickCallback;
	private View inflateView;

	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Dismissal waits 450 ms after the exit animation starts, while the callback below
			// fires right away, before the window is gone.
			inflateView.startAnimation(AnimationUtils.createTranslationOutAnimation());
			((ViewGroup) inflateView.getParent()).removeView(inflateView);
			inflateView.postDelayed(new Runnable() {
				@Override
				public void run() {
					SharePopupWindow.this.dismiss();
				}
			}, 450);

			if(clickCallback == null) {
				return;
			}

			// cancel and background have no case here, so they close the sheet without calling the
			// callback.
			switch (v.getId()) {
				case R.id.weixin :
					clickCallback.clickWeixin();
					break;
				case R.id.wechat :
					clickCallback.clickWechat();
					break;
				case R.id.sina :
					clickCallback.clickSina();
					break;
				case R.id.qq :
					clickCallback.clickQQ();
					break;
				case R.id.qzone:
					clickCallback.clickQzone();
					break;
			}
		}
	};

	public SharePopupWindow(Context context, ClickCallback clickCallback) {
		super(context);
		this.clickCallback = clickCallback;

		inflateView = LayoutInflater.from(context).inflate(R.layout.share_popup_window, null);
		setContentView(inflateView);
		setWidth(WindowManager.LayoutParams.FILL_PARENT);
		setHeight(WindowManager.LayoutParams.FILL_PARENT);
		setFocusable(true);
		// The full-screen popup draws no backdrop of its own.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		inflateView.findViewById(R.id.cancel).setOnClickListener(onClickListener);
		inflateView.findViewById(R.id.background).setOnClickListener(onClickListener);

		inflateView.findViewById(R.id.sina).setOnClickListener(onClickListener);
		inflateView.findViewById(R.id.wechat).setOnClickListener(onClickListener);
		inflateView.findViewById(R.id.qzone).setOnClickListener(onClickListener);
		inflateView.findViewById(R.id.qq).setOnClickListener(onClickListener);
		inflateView.findViewById(R.id.weixin).setOnClickListener(onClickListener);
	}



	/**
	 * The slide-in animation is started on the content view before the window is shown, and the
	 * window is anchored at bottom-center with no offset.
	 */
	public void show(Activity activity) {
		inflateView.startAnimation(AnimationUtils.createTranslationInAnimation());
		showAtLocation(CommonUtils.getRootView(activity), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	public static interface ActionCallback {
		public void execute();
	}

	public static interface ClickCallback {
		public void clickWeixin();
		public void clickWechat();
		public void clickSina();
		public void clickQQ();
		public void clickQzone();
	}


}
