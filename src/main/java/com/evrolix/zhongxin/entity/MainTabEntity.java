/*
 * Tab description for the FlycoTabLayout CustomTabEntity interface. It supplies a title and the
 * selected and unselected icon resource ids, plus two optional path strings kept for callers.
 */
package com.evrolix.zhongxin.entity;

import com.flyco.tablayout.listener.CustomTabEntity;

public class MainTabEntity implements CustomTabEntity {
    private String mTitle;
    private int mSelectedIcon;
    private int mUnselectedIcon;

    /**
     * Both paths stay null until set through their setters; the constructor leaves them unset.
     */
    private String mSelectedPath;
    private String mUnselectedPath;

    /**
     * The unselected icon comes before the selected one in the parameter list, so swapped
     * arguments show each icon in the wrong state.
     */
    public MainTabEntity(String title, int unselectedIcon, int selectedIcon) {
        mTitle = title;
        mSelectedIcon = selectedIcon;
        mUnselectedIcon = unselectedIcon;
    }

    public String getSelectedPath() {
        return mSelectedPath;
    }

    @Override
    public int getTabSelectedIcon() {
        return mSelectedIcon;
    }

    @Override
    public String getTabTitle() {
        return mTitle;
    }

    @Override
    public int getTabUnselectedIcon() {
        return mUnselectedIcon;
    }

    public String getUnselectedPath() {
        return mUnselectedPath;
    }

    public void setSelectedPath(String SelectedPath) {
        mSelectedPath = SelectedPath;
    }

    public void setUnselectedPath(String UnselectedPath) {
        mUnselectedPath = UnselectedPath;
    }
}
