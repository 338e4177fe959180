/*
 * Posts search tab events through StickyEventBus and finds a tab's position by its secondary type.
 */
package search.tab.event;

import android.text.TextUtils;

import com.tencent.news.ui.search.tab.model.SearchTabInfo;

import app.rx.StickyEventBus;

import java.util.List;

import rx.functions.Action0;

public class SearchTabUtils {

    public static void postEvent(String sectype,String tabId,Action0 data){
        StickyEventBus.getInstance().post(new SearchTabEvent(sectype,tabId,data));
    }

    /**
     * Returns the first index whose non-empty secType equals the argument, or -1. Null entries
     * never match, so a null or empty argument always gives -1. Example: types [null, "a", "b"]
     * with "b" gives 2.
     */
    public static int indexOfSecType(List<SearchTabInfo> list,String secType){
        for (int i = 0; i<list.size(); i++){
            SearchTabInfo info= list.get(i);
            if (info!=null && !TextUtils.isEmpty(info.secType) && info.secType.equals(secType)){
                return i;
            }
        }
        return -1;
    }

}
