/*
 * Hosts a CommentListFragment for one article inside a scroll view, plus an input bar that opens
 * SubmitCommentActivity for a top-level comment. The fragment reports a height through
 * onHeightMeasured, which scrolls to it, and the overridden onRefresh re-publishes the result.
 * Each posted comment comes back with request code 3000; it is added to the fragment and counted
 * in helpBean. saveResult then stores helpBean, with the fragment's top three comments, as the
 * activity result.
 */
package com.evrolix.zhongxin.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ScrollView;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.entity.ArticleComments2;
import com.evrolix.zhongxin.entity.ArticleDetail;
import com.evrolix.zhongxin.entity.CommentHelpBean;
import com.evrolix.zhongxin.entity.CommentSubmitParam;
import com.evrolix.zhongxin.fragment.CommentListFragment;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.view.EditCustomView;

/**
 * <b>功能描述：</b>评论列表<br>
 */
public class CommentListActivity extends BaseStatusActivity implements CommentListFragment.CommentHeightListener {
    private ScrollView scrollView;
    private EditCustomView editView;
    private CommentListFragment listFragment;

    private ArticleDetail articleDetail;
    private boolean scrollToNew;
    private CommentHelpBean helpBean;

    /**
     * The extra keys must match initData; scrollToNew is passed on to the fragment.
     */
    public static Intent newIntent(Context context, ArticleDetail detail, boolean scrollToNew) {
        Intent intent = new Intent(context, CommentListActivity.class);
        intent.putExtra("ArticleDetailData", detail);
        intent.putExtra("isScrollToNew", scrollToNew);
        return intent;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_list;
    }

    @Override
    public void onHeightMeasured(int scrollHeight) {
        // The reported height is used as the vertical scroll offset, with x kept at 0.
        scrollView.scrollTo(0, scrollHeight);
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        articleDetail = (ArticleDetail) getIntent().getSerializableExtra("ArticleDetailData");
        scrollToNew = getIntent().getBooleanExtra("isScrollToNew", false);
        helpBean = new CommentHelpBean();
    }

    @Override
    protected void initViews() {
        scrollView = (ScrollView) findViewById(R.id.activity_comment_slv);
        editView = (EditCustomView) findViewById(R.id.article_comment_editcustomview);
        editView.setEditCustomViewRlytListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openSubmit();
            }
        });
        // After a recreate the system has restored the list fragment already; it is reused.
        listFragment = (CommentListFragment) getSupportFragmentManager()
                .findFragmentById(R.id.activity_comment_flyt_content);
        if (listFragment == null) {
            // The arguments are the article, a true flag, and scrollToNew.
            listFragment = CommentListFragment.newInstance(articleDetail, true, scrollToNew);
            // commitAllowingStateLoss does not throw if the state has already been saved, but in
            // that case the add may be lost.
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_comment_flyt_content, listFragment).commitAllowingStateLoss();
        }
    }

    private void openSubmit() {
        if(UserSession.getInstance(this).isLoggedIn()) {
            // 转到评论提交界面
            SubmitCommentActivity.start(this, buildSubmitParam(), "", 3000);
        } else {
            startActivity(new Intent(this, OpinionLoginActivity.class));
        }
    }

    /**
     * A top-level comment is sent with both parent IDs set to -1 and an empty parent name, unlike
     * replies, which carry real comment ids.
     */
    private CommentSubmitParam buildSubmitParam() {
        CommentSubmitParam param = new CommentSubmitParam(this);
        param.setArticleID(articleDetail.getId());
        param.setBaseParentID(-1);
        param.setParentID(-1);
        param.setParentName("");
        return param;
    }

    @Override
    protected void initListeners() {

    }

    @Override
    public void onRefresh() {
        saveResult();
    }

    private void addComment(ArticleComments2 comment) {
        // Counted first, then added to the fragment, because saveResult reads the fragment's top
        // three comments and has to see the new one.
        helpBean.updateNewCommentCount(1);
        listFragment.addComment(comment);
        saveResult();
    }

    private void saveResult() {
        // The result is rebuilt in full each time, so the caller gets the latest count and top
        // three comments under "comment_list_results_data".
        helpBean.setNewAddComment(listFragment.getTopThreeComments());
        Intent intent = new Intent();
        intent.putExtra("comment_list_results_data", helpBean);
        setResult(RESULT_OK, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Code 3000 matches the request started in openSubmit.
            case 3000:
                ArticleComments2 comment = (ArticleComments2) data.getSerializableExtra("comment_success_result_data");
                addComment(comment);
                break;
            default:
                break;
        }
    }
}
