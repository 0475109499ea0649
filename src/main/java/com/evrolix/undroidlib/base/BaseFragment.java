/*
 * Declares the four hooks a fragment subclass fills in. Only initData is called from here, during
 * onCreate; the other hooks are left to subclasses once a view exists.
 */
package com.evrolix.undroidlib.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Fragment 基类：initData 在 onCreate 中调用（早于 onCreateView），
 * 布局、initView 和 initEvent 由子类在创建视图后处理。
 */
public abstract class BaseFragment extends Fragment {

    protected abstract int getLayoutId();

    protected abstract void initData(@Nullable Bundle savedInstanceState);

    protected abstract void initView(View view);

    protected abstract void initEvent();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData(savedInstanceState);
    }

    public View findViewById(int id) {
        // Works only while the fragment has a view: getView() returns null before onCreateView and
        // after the view is destroyed, and this line would then throw NullPointerException.
        return getView().findViewById(id);
    }
}
