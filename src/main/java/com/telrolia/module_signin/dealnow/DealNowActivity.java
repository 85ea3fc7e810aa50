/*
 * Screen for recording how an issue was handled, with a result text, a time, photos and optional
 * audio. It works in one of two modes. With no process_id extra, it is editable with the current
 * time and a submit button. With a process_id, it hides submit, blocks adding and deleting media,
 * and asks the presenter to load the stored process, which comes back through showData and
 * setDealNowFiles. Photos arrive from the camera, after permission request 11 succeeds, or from a
 * gallery picker, both through onActivityResult. Recordings arrive through OnAudioFinished. Submit
 * checks the system-config requirements and passes everything to the presenter.
 */
package com.telrolia.module_signin.dealnow;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.ActionSheetDialog;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.audio.AudioPlayManager;
import com.telrolia.module_signin.base.BaseActivity;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.db.model.RiverIssueProcess;
import com.telrolia.module_signin.showimage.ShowImageActivity;
import com.telrolia.module_signin.upload.AudioBean;
import com.telrolia.module_signin.upload.AudioObj;
import com.telrolia.module_signin.upload.AudioRecAdapter;
import com.telrolia.module_signin.upload.PhotoRecAdapter;
import com.telrolia.module_signin.util.BitmapUtil;
import com.telrolia.module_signin.util.DateUtil;
import com.telrolia.module_signin.util.StorageUtils;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.yuyh.library.imgsel_hzy.ImgSelActivity;
import com.yuyh.library.imgsel_hzy.common.Constant;

import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class DealNowActivity extends BaseActivity<DealNowPresenter>
        implements DealNowView, PhotoRecAdapter.OnPhotoItemClickListener, View.OnClickListener, AudioObj.OnAudioFinishedListener {

    /**
     * Request codes for startActivityForResult that onActivityResult uses to tell gallery results
     * from camera results.
     */
    private static final int REQUEST_CODE_GALLERY = 100;
    private static final int REQUEST_CODE_CAMERA = 101;


    EditText mProcessResult;
    private LinearLayout mLlSubmit;
    private PhotoRecAdapter mPhotoRecAdapter;
    private AudioRecAdapter mAudioRecAdapter;

    /**
     * -1 means a new entry. Any other value is the id of a stored process to show read-only.
     */
    private long mProcessId;
    private ActionSheetDialog mSheetDialog;


    /**
     * Target file of the latest camera capture. onActivityResult reads its path back because the
     * camera writes to this file rather than returning the image.
     */
    private File mFile = null;
    /**
     * Read only when the photo and audio adapters are built, so the flags must be final before
     * initRecProcessPhoto and initRecProcessAudio run.
     */
    private boolean mIsShowDel = true;
    private boolean mIsShowAdd = true;


    @Override
    public void initComponent() {
        // The presenter is created and attached here, and mLlSubmit and mProcessResult are found
        // here. initData uses all of them, so it depends on this method running first.
        setContentView(R.layout.signin_activity_dealnow);
        mPresenter = new DealNowPresenter();
        mPresenter.attachView(this);
        findViewById(R.id.btnSubmit).setOnClickListener(this);

        mLlSubmit = findViewById(R.id.llSubmit);
        mProcessResult = findViewById(R.id.etProcessResult);
        initAudioObj();
    }


    @Override
    public void initData() {
        mToolBar.setTitleText("马上处理");
        mToolBar.setBackTextSize(16);

        // A missing extra yields -1 and selects new-entry mode, in which the time shown is now.
        mProcessId = getIntent().getLongExtra("process_id", -1);
        if (mProcessId == -1) {
            setProcessTime(DateUtil.getCurDate());
        } else {
            // Cleared before the adapters are created below, because the adapters take these flags
            // at construction.
            mIsShowDel = false;
            mIsShowAdd = false;
            // INVISIBLE rather than GONE keeps the submit area's space in the layout.
            mLlSubmit.setVisibility(View.INVISIBLE);
            mPresenter.getRiverIssueProcess(mProcessId);
        }

        initRecProcessPhoto();
        initRecProcessAudio();
    }

    private void initAudioObj() {
        // Asks for recording and storage permissions before the recorder is set up. Request code
        // 13 has no branch in mListener.
        requestPermissions(13, getString(R.string.signin_takeAudio_perm_tips), Manifest.permission.RECORD_AUDIO
                , Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.WAKE_LOCK);

        File dir = new File(Environment.getExternalStorageDirectory(), "LQR_AUDIO");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The finish listener is registered before init, so every finished recording reaches
        // OnAudioFinished and the audio list. init receives 60, the LQR_AUDIO directory and the
        // root layout.
        mAudioObj = new AudioObj(this);
        mAudioObj.registerOnAudioFinishedListener(this);
        LinearLayout rootView = (LinearLayout) findViewById(R.id.root);
        mAudioObj.init(60, dir, rootView);
    }

    private void initRecProcessAudio() {
        RecyclerView recProcessAudio = findViewById(R.id.recProcessAudio);
        JSONObject sysConfig = Config.mSystemConfig;
        // The flag defaults to false, so the audio list keeps the layout's own visibility unless
        // the config turns it on. The same flag gates the audio requirement in onClick.
        boolean isNeedShow = sysConfig.optBoolean("signin_audio_need_show", false);
        if (isNeedShow) {
            recProcessAudio.setVisibility(View.VISIBLE);
        }
        recProcessAudio.setHasFixedSize(true);
        // Four items per row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recProcessAudio.setLayoutManager(layoutManager);
        // Starts with no items. The show flags decide whether delete and add controls appear.
        mAudioRecAdapter = new AudioRecAdapter(this, null, mIsShowDel, mIsShowAdd);
        recProcessAudio.setAdapter(mAudioRecAdapter);
    }

    private void initRecProcessPhoto() {
        RecyclerView recProcessPhoto = findViewById(R.id.recProcessPhoto);
        recProcessPhoto.setHasFixedSize(true);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        recProcessPhoto.setLayoutManager(layoutManager);
        mPhotoRecAdapter = new PhotoRecAdapter(null, mIsShowDel, mIsShowAdd);
        mPhotoRecAdapter.setOnClickListener(this);
        recProcessPhoto.setAdapter(mPhotoRecAdapter);
    }

    /**
     * The Date is kept in the view's tag, and onClick reads that tag for submission rather than
     * parsing the formatted text.
     */
    public void setProcessTime(Date date) {
        TextView textView = findViewById(R.id.tvProcessTime);
        textView.setTag(date);
        textView.setText(DateUtil.dateToString(date, "yyyy年MM月dd日 HH:mm"));
    }

    @Override
    public void onAddClick() {
        showSelectImageDialog();
    }

    @Override
    public void onPhotoClick(int position, List<String> photoList) {
        Intent intent = new Intent(this, ShowImageActivity.class);
        // The cast requires photoList to be an ArrayList at runtime; any other List type throws
        // ClassCastException here.
        intent.putStringArrayListExtra("FILELIST", (ArrayList<String>) photoList);
        intent.putExtra("POSITION", position);
        startActivity(intent);
    }

    @Override
    public void showData(RiverIssueProcess process) {
        // processTime is epoch milliseconds, so a stored 0 would display the epoch.
        setProcessTime(new Date(process.processTime));
        mProcessResult.setText(process.description);
        // Clearing the hint and disabling the field leaves the stored description read-only.
        mProcessResult.setHint("");
        mProcessResult.setEnabled(false);
    }

    @Override
    public void setDealNowFiles(List<String> files) {
        mPhotoRecAdapter.setPhotoPathList(files);
    }

    private void showSelectImageDialog() {
        JSONObject localeConfig = Config.mAppLocalesConfig;
        // Item order is fixed: position 0 is the camera and position 1 is the gallery, as
        // onOperItemClick expects. Labels fall back to the Chinese defaults when the locale config
        // lacks them.
        String[] item = new String[]{localeConfig.optString("common_label_take_photo", "拍照"), localeConfig.optString("common_label_photo_album", "从相册选择")};
        mSheetDialog = new ActionSheetDialog(this, item, null);
        mSheetDialog.cancelText(Config.mAppLocalesConfig.optString("common_label_cancel", "取消"));
        mSheetDialog.isTitleShow(false).show();
        mSheetDialog.setOnOperItemClickL(new OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sheet closes before either action starts.
                mSheetDialog.cancel();
                if (position == 0) {
                    // The camera is not opened directly. It opens only when mListener.onSucceed
                    // receives request code 11.
                    requestPermissions(11, getString(R.string.signin_takephoto_perm_tips), Manifest.permission.CAMERA
                            , Manifest.permission.WRITE_EXTERNAL_STORAGE);
                } else if (position == 1) {
                    // Copies the current photo paths into the picker's shared static list, so the
                    // picker starts from what the adapter already holds.
                    Constant.imageList = new ArrayList<>(mPhotoRecAdapter.getPhotoPathList());
                    ImgSelActivity.startActivity(DealNowActivity.this,
                            Config.getImgSelectorConfig(DealNowActivity.this, 9 /* Maximum 9 can be selected */),
                            REQUEST_CODE_GALLERY);
                }
            }
        });
    }

    /**
     * Handles permission results dispatched by AndPermission, acting only on the camera request,
     * code 11.
     */
    private PermissionListener mListener = new PermissionListener() {
        @Override
        public void onSucceed(int requestCode, List<String> grantPermissions) {
            // Camera and storage granted, so the capture can start.
            if (requestCode == 11) {
                openCamera();
            }
        }

        @Override
        public void onFailed(int requestCode, List<String> deniedPermissions) {
            if (requestCode == 11) {
                // 判断用户是否点击了不再提醒。(检测该权限是否还可以申请)
                List<String> perms = new ArrayList<>();
                perms.add(Manifest.permission.CAMERA);
                perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                // If the user chose not to be asked again, a dialog explains why the permissions
                // are needed and leads to the settings. Otherwise only a toast is shown.
                if (!AndPermission.hasAlwaysDeniedPermission(DealNowActivity.this, perms)) {
                    showToast(getString(R.string.signin_common_perm_deny));
                } else {
                    showPermDialog(getString(R.string.signin_photo_perm_deny_tips));
                }
            }
        }
    };

    /**
     * Without this forwarding, mListener would never hear the outcome, and the camera would never
     * open after a grant.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        //向框架注入结果。
        AndPermission.onRequestPermissionsResult(requestCode, permissions, grantResults, mListener);
    }

    private void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // 指定开启系统相机的Action

        final File cacheDir = new File(StorageUtils.getCacheDirectory(this).getAbsolutePath() + File.separator + "photos");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        // The current millisecond time keeps each capture's file name distinct.
        mFile = new File(cacheDir, "IMG" + System.currentTimeMillis() + ".png");
        // 把文件地址转换成Uri格式
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {   //如果在Android7.0以上,使用FileProvider获取Uri
            uri = FileProvider.getUriForFile(DealNowActivity.this, getPackageName() + ".fileProvider", mFile);
        } else {    //否则使用Uri.fromFile(file)方法获取Uri
            uri = Uri.fromFile(mFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // 设置系统相机拍摄照片完成后图片文件的存放地址
        startActivityForResult(intent, REQUEST_CODE_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return here, before the super call at the end.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_CODE_CAMERA:
                // A null mFile means no camera file was prepared by this instance, so the user
                // sees an error toast instead.
                if (mFile != null) {
                    final String mCurrentPath = mFile.getAbsolutePath();
                    //fix the image rotating in the list view
                    BitmapUtil.adjustImage(mCurrentPath);
                    List<String> selected = new ArrayList<>();
                    selected.add(mCurrentPath);
                    mPhotoRecAdapter.addPhoto(mCurrentPath);
                } else {
                    showToast(Config.mAppLocalesConfig.optString("common_notice_getPhoto_error", "获取图片出错"));
                }
                break;
            case REQUEST_CODE_GALLERY:
                // No intent means no selection came back.
                if (data == null) {
                    return;
                }

                // The picker returns its paths under the "result" key. They are rotation-corrected
                // the same way as camera shots before being added.
                ArrayList<String> result = data.getStringArrayListExtra("result");
                BitmapUtil.adjustImage(result);

                mPhotoRecAdapter.addPhoto(result);

                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        // Stops any recording still playing and dismisses an open sheet, so neither outlives the
        // Activity.
        AudioPlayManager.getInstance().stopPlay();
        if (mSheetDialog != null) {
            mSheetDialog.superDismiss();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Checks run in order: text, then photos, then audio, and the first failure shows a dialog
        // and stops. Each config flag read by optBoolean is false when absent. The audio rule
        // applies only when the audio list is also configured to show.
        if (v.getId() == R.id.btnSubmit) {
            Editable process = mProcessResult.getText();
            JSONObject sysConfig = Config.mSystemConfig;
            //处理结果不能为空
            if (sysConfig.optBoolean("signin_dealnow_need_text") && TextUtils.isEmpty(process)) {
                showMsgDialog("请填写处理结果！");
                return;
            }
            //必须添加图片
            if (sysConfig.optBoolean("signin_dealnow_need_media") && mPhotoRecAdapter.getPhotoPathList().size() == 0) {
                showMsgDialog("请至少选择一个图片！");
                return;
            }
            //必须添加音频
            boolean needAudio = sysConfig.optBoolean("signin_audio_need_show", false);
            if (needAudio && sysConfig.optBoolean("signin_dealnow_need_audio") && mAudioRecAdapter.getAudioBeanList().size() == 0) {
                showMsgDialog("请至少添加一个语音！");
                return;
            }
            //处理问题
            mPresenter.submit(
                    getIntent().getStringExtra("issue_uuid")
                    , getIntent().getLongExtra("local_river_inspect_id", 0)
                    , (Date) findViewById(R.id.tvProcessTime).getTag()
                    , mPhotoRecAdapter.getPhotoPathList()
                    , mAudioRecAdapter.getAudioBeanList()
                    , TextUtils.isEmpty(process) ? "" : process.toString()
            );
        }
    }

    //处理完成后关闭该页面
    @Override
    public void finishActivity() {
        // RESULT_OK tells the caller that a handling record was submitted.
        setResult(Activity.RESULT_OK, new Intent());
        finish();
    }


    //启动音频模块部分
    AudioObj mAudioObj;


    @Override
    public void OnAudioFinished(AudioBean audioBean) {
        // Each finished recording is appended to the audio list that submit sends.
        mAudioRecAdapter.addAudio(audioBean);
    }

    @Override
    public void onPhotoDelete(int position, String filePath, List<String> photoList) {

    }

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public void onAfterInit(Bundle savedInstanceState) {
    }

}
