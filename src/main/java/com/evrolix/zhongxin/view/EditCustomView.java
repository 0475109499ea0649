/*
 * Wraps an input bar inflated from edit_costom_view: an edit text, a send view, a comment count
 * view, a message icon and a share icon. Each set...Listener call switches the bar into one mode
 * by showing some views and hiding others: comment mode shows only the comment view, send mode
 * makes the field editable and shows send, share mode shows the comment view and the share icon,
 * and setEditCustomViewRlytListener turns the field into a click target with send disabled. A text
 * watcher shows the message icon only while the field is empty. Only the two-argument constructor
 * inflates the layout.
 */
package com.evrolix.zhongxin.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evrolix.zhongxin.R;

public class EditCustomView extends FrameLayout {

    private RelativeLayout layoutRoot;
    private EditText editText;
    private TextView sendView;
    private TextView commentView;
    private ImageView messageIcon;
    private ImageView shareIcon;

    /**
     * Inflates nothing, so the child view fields stay unset with this constructor.
     */
    public EditCustomView(Context context) {
        super(context);
    }

    public EditCustomView(Context context,AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.edit_costom_view, this);
        //获取控件
        layoutRoot = (RelativeLayout) findViewById(R.id.edit_costom_view_rlyt);
        editText = (EditText) findViewById(R.id.edit_costom_view_et);
        sendView = (TextView) findViewById(R.id.edit_costom_view_tv_send);
        commentView = (TextView) findViewById(R.id.edit_costom_view_tv_comment);
        messageIcon = (ImageView) findViewById(R.id.edit_costom_view_iv_msg);
        shareIcon = (ImageView) findViewById(R.id.edit_costom_view_iv_btn_share);

        shareIcon.setVisibility(View.GONE);
        //监听文本框只有为空的时候显示
        setupTextWatcher();
    }

    /**
     * 监听文本输入框
     */
    private void setupTextWatcher() {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(s.toString())) {
                    //为空显示图标
                    messageIcon.setVisibility(View.VISIBLE);
                } else {
                    //不为空隐藏图标
                    messageIcon.setVisibility(View.GONE);
                }
            }
        });
    }

    public String getEditText() {
        // Returns the typed text, not the hint.
        return editText.getText().toString();
    }

    public void setCommentTvCount(String count) {
        commentView.setText(count);
    }

    public void setEditCustomViewRlytListener(OnClickListener listener) {
        editText.setOnClickListener(listener);
        // With touch focus off, a tap fires the click listener instead of placing the cursor.
        editText.setFocusableInTouchMode(false);
        sendView.setEnabled(false);
    }


    public void setEditText(String  hint) {
        // Sets only the hint; typed text is left unchanged.
        editText.setHint(hint);
    }

    public void setOnCommentListener(OnClickListener listener) {
        sendView.setVisibility(View.GONE);
        shareIcon.setVisibility(View.GONE);

        commentView.setVisibility(View.VISIBLE);
        commentView.setOnClickListener(listener);
    }

    /***
     * 发送
     * @param listener
     */
    public void setOnSendListener(OnClickListener listener) {
        sendView.setOnClickListener(listener);
        // Restores the focus and the send view that setEditCustomViewRlytListener disables.
        sendView.setEnabled(true);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // In send mode the field shows up to five lines.
        editText.setMaxLines(5);
        shareIcon.setVisibility(View.GONE);
        commentView.setVisibility(View.GONE);

        sendView.setVisibility(View.VISIBLE);
    }

    /**
     * 分享
     * @param listener
     */
    public void setOnShareListener(OnClickListener listener) {
        sendView.setVisibility(View.GONE);
        // Share mode keeps the comment count visible beside the share icon.
        commentView.setVisibility(View.VISIBLE);

        shareIcon.setVisibility(View.VISIBLE);
        shareIcon.setOnClickListener(listener);
    }
}
