/*
 * Holder for key, username, password, ukey, next, pageid and type, with fixed starting values for
 * key, ukey, pageid and type. It has no @SerializedName, so Gson would use the field names
 * themselves as JSON keys.
 */
package com.evrolix.zhongxin.http.param;

public class QueryParam {
    private String key = "YOUR_OPEN_KEY";
    private String username;
    private String password;
    private String ukey = "";
    /**
     * Null until setNext is called; username and password likewise start null.
     */
    private String next;
    private String pageid = "58d48c759ff6eb0c742ea6e8";
    /**
     * type starts at 1 until setType changes it.
     */
    private int type = 1;

    public String getKey() {
        return key;
    }

    public String getNext() {
        return next;
    }

    public String getPageid() {
        return pageid;
    }

    public String getPassword() {
        return password;
    }

    public int getType() {
        return type;
    }

    public String getUkey() {
        return ukey;
    }

    public String getUsername() {
        return username;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setNext(String next) {
        this.next = next;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUkey(String ukey) {
        this.ukey = ukey;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
