/*
 * Presents search results as an expandable list with three fixed groups, taken in the constructor
 * from the bean's brand, category and airport result sets. Each group's children are that set's
 * matches, shown by name. Group rows get a fixed label picked by index, and both row kinds use the
 * platform's single-text expandable item layout.
 */
package luo.yd.paritydroid.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import luo.yd.paritydroid.models.Search.SeachItemsBean;
import luo.yd.paritydroid.models.Search.SearchBean;

/**
 *
 * 搜索适配
 *
 */
public class SearchExpandableListAdapter extends BaseExpandableListAdapter {

	private SearchBean data;
	private LayoutInflater mInflater;
	private List<SeachItemsBean> datas;

	public SearchExpandableListAdapter(Context context, SearchBean bean) {
		this.data = bean;
		mInflater = LayoutInflater.from(context);
		datas = new ArrayList<SeachItemsBean>();
		// The order of these adds is the group index: 0 brands, 1 categories, 2 airports. The
		// labels in getGroupView follow the same order.
		datas.add(bean.getBrands());
		datas.add(bean.getCategories());
		datas.add(bean.getAirports());
	}

	@Override
	public int getGroupCount() {
		// Must match the three entries added to datas; a larger count would make getChildrenCount
		// index past the list.
		return 3;
	}

	@Override
	public int getChildrenCount(int i) {
		return datas.get(i).getMatches().size();
	}

	@Override
	public Object getGroup(int i) {
		// No group object is exposed; getGroup returns null for every index.
		return null;
	}

	@Override
	public Object getChild(int i, int i2) {
		return datas.get(i).getMatches().get(i2);
	}

	@Override
	public long getGroupId(int i) {
		return i;
	}

	@Override
	public long getChildId(int i, int i2) {
		return i2;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
		GroupViewHolder holder;

		if (view == null) {
			holder = new GroupViewHolder();
			// Size and padding are set only when inflating, and recycled views keep them.
			// setPadding takes pixels and setTextSize(float) takes sp.
			view = mInflater.inflate(
					android.R.layout.simple_expandable_list_item_1, null);
			holder.text = (TextView) view.findViewById(android.R.id.text1);
			holder.text.setTextSize(16);
			holder.text.setPadding(70, 16, 0, 16);
			view.setTag(holder);
		} else {
			holder = (GroupViewHolder) view.getTag();
		}
		// Only indexes 0 to 2 reach here, since getGroupCount limits groups to three.
		String groupString = "";
		if (i == 0) {
			groupString = "品牌";
		} else if (i == 1) {
			groupString = "分类";
		} else if (i == 2) {
			groupString = "机场";
		}
		holder.text.setText(groupString);
		return view;
	}

	@Override
	public View getChildView(int i, int childPosition, boolean b, View view,
			ViewGroup viewGroup) {
		ChildViewHolder holder;
		if (view == null) {
			holder = new ChildViewHolder();
			view = mInflater.inflate(
					android.R.layout.simple_expandable_list_item_1, null);
			holder.text = (TextView) view.findViewById(android.R.id.text1);
			// Gray child text sets children apart from the default-colored group labels.
			holder.text.setTextColor(Color.GRAY);
			holder.text.setPadding(70, 16, 0, 16);
			holder.text.setTextSize(16);
			view.setTag(holder);
		} else {
			holder = (ChildViewHolder) view.getTag();
		}

		holder.text.setText(datas.get(i).getMatches().get(childPosition)
				.getName());
		return view;
	}

	@Override
	public boolean isChildSelectable(int i, int i2) {
		return true;
	}

	class GroupViewHolder {
		TextView text;
	}

	class ChildViewHolder {
		TextView text;
	}

}
