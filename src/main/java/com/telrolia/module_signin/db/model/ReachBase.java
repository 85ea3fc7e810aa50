package com.telrolia.module_signin.db.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * One reach per user and app. Length, average width and the start and end coordinates are text.
 * policyFiles and docFiles each keep their attachments in a single string.
 */
@Entity(tableName = "reachbase")
public class ReachBase {
    //id
    @PrimaryKey(autoGenerate = true)
    public long id;
    //App唯一编码
    public String appId;
    //用户编码
    public String userId;
    //全域行政编码
    public String areaCode;
    //全域行政名称
    public String areaName;
    //所在水系编码
    public String riverCode;
    //所在水系名称
    public String riverName;
    //河湖库渠编码
    public String code;
    //河湖库渠名称
    public String name;
    //别名（曾用名）
    public String alias;
    //河湖库渠类型（河湖库渠）
    public String type;
    //所在等级（国家、省级、市级、县级、乡镇级）
    public String level;
    //起始位置（详细地址）
    public String startAddress;
    //结束位置（详细地址）
    public String endAddress;
    //河湖库渠长度（m）
    public String length;
    //河湖库渠平均宽度（m）
    public String avgWidth;
    //流动方向（上下游）
    public String direction;
    //河湖库渠形态（单河道、支流、汊道、废弃河道、其他）
    public String pattern;
    //所属单位（支流单位、其他单位、水管单位、水利（水务）单位、直集团单位）
    public String unitName;
    //起点坐标，起点坐标（x,y）
    public String startPoint;
    //终点坐标，终点坐标（x,y）
    public String endPoint;
    //责任人（区域河湖库渠长）姓名
    public String riverChiefName;
    //是否跨省市（无、是、否）
    public String isCrossBoundary;
    //岸线类型（水文站名）
    public String shoreType;
    //山区/海岛（无、山区、海岛）
    public String inMountainsOrislands;
    //边界类型（边界河湖库渠、非边界河湖库渠）
    public String boundaryType;
    //组织机构编码
    public String orgId;
    //河湖库渠级别编码
    public String chiefCode;
    //上级河湖库渠或所属河流
    public String upCode;

    //附件（政策文件）
    public String policyFiles;
    //附件（断面图等）
    public String docFiles;
}
