/*
 * Creates one shared Retrofit service whose endpoints each take the request address as an
 * argument. getInstance builds the instance lazily on its first call, and getApiService returns
 * the single ApiService made in the constructor. No converter factory is registered, so request
 * bodies are passed as raw RequestBody or multipart parts and responses come back as unparsed
 * ResponseBody.
 */
package com.telrolia.module_signin.api;

import com.telrolia.module_signin.common.JLoggerInterceptor;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

/**
 * 网络请求：Retrofit + OkHttp（JLoggerInterceptor 记录接口日志），每个接口都由调用方给出完整地址。
 */
public class ApiManager {

    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ApiManager sInstance;
    private final ApiService mApiService;

    private ApiManager() {
        // One client serves every endpoint, so the logging interceptor and these timeouts apply to
        // all calls alike.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new JLoggerInterceptor())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS)
                .build();
        // The RxJava2 adapter is what lets methods return Flowable; methods returning Call use
        // Retrofit's built-in handling.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiConst.base)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        mApiService = retrofit.create(ApiService.class);
    }

    public static ApiManager getInstance() {
        if (sInstance == null) {
            synchronized (ApiManager.class) {
                if (sInstance == null) {
                    sInstance = new ApiManager();
                }
            }
        }
        return sInstance;
    }

    public ApiService getApiService() {
        return mApiService;
    }

    public interface ApiService {
        @GET
        Call<ResponseBody> get(@Url String url);

        @GET
        Call<ResponseBody> getIp(@Url String url);

        @GET
        Call<ResponseBody> getServerTime(@Url String url);

        @GET
        Call<ResponseBody> getOtherServerInspectId(@Url String url);

        @GET
        Call<ResponseBody> getReachData(@Url String url);

        @GET
        Flowable<ResponseBody> getRiverMap(@Url String url);

        @GET
        Flowable<ResponseBody> getAreaAddr(@Url String url);

        @POST
        Call<ResponseBody> startInspect(@Url String url, @Body RequestBody body);

        @POST
        Call<ResponseBody> uploadPath(@Url String url, @Body RequestBody body);

        @POST
        Call<ResponseBody> uploadIssue(@Url String url, @Body RequestBody body);

        @POST
        Call<ResponseBody> finishInspect(@Url String url, @Body RequestBody body);

        @Multipart
        @POST
        Call<ResponseBody> uploadFile(@Url String url, @Part MultipartBody.Part file);

        @GET
        Call<ResponseBody> deleteInspect(@Url String url);
    }
}
