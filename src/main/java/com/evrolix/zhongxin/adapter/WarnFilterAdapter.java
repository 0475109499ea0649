/*
 * Shows a row of filter labels and tracks a single selected position, which starts at 0. bindItem
 * gives the selected label the theme color and plain styling to the rest. A click stores the new
 * position, redraws every row with notifyDataSetChanged, and then reports the old and new
 * positions to the listener if one is set.
 */
package com.evrolix.zhongxin.adapter;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.TextView;

import com.evrolix.undroidlib.adapter.HeaderFooterAdapter;
import com.evrolix.undroidlib.adapter.RecyclerViewHolder;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.config.FlavorResources;

import java.util.List;

public class WarnFilterAdapter extends HeaderFooterAdapter<String> {
    private int selectedPosition;
    private OnSelectionChangeListener listener;

    public WarnFilterAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, String filter) {
        // The item layout's root must itself be a TextView, since itemView is cast directly.
        TextView tv = (TextView) holder.itemView;
        tv.setText(filter);

        if (selectedPosition == position) {
            // The chosen background must be a GradientDrawable, because its fill is then replaced
            // with the flavor's theme color through a cast.
            tv.setBackgroundResource(R.drawable.shape_warn_filter_item_choose);
            tv.setTextColor(context.getResources().getColor(R.color.white_FFFFFF));
            ((GradientDrawable) tv.getBackground()).setColor(FlavorResources.getThemeColor(context));
        } else {
            tv.setBackgroundResource(R.drawable.shape_warn_filter_item_normal);
            tv.setTextColor(context.getResources().getColor(R.color.black_333333));
        }

        // The bound position is kept as a tag, so the shared click code knows which label was
        // pressed.
        tv.setTag(position);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                int oldPosition = selectedPosition;
                selectedPosition = position;
               //刷新判断
                notifyDataSetChanged();
                // The listener runs after the redraw, and also when the already selected label is
                // clicked again, with old and new positions equal.
                if (listener!= null){
                    listener.onSelectionChanged(WarnFilterAdapter.this, oldPosition, selectedPosition);
                }
            }
        });
    }

    public void setListener(OnSelectionChangeListener listener) {
        this.listener = listener;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_recyclerview_warn_filter_item;
    }

    /**
     * 设置选中位置
     * @param position 位置
     */
    public void setSelectedPosition(int position) {
        // Unlike a click, this neither redraws nor calls the listener, so the new highlight
        // appears only when rows are next bound.
        selectedPosition = position;
    }

    public interface OnSelectionChangeListener{
        void onSelectionChanged(WarnFilterAdapter adapter, int oldPosition, int newPosition);
    }
}
