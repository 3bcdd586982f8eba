/*
 * Adapts a category tree to an expandable list, with groups and children read from the bean on
 * each call so rows reflect its current contents. Group rows show a name with an indicator icon
 * that is the same whether the group is expanded or collapsed. Child rows show only a name. Rows
 * are recycled through holder objects stored in each view's tag.
 */
package luo.yd.paritydroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.models.Category.CateFirstBean;

/**
 * 分类适配
 */
public class RightCategoryListAdapter extends BaseExpandableListAdapter {

	private Context mContext;
	/**
	 * Only the objects list and each entry's children list are read, and neither is changed here.
	 */
	private CateFirstBean data;
	private LayoutInflater mInflater;

	/**
	 * Groups are the CateSecondBean entries of bean.getObjects() and children are their CateThird
	 * entries.
	 */
	public RightCategoryListAdapter(Context context, CateFirstBean bean) {
		this.data = bean;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getGroupCount() {
		return data.getObjects().size();
	}

	@Override
	public int getChildrenCount(int i) {
		return data.getObjects().get(i).getChildren().size();
	}

	@Override
	public Object getGroup(int i) {
		return data.getObjects().get(i);
	}

	@Override
	public Object getChild(int i, int i2) {
		return data.getObjects().get(i).getChildren().get(i2);
	}

	/**
	 * Ids are positions, so child ids repeat across groups.
	 */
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

		// A null view means nothing to recycle: inflate and cache the subviews. Otherwise the tag
		// already holds them.
		if (view == null) {
			holder = new GroupViewHolder();
			view = mInflater.inflate(R.layout.right_cate_list_item_group, null);
			holder.text = (TextView) view
					.findViewById(R.id.right_cate_list_item_text);
			holder.image = (ImageView) view
					.findViewById(R.id.right_cate_list_item_image);
			view.setTag(holder);
		} else {
			holder = (GroupViewHolder) view.getTag();
		}

		holder.text.setText(data.getObjects().get(i).getName());

		// Both branches choose the same drawable, so the icon does not reflect the expanded flag.
		if (b == true) {
			holder.image.setImageResource(R.drawable.round_hint);
		} else {
			holder.image.setImageResource(R.drawable.round_hint);
		}

		return view;
	}

	@Override
	public View getChildView(int i, int childPosition, boolean b, View view,
			ViewGroup viewGroup) {
		ChildViewHolder holder;
		if (view == null) {
			holder = new ChildViewHolder();
			view = mInflater.inflate(R.layout.right_cate_list_item_child, null);
			holder.text = (TextView) view
					.findViewById(R.id.right_cate_list_item_child_text);
			view.setTag(holder);
		} else {
			holder = (ChildViewHolder) view.getTag();
		}
		// The name is looked up through the group and child positions on each bind, so a changed
		// bean shows up after the next refresh.
		holder.text.setText(data.getObjects().get(i).getChildren()
				.get(childPosition).getName());
		return view;
	}

	/**
	 * Returning true lets the list deliver child clicks to its listener.
	 */
	@Override
	public boolean isChildSelectable(int i, int i2) {
		return true;
	}

	class GroupViewHolder {
		TextView text;
		ImageView image;
	}

	class ChildViewHolder {
		TextView text;
	}

}
