/*
 * Shows one news article with its comments and lets the reader favorite, share and comment on it.
 * initData takes the News from the launch data and starts a reading record. initListeners then
 * fetches the article detail, and only a successful reply fills articleDetail and adds the article
 * and comment-list fragments, which the share, favorite and comment paths rely on. A favorite
 * toggle goes to the server, and the local flag flips only after a 200 reply. The share and
 * comment screens report back through onActivityResult with request codes 2001 and 2000, and
 * onDestroy sends the collected reading record to ArticleBehaviorService.
 */
package com.evrolix.zhongxin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.evrolix.undroidlib.util.ToastUtils;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.entity.ArticleComments2;
import com.evrolix.zhongxin.entity.ArticleDetail;
import com.evrolix.zhongxin.entity.CommentSubmitParam;
import com.evrolix.zhongxin.entity.News;
import com.evrolix.zhongxin.entity.SharedContent;
import com.evrolix.zhongxin.fragment.ArticleDetailFragment;
import com.evrolix.zhongxin.fragment.CommentListFragment;
import com.evrolix.zhongxin.http.base.BaseResponse;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.CollectionCheckParam;
import com.evrolix.zhongxin.http.param.NewsDetailParam;
import com.evrolix.zhongxin.http.param.UserOperatingParam;
import com.evrolix.zhongxin.intent.NewsIntentData;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.service.ArticleBehaviorService;
import com.evrolix.zhongxin.view.BaseToolbar;
import com.evrolix.zhongxin.view.EditCustomView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public class NewsDetailActivity extends BaseStatusActivity implements
        ArticleDetailFragment.DetailListener, CommentListFragment.CommentCountListener {
    /**
     * Launch data from the opening intent; finish hands it back as the result, carrying the
     * cancel-collection flag that toggleFavorite sets.
     */
    private NewsIntentData intentParam;
    private News news;
    /**
     * Null until the detail request succeeds; the share button and the comment entry check for
     * that before using it.
     */
    private ArticleDetail articleDetail;
    private BaseToolbar toolbar;
    private EditCustomView editCustomView;
    private boolean resultRequired;

    private ArticleDetailFragment detailFragment;
    private CommentListFragment commentFragment;

    /**
     * Reading record for this article: ids are set at start, the like and image-click flags are
     * set by fragment callbacks, and read time is added when the activity is destroyed.
     */
    private UserOperatingParam operatingParam;
    private long startTime;

    /**
     * Must run after news is set in initData, since it copies the category and article ids from
     * it; startTime marks the start of the reading time.
     */
    private void initOperatingParam() {
        operatingParam = new UserOperatingParam(this);
        operatingParam.setCategoryID(news.getCategoryID());
        operatingParam.setArticleID(news.getNewsID());
        startTime = System.currentTimeMillis();
    }

    /**
     * Read time is whole seconds by integer division, so a stay of 4500 ms is reported as 4. The
     * record is handed to ArticleBehaviorService through startService rather than sent from this
     * activity.
     */
    private void reportReadTime() {
        if (operatingParam != null) {
            long stayTime = System.currentTimeMillis() - startTime;
            operatingParam.setReadTime(stayTime / 1000);
            Intent intent = ArticleBehaviorService.createIntent(this,
                    operatingParam);
            startService(intent);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The cast assumes the launcher passed a NewsIntentData; the news taken from it feeds both
        // the detail request and the reading record.
        intentParam = (NewsIntentData) getExtraData();
        news = intentParam.getNews();
        initOperatingParam();
    }

    @Override
    public void onPraiseChanged(boolean isLike) {
        // Only records the latest like state in the reading record; the record is sent once, on
        // destroy.
        operatingParam.setIsLike(isLike);
    }

    @Override
    protected void initViews() {
        initEditView();
        toolbar = (BaseToolbar) findViewById(R.id.actionbar);
        // The toolbar's right icon opens the share screen with request code 2001, whose result
        // handleShareResult reads.
        toolbar.getRightIv().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing to share until the article has loaded.
                if (articleDetail == null)
                    return;
                ShareActivity.start(NewsDetailActivity.this,
                        buildShareBundle(), 2001);
            }
        });
    }

    @Override
    public void onImageClick(boolean hasPPT) {
        operatingParam.setIsClickImg(true);
    }

    @Override
    protected void initListeners() {
        requestArticleDetail();
    }

    /**
     * Sends the user id and the news ids to the article detail URL; on success the reply builds
     * both fragments.
     */
    private void requestArticleDetail() {
        NewsDetailParam param = buildNewsDetailParam();
        Call call = OkHttp.getClientInstace().newCall(OkHttp.getDefualtRequest(
                ApiUrls.articleDetailUrl, param, null));
        call.enqueue(new OkHttpCallback<BaseResponse<ArticleDetail>>() {

            @Override
            public void response(Call call, Response response, String json,
                                 BaseResponse<ArticleDetail> result, Object callbackdata) {
                // A null body or any status other than 200 leaves articleDetail, detailFragment
                // and commentFragment unset. The failure callback only shows a toast; no retry is
                // made here.
                if (result == null || result.getStatusCode() != 200)
                    return;
                articleDetail = result.getData();
                detailFragment = new ArticleDetailFragment();
                detailFragment.setArticle(articleDetail);
                // Both fragments are put in one transaction, so the article and its comments
                // appear together. They replace the ones the system restored after a recreate.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.article_detail_flyt_content, detailFragment);
                commentFragment = CommentListFragment.newInstance(articleDetail,
                        false, false);
                transaction.replace(R.id.article_detail_flyt_comment, commentFragment);
                transaction.commit();
            }

            @Override
            public void failure(Call call, IOException ex, Object callbackdata) {
                ToastUtils.showShort(getBaseContext(), R.string.detail_load_fail);
            }
        });
    }

    private void toggleFavorite() {
        // The favorite state before the toggle is sent: 1 when already favorited, 0 when not. This
        // needs articleDetail and detailFragment, which exist once the article has loaded; the
        // callers are the fragment's favorite button and the share screen, which opens only for a
        // loaded article.
        int state = articleDetail.isFavorites() ? 1 : 0;
        CollectionCheckParam checkParam = buildCollectionCheckParam(state);
        Call call = OkHttp.getClientInstace().newCall(OkHttp.getJSONRequest(
                ApiUrls.addFavoritesUrl, null, checkParam));
        call.enqueue(new OkHttpCallback<BaseResponse<Boolean>>() {

            @Override
            public void response(Call call, Response response, String json,
                                 BaseResponse<Boolean> result, Object callbackdata) {
                if (result == null || result.getStatusCode() != 200)
                    return;
                // The flag is read at reply time and inverted: a favorited article becomes
                // unfavorited, and the icon, toast and cancel-collection flag are updated to
                // match, or the other way round.
                if (articleDetail.isFavorites()) {
                    detailFragment.updateCollectIcon(false);
                    ToastUtils.showShort(getBaseContext(),
                            R.string.collection_canceled);
                    articleDetail.setIsFavorites(false);
                    intentParam.setCancerCollection(true);
                } else {
                    detailFragment.updateCollectIcon(true);
                    ToastUtils.showShort(getBaseContext(),
                            R.string.collection_succeeded);
                    articleDetail.setIsFavorites(true);
                    intentParam.setCancerCollection(false);
                }
                setResultIfCollected();
            }

            @Override
            public void failure(Call call, IOException ex, Object callbackdata) {
                ToastUtils.showShort(getBaseContext(), R.string.zx_message_do_fail);
            }
        });
    }

    /**
     * Packs the loaded article's title, content, links, first image and favorite state under the
     * key "data" for ShareActivity; articleDetail must be non-null.
     */
    public Bundle buildShareBundle() {
        Bundle bundle = new Bundle();
        SharedContent sharedContent = new SharedContent();
        sharedContent.setTitle(articleDetail.getTitle());
        sharedContent.setContent(articleDetail.getContent());
        sharedContent.setContentUrl(articleDetail.getShareUrl());
        sharedContent.setImageUrl(articleDetail.getFirstImgUrl());
        sharedContent.setOriginalUrl(articleDetail.getUrl());
        sharedContent.setCollect(articleDetail.isFavorites());
        bundle.putSerializable("data", sharedContent);
        return bundle;
    }

    /**
     * Acts only when resultRequired is true, returning the new favorite state under isCollected.
     * finish sets its own result afterwards, and that later result is the one the caller receives.
     */
    public void setResultIfCollected() {
        if (resultRequired) {
            Intent intent = new Intent();
            intent.putExtra("isCollected", articleDetail.isFavorites());
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    public void onResized() {

    }

    @Override
    public void finish() {
        // Each call to finish returns RESULT_OK with the launch data under extra_data, so the
        // caller can read whether the favorite was cancelled.
        Intent intent = new Intent();
        intent.putExtra("extra_data", intentParam);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    /**
     * The request carries the user id from UserSession along with the article id, category and
     * type from the launch data.
     */
    private NewsDetailParam buildNewsDetailParam() {
        UserSession session = UserSession.getInstance(this);
        NewsDetailParam param = new NewsDetailParam(session.getUserId());
        param.setArticleID(news.getNewsID());
        param.setCategoryID(news.getCategoryID());
        param.setArticleType(news.getArticleType());
        return param;
    }

    /**
     * state is the favorite state before the toggle, as computed in toggleFavorite; the ids come
     * from the loaded article, not from the launch data.
     */
    private CollectionCheckParam buildCollectionCheckParam(int state) {
        CollectionCheckParam param = new CollectionCheckParam(this);
        param.setArticleID(articleDetail.getId());
        param.setState(state);
        param.setCategoryID(articleDetail.getCategoryID());
        return param;
    }

    private void initEditView() {
        editCustomView = (EditCustomView) findViewById(R.id.article_detail_editcustomview);
        // Tapping the input area starts the comment flow, while the separate comment button only
        // opens the list.
        editCustomView
                .setEditCustomViewRlytListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        onCommentClick();
                    }
                });

        editCustomView.setOnCommentListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The comment list exists only once the article has loaded.
                if (commentFragment != null)
                    commentFragment.openCommentList(false);
            }
        });

    }

    @Override
    public void onFavoriteClick() {
        toggleFavorite();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result is ignored for both request codes.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
            // 2000 is the comment screen started in onCommentClick, which returns the posted
            // comment.
            case 2000:
                ArticleComments2 comment = (ArticleComments2) data
                        .getSerializableExtra("comment_success_result_data");
                handleCommentSuccess(comment);
                break;
            // 2001 is the share screen started from the toolbar.
            case 2001:
                handleShareResult(data);
                break;

        }

    }

    private void handleShareResult(Intent data) {
        // Only choice 2 acts, by toggling the favorite; choices 1 and 3, and the default 0 when
        // the extra is absent, do nothing here.
        int type = data.getIntExtra("key_onClick", 0);
        switch (type) {
            case 1:
                break;
            case 2:
                toggleFavorite();
                break;
            case 3:
                break;
        }
    }

    /**
     * Shows the new comment at once by adding it to the list and opening the list. commentFragment
     * exists here because the comment screen opens only after the article has loaded.
     */
    private void handleCommentSuccess(ArticleComments2 comment) {
        commentFragment.addComment(comment);
        commentFragment.openCommentList(true);
        updateCommentCount();
    }

    @Override
    public void onCountChanged(int count) {
        // A comment list the system restored reports before initViews has found the bar; the one
        // that replaces it reports again.
        if (editCustomView == null)
            return;
        editCustomView.setCommentTvCount(count + "");
    }

    /**
     * Uses the comment count stored when the article loaded; a count of 0 leaves the text as it
     * is, and later counts arrive through onCountChanged.
     */
    private void updateCommentCount() {
        if (articleDetail.getComments() != 0) {
            editCustomView.setCommentTvCount(articleDetail.getComments() + "");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs on every destroy, including one caused by a configuration change; the new instance
        // restarts startTime, so each instance reports its own stay.
        reportReadTime();
    }

    private void onCommentClick() {
        UserSession session = UserSession.getInstance(getBaseContext());
        // A guest goes to the login screen without a result request, so returning from it does not
        // open the comment screen.
        if (session.isLoggedIn()) {
            // Nothing to comment on until the article has loaded.
            if (articleDetail == null)
                return;
            CommentSubmitParam commentParam = buildCommentSubmitParam();
            SubmitCommentActivity.start(this, commentParam, "",
                    2000);
        } else {
            startActivity(new Intent(this, OpinionLoginActivity.class));
        }
    }

    private CommentSubmitParam buildCommentSubmitParam() {
        // Parent ids of -1 and an empty parent name are sent with every comment started from this
        // screen.
        CommentSubmitParam param = new CommentSubmitParam(this);
        param.setArticleID(articleDetail.getId());
        param.setBaseParentID(-1);
        param.setParentID(-1);
        param.setParentName("");
        return param;
    }

}
