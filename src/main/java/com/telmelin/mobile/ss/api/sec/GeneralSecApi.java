/*
 * Adds to BaseSecApi the two WithLts PKCS#7 signing operations, attached and detached, that
 * concrete algorithm classes must supply.
 */
package com.telmelin.mobile.ss.api.sec;

import java.util.concurrent.Future;

public abstract class GeneralSecApi extends BaseSecApi {

    public abstract Future<byte[]> signByP7aWithLts(byte[] data, byte[] priKey, byte[] p7b, boolean hasOcsp);

    public abstract Future<byte[]> signByP7dWithLts(byte[] data, byte[] hash, byte[] priKey, byte[] p7b, byte[] ocsp, boolean hasTs);

}
