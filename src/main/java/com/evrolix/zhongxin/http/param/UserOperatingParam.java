/*
 * Records one user's actions on an article for a request body. The constructor fills userID from
 * the session for the given Context. Setters fill the article and category ids, the read time and
 * the action flags, and Gson writes each field under the key in its annotation.
 */
package com.evrolix.zhongxin.http.param;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.evrolix.zhongxin.manager.UserSession;

import java.io.Serializable;

public class UserOperatingParam implements Serializable {
	/**
	 * Fixed so that Java serialization uses this stream class id instead of one computed from the
	 * class shape.
	 */
	private static final long serialVersionUID = 3701797478805650305L;

	@SerializedName("articleID")
	private int articleID;

	@SerializedName("categoryID")
	private int categoryID;

	@SerializedName("isClickImg")
	private boolean isClickImg;

	@SerializedName("isComment")
	private boolean isComment;

	@SerializedName("isForward")
	private boolean isForward;

	@SerializedName("isLike")
	private boolean isLike;

	@SerializedName("isNotInterested")
	private boolean isNotInterested;

	@SerializedName("isRecommend")
	private boolean isRecommend;

	@SerializedName("readTime")
	private long readTime;

	@SerializedName("userID")
	private String userID;

	/**
	 * Only userID is set here. The ids and readTime start at 0 and every flag starts at false
	 * until a setter changes it.
	 */
	public UserOperatingParam(Context context) {
		userID = UserSession.getInstance(context).getUserId();
	}

	public int getArticleID() {
		return articleID;
	}

	public int getCategoryID() {
		return categoryID;
	}

	public long getReadTime() {
		return readTime;
	}

	public String getUserID() {
		return userID;
	}

	public boolean isForward() {
		return isForward;
	}

	/**
	 * Getter names double the "is" prefix. Gson reads the fields directly, not through getters, so
	 * renaming them does not change the JSON.
	 */
	public boolean isIsClickImg() {
		return isClickImg;
	}

	public boolean isIsComment() {
		return isComment;
	}

	public boolean isIsLike() {
		return isLike;
	}

	public boolean isIsNotInterested() {
		return isNotInterested;
	}

	public boolean isIsRecommend() {
		return isRecommend;
	}

	public void setArticleID(int articleID) {
		this.articleID = articleID;
	}

	public void setCategoryID(int categoryID) {
		this.categoryID = categoryID;
	}

	public void setForward(boolean isForward) {
		this.isForward = isForward;
	}

	public void setIsClickImg(boolean isClickImg) {
		this.isClickImg = isClickImg;
	}

	public void setIsComment(boolean isComment) {
		this.isComment = isComment;
	}

	public void setIsLike(boolean isLike) {
		this.isLike = isLike;
	}

	public void setIsNotInterested(boolean isNotInterested) {
		this.isNotInterested = isNotInterested;
	}

	public void setIsRecommend(boolean isRecommend) {
		this.isRecommend = isRecommend;
	}

	public void setReadTime(long readTime) {
		this.readTime = readTime;
	}

	public void setUserID(String userID) {
		this.userID = userID;
	}

}
