/*
 * Loads one message by id and shows its title, sender, time, content, optional image and replies,
 * and lets the user post a reply. initData reads the extras and the session. initViews binds the
 * adapter to the shared replies list. initListeners attaches the send handler and starts the
 * requests, so it needs both of the others to have run first. Each request goes through the same
 * OkHttp client with a JSON body. Any request that shows the loading indicator dismisses it in
 * both its success and failure callbacks.
 */
package com.evrolix.zhongxin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolix.undroidlib.util.ToastUtils;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.adapter.MessageReplyAdapter;
import com.evrolix.zhongxin.base.BaseStatusActivity;
import com.evrolix.zhongxin.config.ApiUrls;
import com.evrolix.zhongxin.entity.ZXMessageBean;
import com.evrolix.zhongxin.entity.ZXMessageReplyBean;
import com.evrolix.zhongxin.http.base.BaseResponse2;
import com.evrolix.zhongxin.http.base.OkHttp;
import com.evrolix.zhongxin.http.base.OkHttpCallback;
import com.evrolix.zhongxin.http.param.ZXMessageDetailParam;
import com.evrolix.zhongxin.http.param.ZXMessageReplyParam;
import com.evrolix.zhongxin.http.param.ZXMsgIsReadParam;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.util.ImageLoader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * 消息详情：内容与回复列表，打开未读的收到消息时标记已读，可以回复
 * extras: zx_msg_detail_id 消息id，type 1 发出的 / 2 收到的，isRead "1" 未读
 */
public class ZXMsgDetailsActivity extends BaseStatusActivity {

    private TextView titleText, fromText, timeText, contentText, sendText;
    private ImageView imageView;
    private EditText replyEdit;
    private RecyclerView replyList;
    private MessageReplyAdapter replyAdapter;
    /**
     * The adapter holds this same list object, so it must be changed in place and never replaced.
     */
    private List<ZXMessageReplyBean> replies = new ArrayList<>();
    private UserSession session;
    private int messageId;
    private int type;
    private String isRead;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_zx_msg_details;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // A missing id falls back to 0 and a missing type to 2, a received message; a missing
        // isRead stays null, so no read mark is sent.
        messageId = getIntent().getIntExtra("zx_msg_detail_id", 0);
        type = getIntent().getIntExtra("type", 2);
        isRead = getIntent().getStringExtra("isRead");
        session = UserSession.getInstance(this);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findViewById(R.id.msg_detail_tv_title);
        fromText = (TextView) findViewById(R.id.msg_detail_tv_from);
        timeText = (TextView) findViewById(R.id.msg_detail_tv_time);
        contentText = (TextView) findViewById(R.id.msg_detail_tv_content);
        imageView = (ImageView) findViewById(R.id.msg_detail_iv_img);
        replyList = (RecyclerView) findViewById(R.id.msg_detail_rv_reply);
        replyEdit = (EditText) findViewById(R.id.msg_detail_edt_reply);
        sendText = (TextView) findViewById(R.id.msg_detail_tv_send);
        replyAdapter = new MessageReplyAdapter(this, replies);
        replyList.setLayoutManager(new LinearLayoutManager(this));
        replyList.setAdapter(replyAdapter);
    }

    @Override
    protected void initListeners() {
        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendReply();
            }
        });
        // The detail is requested on every call here; the read mark is sent only for a received
        // message flagged "1".
        requestDetail();
        if (type == 2 && "1".equals(isRead)) {
            markRead();
        }
    }

    private void requestDetail() {
        ZXMessageDetailParam param = new ZXMessageDetailParam();
        param.userId = session.getUserId();
        param.id = messageId;
        showLoadingNow();
        OkHttp.getClientInstace(true).newCall(OkHttp.getJSONRequest(ApiUrls.messageDetailUrl, null, param))
                .enqueue(new OkHttpCallback<BaseResponse2<ZXMessageBean>>() {
                    @Override
                    public void response(Call call, Response response, String text, BaseResponse2<ZXMessageBean> result, Object tag) {
                        dismissLoading();
                        // A zero status with data binds the message, and a non-zero status shows
                        // the server's message; a null result, like a network failure, changes
                        // nothing on screen.
                        if (result != null && result.getStatus() == 0 && result.getData() != null) {
                            bindMessage(result.getData());
                        } else if (result != null) {
                            ToastUtils.showShort(ZXMsgDetailsActivity.this, result.getMsg());
                        }
                    }

                    @Override
                    public void failure(Call call, IOException e, Object tag) {
                        dismissLoading();
                    }
                });
    }

    private void bindMessage(ZXMessageBean message) {
        titleText.setText(message.getTitle());
        fromText.setText(message.getCreateUserName());
        timeText.setText(message.getCreateDate());
        contentText.setText(message.getContent());
        // The image view is only ever made visible here, and only when the message has a non-empty
        // image URL.
        if (!TextUtils.isEmpty(message.getImageUrl())) {
            imageView.setVisibility(View.VISIBLE);
            ImageLoader.display(imageView, message.getImageUrl());
        }
        // The adapter keeps this list, so it is refilled in place.
        replies.clear();
        // A null reply list leaves the list empty instead of throwing.
        if (message.getReplyList() != null) {
            replies.addAll(message.getReplyList());
        }
        replyAdapter.notifyDataSetChanged();
    }

    private void markRead() {
        ZXMsgIsReadParam param = new ZXMsgIsReadParam();
        param.messageId = String.valueOf(messageId);
        param.userId = session.getUserId();
        // The request is sent without a loading indicator, and both callbacks are empty, so the
        // outcome is never shown to the user.
        OkHttp.getClientInstace(true).newCall(OkHttp.getJSONRequest("https://api.service.example/statisticsTask/api/client/message/read", null, param))
                .enqueue(new OkHttpCallback<String>() {
                    @Override
                    public void response(Call call, Response response, String text, String result, Object tag) {

                    }

                    @Override
                    public void failure(Call call, IOException e, Object tag) {

                    }
                });
    }

    private void sendReply() {
        // Trimming means input made only of whitespace counts as empty and is rejected with a
        // toast, with no request sent.
        String content = replyEdit.getText().toString().trim();
        if (content.isEmpty()) {
            ToastUtils.showShort(this, R.string.zx_msg_reply_empty);
            return;
        }
        ZXMessageReplyParam param = new ZXMessageReplyParam();
        param.messageId = messageId;
        param.userId = session.getUserId();
        param.content = content;
        // The reply carries the session's user id and alias alongside the message id.
        param.userName = session.getUserAlias();
        showLoadingNow();
        OkHttp.getClientInstace(true).newCall(OkHttp.getJSONRequest(ApiUrls.messageReplyUrl, null, param))
                .enqueue(new OkHttpCallback<BaseResponse2<Object>>() {
                    @Override
                    public void response(Call call, Response response, String text, BaseResponse2<Object> result, Object tag) {
                        dismissLoading();
                        if (result != null && result.getStatus() == 0) {
                            // After success the input is cleared and the whole detail is fetched
                            // again, so the new reply comes from the server rather than being
                            // added locally.
                            replyEdit.setText("");
                            requestDetail();
                        } else {
                            // Any non-zero status or null result shows the generic failure text; a
                            // network failure only hides the loading indicator.
                            ToastUtils.showShort(ZXMsgDetailsActivity.this, R.string.zx_message_do_fail);
                        }
                    }

                    @Override
                    public void failure(Call call, IOException e, Object tag) {
                        dismissLoading();
                    }
                });
    }
}
