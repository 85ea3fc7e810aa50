/*
 * Result of a BSS call, held as a numeric code plus a description.
 */
package cn.telmelin.cert.bss.bean;

/**
 * BSS应答
 */
public class Response {

    private int resultCode;
    private String resultDesc;

    public int getResultCode() {
        return resultCode;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }

    public void setResultDesc(String resultDesc) {
        this.resultDesc = resultDesc;
    }

    /**
     * Success means exactly code 0, so any other value, negative ones included, is a failure; an
     * unset code is 0.
     */
    public boolean isSucessful() {
        return resultCode == 0;
    }
}
