/*
 * Binds airport sections to an expandable list, with section names as group rows and airport names
 * as child rows. Both are read from the container bean on every call. Rows are recycled through
 * holder objects kept in each view's tag. In left-drawer mode, group 0 gets the highlighted style
 * and each child shows a favorite toggle. Tapping the toggle edits the saved favorites, persists
 * them, puts the edited favorites section into group 0 of the same bean and refreshes the list.
 */
package luo.yd.paritydroid.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.models.Airport.AirPortBean;
import luo.yd.paritydroid.models.Airport.AirPortSectionBean;
import luo.yd.paritydroid.models.Airport.AirPortSectionContainerBean;
import luo.yd.paritydroid.utils.CommonUtils;

/**
 * 适配左侧侧拉栏列表
 */
public class LeftExpandableListAdapter extends BaseExpandableListAdapter {

	private final Context mContext;
	/**
	 * Read on every bind and mutated by the favorite click listener, which replaces its first
	 * section.
	 */
	private AirPortSectionContainerBean data;
	private LayoutInflater mInflater;
	private boolean isLeft;

	/**
	 * When isLeft is true this adapter serves the left drawer. Group 0 is highlighted and every
	 * child gets a favorite toggle. When isLeft is false the toggle icon is hidden.
	 */
	public LeftExpandableListAdapter(Context context, AirPortSectionContainerBean bean, boolean isLeft) {
		this.data = bean;
		this.mContext = context;
		mInflater = LayoutInflater.from(context);
		this.isLeft = isLeft;
	}

	@Override
	public int getGroupCount() {
		return data.getObjects().size();
	}

	@Override
	public int getChildrenCount(int i) {
		return data.getObjects().get(i).getAirports().size();
	}

	@Override
	public Object getGroup(int i) {
		return data.getObjects().get(i);
	}

	@Override
	public Object getChild(int i, int i2) {
		return data.getObjects().get(i).getAirports().get(i2);
	}

	/**
	 * Ids are plain positions, so child ids restart at 0 in every group.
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
		
		// With no recycled row, inflate and cache the subviews in a holder; otherwise reuse the
		// holder from the tag.
		if (view == null) {
			holder = new GroupViewHolder();
			view = mInflater.inflate(R.layout.left_drawer_list_group_item,
					null);
			holder.text = (TextView) view.findViewById(R.id.group_text_view);
			holder.image = (ImageView) view
					.findViewById(R.id.group_image_view);
			holder.white = view.findViewById(R.id.group_image_white_bg);
			view.setTag(holder);
		} else {
			holder = (GroupViewHolder) view.getTag();
		}

		holder.text.setText(data.getObjects().get(i).getName());
		
		// Each branch sets background visibility, arrow and text color, so a recycled row from the
		// other style is fully overwritten.
		if (isLeft && i==0) {
			holder.white.setVisibility(View.VISIBLE);
			if (b == true) {
				holder.image.setImageResource(R.drawable.arrow_red);
			} else {
				holder.image.setImageResource(R.drawable.arrow_red);
			}
			holder.text.setTextColor(Color.parseColor("#ff0061"));
			
		}else {
			holder.white.setVisibility(View.GONE);
			if (b == true) {
				holder.image.setImageResource(R.drawable.arrow_white);
			} else {
				holder.image.setImageResource(R.drawable.arrow_white);
			}
			holder.text.setTextColor(Color.WHITE);
		}
		
		return view;
	}

	@Override
	public View getChildView(final int i, final int childPosition, boolean b, View view,
			ViewGroup viewGroup) {
		ChildViewHolder holder;
		if (view == null) {
			holder = new ChildViewHolder();
			view = mInflater.inflate(R.layout.left_drawer_list_item, null);
			holder.text = (TextView) view.findViewById(R.id.left_list_item_text);
			holder.image = (ImageView) view.findViewById(R.id.left_list_item_image);
			view.setTag(holder);
		} else {
			holder = (ChildViewHolder) view.getTag();
		}
		
		final AirPortBean airPortBean = data.getObjects().get(i).getAirports().get(childPosition);
		// The favorites bean is rebuilt on every bind.
		final AirPortSectionBean bean = CommonUtils.constructFocusAirport(mContext);
		holder.text.setText(airPortBean.getName());
		if (isLeft) {
			// Reset to the unfavorited state first, because a recycled row may still show the
			// previous airport's state. The loop then marks the row only if its id is among the
			// saved favorites.
			holder.image.setSelected(false);
			holder.image.setImageResource(R.drawable.favorite);
			for (AirPortBean obj:bean.getAirports()) {
				if (obj.getId()==airPortBean.getId()) {
					holder.image.setImageResource(R.drawable.favorite_hl);
					holder.image.setSelected(true);
					break;
				}
			}
			// A final copy so the anonymous listener can capture the holder.
			final ChildViewHolder holder1 = holder;
			holder.image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The selected flag is the favorite state: after toggling, false means remove
					// and true means add. Example: an airport already in favorites binds as
					// selected. A tap makes it unselected, so its entry is removed and the list
					// saved, and the next bind shows the plain icon.
					holder1.image.setSelected(!holder1.image.isSelected());
					if (!holder1.image.isSelected()) {
						for (AirPortBean obj:bean.getAirports()) {
							if (obj.getId()==airPortBean.getId()) {
								bean.getAirports().remove(obj);
								// Leaving right after the removal keeps the for-each from
								// advancing over the modified list, which for an ArrayList throws
								// ConcurrentModificationException.
								break;
							}
						}
					}else {
						bean.getAirports().add(airPortBean);
					}
					CommonUtils.saveAirportModel(bean, mContext);
					if (isLeft) {
						// Group 0 is overwritten with the edited favorites section, and
						// notifyDataSetChanged then rebinds every visible row against it.
						data.getObjects().remove(0);
						data.getObjects().add(0, bean);
						notifyDataSetChanged();
					}
				}
			});
		} else {
			// Without left mode the icon is hidden and no listener is attached.
			holder.image.setVisibility(View.GONE);
		}
		return view;
	}

	@Override
	public boolean isChildSelectable(int i, int i2) {
		return true;
	}

	class GroupViewHolder {
		TextView text;
		ImageView image;
		View white;
	}

	class ChildViewHolder {
		TextView text;
		ImageView image;
	}

}
