/*
 * Carries a token plus a "query" string that wraps one node id in a condition.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;

public class SingleNodeParam extends TokenParam {

	// {"cond":{"value": id}}
	@SerializedName("query")
	private String mCondition;

	class Condition {
		@SerializedName("value")
		String mValue;

		public Condition(String value) {
			mValue = value;
		}

	}

	public SingleNodeParam(String id, String token) {
		super(token);
		// Gson sends this as a plain string, so id "42" gives query {"cond":{"value": "42"}}
		// embedded as text.
		mCondition = String.format("{\"cond\":{\"value\": \"%s\"}}", id);
	}

}
