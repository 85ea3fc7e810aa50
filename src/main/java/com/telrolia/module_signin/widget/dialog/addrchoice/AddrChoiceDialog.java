/*
 * Shows a bottom dialog for picking a region one level at a time. Each level's list is fetched
 * from a URL template in the system config, filtered, pushed onto mAllDatas and shown, with a new
 * tab appended to mNavTabLayout. Clicking an item either confirms at once by clicking the sure
 * button (items flagged with ISSUB) or renames the last tab and loads that item's children.
 * Selecting an earlier tab pops the later tabs, lists and names, so the stacks stay in step. The
 * caller's click listener handles both buttons and reads getCurAddrObj and getSelcetedArea.
 */
package com.telrolia.module_signin.widget.dialog.addrchoice;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BottomBaseDialog;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.api.ApiManager;
import com.telrolia.module_signin.common.Config;
import com.telrolia.module_signin.widget.divider.DividerItemDecoration;
import com.telrolia.module_signin.widget.progressbar.JCircleProgress;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 地址选择 <br>
 */
public class AddrChoiceDialog extends BottomBaseDialog<AddrChoiceDialog> implements AddrRecAdapter.OnAddrItemClickListener {

    /**
     * Attached to the cancel and sure buttons only inside onCreateView, so it must be set before
     * the view is created; setting it later never reaches the buttons.
     */
    private View.OnClickListener mOnClickListener;
    private TabLayout mNavTabLayout;
    private AddrRecAdapter mAddrRecAdapter;
    /**
     * Allowed code prefixes checked by isAreaShow; an empty array lets every area through.
     */
    private String[] mAreaCodes = new String[]{};
    /**
     * Last clicked item, ISSUB items included; while it is still null, filterArray adds the
     * synthetic find-all entry to the level.
     */
    private JSONObject mCurAddrObj;
    /**
     * Suffix-stripped names of clicked items in click order, with a repeated name moved to the
     * end; getSelcetedArea reads it and tab pops trim it.
     */
    private ArrayList<String> mAreaList = new ArrayList<>();
    /**
     * One filtered list per tab, at the same index as that tab's position.
     */
    private ArrayList<JSONArray> mAllDatas = new ArrayList<>();
    /**
     * Holds only the latest area request; getAddrData and dismiss dispose it before it can update
     * views.
     */
    private Disposable mDisposable;
    private JCircleProgress mPb;
    //默认根节点编码
    private String mRootAreaCode = "350000";
    /**
     * Coordinates copied onto the synthetic find-all entry in filterArray.
     */
    private double mFindAllLat;
    private double mFindAllLng;
    private boolean mIsFindAllShow = false;
    //查看所有地址
    public String FINDALL = "查看所有";
    private TextView mTvSure;
    //标记点击后直接确认的条目
    public static final String ISSUB = "issub";

    public AddrChoiceDialog(Context context) {
        super(context);
    }

    public AddrChoiceDialog(Context context, View animateView) {
        super(context, animateView);
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * 设置允许地址,完整地址code
     *
     * @param areaCodes :
     */
    public void setAreaCodes(String[] areaCodes) {
        mAreaCodes = areaCodes;
    }

    /**
     * 设置根节点编码,默认为 350000
     *
     * @param rootAreaCode :
     */
    public void setRootAreaCode(String rootAreaCode) {
        if (!TextUtils.isEmpty(rootAreaCode)) {
            this.mRootAreaCode = rootAreaCode;
        }
    }

    /**
     * 设置查看全部按钮的经纬度
     *
     * @param lat :
     * @param lng :
     */
    public void setFindAllLatLng(double lat, double lng) {
        mFindAllLat = lat;
        mFindAllLng = lng;
    }

    /**
     * 设置是否显示查看所有按钮
     *
     * @param show :
     */
    public void isFindAllShow(boolean show) {
        mIsFindAllShow = show;
    }

    /**
     * 获取当前选中的地址对象
     *
     * @return :
     */
    public JSONObject getCurAddrObj() {
        return mCurAddrObj;
    }

    /**
     * 获取选中的地址名称
     *
     * @return :
     */
    public String getSelcetedArea() {
        // Joins only the last two names: a list [A, B, C] gives "BC", a single name is returned
        // alone, and an empty list gives "".
        String areaInfo = "";
        int size = mAreaList.size();
        if (size < 2) {
            for (int i = 0; i < size; i++) {
                areaInfo += mAreaList.get(i);
            }
        } else {
            areaInfo = mAreaList.get(size - 2) + mAreaList.get(size - 1);
        }
        return areaInfo;
    }


    @Override
    public View onCreateView() {
        FINDALL = Config.mAppLocalesConfig.optString("common_dialog_label_findall", "查看所有");

        View view = LayoutInflater.from(mContext).inflate(R.layout.signin_dialog_addr_choice, null, false);
        TextView tvCancel = view.findViewById(R.id.tvCancel);
        tvCancel.setText(Config.mAppLocalesConfig.optString("common_label_cancel", "取消"));
        mTvSure = view.findViewById(R.id.tvSure);
        mTvSure.setText(Config.mAppLocalesConfig.optString("common_label_ok", "确定"));
        TextView title = view.findViewById(R.id.actionsheetTitle);
        title.setText(Config.mAppLocalesConfig.optString("common_dialog_label_placeadjust_title", "地区选择"));
        // The listener is only attached if it was set before this runs.
        if (mOnClickListener != null) {
            tvCancel.setOnClickListener(mOnClickListener);
            mTvSure.setOnClickListener(mOnClickListener);
        }
        mNavTabLayout = view.findViewById(R.id.navTab);
        RecyclerView recView = view.findViewById(R.id.recAddr);
        recView.setLayoutManager(new LinearLayoutManager(mContext));
        recView.setHasFixedSize(true);
        recView.addItemDecoration(new DividerItemDecoration(mContext, 1, R.drawable.signin_divider_recview));
        // A null array becomes an empty one in the adapter constructor, so the list stays empty
        // until the first level arrives.
        mAddrRecAdapter = new AddrRecAdapter(null);
        mAddrRecAdapter.setOnAddrItemClickListener(this);
        recView.setAdapter(mAddrRecAdapter);
        mPb = view.findViewById(R.id.progressBar);
        return view;
    }

    @Override
    public void setUiBeforShow() {
        // Each show starts again from the root code, not from the last pick.
        getAddrData(mRootAreaCode);
    }

    /**
     * 获取地址数据
     *
     * @param cordId :
     */
    private void getAddrData(String cordId) {
        // While the previous subscription is not disposed, it is disposed so that the request for
        // the latest click is sent.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // If the URL template is empty, the early return leaves the progress bar visible and no
        // list loads.
        mPb.setVisibility(View.VISIBLE);
        String url = Config.mSystemConfig.optString("common_dialog_placeadjust_areadata_url");
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // @read_current@ becomes the text "true" or "false" from mIsFindAllShow.
        url = url.replace("@id@", cordId).replace("@read_current@", mIsFindAllShow + "");
        // The request runs on the io scheduler and the result is delivered on the main thread,
        // because initViews changes views.
        mDisposable = ApiManager.getInstance().getApiService().getAreaAddr(url)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResponseBody>() {
                    @Override
                    public void accept(ResponseBody body) throws Exception {
                        JSONObject jsonObject = null;
                        try {
                            jsonObject = new JSONObject(body.string());
                            initViews(jsonObject.optJSONArray("data"));
                            // Only reached when parsing succeeds. The error paths hide the
                            // progress bar as well.
                            mPb.setVisibility(View.GONE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            mPb.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mPb.setVisibility(View.GONE);
                    }
                });
    }

    private void initViews(JSONArray addrAarray) {
        //过滤数据
        JSONArray addrAarrayFilter = filterArray(addrAarray);
        // The length includes the synthetic find-all entry; a level with one entry or none left
        // auto-clicks sure, so the previous click stays as the chosen item and no tab is added.
        if (addrAarrayFilter == null || addrAarrayFilter.length() <= 1) {
            //自动点击确定
            mTvSure.performClick();
            return;
        }
        //判断是否重复
        boolean contain = isContains(addrAarrayFilter);
        // A level whose JSON text equals an earlier one is not pushed again, so tabs and mAllDatas
        // keep the same count.
        if (contain) {
            return;
        }
        // Data is pushed before addTab because the tab selection it triggers reads mAllDatas by
        // position.
        mAllDatas.add(addrAarrayFilter);
        mAddrRecAdapter.setAddrAarray(addrAarrayFilter);
        addTab();
    }

    /**
     * 判断列表是否重复
     *
     * @param addrAarrayFilter :
     * @return :
     */
    private boolean isContains(JSONArray addrAarrayFilter) {
        int size = mAllDatas.size();
        for (int i = 0; i < size; i++) {
            // Compares the whole JSON text, so a match needs the same items in the same order with
            // the same values.
            boolean equals = addrAarrayFilter.toString().equals(mAllDatas.get(i).toString());
            if (equals) {
                return true;
            }
        }
        return false;
    }

    private JSONArray filterArray(JSONArray addrAarray) {
        JSONArray addr = new JSONArray();
        // Only on the first level (no click yet) with find-all on: a synthetic entry at index 0
        // carrying the configured coordinates and ISSUB, so clicking it confirms at once.
        if (mCurAddrObj == null && mIsFindAllShow) {
            try {
                JSONObject findAll = new JSONObject();
                findAll.put("lat", mFindAllLat);
                findAll.put("lng", mFindAllLng);
                findAll.put(ISSUB, true);
                findAll.put("name", FINDALL);
                addr.put(0, findAll);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (addrAarray == null) {
            return addr;
        }
        int length = addrAarray.length();
        for (int i = 0; i < length; i++) {
            JSONObject jsonObject = addrAarray.optJSONObject(i);
            //过滤空的经纬度
            if (jsonObject.optDouble("lat") == 0 || jsonObject.optDouble("lng") == 0) {
                continue;
            }
            //过滤不是指定范围内的地址
            if (isAreaShow(jsonObject.optString("id"))) {
                //处理查看所有接口
                if (i == 0 && mIsFindAllShow) {
                    try {
                        jsonObject.put("name", addAreaSuffix(jsonObject.optString("name")));
                        jsonObject.put(ISSUB, true);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                addr.put(jsonObject);
            }
        }
        return addr;
    }

    /**
     * 判断地址是否允许显示
     *
     * @param id :
     * @return :
     */
    private boolean isAreaShow(String id) {
        // No codes configured means every id passes.
        if (mAreaCodes.length == 0) {
            return true;
        }
        for (int i = 0; i < mAreaCodes.length; i++) {
            // Prefix match: with codes {"350100"}, id "350102" passes, and "350200" fails unless
            // it equals mRootAreaCode.
            if (id.startsWith(mAreaCodes[i]) || id.equals(mRootAreaCode)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 添加后缀
     *
     * @param name :
     * @return :
     */
    private String addAreaSuffix(String name) {
        // Example: "X市" becomes "X市全市". The 区 test runs before 社区, so "X社区" becomes "X社区全区".
        if (name.endsWith("省")) {
            name = name + "全省";
        } else if (name.endsWith("市")) {
            name = name + "全市";
        } else if (name.endsWith("区")) {
            name = name + "全区";
        } else if (name.endsWith("街道")) {
            name = name + "全街道";
        } else if (name.endsWith("县")) {
            name = name + "全县";
        } else if (name.endsWith("镇")) {
            name = name + "全镇";
        } else if (name.endsWith("乡")) {
            name = name + "全乡";
        } else if (name.endsWith("社区")) {
            name = name + "全社区";
        }
        return name;
    }

    /**
     * 去除后缀
     *
     * @param name
     * @return
     */
    private String clearAreaSuffix(String name) {
        // Undoes addAreaSuffix before a name is stored: "X市全市" gives "X市" and "X社区全区" gives "X社区";
        // the three-character tails 全街道 and 全社区 trim three characters.
        if (name.endsWith("全省")) {
            name = name.substring(0, name.length() - 2);
        } else if (name.endsWith("全市")) {
            name = name.substring(0, name.length() - 2);
        } else if (name.endsWith("全区")) {
            name = name.substring(0, name.length() - 2);
        } else if (name.endsWith("全街道")) {
            name = name.substring(0, name.length() - 3);
        } else if (name.endsWith("全县")) {
            name = name.substring(0, name.length() - 2);
        } else if (name.endsWith("全镇")) {
            name = name.substring(0, name.length() - 2);
        } else if (name.endsWith("全乡")) {
            name = name.substring(0, name.length() - 2);
        } else if (name.endsWith("全社区")) {
            name = name.substring(0, name.length() - 3);
        }
        return name;

    }


    @Override
    public void onAddrItemClick(JSONObject addrObj) {
        // Set before branching, so the sure listener sees the clicked item, ISSUB items included.
        mCurAddrObj = addrObj;
        addToAreaList(addrObj.optString("name"));

        if (addrObj.optBoolean(ISSUB)) {
            mTvSure.performClick();
        } else {
            // The last tab is the placeholder added by addTab; it takes the picked name, and when
            // the next level arrives a new placeholder is added after it.
            mNavTabLayout.getTabAt(mNavTabLayout.getTabCount() - 1).setText(addrObj.optString("name"));
            getAddrData(addrObj.optString("id"));
        }
    }

    private void addToAreaList(String areaName) {
        areaName = clearAreaSuffix(areaName);
        // A name already in the list is moved to the end rather than repeated.
        for (int i = 0; i < mAreaList.size(); i++) {
            if (mAreaList.get(i).equals(areaName)) {
                mAreaList.remove(i);
                break;
            }
        }
        mAreaList.add(areaName);
    }

    /**
     * 添加tab
     */
    private void addTab() {
        TabLayout.Tab tab = mNavTabLayout.newTab().setText(R.string.signin_addr_choice);
        mNavTabLayout.addTab(tab);
        initTabTf();
    }

    private void initTabTf() {
        // Set again on every addTab call; each call replaces the previous listener with the same
        // one.
        mNavTabLayout.setOnTabSelectedListener(onTabSelectedListener);
        // Selection waits for layout. The last tab is then selected, which shows its list through
        // onTabSelected, and the observer removes itself.
        mNavTabLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mNavTabLayout.getTabCount() > 0) {
                    //自动选中tab
                    mNavTabLayout.getTabAt(mNavTabLayout.getTabCount() - 1).select();
                    mNavTabLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }

            }
        });
    }

    public TabLayout.OnTabSelectedListener onTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            int position = tab.getPosition();
            //不同位置，先删除最后一个tab;删除后一位
            if (position < mNavTabLayout.getTabCount() - 1) {
                while (position != mNavTabLayout.getTabCount() - 1) {
                    mNavTabLayout.removeTabAt(mNavTabLayout.getTabCount() - 1);
                    mAllDatas.remove(mAllDatas.size() - 1);
                    mAreaList.remove(mAreaList.size() - 1);
                }
            }
            //然后添加最新数据
            JSONArray addrArray = mAllDatas.get(position);
            mAddrRecAdapter.setAddrAarray(addrArray);
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        // Cancels a pending request so its result cannot update views after the dialog closes.
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
        }
        // mPb is null if onCreateView never ran.
        if (mPb != null) {
            mPb.cancelAnimation();
        }
    }
}
