/*
 * Holds timing for one step of a page's load, linked through next into a singly linked chain that
 * is serialized along with its head node. A node's start time defaults to its construction time,
 * and its end time equals its start until set, so an unfinished node has zero duration.
 * applyTimeOffset turns both absolute millisecond times into offsets from a base time and reports
 * whether the result is usable, with stricter rules for key nodes.
 */
package com.tencent.news.module.pagereport;

import java.io.Serializable;

/***
 * 页面耗时上报节点
 *
 */
public class PageReportNode implements Serializable {
    public static final long serialVersionUID = 4204362988338711664L;
    public long nodeStartTime = System.currentTimeMillis(); //节点开始时间
    public long nodeEndTime = nodeStartTime;
    public String nodeName; //节点名称
    public String clazzName;
    /**
     * Following node in the chain; hasNext, getNext and setNext walk and extend it, and nothing
     * checks for cycles.
     */
    public PageReportNode next; // 下一个node

    public PageReportNode(String nodeName) {
        this.nodeName = nodeName;
    }

    public long getNodeEndTime() {
        return nodeEndTime;
    }

    public void setNodeEndTime(long nodeEndTime) {
        this.nodeEndTime = nodeEndTime;
    }

    public void setNodeStartTime(long startTime) {
        this.nodeStartTime = startTime;
    }

    public String getNodeName() {
        return nodeName;
    }

    public long getNodeStartTime() {
        return nodeStartTime;
    }

    public boolean hasNext() {
        return next != null;
    }

    public PageReportNode getNext() {
        return next;
    }

    public void setNext(PageReportNode next) {
        this.next = next;
    }

    /**
     * Each constant's value is the string stored as a node's name, and isKeyNode matches names
     * against these strings.
     */
    public enum PageNodeAction {

        PAGE_NODE_JUMP("JumpToPage"),
        PAGE_NODE_ON_CREATE("onCreate"),
        PAGE_NODE_ON_SECOND_VIEW_INIT("SecondLayoutInit"),
        PAGE_WEBVIEW_RENDERED("WebViewRender"),
        PAGE_NODE_ON_FIRST_DRAW("FirstVLayoutDraw"),
        PAGE_NODE_ON_SECOND_DRAW("SecondLayoutDraw"),
        PAGE_NODE_ON_NET_RESULT("NetResultReceive");

        public String value;
        PageNodeAction(String value) {
            this.value = value;
        }
    }

    /**
     * A null name is never a key node; key names are the onCreate, SecondLayoutInit and
     * WebViewRender values.
     */
    public boolean isKeyNode() {
        return nodeName != null &&
                (nodeName.equals(PageNodeAction.PAGE_NODE_ON_CREATE.value)
                        || nodeName.equals(PageNodeAction.PAGE_NODE_ON_SECOND_VIEW_INIT.value)
                        || nodeName.equals(PageNodeAction.PAGE_NODE_ON_SECOND_VIEW_INIT.value)
                        || nodeName.equals(PageNodeAction.PAGE_WEBVIEW_RENDERED.value));
    }


    /**
     * 给节点的开始和结束时间减去某一个时间戳，返回结果时间是否有效
     */
    public boolean applyTimeOffset(long baseTime) {
        // The fields are changed in place even when false is returned, so calling twice subtracts
        // the base twice.
        this.nodeStartTime -= baseTime;
        this.nodeEndTime -= baseTime;

        // Example: start 1000, end 1500, base 900 gives 100 and 600, which is valid; a base of
        // 1200 makes the start -200, so the node is rejected.
        if(nodeStartTime < 0 || nodeEndTime < 0 || nodeEndTime < nodeStartTime) return false;
        if (isKeyNode()) {
            // Key nodes need a strictly positive duration: start and end both at 200 after the
            // offset fail for "onCreate" but pass for "FirstVLayoutDraw".
            if (nodeEndTime <= nodeStartTime) {
                return false;
            }
        }

        return true;
    }

}
