/*
 * Feeds an expandable list from ParentWebsite groups, whose site entries are read with get(index)
 * and counted through getWebsites(). Group rows show the group name and an arrow that turns with
 * expansion. Child rows show the site name and a divider that is hidden under the last child. Rows
 * reuse convertView, and the constructor keeps the groups list by reference. It inflates the same
 * child and parent layouts as SubjectExpandableAdapter.
 */
package com.evrolix.zhongxin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.entity.ParentWebsite;

import java.util.List;

public class WebsiteExpandableAdapter extends BaseExpandableListAdapter {
    private List<ParentWebsite> groups;
    private Context context;

    public WebsiteExpandableAdapter(Context context, List<ParentWebsite> groups) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are positions and change when items move, which is why hasStableIds returns false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A layout is inflated only when no recycled row is given; the name and divider below
            // are set on every call, so a reused row never keeps stale values.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expandable_website_child, null);
        }
        TextView tv = (TextView) convertView.findViewById(R.id.website_tv_child);
        View view = convertView.findViewById(R.id.website_v_line);
        // 网站名称
        tv.setText(groups.get(groupPosition).get(childPosition).getSiteName());
        // item分割线，最后一项不显示
        view.setVisibility(childPosition == getChildrenCount(groupPosition) - 1 ? View.GONE : View.VISIBLE);

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The group's website list must be non-null, since its size is read directly.
        return groups.get(groupPosition).getWebsites().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expandable_website_parent, null);
        }
        TextView groupName = (TextView) convertView.findViewById(R.id.site_sort_tv_group);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.site_sort_iv_group);
        if (isExpanded) {
            // The arrow sits at 90 degrees when expanded and 0 when collapsed, reset on every bind
            // for recycled rows; these angles differ from the 270 and 90 that
            // SubjectExpandableAdapter uses on the same layout.
            imageView.setRotation(90);
        } else {
            imageView.setRotation(0);
        }
        //分组名称
        groupName.setText(groups.get(groupPosition).getGroupName());
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
