/*
 * Binds Weibo search results into RecyclerView rows through HeaderFooterAdapter. Each row shows an
 * avatar, an optional first image, a formatted time, the author, the content and an optional
 * quoted post, with the search keywords highlighted in both texts. setKeyWords swaps the keywords,
 * and the change shows as rows are next bound. Clicks pass the row's Weibo back to
 * SearchResultFragment.onWeiboClick.
 */
package com.evrolix.zhongxin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolix.undroidlib.adapter.HeaderFooterAdapter;
import com.evrolix.undroidlib.adapter.RecyclerViewHolder;
import com.evrolix.zhongxin.util.DateUtil;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.entity.Weibo;
import com.evrolix.zhongxin.fragment.SearchResultFragment;
import com.evrolix.zhongxin.util.ImageLoader;
import com.evrolix.zhongxin.util.KeywordHighlighter;

import java.util.List;

public class WeiboSearchAdapter extends HeaderFooterAdapter<Weibo> {
    private SearchResultFragment fragment;

    private int highlightColor;
    private String[] keyWords;

    public WeiboSearchAdapter(SearchResultFragment fragment, List<Weibo> list, String[] keyWords) {
        super(fragment.getContext(), list);
        this.fragment = fragment;
        this.keyWords = keyWords;
        // The highlight color is resolved once here, not on every bind.
        highlightColor = fragment.getColorValue(R.color.red_FFE5E6);
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, int position, Weibo entity) {
        ImageLoader.display(holder.findView(R.id.search_result_sdv_head), entity.getPortraitUrl(), true, R.mipmap.ic_avatar);
        ImageView ivImage = holder.findView(R.id.search_result_sdv_image);
        // The image field may hold several comma-separated URLs and only the first is shown, so
        // "a.jpg,b.jpg" displays a.jpg; a null or empty field hides the image view.
        if (TextUtils.isEmpty(entity.getImageUrl())) {
            ivImage.setVisibility(View.GONE);
        } else {
            String[] urls = entity.getImageUrl().split(",");
            ivImage.setVisibility(View.VISIBLE);
            ImageLoader.display(ivImage, urls[0]);
        }
        holder.setText(R.id.search_result_tv_time, DateUtil.formatTime(entity.getTime(), "MM-dd HH:mm"));
        holder.setText(R.id.search_result_tv_author, entity.getAuthor());
        //显示去掉em标签、关键词高亮的内容（没有内容时清空）
        // The pattern removes opening and closing em tags along with any attributes, so "<em
        // class=k>x</em>y" becomes "xy".
        String content = entity.getContent() == null ? "" : entity.getContent().replaceAll("(<\\/?em.*?>)","");
        holder.setText(R.id.search_result_tv_content, KeywordHighlighter.highlight(content, keyWords, highlightColor));
        TextView quote = holder.getTextView(R.id.search_result_tv_quote);
        // The quote is hidden when it is null, empty or the literal text "null".
        if (TextUtils.isEmpty(entity.getQuoteContent()) || "null".equals(entity.getQuoteContent())) {
            quote.setVisibility(View.GONE);
        } else {
            quote.setVisibility(View.VISIBLE);
            // Unlike the main content, the quote is highlighted without stripping em tags first.
            quote.setText(KeywordHighlighter.highlight(entity.getQuoteContent(), keyWords, highlightColor));
        }

        // The entity is kept as the tag, so the click handler reads the item currently bound to
        // this row.
        holder.itemView.setTag(entity);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Weibo entity = (Weibo) v.getTag();
                fragment.onWeiboClick(entity);
            }
        });
    }

    public void setKeyWords(String[] keyWords) {
        // Nothing is redrawn here; rows already on screen keep their old highlighting until they
        // are bound again.
        this.keyWords = keyWords;
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_recyclerview_search_weibo;
    }
}
