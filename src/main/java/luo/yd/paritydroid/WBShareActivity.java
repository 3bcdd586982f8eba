package luo.yd.paritydroid;

import com.umeng.socialize.media.WBShareCallBackActivity;

/**
 * 微博 分享回调需要
 */

public class WBShareActivity extends WBShareCallBackActivity {

}
