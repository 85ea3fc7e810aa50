package com.telrolia.module_signin.db.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.text.TextUtils;

/**
 * One reported issue plus its processing fields, linked to a patrol through localRiverInspectId.
 * Coordinates are text, and issueTime, processLimit and processTime are longs.
 */
@Entity(tableName = "riverissue")
public class RiverIssue {
    //id
    @PrimaryKey(autoGenerate = true)
    public long id;
    //附件
    public String files;
    //是否上传
    public boolean isUploadSuccess;
    //类型（code,照片、视频、音频三种类型）
    public String type;
    //状态
    public String status;
    //关联的巡河本地ID
    public long localRiverInspectId;
    //uuid
    public String uuid;
    //全域行政编码
    public String areaCode;
    //全域行政名称
    public String areaName;
    //问题code（编码）
    public String code;
    //名称
    public String name;
    //问题内容
    public String description;
    //手机号码
    public String complainantPhone;
    //signin uuid
    public String originalSigninObjectId;
    //发现人姓名
    public String complainantName;
    //上报人姓名
    public String reporterName;
    //username
    public String username;
    //userId
    public String userId;
    //河流名称
    public String riverName;
    //河流code
    public String riverCode;
    //发现河段编码
    public String reachCode;
    //是否巡河自动发现
    public boolean isLocate;
    //是否紧急
    public boolean isUrge;
    //是否挂牌
    public boolean isTop;
    //是否抄告
    public boolean isNotice;
    //是否正常
    public boolean isNormal;
    //河长
    public String chiefName;
    //河长编码
    public String chiefCode;
    //全称名称
    public String fullName;
    //编码
    public String inspectCode;
    //河段名称
    public String reachName;
    //发现时间
    public long issueTime;
    //位置
    public String address;
    //经度
    public String longitude;
    //纬度
    public String latitude;
    //巡河问题类别名称
    public String poiName;
    //处理方式
    public String processMode;
    //处理限制时间
    public long processLimit;
    //处理负责人姓名
    public String assignedTo;

    //上传时的处理UUid
    public String processUuid;

    //处理周期
    public String processType;
    //是否处理问题
    public boolean isEffectivity;
    //处理状态
    public String processStatus;
    //处理备注
    public String note;
    //处理时间
    public long processTime;
    //处理照片
    public String processFiles;
    //协助人编号
    public String participant;
    //处理描述
    public String processDesc;
    //问题来源
    public String source;
    //app
    public String appId;
    //组织Id
    public String orgId;
    //是否处理完成
    public boolean isCompleted;
    //办理状态
    public String selectedStatus;

    /**
     * Builds a line that starts with a newline and is joined by commas, with latitude before
     * longitude. A null description prints as empty, but any other null field prints as "null",
     * e.g. "\nnull,null,addr,R01,".
     */
    @Override
    public String toString() {
        return "\n" + latitude + "," + longitude + "," + address + "," + reachCode + "," + (TextUtils.isEmpty(description) ? "" : description);
    }
}
