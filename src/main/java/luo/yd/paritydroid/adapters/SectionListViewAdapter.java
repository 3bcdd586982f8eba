/*
 * Flattens airport sections into a single list of airport names for a list with sticky headers and
 * a fast-scroll section index. The build step fills two parallel, index-aligned lists: each row's
 * airport name and its section title. It also records the starting row of each section and the
 * first letter of that row's name. Rows and sticky headers come from the two parallel lists, while
 * the SectionIndexer methods convert between section numbers and rows using the recorded start
 * rows.
 */
package luo.yd.paritydroid.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.models.Airport.AirPortBean;
import luo.yd.paritydroid.models.Airport.AirPortSectionBean;
import luo.yd.paritydroid.models.Airport.AirPortSectionContainerBean;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class SectionListViewAdapter extends BaseAdapter implements StickyListHeadersAdapter,
        SectionIndexer {

    private AirPortSectionContainerBean data;
    /**
     * Same length as mAirports; entry k is the section title of row k, and sticky headers are
     * built from it.
     */
    private List<String> mAirports;
    private List<String> mSectionTitles;

    /**
     * Entry s is the row where section s starts; the first entry is 0 and the values never
     * decrease.
     */
    private List<Integer> mSectionIndices;
    /**
     * One character per section: the first letter of that section's first airport name, not of its
     * title.
     */
    private Character[] mSectionLetters;
    private LayoutInflater mInflater;
    private final Context mContext;

    class ViewHolder {
        TextView text;
    }
    
    class HeaderViewHolder {
        TextView text;
    }

    public SectionListViewAdapter(Context c, AirPortSectionContainerBean bean) {
        data = bean;
        mContext = c;
        mInflater = LayoutInflater.from(c);
        mAirports = new ArrayList<String>();
        mSectionTitles = new ArrayList<String>();
        mSectionIndices = new ArrayList<Integer>();

        generateDataset(bean);
    }

    /**
     * Example: sections X [a1, a2] and Y [b1] give rows [a1, a2, b1], titles [X, X, Y], start rows
     * [0, 2] and letters from a1 and b1.
     */
    private void generateDataset(AirPortSectionContainerBean bean) {
    	List<AirPortSectionBean> list = bean.getObjects();
    	int count = 0;
        for (int i=0; i<list.size(); i++) {
        	AirPortSectionBean section = list.get(i);
            // An empty section still records a start row, equal to the next section's start. If it
            // comes last, that row does not exist and the letter lookup below throws
            // IndexOutOfBoundsException.
            mSectionIndices.add(count);
            List<AirPortBean> children = section.getAirports();
        	for (int j=0; j<children.size(); j++) {
        		AirPortBean obj = children.get(j);
        		mAirports.add(obj.getName());
                mSectionTitles.add(section.getName());
                count++;
        	}
        }

        Character[] sections = new Character[mSectionIndices.size()];
        for (int i = 0; i < mSectionIndices.size(); i++) {
            sections[i] = mAirports.get(mSectionIndices.get(i)).charAt(0);
        }
        mSectionLetters = sections;
    }

    @Override
    public int getCount() {
        return mAirports.size();
    }

    @Override
    public Object getItem(int position) {
        return mAirports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.left_drawer_list_item, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.left_list_item_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.text.setText(mAirports.get(position));

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            // Headers reuse the row layout; the background is set only at inflation, so recycled
            // headers keep it.
            convertView = mInflater.inflate(R.layout.left_drawer_list_item, parent, false);
            holder.text = (TextView) convertView.findViewById(R.id.left_list_item_text);
            holder.text.setBackgroundColor(parent.getResources().getColor(R.color.orange_light));
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }

        holder.text.setText(mSectionTitles.get(position));

        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The id is the first character of the section title as a number. The sticky list merges
        // consecutive rows with equal ids under one header, so different titles that start with
        // the same character share a header. An empty title throws.
        return mSectionTitles.get(position).subSequence(0, 1).charAt(0);
    }

    @Override
    public Object[] getSections() {
        return mSectionLetters;
    }

    /**
     * Out-of-range sections are clamped. Example: start rows [0, 2]: section 5 becomes 1 and gives
     * row 2, section -1 becomes 0 and gives row 0. With no sections, 0 is returned.
     */
    @Override
    public int getPositionForSection(int section) {
        if (mSectionIndices.size() == 0) {
            return 0;
        }

        if (section >= mSectionIndices.size()) {
            section = mSectionIndices.size() - 1;
        } else if (section < 0) {
            section = 0;
        }
        return mSectionIndices.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Finds the first section starting after the position and returns the one before it.
        // Example: start rows [0, 2], position 1 stops at i = 1 and gives section 0. Position 2
        // finds no later start and falls through to the last section, 1.
        for (int i = 0; i < mSectionIndices.size(); i++) {
            if (position < mSectionIndices.get(i)) {
                return i - 1;
            }
        }
        return mSectionIndices.size() - 1;
    }
}
