/*
 * Lays out a RecyclerView as header views, then data items, then footer views, in one position
 * range. getItemViewType encodes which part a position falls in, and createHolder turns that type
 * back into a header or footer view or an inflated item layout. bindViewHolder hands only data
 * positions to the subclass's bindItem. The attach callbacks make headers and footers take the
 * full row in grid and staggered layouts.
 */
package com.evrolix.undroidlib.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class HeaderFooterAdapter<T> extends RecyclerView.Adapter {
    public Context context;
    private List<T> data = new ArrayList<>();
    public List<View> headerViews = new ArrayList<>();
    public List<View> footerViews = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private OnItemLongClickListener itemLongClickListener;
    public View loadMoreView;
    /**
     * fullSpan and spanIndex are overwritten by each holder passed to updateSpanInfo, so they
     * describe only the most recently attached view.
     */
    public boolean fullSpan;
    public int spanIndex;

    public String title,subtitle;



    /**
     * A null list keeps the empty list from the field and also leaves context unset, which
     * createHolder needs to inflate items.
     */
    public HeaderFooterAdapter(Context context, List<T> data) {
        if (data == null)
            return;
        this.data = data;
        this.context = context;
    }

    public List<T> getData(){
        return data;
    }

    /**
     * position is the index into the data list, with the header count already subtracted.
     */
    public abstract void bindItem(RecyclerViewHolder holder, int position, T item);

    /**
     * Only called for data items, whose view type is always 0.
     */
    public abstract int getItemLayoutId(int viewType);

    public void addFooterView(View v) {
        if (v == null)
            return;
        if (footerViews.contains(v))
            return;

        footerViews.add(v);
        // The new footer is the last item: headers + data + its index among the footers.
        notifyItemInserted(getItemCount() - 1);
        notifyItemRangeChanged(getItemCount() - 1, 1);
    }

    public void removeFooterView(View v) {
        if (v == null)
            return;
        if (!footerViews.contains(v))
            return;

        // Notifications are sent before the view leaves the list, so the changed range still
        // counts it: with 3 footers and the second removed, the range starts at headers plus data
        // plus 1 and covers 2 items.
        for (int i = 0; i < footerViews.size(); i++) {
            if (footerViews.get(i) == v) {
                int position = headerViews.size() + data.size() + i;
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, footerViews.size() - i);
                footerViews.remove(i);
                break;
            }
        }
    }

    private int getAdjustedPosition(int position) {
        int currentSize = data.size();

        if (position >= currentSize)
            position = currentSize;
        else if (position < 0)
            position = 0;

        //如果loadmoreview在headerview里面则减一补上
        boolean exist = headerViews.contains(loadMoreView);
        position += exist ? headerViews.size() - 1 : headerViews.size();

        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Headers get types 1..n, data items 0 and footers -1, -2 and so on; with 2 headers and 3
        // items, position 1 gives 2, position 5 gives -1 and position 6 gives -2.
        if (position < headerViews.size()) {
            return position + 1;
        } else if (position >= headerViews.size() + data.size()) {
            return -1 - (position - (headerViews.size() + data.size()));
        }

        return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Data items fill one grid span, while headers and footers take every span in
                    // the row.
                    return getItemViewType(position) == 0 ? 1 : gridLayoutManager.getSpanCount();
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return data.size() + headerViews.size() + footerViews.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        bindViewHolder((RecyclerViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        updateSpanInfo((RecyclerViewHolder) holder);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        recycleViewHolder((RecyclerViewHolder) holder);
    }

    /**
     * Reverses getItemViewType: type 2 reuses headerViews.get(1), type -2 reuses
     * footerViews.get(1), and type 0 inflates the subclass's layout into a new view.
     */
    public RecyclerViewHolder createHolder(ViewGroup parent, int viewType) {
        if (viewType > 0) {
            return new RecyclerViewHolder(headerViews.get(viewType - 1));
        } else if (viewType <= -1) {
            return new RecyclerViewHolder(footerViews.get(-viewType - 1));
        }
        View view = LayoutInflater.from(context).inflate(getItemLayoutId(viewType), parent, false);
        return new RecyclerViewHolder(view);
    }

    /**
     * Public so subclasses can override it; here it only calls the base onViewRecycled.
     */
    public void recycleViewHolder(RecyclerViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void updateSpanInfo(RecyclerViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ViewGroup.LayoutParams layoutParams = holder.itemView.getLayoutParams();
        if (layoutParams == null)
            return;
        // fullSpan is true for data items, so the staggered branch sets full span on every view
        // except data items.
        fullSpan = getItemViewType(holder.getLayoutPosition()) == 0;
        if (layoutParams instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams lps = (GridLayoutManager.LayoutParams) layoutParams;
            spanIndex = lps.getSpanIndex();
        } else if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams lps = (StaggeredGridLayoutManager.LayoutParams) layoutParams;
            spanIndex = lps.getSpanIndex();
            lps.setFullSpan(!fullSpan);
        }
    }

    public void bindViewHolder(RecyclerViewHolder holder, final int position) {
        // Header and footer positions return without binding; their views are used as given.
        if (getItemViewType(position) != 0) {
            return;
        }

        final int dataPosition = position - headerViews.size();
        bindItem(holder, dataPosition, getItem(position));

        // The listeners receive the adapter position, counted with headers, not dataPosition.
        if (itemClickListener != null)
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onItemClick(position);
                }
            });

        if (itemLongClickListener != null)
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemLongClickListener.onItemLongClick(position);
                    // Returning true consumes the long press, so no normal click follows it.
                    return true;
                }
            });
    }

    public T getItem(int position) {
        // Valid only for data positions; a header or footer position gives an index out of range
        // for the data list.
        return data.get(position - headerViews.size());
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        itemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(int position);
    }
}
