package luo.yd.paritydroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import luo.yd.paritydroid.activity.EntranceActivity;
import luo.yd.paritydroid.activity.MyActivity;
import luo.yd.paritydroid.models.Airport.AirPortSectionBean;

import static org.robolectric.Shadows.shadowOf;

/**
 * README的启动命令：启动商店服务器，在Robolectric里从启动页打开主界面，打印屏幕上的内容
 */
public class StartApp extends ShopTestCase {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(EntranceActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        System.out.println("启动页打开: " + next.getComponent().getShortClassName());
        Activity main = Robolectric.buildActivity(MyActivity.class, next).setup().get();
        System.out.println("正在显示: " + main.getClass().getSimpleName() + " 「" + main.getTitle() + "」");
        RadioGroup tabs = (RadioGroup) main.findViewById(R.id.main_tabs);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            System.out.println("tab: " + tab.getText() + (tab.getId() == tabs.getCheckedRadioButtonId() ? " (选中)" : ""));
        }
        final ExpandableListView left = (ExpandableListView) main.findViewById(R.id.left_list);
        waitFor(() -> left.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = left.getExpandableListAdapter();
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            AirPortSectionBean group = (AirPortSectionBean) adapter.getGroup(i);
            System.out.println("左侧抽屉: " + group.getName() + " (" + group.getAirports().size() + " 个机场)");
        }
    }
}
