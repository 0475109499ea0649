/*
 * Lets the user write a comment and post it to the server. start() launches this screen for a
 * result, carrying a CommentSubmitParam and a hint; initData reads both back, and initViews
 * prefills the editor. The send button calls checkAndSend, which validates the trimmed text and
 * then hands off to sendComment. sendComment puts the text into the shared param, posts it as
 * JSON, and on status 200 returns the created comment to the caller under
 * "comment_success_result_data". Every close path goes through onBackPressed, so the same
 * bottom-slide exit animation plays each time.
 */
package com.evrolix.zhongxin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.evrolix.undroidlib.util.ToastUtils;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.entity.ArticleComments2;
import com.evrolix.zhongxin.entity.CommentSubmitParam;
import com.evrolix.zhongxin.http.base.BaseResponse;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.view.EditCustomView;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/**
 *  功能描述: 提交评论
 */

public class SubmitCommentActivity extends BaseStatusActivity {
    private CommentSubmitParam submitParam;
    private String content;
    private EditCustomView editView;
    private String hint;
    private View editLayout;

    /**
     * The extra keys "CommentSubmitParam" and "hint" must match the keys read in initData. The
     * caller gets the result in its onActivityResult under the given requestCode.
     */
    public static void start(Activity activity, CommentSubmitParam param, String hint, int requestCode) {
        Intent intent = new Intent(activity, SubmitCommentActivity.class);
        intent.putExtra("CommentSubmitParam", param);
        intent.putExtra("hint", hint);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.push_bottom_in, R.anim.out_to_left);
    }


    /**
     * Only text that is non-empty and at most 100 characters after trimming is sent. For example,
     * "  hi  " becomes "hi" (2 chars) and is posted. Whitespace-only text trims to empty and shows
     * comment_empty. A 101-char text shows comment_over and nothing is sent.
     */
    private void checkAndSend() {
        content = getInputText();
        int message;
        if (TextUtils.isEmpty(content)) {
            message = R.string.comment_empty;
        } else if (content.length() > 100) {
            message = R.string.comment_over;
        } else {
            sendComment();
            return;
        }

        ToastUtils.showShort(this, getString(message));
    }

    private void sendComment() {
        // Relies on checkAndSend having stored the validated text in content.
        showLoading(R.string.comment_write_loading);//显示加载中弹框
        submitParam.setContent(content);
        // The same submitParam object is reused, so a second send after a failure carries the
        // newly validated content.
        OkHttp.getClientInstace().newCall(
                OkHttp.getJSONRequest(ApiUrls.addCommentUrl, null, submitParam))
                .enqueue(new OkHttpCallback<BaseResponse<ArticleComments2>>() {
                    @Override
                    public void response(Call call, Response response, String code, BaseResponse<ArticleComments2> result, Object baseResponse) {
                        dismissLoading();

                        // Any status other than 200 shows comment_failed and leaves the screen
                        // open. On 200, the returned data is attached for the caller before
                        // onBackPressed finishes the activity.
                        if (result.getStatusCode() == 200) {
                            ToastUtils.showShort(getBaseContext(), getString(R.string.comment_succeed));
                            Intent intent = new Intent();
                            intent.putExtra("comment_success_result_data", result.getData());
                            setResult(Activity.RESULT_OK, intent);
                            onBackPressed();
                        } else
                            ToastUtils.showShort(getBaseContext(), getString(R.string.comment_failed));
                    }

                    @Override
                    public void failure(Call call, IOException e, Object baseResponse) {
                        // A network failure only hides the loading dialog. The screen stays open
                        // with the typed text intact, so the user can press send again.
                        dismissLoading();

                    }
                });
    }

    private String getInputText() {
        return editView.getEditText().trim();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        // submitParam is cast from the serializable extra. sendComment calls setContent on it, so
        // the activity must have been started with this extra.
        submitParam = (CommentSubmitParam) intent.getSerializableExtra("CommentSubmitParam");
        hint = intent.getStringExtra("hint");
        setTranslucentStatusBar();
    }

    @Override
    protected void initViews() {
        editLayout = findViewById(R.id.edt_llyt_edt);
        // Tapping the surrounding layout dismisses the screen the same way the back key does,
        // without setting a result.
        editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        editView = (EditCustomView) findViewById(R.id.submit_comment_editcustomview);
        editView.setOnSendListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkAndSend();
            }
        });
        // A non-empty hint is written into the editor as its starting text.
        if (!TextUtils.isEmpty(hint))
            editView.setEditText(hint);
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }
}
