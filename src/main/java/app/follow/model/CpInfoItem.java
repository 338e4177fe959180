/*
 * Holds a CpInfo together with an int position in two public, mutable fields.
 */
package app.follow.model;

import com.tencent.news.ui.cp.model.CpInfo;

public class CpInfoItem {
    public CpInfo info;
    public int position;

    public CpInfoItem(CpInfo info, int position) {
        this.info = info;
        this.position = position;
    }
}
