/*
 * Drives a two-level expandable list in which each ParentAnalyze group holds AnalyzeChild rows.
 * Group headings depend on displayMode: mode 1 shows the group's begin time, and any other mode
 * shows its event name, or a fixed string when the name is empty. The group arrow turns to 270
 * degrees when expanded and 90 when collapsed. Each child row shows its name, with the separator
 * hidden under the last child. Rows are reused, but their views are looked up again on every bind.
 */
package com.evrolix.zhongxin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.entity.AnalyzeChild;
import com.evrolix.zhongxin.entity.ParentAnalyze;

import java.util.List;

/**
 * 分析列表适配器
 */
public class ExpandableAnalyzeAdapter extends BaseExpandableListAdapter {
    private Context context;
    private List<ParentAnalyze> parentList;


    /**
     * A value of 1 selects begin-time headings; every other value selects event-name headings.
     */
    private int displayMode;

    public ExpandableAnalyzeAdapter(Context context, List<ParentAnalyze> parentList,int displayMode) {
        this.parentList = parentList;
        this.context = context;
        this.displayMode = displayMode;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are read through ParentAnalyze.get, while getChildrenCount measures
        // getChildList.
        return parentList.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, which matches hasStableIds returning false.
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return parentList.get(groupPosition).getChildList().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return parentList.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return parentList.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean
            isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .item_expandable_analyze_child, null);
        }
        AnalyzeChild analyzeChild = parentList.get(groupPosition).get(childPosition);
        TextView tvWebsite = (TextView) convertView.findViewById(R.id.website_tv_child);
        tvWebsite.setText(analyzeChild.getName());
        // With four children, index 3 hides the line and indexes 0 to 2 show it.
        convertView.findViewById(R.id.website_v_line).setVisibility(childPosition == getChildrenCount
                (groupPosition) -1 ? View.GONE : View.VISIBLE);
        return convertView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout
                    .item_expandable_analyze_parent, null);
        }
        TextView tvGroup = (TextView) convertView.findViewById(R.id.site_sort_tv_group);
        ImageView ivGroup = (ImageView) convertView.findViewById(R.id.site_sort_iv_group);
        // Rotation is set on every bind, so a reused view never keeps another group's arrow
        // direction.
        ivGroup.setRotation(isExpanded?270:90);
        if(displayMode == 1){
            tvGroup.setText(parentList.get(groupPosition).getBeginTime());
        }else{
            if(!TextUtils.isEmpty(parentList.get(groupPosition).getEvnetName())){
                tvGroup.setText(parentList.get(groupPosition).getEvnetName());
            }else{
                tvGroup.setText(R.string.zx_analyze_parent_item);
            }
        }
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is selectable, so child click events reach the list's listener.
        return true;
    }
}
