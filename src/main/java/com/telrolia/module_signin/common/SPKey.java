/*
 * String keys for stored user and configuration values; river_data has the same text as
 * JsonKey.JSON_river_data.
 */
package com.telrolia.module_signin.common;

public class SPKey {
    public static final String userid = "userid";
    public static final String username = "username";
    public static final String orgid = "orgid";
    //SPKEY
    public static final String flow_config = "flow_config";

    /**
     * 整个河段树
     */
    public static final String river_data = "river_data";

}
