/*
 * Carries a secondary type, a tab id and an Action0 callback that SearchTabUtils posts.
 */
package search.tab.event;

import rx.functions.Action0;

public class SearchTabEvent {

    public String secType;
    public String tabId;
    public Action0 data;

    public SearchTabEvent(String sectype,String tabId,Action0 data) {
        this.secType = sectype;
        this.tabId = tabId;
        this.data = data;
    }

}
