/*
 * Lets the signed-in user pick which organization to enter. It lists the user's "OrgAppUser"
 * records from the cloud and ticks the one saved under "mechainsmid"; once the user confirms, it
 * stores the choice and loads that organization's configuration. onCreate must run initView before
 * loadGroupforLeanCloud, because the latter clears groupslist and that list is created by
 * initView. The account query started in initInfo and the update in initsetAppcount share mlist,
 * accountQueried and accountPending, so an update asked for before the query returns waits for its
 * callback. iswork records whether the list came from the server, and loadConfig uses it to choose
 * between an online start-up and a cached one.
 */
package com.telrolia.jsyIM.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.telrolia.jsyIM.R;
import com.telrolia.jsyIM.helper.ImHelper;
import com.telrolia.jsyIM.helper.SZCAHelper;
import com.telrolia.jsyIM.permission.PersimmsionBiz;
import com.telrolia.jsyIM.util.AlertDialog;
import com.telrolia.jsyIM.util.CommonAdapter;
import com.telrolia.jsyIM.util.SharePreferenceUtil;
import com.telrolia.jsyIM.util.ViewHolder;
import com.telrolia.jsyIM.widget.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings({"deprecation", "rawtypes", "unchecked", "unused"})
public class SwitchStructureActivity extends BaseActivity implements
		SZCAHelper.OnVerifyListener {
	// Account records found for login, replaced by the query result in initInfo; if the query
	// finds none it stays empty, and initsetAppcount then creates a record.
	List<AVObject> mlist = new ArrayList<AVObject>();
	// accountQueried becomes true only after a successful query; accountPending marks an update
	// that was asked for before that.
	boolean accountQueried, accountPending;
	public ListView mlistview;
	public List<Map<String, String>> groupslist;
	TextView title_self_title;
	Myadapter mAdapter;
	String usingorganization;
	View groupStructure_chioce_head;
	// Id saved as "mechainsmid" when an organization was last entered, or "" if none; each row is
	// compared with it to place the tick and to ignore taps on the current organization.
	String currentchoise;
	// Set to true only when the server list query succeeds with at least one record; an empty or
	// failed result leaves it false.
	boolean iswork=false;
	String groupName,groupNumber,getJGInfo,cpnumber,login,authorization;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(Build.VERSION.SDK_INT>=19){
			//透明状态栏
		getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		setContentView(R.layout.activity_switchstructure);
			}
		else{
		setContentView(R.layout.activity_switchstructurelow);	
		}
		// initInfo must come first so that currentchoise is set before the adapter draws any row.
		initInfo();
		initView();
		initimkit();		
		loadGroupforLeanCloud(AVUser.getCurrentUser());
	}
	
	private void initInfo(){
		login=getIntent().getStringExtra("login");
		authorization=getIntent().getStringExtra("authorization");
		currentchoise=SharePreferenceUtil.getInstance(SwitchStructureActivity.this).getString("mechainsmid", "");
       
        // The query runs asynchronously. On error the callback does nothing, so accountQueried
        // stays false and a deferred update is never run.
        ImHelper.getInstance().selectAccount("cp2017009", login, new FindCallback() {
		
		@Override
		public void done(List mlist, AVException e) {
			if(e==null){
			if(mlist!=null&&mlist.size()>0){
				Log.d("issuessAppAccess","isok23");
				SwitchStructureActivity.this.mlist=mlist;
			}
			accountQueried=true;
			// If loadConfig already asked for the update while the query was running, the update
			// runs now with the list just received.
			if(accountPending){
				accountPending=false;
				initsetAppcount();
			}
		}
	}
});
	}
	public void initsetAppcount(){   
		// mlist is filled asynchronously by the query in initInfo. Until that query has succeeded
		// the update waits for it; if it found nothing, a new account record is created through
		// setAccount.
		if(!accountQueried){
			accountPending=true;
			return;
		}
		// Example: with records for orgId "A" and "B" and groupNumber "B", the loop updates and
		// saves the second record and setAccount is skipped; with groupNumber "C", no record
		// matches and a new one is created.
		if(mlist.size()>0){			
       		int i=0;
       		boolean reSet=true;
       		for(i=0;i<mlist.size();i++){
       			if(groupNumber.equals(mlist.get(i).getString("orgId"))){
       				reSet=false;
       				mlist.get(i).put("orgName", groupName);//更新机构名称and机构id
       				mlist.get(i).put("orgId", groupNumber);
           			mlist.get(i).put("loginLastTime",new Date());//更新登陆时间   	       				       			
       				mlist.get(i).saveInBackground();
       				break;
       			}
       		}
        // reSet stays true only when no record has the chosen orgId.
        if(reSet)
    	ImHelper.getInstance().setAccount(groupNumber,groupName,"cp2017009","河长云",login,AVUser.getCurrentUser());
		}else{
		ImHelper.getInstance().setAccount(groupNumber,groupName,"cp2017009","河长云",login,AVUser.getCurrentUser());	
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SwitchStructureActivity");
		MobclickAgent.onPause(SwitchStructureActivity.this);

	}

	@Override
	public android.content.res.Resources getResources() {
		android.content.res.Resources resources = super.getResources();
		// Each call replaces the configuration with a default one, so user settings such as font
		// scale do not reach this screen's layout.
		Configuration configuration = new Configuration();
		configuration.setToDefaults();
		resources.updateConfiguration(configuration, resources.getDisplayMetrics());
		return resources;
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("SwitchStructureActivity");
		MobclickAgent.onResume(SwitchStructureActivity.this);
	}

	private void loadGroupforLeanCloud(AVUser currentUser) {
		// Needs groupslist from initView, otherwise this throws a NullPointerException.
		groupslist.clear();
		// This local preference hides the field of the same name. When true, records of every
		// appId are listed; when false, only records whose appId is "cp2017009" are listed.
		final Boolean usingorganization=SharePreferenceUtil.getInstance(SwitchStructureActivity.this).getBoolean("usingorganization", false);
	  AVQuery avQuery0 = new AVQuery<AVObject>("OrgAppUser");//机构保存表
	  avQuery0.whereEqualTo("user",currentUser);
			avQuery0.orderByAscending("createdAt");
			avQuery0.limit(1000);
			avQuery0.findInBackground(new FindCallback<AVObject>() {
   						@Override
			   			public void done(
							List<AVObject> list,
						    AVException e) {
						   
			   			  if(e==null){
			   			  // The loading dialog is closed on every successful reply. With an empty
			   			  // list, the empty adapter from initView stays in place and iswork stays
			   			  // false.
			   			  mHandler_WaitAMinute.sendEmptyMessage(1);
			   			   if(list!=null&&list.size()>0){
			   				 groupslist=new ArrayList<Map<String, String>>();
			   				 for(int i=0;i<list.size();i++){
			   					Map<String, String> map=new HashMap<String, String>();						
								if(usingorganization){
								map.put("jgname", list.get(i).getString("orgName"));
								map.put("mechainsmid", list.get(i).getString("orgId"));
								map.put("cpnumber",list.get(i).getString("appId"));
								groupslist.add(map);	
								}else{
									if("cp2017009".equals(list.get(i).getString("appId"))){
										map.put("jgname", list.get(i).getString("orgName"));
										map.put("mechainsmid", list.get(i).getString("orgId"));
										map.put("cpnumber",list.get(i).getString("appId"));
										groupslist.add(map);	
									}
								}
			   				 }
			   			   iswork=true;
			   			   // The fetched list is cached so that the failure branch below can show
			   			   // it on a later visit.
			   			   ImHelper.getInstance().saveInfo(SwitchStructureActivity.this, groupslist);	 
		         			mAdapter=new Myadapter(SwitchStructureActivity.this, groupslist,
									R.layout.activity_switchstructure_listview_itemline);
						 mlistview.setAdapter(mAdapter);
			   			   }
			   			   }else{
			   				   // 查询失败时显示本地缓存的机构列表
			   				   iswork=false;
			   				   mHandler_WaitAMinute.sendEmptyMessage(1);
			   				   groupslist=ImHelper.getInstance().getInfo(SwitchStructureActivity.this);
			   				   mAdapter=new Myadapter(SwitchStructureActivity.this, groupslist,
										R.layout.activity_switchstructure_listview_itemline);
							    mlistview.setAdapter(mAdapter);
			   			   }
			   		}
				});  
	
	}

	private LoadingDialog dialog_WaitAMinute;

	private void initView() {
		dialog_WaitAMinute=new LoadingDialog(SwitchStructureActivity.this,"请稍候...");
		dialog_WaitAMinute.setCanceledOnTouchOutside(false);
		dialog_WaitAMinute.show();
		dialog_WaitAMinute.setColor();
		mlistview=(ListView)findViewById(R.id.listgroupstructure);
		title_self_title=(TextView) findViewById(R.id.title_self_title);
		groupStructure_chioce_head=findViewById(R.id.groupStructure_chioce_head);
		ImHelper.getInstance().setTitleMoudle(groupStructure_chioce_head,this);
		title_self_title.setTextSize((float) 20);
		title_self_title.getPaint().setFakeBoldText(true);
		groupslist=new ArrayList<Map<String, String>>();
		mAdapter=new Myadapter(SwitchStructureActivity.this, groupslist,R.layout.activity_switchstructure_listview_itemline);
		findViewById(R.id.title_back).setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				SwitchStructureActivity.this.finish();
			}
		});		
	 mlistview.setAdapter(mAdapter);
		 mlistview.setOnItemClickListener(new OnItemClickListener() {
	        	@Override
	        	public void onItemClick(AdapterView<?> parent, View v, int position,
	        			long id) {
	            	
	            	 // These selections are what loadConfig and saveLoginInfoToLocal later use.
	            	 groupName=groupslist.get(position).get("jgname");
	            	 groupNumber=groupslist.get(position).get("mechainsmid");
	            		 
		            	 // A record without an appId falls back to "cp2017009".
		            	 if(groupslist.get(position).get("cpnumber")!=null)//为空是河长云
		           	cpnumber=groupslist.get(position).get("cpnumber");
		            	 else
		            	cpnumber="cp2017009";
		            	 		            	 
	            	 // Tapping the organization already in use opens no dialog and does nothing.
	            	 if(!currentchoise.equals(groupNumber)){
	            	 new AlertDialog(SwitchStructureActivity.this).builder() .setTitle("进入机构").setMsg(groupName)
	     					.setPositiveButton("确定", new OnClickListener() {
	     						@Override
	     						public void onClick(View v) {
	     							// This organization first passes SZCAHelper verification, and
	     							// onVerifySuccess then continues with loadConfig.
	     							if(groupNumber.equals("jg2018098")){
	     								SZCAHelper szcaHelper = new SZCAHelper(SwitchStructureActivity.this);
	     								szcaHelper.setOnVerifyListener(SwitchStructureActivity.this);
	     								szcaHelper.verify(login);
	     							}else{
	     								loadConfig();
	     								}
	     						}

	     					}).setNegativeButton("取消", new OnClickListener() {

	     						@Override
	     						public void onClick(View v) {
	     						}
	     					}).show();
	            	 }
	            }
	        });
	}
	private void loadConfig() {
		// Offline path: taken only when the list did not come from the server and there is no
		// network.
		if(!iswork&&!ImHelper.getInstance().isNetWork(SwitchStructureActivity.this)){
			Log.d("adouwhdowdwa","2");
			// A non-empty cached configuration for the chosen organization lets the app start
			// without the server; otherwise a network error is shown and nothing is saved.
			if(ImHelper.getInstance().getConfig(SwitchStructureActivity.this,groupNumber).length()>0){
				PersimmsionBiz.getInstance().loadPermissionCacheData(null);
				saveLoginInfoToLocal();
				SharePreferenceUtil.getInstance(SwitchStructureActivity.this).setValue("startgo", false);
				SharePreferenceUtil.getInstance(SwitchStructureActivity.this).setValue("TXL_OK",false);
				final Intent startIntent = new Intent((BaseActivity) SwitchStructureActivity.this,
						FragmentTabs.class);
				startIntent.putExtra("loginSuccess", "loginSuccess");
				// The task is cleared so that Back from FragmentTabs does not return to this
				// screen.
				startIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK| Intent.FLAG_ACTIVITY_NEW_TASK);
				((BaseActivity) SwitchStructureActivity.this).startActivity(startIntent);
				((BaseActivity) SwitchStructureActivity.this).finish();
			}else{
				new AlertDialog(SwitchStructureActivity.this).builder().setMsg("网络连接错误，请检查网络")
						.setNegativeButton("确定", new OnClickListener() {

							@Override
							public void onClick(View v) {
								return;
							}
						}).show();
			}
		}else{
			// Online path: the choice is saved before the account record is updated and the remote
			// configuration is loaded.
			saveLoginInfoToLocal();
			Log.d("adouwhdowdwa","1");
			SharePreferenceUtil.getInstance(SwitchStructureActivity.this).setValue("startgo", false);
			// Runs later if the account query from initInfo has not finished yet.
			initsetAppcount();
			SharePreferenceUtil.getInstance(SwitchStructureActivity.this).setValue("TXL_OK",false);
			ImHelper.getInstance().loadConfigforLeanCloud(SwitchStructureActivity.this, groupNumber, null, true, cpnumber);
		}
	}

	// dispatchMessage is overridden, so any message, whatever its what value, closes the loading
	// dialog if it is showing.
	private Handler mHandler_WaitAMinute = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			if (dialog_WaitAMinute != null) {
				if (dialog_WaitAMinute.isShowing()) {

					dialog_WaitAMinute.dismiss();
				}

			}
		}
	};
	public class Myadapter extends CommonAdapter<Map<String, String>>{
		
		public Myadapter(Context context, List<Map<String, String>> mDatas,
				int itemLayoutId) {
			super(context, mDatas, itemLayoutId);
		}

		@Override
		public void convert(int position, ViewHolder holder,
				Map<String, String> item) {
			holder.setText(R.id.groupname, item.get("jgname"));
			// Only the row whose "mechainsmid" matches currentchoise shows the tick; when
			// currentchoise is "" no row is ticked.
			if(currentchoise.equals(item.get("mechainsmid")))
	        holder.setImageHide(R.id.choice_img, false);
			else
			holder.setImageHide(R.id.choice_img, true);
		}
		
	}

	private void initimkit() {
	}

	private void saveLoginInfoToLocal(){
		SharePreferenceUtil.getInstance(SwitchStructureActivity.this).setValue("jgname", groupName);
		SharePreferenceUtil.getInstance(SwitchStructureActivity.this).setValue("mechainsmid", groupNumber);	
		SharePreferenceUtil.getInstance(SwitchStructureActivity.this).setValue("cpnumber", cpnumber);
	}
	@Override
	public void onVerifySuccess() {
		loadConfig();
	}
}
