/*
 * Shows the launch screen, then sends the user to login or to the main tabs once the privacy
 * policy has been accepted. onCreate stores the status bar height and marks a cold start. When
 * lauchforstart is set it checks the saved login flag at once. Otherwise, for a saved organization
 * with its launch image enabled, it shows that organization's cached image or styled name, then
 * hands off to the goLogin handler. goLogin() and goMain() both stop at the policy dialog until
 * is_agree_policy is stored; agreeing runs chekcAutoLogin again, and disagreeing closes the
 * screen.
 */
package com.telrolia.jsyIM.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrolia.jsyIM.BuildConfig;
import com.telrolia.jsyIM.R;
import com.telrolia.jsyIM.util.LogUtils;
import com.telrolia.jsyIM.util.SharePreferenceUtil;
import com.telrolia.jsyIM.widget.dialog.WebLinkDialog;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;

public class StartActivity extends AppCompatActivity implements WebLinkDialog.OnWebLinkClickListener {
    private String TAG = StartActivity.class.getSimpleName();
    private ImageView ibMainpic;
    private TextView theName;
    /**
     * lauchUrl is a local file path to the organization's launch image; an empty value means none
     * is stored.
     */
    private String groupnumber, groupname, lauchUrl = "";
    /**
     * Read per organization with a default of true, so an organization with no stored setting
     * shows its launch content.
     */
    private Boolean launchImageBoolean;
    private Typeface typeface;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On API 21 and up the content is laid out under transparent status and navigation bars;
        // on API 19–20 only the translucent flags are available.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //android5.0后可以自定义状态栏
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            //内容延伸到状态栏和导航栏下方
            int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.getDecorView().setSystemUiVisibility(flags);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //状态栏修改为透明
            window.setStatusBarColor(Color.TRANSPARENT);
            //导航栏修改为透明
            window.setNavigationBarColor(Color.TRANSPARENT);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //android5.0以前只能自定义一半状态栏
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        setContentView(R.layout.start);
        Log.d("godaddw", "开始");
        // Stays -1 if the platform dimen is missing, and the check below then replaces it with 60
        // pixels before it is saved as margintop.
        int statusBarHeight = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        if (statusBarHeight < 0) {
            statusBarHeight = 60;
        }
        SharePreferenceUtil.getInstance(this).setValue("margintop", statusBarHeight);
        ibMainpic = (ImageView) findViewById(R.id.ibMainpic);
        theName = (TextView) findViewById(R.id.theName);
        typeface = Typeface.createFromAsset(this.getAssets(), "fonts/hanyidaheijian.otf");
        theName.setTypeface(typeface);
        groupnumber = SharePreferenceUtil.getInstance(this).getString("mechainsmid", "");
        groupname = SharePreferenceUtil.getInstance(this).getString("jgname", "");
        // Keys are suffixed with the organization id; for example, mechainsmid jg1 reads
        // displayOrganizationLaunchImage_jg1 and launchImage_url_jg1.
        launchImageBoolean = SharePreferenceUtil.getInstance(this).getBoolean("displayOrganizationLaunchImage_" + groupnumber, true);
        // startgo and coldboot are set on every launch; GroupStructureActivity clears startgo when
        // an organization is chosen.
        SharePreferenceUtil.getInstance(this).setValue("startgo", true);
        SharePreferenceUtil.getInstance(this).setValue("coldboot", true);
        lauchUrl = SharePreferenceUtil.getInstance(this).getString("launchImage_url_" + groupnumber, "");
        LogUtils.d(TAG, "launchImageBoolean=" + launchImageBoolean + "  lauchUrl=" + lauchUrl);
        // lauchforstart skips the splash delay and decides by the stored login flag; the delayed
        // splash path below always ends in goLogin(), never goMain().
        if (SharePreferenceUtil.getInstance(this).getBoolean("lauchforstart", false)) {
            chekcAutoLogin();
        } else {
            // The organization branch waits 600 ms before showing content, then 1000 ms more
            // before leaving; the other branch has only the 1000 ms delay.
            if (!groupnumber.equals("") && launchImageBoolean) {
                LogUtils.d(TAG, "lauchUrl=" + lauchUrl);

                goLogin.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!lauchUrl.equals("")) {
                            // Memory and disk caches are neither read nor written for this load;
                            // if it fails, the organization name is shown instead, with the same
                            // 1000 ms hand-off either way.
                            Picasso.with(StartActivity.this)
                                    .load(new File(lauchUrl))
                                    .networkPolicy(NetworkPolicy.NO_CACHE)
                                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                                    .into(ibMainpic, new com.squareup.picasso.Callback() {
                                        @Override
                                        public void onSuccess() {
                                            goLogin.sendEmptyMessageDelayed(0, 1000);
                                        }

                                        @Override
                                        public void onError() {
                                            String titleTextColor = SharePreferenceUtil.getInstance(StartActivity.this).getString("common_launch_text_color_" + groupnumber, "#FF387AC9");
                                            int iSize = SharePreferenceUtil.getInstance(StartActivity.this).getInt("common_launch_text_size_" + groupnumber, 46);
                                            // The stored size is halved; for example, the default
                                            // 46 becomes 23, which setTextSize applies in scaled
                                            // pixels.
                                            float fSize = iSize / 2.0f;
                                            theName.setVisibility(View.VISIBLE);
                                            // A stored color must be in a form Color.parseColor
                                            // accepts, such as the #AARRGGBB default.
                                            theName.setTextColor(Color.parseColor(titleTextColor));
                                            theName.setTextSize(fSize);
                                            theName.setText(groupname);
                                            goLogin.sendEmptyMessageDelayed(0, 1000);
                                        }
                                    });
                        } else {
                            String titleTextColor = SharePreferenceUtil.getInstance(StartActivity.this).getString("common_launch_text_color_" + groupnumber, "#FF387AC9");
                            int iSize = SharePreferenceUtil.getInstance(StartActivity.this).getInt("common_launch_text_size_" + groupnumber, 46);
                            float fSize = iSize / 2.0f;
                            theName.setVisibility(View.VISIBLE);
                            theName.setTextColor(Color.parseColor(titleTextColor));
                            theName.setTextSize(fSize);
                            theName.setText(groupname);
                            goLogin.sendEmptyMessageDelayed(0, 1000);
                        }
                    }
                }, 600);


            } else {
                goLogin.sendEmptyMessageDelayed(0, 1000);
            }
        }
    }

    /**
     * The login flag written by GroupStructureActivity's saveLoginInfoToLocal decides between the
     * main tabs and the login screen.
     */
    private void chekcAutoLogin() {
        //是否已登录过
        Boolean booleanlogininfo = SharePreferenceUtil.getInstance(this).getBoolean(BuildConfig.APP_LOGIN, false);
        if (booleanlogininfo) {
            //表示登录过
            goMain();
        } else {
            goLogin();
        }
    }

    /**
     * Both destinations finish this screen after starting the next one; until the policy is
     * accepted, both stop at the dialog instead.
     */
    private void goLogin() {
        //是否同意隐私协议
        boolean isAgreePolicy = SharePreferenceUtil.getInstance().getBoolean("is_agree_policy", false);
        if (!isAgreePolicy) {
            showPolicyDialog();
        } else {
            startActivity(new Intent(this, LoginActivity.class));
            finish();
        }
    }

    private void goMain() {
        //是否同意隐私协议
        boolean isAgreePolicy = SharePreferenceUtil.getInstance().getBoolean("is_agree_policy", false);
        if (!isAgreePolicy) {
            showPolicyDialog();
        } else {
            startActivity(new Intent(this, FragmentTabs.class));
            finish();
        }
    }

    /**
     * 弹出用户政策协议dialog
     */
    private void showPolicyDialog() {
        // Back press and outside touch cannot close it, so the user must pick a button; the first
        // listener belongs to the disagree button and finishes this screen, and the second stores
        // consent and routes again.
        WebLinkDialog dialog = new WebLinkDialog();
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.onWebLinkClick(this)
                .title("提示")
                .content(getString(R.string.app_policy))
                .btnText(getString(R.string.disagree), getString(R.string.agree))
                .btnColor(getResources().getColor(R.color.dialoglib_gray), getResources().getColor(R.color.theme_color))
                .btnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //存储同意政策
                        SharePreferenceUtil.getInstance().setValue("is_agree_policy", true);
                        chekcAutoLogin();
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * Each message sent here goes through goLogin(); onCreate also posts the delayed splash
     * runnable on this handler.
     */
    final Handler goLogin = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            goLogin();
        }
    };
    final Handler goFrag = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            goMain();
        }
    };

    @Override
    protected void onDestroy() {
        // Passing null removes both the pending 600 ms runnable and any queued message, so nothing
        // navigates after the screen is destroyed; the image load is cancelled as well.
        goLogin.removeCallbacksAndMessages(null);
        Picasso.with(this).cancelRequest(ibMainpic);
        super.onDestroy();
    }

    @Override
    public void onWebLinkClick(URLSpan url) {
        String link = url.getURL();
        if (!URLUtil.isNetworkUrl(link)) {
            //非网络链接不打开
            return;
        }
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("webtype", "web");
        intent.putExtra("weburl", link);
        startActivity(intent);
    }
}
