/*
 * Airport list for a side drawer. On the first view creation it fetches Define.PATH_AIRPORT as
 * JSON with Ion. It parses the result into AirPortSectionContainerBean and fills a grouped
 * ExpandableListView through LeftExpandableListAdapter. Tapping an airport opens AirportAct with
 * that airport's name and id. The parsed data, adapter and child-click listener are stored in
 * fields, so when the view is rebuilt while the fragment instance lives on, the new list reuses
 * them and no second request is made.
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
import luo.yd.paritydroid.activity.AirportAct;
import luo.yd.paritydroid.adapters.LeftExpandableListAdapter;
import luo.yd.paritydroid.models.Airport.AirPortSectionContainerBean;
import luo.yd.paritydroid.models.Define;

public class RightAirportFragment extends Fragment {
    private View __baseView;
    private Context __context;
    private ExpandableListView __listView;
    /**
     * Parsed airport sections; it stays null until a fetch succeeds and decides in onCreateView
     * whether to fetch again.
     */
    private AirPortSectionContainerBean __data;
    private LeftExpandableListAdapter __adapter;
    /**
     * Kept so a rebuilt list can get the same click handling without being reconnected to the
     * network.
     */
    private ExpandableListView.OnChildClickListener __childClickListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        __context = getActivity();
        __baseView = inflater.inflate(R.layout.left_drawer_fragment, null);
        __listView = (ExpandableListView) __baseView.findViewById(R.id.left_list);
        // A failed fetch leaves __data null, so the next view creation simply tries again.
        if (__data == null) {
            Ion.with(__context).load(Define.PATH_AIRPORT).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
                                                                                                                                  @Override
                                                                                                                                  public void onCompleted(Exception e, JsonObject result) {
                                                                                                                                      // Any error arrives with a null result, and then
                                                                                                                                      // nothing changes: the list stays empty and has no
                                                                                                                                      // click listener.
                                                                                                                                      if (result != null) {
                                                                                                                                          __data = AirPortSectionContainerBean.analyzeAirportData(result.toString());
                                                                                                                                          __adapter = new LeftExpandableListAdapter(__context, __data, false);
                                                                                                                                          // The callback reads the __listView field when it
                                                                                                                                          // runs, so it fills whichever list the most recent
                                                                                                                                          // onCreateView assigned.
                                                                                                                                          __listView.setAdapter(__adapter);
                                                                                                                                          __adapter.notifyDataSetChanged();
                                                                                                                                          __listView.setOnChildClickListener(__childClickListener = new ExpandableListView.OnChildClickListener() {
                                                                                                                                              @Override
                                                                                                                                              public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                                                                                                                                                  // Group and child positions index the parsed data
                                                                                                                                                  // directly: the group picks a section in
                                                                                                                                                  // getObjects(), the child picks an airport inside
                                                                                                                                                  // that section's getAirports().
                                                                                                                                                  pushToAirportActivity(__data, groupPosition, childPosition);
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
            __listView.setOnChildClickListener(__childClickListener);
        }
        return __baseView;
    }

    /**
     * Looks up the airport at data.getObjects().get(group).getAirports().get(child). For example,
     * group 1 and child 2 mean the third airport of the second section; its name and id are put
     * into the intent.
     */
    private void pushToAirportActivity(AirPortSectionContainerBean data, int group, int child) {
        Intent itt = new Intent(__context, AirportAct.class);
        itt.putExtra("airportTitle", data.getObjects().get(group).getAirports().get(child).getName());
        itt.putExtra("airportId", data.getObjects().get(group).getAirports().get(child).getId());
        // Tells AirportAct that the request came from this airport list.
        itt.putExtra("airportFrom", "RightAirport");
        __context.startActivity(itt);
    }
}
