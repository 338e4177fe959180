// Stand-in for the Light SDK's org.light.listener.TipsListener: the hints a template asks to show or hide.
package org.light.listener;

public interface TipsListener {
    void tipsNeedShow(String tips, String tipsIcon, int type, int bubbleDuration);

    void tipsNeedHide(String tips, String tipsIcon, int type);
}
