/*
 * Full category list. On the first view creation it fetches Define.PATH_CATEGORY as JSON with Ion.
 * It parses the result into CateFirstBean and shows top-level categories as groups and their
 * children as rows in an ExpandableListView through RightCategoryListAdapter. Tapping a child
 * opens CategoryDetailAct with that child's id. The parsed data, adapter and click listener are
 * kept in fields, so when the view is rebuilt while this fragment instance lives on, the new list
 * reuses them without another request.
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
import android.widget.ExpandableListView;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.activity.CategoryDetailAct;
import luo.yd.paritydroid.adapters.RightCategoryListAdapter;
import luo.yd.paritydroid.models.Category.CateFirstBean;
import luo.yd.paritydroid.models.Define;

/**
 * 全部分类
 */
public class RightCategoryFragment extends Fragment {
    private View __baseView;
    private Context __context;
    private ExpandableListView __listView;
    /**
     * Parsed category tree; it stays null until a fetch succeeds, and its null state decides
     * whether onCreateView fetches.
     */
    private CateFirstBean __data;
    private RightCategoryListAdapter __adapter;
    /**
     * Kept in a field because the listener is created inside the network callback and must be
     * attached again to every rebuilt list.
     */
    private ExpandableListView.OnChildClickListener __childClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        __context = getActivity();
        __baseView = inflater.inflate(R.layout.left_drawer_fragment, null);
        __listView = (ExpandableListView) __baseView.findViewById(R.id.left_list);
        // If the view is rebuilt before the first request finishes, __data is still null, so a
        // second request is started as well.
        if (__data == null) {
            Ion.with(__context).load(Define.PATH_CATEGORY).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                                                                                                                                             @Override
                                                                                                                                             public void onCompleted(Exception e, JsonObject result) {
                                                                                                                                                 // On an error the result is null and the list stays
                                                                                                                                                 // empty with no click handling; the next view
                                                                                                                                                 // creation retries.
                                                                                                                                                 if (result != null) {
                                                                                                                                                     __data = CateFirstBean.analyzeCategoryData(result.toString());
                                                                                                                                                     __adapter = new RightCategoryListAdapter(__context, __data);
                                                                                                                                                     // The callback uses the __listView field at the time
                                                                                                                                                     // it runs, so the adapter goes to the latest
                                                                                                                                                     // inflated list.
                                                                                                                                                     __listView.setAdapter(__adapter);
                                                                                                                                                     __adapter.notifyDataSetChanged();
                                                                                                                                                     __listView.setOnChildClickListener(__childClickListener = new ExpandableListView.OnChildClickListener() {
                                                                                                                                                         @Override
                                                                                                                                                         public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                                                                                                                                                             Intent itt = new Intent(getActivity(), CategoryDetailAct.class);
                                                                                                                                                             // Group and child positions index the parsed tree.
                                                                                                                                                             // For example, group 0 and child 3 open the fourth
                                                                                                                                                             // child of the first top-level category, using that
                                                                                                                                                             // child's getId().
                                                                                                                                                             itt.putExtra("categoryId", __data.getObjects().get(groupPosition).getChildren().get(childPosition).getId());
                                                                                                                                                             getActivity().startActivity(itt);
                                                                                                                                                             return false;
                                                                                                                                                         }
                                                                                                                                                     });
                                                                                                                                                 }
                                                                                                                                             }
                                                                                                                                         }
            );

        } else {
            //界面重建时数据已经有了，直接给新的列表
            __listView.setAdapter(__adapter);
            // Here the listener is attached again, so a rebuilt list keeps the same tap behavior
            // without any network call.
            __listView.setOnChildClickListener(__childClickListener);
        }
        return __baseView;
    }
}
