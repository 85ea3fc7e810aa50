package com.telmelin.mobile.ss.service;

import com.telmelin.mobile.ss.model.UsageType;

import java.util.concurrent.Future;

/**
 * 存储用户数据方法
 *
 */
interface SaveDataByUsageFunc {

    /**
     * 存储用户数据
     *
     * @param account   账号
     * @param password  口令
     * @param phone     登录凭据
     * @param authCode  验证码
     * @param mailAddr  邮箱地址
     * @param usageType 用途
     * @param pdf  文件数据
     */
    Future<Boolean> save(String account, String password, String phone, String authCode, String mailAddr,
                         UsageType usageType, byte[] pdf);


}
