/*
 * Lets the user browse administrative divisions level by level and pick one reach inside them.
 * initData reads the user's area code on an io thread and starts the crumb bar with a root crumb
 * for that code. getDataBaseData then loads that area's reaches and child divisions in parallel
 * and hands the combined list to ReachAndAreaRecAdapter. Tapping a division pushes a crumb and
 * reloads for its code, and tapping a crumb (which NavigatorRecAdapter has already trimmed back
 * to) reloads for that crumb's code. The chosen reach is held by the list adapter and read through
 * getSeletedReach.
 */
package com.telrolia.module_signin.relate.byarea;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseFragment;
import com.telrolia.module_signin.db.helper.AdministrativeDivisionsHelper;
import com.telrolia.module_signin.db.helper.ReachBaseHelper;
import com.telrolia.module_signin.db.helper.UserHelper;
import com.telrolia.module_signin.db.model.AdministrativeDivisions;
import com.telrolia.module_signin.db.model.ReachBase;
import com.telrolia.module_signin.util.SPUtils;
import com.telrolia.module_signin.widget.divider.DividerItemDecoration;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.functions.Function4;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：按区划选择相关河道界面
 */
public class ByAreaFragment extends BaseFragment implements ReachAndAreaRecAdapter.OnItemClickListener, NavigatorRecAdapter.OnNavigatorClickListener {
    /**
     * Horizontal crumb bar, kept as a field so onAreaItemClick can scroll it to the newest crumb.
     */
    private RecyclerView mRecNavigator;
    private NavigatorRecAdapter mNavigatorRecAdapter;
    /**
     * Holds both the displayed list and the current reach selection; it is null until onCreateView
     * runs, which initData and getSeletedReach check for.
     */
    private ReachAndAreaRecAdapter mReachAndAreaRecAdapter;
    /**
     * Set in onAttach and used for the layout managers, the divider and the SPUtils reads, so
     * views and queries need the fragment to be attached first.
     */
    private Context mContext;

    /**
     * 获取当前选中的ReachBase
     */
    public ReachBase getSeletedReach() {
        // Before the views are built there is no adapter, so a fresh ReachBase is returned instead
        // of null, and callers get an empty reach rather than a null to check.
        if (mReachAndAreaRecAdapter != null) {
            return mReachAndAreaRecAdapter.getSelectedReachBase();
        }
        return new ReachBase();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so layout params from the container are not applied to the
        // root view.
        View root = inflater.inflate(R.layout.signin_fragment_byarea, null, false);
        // Views must exist before initData, because it returns early while the list adapter is
        // still null.
        initViews(root);
        initData();
        return root;
    }

    private void initViews(View root) {
        // -------------------- 导航 --------------------------------
        mRecNavigator = root.findViewById(R.id.recNavigator);
        mRecNavigator.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        mNavigatorRecAdapter = new NavigatorRecAdapter();
        mNavigatorRecAdapter.setOnNavigatorClickListener(this);
        mRecNavigator.setAdapter(mNavigatorRecAdapter);

        // ------------------------- reach和区划 -------------------------
        RecyclerView recAreaAndReach = root.findViewById(R.id.recReachAndArea);
        recAreaAndReach.setLayoutManager(new LinearLayoutManager(mContext));
        mReachAndAreaRecAdapter = new ReachAndAreaRecAdapter();
        mReachAndAreaRecAdapter.setOnItemClickListener(this);
        recAreaAndReach.setAdapter(mReachAndAreaRecAdapter);
        recAreaAndReach.addItemDecoration(new DividerItemDecoration(mContext, 1, R.drawable.signin_divider_recview));
    }

    /**
     * Subscription of the latest getDataBaseData load; it is replaced on each load so only the
     * most recent area's query delivers to the list.
     */
    private Disposable mDisposable;

    /**
     * 初始化数据
     */
    public void initData() {
        // This public method may be called before onCreateView, and without views there is nothing
        // to fill.
        if (mReachAndAreaRecAdapter == null) {
            return;
        }

        // The stored user id is turned into a String by concatenation, and
        // subscribeOn(Schedulers.io()) moves the user record lookup in map onto the io scheduler.
        Flowable.just("" + SPUtils.get(mContext, "userid", "")).map(new Function<String, String>() {
            @Override
            public String apply(String userId) throws Exception {
                // The same fixed department id literal is also used in getDataBaseData, so the two
                // must change together.
                String departmentId = "cp2017009";
                String orgId = "" + SPUtils.get(mContext, "orgid", "");
                String areaCode = UserHelper.getUser(departmentId, orgId, userId).areaCode;
                // A null or empty area code from the user record becomes "", so the root crumb and
                // the later queries always get a non-null code.
                if (TextUtils.isEmpty(areaCode)) {
                    areaCode = "";
                }
                return areaCode;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String areaCode) throws Exception {
                // 返回区划code,添加到导航条中
                mNavigatorRecAdapter.clear();
                NavigatorRecAdapter.Navigator navigator = mNavigatorRecAdapter.new Navigator(areaCode, "所有");
                mNavigatorRecAdapter.addNavigator(navigator);

                // 根据区划code加载数据
                getDataBaseData(areaCode);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * 根据区划code获取数据
     */
    private void getDataBaseData(String areaCode) {
        String departmentId = "cp2017009";
        String orgId = "" + SPUtils.get(mContext, "orgid", "");
        String userId = "" + SPUtils.get(mContext, "userid", "");
        // Cancelling the previous load keeps a slower query for an earlier area from overwriting
        // the list after the user has moved to another level.
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        Flowable flowableReachBase = getReachbaseList(departmentId, orgId, userId, areaCode);
        Flowable flowableArea = getAreaList(departmentId, orgId, areaCode);
        // zip waits for one emission from each source and pairs them, so the list is set once,
        // with the reaches and divisions of the same area code.
        mDisposable = Flowable.zip(flowableReachBase, flowableArea, new BiFunction<List<ReachBase>, List<AdministrativeDivisions>, List>() {
            @Override
            public List apply(List<ReachBase> reachBaseList, List<AdministrativeDivisions> areaList) throws Exception {
                // 注意先后顺序
                List list = new ArrayList();
                // Reaches are added before divisions, so reach rows are listed above the sub-area
                // rows; the adapter picks each row's type by class, so this order affects only
                // display. Both sources already replace null with an empty list, so the null
                // checks here are a second guard.
                list.addAll(reachBaseList == null ? new ArrayList<ReachBase>() : reachBaseList);
                list.addAll(areaList == null ? new ArrayList<AdministrativeDivisions>() : areaList);
                return list;
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List>() {
            @Override
            public void accept(List list) throws Exception {
                // Replaces the whole list, while the reach selection held by the adapter is kept
                // across the reload.
                mReachAndAreaRecAdapter.setData(list);
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * 获取ReachBase列表
     *
     * @return 返回不为null
     */
    private Flowable<List<ReachBase>> getReachbaseList(String departmentId, String orgId, String userId, String areaCode) {
        // Zipping single-value Flowables defers the helper query until subscription, so it runs on
        // the io scheduler set below and not on the caller's thread.
        return Flowable.zip(Flowable.just(departmentId), Flowable.just(orgId), Flowable.just(userId), Flowable.just(areaCode), new Function4<String, String, String, String, List<ReachBase>>() {
            @Override
            public List<ReachBase> apply(String departmentId, String orgId, String userId, String areaCode) throws Exception {
                List<ReachBase> reachBaseList = ReachBaseHelper.getReachBaseListByAreaCode(departmentId, orgId, userId, areaCode);
                // A null result becomes an empty list, so the zip in getDataBaseData always
                // receives a list.
                return reachBaseList == null ? new ArrayList<ReachBase>() : reachBaseList;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 获取地区列表
     *
     * @return 返回不为null
     */
    private Flowable<List<AdministrativeDivisions>> getAreaList(String departmentId, String orgId, String upCode) {
        // Same deferral pattern as getReachbaseList; upCode is the code whose sub-divisions are
        // loaded, so the result is the level below it.
        return Flowable.zip(Flowable.just(departmentId), Flowable.just(orgId), Flowable.just(upCode), new Function3<String, String, String, List<AdministrativeDivisions>>() {
            @Override
            public List<AdministrativeDivisions> apply(String departmentId, String orgId, String upCode) throws Exception {
                List<AdministrativeDivisions> list = AdministrativeDivisionsHelper.getAdministrativeDivisionsByUpCode(departmentId, orgId, upCode);
                return list == null ? new ArrayList<AdministrativeDivisions>() : list;
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * 点击地区item,获取地区下所有子地区，和子河道，更新UI
     */
    @Override
    public void onAreaItemClick(AdministrativeDivisions administrativeDivisions) {
        // The crumb carries the division's code and name, and it is pushed before the load so the
        // bar and the list stay in step.
        mNavigatorRecAdapter.addNavigator(mNavigatorRecAdapter.new Navigator(administrativeDivisions.code, administrativeDivisions.name));
        // Scrolls to the last index, which is the crumb just added; with three crumbs it scrolls
        // to position 2.
        mRecNavigator.smoothScrollToPosition(mNavigatorRecAdapter.getItemCount() - 1);
        getDataBaseData(administrativeDivisions.code);
    }

    @Override
    public void onReachItemClick(ReachBase reachBase) {
        // 选中ReachBase，这个操作交给了ReachAndAreaRecAdapter处理
    }

    @Override
    public void onNavigatorClick(NavigatorRecAdapter.Navigator navigator) {
        // NavigatorRecAdapter has already cut the crumbs back to the clicked one before calling
        // this, so only the list needs reloading; the root crumb reloads the user's own area.
        getDataBaseData(navigator.areaCode);
    }
}
