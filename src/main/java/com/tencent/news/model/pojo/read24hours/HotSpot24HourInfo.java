/*
 * A plain Serializable holder with public fields and no methods. canShare, height and width start
 * at 0, and timestamp is kept as a String.
 */
package com.tencent.news.model.pojo.read24hours;

import java.io.Serializable;

public class HotSpot24HourInfo implements Serializable {
    public static final long serialVersionUID = -969145103558893017L;
    public int canShare = 0;
    public int height = 0;
    public String imgurl;
    public String imgurlNight;
    public int showForward;
    public String timestamp;
    public String title;
    public int width = 0;
    public String wording;
}
