/*
 * Wraps an item view and caches child views by id in a SparseArray, so a found view is served from
 * the cache instead of searching the view tree again. The cache is also stored as the root view's
 * tag.
 */
package com.evrolix.undroidlib.adapter;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    private SparseArray<View> views = new SparseArray<>();
    private View rootView;
    public RecyclerViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
        rootView = itemView;
        rootView.setTag(views);
    }

    public void setText2(int id, CharSequence text) {
        CharSequence displayText = text;

        // TextUtils.isEmpty treats null as empty, so null and "" both clear the text.
        if(TextUtils.isEmpty(text)) {
            displayText = "";
        }

        getTextView(id).setText(displayText);
    }

    public void setText(int id, CharSequence text) {
        setText2(id, text);
    }

    public <T extends View> T findView(int id){
        View view = views.get(id);
        if(view == null){
            view = rootView.findViewById(id);
            views.put(id,view);
        }
        // T comes from the call site, so asking for the wrong view type fails with
        // ClassCastException where the result is assigned.
        return (T) view;
    }



    public ImageView getImageView(int id) {
        return findView(id);
    }


    public TextView getTextView(int id) {
        return findView(id);
    }
}
