/*
 * Builds the option lists for a warning filter, each paired with a chosen index. Groups come from
 * the given list, programs are gathered from each group's plan list, and time and state labels
 * come from string array resources. Groups and programs each start with an extra entry named 全部 at
 * position 0, so each real entry sits one place later than in its source. All four indexes start
 * at 0, and equals compares only them.
 */
package com.evrolix.zhongxin.intent;

import android.content.Context;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.entity.WarnGroup;
import com.evrolix.zhongxin.entity.WarnProgram;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WarnFilterData implements Serializable {
    private List<String> mTimes;
    private List<String> mStates;
    private List<WarnGroup> mGroups = new ArrayList<>();
    private List<WarnProgram> mPrograms = new ArrayList<>();
    private int mTimePosition;
    private int mStatePosition;
    private int mGroupPosition;
    private int mProgramPosition;

    public WarnFilterData(Context context, List<WarnGroup> groups) {
        // These leading entries get only a name; their other fields keep what the WarnGroup and
        // WarnProgram constructors leave.
        WarnGroup allWarnGroup = new WarnGroup();
        allWarnGroup.setCategoryName("全部");
        WarnProgram allProgram = new WarnProgram();
        allProgram.setName("全部");

        mGroups.add(allWarnGroup);
        mPrograms.add(allProgram);

        // groups must not be null; an empty list leaves only the two 全部 entries. Example: group A
        // with plans p1 and p2 and group B with none give groups [全部, A, B] and programs [全部, p1,
        // p2].
        for (WarnGroup group : groups) {
            //组
            mGroups.add(group);

            //项目
            List<WarnProgram> warnProgramList = group.getPrewarningPlanList();
            // A group with a null or empty plan list is still added to mGroups but adds no
            // programs.
            if (warnProgramList == null || warnProgramList.size() <= 0) {
                continue;
            }

            // Programs from all groups go into one flat list in group order, so a program's index
            // does not show which group it came from.
            for (WarnProgram warnProgram : warnProgramList) {
                mPrograms.add(warnProgram);
            }
        }

        String[] times = context.getResources().getStringArray(R.array.warn_filter_times);
        String[] states = context.getResources().getStringArray(R.array.warn_filter_state);

        mTimes = Arrays.asList(times);
        mStates = Arrays.asList(states);

        // Index 0 in groups and programs is the 全部 entry, so a new filter starts on it.
        mGroupPosition = 0;
        mTimePosition = 0;
        mProgramPosition = 0;
        mStatePosition = 0;
    }

    /**
     * The lists are not compared, so filters built from different groups but holding the same four
     * indexes are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o != null && o instanceof WarnFilterData) {
            WarnFilterData data = (WarnFilterData) o;
            return data.getGroupPosition() == getGroupPosition()
                    && data.getTimePosition() == getTimePosition()
                    && data.getProgramPosition() == getProgramPosition()
                    && data.getStatePosition() == getStatePosition();
        } else {
            return false;
        }
    }

    public int getGroupPosition() {
        return mGroupPosition;
    }

    public List<WarnGroup> getGroups() {
        return mGroups;
    }

    public int getProgramPosition() {
        return mProgramPosition;
    }

    public List<WarnProgram> getPrograms() {
        return mPrograms;
    }

    public int getStatePosition() {
        return mStatePosition;
    }

    public List<String> getStates() {
        return mStates;
    }

    public int getTimePosition() {
        return mTimePosition;
    }

    public List<String> getTimes() {
        return mTimes;
    }

    public void setGroupPosition(int groupPosition) {
        mGroupPosition = groupPosition;
    }

    public void setGroups(List<WarnGroup> groups) {
        mGroups = groups;
    }

    public void setProgramPosition(int programPosition) {
        mProgramPosition = programPosition;
    }

    public void setPrograms(List<WarnProgram> programs) {
        mPrograms = programs;
    }

    public void setStatePosition(int statePosition) {
        mStatePosition = statePosition;
    }

    public void setStates(List<String> states) {
        mStates = states;
    }

    public void setTimePosition(int timePosition) {
        mTimePosition = timePosition;
    }

    public void setTimes(List<String> times) {
        mTimes = times;
    }
}
