/*
 * Receives an activity result together with a Serializable payload and the Intent.
 */
package com.evrolix.zhongxin.intent;

import android.content.Intent;

import java.io.Serializable;

public interface ResultCallback {
    void onActivityResult(int requestCode, int resultCode, Serializable data, Intent intent);
}
