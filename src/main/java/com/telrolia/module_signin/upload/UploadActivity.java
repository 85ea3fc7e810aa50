/*
 * Runs the screen for composing and submitting an inspection issue report, which holds a status
 * with tag groups, photos, audio clips, work notes, a related reach and a location.
 * UploadPresenter is created and attached in initComponent, and initData hands it the intent
 * extras. The UploadView methods here build each part of the screen when the presenter calls them.
 * Taps on the bottom option buttons are first checked by the presenter, and then the issue is
 * either saved directly or the user is sent to FlowActivity. Child screens report back through
 * onActivityResult by request code. Permission results are passed to AndPermission, which calls
 * back mListener with request 11 for the camera or 13 for audio.
 */
package com.telrolia.module_signin.upload;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.addradjust.LocaleAddrAdjustActivity;
import com.telrolia.module_signin.addradjust.OffSiteAddrAdjustActivity;
import com.telrolia.module_signin.audio.AudioPlayManager;
import com.telrolia.module_signin.base.BaseActivity;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.db.model.RiverIssue;
import com.telrolia.module_signin.dealnow.DealNowActivity;
import com.telrolia.module_signin.flow.FlowActivity;
import com.telrolia.module_signin.issuedetail.IssueDetailActivity;
import com.telrolia.module_signin.relate.RelateActivity;
import com.telrolia.module_signin.showimage.ShowImageActivity;
import com.telrolia.module_signin.transfer.TransferActivity;
import com.telrolia.module_signin.util.BitmapUtil;
import com.telrolia.module_signin.util.StorageUtils;
import com.telrolia.module_signin.widget.dialog.JActionSheetDialog;
import com.telrolia.module_signin.widget.dialog.LoadingDialog;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yuyh.library.imgsel_hzy.ImgSelActivity;
import com.yuyh.library.imgsel_hzy.common.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UploadActivity extends BaseActivity<UploadPresenter> implements View.OnClickListener, PhotoRecAdapter.OnPhotoItemClickListener, UploadView, AudioObj.OnAudioFinishedListener {

    /**
     * The request codes only tell results apart in onActivityResult; GALLERY's value of 100 has
     * nothing to do with the option id 100 that the bottom buttons treat as "go to flow".
     */
    private static final int REQUEST_CODE_GALLERY = 100;
    private static final int REQUEST_CODE_CAMERA = 101;
    private static final int REQUEST_CODE_RELATE = 102;
    private static final int REQUEST_CODE_DEALNOW = 103;
    private static final int REQUEST_CODE_FLOW = 104;

    /**
     * Stays null until permission request 13 succeeds in mListener, which builds and initialises
     * it.
     */
    AudioObj mAudioObj;

    // get photo
    private File mFile = null;

    // for stauslist
    private StatusGroupsExpandableListViewAdapter mStatusGroupsExpandableListViewAdapter;

    /**
     * Built in setOriPhoto; the bottom buttons, onBackPressed and the flow result all read its
     * path list, so they rely on setOriPhoto having run first.
     */
    private PhotoRecAdapter mPhotoRecAdapter;

    /**
     * Built in setOriAudio and read alongside the photo list whenever the report is checked, saved
     * or compared for changes.
     */
    private AudioRecAdapter mAudioRecAdapter;

    /**
     * Replaced by a new dialog each time the photo source sheet opens; onDestroy dismisses the
     * latest one.
     */
    private ActionSheetDialog mSheetDialog;

    private NormalDialog mCacheTipsDialog;

    /**
     * Built once on the first showNextOpDialog call; later calls only show it again.
     */
    private JActionSheetDialog mNextOpDialog;


    @Override
    public void onAfterInit(Bundle savedInstanceState) {
        // The title comes from the locale config, with a built-in fallback when the key is absent.
        mToolBar.setTitleText(Config.mAppLocalesConfig.optString("signin_label_upload_title", "\u4e0a\u62a5"));
    }

    @Override
    public void initComponent() {
        setContentView(R.layout.signin_activity_upload);

        mPresenter = new UploadPresenter();
        // Attaching the view lets the presenter call the UploadView methods below on this
        // activity.
        mPresenter.attachView(this);

        initAudioObj();
    }

    private void initAudioObj() {
        // Request code 13 is matched in mListener.onSucceed, which sets up recording; onFailed has
        // no branch for 13, so a denial leaves mAudioObj null.
        requestPermissions(13, getString(R.string.signin_takeAudio_perm_tips),
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK);
    }

    @Override
    public void initData() {
        mToolBar.setOnBackClickListener(this);
        // A missing extra arrives as 0 for the id, false for the flags and null for the strings;
        // the presenter gets these values unchanged.
        mPresenter.initData(getIntent().getLongExtra("local_river_inspect_id", 0),
                getIntent().getBooleanExtra("islocate", false),
                getIntent().getStringExtra("addr"),
                getIntent().getStringExtra("poiname"),
                getIntent().getStringExtra("lgtd"),
                getIntent().getStringExtra("lttd"),
                getIntent().getBooleanExtra("isSafeUpload", false),
                getIntent().getStringExtra("reach_data"));
    }

    @Override
    public void setOriStatusGroups(JSONArray status) {
        // region 状态
        AppCompatSpinner statusSpinner = (AppCompatSpinner) findViewById(R.id.statusSpinner);
        // With a null or empty status array the whole status row is hidden, and an empty
        // JSONObject is stored as the selection so the presenter still has a non-null status.
        if (status != null && status.length() != 0) {
            statusSpinner.setAdapter(new StatusSpinnerAdapter(status));
            statusSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The cast relies on the spinner adapter tagging each item view with its
                    // status JSONObject; a Spinner normally reports its first selection too, so
                    // the first status's tag groups appear without a tap.
                    setTagGroup(((JSONObject) view.getTag()));
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
        } else {
            findViewById(R.id.tvStatus).setVisibility(View.GONE);
            statusSpinner.setVisibility(View.GONE);
            findViewById(R.id.lineStatus).setVisibility(View.GONE);
            mPresenter.setSelectedStatus(new JSONObject());
        }
        //endregion
    }

    @Override
    public void setOriPhoto() {
        // region 拍照
        RecyclerView recPhonto = (RecyclerView) findViewById(R.id.recPhonto);
        recPhonto.setHasFixedSize(true);
        recPhonto.setNestedScrollingEnabled(false);
        // Photos are shown four to a row; the audio list below uses the same grid.
        recPhonto.setLayoutManager(new GridLayoutManager(this, 4));
        mPhotoRecAdapter = new PhotoRecAdapter(null, true, true);
        mPhotoRecAdapter.setOnClickListener(this);
        mPhotoRecAdapter.setHasStableIds(true);
        recPhonto.setAdapter(mPhotoRecAdapter);
        // endregion
    }

    @Override
    public void setOriAudio() {
        // region 录音
        RecyclerView recAudio = (RecyclerView) findViewById(R.id.recAudio);
        // The audio list becomes visible only when the system config flag is true; otherwise it
        // keeps the visibility set in the layout.
        if (Config.mSystemConfig.optBoolean("signin_audio_need_show", false)) {
            recAudio.setVisibility(View.VISIBLE);
        }
        recAudio.setHasFixedSize(true);
        recAudio.setNestedScrollingEnabled(false);
        recAudio.setLayoutManager(new GridLayoutManager(this, 4));
        mAudioRecAdapter = new AudioRecAdapter(this, null, true, true);
        recAudio.setAdapter(mAudioRecAdapter);
        // endregion
    }

    @Override
    public void showNextOpDialog(CharSequence deal, CharSequence transfer, CharSequence cancel, RiverInspect riverInspect, RiverIssue riverIssue) {
        // Position 0 in the sheet means "deal now" and position 1 means "transfer", matching the
        // checks in the item listener.
        String[] items = new String[]{deal.toString(), transfer.toString()};
        // Because the dialog is built only once, its labels and the riverInspect and riverIssue
        // captured by the listener come from the first call.
        if (mNextOpDialog == null) {
            mNextOpDialog = new JActionSheetDialog(this, items, null);
            mNextOpDialog.cancelText(cancel.toString());
            mNextOpDialog.isTitleShow(false);

            // The sheet cannot be dismissed by back or outside taps; the user must pick an item,
            // or press cancel, which closes this screen as well.
            mNextOpDialog.setCancelable(false);

            mNextOpDialog.setOnCancelClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mNextOpDialog.cancel();
                    finish();
                }
            });

            mNextOpDialog.setOnOperItemClickL(new OnOperItemClickL() {
                @Override
                public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mNextOpDialog.cancel();

                    if (position == 0) {
                        goToDealNowActivity();
                    } else if (position == 1) {
                        // If the inspection is not uploaded to the other server, a target is
                        // picked in TransferActivity; otherwise the issue's process type is set to
                        // "部门" by uuid and the screen closes.
                        if (!riverInspect.isUpload2OtherServer) {
                            startTransferActivity();
                        } else {
                            mPresenter.updateRiverIssueProcessTypeByUuid(riverIssue.uuid, "部门");
                            finishActivity();
                        }
                    }
                }
            });

        }

        mNextOpDialog.show();
    }

    private void startTransferActivity() {
        Intent intent = new Intent(this, TransferActivity.class);
        intent.putExtra("issue_uuid", mPresenter.getRiverIssue().uuid);
        // Reuses REQUEST_CODE_FLOW: flow_result becomes assignedTo, and the issue, already saved,
        // is updated to 指派.
        startActivityForResult(intent, REQUEST_CODE_FLOW);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void goIssueDeitalActivity(boolean isupload2otherserver, long issueId) {
        Intent intent = new Intent(this, IssueDetailActivity.class);
        intent.putExtra("issue_id", issueId);
        intent.putExtra("isupload2otherserver", isupload2otherserver);
        intent.putExtra("isComeFromUpload", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void initBotLayout(JSONArray opOptions) {

        LinearLayout ll = (LinearLayout) findViewById(R.id.botLayout);

        // The weight sum equals the option count, and each button gets weight 1, so three options
        // each take a third of the width.
        int optionsCount = opOptions.length();

        int scnt = optionsCount;

        ll.setWeightSum(scnt);

        LinearLayout itemFlow;
        Button btnFlowAction;
        JSONObject option;

        LayoutInflater inflater = LayoutInflater.from(this);

        for (int i = 0; i < optionsCount; i++) {
            option = opOptions.optJSONObject(i);
            // Inflated with no parent; the layout params are given in addView below.
            itemFlow = (LinearLayout) inflater.inflate(R.layout.signin_item_flow, null, false);
            btnFlowAction = (Button) itemFlow.findViewById(R.id.btnFlowAction);

            btnFlowAction.setText(option.optString("option"));
            // The whole option object rides on the tag, so mBotButtonClickListener can read its
            // id.
            btnFlowAction.setTag(option);
            btnFlowAction.setOnClickListener(mBotButtonClickListener);
            // Hides the separator after the last button only.
            if (i == optionsCount - 1) {
                itemFlow.findViewById(R.id.vSep).setVisibility(View.GONE);
            }
            ll.addView(itemFlow, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
        }
    }

    @Override
    public void goFlowActivity() {
        // Stops any audio clip still playing before leaving this screen.
        AudioPlayManager.getInstance().stopPlay();
        startActivityForResult(new Intent(this, FlowActivity.class), REQUEST_CODE_FLOW);
    }

    @Override
    public void gotoDealNowActivity(RiverIssue riverIssue) {
        AudioPlayManager.getInstance().stopPlay();
        Intent intent = new Intent(this, DealNowActivity.class);
        intent.putExtra("issue_uuid", riverIssue.uuid);
        intent.putExtra("local_river_inspect_id", riverIssue.localRiverInspectId);
        startActivityForResult(intent, REQUEST_CODE_DEALNOW);
    }

    private void goToDealNowActivity() {
        AudioPlayManager.getInstance().stopPlay();
        Intent intent = new Intent(this, DealNowActivity.class);
        intent.putExtra("issue_uuid", mPresenter.getRiverIssue().uuid);
        intent.putExtra("local_river_inspect_id", getIntent().getLongExtra("local_river_inspect_id", 0));
        startActivityForResult(intent, REQUEST_CODE_DEALNOW);
    }

    @Override
    public void OnAudioFinished(AudioBean audioBean) {
        // Each finished recording from AudioObj is appended to the audio grid.
        mAudioRecAdapter.addAudio(audioBean);
    }

    /**
     * 底部按钮的点击事件
     */
    private View.OnClickListener mBotButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // make sure text,photo and adio is valued
            EditText etWorkTip = (EditText) findViewById(R.id.etWorkTip);
            // If the presenter rejects the current text, photos and audio, nothing happens; empty
            // text is sent as "" and never as null.
            if (!mPresenter.checkMedia(getIntent().getBooleanExtra("isSafeUpload", false),
                    mPhotoRecAdapter.getPhotoPathList(), mAudioRecAdapter.getAudioBeanList(),
                    TextUtils.isEmpty(etWorkTip.getText()) ? "" : etWorkTip.getText().toString())) {
                return;
            }
            JSONObject option = (JSONObject) v.getTag();
            // Id 100 goes to FlowActivity first, and the save with 100 happens when its result
            // returns; any other id is passed to save as the result code at once.
            int resultCode = option.optInt("id");
            if (resultCode == 100) {
                // go flow
                goFlowActivity();
            } else {
                // save data
                mPresenter.save(resultCode, TextUtils.isEmpty(etWorkTip.getText()) ? "" : etWorkTip.getText().toString(),
                        mPhotoRecAdapter.getPhotoPathList(), mAudioRecAdapter.getAudioBeanList(),getIntent().getBooleanExtra("isSafeUpload", false));
            }
        }
    };

    /**
     * Records the chosen status in the presenter, binds its tag groups to the expandable list and
     * expands each group flagged with isExpand.
     */
    private void setTagGroup(JSONObject selectedItem) {

        mPresenter.setSelectedStatus(selectedItem);
        // region 状态组
        ExpandableListView epdlvStatusGroups = (ExpandableListView) findViewById(R.id.epdlvStatusGroups);
        JSONArray tagGroups1 = selectedItem.optJSONArray("tagGroups");
        // The adapter is created once and reused, with only its groups swapped on each selection.
        if (mStatusGroupsExpandableListViewAdapter == null) {
            mStatusGroupsExpandableListViewAdapter = new StatusGroupsExpandableListViewAdapter();
        }
        mStatusGroupsExpandableListViewAdapter.setStatusGroups(tagGroups1);
        epdlvStatusGroups.setAdapter(mStatusGroupsExpandableListViewAdapter);
        // Index j reads the same position in tagGroups1, so this relies on the adapter's group
        // count matching that array's length; rebinding the adapter above resets expansion, which
        // is why the flags are applied again each time.
        for (int j = 0; j < mStatusGroupsExpandableListViewAdapter.getGroupCount(); j++) {
            JSONObject jobj = tagGroups1.optJSONObject(j);
            if (jobj.optBoolean("isExpand")) {
                epdlvStatusGroups.expandGroup(j, true);
            }
        }
        //endregion
    }

    private void showSelectImageDialog() {
        String[] items = new String[]{Config.mAppLocalesConfig.optString("common_label_take_photo", "\u62cd\u7167"),
                Config.mAppLocalesConfig.optString("common_label_photo_album", "\u4ece\u76f8\u518c\u9009\u62e9")};
        mSheetDialog = new ActionSheetDialog(UploadActivity.this, items, null);
        mSheetDialog.cancelText(Config.mAppLocalesConfig.optString("common_label_cancel", "\u53d6\u6d88"));
        mSheetDialog.isTitleShow(false).show();

        mSheetDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                mSheetDialog.cancel();
                if (position == 0) {
                    // Request 11 leads to openCamera in mListener.onSucceed once both permissions
                    // are granted.
                    requestPermissions(11, getString(R.string.signin_takephoto_perm_tips),
                            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else if (position == 1) {
                    //打开选择,本次允许选择的数量
                    Constant.imageList = new ArrayList<>(mPhotoRecAdapter.getPhotoPathList());
                    ImgSelActivity.startActivity(UploadActivity.this, Config.getImgSelectorConfig(UploadActivity.this, 9), REQUEST_CODE_GALLERY);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return before the switch and also skip
        // super.onActivityResult.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_CODE_GALLERY:
                if (data == null) return;
                // 获取图片路径列表
                ArrayList<String> images = data.getStringArrayListExtra("result");
                // 调整图片
                BitmapUtil.adjustImage(images);
                mPhotoRecAdapter.addPhoto(images);
                break;
            case REQUEST_CODE_CAMERA:
                // mFile is set in openCamera; if it is null there is no path to add, so a toast is
                // shown instead.
                if (mFile == null) {
                    showToast(Config.mAppLocalesConfig.optString("common_notice_getPhoto_error",
                            "\u83b7\u53d6\u56fe\u7247\u51fa\u9519"));
                    break;
                }
                String path = mFile.getAbsolutePath();
                BitmapUtil.adjustImage(path);
                List<String> imagesCa = new ArrayList<>();
                imagesCa.add(path);
                mPhotoRecAdapter.addPhoto(path);
                break;
            case REQUEST_CODE_RELATE:
                // The reach, area and chief chosen in RelateActivity are forwarded to the
                // presenter as they come.
                mPresenter.onReachSelected(data.getStringExtra("river_code"),
                        data.getStringExtra("river_name"),
                        data.getStringExtra("reach_code"),
                        data.getStringExtra("reach_name"),
                        data.getStringExtra("areacode"),
                        data.getStringExtra("areaname"),
                        data.getStringExtra("chief_code"),
                        data.getStringExtra("chief_name"));
                break;
            // Once handling is done in DealNowActivity, this screen closes too.
            case REQUEST_CODE_DEALNOW:
                finish();
                break;
            case REQUEST_CODE_FLOW:
                EditText etWorkTip = (EditText) findViewById(R.id.etWorkTip);
                // An id above 0 means the issue was already saved, as on the transfer path, so
                // only its process type changes; otherwise the full report is saved with result
                // code 100.
                mPresenter.getRiverIssue().assignedTo = data.getStringExtra("flow_result");
                // 保存后的流转指派：问题已保存，改为指派给所选对象
                if (mPresenter.getRiverIssue().id > 0) {
                    mPresenter.updateRiverIssueProcessTypeByUuid(mPresenter.getRiverIssue().uuid, "指派");
                    finishActivity();
                    break;
                }
                mPresenter.save(100, TextUtils.isEmpty(etWorkTip.getText()) ? "" : etWorkTip.getText().toString(),
                        mPhotoRecAdapter.getPhotoPathList(), mAudioRecAdapter.getAudioBeanList(), getIntent().getBooleanExtra("isSafeUpload", false));
                break;
        }
        // Reached only for OK results, after the request-specific handling above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private PermissionListener mListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantedPermissions) {
            // Request 11 opens the camera; request 13 makes sure the LQR_AUDIO folder exists on
            // external storage, then wires AudioObj to report finished clips here and initialises
            // it with 60, that folder and the root layout.
            if (requestCode == 11) {
                openCamera();
            }
            if (requestCode == 13) {
                File audioDir = new File(Environment.getExternalStorageDirectory(), "LQR_AUDIO");
                if (!audioDir.exists()) {
                    audioDir.mkdirs();
                }
                mAudioObj = new AudioObj(UploadActivity.this);
                mAudioObj.registerOnAudioFinishedListener(UploadActivity.this);
                mAudioObj.init(60, audioDir, (LinearLayout) findViewById(R.id.root));
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            // Only the camera request has failure handling; a denied audio request shows nothing.
            if (requestCode == 11) {
                List<String> permissions = new ArrayList<>();
                permissions.add(Manifest.permission.CAMERA);
                permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // If a permission was denied permanently, a dialog explains why the camera and
                // storage are needed and leads to the settings. Otherwise only a toast is shown.
                if (!AndPermission.hasAlwaysDeniedPermission(UploadActivity.this, permissions)) {
                    showToast(getString(R.string.signin_common_perm_deny));
                } else {
                    showPermDialog(getString(R.string.signin_photo_perm_deny_tips));
                }
            }

        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the system result to AndPermission, which decides success or failure and calls
        // mListener.
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, mListener);
    }

    @Override
    public void onBackPressed() {
        EditText etWorkTip = (EditText) findViewById(R.id.etWorkTip);
        // Leaving with unsaved changes asks the user first; with no changes the screen closes
        // normally.
        boolean isChanged = mPresenter.contentHasChanged(TextUtils.isEmpty(etWorkTip.getText()) ? "" : etWorkTip.getText().toString(),
                mPhotoRecAdapter.getPhotoPathList(), mAudioRecAdapter.getAudioBeanList());
        if (isChanged) {
            showCacheTipsDialog();
        } else {
            super.onBackPressed();
        }
    }

    private void openCamera() {
        //调用系统相机
        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intentCamera.addCategory(Intent.CATEGORY_DEFAULT);
        //拍照结果保存目录
        File parentDirFile = new File(StorageUtils.getCacheDirectory(this).getAbsolutePath() + File.separator + "photos");
        if (!parentDirFile.exists()) {
            parentDirFile.mkdirs();
        }
        // The timestamp in the file name keeps separate shots from overwriting each other; the
        // path is kept in mFile for the camera result.
        mFile = new File(parentDirFile, "IMG" + System.currentTimeMillis() + ".png");
        //下面这句指定调用相机拍照后的照片存储的路径
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Uri uriForFile = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", mFile);
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, uriForFile);
        } else {
            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mFile));
        }
        startActivityForResult(intentCamera, REQUEST_CODE_CAMERA);
    }

    private void showCacheTipsDialog() {
        // The dialog is reused, but its text and listeners are set again on every call; confirm
        // discards the changes and closes the screen, and cancel only closes the dialog.
        if (mCacheTipsDialog == null) {
            mCacheTipsDialog = new NormalDialog(this);
        }
        mCacheTipsDialog.isTitleShow(false);
        mCacheTipsDialog.content(getString(R.string.signin_cache_tips));
        mCacheTipsDialog.btnText(getString(R.string.signin_common_ok), getString(R.string.signin_common_cancel));
        mCacheTipsDialog.setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mCacheTipsDialog.cancel();
                finish();
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mCacheTipsDialog.cancel();
            }
        });
        mCacheTipsDialog.show();
    }

    @Override
    public void onPhotoDelete(int photoLeftCount, String photoPath, List<String> photoList) {
    }

    @Override
    public void onAddClick() {
        showSelectImageDialog();
    }

    @Override
    public void onPhotoClick(int position, List<String> photoList) {
        Intent intent = new Intent(this, ShowImageActivity.class);
        // The cast assumes the adapter passes an ArrayList.
        intent.putStringArrayListExtra("FILELIST", (ArrayList<String>) photoList);
        intent.putExtra("POSITION", position);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        AudioPlayManager.getInstance().stopPlay();
        // Each dialog that was ever created is dismissed through superDismiss before the activity
        // is destroyed.
        if (mLoadingDialog != null) mLoadingDialog.superDismiss();
        if (mSheetDialog != null) mSheetDialog.superDismiss();
        if (mCacheTipsDialog != null) mCacheTipsDialog.superDismiss();
        if (mNextOpDialog != null) mNextOpDialog.superDismiss();
        super.onDestroy();
    }


    @Override
    public void showProgress() {
        // mLoadingDialog is created on first use, and hideProgress does nothing if it never
        // existed.
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
        }
        mLoadingDialog.show();
    }

    @Override
    public void hideProgress() {
        if (mLoadingDialog != null) {
            mLoadingDialog.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // Handles the relate row, the location row and the toolbar back button, which goes through
        // the same unsaved-changes check as the system back key.
        if (v.getId() == R.id.llRelate) {
            // 相关流域
            Intent intent = new Intent(this, RelateActivity.class);
            startActivityForResult(intent, REQUEST_CODE_RELATE);
        } else if (v.getId() == R.id.llLocation) {
            // 位置调整
            goToPlaceAdjust();
        } else if (v.getId() == mToolBar.getBackId()) {
            onBackPressed();
        }
    }

    private void goToPlaceAdjust() {
        Intent addrAdjustIntent;
        try {
            // A null or non-numeric coordinate extra throws here; the exception is caught and
            // printed, and no adjust screen opens.
            double lttd = Double.valueOf(getIntent().getStringExtra("lttd"));
            double lgtd = Double.valueOf(getIntent().getStringExtra("lgtd"));
            // The islocate flag chooses between the on-site and off-site adjust screens; both get
            // the same coordinates as the current and the located position.
            if (getIntent().getBooleanExtra("islocate", false)) {
                // locale
                addrAdjustIntent = new Intent(this, LocaleAddrAdjustActivity.class);
            } else {
                // offsite
                addrAdjustIntent = new Intent(this, OffSiteAddrAdjustActivity.class);
            }
            addrAdjustIntent.putExtra("LTTD", lttd);
            addrAdjustIntent.putExtra("LGTD", lgtd);
            addrAdjustIntent.putExtra("LOCLTTD", lttd);
            addrAdjustIntent.putExtra("LOCLGTD", lgtd);
            startActivity(addrAdjustIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setBtnSave(CharSequence save) {
    }

    @Override
    public void setTime(CharSequence icon, CharSequence time) {
        TextView tvIconTime = (TextView) findViewById(R.id.tvIconTime);
        // The icon text follows the iconfont glyph string after one space; the other rows use the
        // same pattern.
        tvIconTime.setText(getString(R.string.signin_iconfont_time) + " " + icon);

        TextView tvTime = (TextView) findViewById(R.id.tvTime);
        tvTime.setText(time);
    }

    @Override
    public void setAddr(CharSequence icon, CharSequence addr) {
        // The location row only responds to taps once the presenter has called setAddr.
        findViewById(R.id.llLocation).setOnClickListener(this);
        TextView tvIconPlace = (TextView) findViewById(R.id.tvIconPlace);
        tvIconPlace.setText(getString(R.string.signin_iconfont_location) + " " + icon);

        TextView tvLocate = (TextView) findViewById(R.id.tvLocate);
        tvLocate.setText(addr);
    }

    @Override
    public void setOriRelate(boolean relateEnabled, CharSequence icon, CharSequence hint) {
        LinearLayout llRelate = (LinearLayout) findViewById(R.id.llRelate);
        // The click listener is set even when the row is hidden below, so it works whenever the
        // row is visible.
        llRelate.setOnClickListener(this);
        if (!relateEnabled) {
            llRelate.setVisibility(View.GONE);
            // 隐藏相关流域时显示空白view占位
            findViewById(R.id.marginView).setVisibility(View.VISIBLE);
        }

        TextView tvIconRelate = (TextView) findViewById(R.id.tvIconRelate);
        tvIconRelate.setText(getString(R.string.signin_iconfont_relate) + " " + icon);

        TextView tvRelate = (TextView) findViewById(R.id.tvRelate);
        tvRelate.setHint(hint);
    }

    @Override
    public void setRelateText(CharSequence relate) {
        TextView tvRelate = (TextView) findViewById(R.id.tvRelate);
        tvRelate.setText(relate);
    }

    @Override
    public void setStatusGuideText(String stsGuide) {
        TextView tvStatus = (TextView) findViewById(R.id.tvStatus);
        // The status guide text follows the status iconfont glyph, in the same row the
        // empty-status case hides.
        tvStatus.setText(getString(R.string.signin_iconfont_status) + " " + stsGuide);
    }

    @Override
    public void setWorkTipHint(CharSequence hint) {
        EditText etWorkTip = (EditText) findViewById(R.id.etWorkTip);
        etWorkTip.setHint(hint);
    }
}
