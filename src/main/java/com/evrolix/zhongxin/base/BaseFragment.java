/*
 * Adds activity-result callbacks and a layout-driven onCreateView to the library fragment base.
 * Callback launches go to the hosting BaseStatusActivity, which keeps the request-code map and
 * delivers results. View setup runs in onActivityCreated through the inherited initView and
 * initEvent hooks.
 */
package com.evrolix.zhongxin.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.evrolix.zhongxin.intent.ResultCallback;

import java.io.Serializable;

/**
 * 带ActivityResultCallback的基类
 */
public abstract class BaseFragment extends com.evrolix.undroidlib.base.BaseFragment {

    /*************************************** startActivity ***************************************/
    public void startActivityWithCallback(Intent intent, int requestCode, Serializable data, ResultCallback callback) {
        // When the host is not a BaseStatusActivity, or the fragment is detached and getActivity()
        // is null, nothing is launched and the callback is never registered.
        if (getActivity() instanceof BaseStatusActivity) {
            ((BaseStatusActivity) getActivity()).startActivityWithCallback(intent, requestCode, data, callback);
        }
    }

    public void startActivityWithCallback(Class targetClass, int requestCode, Serializable data, ResultCallback callback) {
        if (getActivity() instanceof BaseStatusActivity) {
            ((BaseStatusActivity) getActivity()).startActivityWithCallback(targetClass, requestCode, data, callback);
        }
    }

    public int getColorValue(int colorId) {
        return getResources().getColor(colorId);
    }

    public void finishActivity() {
        getActivity().finish();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        // A layout id of 0 means the fragment has no view, so getView() later hands null to
        // initView.
        if (layoutId == 0) {
            return null;
        }
        return inflater.inflate(layoutId, container, false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView and once the activity exists, so the inflated view is available
        // here.
        initView(getView());
        initEvent();
    }
}
