/*
 * Feeds a two-level expandable list from a list of ParentSubject groups, whose Subject children
 * are read with get(index) and counted through getSubjects(). The list widget asks getGroupCount
 * and getChildrenCount for sizes, then calls getGroupView and getChildView for each visible row,
 * passing a recycled convertView when it has one. Child rows gray out invalid subjects and show an
 * invalid marker, and the group arrow turns with the expanded state. The constructor keeps the
 * groups list by reference, and every call reads that list.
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
import com.evrolix.zhongxin.entity.ParentSubject;
import com.evrolix.zhongxin.entity.Subject;

import java.util.List;

public class SubjectExpandableAdapter extends BaseExpandableListAdapter {
    private List<ParentSubject> groups;
    private Context context;

    public SubjectExpandableAdapter(Context context, List<ParentSubject> groups) {
        this.groups = groups;
        this.context = context;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so they change whenever items move; hasStableIds returns false
        // to match.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A layout is inflated only when no recycled row is offered, so a reused row arrives
            // carrying the text, color and visibility of whatever child it showed last.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expandable_website_child, null);
        }
        Subject subject = groups.get(groupPosition).get(childPosition);
        TextView tv = (TextView) convertView.findViewById(R.id.website_tv_child);
        TextView tvInvalid = (TextView) convertView.findViewById(R.id.website_tv_invalid);
        tv.setText(subject.getName());
        View view = convertView.findViewById(R.id.website_v_line);
        // The divider is hidden under the last child of a group: with 3 children, childPosition 2
        // equals 3 - 1 and gets GONE, while positions 0 and 1 show it.
        view.setVisibility(childPosition == getChildrenCount(groupPosition) - 1 ? View.GONE : View.VISIBLE);
       //设定无效专题颜色和标签显示
        if (subject.isInvalid()){
            tv.setTextColor(context.getResources().getColor(R.color.gray_9B9B9B));
            tvInvalid.setVisibility(View.VISIBLE);
        } else {
            // Both branches set the marker and the color, because a recycled row may still carry
            // the gray styling of an earlier invalid subject.
            tvInvalid.setVisibility(View.GONE);
            tv.setTextColor(context.getResources().getColor(R.color.black_333333));
        }
        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getSubjects().size();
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
            // Expanded groups turn the arrow to 270 degrees and collapsed ones to 90; the angle is
            // set on every call because the row may be recycled from a group in the other state.
            imageView.setRotation(270);
        } else {
            imageView.setRotation(90);
        }
        groupName.setText(groups.get(groupPosition).getName());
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
