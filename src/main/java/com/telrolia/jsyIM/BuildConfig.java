package com.telrolia.jsyIM;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.telrolia.hzyIM";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "hezhangyun";
  public static final int VERSION_CODE = 2020042301;
  public static final String VERSION_NAME = "1.14.3";
  public static final String APP_BUGLY = "YOUR_BUGLY_APP_ID";
  public static final String APP_LOG = "hzy";
  public static final String APP_NAME = "河长云";
  public static final String APP_ID = "com.telrolia.hzyIM";
  public static final String APP_PAGURL = "hzy.html";
  public static final String APP_SCHEME = "telrolia.hzy";
  public static final String APP_UPDATE_URL = "http://update.example:8088/PDA/PDAUpdateWebService/AppUpDate/H_HeZhangYun/update.aspx";
  public static final String APP_LOGIN = "logininfo_190116";
  public static final String PRODEUCT_ID = "cp2017009";
  public static final String FILES_AUTHORITY = "com.telrolia.hzyIM.fileprovider";
  public static final boolean DEBUG_CHECK = false;
  public static final boolean DEBUG_USE_DEFAULT_CONTACTS = false;
  public static final String DEBUG_AUTO_LOGIN_USERNAME = "10000000000";
  public static final String DEBUG_CONTACTS_ORGID = "jg2018013";
  public static final String DEBUG_DEFAULT_ORGID = "";
}
