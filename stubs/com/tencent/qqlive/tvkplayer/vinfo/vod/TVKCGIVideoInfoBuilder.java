/* Stand-in for the TVK video player SDK (not served by any registry): reads the video-info server's XML answer into a TVKCGIVideoInfo. It reads these tags: em, exem, dltype, vid, fn, fs, td, fmt, fmtid, tm, ip, testid, fp2p, base, m3u8, fc, and the repeated ui (url, vt) and ci (idx, cd, cs, cmd5, keyid) entries. */
package com.tencent.qqlive.tvkplayer.vinfo.vod;

import android.os.SystemClock;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class TVKCGIVideoInfoBuilder {

    /** Version of the request format this builder reads. */
    private static final int VERSION = 2;
    /** Platform id sent with follow-up requests. */
    private static final int PLATFORM = 0;
    /** Download type of a multi-part HLS answer, which needs no follow-up rounds. */
    private static final int DL_TYPE_MULTI_HLS = 8;

    private final long startedAtMs = SystemClock.elapsedRealtime();
    private TVKCGIVideoInfo info;
    private String requestUrl = "";
    private int errorCode;
    private int subErrorCode;
    private int clipCount;
    private int clipsDone;
    private int rounds;
    private int elapsedMs;
    private String clientIp = "";

    private static String text(Element parent, String tag) {
        NodeList nodes = parent.getElementsByTagName(tag);
        if (nodes.getLength() == 0) {
            return "";
        }
        String value = nodes.item(0).getTextContent();
        return value == null ? "" : value.trim();
    }

    private static long parseLong(String value) {
        try {
            return Long.parseLong(value);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    private static double parseDouble(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    private void readClips(Element root) {
        NodeList clipNodes = root.getElementsByTagName("ci");
        for (int i = 0; i < clipNodes.getLength(); i++) {
            Node node = clipNodes.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            Element clipElement = (Element) node;
            TVKCGIVideoInfo.TVKCGIVideoMp4ClipInfo clip = new TVKCGIVideoInfo.TVKCGIVideoMp4ClipInfo();
            clip.clipNo = (int) parseLong(text(clipElement, "idx"));
            clip.durationSec = parseDouble(text(clipElement, "cd"));
            clip.fileSize = parseLong(text(clipElement, "cs"));
            clip.md5 = text(clipElement, "cmd5");
            clip.fileId = text(clipElement, "keyid");
            clip.cdnUrls.addAll(info.urlCdnidList);
            info.clips.add(clip);
        }
        clipsDone += Math.max(1, clipNodes.getLength());
    }

    /** Reads the first answer; the result is empty when the document is null. */
    public TVKCGIVideoInfo ʻ(Document document) {
        info = new TVKCGIVideoInfo();
        if (document == null || document.getDocumentElement() == null) {
            errorCode = 1;
            return info;
        }
        Element root = document.getDocumentElement();
        errorCode = (int) parseLong(text(root, "em"));
        subErrorCode = (int) parseLong(text(root, "exem"));
        info.dlType = (int) parseLong(text(root, "dltype"));
        info.vid = text(root, "vid");
        info.fileId = text(root, "fn");
        info.fileSize = parseLong(text(root, "fs"));
        info.durationSec = (float) parseDouble(text(root, "td"));
        info.format = text(root, "fmt");
        info.formatId = (int) parseLong(text(root, "fmtid"));
        info.tm = parseLong(text(root, "tm"));
        info.testId = (int) parseLong(text(root, "testid"));
        info.fp2p = (int) parseLong(text(root, "fp2p"));
        info.base = text(root, "base");
        info.m3u8 = text(root, "m3u8");
        clientIp = text(root, "ip");
        NodeList urlNodes = root.getElementsByTagName("ui");
        for (int i = 0; i < urlNodes.getLength(); i++) {
            Node node = urlNodes.item(i);
            if (!(node instanceof Element)) {
                continue;
            }
            TVKCGIVideoInfo.b address = new TVKCGIVideoInfo.b();
            address.url = text((Element) node, "url");
            address.vt = (int) parseLong(text((Element) node, "vt"));
            info.urlCdnidList.add(address.url);
            info.pcdnList.add(address);
        }
        clipCount = (int) parseLong(text(root, "fc"));
        clipsDone = 0;
        if (clipCount <= 1 || info.dlType == DL_TYPE_MULTI_HLS) {
            readClips(root);
        }
        return info;
    }

    /** Remembers the url the first answer came from. */
    public void ʻ(String url) {
        requestUrl = url == null ? "" : url;
    }

    /** Reads a follow-up answer, which carries more clips. */
    public void ʼ(Document document) {
        rounds++;
        if (document == null || document.getDocumentElement() == null) {
            errorCode = 1;
            return;
        }
        Element root = document.getDocumentElement();
        errorCode = (int) parseLong(text(root, "em"));
        subErrorCode = (int) parseLong(text(root, "exem"));
        if (errorCode == 0 && info != null) {
            readClips(root);
        }
    }

    /** Ends the request; the time it took is read through י(). */
    public void ʻ(boolean offline, String loginCookie) {
        elapsedMs = (int) (SystemClock.elapsedRealtime() - startedAtMs);
    }

    /** Number of clips the video has. */
    public int ʻ() {
        return clipCount;
    }

    /** Number of clips read so far. */
    public int ـ() {
        return clipsDone;
    }

    /** 1 when the video comes in clips that need follow-up rounds. */
    public int ʼ() {
        return clipCount > 1 ? 1 : 0;
    }

    /** Error code of the last answer, 0 when fine. */
    public int ʽ() {
        return errorCode;
    }

    /** Detail code of the last error. */
    public int ʾ() {
        return subErrorCode;
    }

    public int ʿ() {
        return VERSION;
    }

    public int ٴ() {
        return PLATFORM;
    }

    /** Client ip the server saw. */
    public String ˆ() {
        return clientIp;
    }

    /** Locale sent with follow-up requests. */
    public String ˈ() {
        return java.util.Locale.getDefault().getLanguage();
    }

    /** Region sent with follow-up requests. */
    public String ˉ() {
        return java.util.Locale.getDefault().getCountry();
    }

    /** Time zone sent with follow-up requests. */
    public String ˊ() {
        return java.util.TimeZone.getDefault().getID();
    }

    /** Download type of the answer. */
    public int ˋ() {
        return info == null ? 0 : info.dlType;
    }

    /** Number of follow-up rounds made. */
    public int ˎ() {
        return rounds;
    }

    /** Time the request took, in milliseconds. */
    public int י() {
        return elapsedMs;
    }

    /** Vid the follow-up rounds ask about. */
    public String ˑ() {
        return info == null ? "" : info.vid;
    }
}
