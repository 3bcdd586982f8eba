/*
 * Search screen that switches between saved search history and live autocomplete results as the
 * user types in an action-bar text field. An empty field shows a flat history list; a non-empty
 * field sends an autocomplete request for each change and shows the reply as brand, category and
 * airport groups in an expandable list. Tapping a result, or submitting free text with the
 * keyboard's search action, opens a detail or web page. Before opening, the item is added to the
 * persisted history model, which is saved through CommonUtils. Each saved item keeps a type code
 * or URL so a later tap on it in history opens the same page.
 */
package luo.yd.paritydroid.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.joanzapata.android.BaseAdapterHelper;
import com.joanzapata.android.QuickAdapter;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.umeng.analytics.MobclickAgent;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import luo.yd.paritydroid.R;
import luo.yd.paritydroid.adapters.SearchExpandableListAdapter;
import luo.yd.paritydroid.models.Define;
import luo.yd.paritydroid.models.Search.SearchBean;
import luo.yd.paritydroid.models.Search.SearchItemBean;
import luo.yd.paritydroid.utils.CommonUtils;
import luo.yd.paritydroid.utils.SimpleTextWatcher;

public class SearchResultAct extends AppCompatActivity {

    private ExpandableListView __listView;
    private SearchExpandableListAdapter __adapter ;
    /**
     * Latest autocomplete reply; pushToWebDetailActivity reads its groups by the positions the
     * user tapped.
     */
    private SearchBean __data ;
    /**
     * Persisted history grouped into brands, categories, airports and free texts; new picks are
     * appended here and the whole model is saved again.
     */
    private SearchBean __historyData ;
    private  ListView __historyListView ;
    /**
     * Flat history list behind the history ListView; item click positions index straight into it.
     */
    private List<SearchItemBean> __historyForHistoryListViewData ;
    private EditText editText;
    private QuickAdapter<SearchItemBean> quickAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_result);

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setCustomView(R.layout.activity_search_actionbar);
        getSupportActionBar().setTitle("");

        getSupportActionBar().setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_titlebar));
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        findViewById(R.id.search_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The flat list and quickAdapter are filled once here. Items added to __historyData later
        // in this session do not appear in the history list until the activity is created again.
        __historyForHistoryListViewData = CommonUtils.constructSearchHistoryForHistoryListView(this);
        __historyListView = (ListView)findViewById(R.id.historyListView);
        quickAdapter=  new QuickAdapter<SearchItemBean>(SearchResultAct.this,R.layout.search_history_item) {
            @Override
            protected void convert(BaseAdapterHelper helper, SearchItemBean item) {
                  helper.setText(R.id.textView,item.getName());
            }
        };
        quickAdapter.addAll(__historyForHistoryListViewData);
        __historyListView.setAdapter(quickAdapter);

        __historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position is valid for this list because quickAdapter was filled from the same
                // list in the same order.
                SearchItemBean itemBean =    __historyForHistoryListViewData.get(position);
                // A saved free-text search carries its web search URL. An empty URL does nothing,
                // and only a null URL falls through to the type switch.
                if(itemBean.getUrl()!=null){
                    if (itemBean.getUrl().length()>0){
                        Intent intent = new Intent(SearchResultAct.this,CommonWebAct.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("common_url",itemBean.getUrl());
                        startActivity(intent);
                    }
                }else{
                    // The type codes match the ones set in pushToWebDetailActivity: 1 brand, 2
                    // category, 3 airport. Any other code, including an unset one, does nothing.
                    switch (itemBean.getTypeEmu()){
                        case 1:
                        {
                            Intent intent = new Intent(SearchResultAct.this,BrandDetailAct.class);
                            intent.putExtra("brandId",itemBean.getId());
                            startActivity(intent);
                        }
                        break;
                        case 2:
                            // case 1 keeps its intent inside braces, but this declaration is in
                            // the switch's scope, so case 3 must use a different name (intent1).
                            Intent intent = new Intent(SearchResultAct.this,CategoryDetailAct.class);
                            intent.putExtra("categoryId",itemBean.getId());
                            startActivity(intent);
                            break;
                        case 3:
                            Intent intent1 = new Intent(SearchResultAct.this,AirportAct.class);
                            intent1.putExtra("airportTitle",itemBean.getName());
                            intent1.putExtra("airportId",itemBean.getId());
                            startActivity(intent1);
                            break;
                        default:

                            break;
                    }
                }

            }
        });
        // The field lives in the custom action-bar view set above, so it is looked up there rather
        // than with findViewById on the activity.
        editText = (EditText)getSupportActionBar().getCustomView().findViewById(R.id.editText);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every edit with text fires a request, so typing "abc" sends three requests, for
                // "a", "ab" and "abc". Clearing the field swaps the history list back in without
                // sending any request.
                if(s.length()>0){
                    __historyListView.setVisibility(View.GONE);
                    __listView.setVisibility(View.VISIBLE);
                    // The query is lowercased here, and searchResult compares replies against the
                    // lowercased field text, so both sides must use the same case rule.
                    String enter = s.toString().toLowerCase();
                    searchResult(enter);
                }else{
                    __historyListView.setVisibility(View.VISIBLE);
                    __listView.setVisibility(View.GONE);
                }

                super.onTextChanged(s, start, before, count);
            }
        });
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String text = v.getText().toString();
                    // Only a non-empty search action is handled; both paths return false, so the
                    // editor's default action handling is not blocked.
                    if(text!=null&&!text.isEmpty()&&text.length()>0){
                        boolean b_add = true;
                        // Free-text history is de-duplicated by exact name, so "Tea" and "tea" are
                        // stored as two entries.
                        for (SearchItemBean bean : __historyData.getTexts().getMatches()) {
                            if(bean.getName().equals(text)){
                                b_add=false;
                                break;
                            }
                        }
                         final String searchUrl = Define.PATH_WEB_SEARCH+getUTF8URLString(text);
                        SearchItemBean itemBean = new SearchItemBean();
                        itemBean.setName(text);
                        // The URL is set even when the item is not saved, because the intent below
                        // uses the same searchUrl.
                        itemBean.setUrl(searchUrl);
                        if(b_add){
                            __historyData.getTexts().getMatches().add(itemBean);
                            CommonUtils.saveHistorySearchModel(__historyData,SearchResultAct.this);
                        }
                        Intent intent = new Intent(SearchResultAct.this,CommonWebAct.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("common_url",searchUrl);
                        startActivity(intent);
                        return false;
                    }

                }
                return false;
            }
        });
        // __listView is assigned after the text watcher is attached, which works only because no
        // text change can reach the watcher before onCreate finishes.
        __listView = (ExpandableListView)findViewById(R.id.search_ex_list);
        __historyData   = CommonUtils.constructSearchHistory(this);
        // Until the first autocomplete reply arrives, the expandable list is bound to the history
        // model with every group expanded.
        __adapter = new SearchExpandableListAdapter(this,__historyData);
        __listView.setAdapter(__adapter);
        for(int i=0; i < __adapter.getGroupCount(); i++)
            __listView.expandGroup(i);

    }

    /**
     * Percent-encodes text as UTF-8 for use in a query string; for example "a b" becomes "a+b".
     * The bytes are decoded again with the platform default charset, which is UTF-8 on Android, so
     * the encoded string is unchanged. If the encoding step throws, an empty string is returned
     * and the request goes to the bare base path.
     */
    public static String getUTF8URLString(String text) {
        String urlUTF8="";
        try {
            urlUTF8 = URLEncoder.encode(new String(text.getBytes("UTF-8")),"UTF-8")  ;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return urlUTF8;
    }



    private void searchResult(final String text) {
        // The request URL is the autocomplete base path followed by the encoded text, so each
        // keystroke produces its own URL.
        Ion.with(SearchResultAct.this).load(Define.PATH_SEARCH_AUTOCOMPLETE+getUTF8URLString(text)).asJsonObject().setCallback(new FutureCallback<JsonObject>() {
            @Override
            public void onCompleted(Exception e, JsonObject result) {
                //只显示当前输入的结果，之前输入的晚到的结果不要
                if(result!=null && text.equals(editText.getText().toString().toLowerCase())){
                      // Replies can arrive out of order. One that no longer matches the field is
                      // dropped: if the reply for "a" comes back after the user has typed "ab",
                      // the check above fails and the list keeps the newer result.
                      __data =  SearchBean.analyzeSearchBeanData(result.toString());
                    // A new adapter is built for each reply instead of updating the old one, so
                    // all groups must be expanded again afterwards.
                    __adapter = new SearchExpandableListAdapter(SearchResultAct.this,__data);
                    __listView.setAdapter(__adapter);
                    for(int i=0; i < __adapter.getGroupCount(); i++)
                        __listView.expandGroup(i);
                    // The listener is replaced with each reply. It reads __data when tapped, so it
                    // always uses the reply currently on screen.
                    __listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                        @Override
                        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                            pushToWebDetailActivity(groupPosition,childPosition);
                            return false;
                        }
                    });
                }
            }
        });
    }

    /**
     * Maps the tapped group to a detail screen by position: 0 brands, 1 categories, 2 airports.
     * Any other group does nothing, so this order must match the group order of
     * SearchExpandableListAdapter. Before opening, the tapped bean is tagged with its type code
     * and added to the matching history group if that id is not already there.
     */
    private void pushToWebDetailActivity(int groupPosition,int childPosition) {
        if(groupPosition==0){
            Intent intent = new Intent(this,BrandDetailAct.class);
            intent.putExtra("brandId",__data.getBrands().getMatches().get(childPosition).getId());
                SearchItemBean bean = __data.getBrands().getMatches().get(childPosition);
                // The type code is what lets a later tap on this item in history reopen
                // BrandDetailAct (see the switch in onCreate).
                bean.setTypeEmu(1);
                boolean b_add = true;
                // History is de-duplicated by id within its own group, so the same id can still
                // appear in another group.
                for (SearchItemBean bean1 : __historyData.getBrands().getMatches()) {
                    if(bean1.getId()==bean.getId()){
                        b_add=false;
                        break;
                    }
                }
                if(b_add){
                    // The bean object from __data is stored in the history model and saved at
                    // once, so the history persists even if the detail screen is never closed
                    // normally.
                    __historyData.getBrands().getMatches().add(bean);
                    CommonUtils.saveHistorySearchModel(__historyData,SearchResultAct.this);
                }
                startActivity(intent);
        }else     if(groupPosition==1){
            // Category picks follow the same tag, de-duplicate and save steps as brands, with type
            // code 2.
            Intent intent = new Intent(this,CategoryDetailAct.class);
            intent.putExtra("categoryId",__data.getCategories().getMatches().get(childPosition).getId());
            SearchItemBean bean = __data.getCategories().getMatches().get(childPosition);
            bean.setTypeEmu(2);
            boolean b_add = true;
            for (SearchItemBean bean1 : __historyData.getCategories().getMatches()) {
                if(bean1.getId()==bean.getId()){
                    b_add=false;
                    break;
                }
            }
            if(b_add){
                __historyData.getCategories().getMatches().add(bean);
                CommonUtils.saveHistorySearchModel(__historyData,SearchResultAct.this);
            }
                  startActivity(intent);
        }else     if(groupPosition==2){
            // Airport detail also needs the display name, so both the title and the id are passed.
            Intent intent = new Intent(this,AirportAct.class);
            intent.putExtra("airportTitle",__data.getAirports().getMatches().get(childPosition).getName());
            intent.putExtra("airportId",__data.getAirports().getMatches().get(childPosition).getId());
            SearchItemBean bean = __data.getAirports().getMatches().get(childPosition);
            bean.setTypeEmu(3);
            boolean b_add = true;
            for (SearchItemBean bean1 : __historyData.getAirports().getMatches()) {
                if(bean1.getId()==bean.getId()){
                    b_add=false;
                    break;
                }
            }
            if(b_add){
                __historyData.getAirports().getMatches().add(bean);
                CommonUtils.saveHistorySearchModel(__historyData,SearchResultAct.this);
            }
                  startActivity(intent);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
