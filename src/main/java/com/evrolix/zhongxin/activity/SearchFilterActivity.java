/*
 * Lists the options of the ChooseItemData passed as extra, with dividers, entering with
 * push_bottom_in and leaving with push_bottom_out. setChoice stores the picked string on that same
 * object and finishes with RESULT_OK, so the caller's callback receives it. A touch outside or
 * onCancel finishes without storing a choice.
 */
package com.evrolix.zhongxin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.adapter.SearchFilterAdapter;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.intent.ChooseItemData;
import com.evrolix.zhongxin.view.DividerDecoration;

public class SearchFilterActivity extends BaseStatusActivity {
    private ChooseItemData filterOptions;
    private RecyclerView filterList;
    private SearchFilterAdapter filterAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search_filter;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceData) {
        // The caller's options; setChoice later writes the pick back into this object.
        filterOptions = (ChooseItemData) getExtraData();
        setTranslucentStatusBar();
        setFinishOnTouchOutside(true);
    }

    @Override
    public void afterLayout() {
        overridePendingTransition(R.anim.push_bottom_in, 0);
    }

    @Override
    public void onFinish() {
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    public void setChoice(String choice) {
        // Sends back the same object it was given, now holding the choice, which SearchActivity
        // routes by its item count.
        filterOptions.setChoose(choice);
        finishWithResult(RESULT_OK, filterOptions);
    }

    public void onCancel(View view) {
        finish();
    }

    @Override
    protected void initViews() {
        filterList = (RecyclerView) findViewById(R.id.search_filter_rv_list);
        filterAdapter = new SearchFilterAdapter(this, filterOptions.getItems());
        filterList.setLayoutManager(new LinearLayoutManager(getBaseContext()));
        filterList.addItemDecoration(new DividerDecoration(1));
        filterList.setAdapter(filterAdapter);
    }

    @Override
    protected void initListeners() {

    }
}
