/*
 * Map from string keys to NewsSearchFragmentPresenter objects, reached through a lazily created
 * singleton. Callers store presenters with putPresenter, fetch them with getPresenter, and drop a
 * group with removePresenters, which resets each matched presenter before dropping it.
 */
package app.privatro.view;

import android.text.TextUtils;

import com.tencent.news.ui.search.tab.fragment.NewsSearchFragmentPresenter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SearchPresenterCache {

    public Map<String,NewsSearchFragmentPresenter> presenters = new HashMap<>();

    public static SearchPresenterCache instance;

    public NewsSearchFragmentPresenter getPresenter(String key){
        return presenters.get(key);
    }

    /**
     * Matches by substring, not by prefix: keyStart "ab" removes both "ab1" and "xab". Entries
     * with empty keys are dropped without reset. An empty keyStart changes nothing.
     */
    public void removePresenters(String keyStart){
        if(TextUtils.isEmpty(keyStart)){
            return;
        }
        // Removing through the iterator keeps the loop valid while the key set shrinks.
        Iterator<String> ite = presenters.keySet().iterator();
        while (ite.hasNext()){
            String key = ite.next();
            if(TextUtils.isEmpty(key)){
                ite.remove();
            }else if(key.contains(keyStart)){
                NewsSearchFragmentPresenter presenter = presenters.get(key);
                presenter.reset();
                ite.remove();
            }
        }
    }

    public void putPresenter(String key,NewsSearchFragmentPresenter presenter){
        presenters.put(key,presenter);
    }


    /**
     * Created on first call and kept in the static field, so every later caller shares the same
     * map.
     */
    public static SearchPresenterCache getInstance(){
        if(instance==null){
            instance = new SearchPresenterCache();
        }
        return instance;
    }

}
