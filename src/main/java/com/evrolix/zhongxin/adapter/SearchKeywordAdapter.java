/*
 * Lists keywords as tappable text rows; tapping one runs SearchActivity.search with that keyword.
 */
package com.evrolix.zhongxin.adapter;

import android.view.View;
import android.widget.TextView;

import com.evrolix.undroidlib.adapter.HeaderFooterAdapter;
import com.evrolix.undroidlib.adapter.RecyclerViewHolder;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.SearchActivity;

import java.util.List;

public class SearchKeywordAdapter extends HeaderFooterAdapter<String> {

    private SearchActivity activity;

    /**
     * The activity serves both as the context for the base adapter and as the target of searches.
     */
    public SearchKeywordAdapter(SearchActivity context, List<String> data) {
        super(context, data);
        activity = context;
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, String keyword) {
        TextView textKey = (TextView) holder.itemView.findViewById(R.id.search_tv_key);
        textKey.setText(keyword);
        textKey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is read back from the view's current text rather than a captured
                // string, so it always matches what the row shows.
                activity.search(((TextView) v).getText().toString());
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_recyclerview_search_keyword;
    }

}
