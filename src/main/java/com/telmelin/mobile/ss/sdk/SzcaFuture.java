/*
 * Wraps a java.util.concurrent Future so SDK callers deal with one checked exception type. cancel,
 * isCancelled and isDone forward unchanged, while both get variants block and turn each failure
 * into an SzcaSdkException with a numeric code; a task's own SzcaSdkException is rethrown as is.
 */
package com.telmelin.mobile.ss.sdk;

import com.telmelin.mobile.ss.model.SzcaSdkException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class SzcaFuture<T> {

    private Future<T> future;

    public SzcaFuture(Future<T> future) {
        this.future = future;
    }

    /**
     * 尝试取消任务提交，如果任务已经完成、或者已经被取消、或者因为其他原因而不能被取消，则取消失败。
     *
     * 如果成功，而此时任务还没有开始执行，则该任务不会被执行。
     * 如果任务已经开始执行，则 mayInterruptIfRunning 参数发挥作用，true则该任务将被立即中断，false则允许正在执行的任务执行完毕。
     */ 
    public boolean cancel(boolean mayInterruptIfRunning) {
        return future.cancel(mayInterruptIfRunning);
    }

    /**
     * 如果该任务在完成之前被取消，则返回 true
     */
    public boolean isCancelled() {
        return future.isCancelled();
    }

    /**
     * 返回任务是否完成，包括以下几种情形：正常完成、失败完成、被取消导致完成
     */
    public boolean isDone() {
        return future.isDone();
    }

    /**
     * 获取任务执行结果
     *
     * @return 任务执行结果
     * @throws SzcaSdkException 任务执行异常，需捕获处理。
     */
    public T get() throws SzcaSdkException{
        // Codes map as follows: 10001 for an interrupted wait, the task's own SzcaSdkException or
        // else 10003 for task failures, and 10000 for anything else, such as the
        // CancellationException that get throws on a cancelled future.
        try {
            return future.get();
        } catch (InterruptedException e){
            throw new SzcaSdkException(10001, "执行线程被中断");
        } catch (ExecutionException e) {
            throw extractSzcaSecException(e);
        } catch (Exception e) {
            throw new SzcaSdkException(10000, "未知错误");
        }
    }

    /**
     * 带超时性质的获取任务执行结果
     *
     * @param timeoutSeconds 执行等待超时时间，单位是秒
     * @return 任务执行结果
     * @throws SzcaSdkException 任务执行异常或者任务执行超时，需捕获处理。
     */
    public T get(long timeoutSeconds) throws SzcaSdkException{
        try {
            return future.get(timeoutSeconds, TimeUnit.SECONDS);
        } catch (InterruptedException e){
            throw new SzcaSdkException(10001, "执行线程被中断");
        } catch (ExecutionException e) {
            throw extractSzcaSecException(e);
        } catch (TimeoutException e) {
            throw new SzcaSdkException(10002, "任务执行超时");
        } catch (Exception e) {
            throw new SzcaSdkException(10000, "未知错误");
        }
    }

    /**
     * A SzcaSdkException thrown inside the task reaches get wrapped as the cause, so returning the
     * cause keeps its code and message; any other cause becomes code 10003 with the wrapper's
     * message appended.
     */
    private SzcaSdkException extractSzcaSecException(ExecutionException e) {
        if (e.getCause() instanceof SzcaSdkException) {
            return (SzcaSdkException) e.getCause();
        }
        return new SzcaSdkException(10003,
                "任务执行出错，" + e.getMessage());
    }
}
