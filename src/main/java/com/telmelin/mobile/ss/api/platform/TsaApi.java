/*
 * Posts a time-stamp query to a TSA through the inherited httpClient and returns the reply bytes,
 * decoding them first when the server marks the body as Base64.
 */
package com.telmelin.mobile.ss.api.platform;

import com.telmelin.mobile.ss.network.HttpHeaderField;
import com.telmelin.mobile.ss.network.HttpResponse;
import com.telmelin.mobile.ss.util.CodecUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class TsaApi extends PlatformApi {

    public byte[] requestTsa(String tsa, byte[] request) throws IOException {
        Map<String, String> fields = new HashMap<>();
        fields.put(HttpHeaderField.CONTENT_TYPE.getField(), "application/timestamp-query");
        fields.put(HttpHeaderField.CONTENT_TRANSFER_ENCODING.getField(), "binary");
        HttpResponse resp = httpClient.doPostAndGetResp(tsa, request, fields);

        // equalsIgnoreCase returns false for a null header, so an absent Content-Encoding returns
        // the raw body unchanged.
        if ("base64".equalsIgnoreCase(
                resp.getHeaderField(HttpHeaderField.CONTENT_ENCODING.getField())
        )) {
            return CodecUtil.base64Decode(new String(resp.getBody()));
        } else {
            return resp.getBody();
        }
    }

}
