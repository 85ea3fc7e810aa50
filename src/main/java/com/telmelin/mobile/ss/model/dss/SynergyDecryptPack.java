/*
 * Plain mutable holder for four strings: synergyT1, synergyT2, synergyKa1 and synergyKa2. Unlike
 * the response classes beside it, it extends no DssResp base. Each field stays null until its
 * setter runs.
 */
package com.telmelin.mobile.ss.model.dss;

public class SynergyDecryptPack {

    private String synergyT1;
    private String synergyT2;
    private String synergyKa1;
    private String synergyKa2;

    public String getSynergyT1() {
        return synergyT1;
    }

    public void setSynergyT1(String synergyT1) {
        this.synergyT1 = synergyT1;
    }

    public String getSynergyT2() {
        return synergyT2;
    }

    public void setSynergyT2(String synergyT2) {
        this.synergyT2 = synergyT2;
    }

    public String getSynergyKa1() {
        return synergyKa1;
    }

    public void setSynergyKa1(String synergyKa1) {
        this.synergyKa1 = synergyKa1;
    }

    public String getSynergyKa2() {
        return synergyKa2;
    }

    public void setSynergyKa2(String synergyKa2) {
        this.synergyKa2 = synergyKa2;
    }
}
