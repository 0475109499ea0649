/*
 * Extends the flyco CommonTabLayout so tab icons are loaded from image paths: the current tab
 * shows its entity's selected path and every other tab its unselected path. setTabData collects
 * all ImageViews after the tabs are built and pairs the i-th ImageView with the i-th tab entity;
 * setCurrentTab refreshes the icons after each change. Each entity must be a MainTabEntity, since
 * it is cast.
 */
package com.evrolix.zhongxin.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.evrolix.zhongxin.entity.MainTabEntity;
import com.evrolix.zhongxin.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HomeTabLayout extends CommonTabLayout {

    private List<ImageView> imageViews;
    private ArrayList<CustomTabEntity> tabEntities;

    public HomeTabLayout(Context context) {
        super(context);
    }

    public HomeTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HomeTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 找出所有的得到iamgeview 控件
     * @param v
     */
    private List<ImageView> collectImageViews(ViewGroup v) {
        // Walks depth-first in child order, so ImageViews come out in tab order when each tab
        // holds one.
        List<ImageView> imageViews = new ArrayList<ImageView>();

        for (int index = 0; index < v.getChildCount(); index += 1)  {
            View curView = v.getChildAt(index);

            if (curView instanceof ImageView)  {
                imageViews.add((ImageView) curView);
            } else if (curView instanceof ViewGroup) {
                imageViews.addAll(collectImageViews((ViewGroup) curView));
            }
        }
        return imageViews;
    }
    private void updateTabIcons() {

        int currentTab = getCurrentTab();
        // 按照顺序替换图标
        for (int index = 0; index < imageViews.size(); index += 1)  {
            MainTabEntity entity = (MainTabEntity) tabEntities.get(index);
            // An empty selected path falls back to the unselected path; if that is empty too, the
            // icon is left as it is.
            if (currentTab == index && !TextUtils.isEmpty(entity.getSelectedPath())) {
                ImageLoader.display(imageViews.get(index), entity.getSelectedPath());
            } else if (!TextUtils.isEmpty(entity.getUnselectedPath())) {
                ImageLoader.display(imageViews.get(index), entity.getUnselectedPath());
            }
        }
    }

    @Override
    public void setCurrentTab(int currentTab) {
        super.setCurrentTab(currentTab);
        updateTabIcons();
    }

    @Override
    public void setTabData(ArrayList<CustomTabEntity> tabData) {
        super.setTabData(tabData);
        // 获取控件
        imageViews = collectImageViews(this);
        tabEntities = tabData;
        updateTabIcons();
    }

}
