/*
 * Edits a WarnFilterData in four grids of three columns each: time range, group, program and
 * state. initData takes the filter passed by the caller. initViews builds one WarnFilterAdapter
 * per grid and preselects each grid's stored position. Changing the group rebuilds the program
 * list in place: it keeps the 全部 entry and adds the chosen group's plans, or every group's plans
 * when position 0 is picked. Confirm writes the four selected positions back into the same filter
 * and returns it. Reset puts every grid back to position 0, and a tap on the background closes
 * with no filter attached.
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
import com.evrolix.zhongxin.entity.WarnGroup;
import com.evrolix.zhongxin.entity.WarnProgram;
import com.evrolix.zhongxin.intent.WarnFilterData;
import com.evrolix.zhongxin.util.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

public class WarnFilterActivity extends BaseStatusActivity {

    private TextView resetButton;
    private TextView confirmButton;
    private View bgView;
    private View statusBar;
    private RecyclerView rangeList;
    private RecyclerView groupList;
    private RecyclerView programList;
    private RecyclerView stateList;
    private WarnFilterAdapter timeAdapter;
    private WarnFilterData filter;
    /**
     * These name lists are the same objects the group and program adapters display. Clearing and
     * refilling programNames is therefore enough before notifyDataSetChanged.
     */
    private List<String> programNames = new ArrayList<>();
    private List<String> groupNames = new ArrayList<>();
    private WarnFilterAdapter groupAdapter;
    private WarnFilterAdapter programAdapter;
    private WarnFilterAdapter stateAdapter;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reset only moves each grid's selection back to 0 and redraws it. The filter object
            // is not touched until confirm is pressed.
            if (v == resetButton) {
                timeAdapter.setSelectedPosition(0);
                groupAdapter.setSelectedPosition(0);
                programAdapter.setSelectedPosition(0);
                stateAdapter.setSelectedPosition(0);

                timeAdapter.notifyDataSetChanged();
                groupAdapter.notifyDataSetChanged();
                programAdapter.notifyDataSetChanged();
                stateAdapter.notifyDataSetChanged();

            } else if (v == bgView) {
                // This is a RESULT_OK with no data, so the caller gets no filter to apply.
                setResult(RESULT_OK);
                finish();
                overridePendingTransition(0, R.anim.out_to_right);
            } else {
                // Confirm is the only other view given this listener, so this branch runs for it.
                // Positions are copied from all four adapters before the result is returned.
                filter.setGroupPosition(groupAdapter.getSelectedPosition());
                filter.setTimePosition(timeAdapter.getSelectedPosition());
                filter.setStatePosition(stateAdapter.getSelectedPosition());
                filter.setProgramPosition(programAdapter.getSelectedPosition());

                finishWithResult(RESULT_OK, filter);
            }
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_warn_filter;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The filter must have been passed by the caller, because every adapter below reads its
        // lists and positions from it.
        filter = (WarnFilterData) getExtraData();
        setTranslucentStatusBar();
    }

    @Override
    protected void initViews() {
        statusBar = findViewById(R.id.warn_filter_v_status);
        rangeList = (RecyclerView) findViewById(R.id.warn_filter_rv_range);
        groupList = (RecyclerView) findViewById(R.id.warn_filter_rv_group);
        programList = (RecyclerView) findViewById(R.id.warn_filter_rv_program);
        stateList = (RecyclerView) findViewById(R.id.warn_filter_rv_state);
        resetButton = (TextView) findViewById(R.id.warn_filter_tv_reset);
        confirmButton = (TextView) findViewById(R.id.warn_filter_tv_sure);
        bgView = findViewById(R.id.warn_filter_v_bg);

        timeAdapter = new WarnFilterAdapter(getBaseContext(), filter.getTimes());
        timeAdapter.setSelectedPosition(filter.getTimePosition());

        // programs is the list returned by the filter itself. The group listener below clears and
        // refills it, so the returned filter carries the rebuilt program list.
        final List<WarnProgram> programs = filter.getPrograms();
        final List<WarnGroup> groups = filter.getGroups();
        // With no groups, the group grid is empty and gets no listener.
        if (groups != null && !groups.isEmpty()) {
            for (WarnGroup group : groups) {
                groupNames.add(group.getCategoryName());
            }

            groupAdapter = new WarnFilterAdapter(getBaseContext(), groupNames);
            groupAdapter.setSelectedPosition(filter.getGroupPosition());

            groupAdapter.setListener(new WarnFilterAdapter.OnSelectionChangeListener() {
                @Override
                public void onSelectionChanged(WarnFilterAdapter adapter, int previousPosition, final int position) {
                    // Picking a different group rebuilds the program list, always starting with a
                    // new 全部 entry. For example, if groups A and B have 2 and 1 plans: picking B
                    // gives 全部 plus B's plan (2 entries), while picking position 0 gives 全部 plus
                    // all three plans in group order (4 entries). A group with a null plan list
                    // adds nothing.
                    if (previousPosition != position) {
                        programs.clear();
                        WarnProgram program = new WarnProgram();
                        program.setName("全部");
                        programs.add(program);
                        if (position != 0) {
                            List<WarnProgram> warnPrograms = groups.get(position).getPrewarningPlanList();
                            if (warnPrograms != null) programs.addAll(warnPrograms);
                        } else {
                            for (WarnGroup group : groups) {
                                List<WarnProgram> warnPrograms = group.getPrewarningPlanList();
                                if (warnPrograms != null && warnPrograms.size() > 0)
                                    for (WarnProgram tempProgram : warnPrograms) {
                                        programs.add(tempProgram);
                                    }
                            }
                        }
                        programNames.clear();
                        for (WarnProgram item : programs) {
                            programNames.add(item.getName());
                        }
                        // The program selection goes back to 全部 both in the filter and in the
                        // grid, because the old position may not exist in the new list.
                        filter.setProgramPosition(0);
                        programAdapter.setSelectedPosition(0);
                        programAdapter.notifyDataSetChanged();
                    }
                }
            });
        } else {
            // This grid is built on the empty groupNames list and gets no listener, so it shows no
            // items.
            groupAdapter = new WarnFilterAdapter(getBaseContext(), groupNames);
        }

        // programNames is filled from the filter's current program list, and the stored program
        // position is restored only when that list is non-empty.
        if (programs != null && !programs.isEmpty()) {
            for (WarnProgram program : programs) {
                programNames.add(program.getName());
            }

            programAdapter = new WarnFilterAdapter(getBaseContext(), programNames);
            programAdapter.setSelectedPosition(filter.getProgramPosition());
        } else {
            programAdapter = new WarnFilterAdapter(getBaseContext(), programNames);
        }

        stateAdapter = new WarnFilterAdapter(getBaseContext(), filter.getStates());
        stateAdapter.setSelectedPosition(filter.getStatePosition());

        rangeList.setAdapter(timeAdapter);
        rangeList.setLayoutManager(new GridLayoutManager(getBaseContext(), 3));

        groupList.setAdapter(groupAdapter);
        groupList.setLayoutManager(new GridLayoutManager(getBaseContext(), 3));

        programList.setAdapter(programAdapter);
        programList.setLayoutManager(new GridLayoutManager(getBaseContext(), 3));

        stateList.setAdapter(stateAdapter);
        stateList.setLayoutManager(new GridLayoutManager(getBaseContext(), 3));

        confirmButton.setOnClickListener(clickListener);
        resetButton.setOnClickListener(clickListener);
        bgView.setOnClickListener(clickListener);

        // From KitKat on, the placeholder view at the top is sized to the status bar height, made
        // visible and painted in the theme colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams params = statusBar.getLayoutParams();
            params.height = StatusBarUtils.getStatusBarHeight(this);
            statusBar.setLayoutParams(params);
            statusBar.setVisibility(View.VISIBLE);
            statusBar.setBackgroundColor(FlavorResources.getThemeColor(this));
        }
    }

    @Override
    protected void initListeners() {
    }
}
