package com.telmelin.mobile.ss.sdk;

import android.content.Context;

import androidx.annotation.NonNull;

import com.telmelin.mobile.ss.model.CipherMode;
import com.telmelin.mobile.ss.model.UsageType;
import com.telmelin.mobile.ss.service.CipherService;

/**
 * Facade over CipherService. Every operation hands its arguments to the service unchanged and
 * wraps the returned Future in SzcaFuture. Results and errors only surface when the caller invokes
 * get on that wrapper.
 */
public class SzcaCipherSdk {

    /**
     * Assigned only in the constructor, so each SDK instance keeps one CipherService for its whole
     * life.
     */
    private CipherService mCipherService;

    /**
     * @brief 获取到构建器，然后利用构建器的方法，对准备生成的SDK进行相关初始化配置。
     */
    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Private, so instances come only from Builder.build().
     */
    private SzcaCipherSdk(Context context) {
        mCipherService = new CipherService(context);
    }

    public static class Builder {

        private Context mContext;

        public Builder(Context context) {
            // Only the application context is kept, so an Activity passed in is not retained by
            // the SDK. A null context throws NullPointerException here, before anything else is
            // set up.
            mContext = context.getApplicationContext();
        }

        public SzcaCipherSdk build() {
            // Each call creates a new SDK with its own CipherService. Nothing is shared between
            // builds.
            return new SzcaCipherSdk(mContext);
        }
    }

    /**
     * 初始化
     *
     * @param licenseFilePath 授权文件的路径
     */
    public SzcaFuture<Boolean> init(final @NonNull Context context,
                                    final @NonNull String licenseFilePath) {
        // The context given here goes to the service as passed. It is separate from the
        // application context captured by the Builder.
        return new SzcaFuture<>(mCipherService.init(context, licenseFilePath));
    }

    /**
     * 生成SM2密钥对
     *
     * @param purpose 指定密钥用途，是 签名/验签 还是 加密/解密
     * @return 返回密钥对应的UUID，作为引用，方便后期操作
     */

    public SzcaFuture<String> generateSm2Key(final @NonNull Context context,
                                          final @NonNull UsageType purpose) {
        // The returned UUID is the only handle to the new key pair. The get, change, delete,
        // encrypt and sign calls all take it back.
        return new SzcaFuture<>(mCipherService.generateSm2Key(context, purpose));
    }

    /**
     * 生成SM4密钥
     *
     * @return 密钥对应的UUID，作为引用，方便后期操作
     */

    public SzcaFuture<String> generateSm4Key(final @NonNull Context context) {
        return new SzcaFuture<>(mCipherService.generateSm4Key(context));
    }

    /**
     * 获取SM2密钥对中的私钥
     *
     * @param purpose 指定密钥用途，是 签名/验签 还是 加密/解密
     * @param uuid Uuid，方便引用该密钥
     * @return 返回私钥
     */
    public SzcaFuture<String> getSm2PriKey(final @NonNull Context context,
                                           final @NonNull UsageType purpose,
                                           final @NonNull String uuid) {
        // Both the purpose and the UUID are forwarded, so a key is looked up by the pair, not by
        // UUID alone.
        return new SzcaFuture<>(mCipherService.getSm2PriKey(context, purpose, uuid));
    }

    /**
     * 获取SM2密钥对中的公钥
     *
     * @param purpose 指定密钥用途，是 签名/验签 还是 加密/解密
     * @param uuid Uuid，方便引用该密钥
     * @return 返回公钥
     */
    public SzcaFuture<String> getSm2PubKey(final @NonNull Context context,
                                           final @NonNull UsageType purpose, final @NonNull String uuid) {
        return new SzcaFuture<>(mCipherService.getSm2PubKey(context, purpose, uuid));
    }

    /**
     * 改变SM2密钥对生成时用户指定的用途
     *
     * @param purpose 指定密钥用途，是 签名/验签 还是 加密/解密
     * @param uuid Uuid，方便引用该密钥
     * @return 是否修改成功
     */
    public SzcaFuture<Boolean> changeSm2KeyUsage(final @NonNull Context context,
                                              final @NonNull UsageType purpose, final @NonNull String uuid) {
        return new SzcaFuture<>(mCipherService.changeSm2KeyUsage(context, purpose, uuid));
    }

    /**
     * 删除SM2密钥对
     *
     * @param purpose 指定要删除的密钥对的用途，是 签名/验签 还是 加密/解密
     * @param uuid Uuid，方便引用该密钥
     * @return 是否删除成功
     */
    public SzcaFuture<Boolean> delSm2Key(final @NonNull Context context,
                                         final @NonNull UsageType purpose, final @NonNull String uuid) {
        return new SzcaFuture<>(mCipherService.delSm2Key(context, purpose, uuid));
    }

    /**
     * 获取SM4密钥
     *
     * @param uuid Uuid，方便引用该密钥
     * @return 返回密钥
     */
    public SzcaFuture<String> getSm4Key(final @NonNull Context context, final @NonNull String uuid) {
        // SM4 keys are referenced by UUID only. Unlike the SM2 calls, no purpose is passed.
        return new SzcaFuture<>(mCipherService.getSm4Key(context, uuid));
    }

    /**
     * 删除SM4密钥
     *
     * @param uuid Uuid
     * @return 是否删除成功
     */
    public SzcaFuture<Boolean> delSm4Key(final @NonNull Context context, final @NonNull String uuid) {
        return new SzcaFuture<>(mCipherService.delSm4Key(context, uuid));
    }

    /**
     * 调用设备中已经存储的SM4密钥进行加密
     *
     * @param mode SM4加密模式
     * @param uuid Uuid，方便引用用于加密的密钥
     * @param iv 初始化向量
     * @param input 待加密原文
     * @return 返回密文
     */
    public SzcaFuture<byte[]> sm4Encrypt(final @NonNull Context context,
                                      final @NonNull CipherMode mode, final @NonNull String uuid,
                                      final @NonNull byte[] iv, final @NonNull byte[] input) {
        // This overload uses a key stored on the device, found by UUID, and needs a context. The
        // overload below takes raw key bytes and needs no context.
        return new SzcaFuture<>(mCipherService.sm4Encrypt(context, mode, uuid, input, iv));
    }

    /**
     * 从外界输入SM4密钥进行加密
     *
     * @param mode SM4加密模式
     * @param key 外界输入的密钥
     * @param iv 初始化向量
     * @param input 待加密原文
     * @return 返回密文
     */
    public SzcaFuture<byte[]> sm4Encrypt(final @NonNull CipherMode mode, final @NonNull byte[] key,
                                         final @NonNull byte[] iv, final @NonNull byte[] input) {
        // The key bytes come from the caller, so no UUID or stored key is involved.
        return new SzcaFuture<>(mCipherService.sm4Encrypt(mode, key, input, iv));
    }

    /**
     * 调用设备中已经存储的SM4密钥进行解密
     *
     * @param mode SM4加密模式
     * @param uuid Uuid，方便引用用于加密的密钥
     * @param iv 初始化向量
     * @param input 待解密密文
     * @return 返回明文
     */
    public SzcaFuture<byte[]> sm4Decrypt(final @NonNull Context context,
                                      final @NonNull CipherMode mode, final @NonNull String uuid,
                                      final @NonNull byte[] iv, final @NonNull byte[] input) {
        return new SzcaFuture<>(mCipherService.sm4Decrypt(context, mode, uuid, input, iv));
    }

    /**
     * 从外界输入SM4密钥进行解密
     *
     * @param mode SM4加密模式
     * @param key 外界输入的密钥
     * @param iv 初始化向量
     * @param input 待解密密文
     * @return 返回明文
     */
    public SzcaFuture<byte[]> sm4Decrypt(final @NonNull CipherMode mode, final @NonNull byte[] key,
                                         final @NonNull byte[] iv, final @NonNull byte[] input) {
        return new SzcaFuture<>(mCipherService.sm4Decrypt(mode, key, input, iv));
    }

    /**
     * 调用设备中已经存储的SM2密钥进行加密
     *
     * @param uuid Uuid，方便引用用于加密的密钥
     * @param input 待加密原文
     * @return 返回密文
     */
    public SzcaFuture<byte[]> sm2Encrypt(final @NonNull Context context,
                                      final @NonNull String uuid, final @NonNull byte[] input) {
        // Stored-key variant. The raw public-key overload follows.
        return new SzcaFuture<>(mCipherService.sm2Encrypt(context, uuid, input));
    }

    /**
     * 从外界输入SM2密钥进行加密
     *
     * @param key 外界输入的公钥
     * @param input 待加密原文
     * @return 返回密文
     */
    public SzcaFuture<byte[]> sm2Encrypt(final @NonNull byte[] key, final @NonNull byte[] input) {
        return new SzcaFuture<>(mCipherService.sm2Encrypt(key, input));
    }

    /**
     * 调用设备中已经存储的SM2密钥进行解密
     *
     * @param uuid Uuid，方便引用用于加密的密钥
     * @param input 待解密密文
     * @return 返回明文
     */
    public SzcaFuture<byte[]> sm2Decrypt(final @NonNull Context context,
                                      final @NonNull String uuid, final @NonNull byte[] input) {
        return new SzcaFuture<>(mCipherService.sm2Decrypt(context, uuid, input));
    }

    /**
     * 从外界输入SM2密钥进行解密
     *
     * @param key 外界输入的私钥
     * @param input 待解密密文
     * @return 返回明文
     */
    public SzcaFuture<byte[]> sm2Decrypt(final @NonNull byte[] key, final @NonNull byte[] input) {
        return new SzcaFuture<>(mCipherService.sm2Decrypt(key, input));
    }

    /**
     * SM3摘要
     *
     * @param input 待摘要数据
     * @return 摘要后的结果
     */
    public SzcaFuture<byte[]> sm3Hash(final @NonNull byte[] input) {
        return new SzcaFuture<>(mCipherService.sm3Hash(input));
    }

    /**
     * 带公钥SM3摘要
     *
     * @param pubKey 公钥
     * @param input 待摘要数据
     * @return 摘要后的结果
     */
    public SzcaFuture<byte[]> sm3Hash(final @NonNull byte[] pubKey, final @NonNull byte[] input) {
        // This differs from the single-argument sm3Hash only by the extra pubKey, which is
        // forwarded with the input.
        return new SzcaFuture<>(mCipherService.sm3Hash(pubKey, input));
    }

    /**
     * 调用设备中已经存储的SM2密钥进行签名
     *
     * @param uuid Uuid，方便引用用于签名的密钥
     * @param input 待签名的数据
     * @param doSm3 是否先进行SM3摘要
     * @return 返回签名结果
     */
    public SzcaFuture<byte[]> sm2Sign(final @NonNull Context context,
                                      final @NonNull String uuid, final @NonNull byte[] input,
                                      final boolean doSm3) {
        return new SzcaFuture<>(mCipherService.sm2Sign(context, uuid, input, !doSm3));
    }

    /**
     * 从外界输入SM2密钥进行签名
     *
     * @param key 外界输入的私钥
     * @param input 待签名的数据
     * @param doSm3 是否先进行SM3摘要
     * @return 返回签名结果
     */
    public SzcaFuture<byte[]> sm2Sign(final @NonNull byte[] key, final @NonNull byte[] input,
                                      final boolean doSm3) {
        return new SzcaFuture<>(mCipherService.sm2Sign(input, key, !doSm3));
    }

    /**
     * 调用设备中已经存储的SM2密钥进行验签
     *
     * @param uuid Uuid，方便引用用于签名的密钥
     * @param input 待验签的数据，注意是原文
     * @param doSm3 是否先进行SM3摘要
     * @param signData 签名后的结果
     * @return 验签结果
     */
    public SzcaFuture<Boolean> sm2SignVerify(final @NonNull Context context,
                                          final @NonNull String uuid, final @NonNull byte[] input,
                                          final @NonNull byte[] signData, final boolean doSm3) {
        // The input is the original data. Whether it is digested first is controlled by doSm3, as
        // with sm2Sign.
        return new SzcaFuture<>(mCipherService.sm2SignVerify(context, uuid, input, signData, !doSm3));
    }

    /**
     * 从外界输入SM2密钥进行验签
     *
     * @param key 外界输入的公钥
     * @param input 待验签的数据，注意是原文
     * @param doSm3 是否先进行SM3摘要
     * @param signData 签名后的结果
     * @return 验签结果
     */
    public SzcaFuture<Boolean> sm2SignVerify(final @NonNull byte[] key, final @NonNull byte[] input,
                                             final @NonNull byte[] signData, final boolean doSm3) {
        return new SzcaFuture<>(mCipherService.sm2SignVerify(input, signData, key, !doSm3));
    }

    /**
     * 生成随机数
     *
     * @param numBytes 要生成的随机数长度
     * @return 返回对应随机数
     */
    public SzcaFuture<byte[]> generateRandom(final int numBytes) {
        return new SzcaFuture<>(mCipherService.generateRandom(numBytes));
    }

    /**
     * 生成大量随机数
     *
     * @param url 口令服务器地址，随机数由服务器生成
     * @return 返回对应随机数
     */
    public SzcaFuture<String> genBigRandom(final @NonNull String url) {
        return new SzcaFuture<>(mCipherService.genBigRandom(url));
    }

    /**
     * 单次随机数测试
     *
     * @param random 待测的随机数序列
     * @return 返回测试成功与否
     */
    public SzcaFuture<Boolean> randOneTimeTest(final @NonNull byte[] random) {
        // The randomness tests check a sequence the caller supplies. They generate none
        // themselves.
        return new SzcaFuture<>(mCipherService.randOneTimeTest(random));
    }

    /**
     * 开机随机数测试
     *
     * @param random 待测的随机数序列
     * @return 返回测试成功与否
     */
    public SzcaFuture<Boolean> randPowerUpTest(final @NonNull byte[] random) {
        return new SzcaFuture<>(mCipherService.randPowerUpTest(random));
    }

    /**
     * 定期随机数测试
     *
     * @param random 待测的随机数序列
     * @return 返回测试成功与否
     */
    public SzcaFuture<Boolean> randPeriodTest(final @NonNull byte[] random) {
        return new SzcaFuture<>(mCipherService.randPeriodTest(random));
    }
}
