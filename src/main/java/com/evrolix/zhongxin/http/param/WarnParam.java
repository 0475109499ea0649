/*
 * Request body for a page of warnings over a recent date window. The constructor records planType
 * and calls init. init sets paging, sort order and the company, system and receiver ids, and turns
 * a day count into start and end dates. Setters can then override any of these before Gson
 * serializes the public fields under their annotated keys. categoryIds, isRead and planId stay
 * null unless set.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;
import com.evrolix.zhongxin.config.SignKeys;
import com.evrolix.zhongxin.base.GeneralApplication;
import com.evrolix.zhongxin.manager.UserSession;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WarnParam {

	@SerializedName("companyId")
	public String mCompanyId;

	/*
	 * 开始时间
	 */
	@SerializedName("startTime")
	public String mStartTime;

	/*
	 * 结束时间
	 */
	@SerializedName("endTime")
	public String mEndTime;

	/**
	 * 分类ID
	 */
	@SerializedName("categoryIds")
	public String categoryIds;


	/**
	 * 当前页
	 */
	@SerializedName("pageNumber")
	public int mPageNumber;

	@SerializedName("pageSize")
	public int mPageSize;

	@SerializedName("systemId")
	public String mSystemId;

	/**
	 * 接收人Id
	 */
	@SerializedName("userIds")
	public String userIds;
	/**
	 * 是否已读
	 */
	@SerializedName("isRead")
	public String isRead;
	/**
	 * 接口传递是 预警风险类型
	 */
	@SerializedName("planType")
	public String planType;
	//预警方案id
	@SerializedName("planId")
	public String planId;
	//排序方式
	@SerializedName("sort")
	public int sort;

	/**
	 * Sets planType first, then fills the other fields through init(int, int) below.
	 */
	public WarnParam(String planType,int pageNum,int day){
		this.planType = planType;
		init(pageNum,day);
	}
	/**
	 * Called by the constructor. It fixes the page size at 20 and sort
	 * at 4, takes company and system ids from SignKeys, and takes the receiver id from the
	 * session.
	 */
	public void init(int pageNum,int day) {
		// init is public, so calling it again resets these fields and overwrites values given to
		// setters earlier. It leaves planType, categoryIds, isRead and planId untouched.
		mPageNumber = pageNum;
		mPageSize = 20;
		sort = 4;
		mCompanyId = SignKeys.getAppSecret();
		mSystemId = SignKeys.getAppKey();
		// Reads the user id from the application-wide session, so no Context parameter is needed
		// here.
		userIds = UserSession.getInstance(GeneralApplication.getInstance()).getUserId();
		// Uses the device's default time zone to cut the timestamps down to calendar dates.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		long endTimeStamp = System.currentTimeMillis();
		Date date = new Date(endTimeStamp);
		mEndTime = simpleDateFormat.format(date);
		// Start is (day - 1) days before now, so the window covers day calendar dates. For
		// example, day 7 run on the 10th gives the 4th to the 10th, and day 1 gives a start equal
		// to the end. 24L keeps the product in long arithmetic, so large day counts do not
		// overflow int.
		mStartTime = simpleDateFormat.format(new Date(endTimeStamp - (day - 1) * 24L * 3600L * 1000L));

	}

	public String getCategoryIds() {
		return categoryIds;
	}

	public String getCompanyId() {
		return mCompanyId;
	}

	public String getEndTime() {
		return mEndTime;
	}

	public String getIsRead() {
		return isRead;
	}

	public int getPageNumber() {
		return mPageNumber;
	}

	public int getPageSize() {
		return mPageSize;
	}

	public String getPlanId() {
		return planId;
	}

	public String getPlanType() {
		return planType;
	}

	public String getStartTime() {
		return mStartTime;
	}

	public String getSystemId() {
		return mSystemId;
	}

	public String getUserIds() {
		return userIds;
	}

	public void setCategoryIds(String categoryIds) {
		this.categoryIds = categoryIds;
	}

	public void setCompanyId(String companyId) {
		mCompanyId = companyId;
	}

	public void setEndTime(String endTime) {
		mEndTime = endTime;
	}

	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}

	public void setPageNumber(int pageNumber) {
		mPageNumber = pageNumber;
	}

	public void setPageSize(int pageSize) {
		mPageSize = pageSize;
	}

	public void setPlanId(String planId) {
		this.planId = planId;
	}

	public void setPlanType(String planType) {
		this.planType = planType;
	}

	public void setStartTime(String startTime) {
		mStartTime = startTime;
	}

	public void setSystemId(String systemId) {
		mSystemId = systemId;
	}

	public void setUserIds(String userIds) {
		this.userIds = userIds;
	}

}
