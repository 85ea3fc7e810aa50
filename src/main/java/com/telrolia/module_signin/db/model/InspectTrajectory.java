/*
 * Room row linking a trajectory file path to a local patrol record through localRiverInspectId,
 * with upload start and end times, upload-success and finish flags, and group and organization
 * ids.
 */
package com.telrolia.module_signin.db.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "inspectTrajectory")
public class InspectTrajectory {
    //id
    @PrimaryKey(autoGenerate = true)
    public long id;
    //App唯一编码
    public String appId;
    //文件path
    public String path;
    //开始上传的时间
    public long startTime;
    //结束上传的时间
    public long endTime;
    //是否上传服务器成功
    public boolean isUploadSuccess;
    //是否完成（巡河验证数据库使用）
    public boolean isFinish;
    //组id
    public String groupId;
    //关联的巡河本地ID
    public long localRiverInspectId;
    //用户入驻组织得成员编码
    public String orgId;
}
