/*
 * A RecyclerView decoration that reserves space below each item, and also to the right of each
 * item in a multi-column grid, then fills that space with one fixed colour. getItemOffsets and
 * onDraw both ask isGrid, so the reserved gaps and the painted rectangles always match.
 */
package com.evrolix.zhongxin.view;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 列表分割线：每行下方一条线，网格中每格右侧也有一条
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

    private final int dividerHeight;
    private final Paint paint = new Paint();

    public DividerDecoration() {
        this(1);
    }

    /**
     * @param dividerHeight 分割线高度(px)
     */
    public DividerDecoration(int dividerHeight) {
        this.dividerHeight = dividerHeight;
        paint.setColor(Color.parseColor("#E5E5E5"));
    }

    private boolean isGrid(RecyclerView parent) {
        // A GridLayoutManager with one span lays out like a list, so it gets no vertical dividers.
        return parent.getLayoutManager() instanceof GridLayoutManager
                && ((GridLayoutManager) parent.getLayoutManager()).getSpanCount() > 1;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Example with height 1: in a 3-column grid each item is offset 1 px on the right and 1 px
        // below; in a list, only below.
        outRect.set(0, 0, isGrid(parent) ? dividerHeight : 0, dividerHeight);
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        boolean grid = isGrid(parent);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // In a grid the bottom line extends across the right-hand gap, so the two lines meet
            // without leaving an unpainted corner square.
            int right = child.getRight() + (grid ? dividerHeight : 0);
            canvas.drawRect(child.getLeft(), child.getBottom(), right, child.getBottom() + dividerHeight, paint);
            if (grid) {
                // Fills the column gap from the item's top to its bottom; the corner below is
                // already covered by the bottom line.
                canvas.drawRect(child.getRight(), child.getTop(), right, child.getBottom(), paint);
            }
        }
    }
}
