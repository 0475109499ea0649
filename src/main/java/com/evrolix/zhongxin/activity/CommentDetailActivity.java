/*
 * Shows one root comment above its replies, loads replies ten at a time, and lets the user praise
 * the root or reply to it or to any reply. newIntent packs the root comment and article, initData
 * unpacks them and creates the shared state, initViews binds header, list and footer, and
 * initListeners starts the first page load, which needs the footer from initBottomViews. Replies
 * go through SubmitCommentActivity with request code 2000, and the returned comment is put at the
 * top of the list. Each praise or new reply updates a CommentHelpBean that is re-sent through
 * setResult, so the caller sees the latest counts whenever this screen closes.
 */
package com.evrolix.zhongxin.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evrolix.undroidlib.util.ToastUtils;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.adapter.ChildCommentAdapter;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.entity.ArticleComments2;
import com.evrolix.zhongxin.entity.ArticleDetail;
import com.evrolix.zhongxin.entity.CommentHelpBean;
import com.evrolix.zhongxin.entity.CommentSubmitParam;
import com.evrolix.zhongxin.entity.FontSize;
import com.evrolix.zhongxin.http.base.BaseResponse;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.ArticleCommentsGetParam;
import com.evrolix.zhongxin.manager.FontSizeManager;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.service.UserHobbyService;
import com.evrolix.zhongxin.util.CommentUtils;
import com.evrolix.zhongxin.util.DateUtil;
import com.evrolix.zhongxin.util.ImageLoader;
import com.evrolix.zhongxin.view.EditCustomView;
import com.evrolix.zhongxin.view.LoadFootView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * <b>功能描述：</b>评论详情<br>
 */
public class CommentDetailActivity extends BaseStatusActivity {
    private ImageView headView;
    private TextView timeView;
    private TextView nameView;
    private TextView praiseView;
    private TextView contentView;
    private TextView moreView;
    private View dividerView;
    private LoadFootView loadFootView;
    private ListView listview;
    private EditCustomView editCustomView;

    private ArticleComments2 rootComment;
    private ArticleDetail detail;
    private CommentSubmitParam paramsObj;
    private CommentHelpBean returnHelper;
    /**
     * Page to request next; starts at 1 and advances only when a fetched page yields new comments,
     * so a failed or empty load asks for the same page again.
     */
    private int pageNo;
    private FontSize fontSize;
    /**
     * Everything shown in the list; it is the list handed to ChildCommentAdapter, and each change
     * to it is followed by notifyDataSetChanged.
     */
    private ArrayList<ArticleComments2> replies;
    /**
     * The comments of the last fetched page plus any posted here since, passed to
     * CommentUtils.extractNewComments together with each new page.
     */
    private ArrayList<ArticleComments2> requestData;
    /**
     * Built in initListView from replies.
     */
    private ChildCommentAdapter adapter;
    // 回复的提示
    private String commentHint;

    /**
     * The extra keys "comments" and "ArticleDetail" must match the ones initData reads.
     */
    public static Intent newIntent(Context context, ArticleComments2 comment, ArticleDetail detail) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("comments", comment);
        intent.putExtra("ArticleDetail", detail);
        return intent;
    }

    /**
     * Checks run in order: a logged-out user is sent to login, a comment already praised gets a
     * toast, and only then is the praise applied.
     */
    private View.OnClickListener praiseListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if(!UserSession.getInstance(getBaseContext()).isLoggedIn()) {
                // 如果未登录
                startActivity(new Intent(CommentDetailActivity.this, OpinionLoginActivity.class));
                return;
            }
            if(rootComment.isIsPraise()) {
                ToastUtils.showShort(getBaseContext(), R.string.comment_already_praise);
                return;
            }
            // The praise and its count are changed locally and shown before UserHobbyService is
            // started with the comment id, so the screen does not wait on that service.
            rootComment.setIsPraise(true);
            rootComment.autoAddPraises();
            // Flags the change so the caller can update its copy of this comment.
            returnHelper.setChangePraiseState(true);
            refreshPraise();
            startService(UserHobbyService.createIntent(CommentDetailActivity.this, rootComment.getId()));
            setResultData();
        }
    };
    private AdapterView.OnItemClickListener listClickLis = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            replyToComment(position);
        }
    };

    /**
     * The position indexes replies, the list the adapter was built from. A user cannot reply to
     * their own comment.
     */
    private void replyToComment(int position) {
        // The position from the list click is used as an index into replies.
        ArticleComments2 comment = replies.get(position);
        UserSession session = UserSession.getInstance(CommentDetailActivity.this);
        if(TextUtils.equals(session.getUserId(), comment.getUserID())){
            // 不能自己回复自己
            ToastUtils.showShort(CommentDetailActivity.this, getString(R.string.comment_not_comment_own));
            return;
        }
        // paramsObj is one object rewritten on each reply: the base parent is always the root, and
        // the parent is the tapped reply, so answering reply 42 under root 7 gives base 7, parent
        // 42.
        paramsObj.setArticleID(detail.getId());
        paramsObj.setBaseParentID(rootComment.getId());
        paramsObj.setParentID(comment.getId());
        paramsObj.setParentName(comment.getNickName());
        // Hint text that openSubmit passes on to the submit screen.
        commentHint = "回复 " + comment.getNickName()+ ":";
        openSubmit();
    }

    private void addComment(ArticleComments2 comment) {
        // The new reply goes to the top of the visible list but to the end of requestData.
        replies.add(0, comment);
        requestData.add(comment);
        adapter.notifyDataSetChanged();
        // Adds one to the new-comment count that is returned to the caller.
        returnHelper.updateNewCommentCount(1);
        setResultData();
    }

    private void appendComments(List<ArticleComments2> commentList) {
        // An empty result shows "no more" and leaves pageNo alone; otherwise pageNo advances, the
        // comments are added at the bottom, and requestData is replaced by this page alone.
        // Example: a first page with 10 new comments leaves pageNo at 2, replies at 10 and
        // requestData holding those 10.
        List<ArticleComments2> newComments = CommentUtils.extractNewComments(requestData, commentList);
        if(newComments.isEmpty()) {
            loadFootView.showNoMore();
        } else {
            loadFootView.showLoadMore();
            pageNo ++;
            replies.addAll(newComments);
            adapter.notifyDataSetChanged();
            requestData.clear();
            requestData.addAll(newComments);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_comment_review;
    }

    /**
     * Finds the root comment's header views and fills them. bindData needs fontSize and rootComment
     * from initData.
     */
    private void initHeaderViews() {
        headView = (ImageView) findViewById(R.id.comment_list_ci_head);
        nameView = (TextView) findViewById(R.id.comment_list_tv_username);
        timeView = (TextView) findViewById(R.id.comment_list_tv_time);
        praiseView = (TextView) findViewById(R.id.comment_list_tv_praise);
        contentView = (TextView) findViewById(R.id.comment_list_tv_content);
        moreView = (TextView) findViewById(R.id.comment_list_tv_look_more);
        dividerView = findViewById(R.id.comment_list_tv_over_line);
        bindData();
    }

    /**
     * Needs fontSize and rootComment from initData; the content text size follows the saved font
     * setting.
     */
    private void bindData() {
        nameView.setText(rootComment.getNickName());
        String time = DateUtil.toRelativeTime(rootComment.getCreateTime());
        timeView.setText(time);
        contentView.setText(rootComment.getComment());
        contentView.setTextSize(fontSize.getContentSize());
        if(!TextUtils.isEmpty(rootComment.getHeadUrl())) {
            ImageLoader.display(headView, rootComment.getHeadUrl());
        }
        refreshPraise();
        praiseView.setOnClickListener(praiseListener);

        // The "more" link and the divider are hidden because the header shows only the root
        // comment.
        moreView.setVisibility(View.GONE);
        dividerView.setVisibility(View.GONE);
    }

    private void refreshPraise() {
        praiseView.setText(String.valueOf(rootComment.getPraises()));
        Drawable drawable = rootComment.isIsPraise() ? getResources().getDrawable(R.mipmap.ic_praise_red) :
                getResources().getDrawable(R.mipmap.ic_praise_gray);
        // setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
        // size first; without bounds the icon would not be drawn.
        drawable.setBounds(0,0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        praiseView.setCompoundDrawables(null, null, drawable, null);
    }

    private void initListView() {
        listview = (ListView) findViewById(R.id.comment_detail_lv_comment);
        adapter = new ChildCommentAdapter(this, replies);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(listClickLis);
    }

    private void initBottomViews() {
        //加载更多
        loadFootView = (LoadFootView) findViewById(R.id.comment_detail_loadfootview);
        // Tapping the footer loads the next page, and after a failure it retries the same page.
        loadFootView.showLoadMore();
        loadFootView.setOnClickContentLlytListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadComments();
            }
        });
        //评论输入框
        editCustomView = (EditCustomView) findViewById(R.id.comment_detail_editcustomview);
        editCustomView.setEditCustomViewRlytListener(viewRlytListener);
    }

    private View.OnClickListener viewRlytListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            replyToRoot();
        }
    };

    /**
     * Same own-comment check as replyToComment, but both parent IDs are the root id and the hint
     * is empty.
     */
    private void replyToRoot() {
        UserSession session = UserSession.getInstance(this);
        if(TextUtils.equals(session.getUserId(), rootComment.getUserID())) {
            ToastUtils.showShort(this, getString(R.string.comment_not_comment_own));
            return;
        }
        paramsObj.setArticleID(detail.getId());
        paramsObj.setBaseParentID(rootComment.getId());
        paramsObj.setParentID(rootComment.getId());
        paramsObj.setParentName(rootComment.getNickName());
        commentHint = "";
        openSubmit();
    }

    private void openSubmit() {
        if(UserSession.getInstance(this).isLoggedIn()) {
            // Request code 2000 is the one handled in onActivityResult; a logged-out user goes to
            // login and paramsObj keeps the values just set.
            SubmitCommentActivity.start(this, paramsObj, commentHint, 2000);
        } else {
            startActivity(new Intent(this, OpinionLoginActivity.class));
        }
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        rootComment = (ArticleComments2) intent.getSerializableExtra("comments");
        detail = (ArticleDetail) intent.getSerializableExtra("ArticleDetail");
        // One submit parameter object is created here and reused for every reply.
        paramsObj = new CommentSubmitParam(getBaseContext());
        fontSize = new FontSizeManager(this).loadFontSize();
        replies = new ArrayList<>();
        requestData = new ArrayList<>();
        pageNo = 1;
        // Created before any listener can run, so setResultData always has a helper to send.
        returnHelper = new CommentHelpBean();
    }

    @Override
    protected void initViews() {
        initHeaderViews();
        initListView();
        initBottomViews();
    }


    @Override
    protected void initListeners() {
        loadComments();
    }

    private void loadComments() {
        // A root whose comment count is 0 shows "no more" without sending a request.
        if(rootComment.getComments() == 0) {
            loadFootView.showNoMore();
        } else {
            loadFootView.showLoading();
            OkHttp.getClientInstace().newCall(OkHttp.getDefualtRequest(ApiUrls.commentListUrl, buildCommentsParam(), null))
                    .enqueue(new OkHttpCallback<BaseResponse<List<ArticleComments2>>>() {
                        @Override
                        public void response(Call call, Response response, String result, BaseResponse<List<ArticleComments2>> baseResponse, Object tag) {
                            // A body status other than 200 and a network failure both show the
                            // failure footer; pageNo is unchanged in both cases.
                            if(baseResponse.getStatusCode() == 200) {
                                appendComments(baseResponse.getData());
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
    }

    private ArticleCommentsGetParam buildCommentsParam() {
        ArticleCommentsGetParam params = new ArticleCommentsGetParam(this);
        params.setArticleID(detail.getId());
        params.setBaseParentID(rootComment.getId());
        params.setPageNo(pageNo);
        // Pages hold 10 comments each and are requested by pageNo at the moment of the call.
        params.setPageSize(10);
        return params;
    }

    /**
     * Called after each change, so the result set last always carries the current helper under
     * "comment_detail_result_data".
     */
    private void setResultData() {
        if(returnHelper != null) {
            Intent intent = new Intent();
            intent.putExtra("comment_detail_result_data", returnHelper);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 2000:
                // The posted comment comes back under "comment_success_result_data" and is added
                // at the top.
                ArticleComments2 comment = (ArticleComments2) data.getSerializableExtra("comment_success_result_data");
                addComment(comment);
                break;
            default:
                break;
        }
    }
}
