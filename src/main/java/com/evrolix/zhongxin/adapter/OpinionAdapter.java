/*
 * Lists the opinion articles found by a search, highlights keywords in the titles and greys out
 * titles already read. Articles with an image URL use the image layout (view type 0) and the rest
 * use the text layout (view type 1). onBindViewHolder then fills the title, image and source line.
 * One shared click listener reads the article from the row's tag and hands it to
 * SearchResultFragment. The keywords and the source-name mode can be changed later through the
 * setters.
 */
package com.evrolix.zhongxin.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolix.zhongxin.util.DateUtil;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.entity.OpinionArticle;
import com.evrolix.zhongxin.fragment.SearchResultFragment;
import com.evrolix.zhongxin.manager.ReadingStateManager;
import com.evrolix.zhongxin.util.ImageLoader;
import com.evrolix.zhongxin.util.KeywordHighlighter;

import java.util.List;

/**
 * 舆情文章列表的适配器
 */
public class OpinionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * When true, the source line prefers the group name, otherwise the task name; either one falls
     * back to the article's from field when empty.
     */
    private boolean useGroupName;
    private SearchResultFragment callback;
    private List<OpinionArticle> articles;
    private String[] keywords;
    private ReadingStateManager readManager;
    private int highlightColor;

    /**
     * Shared by all rows: the article comes from the tag set in onBindViewHolder, so it matches
     * what the row currently shows.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            OpinionArticle article = (OpinionArticle) v.getTag();
            callback.onArticleClick(article);
        }
    };

    public OpinionAdapter(SearchResultFragment fragment, List<OpinionArticle> opinions, String[] keywords) {
        callback = fragment;
        articles = opinions;
        this.keywords = keywords;
        // The highlight color for keyword matches is resolved once, at construction.
        highlightColor = fragment.getColorValue(R.color.red_FFE5E6);
        readManager = ReadingStateManager.getInstance();
    }

    private void bindTitle(RecyclerView.ViewHolder holder, OpinionArticle article) {
        TextView textTitle = (TextView) holder.itemView.findViewById(R.id.search_result_tv_title);
        // HTML in the title is reduced to plain text before highlighting. A null title clears the
        // text (a recycled row would show another title) but still gets the read color.
        if (article.getTitle() != null) {
            String title = Html.fromHtml(article.getTitle()).toString();
            textTitle.setText(KeywordHighlighter.highlight(title, keywords, highlightColor));
        } else {
            textTitle.setText("");
        }
        Resources res = holder.itemView.getResources();
        String type = OpinionArticle.class.getSimpleName();
        int color = R.color.black_333333;
        // Keyed by the simple class name and the article ID, so these entries stay apart from the
        // News entries.
        if (readManager.isRead(type, article.getID())) {
            color = R.color.gray_ABABAB;
        }
        textTitle.setTextColor(res.getColor(color));
    }

    private void bindImage(RecyclerView.ViewHolder holder, OpinionArticle article) {
        String imgUrl = article.getImageUrl();
        // Only rows that have the image layout get past this check, since getItemViewType picks
        // layout 0 exactly when the URL is non-empty. Rows with the text layout never look up the
        // photo view.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageView imgPhoto = (ImageView) holder.itemView.findViewById(R.id.search_result_iv_photo);
            // Only the first of several pipe-separated URLs is shown: "a.jpg|b.jpg" displays
            // a.jpg.
            imgUrl = imgUrl.split("\\|")[0];
            ImageLoader.display(imgPhoto, imgUrl);
        }
    }

    private void bindInfo(RecyclerView.ViewHolder holder, OpinionArticle article) {
        TextView textTime = (TextView) holder.itemView.findViewById(R.id.search_result_tv_time);
        // The time is shown as month-day and hour:minute.
        textTime.setText(DateUtil.formatTime(article.getTime(), "MM-dd HH:mm"));

        TextView textFrom = (TextView) holder.itemView.findViewById(R.id.search_result_tv_from);
        String from;
        if (useGroupName) {
            from = article.getGroupName();
        } else {
            from = article.getTaskName();
        }

        if (!TextUtils.isEmpty(from)) {
            textFrom.setText(from);
        } else {
            textFrom.setText(article.getFrom());
        }
    }

    public void setUseGroupName(boolean useGroupName) {
        this.useGroupName = useGroupName;
    }

    /**
     * New keywords take effect only as rows are bound again, because bindTitle reads this field at
     * bind time.
     */
    public void setKeywords(String[] keywords) {
        this.keywords = keywords;
    }

    @Override
    public int getItemCount() {
        return articles.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns 0 for an article with an image URL and 1 for one without; onCreateViewHolder
        // maps these numbers back to layouts.
        String imageUrl = articles.get(position).getImageUrl();
        if (TextUtils.isEmpty(imageUrl)) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OpinionArticle article = articles.get(position);
        bindTitle(holder, article);
        bindImage(holder, article);
        bindInfo(holder, article);
        holder.itemView.setTag(article);
        holder.itemView.setOnClickListener(clickListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int res = (viewType == 0) ?
                R.layout.item_recyclerview_search_article_image :
                R.layout.item_recyclerview_search_article_text;
        Context context = callback.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(res, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

}
