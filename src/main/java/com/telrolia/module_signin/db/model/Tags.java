/*
 * Room row for a tag inside a named, sortable group, scoped by app and organization. customize
 * holds the text "true" or "false" rather than a boolean.
 */
package com.telrolia.module_signin.db.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "tags")
public class Tags {
    //id
    @PrimaryKey(autoGenerate = true)
    public long id;
    //App唯一编码
    public String appId;
    //组织机构编码
    public String orgId;
    //分组名称
    public String groupName;
    //分组排序号
    public int sort;

    //标签名称
    public String tagName;
    //唯一编号
    public String objectId;

    //是否可自定义 “false”/"true"
    public String customize;
}
