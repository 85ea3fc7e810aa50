/*
 * Lists the organizations passed in through the intent and, once the user picks and confirms one,
 * saves the choice locally and in the remote account-activation records before loading that
 * organization's configuration. At startup an asynchronous account query fills mlist.
 * initsetAppcount reads mlist and uses the accountQueried and accountPending flags to wait for
 * that query rather than act on an empty list. A selection goes from the item click through an
 * optional certificate check into loadConfig. The waiting dialog that loadConfig opens is closed
 * by mHandler when the configuration load posts a message to it.
 */
package com.telrolia.jsyIM.activity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.telrolia.jsyIM.BuildConfig;
import com.telrolia.jsyIM.R;
import com.telrolia.jsyIM.common.BaseFragmentActvity;
import com.telrolia.jsyIM.helper.ImHelper;
import com.telrolia.jsyIM.helper.SZCAHelper;
import com.telrolia.jsyIM.permission.PersimmsionBiz;
import com.telrolia.jsyIM.util.AlertDialog;
import com.telrolia.jsyIM.util.CommonAdapter;
import com.telrolia.jsyIM.util.SharePreferenceUtil;
import com.telrolia.jsyIM.util.ViewHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class GroupStructureActivity extends BaseFragmentActvity implements SZCAHelper.OnVerifyListener {

    /**
     * Each map describes one organization; the keys read here are jgname (the name shown in the
     * row), mechainsmid (its id) and cpnumber (an optional product number).
     */
    public List<Map<String, String>> groupslist;
    public ListView mlistview;
    Myadapter mAdapter;
    /**
     * groupName, groupNumber and cpnumber hold the last confirmed selection and are read later by
     * loadConfig, saveLoginInfoToLocal and initsetAppcount.
     */
    String login, groupName, groupNumber, getJGInfo, usingorganization, cpnumber;
    /**
     * Remote account records for this login; the query replaces this list only when it returns at
     * least one record, otherwise it stays empty.
     */
    List<AVObject> mlist = new ArrayList<>();
    /**
     * Record that initsetAppcount saves when the query found none; the query callback hands it to
     * setNullAccount before anything is put into it here.
     */
    AVObject topAvobject = new AVObject("AccountActivation");
    /**
     * accountQueried becomes true after a successful query; accountPending marks that
     * initsetAppcount was called before then and must run from the callback.
     */
    boolean accountQueried, accountPending;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groupstructure);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // initInfo must run before initView because the adapter is built from groupslist, which
        // initInfo takes from the intent.
        initInfo();
        initView();
        initimkit();
    }

    /**
     * 初始化数据
     */
    private void initInfo() {
        groupslist = new ArrayList<>();
        login = getIntent().getStringExtra("login");
        // Replaces the empty list created above with the intent's list; the adapter receives
        // whatever object this field holds when initView runs.
        groupslist = (List<Map<String, String>>) getIntent().getSerializableExtra("groupslist");
        // Only shows a warning; the account query below is still sent without a connection.
        if (!ImHelper.getInstance().isNetWork(GroupStructureActivity.this)) {
            AlertDialog alertDialog = new AlertDialog(GroupStructureActivity.this).builder();
            alertDialog.setMsg("网络连接错误，请检查网络")
                    .setNegativeButton("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
            alertDialog.show();

        }
        // This query is asynchronous. Until it succeeds, initsetAppcount defers its update and runs
        // again once the query has returned.
        ImHelper.getInstance().selectAccount(BuildConfig.PRODEUCT_ID, login, new FindCallback() {
            @Override
            public void done(List list, AVException e) {
                if (e == null) {
                    // A non-empty result becomes mlist; an empty one leaves mlist empty, so
                    // initsetAppcount falls through to topAvobject.
                    if (null != list && list.size() > 0) {
                        Log.d("issuessAppAccess", "isok23");
                        mlist = list;
                    } else {
                        ImHelper.getInstance().setNullAccount(topAvobject, BuildConfig.PRODEUCT_ID, BuildConfig.APP_NAME, login, AVUser.getCurrentUser());
                        Log.d("issuessAppAccess", "isok256");
                    }
                    // Set only on success, so after a failed query initsetAppcount keeps
                    // deferring.
                    accountQueried = true;
                    // Handles a user who confirmed an organization before this callback arrived:
                    // the deferred request runs once, and the flag is cleared first so it does not
                    // run again.
                    if (accountPending) {
                        accountPending = false;
                        initsetAppcount();
                    }
                } else {
                    Log.e("issuessAppAccess", "selectAccount failed", e);
                }
            }
        });
    }

    /**
     * 初始化控件
     */

    private void initView() {
        mlistview = findViewById(R.id.listgroupstructure);
        mAdapter = new Myadapter(this, groupslist, R.layout.activity_groupstructure_listview_itemline);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupStructureActivity.this.finish();
            }
        });

        mlistview.setAdapter(mAdapter);
        mlistview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Each tap checks the connection again; without one it only shows the alert and
                // keeps the previous selection.
                if (!ImHelper.getInstance().isNetWork(GroupStructureActivity.this)) {
                    AlertDialog alertDialog = new AlertDialog(GroupStructureActivity.this).builder();
                    alertDialog.setMsg("网络连接错误，请检查网络")
                            .setNegativeButton("确定", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                    alertDialog.show();

                } else {
                    groupName = groupslist.get(position).get("jgname");
                    groupNumber = groupslist.get(position).get("mechainsmid");
                    // Rows without cpnumber fall back to the build's product id, so cpnumber is
                    // never null after a confirmed tap.
                    if (null != groupslist.get(position).get("cpnumber")) {
                        cpnumber = (groupslist.get(position).get("cpnumber"));
                    } else {
                        cpnumber = BuildConfig.PRODEUCT_ID;
                    }

                    AlertDialog alertDialog = new AlertDialog(GroupStructureActivity.this).builder();
                    alertDialog.setTitle("进入机构").setMsg(groupName)
                            .setPositiveButton(getString(R.string.queding), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // 该机构需先通过证书校验
                                    if (groupNumber.equals("jg2018098")) {
                                        // For this one organization, loadConfig runs only from
                                        // onVerifySuccess after the check on the login passes; any
                                        // other organization loads at once.
                                        SZCAHelper szcaHelper = new SZCAHelper(GroupStructureActivity.this);
                                        szcaHelper.setOnVerifyListener(GroupStructureActivity.this);
                                        szcaHelper.verify(login);
                                    } else {
                                        loadConfig();
                                    }
                                }
                            }).setNegativeButton(getString(R.string.quxiao), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    alertDialog.show();
                }
            }
        });

    }

    /**
     * 加载信息
     */

    private void loadConfig() {
        // The waiting dialog opens first and is closed by mHandler once loadConfigforLeanCloud
        // posts to it; the selection is written to preferences before the remote load starts.
        showWaitingDialog(getString(R.string.load_waiting));
        PersimmsionBiz.getInstance().loadPermissionCacheData(null);
        saveLoginInfoToLocal();
        MobclickAgent.onProfileSignIn(login);
        initsetAppcount();
        // Both flags are cleared before the new configuration loads; StartActivity sets startgo
        // back to true on every launch.
        SharePreferenceUtil.getInstance(GroupStructureActivity.this).setValue("startgo", false);
        SharePreferenceUtil.getInstance(GroupStructureActivity.this).setValue("TXL_OK", false);
        // mHandler is passed in so the load can close the waiting dialog opened above.
        ImHelper.getInstance().loadConfigforLeanCloud(this, groupNumber, mHandler, true, cpnumber);
    }

    /**
     * Matches the remote account records to the chosen organization. A single record with an empty
     * orgId is claimed for this organization and gets activationTime. A single record whose orgId
     * equals groupNumber only has its name and loginLastTime refreshed. A single record for
     * another organization, or several records with none matching, makes setAccount create an
     * entry for groupNumber.
     */
    public void initsetAppcount() {
        // Reached before the query answered; the callback calls this method again once
        // accountQueried is set.
        if (!accountQueried) {
            accountPending = true;
            return;
        }
        if (mlist.size() > 0) {
            if (mlist.size() == 1) {
                if (null != mlist.get(0).getString("orgId") && !mlist.get(0).getString("orgId").equals("")) {
                    if (mlist.get(0).getString("orgId").equals(groupNumber)) {
                        mlist.get(0).put("orgName", groupName);
                        mlist.get(0).put("orgId", groupNumber);
                        mlist.get(0).put("loginLastTime", new Date());
                        mlist.get(0).saveInBackground();
                    } else {
                        ImHelper.getInstance().setAccount(groupNumber, groupName, BuildConfig.PRODEUCT_ID, BuildConfig.APP_NAME, login, AVUser.getCurrentUser());
                    }
                } else {
                    mlist.get(0).put("orgName", groupName);
                    mlist.get(0).put("orgId", groupNumber);
                    mlist.get(0).put("activationTime", new Date());
                    mlist.get(0).put("loginLastTime", new Date());
                    mlist.get(0).saveInBackground();
                }

            } else {
                // With several records, the first whose orgId equals groupNumber is refreshed and
                // the loop stops; gotologin stays true only if no record matched.
                boolean gotologin = true;
                for (int i = 0; i < mlist.size(); i++) {
                    if (null != mlist.get(i).getString("orgId") && mlist.get(i).getString("orgId").equals(groupNumber)) {
                        mlist.get(i).put("orgName", groupName);
                        mlist.get(i).put("orgId", groupNumber);
                        mlist.get(i).put("loginLastTime", new Date());
                        mlist.get(i).saveInBackground();
                        gotologin = false;
                        break;
                    }
                }

                if (gotologin) {
                    ImHelper.getInstance().setAccount(groupNumber, groupName, BuildConfig.PRODEUCT_ID, BuildConfig.APP_NAME, login, AVUser.getCurrentUser());
                }
            }


        } else {
            // No record came back, so the object already passed to setNullAccount in the query
            // callback is filled in and saved as the new activation.
            topAvobject.put("orgName", groupName);
            topAvobject.put("orgId", groupNumber);
            topAvobject.put("activationTime", new Date());
            topAvobject.put("loginLastTime", new Date());
            topAvobject.saveInBackground();
        }
    }


    /**
     * Saves the selection; StartActivity's chekcAutoLogin reads the BuildConfig.APP_LOGIN flag set
     * here to skip the login screen on the next launch.
     */
    private void saveLoginInfoToLocal() {
        SharePreferenceUtil.getInstance(GroupStructureActivity.this).setValue("cpnumber", cpnumber);
        SharePreferenceUtil.getInstance(GroupStructureActivity.this).setValue("jgname", groupName);
        SharePreferenceUtil.getInstance(GroupStructureActivity.this).setValue("mechainsmid", groupNumber);
        SharePreferenceUtil.getInstance(GroupStructureActivity.this).setValue("openimaccountkey", login);
        SharePreferenceUtil.getInstance(GroupStructureActivity.this).setValue(BuildConfig.APP_LOGIN, true);
    }

    private void initimkit() {
    }

    @Override
    public void onVerifySuccess() {
        loadConfig();
    }


    /**
     * Binds each organization map to a list row, filling only the name from jgname.
     */
    public class Myadapter extends CommonAdapter<Map<String, String>> {

        public Myadapter(Context context, List<Map<String, String>> mDatas, int itemLayoutID) {
            super(context, mDatas, itemLayoutID);
        }

        @Override
        public void convert(int position, ViewHolder holder, Map<String, String> item) {
            holder.setText(R.id.groupname, item.get("jgname"));
        }
    }

    /**
     * Any message closes the waiting dialog, whatever its content.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            dismissWaitingDialog();
        }

    };

    @Override
    protected void onPause() {
        super.onPause();
        // Page end and session pause pair with the start and resume calls in onResume.
        MobclickAgent.onPageEnd("GroupStructureActivity"); //统计页面
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart("GroupStructureActivity");//统计页面
        MobclickAgent.onResume(this);
    }
}
