/*
 * Downloads the raw bytes at a URL with a plain GET, letting IOException pass through.
 */
package com.telmelin.mobile.ss.api.platform;

import java.io.IOException;

public class CrlApi extends PlatformApi {

    public byte[] requestCrl(String url) throws IOException {
        return httpClient.doGet(url);
    }

}
