/*
 * Records a page's timeline as a singly linked list of PageReportNode steps and reports it as one
 * event. recordAction either extends the end time of the last step when the same action repeats or
 * appends a new node; onNetResult keeps network cost in a separate node. report shifts node times
 * relative to the head's start, joins them into a flow string, adds the validity flag and optional
 * net cost to the properties, logs the text and sends the event.
 */
package app.report.pagereport;

import com.tencent.news.module.pagereport.PageReportNode;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.log.upload.UploadLog;
import app.valtalio.CommonParams;
import app.netutil.StringUtils;

import java.util.Properties;

/**
 * 时间轴链表
 */
public class PageReportFlow {
    public static final String TAG = "PageReportFlow";
    public PageReportNode head = null;
    public PageReportNode tail = null;
    public PageReportNode netResultNode = null;//网络结果单独记录成一个结点


    private boolean appendNode(PageReportNode node) {
        if (node == null) {
            return false;
        }

        // Repairs a missing tail from head before linking; with both null the node becomes the
        // whole list.
        if (tail == null) {
            tail = head;
        }

        if (head == null) {
            start(node);
            return true;
        }

        tail.setNext(node);
        tail = node;
        return true;
    }

    public void start(PageReportNode node) {
        this.head = node;
        this.tail = node;
    }

    public void recordAction(PageReportNode.PageNodeAction action) {
        if (action == null || StringUtils.isEmpty(action.value)) {
            return;
        }


        // Consecutive repeats collapse, e.g. two first-draw actions in a row give one node whose
        // end time is the later call.
        if (tail != null && action.value.equals(tail.getNodeName())) {//和最后一个一样，只修改结束时间就ok了
            tail.setNodeEndTime(System.currentTimeMillis());
        } else {
            appendNode(new PageReportNode(action.value));
        }
    }

    public void onNetResult(long netCost) {
        netResultNode = new PageReportNode(PageReportNode.PageNodeAction.PAGE_NODE_ON_NET_RESULT.value);
        // Start 0 and end netCost make the node's span equal to the cost itself.
        netResultNode.setNodeStartTime(0);
        netResultNode.setNodeEndTime(netCost);
    }

    public void report(Properties properties) {
        if (head == null) {
            return;
        }
        long startTime = head.getNodeStartTime();
        PageReportNode tmp = head;
        boolean isValid = true;
        StringBuilder builder = new StringBuilder("");
        // isValid keeps the first false result of applyTimeOffset; later nodes are still shifted
        // but no longer change it.
        do {
            if (isValid) {
                isValid = tmp.applyTimeOffset(startTime);
            } else {
                tmp.applyTimeOffset(startTime);
            }
            builder.append(tmp.getNodeName()).append(":").append(tmp.getNodeStartTime()).append(":").append(tmp.getNodeEndTime()).append(",");
            tmp = tmp.getNext();
        } while (tmp != null);

        if (properties == null) {
            properties = new PropertiesSafeWrapper();
        }
        properties.put("flow", builder.toString());
        properties.put("isValid", isValid ? "1" : "0");

        // The net node reaches only the log text, since "flow" was already stored in the
        // properties.
        if (netResultNode != null && netResultNode.applyTimeOffset(0)) {
            properties.put("netCost", netResultNode.getNodeEndTime() - netResultNode.getNodeStartTime());
            builder.append(netResultNode.getNodeName()).append(":").append(netResultNode.getNodeStartTime()).append(":").append(netResultNode.getNodeEndTime()).append(",");
        }

        UploadLog.logVerbose(TAG, builder.append("isValid:").append(isValid).toString());
        CommonParams.reportEventForced(Application.getInstance(), "boss_page_flow_report", properties);
    }
}
