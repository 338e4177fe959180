/*
 * Callback that receives a selection flag together with the CpInfo it concerns.
 */
package search.result.ui;

import com.tencent.news.ui.cp.model.CpInfo;

public interface CpSelectListener {
    void onCpSelected(boolean isCpSelected, CpInfo cpInfo);
}
