/*
 * All SDK work runs on one worker thread that takes tasks in order. The code returns to the main
 * thread only to show the authorization code dialog or an error dialog, or to call the listener.
 * verify() creates and initialises the SDK, and checkCert() picks the path: a stored certificate
 * goes straight to prove(), otherwise askAuthCode() waits for the user and sends the request back
 * to the worker. The sdk field is set by verify() and read by every later step, so verify() must
 * run first. prove() is reached from both paths and is the only place the listener is called.
 */
package com.telrolia.jsyIM.helper;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.telmelin.mobile.ss.model.CertSource;
import com.telmelin.mobile.ss.model.SecMode;
import com.telmelin.mobile.ss.model.SzcaSdkException;
import com.telmelin.mobile.ss.model.UsageType;
import com.telmelin.mobile.ss.sdk.SzcaSecSdk;
import com.telmelin.mobile.ss.util.CodecUtil;
import com.telrolia.jsyIM.login.UniqueIDUtil;
import com.telrolia.jsyIM.util.AlertDialog;
import com.telrolia.jsyIM.util.LogUtils;
import com.telrolia.jsyIM.widget.CAInputDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import cn.telmelin.cert.bss.constant.CertConstant;

/**
 * The certificate check before an organisation that needs one: initialises the security SDK with
 * the app's licence, takes the user's stored certificate or, without one, asks for the
 * authorization code (CAInputDialog) and applies for the certificate with it at the BSS, then
 * proves the certificate by signing and verifying. Only then onVerifySuccess() is called; every
 * failure shows its message.
 */
public class SZCAHelper {
    private static final String TAG = SZCAHelper.class.getSimpleName();
    private static final String BSS_URL = CertConstant.Url.SZCA_BSS_URL_V2;
    /** The app's SDK licence; it is not in this repository, and the SDK accepts no other. */
    private static final String LICENSE = "";

    public interface OnVerifyListener {
        void onVerifySuccess();
    }

    private final FragmentActivity activity;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * At most one thread and an unbounded queue, so tasks run one at a time in the order given;
     * the zero core size and keep-alive let the thread end once the queue is empty.
     */
    private final ExecutorService executor = new ThreadPoolExecutor(0, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>());
    private OnVerifyListener onVerifyListener;
    /**
     * Created by verify() on the worker and read by the later steps there, so it is null until
     * verify() has run.
     */
    SzcaSecSdk sdk;

    public SZCAHelper(FragmentActivity activity) {
        this.activity = activity;
    }

    public void setOnVerifyListener(OnVerifyListener onVerifyListener) {
        this.onVerifyListener = onVerifyListener;
    }

    public void verify(final String username) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    sdk = newSdk(username);
                    sdk.SOF_Init(activity).get();
                    checkCert();
                } catch (SzcaSdkException e) {
                    // An SDK error from building, init or the certificate steps ends in the error
                    // dialog with the SDK's message.
                    fail(e.getMsg());
                }
            }
        });
    }

    SzcaSecSdk newSdk(String username) throws SzcaSdkException {
        // The same stored id serves as both password and device id, so both stay the same across
        // launches while the preferences keep it.
        String deviceId = UniqueIDUtil.getUniqueID();
        return SzcaSecSdk.newBuilder(activity)
                .setLicense(LICENSE)
                .setAccount(username)
                .setPassword(deviceId)
                .setDeviceId(deviceId)
                .setBasePath(activity.getFilesDir().getAbsolutePath() + "/szca")
                .setSecMode(SecMode.GENERAL)
                .setCertSource(CertSource.BSS)
                .build();
    }

    /** The steps after the SDK's init: the stored certificate, or else the authorization code. */
    void checkCert() throws SzcaSdkException {
        // storedCert() turns a read error into null, so an error here also leads to the
        // authorization code dialog.
        if (storedCert() != null) {
            prove();
        } else {
            // The dialog is a UI object, so it is shown from the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    askAuthCode();
                }
            });
        }
    }

    private String storedCert() {
        try {
            String cert = sdk.SOF_GetCert(UsageType.SIGN).get();
            // An empty certificate string is handled the same as none.
            return cert == null || cert.isEmpty() ? null : cert;
        } catch (SzcaSdkException e) {
            return null;
        }
    }

    private void askAuthCode() {
        final CAInputDialog dialog = new CAInputDialog();
        dialog.setOnInputListener(new CAInputDialog.OnInputListener() {
            @Override
            public void onInputFinish(final String authCode) {
                dialog.dismiss();
                // The certificate request leaves the main thread again and runs on the worker.
                executor.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A false result ends with the application-failed message and no
                            // proof.
                            if (!sdk.SOF_RequestCert(BSS_URL, authCode).get()) {
                                fail("证书申请失败");
                                return;
                            }
                            prove();
                        } catch (SzcaSdkException e) {
                            fail(e.getMsg());
                        }
                    }
                });
            }
        });
        dialog.show(activity.getSupportFragmentManager());
    }

    /** Signs a random text with the stored key and verifies it with the stored certificate. */
    private void prove() throws SzcaSdkException {
        // Read again because after SOF_RequestCert the certificate has only just been stored; if
        // it is still missing, the request stored none.
        String cert = storedCert();
        if (cert == null) {
            fail("证书不存在");
            return;
        }
        // 32 random values from the SDK, turned into bytes with the platform's default charset,
        // are the text to sign.
        byte[] data = sdk.SOF_GenerateRandom(32).get().getBytes();
        String signature = sdk.SOF_SignByP1(data).get();
        // The stored certificate is Base64 text, so it is decoded to raw bytes before the
        // signature is checked against it.
        if (!sdk.SOF_VerifyByP1(data, signature, CodecUtil.base64Decode(cert)).get()) {
            fail("证书校验失败");
            return;
        }
        // Success is delivered on the main thread so the listener can touch views.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (onVerifyListener != null) {
                    onVerifyListener.onVerifySuccess();
                }
            }
        });
    }

    private void fail(final String msg) {
        LogUtils.d(TAG, "verify failed: " + msg);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // No dialog is shown on a finishing activity; the failure is then only in the log.
                if (activity.isFinishing()) return;
                new AlertDialog(activity).builder().setMsg(msg).setNegativeButton("确定", null).show();
            }
        });
    }
}
