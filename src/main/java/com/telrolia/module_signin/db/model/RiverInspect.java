package com.telrolia.module_signin.db.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One patrol session. Its id is the local key that InspectTrajectory and RiverIssue point to
 * through localRiverInspectId. isDelete marks a row as deleted without removing it.
 */
@Entity(tableName = "riverinspect")
public class RiverInspect {
    //主键ID
    @PrimaryKey(autoGenerate = true)
    public long id;
    //code
    public String code;
    //appId
    public String appId;
    //开始时间
    public long startTime;
    //用户ID
    public String userId;
    //结束时间
    public long endTime;
    //逻辑删除
    public boolean isDelete;
    //备注
    public String note;
    //水系编号
    public String riverCode;
    //水系名称
    public String riverName;
    //巡查员姓名
    public String inspectorName;
    //巡查时长
    public int duration;
    //巡查里程
    public int  distance;
    //巡查人
    public String username;
    //区域编码
    public String areaCode;
    //区域名称
    public String areaName;
    //上传类型
    public String type;
    //是否是本地手动广播
    public boolean isLocale;
    //是否有效区域
    public boolean isEffectivity;
    //上传成功的objectId
    public String objectId;
    //是否是开始巡河后，暂停巡河的行为
    public boolean isPause;
    //问题总数
    public int issueTotal;
    //已处理问题总数
    public int issueProcessedTotal;
    //组织Id
    public String orgId;
    //河段编码
    public String reachCode;
    //河段名称
    public String reachName;
    //用来判断巡河时长是否记录
    public long lastDurationSavedTime;
    //是否被上传过到第三方服务器
    public boolean isUpload2OtherServer;
}
