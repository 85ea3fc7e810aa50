package com.telmelin.mobile.ss.service;

import java.util.concurrent.Future;

/**
 * 存储用户数据方法
 *
 */
interface SaveDataFunc {

    /**
     * 存储用户数据
     *
     * @param account  账号
     * @param password 口令
     * @param phone    登录凭据
     * @param authCode 验证码
     * @param mailAddr 邮箱地址
     * @param pdf      文件数据
     */
    Future<Boolean> save(String account, String password, String phone, String authCode, String mailAddr, byte[] pdf);


}
