/*
 * Binds Warn alerts into RecyclerView rows through the HeaderFooterAdapter base, which inflates
 * getItemLayoutId's layout and calls bindItem for each item. bindItem splits the work into the
 * title, the meta line and click handling. The title color comes from two read sources, the shared
 * ReadingStateManager singleton and the record's own isRead flag, and search keywords are
 * highlighted in it. Clicks go back to the owning WarnListFragment through onWarnClick.
 */
package com.evrolix.zhongxin.adapter;

import android.content.res.Resources;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.evrolix.undroidlib.adapter.HeaderFooterAdapter;
import com.evrolix.undroidlib.adapter.RecyclerViewHolder;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.entity.Warn;
import com.evrolix.zhongxin.fragment.WarnListFragment;
import com.evrolix.zhongxin.manager.ReadingStateManager;
import com.evrolix.zhongxin.util.KeywordHighlighter;

import java.util.List;

public class WarnAdapter extends HeaderFooterAdapter<Warn> {
    private WarnListFragment fragment;
    private int highlightColor;
    private int type;
    private ReadingStateManager readStatusManager;

    public WarnAdapter(WarnListFragment fragment, List<Warn> list, int listType) {
        super(fragment.getContext(), list);
        this.fragment = fragment;
        type = listType;
        // The highlight color is resolved once here, not on every bind.
        highlightColor = fragment.getColorValue(R.color.red_FFE5E6);
        readStatusManager = ReadingStateManager.getInstance();
    }

    private void bindTitle(RecyclerViewHolder holder, Warn entity) {
       //标题亮显示
        String text;
        // For interface type 3 the content is used instead of the title, cut to its first 100
        // characters before any HTML parsing, so a 250-character content shows characters 0 to 99.
        if (entity.getInterfaceType() == 3) {
            text = entity.getContent();
            if (text.length() > 100) {
                text = text.substring(0, 100);
            }
        } else {
            text = entity.getTitle();
        }
        // Html.fromHtml turns the markup into plain text, so highlighting works on visible
        // characters only; because truncation happens first, a tag cut at character 100 is parsed
        // as it stands.
        String source = Html.fromHtml(text).toString();
        TextView title = holder.getTextView(R.id.warn_tv_title);
        Resources resources;
        int colorId;
        // A title stays dark (unread) only when the local read record lacks this id and the server
        // flag is not 1; either source marking it read turns it gray.
        if (!readStatusManager.isRead(Warn.class.getSimpleName(), String.valueOf(entity.getId())) && entity.getIsRead() != 1) // 未阅读
        {
            resources = context.getResources();
            colorId = R.color.black_333333;
        } else {
            resources = context.getResources();
            colorId = R.color.gray_ABABAB;
        }
        title.setTextColor(resources.getColor(colorId));
        // Keywords are split on single spaces, and a null keyword string passes null to the
        // highlighter.
        title.setText(KeywordHighlighter.highlight(source, entity.getKeyWord() == null ? null : entity.getKeyWord().split(" "), highlightColor));
    }

    private void bindMeta(RecyclerViewHolder holder, Warn entity) {
        // Keeps characters 5 through 15 of the time string, so the string must be at least 16
        // characters long.
        holder.setText(R.id.warn_tv_time, entity.getTime().substring(5, 16));
        holder.setText(R.id.warn_tv_from, entity.getInterfaceType() == 3 ? "新浪微博" : entity.getGroupName());
        holder.setText(R.id.warn_tv_type, "方案：" + entity.getName());
    }

    private void bindClick(RecyclerViewHolder holder, Warn entity) {
        // The entity is stored as the row's tag, so the listener reads the item bound at click
        // time instead of one captured when the listener was made.
        holder.itemView.setTag(entity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Warn entity = (Warn) v.getTag();
                fragment.onWarnClick(entity);
            }
        });
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, Warn entity) {
        //标题亮显示
        bindTitle(holder, entity);
        //时间栏显示(时间,来源,方案)
        bindMeta(holder, entity);
        //点击事件
        bindClick(holder, entity);
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_listview_warn_item;
    }
}
