/*
 * Room row for a user's app, user, area, organization and river-chief codes and names, plus the
 * reach the user last selected.
 */
package com.telrolia.module_signin.db.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "user")
public class User {
    //id
    @PrimaryKey(autoGenerate = true)
    public long id;
    //App唯一编码
    public String appId;
    //用户编码
    public String userId;
    //用户姓名（用户名称）
    public String userName;
    //用户名称
    public String fullName;
    //全域行政编码
    public String areaCode;
    //全域行政名称
    public String areaName;
    //组织机构编码
    public String orgId;
    //责任人（区域河湖库渠长）编码
    public String riverChiefCode;

    //最后选择的河段
    public String lastSelectedReach;
}
