/*
 * Request body keyed by creator id and share flag. System and company ids are filled from SignKeys
 * only when the flag is 0.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;
import com.evrolix.zhongxin.config.SignKeys;

public class WebsiteListParam {

	@SerializedName("systemId")
	private String mSystemId;

	@SerializedName("companyId")
	private String mCompanyId;

	@SerializedName("createUserId")
	private String mCreateUserId;

	@SerializedName("isShare")
	private int mIsShare;

	public WebsiteListParam(String createUserId, int isShare) {
		mCreateUserId = createUserId;
		mIsShare = isShare;
		// With isShare 1, both ids stay null. A Gson instance with default settings leaves null
		// fields out, so only createUserId and isShare are sent.
		if (isShare == 0) {
			mSystemId = SignKeys.getAppKey();
			mCompanyId = SignKeys.getAppSecret();
		}
	}

	public String getCompanyId() {
		return mCompanyId;
	}

	public String getCreateUserId() {
		return mCreateUserId;
	}

	public int getIsShare() {
		return mIsShare;
	}

	public String getSystemId() {
		return mSystemId;
	}

	public void setCompanyId(String companyId) {
		mCompanyId = companyId;
	}

	public void setCreateUserId(String createUserId) {
		mCreateUserId = createUserId;
	}

	public void setIsShare(int isShare) {
		mIsShare = isShare;
	}

	public void setSystemId(String systemId) {
		mSystemId = systemId;
	}

}
