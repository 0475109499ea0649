/*
 * Holds the token sent under the JSON key "token"; subclasses pass it in through the constructor.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;

public class TokenParam {
	@SerializedName("token")
	String mToken;

	
	public TokenParam(String token) {
		mToken = token;
	}


	public String getToken() {
		return mToken;
	}


	
}
