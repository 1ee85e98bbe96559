/*
 * Hosts a keyword search box over a two-column short video list. onCreate reads the channel item,
 * module id and title from the intent extras, then reuses or adds a ShortVideoListFragment in
 * R.id.container. initView colors the toolbar, sets the title and attaches two listeners to the
 * search field. Typing only stores the text in the fragment and toggles the search icon, while the
 * keyboard's search action starts a first-page search through the fragment.
 */
package com.evterio.news.page.waterfall;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterio.base.business.MainColorUtils;
import com.evterio.base.business.model.ChannelItem;
import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.news.R;

@Route(path = "/news/ShortVideoActivity")
public class ShortVideoActivity extends BaseActivity {

    /**
     * Extra keys shared with the fragment: newInstance stores its arguments under the first two,
     * and the fragment's item click puts them in the bundle for the detail screen.
     */
    public static final String CHANNEL_ITEM_KEY="channelItem";
    public static final String MY_MOUDLEID="myMoudleId";
    public static final String MY_TITLE = "TITLE";

    private EditText etSearch;
    private ImageView iv_search_icon;

    private ShortVideoListFragment shortVideoListFragment;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sv_activity_list_layout);
        Bundle data = getIntent().getExtras();
        ChannelItem channelItem = data.getParcelable(CHANNEL_ITEM_KEY);
        String moudleId = data.getString(MY_MOUDLEID);
        title = data.getString(MY_TITLE);
        // The fragment is found or created before initView() because the text listeners below
        // call into shortVideoListFragment.
        if (savedInstanceState != null) {
            // After recreation the fragment manager has already restored the fragment added
            // earlier, so looking it up here keeps a second list from being stacked in the
            // container.
            shortVideoListFragment = (ShortVideoListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (shortVideoListFragment == null) {
            shortVideoListFragment = ShortVideoListFragment.newInstance(channelItem, moudleId);
            getSupportFragmentManager().beginTransaction().add(R.id.container, shortVideoListFragment).commitAllowingStateLoss();
        }
        initView();
    }

    private void initView() {
       iv_search_icon = findViewById(R.id.iv_search_icon);

        MainColorUtils.setToolbarColor(findViewById(R.id.ll_base_bg));
        // A null or empty title falls back to a fixed default string.
        setTitle(TextUtils.isEmpty(title)?"小视频":title);
        etSearch = (EditText) findViewById(R.id.editText);
        etSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {
            }

            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {

                if (TextUtils.isEmpty(s)) {
                    iv_search_icon.setVisibility(View.VISIBLE);
                } else {
                    iv_search_icon.setVisibility(View.GONE);
                }

                // Only stores the text, so no request is sent until the fragment's next
                // requestData. Clearing the field sends later refreshes back to the channel feed.
                shortVideoListFragment.setSearchKeyWords(s.toString());
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int key, KeyEvent event) {

                // Blank or whitespace-only input is rejected with a toast for any editor action,
                // before the action code is checked.
                if (TextUtils.isEmpty(etSearch.getText().toString().trim())) {
                    ToastUtils.show("请输入搜索内容");
                    return false;
                }

                //搜索功能在此处理，点击“搜索后弹出软键盘执行此处”
                if (key == EditorInfo.IME_ACTION_SEARCH) {

                    // The untrimmed text is passed on, and setKeywords resets the page to 1 and
                    // searches at once. Returning false lets the editor's default action handling
                    // continue.
                    shortVideoListFragment.setKeywords(etSearch.getText().toString());
                }
                return false;
            }
        });
    }


}
