/*
 * Builds a non-cancelable warning dialog from the dialog_warning layout. Builder collects a title
 * message, a body text and up to two buttons with listeners; create inflates the layout, hides the
 * title when no message was set, and hides each button, together with the divider, when that
 * button's text is empty. Shown buttons are wired to their listeners, which receive the dialog and
 * the matching DialogInterface button constant. The click handlers only call the listener, so
 * closing the dialog is left to it.
 */
package com.evrolix.zhongxin.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.evrolix.zhongxin.R;

/**
 * 通用的提示Dialog
 */

public class DialogWarning extends Dialog {
    public DialogWarning(Context context) {
        super(context);
    }

    public DialogWarning(Context context, int themeResId) {
        super(context, themeResId);
    }
    public static class Builder {

        /**
         * Shown in the title view, not in the body.
         */
        private String message;
        private String positiveText;
        private String negativeText;

        private DialogInterface.OnClickListener positiveListener;
        private DialogInterface.OnClickListener negativeListener;

        private Context context;
        /**
         * No setter changes this, so the body text is centred.
         */
        private int gravity = Gravity.CENTER;
        /**
         * Shown as the dialog body; set through setSpannableMessage.
         */
        private SpannableString spannableMessage;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setSpannableMessage(String message) {
            // Wraps the plain text; no spans are added here.
            spannableMessage = new SpannableString(message);
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            this.positiveText = text;
            this.positiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            this.negativeText = text;
            this.negativeListener = listener;
            return this;
        }
        public DialogWarning create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Uses the DialogWarnTranslucent theme.
            final DialogWarning dialog = new DialogWarning(this.context, R.style.DialogWarnTranslucent);
            View layout = inflater.inflate(R.layout.dialog_warning, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // 标题、分割线布局
            View titleLly = layout.findViewById(R.id.dialog_remind_lly_title);
            final View divider = layout.findViewById(R.id.dialog_remind_v_divider);
            // 标题、内容
            TextView title = (TextView) layout.findViewById(R.id.dialog_remind_tv_title);
            TextView content = (TextView) layout.findViewById(R.id.dialog_remind_tv_content);
            // 按钮
            Button sure = (Button) layout.findViewById(R.id.dialog_remind_btn_sure);
            Button cancel = (Button) layout.findViewById(R.id.dialog_remind_btn_cancel);
            // Every part starts visible and is hidden below per missing text, so a single absent
            // button also removes the shared divider.
            divider.setVisibility(View.VISIBLE);
            titleLly.setVisibility(View.VISIBLE);
            sure.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(this.message)) {
                titleLly.setVisibility(View.GONE);
            } else {
                title.setText(this.message);
            }

            // 设置布局方向
            content.setText(TextUtils.isEmpty(this.spannableMessage) ? "" : this.spannableMessage);
            content.setGravity(gravity);

            if (TextUtils.isEmpty(this.positiveText)) {
                sure.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                sure.setText(this.positiveText);
                sure.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (positiveListener != null) {
                            positiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                        }
                    }
                });
            }
            if (TextUtils.isEmpty(this.negativeText)) {
                cancel.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
            } else {
                cancel.setText(this.negativeText);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (negativeListener != null) {
                            negativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                        }
                    }
                });
            }
            dialog.setContentView(layout);

            // Back presses and touches outside do not close the dialog.
            dialog.setCancelable(false);
            return dialog;
        }
    }
}
