/*
 * Runs a keyword search and pages through the results. An EditText holds the keywords, and a text
 * button switches between search and cancel as the field fills or empties. `doSearch` sends the
 * keywords, page number, page size and a company-group flag to the search API. `getDataSuccess`
 * turns each ArticleInfo into a list Model for CommonListAdapter and reports the item count to
 * NextPageControl. When more rows are needed, NextPageControl calls `requestNextPageData`, which
 * calls `doSearch` with the next page. `initViews` must run before `addListener`, since the
 * listeners use the fields it sets.
 */
package com.evterio.news.page.search;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpCallback;
import com.evterio.base.http.retrofit.defaultimp.DefaultHttpManager;
import com.evterio.base.ui.recyclerextension.HFRecyclerControl;
import com.evterio.base.ui.recyclerextension.NextPageControl;
import com.evterio.base.ui.view.StateFrameLayout;
import com.evterio.base.utils.KeyboardUtils;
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

public class SearchFragment extends Fragment implements NextPageControl.Listener {
    /**
     * Sent as "pageNum" with every request, so each page asks for up to 10 results.
     */
    private static final int pageSize=10;
    private EditText editText;
    private TextView searchText;
    private LinearLayout initLayout;
    private StateFrameLayout stateFrameLayout;
    private RecyclerView recyclerView;
    private CommonListAdapter adapter;
    private HFRecyclerControl hfRecyclerControl;

    private NextPageControl nextPageControl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fehome_fragment_search_layout, container, false);
        initViews(view);
        addListener();
        return view;
    }

    private void addListener() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // The label is "搜索" (search) when the trimmed text is non-empty, otherwise "取消"
            // (cancel); the click handler reads this label back to choose its action.
            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(editText.getText().toString().trim())) {
                    searchText.setText("搜索");
                } else {
                    searchText.setText("取消");
                }
            }
        });

        searchText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = searchText.getText().toString();
                String searchContent = editText.getText().toString().trim();
                // Both checks are needed: for input of only spaces the label is cancel and the
                // trimmed text is empty, so the activity finishes instead of searching.
                if ("搜索".equals(text) && !TextUtils.isEmpty(searchContent)) {
                    KeyboardUtils.hideSoftKeyboard(getActivity());
                    doSearch(1);
                } else {
                    getActivity().finish();
                }
            }
        });

        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                        ToastUtils.show("请输入搜索内容");
                    } else {
                        doSearch(1);
                    }
                }
                return true;
            }
        });
        // A retry from the state view always restarts at page 1.
        stateFrameLayout.setClickLoad(new StateFrameLayout.ClickLoad() {
            @Override
            public void loadData() {
                doSearch(1);
            }
        });

    }


    /**
     * Keywords are read from the EditText on every call, so a later page uses whatever text is in
     * the field at that moment, even if it was edited after the first search.
     */
    private void doSearch(final int currentPage) {
        // The initial layout is hidden on any search, including later pages.
        initLayout.setVisibility(View.GONE);
        // Only page 1 shows the loading view and empties the list, so later pages keep earlier
        // rows visible while loading.
        if (currentPage == 1) {
            stateFrameLayout.showLoadingDataView();
            adapter.getModels().clear();
            adapter.notifyDataSetChanged();
        }
        String url = Api.search();
        String searchContent = editText.getText().toString().trim();

        Map<String, String> map = new HashMap<String, String>();
        map.put("keywords", searchContent);
        map.put("currentPage", String.valueOf(currentPage));
        map.put("pageNum", String.valueOf(pageSize));
        map.put("isCompanyGroup", "yes");
        DefaultHttpManager.getInstance().callForStringData(1, url, map, new DefaultHttpCallback<String>() {
            @Override
            public void handleResponse(String data) {
                // The state view is hidden before parsing, so the loading view disappears for
                // every response, including failed ones.
                stateFrameLayout.hideStateView();
                SearchResult result = JSON.parseObject(data, SearchResult.class);
                Log.d("SearchFragment", "搜索内容" + data);
                if (result != null) {
                    if (result.getCode() == 0) {
                        recyclerView.setVisibility(View.VISIBLE);
                        getDataSuccess(result, currentPage);
                    } else {
                        if (currentPage == 1) {
                            stateFrameLayout.showErrorDataView();
                        }
                    }
                } else {
                    if (currentPage == 1) {
                        stateFrameLayout.showErrorDataView();
                    }
                }
            }

            @Override
            public void onResponseError(Throwable exception) {
                Log.e("TAG", "search error :" + exception.getMessage());
                exception.printStackTrace();
                if (currentPage == 1) {
                    stateFrameLayout.showErrorDataView();
                }
            }
        });
    }

    /**
     * Converts one page of results into list models. An empty or missing result list shows the
     * empty view on page 1. On a later page it reports zero items to NextPageControl and leaves
     * the list as it is.
     */
    private void getDataSuccess(SearchResult result, int currentPage) {
        KeyboardUtils.hideSoftKeyboard(getActivity());
        List<Model> models = new ArrayList<Model>();
        ArticleInfoModel searchModel = result.getData();
        if (searchModel != null && searchModel.getResults() != null) {
            final List<ArticleInfo> list = searchModel.getResults();
            // An empty page 1 shows the empty view. An empty later page reports zero items
            // to NextPageControl.
            if (list.size() == 0) {
                if (currentPage == 1) {
                    stateFrameLayout.showEmptyDataView();
                    stateFrameLayout.setTvContent(getString(R.string.no_content));
                } else {
                    nextPageControl.parsePageData(0, currentPage);
                }
                return;
            }
            if (currentPage == 1) {
                adapter.getModels().clear();
                adapter.notifyDataSetChanged();
            }
            for (ArticleInfo articleInfo : list) {
                Model model = new Model();
                // Official content gets src "6" and all other content "1", set on both the model
                // and the article. For example, an item whose content type is "official" ends up
                // with src "6" on both objects.
                if ("official".equals(articleInfo.getContentType())) {
                    model.setSrc("6");
                    articleInfo.setSrc("6");
                } else {
                    model.setSrc("1");
                    articleInfo.setSrc("1");
                }
                // Every search result is given type 5, the row type CommonListAdapter uses for
                // these article models.
                model.setType(5);
                model.setArticleModel(articleInfo);
                models.add(model);
            }
            // The item count is reported before the models reach the adapter; a page of 10 on page
            // 2 reports 10 for page 2.
            nextPageControl.parsePageData(list.size(), currentPage);
            adapter.setModels(models);
            adapter.notifyDataSetChanged();
        } else {
            // With a null data object or null result list, page 1 empties the adapter's models and
            // shows the no-content message; later pages report zero items.
            if (currentPage == 1) {
                adapter.getModels().clear();
                stateFrameLayout.showEmptyDataView();
                stateFrameLayout.setTvContent(getString(R.string.no_content));
            } else {
                nextPageControl.parsePageData(0, currentPage);
            }
        }
    }

    /**
     * Looks up the views and wires the list. The adapter is set on the RecyclerView before
     * HFRecyclerControl wraps the pair. NextPageControl is then attached to the RecyclerView,
     * linked to HFRecyclerControl and given this fragment as its listener.
     */
    private void initViews(View view) {
        editText = view.findViewById(R.id.editText);
        searchText = view.findViewById(R.id.searchText);
        initLayout = view.findViewById(R.id.initLayout);
        stateFrameLayout = view.findViewById(R.id.search_state_view);
        recyclerView = view.findViewById(R.id.recyclerView);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(manager);
        adapter = new CommonListAdapter();
        recyclerView.setAdapter(adapter);


        hfRecyclerControl = new HFRecyclerControl();
        hfRecyclerControl.setAdapter(recyclerView, adapter);

        nextPageControl = new NextPageControl();
        nextPageControl.setupWithRecyclerView(recyclerView);
        nextPageControl.linkHFRecycler(hfRecyclerControl);
        nextPageControl.setListener(this);
    }

    /**
     * Called by NextPageControl with the page number to load, which doSearch uses unchanged.
     */
    @Override
    public void requestNextPageData(int pageNo) {
        doSearch(pageNo);
    }
}
