/*
 * Adds a query on _id to the token body that TokenParam builds from the token.
 */
package com.evrolix.zhongxin.http.param;

import com.google.gson.annotations.SerializedName;

public class RoleNodeParam extends TokenParam {
    @SerializedName("query")
    private String mCondition;

    public RoleNodeParam(String uId, String token) {
        super(token);
        // query is JSON text built by format; for example, uId u1 gives {"_id": "u1"}, which Gson
        // sends as a quoted string.
        mCondition = String.format("{\"_id\": \"%s\"}", uId);
    }

    /**
     * Non-static inner class, so creating one needs an enclosing RoleNodeParam instance.
     */
    class Condition {
        @SerializedName("value")
        String mValue;

        public Condition(String value) {
            mValue = value;
        }
    }
}
