/*
 * Turns the settings collected in AlertParams into a live dialog. apply() builds a ViewHelper from
 * a layout id or a ready view, installs its root as the dialog's content, pushes the queued texts
 * and click listeners onto child views by id, then places and sizes the window and attaches the
 * cancel, dismiss and key listeners. The controller keeps that ViewHelper so that later setText
 * calls reach the same views. viewHelper stays null until apply() has run, so setText depends on
 * apply() having run first.
 */
package com.evrolix.zhongxin.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.IdRes;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.lang.ref.WeakReference;

class AlertController {
    private AlertDialog dialog;
    private Window window;
    private ViewHelper viewHelper;

    AlertController(AlertDialog dialog, Window window) {
        this.dialog = dialog;
        this.window = window;
    }

    private AlertDialog getDialog() {
        return dialog;
    }

    private void setViewHelper(ViewHelper viewHelper){
        this.viewHelper = viewHelper;
    }

    /**
     * Goes through the helper's id lookup, which ignores an id that is not found in the content
     * view.
     */
    void setText(@IdRes int viewId, CharSequence text){
        viewHelper.setText(viewId, text);
    }

    static class AlertParams {
        Context context;
        int themeResId;
        boolean cancelable = true;
        DialogInterface.OnCancelListener onCancelListener;
        DialogInterface.OnDismissListener onDismissListener;
        DialogInterface.OnKeyListener onKeyListener;
        View customView;
        int layoutResId;
        SparseArray<CharSequence> texts = new SparseArray<>();
        /**
         * Listeners are held weakly, so a listener collected before apply() runs reaches the view
         * as null.
         */
        SparseArray<WeakReference<View.OnClickListener>> clickListeners = new SparseArray<>();
        int width = ViewGroup.LayoutParams.WRAP_CONTENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        int animations = 0;
        int gravity = Gravity.CENTER;

        AlertParams(Context context, int themeResId) {
            this.context = context;
            this.themeResId = themeResId;
        }

        void apply(AlertController controller) {

            ViewHelper viewHelper = null;
            // When both a layout id and a custom view are set, the custom view wins because it is
            // checked second and replaces the helper.
            if (layoutResId != 0) {
                viewHelper = new ViewHelper(context, layoutResId);
            }
            if (customView != null) {
                viewHelper = new ViewHelper();
                viewHelper.setView(customView);
            }

            // With neither source given, for example layoutResId 0 and customView null, this fails
            // at once instead of showing an empty dialog.
            if (viewHelper == null) {
                throw new IllegalArgumentException("请使用setContentView()");
            }
            controller.setViewHelper(viewHelper);
            controller.getDialog().setContentView(viewHelper.getView());



            //设置文本
            int textArraySize = texts.size();
            for (int i = 0; i < textArraySize; i++) {
                viewHelper.setText(texts.keyAt(i), texts.valueAt(i));
            }

            int clickArraySize = clickListeners.size();
            for (int i = 0; i < clickArraySize; i++) {
                viewHelper.setClickListener(clickListeners.keyAt(i), clickListeners.valueAt(i));
            }

            //设置window
            Window window = controller.window;
            window.setGravity(gravity);
            if (animations != 0) {
                window.setWindowAnimations(animations);
            }
            // Width and height default to WRAP_CONTENT. The attributes are read, changed and set
            // back so the window picks up the new size.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = width;
            lp.height = height;
            window.setAttributes(lp);

            //设置Dialog
            AlertDialog dialog = controller.getDialog();
            // Here cancelable controls only touch-outside cancelling; the builder's create() also
            // passes it to setCancelable.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setOnDismissListener(onDismissListener);
            dialog.setOnCancelListener(onCancelListener);
            dialog.setOnKeyListener(onKeyListener);
        }
    }
}
