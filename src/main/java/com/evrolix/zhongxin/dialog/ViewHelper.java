/*
 * Holds the root view of the dialog content, either inflated from a layout or supplied later
 * through setView. It finds child views by id and caches them behind weak references so repeated
 * lookups skip findViewById. setText and setClickListener do nothing when an id is not found.
 */
package com.evrolix.zhongxin.dialog;

import android.content.Context;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.lang.ref.WeakReference;

class ViewHelper {
    private View view = null;
    private SparseArray<WeakReference<View>> viewCache;

    ViewHelper() {
        viewCache = new SparseArray<>();
    }

    ViewHelper(Context context, @LayoutRes int layoutResId) {
        view = LayoutInflater.from(context).inflate(layoutResId, null);
        viewCache = new SparseArray<>();
    }

    View getView() {
        return view;
    }

    <T extends View> T findView(@IdRes int viewId) {
        // A cached view that has been collected falls back to a fresh findViewById. Misses are not
        // cached, so an absent id is searched again on every call.
        WeakReference<View> reference = viewCache.get(viewId);
        View v = null;
        if (reference != null) {
            v = reference.get();
        }
        if (v == null){
            v = view.findViewById(viewId);
            if (v != null) {
                viewCache.put(viewId, new WeakReference<>(v));
            }
        }
        return (T) v;
    }

    void setText(@IdRes int viewId, CharSequence text) {
        // The cast to TextView happens at this assignment, so an id that points at a view that is
        // not a TextView throws ClassCastException.
        TextView view = findView(viewId);
        if (view != null) {
            view.setText(text);
        }
    }

    void setClickListener(@IdRes int viewId, WeakReference<View.OnClickListener> reference) {
        // A listener that has been collected comes back as null and is passed on to the view as
        // null.
        View.OnClickListener listener = reference.get();
        View view = findView(viewId);
        if (view != null) {
            view.setOnClickListener(listener);
        }
    }

    void setView(View view) {
        this.view = view;
    }
}
