package search.tab.event;

import p.q.a;

/**
 * Payload posted on the sticky event bus by SearchTabUtils.postEvent.
 */
public class SearchTabEvent {

    public String secType;
    public String tabId;
    public a data;

    public SearchTabEvent(String sectype,String tabId,a data) {
        this.secType = sectype;
        this.tabId = tabId;
        this.data = data;
    }

}
