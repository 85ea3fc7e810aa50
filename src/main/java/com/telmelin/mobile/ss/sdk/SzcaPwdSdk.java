/*
 * Gives access to the account, identity and random-number operations of a certificate server, set
 * up through a Builder that fills one PwdConfig. The builder's setters all write into that single
 * PwdConfig. build hands the same object to both the SDK and a new PwdService, so the SDK keeps a
 * reference it can read the account from and write the url into. Every SOF_ operation except
 * SOF_Shutdown and SOF_SetUrl forwards to PwdService and wraps the returned Future in SzcaFuture,
 * so callers block on get and see failures as SzcaSdkException. SOF_Shutdown shuts the service
 * down and clears it, ending the instance's use.
 */
package com.telmelin.mobile.ss.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telmelin.mobile.ss.model.AuthenticationResult;
import com.telmelin.mobile.ss.model.IdCardInfo;
import com.telmelin.mobile.ss.model.PhotoType;
import com.telmelin.mobile.ss.model.PwdConfig;
import com.telmelin.mobile.ss.model.face.LiveDetectionReq;
import com.telmelin.mobile.ss.service.PwdService;

public class SzcaPwdSdk {

    /**
     * Non-null from construction until SOF_Shutdown clears it; every forwarding call goes through
     * this field.
     */
    private PwdService mPwdService;

    /**
     * The same PwdConfig instance the builder filled and PwdService was constructed with; the
     * ID-card calls read getAccount from it, and SOF_SetUrl writes the new url into it.
     */
    private PwdConfig mPwdConfig;

    /**
     * @brief 获取到构建器，然后利用构建器的方法，对准备生成的SDK进行相关初始化配置。
     */
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    private SzcaPwdSdk(Context context, PwdConfig pwdConfig) {
        mPwdConfig = pwdConfig;
        // The builder already passes an application context, so this second getApplicationContext
        // keeps the service tied to the application rather than to any shorter-lived context.
        mPwdService = new PwdService(context.getApplicationContext(), pwdConfig);
    }

    public static class Builder {

        /**
         * Created once per builder and changed in place by each setter; build passes this same
         * instance, so two build calls on one builder give two SDKs that share one config.
         */
        private PwdConfig mPwdConfig;

        private Context mContext;

        public Builder(Context context) {
            // Holding only the application context means a builder kept alive longer than an
            // Activity does not keep that Activity.
            mContext = context.getApplicationContext();
            mPwdConfig = new PwdConfig();
        }

        public SzcaPwdSdk build() {
            return new SzcaPwdSdk(mContext, mPwdConfig);
        }

        /**
         * 设置设备许可文件的路径。
         */
        public Builder setLicense(String filePath) {
            // Each setter returns this so calls chain, for example
            // newBuilder(ctx).setLicense(path).setAccount(a).setUrl(u).build(); fields never set
            // keep whatever PwdConfig starts with.
            mPwdConfig.setLicense(filePath);
            return this;
        }

        /**
         * 设置用户的登录账号，用以登录操作。
         */
        public Builder setAccount(String account) {
            mPwdConfig.setAccount(account);
            return this;
        }

        /**
         * 设置用户的登录密码。
         */
        public Builder setPassword(String password) {
            mPwdConfig.setPassword(password);
            return this;
        }

        /**
         * 设置密钥文件本地存储路径。
         */
        public Builder setBasePath(String basePath) {
            mPwdConfig.setBasePath(basePath);
            return this;
        }

        /**
         * 设置设备id。
         */
        public Builder setDeviceId(String deviceId) {
            mPwdConfig.setDeviceId(deviceId);
            return this;
        }

        /**
         * 设置证书服务器名称。
         */
        public Builder setServerName(String serverName) {
            mPwdConfig.setServerName(serverName);
            return this;
        }

        /**
         * 设置证书服务器地址。
         */
        public Builder setUrl(String url) {
            mPwdConfig.setUrl(url);
            return this;
        }
    }

    /**
     * 使用证书服务器之前必须调用该方法。
     *
     * @return 返回初始化结果
     */
    public SzcaFuture<Boolean> SOF_Init(@NonNull final Context context) {
        // The context given here is forwarded as is, separately from the application context the
        // service was built with.
        return new SzcaFuture<>(mPwdService.init(context));
    }

    /**
     * 和SOF_Init()成对使用，释放服务资源，调用后本实例的服务不再可用。
     */
    public void SOF_Shutdown() {
        // The null check makes a second SOF_Shutdown a no-op, and clearing the field drops the
        // shut-down service.
        if (null != mPwdService) {
            mPwdService.shutdown();
            mPwdService = null;
        }
    }

    /**
     * 该方法会更新证书服务器的地址，可能会导致服务不可用，如果确认要更换，请确认服务器地址有效性。
     *
     * @param url 证书服务器地址
     */
    public void SOF_SetUrl(@NonNull final String url) {
        // Both the shared config and the live service get the new address, so the two stay in
        // step.
        mPwdConfig.setUrl(url);
        mPwdService.setUrl(url);
    }

    /**
     * 发送手机验证码
     *
     * @param phoneNo 手机号
     * @return 返回发送结果
     */
    public SzcaFuture<Boolean> SOF_SendAuthCode(@NonNull final String phoneNo) {
        return new SzcaFuture<>(mPwdService.sendAuthCode(phoneNo));
    }


    /**
     * 同步用户账号
     */
    public SzcaFuture<Boolean> SOF_Sync() {
        return new SzcaFuture<>(mPwdService.sync());
    }

    /**
     * 注册管理员
     *
     * @param adminAccount 账号
     * @param adminPwd     密码
     * @param phoneNo      手机号
     * @param authCode     验证码
     * @return 注册是否成功
     */
    public SzcaFuture<Boolean> SOF_RegisterAdmin(@NonNull final String adminAccount,
                                                 @NonNull final String adminPwd,
                                                 @NonNull final String phoneNo,
                                                 @NonNull final String authCode) {
        return new SzcaFuture<>(mPwdService.registerAdmin(adminAccount, adminPwd, phoneNo, authCode));
    }

    /**
     * 注册普通用户
     *
     * @param account 账号
     * @param pwd     密码
     * @param name    姓名
     * @param phoneNo 手机号
     * @param authCode  验证码
     * @return 注册是否成功
     */
    public SzcaFuture<Boolean> SOF_RegisterUser(@NonNull final String account,
                                                 @NonNull final String pwd,
                                                 @NonNull final String name,
                                                 @NonNull final String phoneNo,
                                                 @NonNull final String authCode) {
        // PwdService takes the name last, after the auth code, so the arguments are reordered from
        // this method's parameter order.
        return new SzcaFuture<>(mPwdService.registerUser(account, pwd, phoneNo, authCode, name));
    }

    /**
     * 用户登录操作
     *
     * @param account  用户账号
     * @param password 用户密码
     * @param serverName 服务器名称
     * @return 返回登录结果信息
     */
    public SzcaFuture<Boolean> SOF_Login(@NonNull final String account,
                                         @NonNull final String password,
                                         @NonNull final String serverName) {
        // The account given here is not written back to mPwdConfig, so the ID-card calls below
        // keep using the account set on the builder.
        return new SzcaFuture<>(mPwdService.login(account, password, serverName));
    }

    /**
     * 重置用户密码，需要在重置成功后重新登录，需要仔细核实重置的用户名。在重置前，要保证旧密码正确。
     *
     * @param account 用户账号
     * @param oldPassword 用户当前密码
     * @param newPassword 用户新密码
     * @param authCode 验证码
     * @return 是否重置成功
     */
    public SzcaFuture<Boolean> SOF_ChangePassword(@NonNull final String account,
                                                  @NonNull final String oldPassword,
                                                  @NonNull final String newPassword,
                                                  @NonNull final String authCode) {
        return new SzcaFuture<>(mPwdService.resetPwd(account, oldPassword, newPassword, authCode));
    }

    /**
     * 上传身份证照片，并且做身份认证
     *
     * @param sideName 头像页/国徽页
     * @param idCardPhoto 身份证图像二进制
     * @param photoType 身份证图像文件类型
     * @return 是否上传认证成功
     */
    public SzcaFuture<Boolean> SOF_RecognizeAndValidateIdCard(@NonNull final String sideName,
                                                              @NonNull final byte[] idCardPhoto,
                                                              @NonNull final PhotoType photoType) {
        // The account comes from the builder's configuration, not from a parameter, and is sent
        // together with the photo bytes and their type.
        return new SzcaFuture<>(mPwdService.recognizeAndValidateIdCard(
                mPwdConfig.getAccount(), idCardPhoto, photoType));
    }

    /**
     * 上传身份证照片，识别并且返回身份信息
     *
     * @param sideName 头像页/国徽页
     * @param idCardPhoto 身份证图像二进制
     * @param photoType 身份证图像文件类型
     *
     * @return 返回身份证识别信息
     */
    public SzcaFuture<IdCardInfo> SOF_RecognizeIdCard(@NonNull final String sideName,
                                                @NonNull final byte[] idCardPhoto,
                                                @NonNull final PhotoType photoType) {
        // Uses the configured account as well, returning the recognised card details instead of a
        // pass or fail.
        return new SzcaFuture<>(mPwdService.recognizeIdCard(mPwdConfig.getAccount(), idCardPhoto, photoType));
    }

    /**
     * 去服务器验证相应身份信息
     *
     * @param fullName 用户姓名,字符串编码为UTF-8
     * @param citizenId 用户身份证号,字符串编码为UTF-8
     * @param validationCode 用户收到的验证码,字符串编码为UTF-8
     * @return 返回验证结果
     */
    public SzcaFuture<Boolean> SOF_ValidateIdCard(@NonNull final  String fullName,
                                                  @NonNull final  String citizenId,
                                                  @NonNull final  String validationCode) {
        // The configured account is sent first, followed by the name and the ID number.
        return new SzcaFuture<>(mPwdService.validateIdCard(mPwdConfig.getAccount(), fullName, citizenId));
    }

    /**
     * 向服务器申请活体检测请求
     *
     * @param citizenId 用户身份证号,字符串编码为UTF-8
     * @return 返回活体检测请求信息
     */
    public SzcaFuture<LiveDetectionReq> SOF_GenLiveDetectionReq(@NonNull final String citizenId) {
        return new SzcaFuture<>(mPwdService.genLiveDetectionReq(citizenId));
    }

    /**
     * 活体录像上传，进行活体检测。
     *
     * @param transactionId 交易号,字符串编码为UTF-8
     * @param liveVideo 用户录制的活体验证视频流
     * @param fullName 用户姓名,字符串编码为UTF-8
     * @param citizenId 用户身份证号,字符串编码为UTF-8
     * @param validationCode 用户收到的验证码,字符串编码为UTF-8
     * @return 返回活体检测结果
     */
    public SzcaFuture<AuthenticationResult> SOF_DetectLive(@NonNull final  String transactionId,
                                                           @NonNull final byte[] liveVideo,
                                                           @NonNull final  String fullName,
                                                           @NonNull final  String citizenId,
                                                           @NonNull final  String validationCode) {
        // Unlike the ID-card calls, no account is read from the configuration; every argument is
        // forwarded in parameter order.
        return new SzcaFuture<>(mPwdService.detectLive(transactionId, liveVideo,
                fullName, citizenId, validationCode));
    }

    /**
     * 生成大量随机数
     *
     * @return 成功则返回随机数字符串，失败则抛出SzcaSdkException。
     */
    public SzcaFuture<String> SOF_GenBigRandom() {
        // No url is passed; the server address is left to PwdService, which was built with
        // mPwdConfig and is updated by SOF_SetUrl.
        return new SzcaFuture<>(mPwdService.genBigRandom());
    }
}
