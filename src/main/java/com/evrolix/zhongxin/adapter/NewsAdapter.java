/*
 * Shows a news list in a RecyclerView. Each item's image type picks its layout, and the item's
 * title, time, comment count and up to three thumbnails are bound into it. getItemViewType returns
 * the layout resource id itself as the view type, so onCreateViewHolder inflates the view type
 * directly. The constructor used decides which fragment owns the adapter: clicks go to the list
 * fragment when it is set, otherwise to the collection fragment. Titles already marked read in
 * ReadingStateManager are shown grey.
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

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.entity.News;
import com.evrolix.zhongxin.fragment.NewsCollectionFragment;
import com.evrolix.zhongxin.fragment.NewsListFragment;
import com.evrolix.zhongxin.manager.FontSizeManager;
import com.evrolix.zhongxin.manager.ReadingStateManager;
import com.evrolix.zhongxin.util.DateUtil;
import com.evrolix.zhongxin.util.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 新闻页的适配器
 */
public class NewsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Set only by the collection constructor, and used for clicks only when clickCallback is null.
     */
    private NewsCollectionFragment newsCallback;
    /**
     * Set only by the list constructor; when it is set, every click goes to it.
     */
    private NewsListFragment clickCallback;

    private List<News> newsList;
    private Context context;
    private ReadingStateManager readManager;

    public NewsAdapter(NewsCollectionFragment newsCollectionFragment, List<News> newsList) {
        this.newsCallback = newsCollectionFragment;
        this.newsList = newsList;
        context = newsCollectionFragment.getContext();
        readManager = ReadingStateManager.getInstance();
    }

    public NewsAdapter(NewsListFragment newsListFragment, List<News> newsList) {
        this.clickCallback = newsListFragment;
        this.newsList = newsList;
        context = newsListFragment.getContext();
        readManager = ReadingStateManager.getInstance();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is already a layout id from getItemViewType, so no mapping is needed here.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        News news = newsList.get(position);
        // 16 = last-read marker item, which has no title or images to bind
        if (news.getImageType() != News.TYPE_LAST_READING_POSITION) {
            bindTitleAndInfo(holder.itemView, news);
            bindImages(holder.itemView, news);
        }
        // The item is stored on the view so the click listener reads whichever item was bound
        // last, even after the row has been recycled for another position.
        holder.itemView.setTag(news);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                News news = (News) v.getTag();
                if (null != clickCallback) {
                    clickCallback.onNewsClick(news);
                } else {
                    newsCallback.openNewsDetail(news);
                }
            }
        });
    }

    /**
     * Splits the pipe-separated thumbnail field into URLs: "a.jpg|b.jpg|c.jpg" gives three
     * entries, and a null or empty field gives an empty list. The regex "[|]" matches a literal
     * pipe, which a bare "|" would not. The list from Arrays.asList cannot grow or shrink.
     */
    private List<String> getThumbnailList(News news) {
        List<String> urls = new ArrayList<>();
        String imgUrl = news.getThumbnailImage();
        if (!TextUtils.isEmpty(imgUrl)) {
            urls = Arrays.asList(imgUrl.split("[|]"));
        }
        return urls;
    }

    private void bindTitleAndInfo(View view, News news) {
        TextView textTitle = (TextView) view.findViewById(R.id.news_list_tv_title);
        TextView textTime = (TextView) view.findViewById(R.id.news_list_tv_time);
        TextView textComment = (TextView) view.findViewById(R.id.news_list_tv_comments);

        Resources res = context.getResources();
        String type = News.class.getSimpleName();
        int color = R.color.black_333333;
        // Read state is keyed by the simple class name and the news ID as a string, the same
        // scheme OpinionAdapter uses with its own class name.
        if (readManager.isRead(type, String.valueOf(news.getNewsID()))) {
            color = R.color.gray_ABABAB;
        }
        textTitle.setTextColor(res.getColor(color));
        // The font size is loaded again on every bind, so a changed setting reaches rows as they
        // are rebound.
        textTitle.setTextSize(new FontSizeManager(context).loadFontSize().getContentSize());
        textTitle.setText(Html.fromHtml(news.getTitle()));

        // The stored time is divided by 1000 before formatting, so 1500000 becomes 1500.
        textTime.setText(DateUtil.toRelativeTime(news.getTime() / 1000));
        // The comment count is followed by the word 评论.
        textComment.setText(news.getComments() + "评论");
    }

    private void bindImages(View view, News news) {
        ImageView imgPhoto1 = (ImageView) view.findViewById(R.id.news_list_iv_pic_1);
        ImageView imgPhoto2 = (ImageView) view.findViewById(R.id.news_list_iv_pic_2);
        ImageView imgPhoto3 = (ImageView) view.findViewById(R.id.news_list_iv_pic_3);

        List<String> imgs = getThumbnailList(news);
        // Which image views exist depends on the layout picked for the item type. Only the views
        // present are filled, with the first, second and third URLs in that order; a view without
        // its URL gets the placeholder (a null URL loads nothing).
        if (imgPhoto1 != null) {
            ImageLoader.display(imgPhoto1, imgs.size() > 0 ? imgs.get(0) : null);
        }
        if (imgPhoto2 != null) {
            ImageLoader.display(imgPhoto2, imgs.size() > 1 ? imgs.get(1) : null);
        }
        if (imgPhoto3 != null) {
            ImageLoader.display(imgPhoto3, imgs.size() > 2 ? imgs.get(2) : null);
        }
    }

    @Override
    public int getItemCount() {
        return newsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Known image types map to their own layouts; any other type falls back to the
        // search-article text layout.
        switch (newsList.get(position).getImageType()) {
            case News.TYPE_LAST_READING_POSITION:
                return R.layout.item_recyclerview_news_last_read;
            case News.TYPE_TEXT:
                return R.layout.item_recyclerview_news_text;
            case News.TYPE_ONE_IMAGE:
                return R.layout.item_recyclerview_news_image_1;
            case News.TYPE_THREE_IMAGES:
                return R.layout.item_recyclerview_news_image_3;
            case News.TYPE_BIG_IMAGE:
                return R.layout.item_recyclerview_news_image_big;
        }
        return R.layout.item_recyclerview_search_article_text;
    }

}
