/*
 * Shows top-level comments in a list, with a view holder cached in each row's tag and rebound on
 * every getView call. bind fills the avatar, nickname, relative time, text at the font size loaded
 * in the constructor, the praise count with its icon, and a "look all replies" line that carries
 * the reply count and is hidden when that count is zero. Unless collapsed is true, the text is cut
 * to three lines with a trailing ellipsis. The praise count's tag holds the row position, so a
 * click reads the comment from the list at that position, praises it locally, redraws, starts
 * UserHobbyService and then tells the optional OnPraiseClickListener.
 */
package com.evrolix.zhongxin.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.evrolix.zhongxin.util.ImageLoader;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 评论适配器
 */
public class CommentAdapter extends BaseAdapter {
    private Context context;
    private List<ArticleComments2> comments;
    /**
     * Read only in bind: false turns on the three-line limit, while true leaves the text view's
     * line settings as they are.
     */
    private boolean collapsed;
    private FontSize fontSize;
    private OnPraiseClickListener listener;

    public CommentAdapter(Context context, List<ArticleComments2> comments, boolean collapsed) {
        this.context = context;
        this.comments = comments;
        this.collapsed = collapsed;
        // Loaded once, so a later font size change needs a new adapter.
        fontSize = new FontSizeManager(this.context).loadFontSize();
        init();
    }

    /**
     * Bounds come from the drawable's minimum size because setCompoundDrawables draws with
     * whatever bounds it is given. A new drawable is built on every bind.
     */
    private Drawable loadDrawable(int resourceId) {
        Drawable praiseDrawable = context.getResources().getDrawable(resourceId);
        // 这一步必须要做,否则不会显示.此处设置了图标显示的大小
        praiseDrawable.setBounds(0, 0, praiseDrawable.getMinimumWidth(),
                praiseDrawable.getMinimumHeight());
        return praiseDrawable;
    }

    private void init() {

    }

    /**
     * May stay null; the click handler checks for null before calling it.
     */
    public void setListener(OnPraiseClickListener listener) {
        this.listener = listener;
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
        CommentHolder holder;
        if (convertView == null) {
            // Inflated without a parent. The holder goes into the tag so reused rows skip both
            // inflation and the view lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_lv_comment_list, null);
            holder = new CommentHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CommentHolder) convertView.getTag();
        }

        holder.bind(position);
        return convertView;
    }

    /**
     * 点赞回调
     */
    public interface OnPraiseClickListener {
        /**
         * @param position 被点赞评论的位置
         */
        void onPraise(int position);
    }

    class CommentHolder {
        // 用户头像
        private ImageView avatarView;
        // 用户名称
        private TextView usernameView;
        // 评论时间
        private TextView timeView;
        // 赞
        private TextView praiseView;
        // 评论内容
        private TextView contentView;
        // 查看全部回复
        private TextView lookMoreView;
        // 底部分割线
        private View dividerView;

        public CommentHolder(View view) {
            avatarView = (ImageView) view.findViewById(R.id.comment_list_ci_head);
            usernameView = (TextView) view.findViewById(R.id.comment_list_tv_username);
            timeView = (TextView) view.findViewById(R.id.comment_list_tv_time);
            praiseView = (TextView) view.findViewById(R.id.comment_list_tv_praise);
            contentView = (TextView) view.findViewById(R.id.comment_list_tv_content);
            lookMoreView = (TextView) view.findViewById(R.id.comment_list_tv_look_more);
            dividerView = view.findViewById(R.id.comment_list_tv_over_line);
        }

        private View.OnClickListener praiseClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!UserSession.getInstance(context).isLoggedIn()) {
                    context.startActivity(new Intent(context, OpinionLoginActivity.class));
                } else {
                    // The tag is the Integer position stored in bind, unboxed here.
                    int position = (int) v.getTag();
                    ArticleComments2 comment = comments.get(position);
                    if (!comment.isIsPraise()) {
                        comment.setIsPraise(true);
                        comment.autoAddPraises();
                        // Redrawing first shows the red icon and the new count at once. The
                        // listener is called last, after the service has been started.
                        notifyDataSetChanged();
                        context.startService(UserHobbyService.createIntent(context, comment.getId()));

                        if (listener != null) {
                            // The callback gets the list position, not the comment object.
                            listener.onPraise(position);
                        }
                    } else {
                        ToastUtils.showShort(context, R.string.comment_already_praise);
                    }
                }
            }
        };

        public void bind(int position) {
            ArticleComments2 comment = comments.get(position);
            usernameView.setText(comment.getNickName());

            String date = DateUtil.toRelativeTime(comment.getCreateTime());
            timeView.setText(date);

            contentView.setText(comment.getComment());

            // For example, with collapsed false a five-line comment shows three lines ending in an
            // ellipsis.
            if (!collapsed) {
                contentView.setEllipsize(TextUtils.TruncateAt.END);
                contentView.setMaxLines(3);
            }

            contentView.setTextSize(fontSize.getContentSize());

            if (!TextUtils.isEmpty(comment.getHeadUrl())) {
                ImageLoader.display(avatarView, comment.getHeadUrl(), true, R.mipmap.ic_avatar);
            } else {
                // A recycled row drops the last commenter's avatar, and any load still on its way.
                Picasso.with(context).cancelRequest(avatarView);
                avatarView.setImageResource(R.mipmap.ic_avatar);
            }
            praiseView.setText(String.valueOf(comment.getPraises()));
            int id = comment.isIsPraise() ? R.mipmap.ic_praise_red : R.mipmap.ic_praise_gray;
            // Red icon for a comment the user has praised, gray otherwise.
            praiseView.setCompoundDrawables(null, null, loadDrawable(id), null);
            praiseView.setTag(position);
            praiseView.setOnClickListener(praiseClickListener);

            String lookMoreText = context.getResources().getString(R.string.look_all_reply);
            // The reply count is turned into a string and put into the format resource, so 12
            // replies puts "12" into its placeholder. The result is then parsed as HTML, so the
            // resource text may hold markup.
            lookMoreText = String.format(lookMoreText, comment.getComments() + "");
            lookMoreView.setText(Html.fromHtml(lookMoreText));

            // With zero replies the link is hidden.
            if (comment.getComments() == 0) {
                lookMoreView.setVisibility(View.GONE);
            } else {
                lookMoreView.setVisibility(View.VISIBLE);
            }
            // Only the last row hides its divider.
            dividerView.setVisibility(position == comments.size()-1 ? View.GONE : View.VISIBLE);
        }

    }
}
