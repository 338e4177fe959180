// Stand-in for the Beacon analytics SDK: Qimei, the device ids Beacon hands out.
package com.tencent.beacon.qimei;

public class Qimei {

    private final String qimeiOld;
    private final String qimeiNew;

    public Qimei(String qimeiOld, String qimeiNew) {
        this.qimeiOld = qimeiOld;
        this.qimeiNew = qimeiNew;
    }

    public String getQimeiOld() {
        return qimeiOld;
    }

    public String getQimeiNew() {
        return qimeiNew;
    }

    @Override
    public String toString() {
        return "Qimei{old=" + qimeiOld + ", new=" + qimeiNew + "}";
    }
}
