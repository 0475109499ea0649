/*
 * Reads and writes string preferences in one private preferences file named by the caller. A
 * single editor is created in the constructor and shared by every putString call, so values build
 * up until a commit.
 */
package com.evrolix.zhongxin.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

	private SharedPreferences sp;
	private SharedPreferences.Editor editor;
	
	public PreferencesHelper(Context context,String name){
		sp = context.getSharedPreferences(name, Context.MODE_PRIVATE);
		editor = sp.edit();
	}
	
	// the caller commits the returned editor
	public SharedPreferences.Editor putString(String key, String value){
		this.editor.putString(key, value);
		return this.editor;
	}

	public String getString(String key, String defValue){
		return this.sp.getString(key, defValue);
	}
}
