/*
 * Records the timings of a detail page's start-up for performance debugging and logs them as one
 * text report. Two kinds of values are kept. Some are durations measured from a start mark that
 * this class stores itself (markXStart, then computeX). Others are points in time given as
 * milliseconds since pageStartTime through relativeTime. markPageStart or setStartTime must
 * therefore run first, and the aliases further down map the names called by the page and its
 * comment view onto these marks. toString builds the report on its first call and returns the same
 * cached text afterwards.
 */
package comment.detail;

import app.log.upload.UploadLog;
import app.core.lib.util.DeviceConfig;

/**
 * 详情页性能问题排查专用
 */
public class PageTraceInfo {
    public static final String TAG = "DetailTraceInfo";

    /**
     * Caches the report: once it has been filled, toString no longer reflects later field changes.
     */
    public StringBuilder traceBuilder;
    public String newline;

    public String traceId;
    public String traceTitle;
    public long pageStartTime;

    public long onCreateStart;
    public long onCreateEnd;

    /**
     * -1 means markResume has not run, which makes computeDataReceived measure from page start
     * instead.
     */
    public long resumeStartTime = -1;

    public long dataReceivedTime;


    /**
     * 一屏时机
     */
    public long firstSightTime;

    public long renderDoneTime;



    public long webViewInitStart;
    public long webViewInitDuration;

    public long commentViewInitStart;
    public long commentViewInitDuration;

    /**
     * 仅仅是评论列表数据初始化时间
     */
    public long commentListStartTime;
    public long commentListInitDuration;

    public long appendHtmlStartTime;
    public long appendHtmlDuration;

    public long renderWebViewStart;
    public long renderWebViewEnd;



    public long webViewProgress100Time = 0;


    public long initFirstSightStart;
    public long initFirstSightEnd;

    public long initSecondSightStart;
    public long initSecondSightEnd;


    public PageTraceInfo() {
        traceBuilder = new StringBuilder("");
        newline = "\n";
    }

    // 相对页面开始的时间，onCreateStart 未设置时再减去它
    private long relativeTime() {
        // For pageStartTime 1000 and a current time of 1500 the result is 500 whenever
        // onCreateStart is zero or positive. Only a negative onCreateStart, set when
        // markCreateBegin ran before the page start time, changes the result: -50 gives 550.
        long l;
        if (onCreateStart > 0) {
            l = System.currentTimeMillis() - pageStartTime;
        } else {
            l = System.currentTimeMillis() - pageStartTime - onCreateStart;
        }
        return l;
    }

    @Override
    public String toString() {
        if (traceBuilder.length() > 0) {
            return traceBuilder.toString();
        }

        String waitLog;
        // Compares a relativeTime mark with the value from computeDataReceived. For
        // initSecondSightEnd 800 and dataReceivedTime 650 the report says the view was slower and
        // the data waited 150 ms; equal values take the data-slower branch with 0 ms.
        if (initSecondSightEnd > dataReceivedTime) {
            waitLog = "View慢了，数据等待" + (initSecondSightEnd - dataReceivedTime) + "ms";
        } else {
            waitLog = "数据慢了，View等待" + (dataReceivedTime - initSecondSightEnd) + "ms";
        }

        // Each duration line is either a stored value or the difference of two relative marks; a
        // mark that never ran stays 0, so its line shows a raw or negative number.
        traceBuilder.append("traceID:" + traceId + newline)
                .append("traceTitle:" + traceTitle + newline + newline)
                .append(waitLog + newline + newline)
                .append("TimeLong:"+ newline)
                .append("firstViewInit duration:" + (initFirstSightEnd - initFirstSightStart) + newline)
                .append("secondViewInit duration:" + (initSecondSightEnd - initSecondSightStart) + newline)
                .append("WebView init duration:" + webViewInitDuration + newline)
                .append("CommentView init duration:" + commentViewInitDuration + newline)
                .append("CommentListView init duration:" + commentListInitDuration + newline)
                .append("Append Html duration:" + appendHtmlDuration + newline)
                .append("WebView render duration:" + (renderWebViewEnd - renderWebViewStart) +newline)
                .append("WebView progress 100:" + (webViewProgress100Time - renderWebViewStart) +newline)
                .append(newline + "TimeLine:"+ newline)
                .append("onCreate Start: " + onCreateStart + newline)
                .append("onCreate End: " + onCreateEnd + newline)
                .append("Data Received:" + dataReceivedTime + newline)
                .append("initFirstSight Start:" + initFirstSightStart + newline)
                .append("initFirstSight End:" + initFirstSightEnd + newline)
                .append("firstSightTime:" + firstSightTime + newline)
                .append("initSecondSightStart:" + initSecondSightStart + newline)
                .append("initSecondSightEnd:" + initSecondSightEnd + newline)
                .append("renderWebViewStart:" + renderWebViewStart + newline)
                .append("renderWebViewEnd:" + renderWebViewEnd + newline)
        ;
        return traceBuilder.toString();
    }

    public void setTraceId(String traceId) {
        this.traceId = traceId;
    }

    public void markWebViewRenderEnd() {
        renderWebViewEnd = relativeTime();
        DeviceConfig.isDebugMode();
    }

    public void setTraceTitle(String traceTitle) {
        this.traceTitle = traceTitle;
    }

    public void logTrace() {
        // Logged at warning level under TAG; after the first call it is the cached report text.
        UploadLog.logWarning(TAG, toString());
    }

    public void markPageStart() {
        pageStartTime = System.currentTimeMillis();
    }

    public void markRenderWebViewStart() {
        renderWebViewStart = relativeTime();
    }

    public void markResume() {
        resumeStartTime = System.currentTimeMillis();
    }

    public void markWebViewProgress100() {
        webViewProgress100Time = relativeTime();
    }

    public void markFirstSight() {
        firstSightTime = relativeTime();
    }

    public void markRenderDone() {
        renderDoneTime = relativeTime();
    }


    public long getDataReceived() {
        return dataReceivedTime;
    }

    public long getRenderWebViewStart() {
        return renderWebViewStart;
    }

    /**
     * For pageStartTime 1000, a resume at 5000 and a call at 5300 this stores 300; without a
     * resume it would store the current time minus 1000.
     */
    public void computeDataReceived() {
        if (resumeStartTime < 0) {
            dataReceivedTime = System.currentTimeMillis() - pageStartTime;
        } else {
            dataReceivedTime= System.currentTimeMillis() - resumeStartTime;
        }
    }

    public void computeCommentListInit() {
        // Like the other compute methods, this needs its mark method to run first: if the start is
        // still 0, the stored duration is the raw current time in milliseconds.
        commentListInitDuration = System.currentTimeMillis() - commentListStartTime;
    }

    public void markCommentListStart() {
        commentListStartTime = System.currentTimeMillis();
    }

    public void computeCommentViewInit() {
        commentViewInitDuration = System.currentTimeMillis() - commentViewInitStart;
    }

    public void markCommentViewStart() {
        commentViewInitStart = System.currentTimeMillis();
    }

    public void markInitFirstSightEnd() {
        initFirstSightEnd = relativeTime();
    }

    public void markInitFirstSightStart() {
        initFirstSightStart = relativeTime();
    }

    public void markInitSecondSightEnd() {
        initSecondSightEnd = relativeTime();
    }

    public void markInitSecondSightStart() {
        initSecondSightStart = relativeTime();
    }


    public void computeWebViewInit() {
        webViewInitDuration = System.currentTimeMillis() - webViewInitStart;
    }

    public void markWebViewInitStart() {
        webViewInitStart = System.currentTimeMillis();
    }

    public void markOnCreateEnd() {
        onCreateEnd = relativeTime();
    }

    public void computeAppendHtml() {
        appendHtmlDuration = System.currentTimeMillis() - appendHtmlStartTime;
    }

    public void markAppendHtmlStart() {
        appendHtmlStartTime = System.currentTimeMillis();
    }

    /**
     * Stores the offset from pageStartTime, so the page start must be set first; with
     * pageStartTime still 0, the raw epoch time is stored.
     */
    public void setOnCreateStart(long onCreateStart) {
        this.onCreateStart = onCreateStart - pageStartTime;
    }

    // ---- The names the detail page steps report under ----

    public void setStartTime(long startTime) {
        // Replaces the base of all later relative marks; marks already taken keep their old base.
        pageStartTime = startTime;
    }

    public void markPageInit() {
        markPageStart();
    }

    public void markCreateBegin() {
        // Uses the current time, so onCreateStart becomes the delay between page start and this
        // call.
        setOnCreateStart(System.currentTimeMillis());
    }

    public void markCreateEnd() {
        markOnCreateEnd();
    }

    /**
     * The first screen has been drawn.
     */
    public void markDrawn() {
        markFirstSight();
    }

    public void markSetUpStart() {
        markInitFirstSightStart();
    }

    public void markSetUpEnd() {
        markInitFirstSightEnd();
    }

    /**
     * The article data arrived and is being dispatched.
     */
    public void beginStep() {
        computeDataReceived();
    }

    /**
     * The body HTML is about to be set.
     */
    public void markStep() {
        markAppendHtmlStart();
    }

    public void endStep() {
        computeAppendHtml();
    }

    /**
     * The web view exists; the time from page start is kept as its creation time.
     */
    public void markPageReady() {
        webViewInitDuration = relativeTime();
    }

    /**
     * The page content starts loading into the web view.
     */
    public void markPageDone() {
        markRenderWebViewStart();
    }

    /**
     * The web view has finished loading the page.
     */
    public void markPageFinished() {
        markWebViewRenderEnd();
    }

    public void report() {
        logTrace();
    }

    // The comment view of the detail page: its creation and the lazy set-up of its list.

    public void onCreateStart() {
        markCommentViewStart();
    }

    public void onCreateEnd() {
        computeCommentViewInit();
    }

    public void onLazyInitStart() {
        markCommentListStart();
    }

    public void onLazyInitEnd() {
        computeCommentListInit();
    }

    /**
     * The page finished loading (the web view reached 100).
     */
    public void onLoadComplete() {
        markWebViewProgress100();
    }
}
