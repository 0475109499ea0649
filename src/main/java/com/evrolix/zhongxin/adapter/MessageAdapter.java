/*
 * Binds received messages to rows that have a delete label and send every interaction back to
 * MessageFragment. Each row shows the title, sender and date, and its selection icon appears only
 * while the message's isOpenSelect flag is set. Tapping the content opens the detail and a long
 * press starts select mode. The delete label asks for confirmation, and the icon toggles that
 * message's selection and brings the fragment's select-all icon back in line.
 */
package com.evrolix.zhongxin.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrolix.undroidlib.adapter.HeaderFooterAdapter;
import com.evrolix.undroidlib.adapter.RecyclerViewHolder;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.entity.ZXMessageBean;
import com.evrolix.zhongxin.fragment.MessageFragment;

import java.util.List;

/**
 * 消息页的适配器
 */
public class MessageAdapter extends HeaderFooterAdapter<ZXMessageBean> {

    private MessageFragment callback;

    public MessageAdapter(MessageFragment fragment, List<ZXMessageBean> messages) {
        super(fragment.getContext(), messages);
        callback = fragment;
    }

    @Override
    public void bindItem(RecyclerViewHolder holder, final int position, final ZXMessageBean message) {
        ImageView rightImg = holder.getImageView(R.id.message_iv_select);
        TextView textTitle = holder.getTextView(R.id.latest_data_tv_title);
        View contentLayout = holder.findView(R.id.message_rlyt_content);
        TextView textDelClick =holder.getTextView(R.id.message_tv_click_delete);

        textTitle.setText(message.getTitle());
        // Visibility follows each message's own isOpenSelect flag, so the icon shows only on
        // messages that have the flag set.
        rightImg.setVisibility(message.isOpenSelect()? View.VISIBLE : View.GONE);
        rightImg.setImageResource(message.isSelect() ?
                R.mipmap.ic_receiver_selected : R.mipmap.ic_receiver_normal);
        holder.getTextView(R.id.latest_data_tv_from).setText(message.getCreateUserName());
        // The time is written only when a date is present.
        if(!TextUtils.isEmpty(message.getCreateDate())){
            holder.getTextView(R.id.latest_data_tv_time).setText(message.getCreateDate());
        }

        textDelClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position captured when the row was bound tells the fragment which row to
                // delete.
                callback.confirmDelete(position, false);
            }
        });
        contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.openMessageDetail(position);
            }
        });

        rightImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped on the bean itself, then every row is redrawn so the icon
                // changes. If the message has just been deselected, the select-all icon is reset
                // first, and syncSelectAllIcon runs in both cases.
                message.setSelect(!message.isSelect());
                notifyDataSetChanged();
                if (!message.isSelect()) callback.resetSelectAllIcon();
                callback.syncSelectAllIcon();
            }
        });

        contentLayout.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                callback.enterSelectMode(position);
                // Returning true consumes the long press, so no normal click follows it.
                return true;
            }
        });
    }

    @Override
    public int getItemLayoutId(int viewType) {
        return R.layout.item_recycler_delete_item;
    }

}
