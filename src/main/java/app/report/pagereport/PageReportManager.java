/*
 * Singleton that tracks page flows by page key under one lock. onJump starts a flow with a jump
 * node and parks it in pairs under the source name; bindFlow later moves the first parked flow for
 * that name into flows under the new page's key, adding a create step, or starts a fresh
 * create-only flow if nothing was parked. The lifecycle methods, recordNetResult and reportFlow
 * then act on the bound flow and do nothing for unknown keys.
 */
package app.report.pagereport;

import android.util.Pair;

import com.tencent.news.module.pagereport.PageReportNode;

import app.netutil.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

/**
 * 页面上报管理类
 */
public class PageReportManager {
    public static final String TAG = "PageReportManager";
    public HashMap<String, PageReportFlow> flows = new HashMap<>();
    /**
     * Parked flows are matched by source name in insertion order, so with two jumps from one page
     * the earlier one binds first.
     */
    public ArrayList<Pair<String,PageReportFlow>> pairs = new ArrayList<>();//跳转时先创建的流程，等待页面创建后绑定



    public static  class ManagerHolder{
        public static PageReportManager INSTANCE = new PageReportManager();
    }

    public static PageReportManager getInstance() {
        return ManagerHolder.INSTANCE;
    }


    /**
     * Returns null when no flow is bound to key.
     */
    private synchronized PageReportFlow getFlow(String key) {
        if (flows.containsKey(key)) {
            return flows.get(key);
        }

        return null;
    }

    /**
     * 记录页面使用流程 等效于onCreate
     */
    public synchronized void onCreate(String nodeName) {
        // Has effect only after bindFlow has registered nodeName.
        recordAction(nodeName, PageReportNode.PageNodeAction.PAGE_NODE_ON_CREATE);
    }

    public synchronized void onFirstDraw(String nodeName) {
        recordAction(nodeName, PageReportNode.PageNodeAction.PAGE_NODE_ON_FIRST_DRAW);
    }

    public synchronized void onSecondViewInit(String nodeName) {
        recordAction(nodeName, PageReportNode.PageNodeAction.PAGE_NODE_ON_SECOND_VIEW_INIT);
    }

    public synchronized void onWebViewRendered(String nodeName) {
        recordAction(nodeName, PageReportNode.PageNodeAction.PAGE_WEBVIEW_RENDERED);
    }

    public synchronized void onJump(String nodeName) {
        if (StringUtils.isEmpty(nodeName)) {
            return;
        }
        PageReportNode node = new PageReportNode(PageReportNode.PageNodeAction.PAGE_NODE_JUMP.value);
        PageReportFlow flow = new PageReportFlow();
        flow.start(node);

        Pair<String,PageReportFlow> pair = new Pair<>(nodeName, flow);
        pairs.add(pair);
    }

    public synchronized void bindFlow(String oldNodeName, String nodeName) {
        if (StringUtils.isEmpty(oldNodeName) || StringUtils.isEmpty(nodeName)) {
            return;
        }

        int idx = 0;
        boolean hasFound = false;
        // Removing by index and breaking at once keeps the loop from continuing over a list it
        // just changed.
        for (Pair<String,PageReportFlow> pair : pairs) {
            if (pair.first.equals(oldNodeName)) {
                hasFound = true;
                pair.second.recordAction(PageReportNode.PageNodeAction.PAGE_NODE_ON_CREATE);
                // Any flow already stored under nodeName is replaced.
                flows.put(nodeName, pair.second);
                pairs.remove(idx);
                break;
            }
            idx++;
        }

        // A page reached without a recorded jump still gets a flow, starting at its create step.
        if (!hasFound) {
            PageReportNode node = new PageReportNode(PageReportNode.PageNodeAction.PAGE_NODE_ON_CREATE.value);
            PageReportFlow flow = new PageReportFlow();
            flow.start(node);
            flows.put(nodeName, flow);
        }
    }

    /**
     * The flow stays in the map after reporting.
     */
    public synchronized void reportFlow(String nodeName, Properties properties) {
        PageReportFlow flow = getFlow(nodeName);
        if (flow != null) {
            flow.report(properties);
        }
    }

    public synchronized void recordNetResult(String nodeName, long netCost) {
        PageReportFlow flow = getFlow(nodeName);
        if (flow != null) {
            flow.onNetResult(netCost);
        }
    }

    public synchronized void recordAction(String nodeName, PageReportNode.PageNodeAction action) {
        PageReportFlow flow = getFlow(nodeName);
        if (flow != null) {
            flow.recordAction(action);
        }
    }

}
