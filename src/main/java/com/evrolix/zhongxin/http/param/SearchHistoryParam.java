/*
 * Builds a fixed JSON request text for a list action, filtered on one user id and sorted on
 * "created".
 */
package com.evrolix.zhongxin.http.param;

public class SearchHistoryParam {
    private final String HISTORY_JSON = "{\"datas\": [\n" +
            "        {\n" +
            "            \"action\": \"list\", \n" +
            "            \"cond\": {\"userID\": \"%s\"},\n" +
            "            \"sort\":[[\"created\",-1]]\n" +
            "        }\n" +
            "    ], \n" +
            "    \"sid\": \"58a131449ff6eb014ae6b057\", \n" +
            "    \"oid\": \"58ecb84f9ff6eb3c178cdf8b\"\n" +
            "}";

    /**
     * The template has exactly one %s, so only the user id is inserted; for example, uid u1 puts
     * "userID": "u1" into cond.
     */
    public String getJson(String uid) {
        return String.format(HISTORY_JSON, uid);
    }
}
