/*
 * Runs a keyword article search screen that pages results into a list and shows hot and history
 * keyword grids while the query is empty. The shared query string searchContent is written by the
 * text watcher, the clear button and the keyword taps. It is read by doSearch, which posts the
 * query and hands parsed articles to getDataSuccess. Page 1 resets the list and records the query
 * in history. Later pages are requested by NextPageControl through requestNextPageData. The
 * right-hand label's text also acts as its mode: "搜索" runs a search, anything else closes the
 * activity.
 */
package com.evterio.news.page.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.RippleApi;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.KeyboardUtils;
import com.evterio.base.utils.SearchHistoryUtils;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;
import com.evterio.news.model.ArticleInfo;
import com.evterio.news.model.ArticleInfoModel;
import com.evterio.news.model.Model;
import com.evterio.news.model.SearchResult;
import com.evterio.news.network.Api;
import com.evterio.news.page.list.CommonListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchNewFragment extends Fragment implements NextPageControl.Listener {

    private EditText editText;
    private TextView searchText;
    private StateFrameLayout stateFrameLayout;
    private ImageView clear;
    private RecyclerView recyclerView;
    private HFRecyclerControl hfRecyclerControl;
    private NextPageControl nextPageControl;
    /**
     * Trimmed current query; null until arguments or typing set it, and "" after the clear button.
     */
    private String searchContent=null;
    /**
     * Sent to the server as "pageNum", so each request asks for up to 10 articles.
     */
    private static final int pageSize=10;
    private CommonListAdapter adapter;

    private LinearLayoutCompat hotSearchLayout;
    private TextView hotSearchTv;
    private RecyclerView hotSearchRecyclerView;
    private LinearLayoutCompat historySearchLayout;
    private TextView historySearchTv;
    private RecyclerView historySearchRecyclerView;
    private List<String> historySearchList;
    private List<String> hotSearchList;
    private SearchContentAdapter searchContentAdapter;
    private SearchContentAdapter historySearchContentAdapter;

    /**
     * The initial query travels in the arguments bundle under "content" so onCreateView can read
     * it back.
     */
    public static SearchNewFragment getInstance(String content){
        SearchNewFragment searchFragment = new SearchNewFragment();
        Bundle bundle=new Bundle();
        bundle.putString("content",content);
        searchFragment.setArguments(bundle);
        return searchFragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initViews runs before the arguments are read because the branch below touches editText,
        // searchText and clear.
        View rootView=inflater.inflate(R.layout.fehome_fragment_new_search_layout,container,false);
        initViews(rootView);
        searchContent = getArguments().getString("content",null);
        // A passed query only becomes the hint, not the text, so no text-change event fires;
        // searchContent still holds it, so tapping "搜索" searches it at once.
        if(searchContent!=null && !TextUtils.isEmpty(searchContent)){
            editText.setHint(searchContent);
            searchText.setText("搜索");
            clear.setVisibility(View.VISIBLE);
        }
        // The watcher is attached last, after the setup above has already changed views.
        addListener();
        return rootView;
    }

    private void addListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Whitespace-only input trims to "", so it is treated like an empty box and brings
                // back the keyword panels.
                searchContent=editText.getText().toString().trim();
                if(!TextUtils.isEmpty(searchContent)){
                    searchText.setText("搜索");
                    clear.setVisibility(View.VISIBLE);
                }else {
                    // With an empty query the label switches to "取消", which makes the next label
                    // tap close the activity.
                    searchText.setText("取消");
                    clear.setVisibility(View.GONE);
                    stateFrameLayout.hideStateView();
                    recyclerView.setVisibility(View.GONE);
                    hotSearchLayout.setVisibility(View.VISIBLE);
                    historySearchLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        searchText.setOnClickListener(v -> {
            // The label text is compared instead of a separate flag. A "搜索" label with an empty
            // query still falls through to finish().
            if("搜索".equals(searchText.getText().toString()) && !TextUtils.isEmpty(searchContent)){
                KeyboardUtils.hideSoftKeyboard(getActivity());
                doSearch(1);
            }else {
                getActivity().finish();
            }
        });
        // The listener returns true for every action id, so all IME actions are consumed even
        // though only search does anything.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            switch (actionId){
                case EditorInfo.IME_ACTION_SEARCH:
                    //点击软键盘的搜索按钮，点击之后，执行的内容
                    if(TextUtils.isEmpty(searchContent)){
                        ToastUtils.show("请输入搜索内容");
                    }else {
                        doSearch(1);
                    }
                    break;
            }
            return true;
        });
        // The retry tap on the error or empty view always restarts from page 1.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                doSearch(1);
            }
        });
        clear.setOnClickListener(v -> {
            stateFrameLayout.hideStateView();
            recyclerView.setVisibility(View.GONE);
            // searchContent is cleared before setText so it is empty even if the watcher order
            // differs; the hint is also wiped so a query passed in at creation is not shown again.
            searchContent="";
            editText.setText("");
            editText.setHint("");
            searchText.setText("取消");
            hotSearchLayout.setVisibility(View.VISIBLE);
            historySearchLayout.setVisibility(View.VISIBLE);
        });
    }

    /**
     * Focuses the field and asks the window to show the keyboard when the screen opens; called
     * once from initViews.
     */
    private void showSoftInputFromWindow(EditText editText) {
        editText.requestFocus();
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

    }
    // 更新历史搜索数据
    private void updateHistoryData(){
        // The query is saved first and the list read back, so the grid shows the store's own
        // ordering and de-duplication. An empty list leaves the old entries on screen.
        SearchHistoryUtils.saveSearchHistory("SEARCH_HISTORY_DATA",searchContent);
        List<String> historyList=SearchHistoryUtils.getSearchHistory("SEARCH_HISTORY_DATA");
        if(historyList.size()>0){
            historySearchList.clear();
            historySearchList.addAll(historyList);
            historySearchContentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * currentPage is 1-based; 1 means a fresh search and any higher value comes from the pager.
     */
    private void doSearch(int currentPage){
        if (currentPage==1){
            // A fresh search shows the loading view, empties the old results, records history and
            // hides both keyword panels before the request goes out.
            stateFrameLayout.showLoadingDataView();
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
            updateHistoryData();
            hotSearchLayout.setVisibility(View.GONE);
            historySearchLayout.setVisibility(View.GONE);
        }
        String url= Api.search();
        Map<String,String> params=new HashMap<>();
        params.put("keywords",searchContent);
        params.put("currentPage",String.valueOf(currentPage));
        params.put("pageNum",String.valueOf(pageSize));
        // The request always includes a fixed "isCompanyGroup" flag next to the query and paging
        // values.
        params.put("isCompanyGroup","yes");
        DefaultHttpManager.getInstance().callForStringData(1, url, params, new DefaultHttpCallback<String>() {
            @Override
            public void onResponseError(Throwable throwable) {
                Log.e("TAG","search error :"+throwable.getMessage());
                throwable.printStackTrace();
                // Only a failed first page switches to the error view; a failed later page only
                // logs, leaving the shown results in place.
                if(currentPage==1){
                    stateFrameLayout.showErrorDataView();
                }
            }

            @Override
            public void handleResponse(String response) {
                // Any parsed reply first hides the loading state, so a later page never covers
                // results already on screen.
                stateFrameLayout.hideStateView();
                SearchResult searchResult= JSON.parseObject(response,SearchResult.class);
                Log.d("SearchFragment","搜索内容"+response);
                if(searchResult!=null){
                    // A code of 0 counts as success; any other code, or a body that parses to
                    // null, is treated like a network error for page 1.
                    if(searchResult.getCode()==0){
                        recyclerView.setVisibility(View.VISIBLE);
                        getDataSuccess(searchResult,currentPage);
                    }else {
                        if(currentPage==1){
                            stateFrameLayout.showErrorDataView();
                        }
                    }
                }else {
                    if(currentPage==1){
                        stateFrameLayout.showErrorDataView();
                    }
                }
            }
        });
    }
    private void getDataSuccess(SearchResult searchResult,int currentPage){
        // The keyboard is hidden here as well, because searches started from the IME action or a
        // keyword tap never hide it on their own.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        List<Model> models=new ArrayList<>();
        ArticleInfoModel articleInfoModel=searchResult.getData();
        if(articleInfoModel!=null && articleInfoModel.getResults()!=null){
            List<ArticleInfo> articles=articleInfoModel.getResults();
            // An empty page 1 shows the empty view. An empty later page reports a count of zero
            // to the pager.
            if(articles.size()==0){
                if(currentPage==1){
                    stateFrameLayout.showEmptyDataView();
                    stateFrameLayout.setTvContent(getString(R.string.no_content));
                }else {
                    // Reporting zero items lets the pager treat an empty later page as the end of
                    // results, without touching the list shown.
                    nextPageControl.parsePageData(0,currentPage);
                }
                return;
            }
            // Page 1 clears the list again here, in case anything was added while the request was
            // in flight.
            if(currentPage==1){
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
            }
            for(ArticleInfo articleInfo:articles){
                Model model=new Model();
                // Articles with content type "official" get source "6", all others "1". The value
                // is set on both the wrapper model and the article so either can be read later.
                if("official".equals(articleInfo.getContentType())){
                    model.setSrc("6");
                    articleInfo.setSrc("6");
                }else {
                    model.setSrc("1");
                    articleInfo.setSrc("1");
                }
                // Every search row uses view type 5 in CommonListAdapter.
                model.setType(5);
                model.setArticleModel(articleInfo);
                models.add(model);
            }
            // The pager gets this page's item count before the adapter receives this page's
            // models; for example 10 articles on page 2 report (10, 2).
            nextPageControl.parsePageData(articles.size(),currentPage);
            adapter.setModels(models);
            adapter.notifyDataSetChanged();
        }else {
            // A missing data object or result list is handled like an empty page.
            if(currentPage==1){
                adapter.getModels().clear();
                stateFrameLayout.showEmptyDataView();
                stateFrameLayout.setTvContent(getString(R.string.no_content));
            }else {
                nextPageControl.parsePageData(0,currentPage);
            }
        }
    }

    private void initViews(View rootView) {
        editText=rootView.findViewById(R.id.editText);
        searchText=rootView.findViewById(R.id.searchText);
        stateFrameLayout=rootView.findViewById(R.id.search_state_view);
        clear=rootView.findViewById(R.id.clear);
        clear.setVisibility(View.GONE);
        recyclerView=rootView.findViewById(R.id.recyclerView);
        // The results list uses a vertical linear layout and is wrapped by HFRecyclerControl,
        // whose footer NextPageControl is linked to for paging.
        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new CommonListAdapter();
        recyclerView.setAdapter(adapter);
        hfRecyclerControl=new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView,adapter);
        nextPageControl=new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        // This fragment is the pager's listener, so scrolling to the end calls
        // requestNextPageData.
        nextPageControl.setListener(this);
        showSoftInputFromWindow(editText);
        hotSearchLayout=rootView.findViewById(R.id.hotSearch_layout);
        historySearchLayout=rootView.findViewById(R.id.historySearch_layout);
        hotSearchTv=rootView.findViewById(R.id.hotSearch_tv);
        hotSearchRecyclerView=rootView.findViewById(R.id.hotSearch_recycler);
        // Both keyword grids use two columns and the same item layout; each adapter is backed by a
        // list that later code changes in place.
        hotSearchRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        historySearchTv=rootView.findViewById(R.id.historySearch_tv);
        historySearchRecyclerView=rootView.findViewById(R.id.historySearch_recycler);
        historySearchRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(),2));
        historySearchList=new ArrayList<>();
        hotSearchList=new ArrayList<>();
        searchContentAdapter=new SearchContentAdapter(R.layout.search_content_item_layout,hotSearchList);
        historySearchContentAdapter=new SearchContentAdapter(R.layout.search_content_item_layout,historySearchList);
        hotSearchRecyclerView.setAdapter(searchContentAdapter);
        historySearchRecyclerView.setAdapter(historySearchContentAdapter);
        // The hot list is null-checked, while the history list below is used directly, so
        // getSearchHistory must not return null.
        List<String> hotList= RippleApi.getInstance().getHotSearchList();
        if(hotList!=null && hotList.size()>0){
            hotSearchList.addAll(hotList);
            searchContentAdapter.notifyDataSetChanged();
        }
        List<String> historyList=SearchHistoryUtils.getSearchHistory("SEARCH_HISTORY_DATA");
        if(historyList.size()>0){
            historySearchList.addAll(historyList);
            historySearchContentAdapter.notifyDataSetChanged();
        }
        // History and hot taps share one flow: set the text with the cursor at the end, which runs
        // the watcher and shows "搜索", then search page 1 at once.
        historySearchContentAdapter.setOnItemClickListener((adapter1, view, position) -> {
            String content=historySearchList.get(position);
            searchContent=content;
            editText.setText(content);
            editText.setSelection(content.length());  //将光标移至文字末尾
            doSearch(1);
        });
        searchContentAdapter.setOnItemClickListener((adapter1, view, position) -> {
            String content=hotSearchList.get(position);
            searchContent=content;
            editText.setText(content);
            editText.setSelection(content.length());  //将光标移至文字末尾
            doSearch(1);
        });
    }

    @Override
    public void requestNextPageData(int nextPage) {
        doSearch(nextPage);
    }
}
