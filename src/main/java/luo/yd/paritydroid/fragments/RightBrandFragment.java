/*
 * Brand list with an alphabet side bar. onCreateView inflates the layout, then findView, init and
 * initData run in that order. The first load fetches Define.PATH_BRAND with Ion and parses it into
 * BrandContainerBean. It puts copies of the hot brands at the front under a shared prefix, then
 * fills the ListView through RightBrandListAdapter. Touching a letter on the SideBar scrolls to
 * that letter's first position, and tapping a row opens BrandDetailAct with the brand's id. The
 * data, adapter and item listener are kept in fields so a rebuilt view reuses them without
 * fetching again.
 */
package luo.yd.paritydroid.fragments;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import java.util.ArrayList;
import java.util.List;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.activity.BrandDetailAct;
import luo.yd.paritydroid.adapters.RightBrandListAdapter;
import luo.yd.paritydroid.models.Brand.BrandBean;
import luo.yd.paritydroid.models.Brand.BrandContainerBean;
import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.view.SideBar;

/**
 * 品牌列表
 */
public class RightBrandFragment extends Fragment {
    private View __baseView;
    private View __searchView;
    private Context __context;

    private SideBar __sidebar;
    private TextView __dialog;
    private ListView __listView;

    /**
     * The parsed brands, including the hot-brand copies added at the front; row positions in the
     * ListView index straight into getObjects().
     */
    private BrandContainerBean data;
    private RightBrandListAdapter adapter;
    /**
     * Kept so a rebuilt ListView can reuse the same tap handling.
     */
    private AdapterView.OnItemClickListener itemClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        __context = getActivity();
        __baseView = inflater.inflate(R.layout.right_frag_brand, null);
        __searchView = inflater.inflate(R.layout.common_search_layout, null);

        // findView must run first, since init and initData use the views it finds.
        findView();
        init();
        initData();
        return __baseView;
    }

    private void findView() {
        __sidebar = (SideBar) __baseView.findViewById(R.id.sidebar);
        __dialog = (TextView) __baseView.findViewById(R.id.dialog);
        __listView = (ListView) __baseView.findViewById(R.id.r_f_b_list);

    }

    private void init() {
        // The SideBar shows the touched letter in this TextView.
        __sidebar.setTextView(__dialog);
        __sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // the list is not loaded yet
                if (adapter == null) {
                    return;
                }

                // Only the first character of the touched letter is used for the lookup; a result
                // of -1 means no section matches, so the list does not move.
                int position = adapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    __listView.setSelection(position);
                }
            }
        });
    }

    private void initData() {
        // A failed or still-unfinished fetch leaves data null, so the next view creation sends
        // another request.
        if (data == null) {
            Ion
                    .with(getActivity())
                    .load(Define.PATH_BRAND).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                                                                                                                      @Override
                                                                                                                      public void onCompleted(Exception e, JsonObject result) {
                                                                                                                          if (result != null) {
                                                                                                                              RightBrandFragment.this.data = BrandContainerBean
                                                                                                                                      .analyzeData(result.toString());

                                                                                                                              // The hot copies go in at index 0, ahead of every
                                                                                                                              // parsed brand. For example, 50 brands with 3 marked
                                                                                                                              // hot become 53 rows: rows 0 to 2 are the copies and
                                                                                                                              // row 3 is the first original brand. With no hot
                                                                                                                              // brands an empty list is added and nothing changes.
                                                                                                                              RightBrandFragment.this.data.getObjects().addAll(0, constructHotBrand(RightBrandFragment.this.data));
                                                                                                                              adapter = new RightBrandListAdapter(getActivity(),
                                                                                                                                      RightBrandFragment.this.data);
                                                                                                                              __listView.setAdapter(adapter);
                                                                                                                              adapter.notifyDataSetChanged();

                                                                                                                              __listView.setOnItemClickListener(itemClickListener = new AdapterView.OnItemClickListener() {
                                                                                                                                  @Override
                                                                                                                                  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                                                                                                                      Intent itt = new Intent(getActivity(), BrandDetailAct.class);
                                                                                                                                      // Tapping a hot copy or its original gives the same
                                                                                                                                      // id, because the copy keeps the original's id.
                                                                                                                                      itt.putExtra("brandId", RightBrandFragment.this.data.getObjects().get(position).getId());
                                                                                                                                      getActivity().startActivity(itt);
                                                                                                                                  }
                                                                                                                              });

                                                                                                                          }
                                                                                                                      }
                                                                                                                  }
                    );

        } else {
            //界面重建时数据已经有了，直接给新的列表
            __listView.setAdapter(adapter);
            __listView.setOnItemClickListener(itemClickListener);
        }
    }

    /**
     * Returns a new list with one copy of each brand whose isHot() is true, kept in the order of
     * the source list; the source list is not changed.
     */
    private List<BrandBean> constructHotBrand(BrandContainerBean _data) {
        List<BrandBean> result = new ArrayList<>();

        for (BrandBean obj : _data.getObjects()) {
            if (obj.isHot()) {
                // New objects are built instead of reusing the originals, so setting the prefix on
                // the copy leaves each original brand's own prefix unchanged.
                BrandBean tmp_obj = new BrandBean();
                tmp_obj.setPrefix("热门品牌");
                tmp_obj.setName(obj.getName());
                tmp_obj.setBrief(obj.getBrief());
                tmp_obj.setEn_name(obj.getEn_name());
                tmp_obj.setHot(obj.isHot());
                tmp_obj.setImage(obj.getImage());
                tmp_obj.setResource_uri(obj.getResource_uri());
                tmp_obj.setStatus(obj.isStatus());
                tmp_obj.setCacheKey(obj.getCacheKey());
                tmp_obj.setId(obj.getId());

                result.add(tmp_obj);
            }
        }
        return result;
    }

    private BrandContainerBean sortBrandData(BrandContainerBean _data) {
        BrandContainerBean data = _data;

        for (BrandBean b : _data.getObjects()) {

        }

        return data;
    }
}
