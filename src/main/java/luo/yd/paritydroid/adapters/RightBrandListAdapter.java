/*
 * Shows a flat brand list in which each row has a name and a prefix label. The label is visible
 * only on the first row of a run of equal prefixes, which gives letter groups without separate
 * header rows. getPositionForSection finds the first row whose prefix starts with a given letter,
 * for jumping to that group.
 */
package luo.yd.paritydroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.models.Brand.BrandBean;
import luo.yd.paritydroid.models.Brand.BrandContainerBean;

public class RightBrandListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<BrandBean> mDatas;

	public RightBrandListAdapter(Context context, BrandContainerBean bean) {
		this.mInflater = LayoutInflater.from(context);
		this.mContext = context;
		mDatas = bean.getObjects();
	}

	@Override
	public int getCount() {
		return mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.right_frag_brand_item,
					parent, false);
			viewHolder = new ViewHolder();
			viewHolder.__tvName = (TextView) convertView
					.findViewById(R.id.r_f_b_i_tv);
			viewHolder.__letterName = (TextView) convertView
					.findViewById(R.id.section_tv);
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.__tvName.setText(mDatas.get(position).getName());
		viewHolder.__letterName.setText(mDatas.get(position).getPrefix());

		// Visibility is set in every branch because recycled rows keep their old setting. Example:
		// prefixes A, A, B show the label on rows 0 and 2 and hide it on row 1. Groups form only
		// if the list is already ordered by prefix.
		if (position == 0) {
			viewHolder.__letterName.setVisibility(View.VISIBLE);
		} else {
			if (mDatas.get(position).getPrefix()
					.equals(mDatas.get(position - 1).getPrefix()))
				viewHolder.__letterName.setVisibility(View.GONE);
			else
				viewHolder.__letterName.setVisibility(View.VISIBLE);
		}

		return convertView;

	}

	private final class ViewHolder {
		TextView __tvName;
		TextView __letterName;
	}

	/**
	 * section is compared as a character code with the uppercased first character of each prefix.
	 * The linear scan returns the first match, or -1. Example: prefixes "a", "b" and section 'B'
	 * give 1. An empty prefix makes charAt(0) throw StringIndexOutOfBoundsException.
	 */
	public int getPositionForSection(int section) {
		for (int i = 0; i < getCount(); i++) {
			String sortStr = mDatas.get(i).getPrefix();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}

		return -1;
	}
}
