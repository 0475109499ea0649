/*
 * Shows an article's comments as a hot section and, when showNewComment is set, a paged new
 * section. initData reads the newInstance arguments and creates the lists; initView binds both
 * adapters to them and requests page 1. Each response goes through handleCommentsLoaded, which
 * splits page 1 into hot and new comments, appends later pages, or without the new section fills
 * only the hot list. Detail and full-list activities return through onActivityResult, whose
 * request code picks the handler that updates the lists and the article's count. A host
 * implementing the listeners hears of count changes, refresh needs and the hot section's height.
 */
package com.evrolix.zhongxin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.CommentDetailActivity;
import com.evrolix.zhongxin.activity.CommentListActivity;
import com.evrolix.zhongxin.adapter.CommentAdapter;
import com.evrolix.zhongxin.base.BaseFragment;
import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.entity.ArticleComments2;
import com.evrolix.zhongxin.entity.ArticleDetail;
import com.evrolix.zhongxin.entity.CommentHelpBean;
import com.evrolix.zhongxin.http.base.BaseResponse;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.ArticleCommentsGetParam;
import com.evrolix.zhongxin.util.CommentUtils;
import com.evrolix.zhongxin.view.LoadFootView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 评论
 */

public class CommentListFragment extends BaseFragment {

    private ArticleDetail articleDetail;        // 文章内容
    private boolean showNewComment;             // 是否显示底部新鲜出炉区域

    private LinearLayout wofCommentLayout;      // 垫底层
    private LinearLayout newCommentLayout;      // 新鲜出炉布局
    private LinearLayout noCommentLayout;       // 暂无评论布局
    private LoadFootView loadFootView;          // 加载更多

    private TextView commentCountView;          // 评论数

    private ListView wofCommentList;
    private List<ArticleComments2> wofComments; // 最热评论
    private CommentAdapter wofCommentAdapter;   // 最热评论适配器
    /**
     * Row last opened in the hot list; handleWofCommentResult updates the comment at this index
     * when the detail activity returns.
     */
    private int wofPosition;

    private ListView newCommentList;        // 新鲜出炉列表
    /**
     * Comments already shown, passed to CommentUtils.filterNewComments with each response;
     * appendPage rebuilds it and addComment appends new posts to it.
     */
    private List<ArticleComments2> allComments; // 全部评论
    private List<ArticleComments2> newComments; // 新鲜出炉
    private CommentAdapter newCommentAdapter;   // 新鲜出炉评论适配器
    /**
     * Row last opened in the new section; handleNewCommentResult updates the comment at this index
     * when the detail activity returns.
     */
    private int newPosition;

    private boolean scrollToNew;        // 是否滚动到新鲜出炉区域
    /**
     * Next page to request; it starts at 1 and only appendPage advances it, so without the new
     * section every load asks for page 1 again and the page-1 branch clears the hot list.
     */
    private int pageNo;

    /**
     * Both listeners are the host activity when it implements the interface, set in onCreate;
     * otherwise they stay null and every notify path skips them.
     */
    private CommentHeightListener heightListener;
    private CommentCountListener countListener;

    public CommentListFragment() {

    }

    /**
     * initData reads these back under the same keys, so the keys in both places must stay in step.
     */
    public static CommentListFragment newInstance(ArticleDetail articleDetail,
                                                  boolean isShowNewComment,
                                                  boolean isScrollToNew) {
        CommentListFragment fragment = new CommentListFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ArticleDetailData", articleDetail);
        bundle.putBoolean("isShowNewComment", isShowNewComment);
        bundle.putBoolean("isScrollToNew", isScrollToNew);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_comment_list;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        articleDetail = (ArticleDetail) getArguments().getSerializable("ArticleDetailData");
        showNewComment = getArguments().getBoolean("isShowNewComment");
        scrollToNew = getArguments().getBoolean("isScrollToNew");

        // Both adapters are built around these list instances, and later updates clear and add to
        // them in place, so they must exist before initView runs.
        wofComments = new ArrayList<>();
        allComments = new ArrayList<>();
        newComments = new ArrayList<>();
        pageNo = 1;
    }

    @Override
    protected void initView(View resultView) {
        initWofCommentList();
        initNewCommentList();
        initLoadFoot();
        // The lists and the footer must be bound before loadComments, since the request and its
        // callback touch noCommentLayout and loadFootView.
        loadComments();
    }

    @Override
    protected void initEvent() {

    }

    /**
     * 暂无评论、点击底部加载更多
     */
    private void initLoadFoot() {
        noCommentLayout = (LinearLayout) findViewById(R.id.comment_llyt_not_comment);
        noCommentLayout.setVisibility(View.GONE);

        loadFootView = (LoadFootView) findViewById(R.id.comment_load_foot_view);
        loadFootView.setVisibility(View.VISIBLE);
        loadFootView.showLoadMore();
        loadFootView.setOnClickContentLlytListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the new section, the footer pages in the next batch, since appendPage has
                // already advanced pageNo; without it, the footer opens the full list activity,
                // whose result returns under request code 9.
                if (showNewComment) {
                    loadComments();
                } else {
                    openCommentList(false);
                }
            }
        });
    }

    /**
     * 加载评论
     */
    private void loadComments() {
        noCommentLayout.setVisibility(View.GONE);
        loadFootView.setVisibility(View.VISIBLE);
        loadFootView.showLoading();

        // The request is built from buildCommentsParam at call time, so it carries the current
        // pageNo; on failure only the footer changes, and a footer click tries again.
        OkHttpClient client = OkHttp.getClientInstace();
        Request request = OkHttp.getDefualtRequest(ApiUrls.commentListUrl, buildCommentsParam(), null);
        Call call = client.newCall(request);
        call.enqueue(new OkHttpCallback<BaseResponse<List<ArticleComments2>>>() {
            @Override
            public void response(Call call, Response response, String responseStr, BaseResponse<List<ArticleComments2>> result, Object tag) {
                // Only status 200 counts as success. Any other status, or a body that cannot be
                // read (null result), shows the load failure in the footer.
                if (result != null && result.getStatusCode() == 200) {
                    handleCommentsLoaded(result.getData());
                } else {
                    loadFootView.showLoadFailure();
                }

            }

            @Override
            public void failure(Call call, IOException e, Object tag) {
                loadFootView.showLoadFailure();
            }
        });
    }

    /**
     * 初始话最热评论
     */
    private void initWofCommentList() {
        wofCommentLayout = (LinearLayout) findViewById(R.id.comment_llyt_wofcomment);

        commentCountView = (TextView) findViewById(R.id.comment_tv_comment_count);

        wofCommentList = (ListView) findViewById(R.id.comment_lv_wofcomment);

        // The adapter shares wofComments, so every change to that list needs notifyDataSetChanged
        // before it shows.
        wofCommentAdapter = new CommentAdapter(getActivity(), wofComments, showNewComment);
        wofCommentList.setAdapter(wofCommentAdapter);
        wofCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                wofPosition = position;
                ArticleComments2 commentData = wofComments.get(wofPosition);
                Intent intent = CommentDetailActivity.newIntent(getActivity(), commentData, articleDetail);
                // Request code 10 routes the returned result to handleWofCommentResult.
                startActivityForResult(intent, 10);
            }
        });
        wofCommentAdapter.setListener(new CommentAdapter.OnPraiseClickListener() {
            @Override
            public void onPraise(int position) {
                // Only praises in the first three hot rows ask the parent to refresh; a praise on
                // position 3, the fourth row, does nothing more here.
                if (position < 3) {
                    notifyParentRefresh();
                }
            }
        });
    }

    /**
     * 初始化新鲜出炉
     */
    private void initNewCommentList() {
        newCommentLayout = (LinearLayout) findViewById(R.id.comment_llyt_newcomment);

        newCommentList = (ListView) findViewById(R.id.comment_lv_newcomment);

        newCommentAdapter = new CommentAdapter(getActivity(), newComments, showNewComment);
        newCommentList.setAdapter(newCommentAdapter);
        newCommentList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                newPosition = position;
                ArticleComments2 commentData = newComments.get(newPosition);
                Intent intent = CommentDetailActivity.newIntent(getActivity(), commentData, articleDetail);
                // Request code 11 routes the returned result to handleNewCommentResult.
                startActivityForResult(intent, 11);
            }
        });
    }

    /**
     * 发布评论
     *
     * @param comment
     */
    public void addComment(ArticleComments2 comment) {
        // The count and header text change first, and showCommentCount reports the updated total
        // to the host.
        articleDetail.updateCommentCount(1);
        showCommentCount();

        // && binds tighter than ||, so the post joins the hot list while it holds fewer than 3
        // entries without the new section, or fewer than 10 with it; e.g. with showNewComment
        // false and 3 hot comments it is not added there.
        if (!showNewComment && wofComments.size() < 3
                || showNewComment && wofComments.size() < 10) {
            addWofComment(comment);
        }
        if (showNewComment) {
            // The post goes to the top of the new section, and the height report is scheduled
            // again.
            newComments.add(0, comment);
            newCommentAdapter.notifyDataSetChanged();
            newCommentLayout.setVisibility(View.VISIBLE);
            scheduleScroll();
        }
        allComments.add(comment);
        // Chooses between the empty layout and the footer from the article's total count just
        // updated above.
        updateEmptyState();
    }

    /**
     * 构造获取评论的请求参数
     *
     * @see com.evrolix.zhongxin.http.param.ArticleCommentsGetParam
     */
    private ArticleCommentsGetParam buildCommentsParam() {
        ArticleCommentsGetParam param = new ArticleCommentsGetParam(getContext());
        param.setArticleID(articleDetail.getId());
        param.setBaseParentID(-1);
        param.setPageNo(pageNo);
        // 10 comments per page when paging the new section, otherwise the 3 of the hot list.
        param.setPageSize(showNewComment ? 10 : 3);
        return param;
    }

    /**
     * 处理评论
     *
     * @param comments
     */
    private void handleCommentsLoaded(List<ArticleComments2> comments) {
        // This local newComments shadows the field, which is written as this.newComments below. An
        // empty result on page 1 means the article has no comments; on a later page it means
        // paging is done.
        List<ArticleComments2> newComments = CommentUtils.filterNewComments(allComments, comments);
        if (newComments.size() == 0) {
            // 只有第一页展示无评论页面
            if (pageNo == 1) {
                noCommentLayout.setVisibility(View.VISIBLE);
                loadFootView.setVisibility(View.GONE);
            } else {
                loadFootView.showNoMore();
            }
        } else {
            // A fresh first page replaces whatever both sections held.
            if (pageNo == 1) {
                wofComments.clear();
                this.newComments.clear();
            }
            if (showNewComment) {
                appendPage(newComments);
            } else {
                fillBestComments(newComments);
            }
        }
    }

    /**
     * 加载显示评论
     *
     * @param comments
     */
    private void appendPage(List<ArticleComments2> comments) {
        // After this, allComments holds the new-section comments of page 1, or for a later page
        // only the page just added; hot comments are not kept in it.
        allComments.clear();
        if (pageNo == 1) {
            splitComments(comments);
            allComments.addAll(newComments);
        } else {
            newComments.addAll(comments);
            allComments.addAll(comments);
        }
        // Advanced only after a non-empty page, so a failed or empty request asks for the same
        // page next time.
        pageNo++;
        newCommentLayout.setVisibility(View.VISIBLE);
        newCommentAdapter.notifyDataSetChanged();

        // 显示加载View
        if (hasLoadedAll()) {
            loadFootView.showNoMore();
        } else {
            loadFootView.showLoadMore();
        }
        // Only the first appended page triggers the height report, because scheduleScroll clears
        // scrollToNew.
        if (scrollToNew) {
            scheduleScroll();
        }
    }

    /**
     * 是否加载完毕全部评论
     *
     * @return
     */
    private boolean hasLoadedAll() {
        // Compares only the new section's size with the article total; e.g. a total of 25 and 25
        // loaded new comments gives true.
        return articleDetail.getComments() == newComments.size();
    }

    /**
     * 延迟滚动最热评论到底部
     */
    private void scheduleScroll() {
        // Cleared before posting so later pages do not schedule the report again. The 500 ms delay
        // gives the lists time to lay out, since getLayoutHeight reads a measured height that is 0
        // before measuring.
        scrollToNew = false;
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (heightListener != null) {
                    heightListener.onHeightMeasured(getLayoutHeight());
                }
            }
        }, 500);
    }

    /**
     * 根据数据是否是热评评论进行区分
     *
     * @param comments
     */
    private void splitComments(List<ArticleComments2> comments) {
        // A getmIsBest of 1 goes to the hot list and 0 to the new section; any other value drops
        // the comment. Only the hot adapter is notified here, and appendPage notifies the new one.
        for (int i = 0; i < comments.size(); i++) {
            // 热评列表
            if (comments.get(i).getmIsBest() == 1) {
                wofComments.add(comments.get(i));
            } else if (comments.get(i).getmIsBest() == 0) {
                // 新评列表
                newComments.add(comments.get(i));
            }
        }
        wofCommentAdapter.notifyDataSetChanged();
    }

    /**
     * 添加一条最热评论
     *
     * @param comment
     */
    private void addWofComment(ArticleComments2 comment) {
        wofComments.add(comment);
        wofCommentAdapter.notifyDataSetChanged();
    }

    /**
     * 展示最热评论，和主页面没有加载更多
     *
     * @param newComments
     */
    private void fillBestComments(List<ArticleComments2> newComments) {
        // Every item is scanned and best comments appended in order; the loop ends early only when
        // the item at index 2 is itself a best comment.
        for (int i = 0; i < newComments.size(); i++) {
            if (newComments.get(i).getmIsBest() == 1) {
                wofComments.add(newComments.get(i));
                if (i == 2) {
                    break;
                }
            }
        }
        wofCommentAdapter.notifyDataSetChanged();
        // The footer keeps offering load more, which in this mode opens the full list activity.
        loadFootView.showLoadMore();
    }

    /**
     * 处理新鲜出炉评论列表跳转到评论详情返回的结果信息
     *
     * @param data
     */
    private void handleNewCommentResult(Intent data) {
        // A count change from the detail page goes both to the article total and to the opened
        // comment at newPosition.
        CommentHelpBean helpBean = (CommentHelpBean) data.getSerializableExtra("comment_detail_result_data");
        if (helpBean.isUpdateCommentCount()) {
            articleDetail.updateCommentCount(helpBean.getNewCommentCount());
            showCommentCount();
            newComments.get(newPosition).updateCommentCount(helpBean.getNewCommentCount());
        }
        if (helpBean.isChangePraiseState()) {
            newComments.get(newPosition).setIsPraise(true);
            newComments.get(newPosition).autoAddPraises();
        }
        // The parent is asked to refresh on every returned result, even when neither flag is set.
        notifyParentRefresh();
        newCommentAdapter.notifyDataSetChanged();
    }

    /**
     * 处理热评列表跳转到评论详情页返回的信息(删除评论、发布回复、点赞)
     *
     * @param data
     */
    private void handleWofCommentResult(Intent data) {
        // Same steps as the new-section handler, applied to the hot comment at wofPosition.
        CommentHelpBean helpBean = (CommentHelpBean) data.getSerializableExtra("comment_detail_result_data");
        if (helpBean.isUpdateCommentCount()) {
            articleDetail.updateCommentCount(helpBean.getNewCommentCount());
            showCommentCount();
            wofComments.get(wofPosition).updateCommentCount(helpBean.getNewCommentCount());
        }
        if (helpBean.isChangePraiseState()) {
            wofComments.get(wofPosition).setIsPraise(true);
            wofComments.get(wofPosition).autoAddPraises();
        }
        notifyParentRefresh();
        wofCommentAdapter.notifyDataSetChanged();
    }

    /**
     * 处理评论列表返回的数据
     *
     * @param data
     */
    private void handleCommentListResult(Intent data) {
        CommentHelpBean helpBean = (CommentHelpBean) data.getSerializableExtra("comment_list_results_data");
        if (helpBean.isUpdateCommentCount()) {
            articleDetail.updateCommentCount(helpBean.getNewCommentCount());
            showCommentCount();
        }
        // The hot list is replaced outright by the comments the list activity sends back, not
        // merged with them.
        wofComments.clear();
        wofComments.addAll(helpBean.getNewAddComment());
        wofCommentAdapter.notifyDataSetChanged();

        // 如果评论为0，则显示暂无评论界面
        updateEmptyState();
        // Reports the count to the host even when the total did not change.
        notifyCountChanged();
    }

    /**
     * 更新数据到UI显示
     */
    private void showCommentCount() {
        StringBuilder commentCountStr = new StringBuilder();
        // The text is the count followed directly by the resource string, e.g. 12 yields "12" and
        // that text with no space between.
        commentCountStr.append(articleDetail.getComments()).append(getResources().getString(R.string.comment));
        commentCountView.setText(commentCountStr.toString());
        notifyCountChanged();
    }

    /**
     * 修改是空布局还是加载更多布局
     */
    private void updateEmptyState() {
        // Decided by the article's total rather than by list sizes, and resets the footer to load
        // more whenever comments exist.
        if (articleDetail.getComments() != 0) {
            noCommentLayout.setVisibility(View.GONE);
            loadFootView.setVisibility(View.VISIBLE);
            loadFootView.showLoadMore();
        } else {
            noCommentLayout.setVisibility(View.VISIBLE);
            loadFootView.setVisibility(View.GONE);
        }
    }

    public void openCommentList(boolean openNew) {
        Intent intent = CommentListActivity.newIntent(getActivity(), articleDetail, openNew);
        // Request code 9 routes the result to handleCommentListResult; the slide transition is
        // applied on the host activity right after starting.
        startActivityForResult(intent, 9);
        getActivity().overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
    }

    public int getLayoutHeight() {
        // Measured height of the hot section's layout; 0 until that layout has been measured.
        return wofCommentLayout.getMeasuredHeight();
    }

    /**
     * 获取前三条评论数据
     *
     * @return
     */
    public ArrayList<ArticleComments2> getTopThreeComments() {
        // Copies at most the first three hot comments in order: fewer if the list is shorter, an
        // empty list if it is empty.
        ArrayList<ArticleComments2> topThree = new ArrayList<>();
        for (int i = 0; i < wofComments.size(); i++) {
            topThree.add(wofComments.get(i));
            if (topThree.size() == 3) {
                break;
            }
        }
        return topThree;
    }

    /**
     * Implemented by the host activity to receive the hot section's height from scheduleScroll and
     * refresh requests after praises or detail results.
     */
    public interface CommentHeightListener {
        void onHeightMeasured(int height);
        void onRefresh();
    }

    /**
     * Implemented by the host activity to receive the article's comment total whenever it is shown
     * or changed.
     */
    public interface CommentCountListener {
        void onCountChanged(int count);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled screens are ignored, so the handlers below only run on RESULT_OK.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 9:
                handleCommentListResult(data);
                break;
            case 10:
                handleWofCommentResult(data);
                break;
            case 11:
                handleNewCommentResult(data);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A host that does not implement an interface makes the cast throw; the catch leaves that
        // listener null, which the notify methods check.
        try {
            heightListener = (CommentHeightListener) getActivity();
        } catch (Exception e) {
            // this is ok
        }
        try {
            countListener = (CommentCountListener) getActivity();
        } catch (Exception e) {
            // this is ok
        }
    }

    private void notifyParentRefresh() {
        // 通知父组件进行更新
        if (heightListener != null) {
            heightListener.onRefresh();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The header count is refreshed each time the fragment starts, which also reports the
        // count to the host.
        showCommentCount();
    }

    private void notifyCountChanged() {
        // Skips when there is no host listener or no article yet.
        if (countListener != null && articleDetail != null) {
            countListener.onCountChanged(articleDetail.getComments());
        }
    }
}
