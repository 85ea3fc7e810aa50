package com.telrolia.module_signin.db.model;

import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

/**
 * Room entity for the administrativedivisions table. Level, area and all coordinate pairs are
 * stored as text, so any numeric use has to parse them first.
 */
@Entity(tableName = "administrativedivisions")
public class AdministrativeDivisions {
    //id
    @PrimaryKey(autoGenerate = true)
    public long id;
    //App唯一编码
    public String appId;
    //省市区划代码
    public String code;
    //区划级别：1、省级单位 2、市级单位 3、县级单位 4、乡镇街道级单位
    public String level;
    //区划名称
    public String name;
    //区划全称
    public String fullName;
    //上级区划代码
    public String upCode;
    //上级区划名称
    public String upName;
    //经纬度描述点(x,y)
    public String station;
    //备注
    public String note;
    //区域面积(km²)
    public String area;
    //行政区划中心点(x,y)
    public String stationPoint;
    //左下角点坐标,左下角坐标(x,y)
    public String lowerLeftPoint;
    //右上角点坐标,右上角坐标(x,y)
    public String topRightPoint;
    //地市,缩写
    public String abbreviation;
    //orgId
    public String orgId;
}
