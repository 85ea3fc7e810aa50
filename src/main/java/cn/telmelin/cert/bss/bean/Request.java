/*
 * Gives subclasses a toString() that is their Gson JSON form, built from the runtime class's
 * fields.
 */
package cn.telmelin.cert.bss.bean;

import com.google.gson.Gson;

public abstract class Request {

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
