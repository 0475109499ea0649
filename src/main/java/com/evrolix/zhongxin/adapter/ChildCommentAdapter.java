/*
 * Shows a list of reply comments, filling each row through a view holder that is cached in the
 * row's tag and rebound on every getView call. bind writes the speaker line, a relative time, the
 * text at the font size loaded once when the adapter is built, and the praise count with a red or
 * gray icon. A tap on the praise count sends a logged-out user to the login screen. Otherwise an
 * unpraised comment is marked praised and counted up locally, the list is redrawn, and
 * UserHobbyService is started with the comment's id.
 */
package com.evrolix.zhongxin.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrolix.undroidlib.util.ToastUtils;
import com.evrolix.zhongxin.R;
import com.evrolix.zhongxin.activity.OpinionLoginActivity;
import com.evrolix.zhongxin.entity.ArticleComments2;
import com.evrolix.zhongxin.entity.FontSize;
import com.evrolix.zhongxin.manager.FontSizeManager;
import com.evrolix.zhongxin.manager.UserSession;
import com.evrolix.zhongxin.service.UserHobbyService;
import com.evrolix.zhongxin.util.DateUtil;
import com.evrolix.zhongxin.util.FavoriteIconUtils;

import java.util.ArrayList;

/**
 * 二级评论适配器
 */
public class ChildCommentAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ArticleComments2> comments;

    private FontSize fontSize;

    public ChildCommentAdapter(Context context, ArrayList<ArticleComments2> comments) {
        this.context = context;
        this.comments = comments;
        // Font size is read only here, so a size saved later takes effect only in a new adapter.
        fontSize = new FontSizeManager(context).loadFontSize();
        init();
    }

    private void init() {

    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildCommentHolder holder;
        if (convertView == null) {
            // Inflated without a parent. Reused rows skip inflation and the view lookups by taking
            // their holder from the tag set here.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_child_comment_list, null);
            holder = new ChildCommentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildCommentHolder) convertView.getTag();
        }

        holder.bind(position);
        return convertView;
    }

    class ChildCommentHolder {
        // 昵称
        private TextView nickNameView;
        // 时间
        private TextView timeView;
        // 赞
        private TextView praiseView;
        // 评论内容
        private TextView contentView;
        // 底部横线
        private View bottomLine;

        public ChildCommentHolder(View view) {
            nickNameView = (TextView) view.findViewById(R.id.child_comment_list_tv_nickname);
            timeView = (TextView) view.findViewById(R.id.child_comment_list_tv_time);
            praiseView = (TextView) view.findViewById(R.id.child_comment_list_tv_praise);
            contentView = (TextView) view.findViewById(R.id.child_comment_list_tv_content);
            bottomLine = view.findViewById(R.id.child_comment_list_bottom_line);
        }

        private String buildNameText(ArticleComments2 comment) {
            // Equal base parent and parent ids give "nick:". Different ids give "nick 回复
            // parentName:", which marks a reply to another reply.
            return (comment.getBaseParentID() == comment.getParentID()) ?
                    new StringBuilder().append(comment.getNickName()).append(":").toString() :
                    new StringBuilder().append(comment.getNickName()).append(" 回复 ").append(comment.getParentName()).append(":").toString();
        }

        public void bind(int position) {
            ArticleComments2 comment = comments.get(position);

            nickNameView.setText(buildNameText(comment));

            String date = DateUtil.toRelativeTime(comment.getCreateTime());
            timeView.setText(date);

            contentView.setText(comment.getComment());
            contentView.setTextSize(fontSize.getContentSize());

            praiseView.setText(String.valueOf(comment.getPraises()));
            FavoriteIconUtils.setIcon(context,praiseView, comment.isIsPraise() ? R.mipmap.ic_praise_red : R.mipmap.ic_praise_gray);

            // The tag carries the comment itself and is reset on each bind, so a click on a
            // recycled row acts on the comment the row now shows.
            praiseView.setTag(comment);
            praiseView.setOnClickListener(praiseListener);

            // Only the last row hides its bottom line.
            bottomLine.setVisibility(position == comments.size()-1 ? View.GONE : View.VISIBLE);
        }

        /**
         * One listener per holder; it reads the comment from the clicked view's tag, not from a
         * position.
         */
        private View.OnClickListener praiseListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserSession.getInstance(context).isLoggedIn()) {
                    context.startActivity(new Intent(context, OpinionLoginActivity.class));
                } else {
                    ArticleComments2 comment = (ArticleComments2) v.getTag();
                    // A comment that is already praised only gets a toast; there is no path here
                    // to undo a praise.
                    if (!comment.isIsPraise()) {
                        comment.setIsPraise(true);
                        comment.autoAddPraises();
                        // The praise is shown before the service is started, and this adapter gets
                        // no result back from that service.
                        notifyDataSetChanged();
                        context.startService(UserHobbyService.createIntent(context, comment.getId()));
                    } else {
                        ToastUtils.showShort(context, R.string.comment_already_praise);
                    }
                }
            }
        };
    }
}
