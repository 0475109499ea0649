/*
 * Builds one SearchResultFragment per SearchTag, and the pager titles each page with its tag's
 * name. All fragments are created up front with their tag and the shared search data. setFilter
 * and setKeyword push a new filter or keyword to every fragment at once.
 */
package com.evrolix.zhongxin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.evrolix.zhongxin.entity.SearchTag;
import com.evrolix.zhongxin.fragment.SearchResultFragment;
import com.evrolix.zhongxin.intent.SearchIntentData;
import com.evrolix.zhongxin.intent.SubjectFilterData;

import java.util.ArrayList;
import java.util.List;

public class SearchPagerAdapter extends FragmentPagerAdapter {

    /**
     * Built in the same order as tags, so position i pairs fragment i with tag i in both getItem
     * and getPageTitle.
     */
    private List<SearchResultFragment> fragments = new ArrayList<>();
    private List<SearchTag> tags;

    public SearchPagerAdapter(FragmentManager fm, List<SearchTag> tags, SearchIntentData data) {
        super(fm);
        this.tags = tags;
        for (SearchTag tag : tags) {
            SearchResultFragment fragment = new SearchResultFragment();
            fragment.setSearchArgs(tag, data);
            fragments.add(fragment);
        }
    }

    public void setFilter(SubjectFilterData filter) {
        for (SearchResultFragment fragment : fragments) {
            // Applied to every page, including pages not yet shown.
            fragment.setFoldInfo(filter);
        }
    }

    public void setKeyword(String keywords) {
        for (SearchResultFragment fragment : fragments) {
            fragment.setKeyword(keywords);
        }
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tags.get(position).getName();
    }

}
