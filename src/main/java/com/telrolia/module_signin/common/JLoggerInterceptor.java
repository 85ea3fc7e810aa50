/*
 * Logs selected HTTP exchanges through ApiLogHelper as an OkHttp interceptor. intercept strips
 * Accept-Encoding from requests that will be logged, and from one fixed URL, then forwards the
 * request and passes the response to dealResult. A request is logged when its scheme and authority
 * begin the URL configured under signin_url_get_inspect_id. For those, the response text (or a
 * placeholder) and status code go into a JSON object, and the request body is turned into text the
 * same way. Both are submitted with the org id and user name from Config. Reading the body
 * consumes it, so the response handed back carries a new body built from the same bytes.
 */
package com.telrolia.module_signin.common;

import android.net.Uri;

import com.telrolia.module_signin.leancloud.helper.ApiLogHelper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;

import org.json.JSONObject;

public class JLoggerInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        // Removing a caller-set Accept-Encoding leaves the choice to OkHttp's own bridge, when
        // that runs after this interceptor; the bridge then adds gzip itself and also unzips the
        // reply, so dealResult reads plain bytes. The fixed URL only loses the header; it is
        // logged only if isNeedUpload also matches it.
        if (isNeedUpload(request) || request.url().toString().equals("http://ip.taobao.com/service/getIpInfo2.php?ip=myip")) {
            request = request.newBuilder().removeHeader("Accept-Encoding").build();
        }

        Response response = chain.proceed(request);
        Response finalResponse = dealResult(response, request);

        return finalResponse;
    }

    /**
     * Any other request's response is returned untouched. For a logged request, the returned
     * response carries a body rebuilt from the bytes that were read.
     */
    private Response dealResult(Response response, Request request) {
        if (isNeedUpload(request)) {
            JSONObject logJson = new JSONObject();

            Response cloneResp = response.newBuilder().build();
            ResponseBody body = cloneResp.body();
            if (body != null) {
                String bodyString;
                try {
                    MediaType mediaType = body.contentType();
                    // The whole body is read into memory before the type check, so non-text
                    // responses are also buffered and rebuilt from the bytes read.
                    byte[] bodyBytes = body.bytes();
                    // UTF-8 is used when there is no Content-Type or it has no charset parameter;
                    // for text/html; charset=GBK the bytes are decoded as GBK.
                    Charset charset = mediaType != null ? mediaType.charset(Charset.forName("UTF-8")) : Charset.forName("UTF-8");
                    bodyString = new String(bodyBytes, charset);

                    // With no Content-Type the JSON object stays empty, holding neither resp nor
                    // code, but the body below is still rebuilt.
                    if (mediaType != null) {
                        if (isText(mediaType)) {
                            logJson.put("resp", bodyString);
                            logJson.put("code", cloneResp.code());
                        } else {
                            logJson.put("resp", "maybe [file part]");
                            logJson.put("code", cloneResp.code());
                        }
                    }

                    ResponseBody responseBody = ResponseBody.create(body.contentType(), bodyBytes);
                    response = response.newBuilder().body(responseBody).build();
                } catch (Exception e) {
                    // A failure while reading or filling the JSON is only printed, and the log is
                    // still submitted with whatever logJson holds by then.
                    e.printStackTrace();
                }
            }

            String reqBody = "";
            RequestBody rqstBody = request.body();
            if (rqstBody != null) {
                MediaType mediaType = rqstBody.contentType();
                // A request body with no Content-Type is logged as an empty string; text types are
                // copied out in full, and other types get a placeholder.
                if (mediaType != null) {
                    if (isText(mediaType)) {
                        reqBody = bodyToString(request);
                    } else {
                        reqBody = "maybe [file part]";
                    }
                }
            }

            ApiLogHelper.submitApiLog(Config.sOrgId, request.method(), reqBody,
                    request.header("User-Agent"), logJson, Config.sUserName, request.url().toString());
        }

        return response;
    }


    /**
     * 是否需要上报
     */
    private boolean isNeedUpload(Request request) {
        Uri source = Uri.parse(request.url().toString());
        String urlStr = source.getScheme() + "://" + source.getAuthority();
        if (Config.mSystemConfig.optString(JsonKey.JSON_signin_url_get_inspect_id).startsWith(urlStr)) {
            return true;
        }

        return false;
    }

    /**
     * 判断流是否可解析为文本
     */
    private boolean isText(MediaType mediaType) {
        if (mediaType.type() != null && mediaType.type().equals("text")) {
            return true;

        }
        if (mediaType.subtype() != null) {
            if (mediaType.subtype().equals("json") ||
                    mediaType.subtype().equals("xml") ||
                    mediaType.subtype().equals("html") ||
                    mediaType.subtype().equals("webviewhtml")
            )
                return true;
        }
        return false;
    }


    private String bodyToString(final Request request) {
        try {
            final Request copy = request.newBuilder().build();
            final Buffer buffer = new Buffer();
            copy.body().writeTo(buffer);
            // Decoded as UTF-8 whatever charset the request declares; it is only called when the
            // request has a body.
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "something error when show requestBody.";
        }


    }
}
