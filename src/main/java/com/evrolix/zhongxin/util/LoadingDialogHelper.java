/*
 * Shows a loading dialog with optional text. The dialog is built on the first show call and reused
 * afterwards. An empty text keeps whatever text the dialog last had. Calling show while the dialog
 * is visible only updates the text, and dismiss does nothing if the dialog was never shown.
 */
package com.evrolix.zhongxin.util;

import android.content.Context;
import android.text.TextUtils;

import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.dialog.AlertDialog;

public class LoadingDialogHelper {

	private Context context;
	private AlertDialog dialog;

	private LoadingDialogHelper(Context context) {
		this.context = context;
	}

	public static LoadingDialogHelper create(Context context) {
		return new LoadingDialogHelper(context);
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void show(String text) {
		if (dialog == null) {
			dialog = new AlertDialog.Builder(context).setContentView(
					R.layout.dialog_loading).create();
		}
		if (!TextUtils.isEmpty(text)) {
			dialog.setText(R.id.dialog_loading, text);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}
}
