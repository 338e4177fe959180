/*
 * Reports how long a user stayed on comment pages, through static helpers given a ready duration
 * or through an instance that keys a shared TimerPool entry on one item. All three event kinds
 * build their properties in buildParams, which adds channel, article and comment fields, the
 * duration and a bucket id. reportDuration stops the instance's timer and sends the rounded
 * duration as a comment page stay, while removeTimer stops it without sending anything.
 */
package app.report2;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.report.staytime.TimerPool;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.list.item.ReportParams;
import app.valtalio.CommonParams;
import app.news.request.UrlParamHelper;
import app.netutil.StringUtils;

/*
 * Support:report comment stay duration
 */
public class CommentStayReporter 
{
    
    public static final String TAG = "CommentDurationReport";

    public static void reportBottomStay(Item item, String channel, long duration) 
    {
        CommonParams.reportEventForced(Application.getInstance(),
                "bottom_comment_page_stay_duration",
                buildParams(item,channel,duration));
    }
    
    public static void reportReplyStay(Item item, String channel,
            long duration, String originalcommentid) {
        PropertiesSafeWrapper prop = buildParams(item, channel, duration);
        // Only reply stays carry the id of the comment being replied to.
        prop.put("origId", StringUtils.toSafeString(originalcommentid));
        CommonParams.reportEventForced(Application.getInstance(),
                "comment_reply_page_stay_duration", prop);
    }

    public static void reportCommentStay(Item item, String channel, long duration) 
    {
        CommonParams.reportEventForced(Application.getInstance(),
                "comment_page_stay_duration",
                buildParams(item,channel,duration));
    }

    public static PropertiesSafeWrapper buildParams(Item item, String channel, long duration) 
    {
        PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
        // A null or empty channel falls back to the last channel recorded by ItemExposeReporter.
        if(StringUtils.isEmpty((CharSequence) channel))
            prop.put("chlid", ItemExposeReporter.getLastChannel());
        else
            prop.put("chlid", channel);
        // With a null item the event still goes out with channel, duration and bucket id, but
        // without article fields.
        if(item != null)
        {
            // Common item fields go in first, so the explicit articleId and commentId below would
            // overwrite any keys of the same name.
            prop.putAllNonEmpty(ReportParams.getFullReportParams(item));
            prop.put("articleId", item.getId());
            prop.put("commentId", item.getCommentid());
        }
        prop.put("key_duration", duration);
        UrlParamHelper.putCommentBucketId(prop);
        return prop;
    }
    
    public Item item;
    public String channelId;
    public String timerKey;
    public int type;

    public CommentStayReporter(Item item,String channel,int type)
    {
        this.item = item;
        this.channelId = channel;
        // The item must be non-null because getUid is called here. The key joins uid and comment
        // id, e.g. uid u1 and comment c9 give comment_page_stay_duration_u1_c9, so two instances
        // for the same pair share one timer.
        this.timerKey = "comment_page_stay_duration_" + item.getUid() + "_" + item.getCommentid();
        this.type = type;
    }
    
    public void startTimer()
    {
        if(TimerPool.getInstance().hasHolder(timerKey))
            TimerPool.getInstance().pause(timerKey);
    }
    
    public void pauseTimer()
    {
        if(TimerPool.getInstance().hasHolder(timerKey))
            TimerPool.getInstance().resume(timerKey);
    }
    
    
    public void finishTimer()
    {
        if(TimerPool.getInstance().hasHolder(timerKey))
            TimerPool.getInstance().removeHolder(timerKey);

        TimerPool.getInstance().start(timerKey);
    }
    
    public void reportDuration() 
    {
        try {
            TimerPool.TimeHolder timerHolder = TimerPool.getInstance().stopAndGet(timerKey);
            // When stopAndGet returns null, nothing is reported.
            if (timerHolder != null)
            {
                // Divides by 1000 and rounds to nearest, so 1499 gives 1 and 1500 gives 2.
                long duration = Math.round(timerHolder.duration / 1000f);
                reportCommentStay(item,channelId,duration);
            }
        } catch (Exception e) 
        {
            // Any failure while stopping or reporting is printed and swallowed, so callers never
            // see it.
            e.printStackTrace();
        }

    }
    
    public void removeTimer()
    {
        // The holder is stopped and discarded, so this stay is never sent.
        TimerPool.getInstance().stopAndGet(timerKey);
    }

    public void resumeTimer()
    {
        // Called when the page goes to background (VerticalVideoDetailItemView.onPause).
        if(TimerPool.getInstance().hasHolder(timerKey))
            TimerPool.getInstance().pause(timerKey);
    }

    public static void reportStayTime(Item item, String channel, long duration, String originalcommentid) {
        // This alias sends a reply stay, not a comment page stay.
        reportReplyStay(item, channel, duration, originalcommentid);
    }
}
