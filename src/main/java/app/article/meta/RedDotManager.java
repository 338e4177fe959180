/*
 * Keeps a tree of red dot badge nodes, stored in a fixed array indexed by slot number, and mirrors
 * each node's visible flag, count and dot-only flag onto an optional bound view. A count set on a
 * node goes through updateNode, which clears and re-derives the node and its ancestors with
 * refreshState and then pushes the new absolute count upward with propagateCount, so each parent
 * shows the sum of its children's positive counts. Every view change is posted to the UI thread
 * through the node's own refreshTask. Slots 0 to 8 are saved in a prefs file per signed-in
 * account; higher slots are saved in one shared file guarded by a format number. The tree exists
 * only after loadGlobalState runs, which getInstance does, so every node is null until then.
 */
package app.article.meta;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.model.pojo.NewsVersion;
import com.tencent.news.model.pojo.UserInfo;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.system.Application;

import app.comment.manager.CommentManager;
import app.guest.callback.StateCallback;
import app.log.upload.UploadLog;
import app.manager.RedDotDataFetcher;
import app.prefs.AppPreferences;
import app.rx.StickyEventBus;
import app.rx.event.AccountEvent;
import g.p.e0.d2.login.AbsLoginSubscriber;
import app.user.session.LoginDispatcher;
import app.user.session.UserInfoManager;
import rx.functions.Action1;

import java.util.ArrayList;

/**
 * Listens to comment events only to count failed comment loads on SLOT_3. Account and login events
 * reach it through subscriptions made in the constructor.
 */
public class RedDotManager implements CommentManager.CommentListener {
    public static final String GLOBAL_DATA_SUFFIX = "global_data";
    public static final String VERSION_DATA_KEY = "version_data";
    public static final String REDDOT_VERSION_KEY = "reddot_version_data";
    public static final int CURRENT_VERSION = 2;

    public static RedDotManager INSTANCE;

    public static final String LOG_TAG = "RedDotUtil";
    public static int RESERVED_INT_1;
    public static int RESERVED_INT_2;
    public static int RESERVED_INT_3;
    public static int RESERVED_INT_4;
    public static int RESERVED_INT_5;
    public static int RESERVED_INT_6;
    public static int RESERVED_INT_7;
    public static int RESERVED_INT_8;
    public static int RESERVED_INT_9;
    public static int RESERVED_INT_10;
    public static int RESERVED_INT_11;
    public static int RESERVED_INT_12;
    public static int RESERVED_INT_13;
    // Counts the red dot fetcher writes and the pages clear after showing them.
    public static int redDotCount;
    public static int slot25Count;
    public static int slot26Count;
    public static int weiboExtraCount;
    public static int myMsgNotifyCount;
    public static int hobbyMessageCount;
    public static int hobbyShopTipState;
    public static int hobbySquareRedDotCount;
    public static int hobbyShopRedDotCount;
    public static int youleyuanRedDotCount;
    public static int mtreeRedDotCount;
    public static final int SLOT_6 = 6;
    public static final int SLOT_3 = 3;

    public static final int SLOT_4 = 4;
    public static final int SLOT_5 = 5;
    public static final int SLOT_2 = 2;
    public static final int SLOT_7 = 7;

    public static final int SLOT_8 = 8;

    public static final int SLOT_8_ALIAS = 8;

    public static final int SLOT_10 = 10;
    public static final int SLOT_9 = 9;//版本更新
    public static final int SLOT_11 = 11;
    @Deprecated
    public static final int SLOT_12 = 12;
    public static final int SLOT_13 = 13;

    public static final int SLOT_14 = 14; //主节点
    public static final int SLOT_15 = 15;
    public static final int SLOT_16 = 16;
    public static final int SLOT_17 = 17;
    public static final int SLOT_19 = 19;

    public static final int SLOT_20 = 20;

    public static final int SLOT_21 = 21;
    public static final int SLOT_22 = 22;
    public static final int SLOT_23 = 23;
    public static final int SLOT_29 = 29;

    public static final int SLOT_24 = 24;
    public static final int SLOT_25 = 25;
    public static final int SLOT_26 = 26;

    public static final int SLOT_28 = 28;
    public static final int SLOT_27 = 27;

    public static final int SLOT_30 = 30;

    public static final int SLOT_31 = 31;
    public static final int SLOT_32 = 32;
    public static final int SLOT_33 = 33;
    public static final int SLOT_34 = 34;
    public static final int SLOT_35 = 35;
    /**
     * Not a visibility switch: setCount passes it to updateNode as the redDotOnly flag, so while
     * it is true every count set there is marked dot-only, and a bound TextView then stays
     * invisible instead of showing the number.
     */
    public boolean forceVisible = false;

    // 已记录的版本号,与NewsVersion比较判断是否有新版本
    public String versionString = "1";
    /**
     * Holds 41 slots, but only the indexes assigned in buildNodeTree get a node; 0, 1, 18 and 36
     * to 40 stay null, which is why most accessors check for null as well as the range.
     */
    public RedDotNode[] nodes = new RedDotNode[41];

    public RedDotManager() {
        //用户登录后加载用户状态
        loginObserver = new LoginObserver();
        // The observer is kept in a field so destroy can release it; each login success reloads
        // the per-account slots.
        LoginDispatcher.subscribeLoginEvent(loginObserver);
        StickyEventBus.getInstance().observe(AccountEvent.class)
                .subscribe(new Action1<AccountEvent>() {
                    @Override
                    public void call(AccountEvent accountEvent) {
                        // Event type 4 saves the per-account slots and then blanks them in memory,
                        // so they can be restored later from prefs; type 0 asks the fetcher for
                        // fresh red dot data.
                        if (accountEvent.eventType == 4) {
                            saveAndHideAll();
                        } else if (accountEvent.eventType == 0) {
                            RedDotDataFetcher.getInstance().fetchRedDotData();
                        }
                    }
                });
    }

    /**
     * A visible, unlocked node just repaints onto the new view; otherwise its state is re-derived
     * from its children, which also refreshes every ancestor.
     */
    public void bindView(int key, View view) {
        if (key < 0 || key >= nodes.length || view == null)
            return;
        nodes[key].view = view;
        if (nodes[key].visible && !nodes[key].locked)
            nodes[key].updateView();
        else
            nodes[key].refreshState();
    }

    private void buildNodeTree() {
        // Each node constructor adds the new node to its parent's children list, so a parent must
        // be created before its children. Roots are created with a null parent, and every node
        // starts hidden with count 0.
        nodes[RedDotManager.SLOT_17] = new RedDotNode(null, RedDotManager.SLOT_17, false);
        nodes[RedDotManager.SLOT_10] = new RedDotNode(null, RedDotManager.SLOT_10, false);
        nodes[RedDotManager.SLOT_11] = new RedDotNode(null, RedDotManager.SLOT_11, false);
        nodes[RedDotManager.SLOT_8] = new RedDotNode(null, RedDotManager.SLOT_8, false);
        nodes[RedDotManager.SLOT_7] = new RedDotNode(null, RedDotManager.SLOT_7, false);
        nodes[RedDotManager.SLOT_6] = new RedDotNode(nodes[RedDotManager.SLOT_7], RedDotManager.SLOT_6, false);
        nodes[RedDotManager.SLOT_9] = new RedDotNode(nodes[RedDotManager.SLOT_7], RedDotManager.SLOT_9, false);
        // SLOT_14 roots the largest subtree: SLOT_6 and SLOT_19 sit under it, SLOT_4, SLOT_5,
        // SLOT_3, SLOT_21, SLOT_22, SLOT_23 and SLOT_29 sit under SLOT_6, and SLOT_2 sits under
        // SLOT_5. A count on SLOT_2 therefore climbs through 5 and 6 to 14.
        nodes[RedDotManager.SLOT_14] = new RedDotNode(null, RedDotManager.SLOT_14, false); //主节点
        nodes[RedDotManager.SLOT_6] = new RedDotNode(nodes[RedDotManager.SLOT_14], RedDotManager.SLOT_6, false);
        nodes[RedDotManager.SLOT_4] = new RedDotNode(nodes[RedDotManager.SLOT_6], RedDotManager.SLOT_4, false);
        nodes[RedDotManager.SLOT_5] = new RedDotNode(nodes[RedDotManager.SLOT_6], RedDotManager.SLOT_5, false);
        nodes[RedDotManager.SLOT_2] = new RedDotNode(nodes[RedDotManager.SLOT_5], RedDotManager.SLOT_2, false);
        nodes[RedDotManager.SLOT_3] = new RedDotNode(nodes[RedDotManager.SLOT_6], RedDotManager.SLOT_3, false);

        nodes[RedDotManager.SLOT_12] = new RedDotNode(null, RedDotManager.SLOT_12, false);
        nodes[RedDotManager.SLOT_13] = new RedDotNode(null, RedDotManager.SLOT_13, false);
        nodes[RedDotManager.SLOT_15] = new RedDotNode(nodes[RedDotManager.SLOT_10], RedDotManager.SLOT_15, false);
        nodes[RedDotManager.SLOT_16] = new RedDotNode(nodes[RedDotManager.SLOT_10], RedDotManager.SLOT_16, false);
        nodes[RedDotManager.SLOT_19] = new RedDotNode(nodes[RedDotManager.SLOT_14], RedDotManager.SLOT_19, false);

        nodes[RedDotManager.SLOT_20] = new RedDotNode(null, RedDotManager.SLOT_20, false);

        nodes[RedDotManager.SLOT_21] = new RedDotNode(nodes[RedDotManager.SLOT_6], RedDotManager.SLOT_21, false);
        nodes[RedDotManager.SLOT_22] = new RedDotNode(nodes[RedDotManager.SLOT_6], RedDotManager.SLOT_22, false);
        nodes[RedDotManager.SLOT_23] = new RedDotNode(nodes[RedDotManager.SLOT_6], RedDotManager.SLOT_23, false);
        nodes[RedDotManager.SLOT_29] = new RedDotNode(nodes[RedDotManager.SLOT_6], RedDotManager.SLOT_29, false);

        nodes[RedDotManager.SLOT_24] = new RedDotNode(null, RedDotManager.SLOT_24, false);
        nodes[RedDotManager.SLOT_25] = new RedDotNode(nodes[RedDotManager.SLOT_24], RedDotManager.SLOT_25, false);
        nodes[RedDotManager.SLOT_26] = new RedDotNode(nodes[RedDotManager.SLOT_24], RedDotManager.SLOT_26, false);

        nodes[RedDotManager.SLOT_28] = new RedDotNode(null, RedDotManager.SLOT_28, false);
        nodes[RedDotManager.SLOT_27] = new RedDotNode(nodes[RedDotManager.SLOT_28], RedDotManager.SLOT_27, false);
        nodes[SLOT_30] = new RedDotNode(null, SLOT_30, false);

        nodes[SLOT_31] = new RedDotNode(null, SLOT_31, false);
        nodes[SLOT_32] = new RedDotNode(null, SLOT_32, false);
        nodes[SLOT_33] = new RedDotNode(null, SLOT_33, false);

        nodes[SLOT_34] = new RedDotNode(null, SLOT_34, false);
        nodes[SLOT_35] = new RedDotNode(null, SLOT_35, false);
    }

    /**
     * Reset the counts of default slots.
     */
    private void resetDefaultSlots() {
        // Each call goes through setCount, so the cleared counts also propagate to the parents of
        // these slots.
        zeroCount(SLOT_4);
        zeroCount(SLOT_5);
        zeroCount(SLOT_10);
        zeroCount(SLOT_9);
    }

    private void loadUserState() {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // Nothing is loaded without a usable main account, because the prefs file name is built
        // from that account's encoded id.
        if (userInfo.isMainAvailable()) {
            try {
                SharedPreferences sp = Application.getInstance()
                    .getSharedPreferences("sp_reddot_" + userInfo.getEncodeUinOrOpenid() + GLOBAL_DATA_SUFFIX, Context.MODE_PRIVATE);
                // Slots 0 to SLOT_8 inclusive are per-account; moving a node across this boundary
                // changes which file saves and restores it.
                for (int key = 0; key <= SLOT_8; key++) {
                    if (nodes[key] != null)
                        nodes[key].setState(sp.getBoolean("sp_array_index_show_" + key, false), sp.getInt("sp_array_index_text_" + key, 0), sp.getBoolean("sp_array_index_RedDotOnly_" + key, false));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    private void saveUserState() {
        UserInfo userInfo = UserInfoManager.getUserInfo();
        // The same file name and key prefixes as in loadUserState are needed, or saved state would
        // not be found on the next login.
        if (userInfo.isMainAvailable()) {
            SharedPreferences sp = Application.getInstance()
                .getSharedPreferences("sp_reddot_" + userInfo.getEncodeUinOrOpenid() + GLOBAL_DATA_SUFFIX, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            for (int key = 0; key <= SLOT_8; key++) {
                if (nodes[key] != null) {
                    editor.putBoolean("sp_array_index_show_" + key, nodes[key].visible);
                    editor.putInt("sp_array_index_text_" + key, nodes[key].count);
                    editor.putBoolean("sp_array_index_RedDotOnly_" + key, nodes[key].redDotOnly);
                }
            }
            // Writes are handed to AppPreferences rather than committed here.
            AppPreferences.applyEditor(editor);
        }
    }

    /**
     * Clear the view bound to specific node.
     *
     * @param key Node index.
     */
    public void clearView(int key) {
        if (key < 0 || key >= nodes.length || nodes[key] == null)
            return;

        nodes[key].view = null;
    }

    public void clearPrefs() {
        // Only the shared file is cleared; the per-account files named with an account id are left
        // alone.
        SharedPreferences sp = Application.getInstance()
            .getSharedPreferences("sp_reddot_" + GLOBAL_DATA_SUFFIX, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        AppPreferences.applyEditor(editor);
    }

    /**
     * Get count of specific view.
     *
     * @param key Node index.
     * @return The count.
     */
    public int getCount(int key) {
        if (key < 0 || key >= nodes.length || nodes[key] == null)
            return 0;
        return nodes[key].count;
    }

    /**
     * Hide main entrance.
     */
    public void hideMainDot() {
        // Only the range is checked because SLOT_14 is a constant; the null check covers calls
        // made before the tree is built.
        if (SLOT_14 >= nodes.length || nodes[SLOT_14] == null)
            return;
        nodes[SLOT_14].hide();
    }

    /**
     * Increase count of specific view.
     *
     * @param key Node index.
     */
    public void incrementCount(int key) {
        if (key < 0 || key >= nodes.length || nodes[key] == null)
            return;
        // Goes through setCount rather than editing the field, so ancestors and views update too.
        // Example: count 2 becomes setCount(key, 3), and every parent re-sums.
        setCount(key, nodes[key].count + 1);
    }

    public void loadGlobalState() {
        // Builds the nodes before reading anything; without this call every node stays null and
        // all setters return early.
        buildNodeTree();
        try {
            SharedPreferences sp = Application.getInstance().getSharedPreferences("sp_reddot_" + GLOBAL_DATA_SUFFIX, Context.MODE_PRIVATE);
            // Data saved under a different format number is ignored entirely; this return also
            // skips loadUserState and leaves versionString at its initial "1".
            if (sp.getInt(REDDOT_VERSION_KEY, -1) != CURRENT_VERSION)
                return;

            // Shared slots start at 9, right after the last per-account slot SLOT_8.
            for (int key = 9; key < nodes.length; key++) {
                if (nodes[key] != null)
                    nodes[key].setState(sp.getBoolean("sp_array_index_show_" + key, false),
                        sp.getInt("sp_array_index_text_" + key, 0),
                        sp.getBoolean("sp_array_index_RedDotOnly_" + key, false));
            }
            // Falls back to "0" when the file has the format number but no saved version string.
            versionString = sp.getString(VERSION_DATA_KEY, "0");
        } catch (Exception e) {
            e.printStackTrace();
        }
        loadUserState();
    }

    /**
     * Judge visibility of specific view.
     *
     * @param key Node index.
     * @return Whether the view is visible.
     */
    public boolean isShown(int key) {

        if (key < 0 || key >= nodes.length || nodes[key] == null)
            return false;
        return nodes[key].visible;
    }

    /**
     * Unbind view.
     *
     * @param key Unbind the view which is corresponding to a specific node.
     */
    public void unbindView(int key) {
        if (key < 0 || key >= nodes.length || nodes[key] == null)
            return;
        // A callback view is told the dot is hidden before it is detached, so it does not keep
        // showing stale state.
        if (nodes[key].view != null && nodes[key].view instanceof StateCallback) {
            ((StateCallback) nodes[key].view).onStateChanged(false, 0, false, nodes[key]);
        }
        nodes[key].view = null;
    }

    /**
     * Refresh specific item and above items.
     *
     * @param key Node index.
     */
    public void refreshSlot(int key) {
        if (key < 0 || key >= nodes.length) {
            return;
        }

        // refreshState never turns a node on: a leaf has no children, so it is hidden with count
        // 0, while a parent stays visible only if it was visible and has a visible child.
        // Ancestors are then re-derived up to the root.
        if (nodes[key] != null) {
            nodes[key].refreshState();
        }

        NewsVersion newsVersion = InfoConfigUtil.getNewsVersion();
        // Recording the current version here makes later updateNode calls on SLOT_9 with that same
        // version return early.
        if (key == SLOT_9 && newsVersion != null) {
            versionString = newsVersion.getVersion();
        }
    }

    public void refreshWithCount(int key) {
        // The count is read before refreshSlot zeroes it, then put back through setCount. Example:
        // count 4 is cleared, ancestors are re-derived, then setCount(key, 4) shows 4 again; a
        // saved count of 0 is not restored.
        int count = nodes[key].count;
        refreshSlot(key);

        if (count > 0) {
            setCount(key, count);
        }
    }

    /**
     * Set force visibility.
     */
    public void setForceVisible(boolean force) {
        forceVisible = force;
    }

    /**
     * Lock specific node; a locked node is hidden and its count cleared.
     *
     * @param key Item index.
     */
    public void setShown(int key, boolean visible) {
        if (key < 0 || key >= nodes.length || nodes[key] == null)
            return;
        // The flag is stored as locked, whatever its name. Locked nodes ignore propagateCount,
        // updateView and the recomputation in refreshState. Passing false only unlocks and does
        // not restore the cleared visible flag or count.
        nodes[key].locked = visible;
        if (visible) {
            nodes[key].visible = false;
            nodes[key].count = 0;
        }
    }

    /**
     * Get instance.
     *
     * @return self
     */
    public static synchronized RedDotManager getInstance() {
        // The class lock makes sure only one instance is built and loaded.
        if (INSTANCE == null) {
            INSTANCE = new RedDotManager();
            INSTANCE.loadGlobalState();
        }
        return INSTANCE;
    }

    public void saveAndHideAll() {
        // Per-account state is saved before the slots are blanked; otherwise the next login would
        // load the blanked values.
        saveUserState();
        for (int key = 0; key <= SLOT_8; key++) {
            if (nodes[key] != null) {
                nodes[key].setState(false, 0, false);
            }
        }

    }

    /**
     * Set count of specific node, and try to update UI.
     *
     * @param key Node index.
     */
    public void setCount(int key, int value) {
        // Every count change funnels through updateNode, which adds version checks, change checks
        // and login checks before propagating.
        updateNode(key, value, forceVisible);
    }

    /**
     * Save current global state.
     */
    public void saveGlobalState() {
        // Saves the per-account slots as well, so a single call persists everything.
        saveUserState();
        SharedPreferences sp = Application.getInstance()
            .getSharedPreferences("sp_reddot_" + GLOBAL_DATA_SUFFIX, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        for (int key = 9; key < nodes.length; key++) {
            if (nodes[key] != null) {
                editor.putBoolean("sp_array_index_show_" + key, nodes[key].visible);
                editor.putInt("sp_array_index_text_" + key, nodes[key].count);
                editor.putBoolean("sp_array_index_RedDotOnly_" + key, nodes[key].redDotOnly);
            }
        }
        editor.putString(VERSION_DATA_KEY, versionString);
        // The format number is written last so loadGlobalState accepts this data on the next
        // start.
        editor.putInt(REDDOT_VERSION_KEY, CURRENT_VERSION);
        AppPreferences.applyEditor(editor);
    }

    /**
     * Shows the dot of the given node and tells the home views about it.
     */
    public void showRedDot(int key) {
        if (key < 0 || key >= nodes.length || nodes[key] == null)
            return;
        // Shows a dot with count 0 on this node only, without touching its parents. The sticky
        // post lets observers that subscribe later still receive the latest event.
        nodes[key].showDot();
        StickyEventBus.getInstance().postSticky(new ShowRedDotEvent());
    }

    public void showMainDot() {
        if (SLOT_14 >= nodes.length || nodes[SLOT_14] == null)
            return;
        // Like showRedDot, but posts no event.
        nodes[SLOT_14].showDot();
    }

    @Override
    public boolean isSameArticle(String commentId) {
        // Returns true for every comment id.
        return true;
    }

    @Override
    public void onCommentChanged(Comment comment, boolean isChanged) {
    }

    @Override
    public void onCommentsLoaded(Comment[] comments, boolean isOK) {
        if (!isOK) {
            // Only failed loads count: each failure adds one to SLOT_3 through setCount, so SLOT_6
            // and SLOT_14 above it update as well.
            incrementCount(SLOT_3);
        }

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onReplyAdded(String content, String target, String comment) {
    }

    @Override
    public void onReplyChanged(String content, String target) {
    }

    @Override
    public void onReplyRemoved(String content, String target) {
    }

    /**
     * Refresh specific view.
     *
     * @param key Item index.
     * @param v   The view which wants to refresh.
     */
    public void refreshView(int key, View v) {
        // The passed view only gates the call; the node's own bound view is the one repainted. An
        // unlocked visible node is repainted directly, and any other node is re-derived from its
        // children.
        if (key < 0 || key >= nodes.length || v == null) {
            return;
        }
        if (nodes[key].visible)
            nodes[key].updateView();
        else
            nodes[key].refreshState();

    }

    /**
     * Set count of specific view to 0.
     *
     * @param key Node index.
     */
    public void zeroCount(int key) {
        // Like any setCount, this goes through updateNode, so the node is hidden and its ancestors
        // re-sum without it.
        setCount(key, 0);
    }

    public static void debugLog(String message) {
    }

    /**
     * Increase the count of specific view.
     *
     * @param key   Item index.
     * @param count Delta value.
     */
    public void addCount(int key, int count) {
        if (key < 0 || key >= nodes.length || nodes[key] == null)
            return;
        // Changes only this node's field: no view refresh and no propagation to ancestors until a
        // later refresh or setCount. Counts from here can also go negative if a negative delta is
        // passed.
        nodes[key].count += count;
    }

    /**
     * Clear the count of specific view.
     *
     * @param key Item index.
     */
    public void clearCount(int key) {
        if (key < 0 || key >= nodes.length || nodes[key] == null)
            return;
        // Like addCount, this updates neither the view nor the parents.
        nodes[key].count = 0;
    }

    /**
     * Class for managing the nodes of reddot tree.
     */
    public class RedDotNode {
        /**
         * For a leaf this is the count set on it; for a parent it is the sum of its visible
         * children (in refreshState) or of its children with positive counts (in propagateCount).
         */
        public int count;
        public ArrayList<RedDotNode> children;
        public int key;
        public boolean locked;
        public RedDotNode parent;
        public boolean visible;
        public boolean redDotOnly = false;
        public View view;
        /**
         * One Runnable per node, created once and posted on each change; it reads the node's
         * fields when it runs, so it shows the latest state rather than the state when it was
         * posted.
         */
        public final Runnable refreshTask = new Runnable() {
            @Override
            public void run() {
                if (view == null) {
                    return;
                }
                // A StateCallback view receives the raw state, including locked, and decides how
                // to draw it; none of the rules below apply to it.
                if (view instanceof StateCallback) {
                    if (visible) {
                        UploadLog.logInfoAlt(LOG_TAG, "key is" + key + " is shown");
                    } else {
                        UploadLog.logInfoAlt(LOG_TAG, "key is" + key + " is hide");
                    }
                    ((StateCallback) view).onStateChanged(visible, count, locked, RedDotNode.this);
                    return;
                }

                if (visible && !locked) {
                    UploadLog.logInfoAlt(LOG_TAG, "key is" + key + " is shown");
                    if (view instanceof TextView) {
                        // A TextView needs a positive count and a number-showing node: 42 shows
                        // "42", while 0 or a dot-only node leaves it invisible. Other views simply
                        // show or hide.
                        if (count > 0 && !redDotOnly) {
                            ((TextView) view).setText(formatCount(count));
                            applyVisibility(view, View.VISIBLE);
                        } else {
                            applyVisibility(view, View.INVISIBLE);
                        }
                    } else {
                        applyVisibility(view, View.VISIBLE);
                    }

                } else {
                    UploadLog.logInfoAlt(LOG_TAG, "key is" + key + " is hide");
                    // INVISIBLE keeps the view's layout space, so hiding a dot does not shift
                    // nearby views.
                    applyVisibility(view, View.INVISIBLE);
                }
            }
        };

        private void refreshState() {
            // The count is cleared before the lock check, so a locked node always ends with count
            // 0.
            count = 0;
            if (locked) {
                return;
            }
            boolean newVisible = false;
            // Recomputation only happens when the node is visible; a hidden parent stays hidden
            // even if its children are visible.
            if (children != null && visible) {
                for (RedDotNode child : children) {
                    if (child.visible) {
                        newVisible = true;
                        count += child.count;
                    }
                }
            }
            visible = newVisible;

            Application.getInstance().runOnUIThread(refreshTask);

            if (parent != null) {
                // Recursing to the root keeps every ancestor consistent, with one posted refresh
                // per level.
                parent.refreshState();
            }
        }


        public RedDotNode(RedDotNode parent, int key, boolean visibility) {
            this.parent = parent;
            this.key = key;
            visible = visibility;
            children = new ArrayList<>();
            if (parent != null) {
                // Joining the parent's list here is what makes propagateCount and refreshState
                // reach this node from above.
                parent.children.add(this);
            }
        }

        public void showDot() {
            // While the flag set by hide() is on, showDot does nothing, so once hideMainDot has
            // run, showMainDot and showRedDot stay ignored while that flag stays set.
            if (AppPreferences.isMeClicked()) {
                return;
            }
            count = 0;
            visible = true;
            if (view != null) {
                Application.getInstance().runOnUIThread(refreshTask);
            }
        }

        public void updateView() {
            if (locked)
                return;
            Application.getInstance().runOnUIThread(refreshTask);
        }

        private void applyVisibility(View v, int targetVisibility) {
            if (v != null) {
                v.setVisibility(targetVisibility);
                v.requestLayout();
            }
        }

        // absolute表示是否为绝对值
        private void propagateCount(int targetCount, boolean absolute) {
            // A locked node stops the upward walk, so ancestors above it keep their old counts.
            if (locked) {
                return;
            }
            if (!absolute) {
                count = 0;
                // Starts as dot-only and turns numbered as soon as one child with a positive count
                // is numbered. Example: children with 2 (dot-only) and 5 (numbered) give count 7,
                // numbered; children all at 0 give count 0, dot-only.
                redDotOnly = true;
                for (RedDotNode child : children) {
                    if (child == null)
                        continue;
                    if (child.count <= 0)
                        continue;
                    count += child.count;
                    if (!child.redDotOnly)
                        redDotOnly = false;
                }
            } else {
                // Only the node where updateNode starts uses the absolute value; each ancestor
                // gets false and sums its children instead.
                count = targetCount;
            }

            // Ancestors become visible even when their summed count is 0.
            visible = true;
            if (view != null) {
                Application.getInstance().runOnUIThread(refreshTask);
            }

            if (parent != null) {
                parent.propagateCount(targetCount, false);
            }
        }

        private String formatCount(int count) {
            // Counts above 99 show a fixed three-character mark instead: 150 shows the mark, 99
            // shows "99".
            if (count > 99)
                return "•••";
            return count + "";
        }

        public void hide() {
            count = 0;
            visible = false;
            // Posted even without a view; refreshTask returns early when view is null.
            Application.getInstance().runOnUIThread(refreshTask);

            // Sets the flag that makes later showDot calls return early.
            AppPreferences.setMeClicked(true);
        }

        private void setState(boolean visible, int count, boolean redDotOnly) {
            this.count = count;
            this.visible = visible;
            this.redDotOnly = redDotOnly;
            // Goes through updateView, so a locked node's view is not repainted here.
            updateView();
        }
    }

    /**
     * Update status of specific node and propagate to parent nodes.
     *
     * @param key Node index.
     * @param newCount New total count of this node.
     */
    public void updateNode(int key, int newCount, boolean redDotOnly) {
        if (key < 0 || key >= nodes.length) {
            return;
        }
        // 如果版本号没变化，说明没有新版本，不做任何处理
        if (key == SLOT_9) {
            NewsVersion up = InfoConfigUtil.getNewsVersion();
            if (up != null && up.getVersion().equalsIgnoreCase(versionString))
                return;
        }

        // SLOT_2 and SLOT_4 return early when neither the count nor the flag changed, so a
        // repeated identical update posts no view refreshes; other slots are always reprocessed.
        if (key == SLOT_2) {
            if (nodes[key].count == newCount && nodes[key].redDotOnly == redDotOnly) {
                return;
            }
            nodes[key].redDotOnly = redDotOnly;
        }

        if (key == SLOT_4) {
            if (nodes[key].count == newCount && nodes[key].redDotOnly == redDotOnly) {
                return;
            }
            nodes[key].redDotOnly = redDotOnly;
        }

        if (nodes[key] != null) {
            // Per-account slots are ignored without a usable main account, matching how they are
            // saved per account.
            if (key <= SLOT_8 && !UserInfoManager.getUserInfo().isMainAvailable()) {
                return;
            }
            nodes[key].redDotOnly = redDotOnly;
            // refreshState first clears this node and re-derives its ancestors, then
            // propagateCount sets the new count and re-sums upward. Example: setCount(SLOT_2, 3)
            // gives 2 the count 3, then 5 sums its children to 3, 6 sums its children, and 14 sums
            // 6 and 19.
            nodes[key].refreshState();
            nodes[key].propagateCount(newCount, true);
        }
    }

    public class LoginObserver extends AbsLoginSubscriber {
        @Override
        public boolean isUnsubscribeAtOnce() {
            // Returning false keeps the observer for more than the first event, so every login
            // success reloads the per-account slots.
            return false;
        }

        @Override
        public void onLoginSuccess(String accountType) {
            // Reads the prefs file of the account now signed in, replacing slots 0 to 8 in memory.
            loadUserState();
        }
    }

    public RedDotManager.LoginObserver loginObserver;

    public void destroy() {
        // Only drops view references; node state stays in memory and is not saved here.
        for (int j = 0; j < nodes.length; j++) {
            clearView(j);
        }
        if (loginObserver != null) {
            loginObserver.destroy();
        }
    }
}
