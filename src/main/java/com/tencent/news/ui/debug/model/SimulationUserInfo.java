/*
 * Serializable simulated-user record. Two records are equal when their id strings match.
 * splitDevid fills imei and imsi by splitting devid on "_", and logs each outcome through
 * SimulationUserController.
 */
package com.tencent.news.ui.debug.model;

import android.text.TextUtils;

import app.settings.simulation.SimulationUserController;

import java.io.Serializable;

public class SimulationUserInfo implements Serializable {
    public static final long serialVersionUID = -8130354574282531620L;

    public String id;

    public String user;

    public String qq;

    public String openid;

    public String devid;

    // devid的imsi后缀
    public String imsi;

    // devid的imei前缀
    public String imei;

    public String update_at;

    /**
     * Not part of equals or toString.
     */
    public boolean isSelected;


    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SimulationUserInfo)) {
            return false;
        }
        // Only id is compared, so two null ids count as equal.
        return android.text.TextUtils.equals(id, ((SimulationUserInfo) obj).id);
    }

    @Override
    public String toString() {
        // Omits update_at and isSelected. Null fields print as "null".
        StringBuilder sb = new StringBuilder();
        sb.append("id = ").append(id).append("\n");
        sb.append("user =").append(user).append("\n");
        sb.append("qq = ").append(qq).append("\n");
        sb.append("openid = ").append(openid).append("\n");
        sb.append("devid =").append(devid).append("\n");
        sb.append("imsi = ").append(imsi).append("\n");
        sb.append("imei = ").append(imei).append("\n");
        return sb.toString();
    }

    public void splitDevid() {
        // Null or empty devid only logs, leaving imei and imsi untouched.
        if (TextUtils.isEmpty(devid)) {
            SimulationUserController.log("devid is empty");
            return;
        }

        // String.split drops trailing empty strings. For example, "123_" gives ["123"], a
        // one-element array, which takes the endsWith branch and sets imei "123" and imsi "".
        String[] array = devid.split("_");
        if (array.length == 1) {
            if (devid.startsWith("_")) {
                // imei为空，imsi不为空
                imei = "";
                imsi = array[0];
                SimulationUserController.log("devid split success: imei = %s, imsi = %s", imei, imsi);
            } else if (devid.endsWith("_")) {
                // imsi为空，imei不为空
                imei = array[0];
                imsi = "";
                SimulationUserController.log("devid split success: imei = %s, imsi = %s", imei, imsi);
            } else {
                SimulationUserController.log("devid is illegal");
            }
        } else if (array.length == 2) {
            imei = array[0];
            imsi = array[1];
            SimulationUserController.log("devid split success: imei = %s, imsi = %s", imei, imsi);
        } else {
            SimulationUserController.log("devid is illegal");
        }
    }
}
