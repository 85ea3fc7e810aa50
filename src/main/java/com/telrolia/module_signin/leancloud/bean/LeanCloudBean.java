/*
 * Collects the string constants that describe the tables of a general data store: one list of
 * table names, one nested class per table listing its column keys, and fixed Chinese value strings
 * for river-issue handling and inspection records. There are no methods and no mutable state, and
 * every member is a public static final String literal, so nothing has to be set up or called in
 * any order. The nested classes only group names, so a key is read as
 * LeanCloudBean.RiverIssue.status without creating any instance. Every value is a compile-time
 * constant, so the compiler copies it into each class that uses it, and a changed value takes
 * effect only after those classes are recompiled.
 */
package com.telrolia.module_signin.leancloud.bean;

/**
 * <p>该javabean对应`通用数据存储`中的所有表结构</p>
 */
public class LeanCloudBean {

    /**
     * Fixed application identifier, the same for every caller. Most key classes below also declare
     * an appId key, but that constant is only the column name, not this value.
     */
    public static final String APPID = "cp2017009";
    /**
     * Chinese display name of the app, a plain literal. Nothing in this class ties it to APPID or
     * to the appName keys of the config tables.
     */
    public static final String APPNAME = "河长云巡河";

    /**
     * Lowercase group name. String comparison is case-sensitive, so this value cannot stand in for
     * TableName.RiverInspect, which starts with capitals.
     */
    public static final String GROUPNAME_INSPECT = "riverinspect";
    /**
     * Named for the SerialNumber table's type column. This value and SERIALNUMBER_TYPE_INSPECT are
     * two distinct lowercase strings, spelled differently from the table names RiverIssue and
     * RiverInspect.
     */
    public static final String SERIALNUMBER_TYPE_ISSUE = "issue";
    public static final String SERIALNUMBER_TYPE_INSPECT = "inspect";
    /**
     * Lists the table names. Each of the fifteen entries has a sibling nested class of the same
     * name that lists that table's keys, so adding a table means adding both. Each value equals
     * its identifier: TableName.ReachBase is the string ReachBase.
     */
    public class TableName {
        public static final String Tags = "Tags";//标签 河道问题的问题标签
        /**
         * The leading underscore is part of the name, both in this value and in the _Role key
         * class. Without it the string names a different table.
         */
        public static final String _Role = "_Role";//用户角色，角色权限
        public static final String RiverInspect = "RiverInspect";//巡河记录
        public static final String RiverIssue = "RiverIssue";//巡河问题
        public static final String RiverIssueProcess = "RiverIssueProcess";//巡河问题的处理记录
        public static final String AdministrativeDivisions = "AdministrativeDivisions";//行政区划数据表
        public static final String RiverChiefBase = "RiverChiefBase";//河长基础数据表
        public static final String ReachBase = "ReachBase";//河道基础数据表
        public static final String AppLocalesConfig = "AppLocalesConfig";//APP语言配置的数据表
        public static final String AppThemeConfig = "AppThemeConfig";//APP主题颜色配置数据表
        public static final String SerialNumber = "SerialNumber";//记录数据表
        public static final String ApiLog = "ApiLog";//api日志数据表
        public static final String OrgConfig = "OrgConfig";//机构联系人配置
        public static final String OriginalSignin = "OriginalSignin";//原始签到
        public static final String MobileInspectTrajectory = "MobileInspectTrajectory";//移动巡河
    }

    /**
     * 标签 河道问题的问题标签
     */
    public class Tags {
        /**
         * Column keys of the Tags table. As in every key class here, each value repeats the field
         * name exactly. Renaming the Java field leaves the key unchanged, but editing the string
         * changes the column it addresses.
         */
        public static final String tagName = "tagName";
        public static final String groupName = "groupName";
        public static final String sort = "sort";
        public static final String customize = "customize";
        /**
         * objectId, createdAt and updatedAt are declared in all fifteen key classes with identical
         * strings, so any table's constant yields the same key for these three.
         */
        public static final String objectId = "objectId";
        /**
         * orgId and appId appear in every key class except AdministrativeDivisions, which has
         * neither.
         */
        public static final String orgId = "orgId";
        public static final String appId = "appId";
        public static final String createdAt = "createdAt";
        public static final String updatedAt = "updatedAt";
    }

    //用户角色，角色权限
    public class _Role {
        public static final String objectId = "objectId";
        public static final String name = "name";
        /**
         * code and cnName are separate keys from name, so this table has three name-like columns,
         * each addressed by its own constant.
         */
        public static final String code = "code";
        public static final String cnName = "cnName";
        public static final String sort = "sort";
        public static final String roles = "roles";
        public static final String users = "users";
        public static final String orgId = "orgId";
        public static final String appId = "appId";
        public static final String createdAt = "createdAt";
        public static final String updatedAt = "updatedAt";
    }

    /**
     * 巡河记录
     */
    public class RiverInspect {
        /**
         * Keys of the inspection record table. Area, river and reach each have a code key and a
         * name key, six keys in all, and each of the six is addressed on its own.
         */
        public static final String objectId = "objectId";
        public static final String code = "code";
        public static final String type = "type";
        public static final String areaCode = "areaCode";
        public static final String areaName = "areaName";
        public static final String riverCode = "riverCode";
        public static final String riverName = "riverName";
        public static final String reachCode = "reachCode";
        public static final String reachName = "reachName";
        public static final String userId = "userId";
        public static final String username = "username";
        public static final String inspectorName = "inspectorName";
        public static final String startTime = "startTime";
        public static final String endTime = "endTime";
        public static final String duration = "duration";
        public static final String distance = "distance";
        public static final String issueTotal = "issueTotal";
        public static final String issueProcessedTotal = "issueProcessedTotal";
        public static final String isCompleted = "isCompleted";
        public static final String isEffectivity = "isEffectivity";
        public static final String isLocale = "isLocale";
        public static final String note = "note";
        public static final String orgId = "orgId";
        public static final String appId = "appId";
        public static final String createdAt = "createdAt";
        public static final String updatedAt = "updatedAt";
    }

    //巡河问题
    public class RiverIssue {
        /**
         * Keys of the river-issue table, the widest here at forty-three keys. The outer constants
         * whose names start with RIVER_ISSUE_ are named for this table's process and status
         * fields.
         */
        public static final String objectId = "objectId";
        public static final String code = "code";
        public static final String source = "source";
        public static final String areaCode = "areaCode";
        public static final String areaName = "areaName";
        public static final String riverCode = "riverCode";
        public static final String riverName = "riverName";
        public static final String reachCode = "reachCode";
        public static final String reachName = "reachName";
        public static final String chiefCode = "chiefCode";//对应河长信息表的code
        public static final String chiefName = "chiefName";//对应河长信息表的name
        public static final String type = "type";
        public static final String name = "name";
        public static final String inspectCode = "inspectCode";
        public static final String description = "description";
        public static final String files = "files";
        public static final String originalSignin = "originalSignin";
        public static final String complainantName = "complainantName";
        public static final String complainantPhone = "complainantPhone";
        public static final String participant = "participant";
        /**
         * processMode, processStatus and status are three separate keys. processStatus is a
         * different column from status even though the names are close.
         */
        public static final String processMode = "processMode";
        public static final String processStatus = "processStatus";
        public static final String status = "status";//问题的状态
        public static final String isTop = "isTop";
        public static final String isUrge = "isUrge";
        public static final String isNotice = "isNotice";
        public static final String processDesc = "processDesc";//处理方案描述
        public static final String processFiles = "processFiles";
        public static final String isCompleted = "isCompleted";
        public static final String isEffectivity = "isEffectivity";
        public static final String note = "note";
        public static final String isNormal = "isNormal";
        public static final String userId = "userId";
        public static final String username = "username";
        public static final String reporterName = "reporterName";//问题记录者
        public static final String assignedTo = "assignedTo";//待处理人
        public static final String issueTime = "issueTime";//问题发现时间
        public static final String processTime = "processTime";//问题处理时间
        public static final String processLimit = "processLimit";//处理时限
        public static final String orgId = "orgId";
        public static final String appId = "appId";
        public static final String createdAt = "createdAt";
        public static final String updatedAt = "updatedAt";


    }

    /**
     * 巡河问题的处理过程记录
     */
    public class RiverIssueProcess {
        /**
         * Keys of the issue process log. It uses issueCode and mode where the issue table uses
         * code and processMode, so the two tables do not share these key strings.
         */
        public static final String objectId = "objectId";
        public static final String issueCode = "issueCode";
        public static final String mode = "mode";
        public static final String userId = "userId";
        public static final String username = "username";
        public static final String operatorName = "operatorName";//操作人名称
        public static final String assignedTo = "assignedTo";//流转对象名称
        public static final String description = "description";
        public static final String files = "files";
        public static final String status = "status";
        public static final String note = "note";
        public static final String orgId = "orgId";
        public static final String appId = "appId";
        public static final String createdAt = "createdAt";
        public static final String updatedAt = "updatedAt";
    }

    /**
     * 河长基础数据表
     */
    public class RiverChiefBase {
        /**
         * Keys of the river-chief table. phoneNumber and telephone are two separate keys, and
         * level is separate from administrativeLevel.
         */
        public static final String objectId = "objectId";
        public static final String administrativeLevel = "administrativeLevel";
        public static final String code = "code";
        public static final String name = "name";
        public static final String username = "username";
        public static final String userId = "userId";
        public static final String duties = "duties";
        public static final String department = "department";
        public static final String leader = "leader";
        public static final String phoneNumber = "phoneNumber";
        /**
         * The key text is spelled hightDutiesGov. A key matches only by exact text, so the string
         * must stay identical to the stored column name.
         */
        public static final String hightDutiesGov = "hightDutiesGov";
        public static final String sort = "sort";
        public static final String telephone = "telephone";
        public static final String idCardNo = "idCardNo";
        public static final String level = "level";
        public static final String type = "type";
        public static final String unitType = "unitType";
        public static final String note = "note";
        public static final String isManageReach = "isManageReach";
        public static final String isNotice = "isNotice";
        public static final String orgId = "orgId";
        public static final String appId = "appId";
        public static final String createdAt = "createdAt";
        public static final String updatedAt = "updatedAt";
    }


    /**
     * 行政区划数据表
     */
    public class AdministrativeDivisions {
        /**
         * This table has no orgId or appId key, unlike every other key class. upCode and upName
         * pair a code with a name, in the same way that code and name do.
         */
        public static final String objectId = "objectId";
        public static final String code = "code";
        public static final String name = "name";
        public static final String level = "level";
        public static final String fullName = "fullName";
        public static final String abbreviation = "abbreviation";
        public static final String area = "area";
        public static final String station = "station";
        public static final String stationPoint = "stationPoint";
        public static final String topRightPoint = "topRightPoint";
        public static final String lowerLeftPoint = "lowerLeftPoint";
        public static final String upName = "upName";
        public static final String upCode = "upCode";
        public static final String note = "note";
        public static final String createdAt = "createdAt";
        public static final String updatedAt = "updatedAt";
    }

    //河道基础数据表
    public class ReachBase {
        /**
         * Keys of the reach table. startAddress, endAddress, startPoint and endPoint are four
         * distinct keys, and riverChief is separate from chiefCode.
         */
        public static final String objectId = "objectId";
        public static final String name = "name";
        public static final String code = "code";
        public static final String areaCode = "areaCode";
        public static final String areaName = "areaName";
        public static final String level = "level";
        public static final String pattern = "pattern";
        public static final String direction = "direction";
        public static final String riverName = "riverName";
        public static final String riverCode = "riverCode";
        public static final String upCode = "upCode";
        /**
         * inMountainsOrislands keeps its mixed case as written. Because keys match by exact text,
         * any other casing would address another column.
         */
        public static final String inMountainsOrislands = "inMountainsOrislands";
        public static final String startAddress = "startAddress";
        public static final String endAddress = "endAddress";
        public static final String startPoint = "startPoint";
        public static final String endPoint = "endPoint";
        public static final String length = "length";
        public static final String alias = "alias";
        public static final String avgWidth = "avgWidth";
        public static final String shoreType = "shoreType";
        public static final String riverChief = "riverChief";
        public static final String chiefCode = "chiefCode";
        public static final String type = "type";
        public static final String unitName = "unitName";
        public static final String boundaryType = "boundaryType";
        public static final String isCrossBoundary = "isCrossBoundary";
        public static final String docFiles = "docFiles";
        public static final String policyFiles = "policyFiles";
        public static final String orgId = "orgId";
        public static final String appId = "appId";
        public static final String createdAt = "createdAt";
        public static final String updatedAt = "updatedAt";
    }

    //APP语言配置的数据表
    public class AppLocalesConfig {
        /**
         * AppLocalesConfig and AppThemeConfig declare the same nine keys with identical strings,
         * although the constants are written out separately in each class.
         */
        public static final String objectId = "objectId";
        public static final String appName = "appName";
        public static final String orgName = "orgName";
        public static final String config = "config";
        public static final String version = "version";
        public static final String orgId = "orgId";
        public static final String appId = "appId";
        public static final String createdAt = "createdAt";
        public static final String updatedAt = "updatedAt";
    }

    //APP主题颜色配置数据表
    public class AppThemeConfig {
        public static final String objectId = "objectId";
        public static final String appName = "appName";
        public static final String orgName = "orgName";
        public static final String config = "config";
        public static final String version = "version";
        public static final String orgId = "orgId";
        public static final String appId = "appId";
        public static final String createdAt = "createdAt";
        public static final String updatedAt = "updatedAt";
    }

    //记录数据表
    public class SerialNumber {
        /**
         * count and config are key names only. Nothing in this class reads or changes what those
         * columns hold.
         */
        public static final String objectId = "objectId";
        public static final String type = "type";
        public static final String count = "count";
        public static final String config = "config";
        public static final String orgId = "orgId";
        public static final String appId = "appId";
        public static final String createdAt = "createdAt";
        public static final String updatedAt = "updatedAt";
    }

    //api日志数据表
    public class ApiLog {
        /**
         * useragent is all lowercase, like username in this table. Key text must be copied exactly
         * when it is used elsewhere.
         */
        public static final String objectId = "objectId";
        public static final String resource = "resource";
        public static final String useragent = "useragent";
        public static final String ip = "ip";
        public static final String method = "method";
        public static final String content = "content";
        public static final String extraInfo = "extraInfo";
        public static final String username = "username";
        public static final String orgId = "orgId";
        public static final String appId = "appId";
        public static final String createdAt = "createdAt";
        public static final String updatedAt = "updatedAt";
    }

    //机构联系人配置
    public class OrgConfig {
        /**
         * Shares appName, orgName and config with the two app config tables and adds devConfig,
         * currentContacts and devContacts.
         */
        public static final String objectId = "objectId";
        public static final String appName = "appName";
        public static final String orgName = "orgName";
        public static final String config = "config";
        public static final String devConfig = "devConfig";
        public static final String currentContacts = "currentContacts";
        public static final String devContacts = "devContacts";
        public static final String orgId = "orgId";
        public static final String appId = "appId";
        public static final String createdAt = "createdAt";
        public static final String updatedAt = "updatedAt";
    }

    //原始签到
    public class OriginalSignin {
        /**
         * userName here has a capital N, unlike username in the other tables. Using another
         * table's username constant for this column would address a different key.
         */
        public static final String objectId = "objectId";
        public static final String userName = "userName";
        public static final String fullName = "fullName";
        public static final String areaCode = "areaCode";
        public static final String signinTime = "signinTime";
        /**
         * The table has a geoPoint key and also separate longitude and latitude keys, three keys
         * for position in all.
         */
        public static final String geoPoint = "geoPoint";
        public static final String longitude = "longitude";
        public static final String latitude = "latitude";
        public static final String poiName = "poiName";
        public static final String address = "address";
        public static final String isLocateSignin = "isLocateSignin";
        public static final String orgId = "orgId";
        public static final String appId = "appId";
        public static final String createdAt = "createdAt";
        public static final String updatedAt = "updatedAt";
    }

    //移动巡河
    public class MobileInspectTrajectory {
        /**
         * Uses isFinish where several other tables use isCompleted, and startTime and endTime with
         * the same strings as RiverInspect.
         */
        public static final String objectId = "objectId";
        public static final String groupId = "groupId";
        public static final String mobileInspectTask = "mobileInspectTask";
        public static final String path = "path";
        public static final String endTime = "endTime";
        public static final String startTime = "startTime";
        public static final String isFinish = "isFinish";
        public static final String orgId = "orgId";
        public static final String appId = "appId";
        public static final String createdAt = "createdAt";
        public static final String updatedAt = "updatedAt";
    }


    //该选项是巡河问题--根据流程问题来区分
    //流转指派 RIVER_ISSUE_PROCESS_FLOW
    //马上处理 RIVER_ISSUE_PROCESS_DEAL_NOW
    public static final String RIVER_ISSUE_PROCESS_DEAL_NOW = "马上处理";
    /**
     * The flow mode 流转指派 is a different string from PROCESS_TYPE_FLOW (指派) below, so the two
     * constants cannot replace each other in an equality check.
     */
    public static final String RIVER_ISSUE_PROCESS_FLOW = "流转指派";

    //该选项是巡河问题--处于的状态
    //发现问题 RIVER_ISSUE_PROCESS_CREATE_ISSUE
    //上报 RIVER_ISSUE_PROCESS_UPLOAD
    //完成 RIVER_ISSUE_PROCESS_OMPLETE
    public static final String RIVER_ISSUE_PROCESS_CREATE_ISSUE = "发现问题";
    /**
     * Issue stage values. The three stage strings are all distinct from one another.
     */
    public static final String RIVER_ISSUE_PROCESS_UPLOAD = "上报";
    /**
     * Referenced by the name RIVER_ISSUE_PROCESS_OMPLETE as it stands. Its value 完成 differs from
     * RIVER_ISSUE_STATUS_COMPLETE (已完成), so a stage check and a status check each need their own
     * constant.
     */
    public static final String RIVER_ISSUE_PROCESS_OMPLETE = "完成";

    //巡河问题的状态:
    public static final String RIVER_ISSUE_STATUS_WAITTING_PROCESSED = "待处理";
    /**
     * Issue status values named for the status key. All three strings are distinct, so an equality
     * check on a stored status matches at most one of them.
     */
    public static final String RIVER_ISSUE_STATUS_PROCESSING = "进行中";
    public static final String RIVER_ISSUE_STATUS_COMPLETE = "已完成";

    /**
     * Named for the RiverInspect type key and the RiverIssue source key. These plain Chinese
     * literals are unrelated to the English table and key strings above.
     */
    public static final String RIVERINSPECT_TYPE = "河流";
    public static final String RIVER_ISSUE_SOURCE = "巡河";

    //处理方式
    public static final String PROCESS_TYPE_PERSON = "个人";
    /**
     * All four process-type values are distinct strings, so an equality check against a stored
     * value matches at most one of them.
     */
    public static final String PROCESS_TYPE_DEPARTMENT = "部门";
    /**
     * 指派 is not the same string as RIVER_ISSUE_PROCESS_FLOW (流转指派), even though both names refer
     * to flow.
     */
    public static final String PROCESS_TYPE_FLOW = "指派";
    public static final String PROCESS_TYPE_SAFE_UPLOAD = "平安报";
}
