/*
 * Hosts a search box above a member-list fragment for one circle. launch passes the circle id as
 * an extra, and onCreate either reuses the restored fragment in the container or adds a new one
 * built with that id. Pressing the keyboard's search action trims the input and hands it to the
 * fragment's doSearch. Empty input shows a toast and refocuses the field instead of searching. The
 * clear icon only empties the text field and leaves the listed results as they are.
 */
package com.evterio.usercenter.functions.subpage.searchmember;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evterio.base.ui.BaseActivity;
import com.evterio.base.utils.ToastUtils;
import com.evterio.usercenter.R;

//搜索成员列表
public class SearchMembersActivity extends BaseActivity{
    private EditText editview;
    private ImageView clear;

    private SearchMembersListFragment searchMembersListFragment;

    public static void launch(Context context, String circleId){
        Intent intent = new Intent(context, SearchMembersActivity.class);
        intent.putExtra("circleId", circleId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uc_activity_searchmembers_layout);

        // With no intent the id falls back to an empty string, but getStringExtra can still return
        // null when the extra is absent.
        String circleId = getIntent() != null ? getIntent().getStringExtra("circleId") : "";

        initViews();
        // The fragment must be found or attached here, because doSearch calls straight into it.
        if (savedInstanceState != null) {
            // After recreation the framework restores the fragment by itself, so it is looked up
            // by container id rather than added a second time.
            searchMembersListFragment = (SearchMembersListFragment) getSupportFragmentManager().findFragmentById(R.id.container);
        }
        if (searchMembersListFragment == null) {
            searchMembersListFragment = SearchMembersListFragment.newInstance(circleId);
            // commitAllowingStateLoss lets the add go through even if the activity's state has
            // already been saved.
            getSupportFragmentManager().beginTransaction().add(R.id.container, searchMembersListFragment).commitAllowingStateLoss();
        }
    }

    private void initViews(){
        setTitle("邀请成员");
        editview = findViewById(R.id.editview);
        clear = findViewById(R.id.clear);
        editview.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action starts a query; other editor actions such as done are
                // ignored here.
                if(actionId== EditorInfo.IME_ACTION_SEARCH){
                    doSearch();
                }
                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editview.setText("");
            }
        });
    }

    private void doSearch(){
        // Trimming makes input of only spaces count as empty, so "   " becomes "" and is rejected
        // below.
        String keyword = editview.getText().toString().trim();
        if(TextUtils.isEmpty(keyword)){
            ToastUtils.show("请输入搜索内容");
            editview.requestFocus();
            return;
        }
        searchMembersListFragment.doSearch(keyword);
    }
}
