/*
 * Constant keys shared across the sign-in module: string names for passed values and for the
 * fields of forwarded JSON, plus int request codes for permission requests. Several constants
 * share a value, so two names can address one entry.
 */
package com.telrolia.module_signin.common;

/**
 * 上下文Key
 **/
public class ContextKey {

    public static final String AMAPLOCATION ="AMAPLOCATION";

    public static final String TASK_START_TIME = "task_start_time";
    public static final String LOCAL_TASK_ID = "local_task_id";

    /**
     * choiceactivity的类型
     */
    public static final String KEY_type = "type";


    /**
     * chiefselectactivity用
     */
    public static final String KEY_chief_code = "chief_code";

    public static final String KEY_chief_name = "chief_name";

    public static final String KEY_issue_uuid = "issue_uuid";


    public static final String KEY_issue_id = "issue_id";

    public static final String KEY_river_name = "river_name";

    public static final String KEY_river_code = "river_code";

    public static final String KEY_isupload2otherserver = "isupload2otherserver";


    public static final String KEY_process_id = "process_id";

    public static final String KEY_flow_result = "flow_result";

    public static final String KEY_islocate = "islocate";

    public static final String KEY_isComeFromUpload = "isComeFromUpload"; //判断是否是从上报界面过来的

    public static final String KEY_isSafeUpload = "isSafeUpload"; //判断是否是从上报界面过来的上报安责通的

    public static final String FILELIST = "FILELIST";

    public static final String POSITION = "POSITION";

    public static final String KEY_reach_code = "reach_code";

    public static final String KEY_reach_name = "reach_name";

    public static final String KEY_reach_data = "reach_data";


    //转发地址的json字段对应KEY

    public static final String UPLOAD_POINAME = "poidName";

    public static final String UPLOAD_TNAME = "tname";

    public static final String UPLOAD_TUID = "tuid";

    public static final String UPLOAD_ADDR = "addr";

    /**
     * Same string as KEY_type, so both constants address one field.
     */
    public static final String UPLOAD_TYPE = "type";

    public static final String UPLOAD_LTTD = "lttd";

    public static final String UPLOAD_LGTD = "lgtd";

    /**
     * Unlike the other UPLOAD_ keys, this one and UPLOAD_TIME use their own constant names as
     * values.
     */
    public static final String UPLOAD_AREACODE = "UPLOAD_AREACODE";

    public static final String UPLOAD_TIME = "UPLOAD_TIME";


    /**
     * KEY_addr, KEY_lgtd and KEY_lttd equal UPLOAD_ADDR, UPLOAD_LGTD and UPLOAD_LTTD, so either
     * set reads the same entries.
     */
    public static final String KEY_addr = "addr";

    public static final String KEY_areacode = "areacode";

    public static final String KEY_areaname = "areaname";

    public static final String KEY_lgtd = "lgtd";

    public static final String KEY_lttd = "lttd";

    public static final String KEY_actor_array = "actor_array";


    /**
     * Same value as IS_SAVE_CHOICE below.
     */
    public static final String KEY_is_save_choice = "is_save_choice";


    public static final String POIITEM = "POIITEM";

    // key
    public static final String GROUPNAME="groupName";
    /**
     * String equality is case-sensitive, so LGTD and LTTD are distinct keys from KEY_lgtd and
     * KEY_lttd.
     */
    public static final String LGTD="LGTD";
    public static final String LTTD="LTTD";
    public static final String LOCLGTD="LOCLGTD";
    public static final String LOCLTTD="LOCLTTD";

    //是否电子选择
    public static final String IS_SAVE_CHOICE="is_save_choice";

    /**
     * 请求权限的requestCode
     */
    public static final int PERM_WRITE_STORAGE = 10;
    public static final int PERM_CAMERA = 11;
    /**
     * Shares 11 with PERM_CAMERA, so a permission result carrying 11 does not tell these two
     * requests apart by code.
     */
    public static final int PERM_PHOTO = 11;
    public static final int PERM_LOCATION = 12;
    public static final int PERM_AUDIO = 13;
    public static final int PERM_VIDEO = 14;


}
