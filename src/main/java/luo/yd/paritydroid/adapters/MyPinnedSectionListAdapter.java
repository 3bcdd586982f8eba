/*
 * Flattens airport sections into one ArrayAdapter list for a view that pins header rows while
 * scrolling. Each section contributes a header item followed by one item per airport. Item.type is
 * the view type: type 1 marks a header, which is pinned and given a background color cycled by
 * section number, and type 0 marks an airport row.
 */
package luo.yd.paritydroid.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.List;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.models.Airport.AirPortBean;
import luo.yd.paritydroid.models.Airport.AirPortSectionBean;
import luo.yd.paritydroid.models.Airport.AirPortSectionContainerBean;
import luo.yd.paritydroid.models.Item;

public class MyPinnedSectionListAdapter extends ArrayAdapter<Item>
		implements PinnedSectionListView.PinnedSectionListAdapter {

	// 底色的资源数组
	private static final int[] COLORS = new int[] { R.color.green_light,
			R.color.orange_light, R.color.blue_light, R.color.red_light };

	private AirPortSectionContainerBean data;

	public MyPinnedSectionListAdapter(AirPortSectionContainerBean bean,
			Context context, int resource, int textViewResourceId) {
		super(context, resource, textViewResourceId);
		data = bean;
		generateDataset(bean);
	}

	/**
	 * Rows are appended without clearing, so a second call adds duplicates, and a null bean adds
	 * nothing. Example: section A with two airports and section B with one give rows A(section 0,
	 * list 0), a1(0,1), a2(0,2), B(1,3), b1(1,4).
	 */
	public void generateDataset(AirPortSectionContainerBean bean) {

		if (bean != null) {
			List<AirPortSectionBean> list = bean.getObjects();

			final int sectionsNumber = list.size();

			prepareSections(sectionsNumber);

			int sectionPosition = 0, listPosition = 0;
			for (int i = 0; i < sectionsNumber; i++) {
				AirPortSectionBean obj = list.get(i);

				// 类型1为分区标题，0为普通项
				Item section = new Item(1, obj.getName());
				section.sectionPosition = sectionPosition;
				section.listPosition = listPosition++;
				// The hook sees each header before it is added to the adapter.
				onSectionAdded(section, sectionPosition);
				add(section);

				List<AirPortBean> airList = obj.getAirports();
				final int itemsNumber = airList.size();
				for (int j = 0; j < itemsNumber; j++) {
					Item item = new Item(0, airList.get(j).getName());
					item.sectionPosition = sectionPosition;
					item.listPosition = listPosition++;
					add(item);
				}
				sectionPosition++;
			}
		}
	}

	// 分区准备的回调，默认不做处理
	protected void prepareSections(int sectionsNumber) {
	}

	// 添加分区标题的回调，默认不做处理
	protected void onSectionAdded(Item section, int sectionPosition) {
	}

	// 若方法的返回值为true，则在指定位置画pinned标题项
	@Override
	public boolean isItemViewTypePinned(int viewType) {
		// 只有类型为1（分区标题）的才是Pinned标题
		return viewType == 1;
	}

	// 设置文字颜色，分区标题另设底色
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setTextColor(Color.DKGRAY);
		// The tag holds the row position as a string.
		view.setTag("" + position);

		Item item = getItem(position);
		// 根据Item类型显示Item
		if (item.type == 1) {
			// Only headers get a color. A normal row never receives a recycled header view,
			// because the list recycles views per type from getItemViewType. Example: section 5
			// uses COLORS[5 % 4], the second color.
			view.setBackgroundColor(parent.getResources().getColor(
					COLORS[item.sectionPosition % COLORS.length]));
		}

		return view;
	}

	// Item类型的数目
	@Override
	public int getViewTypeCount() {
		// Must exceed every value getItemViewType returns; the types used here are 0 and 1.
		return 2;
	}

	// 获取Item类型
	@Override
	public int getItemViewType(int position) {
		return getItem(position).type;
	}

}
