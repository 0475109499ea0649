/*
 * Shows a filter screen for the latest-data list as two three-column grids, one of time ranges and
 * one of sort orders. Each grid uses a WarnFilterAdapter that keeps its own selected position. The
 * LatestDataFilterData passed in as the extra supplies both the choices and the starting
 * selections. Reset moves only the grid selections, and a tap on the background closes without
 * writing them back. The confirm button copies both selections into the data object and returns it
 * as the result.
 */
package com.evrolix.zhongxin.activity;

import android.app.Activity;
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
import com.evrolix.zhongxin.intent.LatestDataFilterData;
import com.evrolix.zhongxin.util.StatusBarUtils;

public class LatestDataFilterActivity extends BaseStatusActivity {
    private LatestDataFilterData filterData;
    private View bgView, statusBarView;
    private TextView resetView, sureView;
    private RecyclerView timeRecycler, sortRecycler;
    private WarnFilterAdapter timeAdapter, sortAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_latest_data_filter;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // initViews builds both adapters from this object, so the extra must be present and
        // initData must run before initViews.
        filterData = (LatestDataFilterData) getExtraData();
        setTranslucentStatusBar();
    }

    @Override
    protected void initViews() {
        statusBarView = findViewById(R.id.warn_filter_v_status);
        timeRecycler = (RecyclerView) findViewById(R.id.warn_filter_rv_range);
        sortRecycler = (RecyclerView) findViewById(R.id.warn_filter_rv_sort);
        resetView = (TextView) findViewById(R.id.warn_filter_tv_reset);
        sureView = (TextView) findViewById(R.id.warn_filter_tv_sure);
        bgView = findViewById(R.id.warn_filter_v_bg);

        timeAdapter = new WarnFilterAdapter(getBaseContext(), filterData.getTimes());
        // The grids open on whatever positions the caller last stored in the data object.
        timeAdapter.setSelectedPosition(filterData.getTimePosition());
        sortAdapter = new WarnFilterAdapter(getBaseContext(), filterData.getSorts());
        sortAdapter.setSelectedPosition(filterData.getSortPosition());
        timeRecycler.setAdapter(timeAdapter);
        timeRecycler.setLayoutManager(new GridLayoutManager(getBaseContext(), 3));
        sortRecycler.setAdapter(sortAdapter);
        sortRecycler.setLayoutManager(new GridLayoutManager(getBaseContext(), 3));

        sureView.setOnClickListener(clickListener);
        resetView.setOnClickListener(clickListener);
        bgView.setOnClickListener(clickListener);

        // On KitKat and later, a placeholder view is sized to the status bar height and painted in
        // the theme colour. It fills the area left by setTranslucentStatusBar in initData.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
            statusBarView.setLayoutParams(layoutParams);
            statusBarView.setVisibility(View.VISIBLE);
            statusBarView.setBackgroundColor(FlavorResources.getThemeColor(LatestDataFilterActivity.this));
        }
    }

    @Override
    protected void initListeners() {

    }

    /**
     * This listener is registered on exactly three views in initViews, so only the confirm button
     * reaches the final else branch.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == resetView) {
                // Reset selects time position 1 and sort position 0 in the adapters only.
                // filterData stays untouched until confirm, and notifyDataSetChanged redraws the
                // grids.
                timeAdapter.setSelectedPosition(1);
                sortAdapter.setSelectedPosition(0);
                timeAdapter.notifyDataSetChanged();
                sortAdapter.notifyDataSetChanged();
            } else if (v == bgView) {
                // The result carries no filter data, so grid changes are dropped. The exit
                // animation is set after finish so that it applies to this close.
                setResult(Activity.RESULT_OK);
                finish();
                overridePendingTransition(0, R.anim.out_to_right);
            } else {
                filterData.setSortPosition(sortAdapter.getSelectedPosition());
                filterData.setTimePosition(timeAdapter.getSelectedPosition());
                finishWithResult(Activity.RESULT_OK, filterData);
            }
        }
    };
}
