/*
 * JobService that keeps LocationService alive during an inspection. LocationService starts it with
 * startService, and onStartCommand schedules the first job. Each job checks on an io thread
 * whether LocationService is running. If it is not, and today's inspection is unfinished, not
 * paused and has isLocale set, the job starts it again. Both the success and the error callbacks
 * schedule the next job before calling jobFinished, so the check repeats roughly every 5 to 10
 * seconds.
 */
package com.telrolia.module_signin.service;

import android.annotation.TargetApi;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.app.job.JobService;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.telrolia.module_signin.db.helper.RiverInspectHelper;
import com.telrolia.module_signin.db.model.RiverInspect;
import com.telrolia.module_signin.util.AndroidUtil;
import com.telrolia.module_signin.util.SPUtils;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class MyJobService extends JobService {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onCreate();
        startJobSheduler();
        // START_STICKY asks the system to recreate this service if it is killed.
        return JobService.START_STICKY;
    }


    /**
     * 每隔一段时间启动定位服务
     */
    public void startJobSheduler() {
        try {
            //创建JobScheduler
            JobInfo.Builder builder = new JobInfo.Builder(10086,
                    new ComponentName(getPackageName(), MyJobService.class.getName()));//指定哪个JobService执行操作
            builder.setPersisted(true);//设置设备重启时，执行该任务
            // With the minimum latency and the override deadline together, the job runs between 5
            // and 10 seconds after it is scheduled.
            builder.setMinimumLatency(5000);//执行的最小延迟时间
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_NONE);//执行的条件，网络条件，此处不要求网络
            builder.setOverrideDeadline(10000);
            JobScheduler scheduler = (JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE);
            // schedule returns JobScheduler.RESULT_SUCCESS or RESULT_FAILURE.
            int result = scheduler.schedule(builder.build());
            Log.e("TAG","=========result："+result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returning true tells the system the work continues asynchronously. Because of that,
     * jobFinished must be called, and both subscriber callbacks do so.
     */
    @Override
    public boolean onStartJob(final JobParameters params) {
        //开启LocationService
        Flowable.just(params)
                .subscribeOn(Schedulers.io())
                .map(new Function<JobParameters, JobParameters>() {
                    @Override
                    public JobParameters apply(JobParameters jobParameters) throws Exception {
                        //判断今日巡查是否开始，开启定位服务
                        String userId = "" + SPUtils.get(MyJobService.this, "userid", "");
                        RiverInspect riverInspect = RiverInspectHelper.getTodayNoFinishedRiverInspect("cp2017009", "" + SPUtils.get(MyJobService.this, "orgid", ""), userId);
                        // The running check goes through AndroidUtil using LocationService's
                        // simple class name.
                        if (!AndroidUtil.isServiceExisted(MyJobService.this, LocationService.class.getSimpleName())) {
                            // A paused inspection does not restart location even though it is
                            // unfinished.
                            if (riverInspect != null && riverInspect.id != 0 && riverInspect.isLocale && !riverInspect.isPause) {
                                Intent locationServiceIntent = new Intent(MyJobService.this, LocationService.class);
                                startService(locationServiceIntent);
                            }
                        }
                        return jobParameters;
                    }
                })
                .subscribe(new Consumer<JobParameters>() {
                    @Override
                    public void accept(JobParameters jobParameters) throws Exception {
                        startJobSheduler();
                        // needsReschedule is false because the next run was already scheduled
                        // explicitly on the line above.
                        jobFinished(jobParameters, false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        startJobSheduler();
                        jobFinished(params, false);
                    }
                });
        return true;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        // Returning false means a job stopped early is not retried by the system.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e("TAG", "==============JobonDestroy");
    }
}
