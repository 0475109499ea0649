/*
 * Shows a sort-option panel built from the AnalyzeFilterData passed in as extra data, laid out in
 * a three-column grid with the incoming sort position preselected. A single click listener serves
 * the reset, background and confirm views, and only confirming copies the adapter's selection back
 * into filterData and returns it. initViews depends on filterData from initData, because the
 * adapter is built from its sorts.
 */
package com.evrolix.zhongxin.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.adapter.WarnFilterAdapter;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.config.FlavorResources;
import com.evrolix.zhongxin.intent.AnalyzeFilterData;
import com.evrolix.zhongxin.util.StatusBarUtils;

public class AnalyzeFilterActivity extends BaseStatusActivity {
    private View statusView;
    private RecyclerView sortList;
    private TextView resetView;
    private TextView sureView;
    private View bgView;

    private AnalyzeFilterData filterData;
    private WarnFilterAdapter sortAdapter;

    private View.OnClickListener clickListener = new View.OnClickListener(){
        @Override
        public void onClick(View view) {
            // Reset only moves the highlight back to position 0 and stays open; nothing is
            // returned until confirm is tapped.
            if(view == resetView){
                sortAdapter.setSelectedPosition(0);
                sortAdapter.notifyDataSetChanged();
            }else if(view == bgView){
                // Tapping the background closes with RESULT_OK but no data, so the caller gets no
                // filter object and the earlier sort position stays in effect.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, R.anim.out_to_right);
            }else{
                // The else branch is reached only from sureView, the one other view given this
                // listener; it writes the choice into the same filterData object it received.
                filterData.setSortPosition(sortAdapter.getSelectedPosition());
                finishWithResult(RESULT_OK, filterData);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_analyze_filter;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        filterData = (AnalyzeFilterData) getExtraData();
        setTranslucentStatusBar();
    }

    @Override
    protected void initViews() {
        statusView = findViewById(R.id.warn_filter_v_status);
        sortList = (RecyclerView) findViewById(R.id.warn_filter_rv_sort);
        resetView = (TextView) findViewById(R.id.warn_filter_tv_reset);
        sureView = (TextView) findViewById(R.id.warn_filter_tv_sure);
        bgView = findViewById(R.id.warn_filter_v_bg);

        sortAdapter = new WarnFilterAdapter(getBaseContext(), filterData.getSorts());
        sortAdapter.setSelectedPosition(filterData.getSortPosition());
        sortList.setAdapter(sortAdapter);
        sortList.setLayoutManager(new GridLayoutManager(getBaseContext(), 3));

        sureView.setOnClickListener(clickListener);
        resetView.setOnClickListener(clickListener);
        bgView.setOnClickListener(clickListener);

        // 状态栏颜色适配
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The status placeholder is sized to the status bar height so content starts below the
            // translucent bar set up in initData.
            ViewGroup.LayoutParams params = statusView.getLayoutParams();
            params.height = StatusBarUtils.getStatusBarHeight(this);
            statusView.setLayoutParams(params);
            statusView.setVisibility(View.VISIBLE);
            statusView.setBackgroundColor(FlavorResources.getThemeColor(this));
        }
    }

    @Override
    protected void initListeners() {

    }
}
