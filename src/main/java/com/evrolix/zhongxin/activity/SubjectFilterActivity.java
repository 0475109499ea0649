/*
 * Filter panel for a Subject with four single-choice option grids (time range, fold, match, sort),
 * a begin/end date pair, and reset and confirm buttons. The SubjectFilterData extra is both the
 * input and the output. setupList restores its saved positions into WarnFilterAdapter instances,
 * and saveAndFinish writes the current selections back and returns it with RESULT_OK. The range
 * grid drives the date labels through getRangeDates. Range position 4 is the custom range, and
 * only then do the date pickers open. Every derived or picked date is kept inside the subject's
 * begin and end days and not past the present.
 */
package com.evrolix.zhongxin.activity;

import android.app.DatePickerDialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import com.evrolix.undroidlib.util.ToastUtils;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.adapter.WarnFilterAdapter;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.config.FlavorResources;
import com.evrolix.zhongxin.entity.Subject;
import com.evrolix.zhongxin.intent.SubjectFilterData;
import com.evrolix.zhongxin.util.DateUtil;
import com.evrolix.zhongxin.util.StatusBarUtils;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SubjectFilterActivity extends BaseStatusActivity {
    /**
     * Mutated in place by the save methods and handed back as the result, so nothing changes until
     * confirm.
     */
    private SubjectFilterData filterParams;
    private RecyclerView rangeList;
    private RecyclerView matchList;
    private RecyclerView foldList;
    private RecyclerView sortList;
    private TextView sureButton;
    private TextView resetButton;
    private View backgroundView;
    private TextView beginTimeView;
    private TextView endTimeView;
    private View statusBarView;





    /**
     * One listener serves five views and dispatches by view identity. A tap on the background
     * closes the panel without saving anything.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == resetButton) {
                resetAdapters(foldList, sortList, rangeList, matchList);
            } else if (v == beginTimeView) {
                showDatePicker(true);
            } else if (v == endTimeView) {
                showDatePicker(false);
            } else if (v == backgroundView) {
                finish();
            } else if (v == sureButton) {
                saveAndFinish();
            }
        }
    };

    /**
     * Attached only to the range grid. It rewrites both date labels with the range for the newly
     * selected position.
     */
    private WarnFilterAdapter.OnSelectionChangeListener selectListener = new WarnFilterAdapter.OnSelectionChangeListener() {
        @Override
        public void onSelectionChanged(WarnFilterAdapter adapter, int localPosition, int adjustedPosition) {
            String[] beginEndTime = getRangeDates(adjustedPosition);
            if (beginEndTime == null) {
                adapter.setSelectedPosition(localPosition);
                adapter.notifyDataSetChanged();
                return;
            }
            beginTimeView.setText(beginEndTime[0]);
            endTimeView.setText(beginEndTime[1]);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.activity_subject_filter;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        filterParams = (SubjectFilterData) getExtraData();
        setTranslucentStatusBar();
    }

    @Override
    protected void initViews() {
        statusBarView = findViewById(R.id.subject_filter_v_status);
        rangeList = (RecyclerView) findViewById(R.id.subject_filter_rv_range);
        foldList = (RecyclerView) findViewById(R.id.subject_filter_rv_fold);
        matchList = (RecyclerView) findViewById(R.id.subject_filter_rv_match);
        sortList = (RecyclerView) findViewById(R.id.subject_filter_rv_sort);
        sureButton = (TextView) findViewById(R.id.subject_filter_tv_sure);
        resetButton = (TextView) findViewById(R.id.subject_filter_tv_reset);
        beginTimeView = (TextView) findViewById(R.id.subject_filter_tv_time_begin);
        endTimeView = (TextView) findViewById(R.id.subject_filter_tv_time_end);
        backgroundView = findViewById(R.id.subject_filter_v_bg);
        setupList(rangeList, R.array.subject_filter_times);
        setupList(foldList, R.array.subject_filter_fold);
        setupList(matchList, R.array.subject_filter_match);
        setupList(sortList, R.array.subject_filter_sort);

        // For a saved custom range (position 4 with a begin time), this shows the saved strings.
        // Any other position recomputes its dates from now.
        String[] beginEndDates = getRangeDates(filterParams.getRangePosition());
        if (beginEndDates != null) {
            beginTimeView.setText(beginEndDates[0]);
            endTimeView.setText(beginEndDates[1]);
        }
        // The cast requires the button's background to be a plain color drawable, which is then
        // tinted with the flavor's theme color.
        ColorDrawable background = (ColorDrawable) sureButton.getBackground();
        background.setColor(FlavorResources.getThemeColor(this));
        sureButton.setOnClickListener(clickListener);
        resetButton.setOnClickListener(clickListener);
        endTimeView.setOnClickListener(clickListener);
        beginTimeView.setOnClickListener(clickListener);
        backgroundView.setOnClickListener(clickListener);
        // Pairs with setTranslucentStatusBar: a placeholder view the height of the status bar is
        // painted with the theme color so content is not drawn under the bar.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
            layoutParams.height = StatusBarUtils.getStatusBarHeight(this);
            statusBarView.setLayoutParams(layoutParams);
            statusBarView.setVisibility(View.VISIBLE);
            statusBarView.setBackgroundColor(FlavorResources.getThemeColor(this));
        }
    }

    @Override
    protected void initListeners() {

    }

    /**
     * Chooses the saved selection for each grid by identity. Any list that is not range, fold or
     * match is treated as the sort list. When a fold or match option is unavailable, that grid is
     * cut to its first entry and its selection stays 0. All grids use three columns.
     */
    private void setupList(RecyclerView rv, int dataResId) {
        List<String> dataSet = Arrays.asList(getResources().getStringArray(dataResId));
        int position = 0;
        if (rv == rangeList) {
            position = filterParams.getRangePosition();
        } else if (rv == foldList) {
            if (!filterParams.isHasSimilarOption()) {
                dataSet = dataSet.subList(0, 1);
            }
            if (filterParams.isHasSimilarOption()) {
                position = filterParams.getFoldPosition();
            }
        } else if (rv == matchList) {
            if (!filterParams.isHasPreciseOption()) {
                dataSet = dataSet.subList(0, 1);
            }
            if (filterParams.isHasPreciseOption()) {
                position = filterParams.getMatchPosition();
            }
        } else {
            position = filterParams.getSortPosition();
        }
        WarnFilterAdapter adapter = new WarnFilterAdapter(getBaseContext(), dataSet);
        if (rv == rangeList) {
            adapter.setListener(selectListener);
        }
        adapter.setSelectedPosition(position);
        rv.setAdapter(adapter);
        rv.setLayoutManager(new GridLayoutManager(getBaseContext(), 3));
    }

    // show date picker
    private void showDatePicker(final boolean isBegin) {
        // Position 4 is the custom range. For any other range the date labels only display values,
        // and taps are ignored.
        if (((WarnFilterAdapter) rangeList.getAdapter()).getSelectedPosition() != 4) {
            return;
        }

        String currentDate = isBegin ? beginTimeView.getText().toString() : endTimeView.getText().toString();

        // Seeds the picker with the date currently shown in the tapped label.
        Date d = new Date(DateUtil.parseTime(currentDate, "yyyy-MM-dd"));
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(d);
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker months are zero-based, while applyPickedDate formats one-based
                // months, so 0 becomes 1.
                applyPickedDate(isBegin, year, month + 1, day);
            }
        }, year, month, day).show();
    }


    /**
     * Checks the picked day in order: it must lie within the subject's first and last day, it must
     * not be in the future, and it must not cross the other label (begin after end or end before
     * begin). The first failed check shows a toast and leaves the label unchanged. The first 10
     * characters of the subject times give the yyyy-MM-dd part.
     */
    private void applyPickedDate(boolean isBegin, int year, int month, int dayOfMonth) {
        Subject subject = filterParams.getSubject();
        String endTimeS = subject.getEndTime().substring(0, 10);
        String beginTimeS = subject.getBeginTime().substring(0, 10);

        long beginTime = DateUtil.parseTime(beginTimeS, "yyyy-MM-dd");
        long endTime = DateUtil.parseTime(endTimeS, "yyyy-MM-dd");
        long pickeTime = DateUtil.parseTime(String.format("%4d-%02d-%02d", year, month, dayOfMonth), "yyyy-MM-dd");

        // All three values are parsed from yyyy-MM-dd strings, so the bounds compare whole days.
        if (pickeTime > endTime || pickeTime < beginTime) {
            String warnMsg = getResources().getString(R.string.toast_subject_filter_out_date, beginTimeS, endTimeS);
            ToastUtils.showLong(getBaseContext(), warnMsg);
            return;
        }
        if (pickeTime > System.currentTimeMillis()) {
            ToastUtils.showLong(getBaseContext(), getStringValue(R.string.toast_subject_filter_time_more_current));
            return;
        }
        long beginValue = DateUtil.parseTime(beginTimeView.getText().toString(), "yyyy-MM-dd");
        long endValue = DateUtil.parseTime(endTimeView.getText().toString(), "yyyy-MM-dd");

        if (isBegin) {
            if (pickeTime > endValue) {
                ToastUtils.showLong(getBaseContext(), R.string.toast_subject_filter_starttime_more_endtime);
                return;
            }

            beginTimeView.setText(DateUtil.formatTime(pickeTime, "yyyy-MM-dd"));
        } else {
            if (pickeTime < beginValue) {
                ToastUtils.showLong(getBaseContext(), R.string.toast_subject_filter_endtime_less_starttime);
                return;
            }
            endTimeView.setText(DateUtil.formatTime(pickeTime, "yyyy-MM-dd"));
        }
    }

    /**
     * Only the grid selections return to position 0. The date labels and filterParams stay as they
     * are until confirm.
     */
    private void resetAdapters(RecyclerView... rvList) {
        for (RecyclerView rv : rvList) {
            WarnFilterAdapter fa = (WarnFilterAdapter) rv.getAdapter();
            fa.setSelectedPosition(0);
            fa.notifyDataSetChanged();
        }
    }

    /**
     * Position 0, or 4 with no saved begin time, gives the subject's full span with its end capped
     * at now. Position 4 with saved times returns the saved strings unchanged. Positions 1 to 3
     * give the last 3, 7 or 30 days ending now, clamped to the subject. Example with 7: if the
     * subject ended 2 days ago, end is capped to that day and begin is now minus 7 days. If it
     * ended 10 days ago, now minus 7 days lies after its end, so begin falls back to its start.
     */
    private String[] getRangeDates(int pos) {
        Subject subject = filterParams.getSubject();

        long endTime = DateUtil.parseTime(subject.getEndTime());
        long beginTime = DateUtil.parseTime(subject.getBeginTime());

        if (endTime > System.currentTimeMillis()) {
            endTime = System.currentTimeMillis();
        }

        if (pos == 0 || (pos == 4 && filterParams.getBeginTime() == null)) {
            return new String[]{
                    DateUtil.formatTime(beginTime, "yyyy-MM-dd"),
                    DateUtil.formatTime(endTime, "yyyy-MM-dd")
            };
        } else if (pos == 4) {
            return new String[]{filterParams.getBeginTime(), filterParams.getEndTime()};
        }
        int offset = 0;
        switch (pos) {
            case 1:
                offset = 3;
                break;
            case 2:
                offset = 7;
                break;
            case 3:
                offset = 30;
                break;
            default:
                break;
        }
        long currentMS = System.currentTimeMillis();
        // The 3600L promotes the product to long before it can overflow. For 30 days it is
        // 2,592,000,000 ms, which is above int's 2,147,483,647.
        long beginMS = currentMS - offset * 24 * 3600L * 1000;

        if (currentMS > endTime) {
            currentMS = endTime;
        }
        if (beginMS > endTime) {
            beginMS = beginTime;
        }
        beginMS = Math.max(beginTime, beginMS);
        return new String[]{
                DateUtil.formatTime(beginMS, "yyyy-MM-dd"),
                DateUtil.formatTime(currentMS, "yyyy-MM-dd")
        };
    }

    // save
    private void saveAndFinish() {
        // Each step reads its grid's current adapter selection into filterParams, and the object
        // is then returned to the caller.
        updateTimeRange();
        saveMatch();
        saveFold();
        saveSort();
        finishWithResult(RESULT_OK, filterParams);
    }

    // save
    private void updateTimeRange() {
        // Positions 0 and 4 keep exactly the label dates. Positions 1–3 recompute from now, with
        // begin raised to the subject's start (or set to it when the subject ended before the
        // window) and end capped at now.
        int pos = ((WarnFilterAdapter) rangeList.getAdapter()).getSelectedPosition();
        // The range position is stored before branching, so positions 1 to 3 save freshly computed
        // dates and ignore the labels.
        filterParams.setRangePosition(pos);
        if (pos == 0 || pos == 4) {
            filterParams.setBeginTime(beginTimeView.getText().toString());
            filterParams.setEndTime(endTimeView.getText().toString());
            return;
        }
        Subject subject = filterParams.getSubject();

        // The end is min(subject end, now), which matches the end label getRangeDates shows for
        // positions 1 to 3.
        long endTIme = DateUtil.parseTime(subject.getEndTime());

        if (endTIme > System.currentTimeMillis()) {
            endTIme = System.currentTimeMillis();
        }
        int offset = 0;
        switch (pos) {
            case 1:
                offset = 3;
                break;
            case 2:
                offset = 7;
                break;
            case 3:
                offset = 30;
                break;
            default:
                break;
        }
        long beginTime = DateUtil.parseTime(subject.getBeginTime());
        long currentMS = System.currentTimeMillis();
        long beginMS = currentMS - offset * 24 * 3600L * 1000;
        // As in getRangeDates: a window starting after the subject ended falls back to its start.
        if (beginMS > endTIme) {
            beginMS = beginTime;
        }
        beginMS = Math.max(beginTime, beginMS);
        filterParams.setBeginTime(DateUtil.formatTime(beginMS, "yyyy-MM-dd"));
        filterParams.setEndTime(DateUtil.formatTime(endTIme, "yyyy-MM-dd"));
    }

    private void saveSort() {
        int pos = ((WarnFilterAdapter) sortList.getAdapter()).getSelectedPosition();
        filterParams.setSortPosition(pos);
    }

    private void saveMatch() {
        int pos = ((WarnFilterAdapter) matchList.getAdapter()).getSelectedPosition();
        filterParams.setMatchPosition(pos);
    }

    /**
     * A fold or match grid cut to one entry can only report position 0.
     */
    private void saveFold() {
        int pos = ((WarnFilterAdapter) foldList.getAdapter()).getSelectedPosition();
        filterParams.setFoldPosition(pos);
    }

}
