/*
 * Fields of a message deletion request; the boxed type may stay null.
 */
package com.evrolix.zhongxin.http.param;

public class ZXMsgDeleteParam {
    public Integer type;
    public String id;
    public String updateUserId;
}
