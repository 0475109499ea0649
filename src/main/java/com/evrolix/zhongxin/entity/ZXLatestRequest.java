/*
 * Wraps the match criteria under the single JSON key "task", so Gson writes the request as
 * {"task": {...}} with the child's fields nested inside.
 */
package com.evrolix.zhongxin.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ZXLatestRequest implements Serializable {
    @SerializedName(value = "task")
    private ZXLatestRequestChild mRequestChild;

    public ZXLatestRequestChild getRequestChild() {
        return mRequestChild;
    }

    public void setRequestChild(ZXLatestRequestChild mRequestChild) {
        this.mRequestChild = mRequestChild;
    }
}
