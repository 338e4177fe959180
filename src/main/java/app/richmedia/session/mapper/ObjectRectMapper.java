/*
 * Converts an object-recognition request into an ObjectResult whose box is expressed in video
 * coordinates. convertByType picks by rectangle type: type 2 copies the rectangle's values against
 * a 1x1 total, and type 1 maps a rectangle drawn on the view back into the video frame according
 * to the scaling mode in the config. The mode helpers compare aspect ratios by cross-multiplying,
 * then either clip the rectangle to the area the video occupies on the view (clipHeightCentered,
 * clipWidthCentered) or rescale it without clipping (scaleWidthFirst, scaleHeightFirst). Both
 * builders also shift the request time back past ad breaks through trimAdTime.
 */
package app.richmedia.session.mapper;

import app.richmedia.result.ObjectResult;
import app.richmedia.session.RichMediaRequest;
import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.requestinfo.TVKObjectRecognitionRequestInfo;
import com.tencent.qqlive.tvkplayer.api.richmedia.requestinfo.TVKRichMediaViewRect;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

public class ObjectRectMapper {


    public static ObjectResult fromRectInfo(RichMediaRequest richMediaRequestInfo) throws IllegalArgumentException {
        // Only exact zeros are rejected; a negative width or height passes and is stored as 0 by
        // the box setters.
        if (((TVKObjectRecognitionRequestInfo) richMediaRequestInfo.getRequestInfo()).getRect().getWidth() == 0
                || ((TVKObjectRecognitionRequestInfo) richMediaRequestInfo.getRequestInfo()).getRect().getHeight() == 0) {
            throw new IllegalArgumentException("width or height is zero ");
        } else {
            ObjectResult rec = new ObjectResult();
            // The time is moved onto the content timeline before it is stored; see trimAdTime.
            rec.setTime(trimAdTime(richMediaRequestInfo.getConfig().getStartTime(), richMediaRequestInfo.getConfig().getVideoInfo()));
            rec.setVid(richMediaRequestInfo.getConfig().getVid());
            rec.setBox(new ObjectResult.ViewRect());
            TVKObjectRecognitionRequestInfo requestInfo = (TVKObjectRecognitionRequestInfo) richMediaRequestInfo.getRequestInfo();
            rec.getBox().setUpperLeftX(requestInfo.getRect().getUpperLeftX());
            rec.getBox().setUpperLeftY(requestInfo.getRect().getUpperLeftY());
            rec.getBox().setWidth(requestInfo.getRect().getWidth());
            rec.getBox().setHeight(requestInfo.getRect().getHeight());
            // Fixed totals of 1, which the box getters read back as 1.000001; no scaling is
            // applied on this path.
            rec.getBox().setTotalWidth(1);
            rec.getBox().setTotalHeight(1);
            return rec;
        }
    }

    public static ObjectResult fromViewRect(RichMediaRequest richMediaRequestInfo) throws IllegalArgumentException {
        // All four config sizes are checked because the mode helpers divide by each of them; a
        // zero would give infinite or NaN scale factors.
        if (richMediaRequestInfo.getConfig().getVideoWidth() == 0
                || richMediaRequestInfo.getConfig().getVideoHeight() == 0
                || richMediaRequestInfo.getConfig().getViewWidth() == 0
                || richMediaRequestInfo.getConfig().getViewHeight() == 0
                || (((TVKObjectRecognitionRequestInfo) richMediaRequestInfo.getRequestInfo()).getRect().getWidth() == 0)
                || ((TVKObjectRecognitionRequestInfo) richMediaRequestInfo.getRequestInfo()).getRect().getHeight() == 0) {
            throw new IllegalArgumentException("video(view)'s width or height is zero ");
        } else {
            ObjectResult rec = new ObjectResult();
            rec.setTime(trimAdTime(richMediaRequestInfo.getConfig().getStartTime(), richMediaRequestInfo.getConfig().getVideoInfo()));
            rec.setVid(richMediaRequestInfo.getConfig().getVid());
            rec.setBox(new ObjectResult.ViewRect());
            TVKObjectRecognitionRequestInfo requestInfo = (TVKObjectRecognitionRequestInfo) richMediaRequestInfo.getRequestInfo();
            // The totals are the video's width and height, so the box set below is measured in the
            // same units.
            rec.getBox().setTotalWidth(richMediaRequestInfo.getConfig().getVideoWidth());
            rec.getBox().setTotalHeight(richMediaRequestInfo.getConfig().getVideoHeight());
            // default is written first but still runs only when no case matches, because Java
            // matches cases regardless of their order.
            switch (richMediaRequestInfo.getConfig().getMode()) {
                default:
                    mapCenter(richMediaRequestInfo, rec, requestInfo);
                    break;
                case 1:
                    mapFill(richMediaRequestInfo, rec, requestInfo);
                    break;
                case 2:
                    mapCover(richMediaRequestInfo, rec, requestInfo);
                    break;
                case 6:
                    mapContain(richMediaRequestInfo, rec, requestInfo);
                    break;

            }
            return rec;
        }
    }

    public static ObjectResult convertByType(RichMediaRequest requestInfo) throws IllegalArgumentException {
        // Both branches cast the request info to TVKObjectRecognitionRequestInfo, so any other
        // request info class throws ClassCastException; rectangle types other than 1 and 2 give
        // null.
        if (((TVKObjectRecognitionRequestInfo) requestInfo.getRequestInfo()).getRect().getType() == 1) {
            return fromViewRect(requestInfo);
        } else if (((TVKObjectRecognitionRequestInfo) requestInfo.getRequestInfo()).getRect().getType() == 2) {
            return fromRectInfo(requestInfo);
        } else return null;
    }

    // mode===6, contain
    public static void mapContain(RichMediaRequest requestInfo, ObjectResult rec, TVKObjectRecognitionRequestInfo requestInfo2) {
        // This compares videoWidth/videoHeight with viewWidth/viewHeight by cross-multiplying
        // ints, which avoids division. Example: a 1920x1080 video on a 1000x1000 view gives
        // 1920000 > 1080000, so the letterboxed path is taken; a 1080x1920 video takes the
        // pillarboxed scaleHeightFirst path, which does not clip.
        if (requestInfo.getConfig().getVideoWidth() * requestInfo.getConfig().getViewHeight() > requestInfo.getConfig().getVideoHeight() * requestInfo.getConfig().getViewWidth()) {
            // The video is relatively wider than the view: it fills the view width and the height scales to fit.
            // clip out height.
            clipHeightCentered(rec, requestInfo2, requestInfo);
        } else {
            // The video is relatively taller than the view:
            // it fills the view height and the width scales to fit.
            scaleHeightFirst(rec, requestInfo2, requestInfo);
        }

    }

    // other modes, center.
    public static void mapCenter(RichMediaRequest requestInfo, ObjectResult rec, TVKObjectRecognitionRequestInfo requestInfo2) {
        // Same test and wider branch as mapContain, but the taller case clips to the pillarboxed
        // video area with clipWidthCentered instead of scaling without clipping.
        if (requestInfo.getConfig().getVideoWidth() * requestInfo.getConfig().getViewHeight() > requestInfo.getConfig().getVideoHeight() * requestInfo.getConfig().getViewWidth()) {
            // clip out height.
            clipHeightCentered(rec, requestInfo2, requestInfo);
        } else {
            // clip out width.
            clipWidthCentered(rec, requestInfo2, requestInfo);
        }
    }

    public static void scaleWidthFirst(ObjectResult rec, TVKObjectRecognitionRequestInfo requestInfo2,
                                       RichMediaRequest richMediaRequestInfo) {
        // Separate x and y factors stretch the video over the whole view, and nothing is clipped.
        // Example: a 1920x1080 video on a 1000x1000 view gives xFactor 0.5208 and yFactor 0.9259,
        // so the view point (100, 100) maps to (192, 108).
        double xFactor = 1.0 * richMediaRequestInfo.getConfig().getViewWidth() / richMediaRequestInfo.getConfig().getVideoWidth();
        double yFactor = 1.0 * richMediaRequestInfo.getConfig().getViewHeight() / richMediaRequestInfo.getConfig().getVideoHeight();
        rec.getBox().setUpperLeftX(requestInfo2.getRect().getUpperLeftX() / xFactor);
        rec.getBox().setUpperLeftY(requestInfo2.getRect().getUpperLeftY() / yFactor);
        rec.getBox().setWidth(requestInfo2.getRect().getWidth() / xFactor);
        rec.getBox().setHeight(requestInfo2.getRect().getHeight() / yFactor);
    }

    public static void clipHeightCentered(ObjectResult rec, TVKObjectRecognitionRequestInfo requestInfo2,
                                          RichMediaRequest requestInfo) {

        // The video is scaled to the view width and centred vertically; h is truncated to an int
        // before the bar height is computed.
        double factor = 1.0 * requestInfo.getConfig().getViewWidth() / requestInfo.getConfig().getVideoWidth();
        double h = (int) (requestInfo.getConfig().getVideoHeight() * factor);
        double blankHeight = (requestInfo.getConfig().getViewHeight() - h) / 2;

        TVKRichMediaViewRect videoRect = new TVKRichMediaViewRect();
        videoRect.setUpperLeftX(0);
        videoRect.setUpperLeftY(blankHeight);
        videoRect.setWidth(requestInfo.getConfig().getViewWidth());
        videoRect.setHeight(h);
        // A rectangle lying wholly in the bars yields an all-zero box rather than an exception.
        if (!rectsIntersect((TVKRichMediaViewRect) requestInfo2.getRect(), videoRect)) {
            rec.getBox().setUpperLeftX(0);
            rec.getBox().setUpperLeftY(0);
            rec.getBox().setWidth(0);
            rec.getBox().setHeight(0);
            return;
        }
        double intersectionLeft = Math.max(
                requestInfo2.getRect().getUpperLeftX(), videoRect.getUpperLeftX());
        double intersectionTop = Math.max(
                requestInfo2.getRect().getUpperLeftY(), videoRect.getUpperLeftY());
        double intersectionRight = Math.min(
                requestInfo2.getRect().getUpperLeftX()
                        + requestInfo2.getRect().getWidth(), videoRect.getUpperLeftX() +
                        videoRect.getWidth());
        double intersectionBottom = Math.min(
                requestInfo2.getRect().getUpperLeftY()
                        + requestInfo2.getRect().getHeight(), videoRect.getUpperLeftY() +
                        videoRect.getHeight());

        // Divides out the scale after removing the top bar. Example: a 1920x1080 video on a
        // 1000x1000 view gives factor 0.5208, h 562 and blankHeight 219; the view rect (100, 300,
        // 200, 100) lies inside the video and maps to the box (192, 155.5, 384, 192).
        rec.getBox().setUpperLeftX(intersectionLeft / factor);
        rec.getBox().setUpperLeftY((intersectionTop - blankHeight) / factor);
        rec.getBox().setWidth((intersectionRight - intersectionLeft) / factor);
        rec.getBox().setHeight((intersectionBottom - intersectionTop) / factor);
    }

    public static void clipWidthCentered(ObjectResult rec, TVKObjectRecognitionRequestInfo requestInfo2,
                                         RichMediaRequest richMediaRequestInfo) {
        // The video is scaled to the view height and centred horizontally. In cover mode w exceeds
        // the view width, so blankWidth is negative and the video area starts left of the view.
        double factor = 1.0 * richMediaRequestInfo.getConfig().getViewHeight() / richMediaRequestInfo.getConfig().getVideoHeight();
        double w = (int) (richMediaRequestInfo.getConfig().getVideoWidth() * factor);
        double blankWidth = (richMediaRequestInfo.getConfig().getViewWidth() - w) / 2;
        TVKRichMediaViewRect videoRect = new TVKRichMediaViewRect();
        videoRect.setUpperLeftX(blankWidth);
        videoRect.setUpperLeftY(0);
        videoRect.setWidth(w);
        videoRect.setHeight(richMediaRequestInfo.getConfig().getViewHeight());
        // Touching edges count as intersecting in rectsIntersect, which can leave a zero-width or
        // zero-height box here.
        if (!rectsIntersect((TVKRichMediaViewRect) requestInfo2.getRect(), videoRect)) {
            rec.getBox().setUpperLeftX(0);
            rec.getBox().setUpperLeftY(0);
            rec.getBox().setWidth(0);
            rec.getBox().setHeight(0);
            return;
        }
        // 两个矩形的相交矩形
        double intersectionLeft = Math.max(
                requestInfo2.getRect().getUpperLeftX(), videoRect.getUpperLeftX());
        double intersectionTop = Math.max(
                requestInfo2.getRect().getUpperLeftY(), videoRect.getUpperLeftY());
        double intersectionRight = Math.min(
                requestInfo2.getRect().getUpperLeftX()
                        + requestInfo2.getRect().getWidth(), videoRect.getUpperLeftX() +
                        videoRect.getWidth());
        double intersectionBottom = Math.min(
                requestInfo2.getRect().getUpperLeftY()
                        + requestInfo2.getRect().getHeight(), videoRect.getUpperLeftY() +
                        videoRect.getHeight());

        // Example (cover): a 1920x1080 video on a 1000x1000 view gives factor 0.9259, w 1777 and
        // blankWidth -388.5. The view rect (100, 100, 200, 200) then maps to x = (100 + 388.5) /
        // 0.9259 = 527.6, y 108, with size 216 by 216.
        rec.getBox().setUpperLeftX((intersectionLeft - blankWidth) / factor);
        rec.getBox().setUpperLeftY(intersectionTop / factor);
        rec.getBox().setWidth((intersectionRight - intersectionLeft) / factor);
        rec.getBox().setHeight((intersectionBottom - intersectionTop) / factor);

    }

    // mode===1, fill
    public static void mapFill(RichMediaRequest requestInfo, ObjectResult rec, TVKObjectRecognitionRequestInfo requestInfo2) {
        scaleWidthFirst(rec, requestInfo2, requestInfo);
    }

    // mode===2, cover
    public static void mapCover(RichMediaRequest requestInfo, ObjectResult rec, TVKObjectRecognitionRequestInfo requestInfo2) {
        // The branches are swapped relative to mapContain, so each helper works with a video area
        // that overflows the view and a negative bar size.
        if (requestInfo.getConfig().getVideoWidth() * requestInfo.getConfig().getViewHeight() > requestInfo.getConfig().getVideoHeight() * requestInfo.getConfig().getViewWidth()) {
            // The video is relatively wider than the view: it fills the view height and the width overflows.
            // clip out width.
            clipWidthCentered(rec, requestInfo2, requestInfo);
        } else {
            // The video is relatively taller than the view:
            // it fills the view width and the height overflows.
            // clip out height.
            clipHeightCentered(rec, requestInfo2, requestInfo);
        }
    }

    public static void scaleHeightFirst(ObjectResult rec, TVKObjectRecognitionRequestInfo requestInfo2,
                                        RichMediaRequest requestInfo) {
        // Pillarbox mapping without clipping: a view x inside the left bar gives a negative value,
        // which the box setter stores as 0, and the width is not shortened. Example: a 1080x1920
        // video on a 1000x1000 view gives factor 0.5208 and blankWidth 218.75, so view x 300 maps
        // to 156.
        double factor = 1.0 * requestInfo.getConfig().getViewHeight() / requestInfo.getConfig().getVideoHeight();
        double blankWidth = (requestInfo.getConfig().getViewWidth() - requestInfo.getConfig().getVideoWidth() * factor) / 2;
        rec.getBox().setUpperLeftX((requestInfo2.getRect().getUpperLeftX() - blankWidth) / factor);
        rec.getBox().setUpperLeftY(requestInfo2.getRect().getUpperLeftY() / factor);
        rec.getBox().setWidth(requestInfo2.getRect().getWidth() / factor);
        rec.getBox().setHeight(requestInfo2.getRect().getHeight() / factor);
    }

    /**
     * return whether two rectangle has overlap
     */
    public static boolean rectsIntersect(TVKRichMediaViewRect rect1, TVKRichMediaViewRect rect2) {
        // On each axis, compares the distance between centres with half the summed size; equality
        // means the edges touch, and that counts as overlap. Example: x spans 0-100 and 100-200
        // have centres 50 and 150, and their distance of 100 equals (100 + 100) / 2, so the result
        // is true.
        double rect1CenterX = rect1.getUpperLeftX() + rect1.getWidth() / 2;
        double rect1CenterY = rect1.getUpperLeftY() + rect1.getHeight() / 2;
        double rect2CenterX = rect2.getUpperLeftX() + rect2.getWidth() / 2;
        double rect2CenterY = rect2.getUpperLeftY() + rect2.getHeight() / 2;
        boolean centerXOverlap = Math.abs(rect1CenterX - rect2CenterX) <=
                (rect1.getWidth() + rect2.getWidth()) / 2;
        boolean centerYOverlap = Math.abs(rect1CenterY - rect2CenterY) <=
                (rect1.getHeight() + rect2.getHeight()) / 2;
        return centerXOverlap && centerYOverlap;
    }

    public static long trimAdTime(long time, TVKNetVideoInfo info) {
        // Only TVKVideoInfo is read for the ad list below; any other info, including null, leaves
        // the time unchanged.
        if (!(info instanceof TVKVideoInfo)) {
            return time;
        }
        if (info.getAdInfo() == null) {
            // not have ad info
            return time;
        }
        if (info.getAdInfo().getSessionId() == null) {
            // no ad session id
            return time;
        }
        if (info.getAdInfo().getPAdInfos().isEmpty()) {
            // no ad infos
            return time;
        }
        if (time <= 0) {
            // time is 0 or negative,
            // so return it unchange.
            return time;
        }

        // trim accumulates the removed time, and the compound += truncates each double product to
        // a long.
        long trim = 0;
        for (TVKNetVideoInfo.PAdInfo item : ((TVKVideoInfo) info).getAdInfo().getPAdInfos()) {
            double start = item.getStartTime() * 1000.0;
            // Ad start and duration are scaled by 1000 before use. An ad counts when time reaches
            // its start plus the durations already counted, so list order matters. Example: time
            // 50000 with ads (start 0, duration 15) and (start 30, duration 10): 50000 >= 0 adds
            // 15000, then 50000 >= 45000 adds 10000, returning 25000.
            if (time >= (trim + start)) {
                trim += (((double) item.getDuration()) * 1000.0);
            }
        }

        time -= trim;

        return time;
    }
}
