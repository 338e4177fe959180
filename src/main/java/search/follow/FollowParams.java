/*
 * Plain holder that pairs a PropertiesSafeWrapper with a saved flag. The no-argument constructor
 * leaves wrapper null and saved false.
 */
package search.follow;

import com.tencent.news.system.PropertiesSafeWrapper;

public final class FollowParams {
    public PropertiesSafeWrapper wrapper;
    public boolean saved = false;

    public FollowParams(PropertiesSafeWrapper wrapper, boolean saved) {
        this.wrapper = wrapper;
        this.saved = saved;
    }

    public FollowParams() {
        super();
    }
}
