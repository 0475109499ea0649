/*
 * Serializable carrier of pending comment changes: up to three newly added ArticleComments2
 * entries and a running new-comment count. Three flags tell a reader whether the count, a comment
 * bean or a praise state changed.
 */
package com.evrolix.zhongxin.entity;

import java.io.Serializable;
import java.util.ArrayList;

public class CommentHelpBean implements Serializable{
    private static final long serialVersionUID = -9077707962603965344L;
    private ArrayList<ArticleComments2> mNewAddComment = new ArrayList<>();
    private int newCommentCount;
    private boolean isUpdateCommentCount;
    private boolean isUpdateCommentBean;
    private boolean isChangePraiseState;

    public CommentHelpBean() {

    }

    public void addNewComment(ArticleComments2 comment) {
        // setNewAddComment can replace the list, even with null, so the list is rebuilt here
        // before use.
        if (mNewAddComment == null) {
            mNewAddComment = new ArrayList<>();
        }
        // Caps the list at three; a fourth or later comment is dropped without notice.
        if (mNewAddComment.size() < 3) {
            mNewAddComment.add(comment);
        }
    }

    public ArrayList<ArticleComments2> getNewAddComment() {
        return mNewAddComment;
    }

    public int getNewCommentCount() {
        return newCommentCount;
    }

    public boolean isChangePraiseState() {
        return isChangePraiseState;
    }

    public boolean isUpdateCommentBean() {
        return isUpdateCommentBean;
    }

    public boolean isUpdateCommentCount() {
        return isUpdateCommentCount;
    }

    public void setChangePraiseState(boolean ChangePraiseState) {
        isChangePraiseState = ChangePraiseState;
    }

    public void setNewAddComment(ArrayList<ArticleComments2> NewAddComment) {
        mNewAddComment = NewAddComment;
    }

    public void setNewCommentCount(int NewCommentCount) {
        newCommentCount = NewCommentCount;
    }

    public void setUpdateCommentBean(boolean UpdateCommentBean) {
        isUpdateCommentBean = UpdateCommentBean;
    }

    public void setUpdateCommentCount(boolean UpdateCommentCount) {
        isUpdateCommentCount = UpdateCommentCount;
    }

    public void updateNewCommentCount(int delta) {
        // Raises the count flag along with the change, for example count 2 with delta 1 becomes 3
        // and isUpdateCommentCount turns true. setNewCommentCount leaves the flag alone.
        newCommentCount += delta;
        setUpdateCommentCount(true);
    }
}
