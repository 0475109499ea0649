/*
 * Binds latest-data items into a RecyclerView list through HeaderFooterAdapter, which supplies the
 * holder and calls bindItem for each item. The title loses its em tags and turns gray once
 * ReadingStateManager reports the item read. The source name and a "MM-dd HH:mm" time fill the
 * rest of the row.
 */
package com.evrolix.zhongxin.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.TextView;

import com.evrolix.undroidlib.adapter.HeaderFooterAdapter;
import com.evrolix.undroidlib.adapter.RecyclerViewHolder;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.entity.ZXLatestDataBean;
import com.evrolix.zhongxin.manager.ReadingStateManager;
import com.evrolix.zhongxin.util.DateUtil;

import java.util.List;

/**
 * 最新数据列表适配器
 */
public class LatestDataAdapter extends HeaderFooterAdapter<ZXLatestDataBean> {
    private ReadingStateManager readStatusManager;

    public LatestDataAdapter(Context context, List<ZXLatestDataBean> list) {
        super(context, list);
        readStatusManager = ReadingStateManager.getInstance();
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, ZXLatestDataBean item) {
        TextView titleText = holder.getTextView(R.id.latest_data_tv_title);
        if (!TextUtils.isEmpty(item.getTitle())) {
            // For example, "<em>rate</em> cut" becomes "rate cut". Both opening and closing tags
            // are stripped, attributes included.
            String titleStr = item.getTitle().replaceAll("(<\\/?em.*?>)", "");
            titleText.setText(titleStr);
        } else {
            // An empty or null title clears the field, so a reused row shows no old title.
            titleText.setText("");
        }

        // Read state is keyed by the class's simple name plus the item ID.
        boolean isRead = readStatusManager.isRead(ZXLatestDataBean.class.getSimpleName(), item.getID());
        titleText.setTextColor(holder.itemView.getResources().getColor(isRead ? R.color.gray_ABABAB : R.color
                .black_333333));

        holder.getTextView(R.id.latest_data_tv_from).setText(item.getGroupName());
        if (item.getTime() != null) {
            // The time string is parsed with Long.valueOf, so non-numeric text throws
            // NumberFormatException. A null time clears the field.
            holder.getTextView(R.id.latest_data_tv_time).setText(DateUtil.formatTime(Long.valueOf(item.getTime()), "MM-dd HH:mm"));
        } else {
            holder.getTextView(R.id.latest_data_tv_time).setText("");
        }
    }

    @Override
    public int getItemLayoutId(int viewType) {
        // One layout serves every view type passed in.
        return R.layout.item_recyclerview_latest_data_item;
    }
}
