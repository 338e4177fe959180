/*
 * Holds process-wide video session state in a lazily created shared instance: a set of seen vids,
 * the current vid, a state value and a one-shot default state. The state starts at 0, STATE_NONE,
 * and is whatever setState last stored. consumeDefaultState hands out the default state once and
 * then puts it back to STATE_DEFAULT.
 */
package app.welmemex;

import java.util.HashSet;

/**
 * 控制KkVideo的session
 *
 */

public class WelmeMexSession {
    public static final int STATE_NONE = 0;
    public static final int STATE_DEFAULT = 1;
    public static final int STATE_ACTIVE= 2;

    // fields -------
    public HashSet<String> vidSet = null;
    public int defaultState = STATE_DEFAULT;
    public String currentVid = null;
    public int state;

    public WelmeMexSession(){
    }

    public static WelmeMexSession instance = null;
    public static WelmeMexSession getInstance() {
        if (null == instance) {
            instance = new WelmeMexSession();
        }
        return instance;
    }

    public void addVid(String vid) {
        // The set is created on the first addVid, and until then containsVid answers false.
        if (null == vidSet) {
            vidSet = new HashSet<>();
        }
        vidSet.add(vid);
    }

    public boolean containsVid(String vid) {
        return vidSet != null && vidSet.contains(vid);
    }

    public void setCurrentVid(String vid) {
        this.currentVid = vid;
    }

    public int getState() {
        return state;
    }

    public String getCurrentVid() {
        return currentVid;
    }

    public void setState(int newState) {
        state = newState;
    }

    // 获取当前状态, 同时重置
    public int consumeDefaultState() {
        // For example, with defaultState set to STATE_ACTIVE, the first call returns 2 and later
        // calls return 1 until it is set again.
        int savedState = defaultState;
        defaultState = STATE_DEFAULT;
        return savedState;
    }

}
