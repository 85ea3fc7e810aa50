/*
 * Shows the signed-in user's locally stored river inspection records in a list and lets the user
 * open or delete them. Records are read from RiverInspectHelper on an IO thread and handed to
 * InspectListRecAdapter on the main thread, which shows or hides the "no data" text. A tap opens
 * InspectDetailActivity, and a long press asks for confirmation before deleting. The list reloads
 * after a delete and whenever a MsgEvent with op "MSG_UPDATE_CACHE" arrives. Event registration
 * starts in onCreateView and ends in onDestroyView, so events are handled only while the view
 * exists.
 */
package com.telrolia.module_signin.signin.cache;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.telrolia.module_signin.R;
import com.telrolia.module_signin.base.BaseFragment;
import com.telrolia.module_signin.common.MsgEvent;
import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.inspectdetail.InspectDetailActivity;
import com.telrolia.module_signin.service.DeleteServerInspectService;
import com.telrolia.module_signin.util.SPUtils;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 缓存页面
 *
 */

public class CacheFragment extends BaseFragment implements InspectListRecAdapter.OnInspectItemClickListener {

    /**
     * Created in initRecInspectList and reused for every reload, so getInspectListData must not
     * run before initRecInspectList.
     */
    private InspectListRecAdapter mInspectListRecAdapter;
    /**
     * Context saved in onAttach and used for preferences, database reads, intents, the service and
     * the dialog.
     */
    private Context mContext;
    private TextView mTvNoData;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so update events reach the fragment
        // only while its view exists.
        MsgEvent.register(this);
        View view = inflater.inflate(R.layout.signin_fragment_cache, null, false);
        mTvNoData = (TextView) view.findViewById(R.id.tvNoData);
        // The adapter has to exist before the first load, because the load's result callback
        // writes into it.
        initRecInspectList(view);
        getInspectListData();

        return view;
    }

    private void initRecInspectList(View view) {
        RecyclerView recInspectList = (RecyclerView) view.findViewById(R.id.recInspectList);
        recInspectList.setLayoutManager(new LinearLayoutManager(view.getContext()));
        recInspectList.setHasFixedSize(true);
        mInspectListRecAdapter = new InspectListRecAdapter();
        mInspectListRecAdapter.setOnInspectItemClickListener(this);
        recInspectList.setAdapter(mInspectListRecAdapter);
    }

    /**
     * Reads the records on an IO thread and applies them on the main thread. Each call starts a
     * new subscription that is not kept or disposed.
     */
    private void getInspectListData() {
        // Flowable.just emits on the calling thread, so the observeOn(Schedulers.io()) below is
        // what moves the database read off the main thread.
        Flowable.just(mContext)
                .observeOn(Schedulers.io())
                .map(new Function<Context, List<RiverInspect>>() {
                    @Override
                    public List<RiverInspect> apply(Context context) throws Exception {
                        // Prefixing "" turns whatever the preferences return into a String before
                        // it is used as a query argument.
                        String userId = "" + SPUtils.get(context, "userid", "");

                        // The organization id is read from preferences the same way. The fixed
                        // code and the final 0 are passed to the helper as they stand.
                        return RiverInspectHelper.getAllRiverInspect("cp2017009", "" + SPUtils.get(context, "orgid", ""),
                                userId, 0);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<RiverInspect>>() {
                    @Override
                    public void accept(List<RiverInspect> riverInspectList) throws Exception {
                        // A null result and an empty list both count as "no data". The adapter
                        // turns null into an empty list, so either case shows zero rows.
                        if (riverInspectList == null || riverInspectList.size() == 0) {
                            mTvNoData.setVisibility(View.VISIBLE);
                        } else {
                            mTvNoData.setVisibility(View.GONE);
                        }
                        mInspectListRecAdapter.setRiverInspectList(riverInspectList);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Passes only the record id to the detail screen, under the extra key
     * "local_river_inspect_id".
     */
    @Override
    public void onInspectItemClick(RiverInspect riverInspect, int position) {
        // 跳转到查看页面
        Intent intent = new Intent(mContext, InspectDetailActivity.class);
        intent.putExtra("local_river_inspect_id", riverInspect.id);
        startActivity(intent);
    }

    @Override
    public void OnInspectItemLongClick(RiverInspect riverInspect, int position) {
        showDeleteDialog(riverInspect, position);
    }


    /**
     * Built on first use and then reused. Each showDeleteDialog call replaces its button
     * listeners, so the confirm button acts on the record that was just long-pressed.
     */
    private NormalDialog mNormalDialog;

    private void showDeleteDialog(final RiverInspect riverInspect, final int position) {
        if (mNormalDialog == null) {
            mNormalDialog = new NormalDialog(mContext);
        }
        mNormalDialog.isTitleShow(false).content("确定要删除该条巡查记录吗？")
                .btnNum(2).btnText("确定", "取消").setOnBtnClickL(new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mNormalDialog.cancel();
                deleteRiverInspect(riverInspect, position);
            }
        }, new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                mNormalDialog.cancel();
            }
        });
        mNormalDialog.show();
    }

    /**
     * The helper call for the record's id runs on an IO thread, then DeleteServerInspectService is
     * started, and the list is reloaded on the main thread.
     */
    private void deleteRiverInspect(final RiverInspect riverInspect, final int position) {
        Flowable.just(riverInspect)
                .subscribeOn(Schedulers.io())
                .map(new Function<RiverInspect, Object>() {
                    @Override
                    public Object apply(RiverInspect riverInspect) throws Exception {
                        RiverInspectHelper.updateRiverInspect2Delete(riverInspect.id);
                        // Any exception from starting the service is printed and swallowed, so the
                        // helper's change is kept and the list is still reloaded.
                        try {
                            Intent intent = new Intent(mContext, DeleteServerInspectService.class);
                            mContext.startService(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // RxJava 2 does not allow null items, so a placeholder value is returned
                        // just to trigger the reload in onNext.
                        return "";
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        // Reloads the whole list from the database instead of removing the row at
                        // position, so the screen matches the stored state.
                        getInspectListData();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgEvent msgEvent) {
        // Ops other than "MSG_UPDATE_CACHE" are ignored.
        if (msgEvent.getOp().equals("MSG_UPDATE_CACHE")) {
            getInspectListData();
        }
    }

    @Override
    public void onDestroyView() {
        MsgEvent.unregister(this);
        // The dialog is closed so it does not stay on screen after the fragment's view is gone.
        if (mNormalDialog != null) {
            mNormalDialog.superDismiss();
        }
        super.onDestroyView();
    }
}
