/*
 * Public entry point for the custom dialog. Builder collects settings in an AlertParams, and
 * create() makes the dialog with the chosen theme, lets AlertParams.apply fill its controller,
 * then sets cancelability and listeners. Once the dialog is created, setText edits views of the
 * installed content through the controller.
 */
package com.evrolix.zhongxin.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;

import com.evrolix.zhongxin.R;

public final class AlertDialog extends Dialog {
    /**
     * Field initializers run after the Dialog constructor, so getWindow() already returns the
     * dialog's window here.
     */
    private AlertController controller = new AlertController(this, getWindow());

    private AlertDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    public AlertDialog setText(@IdRes int viewId, CharSequence text) {
        controller.setText(viewId, text);
        return this;
    }

    public static class Builder {

        private final AlertController.AlertParams P;


        public Builder(@NonNull Context context) {
            // Without an explicit theme, the R.style.Dialogs style is used.
            this(context, R.style.Dialogs);
        }

        public Builder(@NonNull Context context, @StyleRes int themeResId) {
            P = new AlertController.AlertParams(context, themeResId);
        }

        public Builder setContentView(@LayoutRes int layoutResId) {
            // Clearing customView makes the layout id the source that apply() inflates.
            P.customView = null;
            P.layoutResId = layoutResId;
            return this;
        }


        public AlertDialog create() {
            final AlertDialog dialog = new AlertDialog(P.context, P.themeResId);
            // Installs the content view, so it runs before the dialog is handed back to be shown.
            P.apply(dialog.controller);
            dialog.setCancelable(P.cancelable);
            if (P.cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            dialog.setOnCancelListener(P.onCancelListener);
            dialog.setOnDismissListener(P.onDismissListener);
            if (P.onKeyListener != null) {
                dialog.setOnKeyListener(P.onKeyListener);
            }
            return dialog;
        }
    }

}
