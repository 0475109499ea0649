/*
 * Lists filter choices as text rows; tapping one passes its string to
 * SearchFilterActivity.setChoice.
 */
package com.evrolix.zhongxin.adapter;

import android.view.View;
import android.widget.TextView;

import com.evrolix.undroidlib.adapter.HeaderFooterAdapter;
import com.evrolix.undroidlib.adapter.RecyclerViewHolder;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.SearchFilterActivity;

import java.util.List;

public class SearchFilterAdapter extends HeaderFooterAdapter<String> {

    private SearchFilterActivity activity;

    /**
     * The activity serves both as the context for the base adapter and as the receiver of choices.
     */
    public SearchFilterAdapter(SearchFilterActivity context, List<String> data) {
        super(context, data);
        activity = context;
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, String filter) {
        TextView textFilter = holder.getTextView(R.id.search_filter_tv_first);
        textFilter.setText(filter);
        // The filter string is kept as the view's tag, so a click reports the value bound to that
        // row even after recycling; it is read back with toString.
        textFilter.setTag(filter);
        textFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.setChoice(v.getTag().toString());
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_recyclerview_search_filter_item;
    }

}
