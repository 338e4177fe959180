package com.tencent.qqlive.tvkplayer.plugin.report.quality;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;

import app.player.event.EventListener;
import app.player.event.PlayerData;
import player.report.ReportKeys;
import sdk.player.kernel.core.tools.utils.FileUtils2;
import sdk.player.kernel.core.tools.utils.ReportStore;
import sdk.player.kernel.core.tools.utils.TVKLogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import org.json.JSONObject;

public class TVKFeiTianQualityReportImpl implements EventListener, ReportKeys
{

    public static final int  MAX_RETRY_COUNT  = 4;
    /**
     * Caps how many CDN switch entries accumulateCdnSwitch stores.
     */
    public static final int  MAX_CACHE_SIZE   = 20;

    /**
     * Keyed by Message.what; dispatchMessage uses this map to pick a handler.
     */
    public Map<Integer, MessageHandler> callbacks = new HashMap<Integer, MessageHandler>();

    public Context          context;
    public TVKVideoInfo     videoInfo;
    public BizReport        baseInfo;
    public MediaFormat2     reportInfo;
    public StreamInfo       dropStats;
    public ConnectInfo      connectInfo;
    public FirstFrameInfo   firstFrameInfo;

    public SegmentIndex     cacheInfo;
    public SparseArray<SegmentEntry>     eventArray;

    public CdnSwitchInfo    cdnSwitchInfo;
    public AudioSwitchInfo  audioInfo;
    public ArrayList<Properties> pendingProperties;

    public boolean audioReady;
    public boolean firstFrameReady;
    public boolean isOffline;
    public boolean cdnReportEnabled;
    public boolean isReporting;
    /**
     * Because this is static, one store is shared by every instance, and entries are told apart
     * only by key.
     */
    public static ReportStore reportHelper;

    public int lastErrorCode;
    public int playType;

    public KeyValueEntry reportStats;
    public String        currentUrl;
    public int           retryCount;

    public int eventState;
    public int eventExtra;
    public int eventCount;

    public static class MessageArgs
    {
        public long  createTime;
        public long  lastTime;
        public Object payload;
        public int    count;
        public int    flags;
        public String key;

        public MessageArgs() {}
    }

    /**
     * All accessors are static and take the bean. The setters return the value they set.
     * getCreatedTime and setCreatedTime use bytesRead, and setEndTime writes costTime.
     */
    public static class KeyValueEntry
    {
        public String code;
        public String host = "";
        public long   bytesRead;
        public long   costTime;

        public KeyValueEntry() {}

        public static String getCode( KeyValueEntry bean )    { return bean.code;         }
        public static String getIp( KeyValueEntry bean )      { return bean.host;         }
        public static long   getCreatedTime( KeyValueEntry bean ) { return bean.bytesRead; }

        public static String setCode( KeyValueEntry bean, String val ) {
            bean.code = val;      return val;     }
        public static long setEndTime( KeyValueEntry bean, long val ) {
            bean.costTime = val;       return val;     }
        public static String setIp( KeyValueEntry bean, String val ) {
            bean.host = val;        return val;
        }
        public static long setCreatedTime( KeyValueEntry bean, long val ) {
            bean.bytesRead = val;   return val;
        }
    }

    public interface MessageHandler {
       void onMessage( Message msg );
    }

    public static class ConnectInfo
    {
        public String ip = "";
        public String code;
        public long   beginTime;
        public long   endTime;

        public ConnectInfo() {}

        public static String getIp( ConnectInfo bean )        { return bean.ip;        }
        public static String getCode( ConnectInfo bean )      { return bean.code;      }
        public static long   getBeginTime( ConnectInfo bean )  { return bean.beginTime; }
        public static long   getEndTime( ConnectInfo bean )    { return bean.endTime;   }

        public static long setBeginTime( ConnectInfo bean, long val ) {
            bean.beginTime = val; return val;
        }
        public static long setEndTime( ConnectInfo bean, long val ) {
            bean.endTime = val; return val;
        }
        public static String setIp(ConnectInfo bean , String val) {
            bean.ip = val; return val;
        }
        public static String setCode( ConnectInfo bean, String val ) {
            bean.code = val; return val;
        }
    }

    /**
     * getCode and setCode read and write the tag field.
     */
    public static class FirstFrameInfo {
        public long   startTime;
        public long   endTime;
        public String tag = "";

        public FirstFrameInfo() {}

        public static long getStartMs( FirstFrameInfo bean )    { return bean.startTime; }
        public static long getEndMs( FirstFrameInfo bean )   { return bean.endTime;  }
        public static String getCode( FirstFrameInfo bean ) { return bean.tag;       }

        public static long setStartMs( FirstFrameInfo bean, long val ) {
            bean.startTime = val;   return val;   }
        public static long setEndMs( FirstFrameInfo bean, long val ) {
            bean.endTime = val;  return val;   }
        public static String setCode( FirstFrameInfo bean, String val) {
            bean.tag = val; return val;
        }

    }

    /**
     * These static methods only forward to the instance method of the same name on impl.
     */
    public static void reportTimedEvent( TVKFeiTianQualityReportImpl impl, long time, String value )
    {
        impl.reportTimedEvent( time, value );
    }

    /**
     * An empty key returns before anything is collected. Otherwise the pending list is stored only
     * when it has entries, and it is cleared afterwards so the same properties are not stored
     * twice.
     */
    private void savePendingProperties( MessageArgs msgArgs, String key )
    {
        if ( TextUtils.isEmpty( key ) )
        {
            return;
        }
        collectReport( msgArgs, true );
        ArrayList<Properties> list = pendingProperties;
        if ( list != null && list.size() > 0 )
        {
            reportHelper.save( key, pendingProperties );
        }
        pendingProperties = null;
    }

    public static void reportPlayEvent( TVKFeiTianQualityReportImpl impl, Context ctx, MessageArgs msgArgs, boolean isReport )
    {
        impl.reportPlayEvent( ctx, msgArgs, isReport );
    }

    public static void updatePlaySpeed( TVKFeiTianQualityReportImpl impl, float speed )
    {
        impl.updatePlaySpeed( speed );
    }

    /**
     * The URL and retry count change only when the video info has a current audio track, but
     * audioReady is set either way.
     */
    private void recordAudioSwitchStart( MessageArgs msgArgs )
    {
        TVKNetVideoInfo info = videoInfo;
        if ( info != null && info.getCurAudioTrack() != null )
        {
            AudioSwitchInfo.setUrl( audioInfo, videoInfo.getCurAudioTrack().getAudioPlayUrl() );
            AudioSwitchInfo.setRetryCount( audioInfo, 0 );
        }
        audioReady = true;
    }

    public static void sendSavedProperties( TVKFeiTianQualityReportImpl impl, String key )
    {
        impl.sendSavedProperties( key );
    }

    public static void collectReport( TVKFeiTianQualityReportImpl impl, MessageArgs msgArgs, boolean isReport )
    {
        impl.collectReport( msgArgs, isReport );
    }

    public static void postEvent( TVKFeiTianQualityReportImpl impl, int what, Object payload )
    {
        impl.postEvent( what, payload );
    }

    /**
     * Flush failures are logged and swallowed, so callers carry on.
     */
    private void sendSavedProperties( String key )
    {
        if ( TextUtils.isEmpty( key ) )
        {
            return;
        }
        try
        {
            reportHelper.flush( key );
        }
        catch ( Exception exc )
        {
            TVKLogUtil.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", exc);
        }
    }

    /**
     * Message 4104 resets all report data and reads the play type before the play-type check
     * below, so a new open always refreshes playType first. Its obj must be a MessageArgs whose
     * payload is a PlayerData.OpenMediaInfo, or the casts throw ClassCastException.
     */
    private void dispatchMessage( Message message )
    {
        if ( message.what == 4104 )
        {
            resetReportData();
            TVKPlayerVideoInfo info = ((PlayerData.OpenMediaInfo) ((MessageArgs) message.obj).payload).videoInfo;
            if ( info != null )
            {
                playType = info.getPlayType();
            }
        }
        // messages of play type 1 are not reported
        if ( playType == 1 )
        {
            return;
        }
        // Each message code has at most one handler, and a code with no entry in callbacks is
        // dropped silently. When playType is 1, even the 4104 handler is skipped, though the reset
        // above has already run.
        MessageHandler handler = callbacks.get( message.what );
        if ( handler != null )
        {
            handler.onMessage( message );
        }
    }

    /**
     * Stores the start time in the duration field and resets the resolution to 0. Only the first
     * subtitle URL is kept. Setting isOffline is what lets reportSubtitle run.
     */
    private void recordSubtitleUrl( MessageArgs msgArgs )
    {
        StreamInfo.setDuration( dropStats, msgArgs.lastTime );
        StreamInfo.setResolution( dropStats, 0 );

        Object payload = msgArgs.payload;
        if (payload instanceof TVKNetVideoInfo.SubTitle)
        {
            TVKNetVideoInfo.SubTitle holder = (TVKNetVideoInfo.SubTitle) payload;
            if (holder.getUrlList() != null && holder.getUrlList().size() > 0)
            {
                StreamInfo.setFileName( dropStats, (String) holder.getUrlList().get(0));
            }
        }

        isOffline = true;
    }

    private void recordFirstFrameStart( long time )
    {
        FirstFrameInfo.setStartMs( firstFrameInfo, time );
        firstFrameReady = true;
    }

    private void recordCdnStart( MessageArgs args )
    {
        CdnSwitchInfo.setSeekTime( cdnSwitchInfo, args.lastTime );
    }

    private void recordConnectStart( MessageArgs msgArgs )
    {
        ConnectInfo.setBeginTime( connectInfo, msgArgs.lastTime );
    }

    /**
     * Does nothing except log unless recordFirstFrameStart set firstFrameReady. An empty errMsg is
     * reported as "0", and a non-empty one passes through formatIpAddress. The flag is cleared
     * before sending, so a second end without a new start is dropped.
     */
    private void reportFirstFrame( Context ctx, MessageArgs msgArgs, String errMsg, boolean isReport )
    {
        if ( !firstFrameReady )
        {
            TVKLogUtil.w("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", "video first frame state err.");
            return;
        }

        FirstFrameInfo.setEndMs( firstFrameInfo, msgArgs.lastTime );
        FirstFrameInfo.setCode( firstFrameInfo, errMsg );

        if ( !TextUtils.isEmpty( FirstFrameInfo.getCode( firstFrameInfo ) ) )
        {
            FirstFrameInfo.setCode( firstFrameInfo, formatIpAddress( FirstFrameInfo.getCode( firstFrameInfo ) ) );
        }
        else
        {
            FirstFrameInfo.setCode(firstFrameInfo, "0" );
        }

        firstFrameReady = false;

        JSONObject jsonRet = new JSONObject();

        try
        {
            jsonRet.put( "stime", FirstFrameInfo.getStartMs( firstFrameInfo ) );
            jsonRet.put( "etime", FirstFrameInfo.getEndMs( firstFrameInfo ) );

            String entry = "0";
            if ( !TextUtils.isEmpty( FirstFrameInfo.getCode( firstFrameInfo ) ) )
            {
                entry = FirstFrameInfo.getCode( firstFrameInfo );
            }

            jsonRet.put( "code", entry );
        }
        catch( Exception jexc )
        {
            TVKLogUtil.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", jexc);
        }

        TVKProperties properties = new TVKProperties();
        setReportType(properties, 32);
        sendProperties(properties, ctx, jsonRet, isReport );

        // When isReport is true, the first-frame values are kept after sending.
        if ( !isReport )
        {
            resetFirstFrame();
        }
    }

    private void reportSwitchCdn( MessageArgs msgArgs, String errorCode )
    {
        if (!cdnReportEnabled)
        {
            return;
        }

        String start = String.valueOf( msgArgs.lastTime );
        String end = String.valueOf( msgArgs.lastTime );

        // A non-empty errorStr from an ErrorDetail payload overrides the errorCode argument.
        if (msgArgs.payload instanceof PlayerData.ErrorDetail)
        {
            PlayerData.ErrorDetail holder = (PlayerData.ErrorDetail) msgArgs.payload;
            if ( !TextUtils.isEmpty( holder.errorStr ) )
            {
                errorCode = holder.errorStr;
            }
        }

        if ( errorCode != null )
        {
            try
            {
                // Semicolons become dots before the prefix check, so "123;4" turns into "123.4"
                // and then "10123.4".
                errorCode = errorCode.replace( ";", "." );
                errorCode = formatIpAddress( errorCode );
            }
            catch (Exception exc)
            {
                TVKLogUtil.w("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", "switchCdnReport:" + exc.toString());
            }
        }

        JSONObject jsonRet = new JSONObject();

        try
        {
            // stime and etime are both taken from the same lastTime.
            jsonRet.put( "stime", start );
            jsonRet.put( "etime", end );
            jsonRet.put( "url", currentUrl );
            jsonRet.put( "vt", lastErrorCode );
            jsonRet.put( "urlindex", retryCount );
            jsonRet.put( "cdnip", BizReport.getOwnerName( baseInfo ) );
            jsonRet.put( "code", errorCode );
        }
        catch( Exception jexc )
        {
            TVKLogUtil.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", jexc);
        }

        TVKProperties properties = new TVKProperties();
        setReportType(properties, 47);
        // This sends with the stored context, not a caller's, and always with isReport false.
        sendProperties(properties, context, jsonRet, false );
    }

    /**
     * etime is the wall-clock time at send, not a message time. The server info is reset after
     * each send.
     */
    private void reportServerInfo( Context ctx )
    {
        TVKProperties properties = new TVKProperties();
        setReportType(properties, 20);

        JSONObject jsonRet = new JSONObject();

        try
        {
            // The start time is read from reportStats.bytesRead through getCreatedTime.
            jsonRet.put( "stime", KeyValueEntry.getCreatedTime( reportStats ) );
            jsonRet.put( "etime", System.currentTimeMillis() );
            jsonRet.put( "ip", TextUtils.isEmpty( KeyValueEntry.getIp( reportStats ) ) ? "" : KeyValueEntry.getIp( reportStats ) );
            jsonRet.put( "code", TextUtils.isEmpty( KeyValueEntry.getCode( reportStats ) )
                    ? "0" : KeyValueEntry.getCode( reportStats ) );
        }
        catch( Exception jexc )
        {
            TVKLogUtil.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", jexc);
        }

        sendProperties(properties, ctx, jsonRet, false );
        resetServerInfo();
    }

    // Prefixes "10" to a code whose first dot is at index 3.
    private String formatIpAddress( String ipAddr )
    {
        String result = ipAddr;

        // For example "123.45" becomes "10123.45". "12.345", "1234.5", a string with no dot, or an
        // empty or null value come back unchanged.
        if ( !TextUtils.isEmpty( ipAddr ) && ipAddr.indexOf(".") == 3 )
        {
            int hex = 0xa;
            return String.format("%d%s", hex, ipAddr);
        }

        return result;
    }

    /**
     * Requires isOffline, which recordSubtitleUrl sets. The end time is stored in the file-size
     * field, and the offset is end minus start. For example, start 1000 and end 1600 give a
     * bufferduration of 600.
     */
    private void reportSubtitle( MessageArgs msgArgs, String errorCode)
    {
        if ( !isOffline )
        {
            TVKLogUtil.w("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", "loadSubtitleReport state err.");
            return;
        }

        StreamInfo.setFileSize( dropStats, msgArgs.lastTime );
        StreamInfo.setOffset( dropStats, StreamInfo.getFileSize( dropStats ) - StreamInfo.getDuration( dropStats ) );

        Object payload = msgArgs.payload;
        if (payload != null && payload instanceof PlayerData.VideoIdInfo)
        {
            PlayerData.VideoIdInfo holder = (PlayerData.VideoIdInfo) payload;
            StreamInfo.setCodec( dropStats, holder.vid );
        }
        else
        {
            StreamInfo.setCodec( dropStats, errorCode );
        }

        StreamInfo.setFormat( dropStats, 1 );
        isOffline = false;

        JSONObject jsonRet = new JSONObject();

        try
        {
            jsonRet.put( "stime", StreamInfo.getDuration( dropStats ) );
            jsonRet.put( "etime", StreamInfo.getFileSize( dropStats ) );
            jsonRet.put( "bufferduration", StreamInfo.getOffset( dropStats ) );
            jsonRet.put( "url", StreamInfo.getFileName( dropStats ) );
            jsonRet.put( "vt", StreamInfo.getResolution( dropStats ) );
            jsonRet.put( "urlindex", StreamInfo.getFormat( dropStats ) );
            jsonRet.put( "code",
                    TextUtils.isEmpty( StreamInfo.getCodec( dropStats ) ) ? "0" : StreamInfo.getCodec( dropStats ) );
        }
        catch (Exception jexc)
        {
            TVKLogUtil.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", jexc);
        }

        TVKProperties properties = new TVKProperties();
        setReportType(properties, 33);
        sendProperties(properties, context, jsonRet, false);

        resetSubtitle();
    }

    /**
     * Returns -1 unless a segment map exists, the state is 4 and cTime is not earlier than the
     * stored timestamp. A cTime equal to that timestamp is accepted. On success it sets the newest
     * segment's offset, moves to state 5 and returns 0.
     */
    private int  updateSegment( long cTime )
    {
        if ( SegmentIndex.getSegments( cacheInfo ) == null || SegmentIndex.getState( cacheInfo ) != 4 )
        {
            return -1;
        }

        if ( cTime < SegmentIndex.getTimestamp( cacheInfo ) )
        {
            return -1;
        }

        // recordSegmentStart keys entries 0, 1, 2 … by the count at insert time, so key size()-1
        // is the newest entry.
        SegmentEntry segmentEntry = (SegmentEntry) SegmentIndex.getSegments( cacheInfo ).get( SegmentIndex.getSegments( cacheInfo ).size() - 1 );
        if ( segmentEntry == null )
        {
            return -1;
        }

        SegmentIndex.setState( cacheInfo, 5 );
        SegmentEntry.setOffset( segmentEntry, cTime );
        SegmentIndex.setTimestamp( cacheInfo, cTime );

        return 0;
    }

    /**
     * Ignores payloads that are not a PlaylistInfo and lists that are null. Segments with a
     * negative index are skipped, and a repeated index overwrites the earlier entry.
     */
    private void reportSegmentList( Context ctx, MessageArgs msgArgs )
    {
        if ( !(msgArgs.payload instanceof PlayerData.PlaylistInfo)) {
            return;
        }
        PlayerData.PlaylistInfo holder = (PlayerData.PlaylistInfo) msgArgs.payload;
        ArrayList<PlayerData.SegmentInfo> list = holder.segments;

        if ( list == null ) {
            return;
        }
        for ( PlayerData.SegmentInfo entity : list )
        {
            SegmentEntry segment = new SegmentEntry();
            SegmentEntry.setMd5( segment, FileUtils2.getOrDefault( entity.md5, 0 ) );
            // The segment size is stored as a float through setSpeed.
            SegmentEntry.setSpeed( segment, (float) entity.size );
            SegmentEntry.setName(segment, entity.url );
            int idx = entity.index;
            if (idx >= 0) {
                eventArray.put(idx, segment);
            }
        }

    }

    private void recordCdnIp( MessageArgs msgArgs )
    {
        if (msgArgs.payload instanceof PlayerData.DownloadStats)
        {
            PlayerData.DownloadStats holder = (PlayerData.DownloadStats) msgArgs.payload;
            BizReport.setBitrate(baseInfo, holder.downloadSpeedKBps);
        }
    }

    /**
     * isReporting is cleared even when the method returns early. The active flag lets only one
     * entry be stored per switch: later calls return at once until it is cleared again.
     */
    private void accumulateCdnSwitch( MessageArgs msgArgs , String errorCode )
    {
        isReporting = false;

        if ( CdnSwitchInfo.getSegments( cdnSwitchInfo ) == null || CdnSwitchInfo.isActive(cdnSwitchInfo ))
        {
            return;
        }

        if ( !TextUtils.isEmpty( errorCode ) )
        {
            errorCode = formatIpAddress( errorCode );
        }

        CdnSwitchInfo.setActive(cdnSwitchInfo, true);

        if ( CdnSwitchInfo.getStallTime( cdnSwitchInfo ) == 0 )
        {
            markCdnStall(msgArgs);
        }

        CdnSwitchInfo.incrementSegmentIndex( cdnSwitchInfo );

        // Once the incremented index is above MAX_CACHE_SIZE (20), the counters are still zeroed
        // but no entry is stored, so the segment map stops growing.
        if ( CdnSwitchInfo.getSegmentIndex(cdnSwitchInfo) > MAX_CACHE_SIZE )
        {
            CdnSwitchInfo.setTotalBytes( cdnSwitchInfo, 0 );
            CdnSwitchInfo.setBufferTime( cdnSwitchInfo, 0 );
            CdnSwitchInfo.setSeekTime( cdnSwitchInfo, 0 );
            CdnSwitchInfo.setStallTime( cdnSwitchInfo, 0 );
        }
        else
        {
            CdnSwitchEntry entry = new CdnSwitchEntry();
            CdnSwitchEntry.setIndex( entry, MediaFormat2.getHeight( reportInfo ) );
            CdnSwitchEntry.setUrl(entry, TextUtils.isEmpty(errorCode) ? "0" : errorCode );
            CdnSwitchEntry.setStartOffset( entry, CdnSwitchInfo.getBufferTime( cdnSwitchInfo ) );
            CdnSwitchEntry.setEndOffset( entry, CdnSwitchInfo.getPlayTime( cdnSwitchInfo ) );
            CdnSwitchEntry.setFileSize( entry, CdnSwitchInfo.getSeekTime( cdnSwitchInfo ) );
            CdnSwitchEntry.setBytesLoaded( entry, CdnSwitchInfo.getStallTime( cdnSwitchInfo ) );

            // With no seek time recorded, bytesLoaded is written as 0 instead of the stall time.
            if ( CdnSwitchInfo.getSeekTime( cdnSwitchInfo ) == 0 )
            {
                CdnSwitchEntry.setBytesLoaded( entry, 0 );
            }

            CdnSwitchInfo.getSegments( cdnSwitchInfo ).put( CdnSwitchInfo.getSegments( cdnSwitchInfo ).size(), entry );

            CdnSwitchInfo.setTotalBytes( cdnSwitchInfo, 0 );
            CdnSwitchInfo.setBufferTime( cdnSwitchInfo, 0 );
            CdnSwitchInfo.setSeekTime( cdnSwitchInfo, 0 );
            CdnSwitchInfo.setStallTime( cdnSwitchInfo, 0 );
        }
    }

    /**
     * Requires audioReady from recordAudioSwitchStart, otherwise it only logs. The flag is cleared
     * before sending, and resetAudio runs afterwards.
     */
    private void reportSwitchAudio(  MessageArgs msgArgs, String errorCode )
    {
        if ( !audioReady )
        {
            TVKLogUtil.w("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", "switchAudioReport state err.");
            return;
        }

        AudioSwitchInfo.setEndTime( audioInfo, msgArgs.createTime );
        AudioSwitchInfo.setTotalTime( audioInfo, msgArgs.lastTime );
        AudioSwitchInfo.setErrorMsg( audioInfo, errorCode );

        if ( AudioSwitchInfo.getFrameCount( audioInfo ) == 1 ||
                !TextUtils.isEmpty( AudioSwitchInfo.getErrorMsg( audioInfo ) ) )
        {
            MediaFormat2.setMediaType( reportInfo, 0 );
        }
        else
        {
            MediaFormat2.setMediaType( reportInfo, 1 );
        }

        // Any non-empty error text is replaced rather than kept. A codec "abc" gives "10200.abc".
        if ( !TextUtils.isEmpty( AudioSwitchInfo.getErrorMsg( audioInfo ) ) )
        {
            String errMsg = String.valueOf( 10200 );
            errMsg += ( "." + StreamInfo.getCodec( dropStats ) );
            AudioSwitchInfo.setErrorMsg( audioInfo, errMsg );
        }

        // currentUrl is used as the URL only when none is set and the frame count is 1. A null
        // currentUrl becomes "".
        if ( TextUtils.isEmpty( AudioSwitchInfo.getUrl( audioInfo ) ) &&
                AudioSwitchInfo.getFrameCount( audioInfo ) == 1 )
        {
            AudioSwitchInfo.setUrl( audioInfo, TextUtils.isEmpty( currentUrl ) ? "" : currentUrl );
        }

        if ( AudioSwitchInfo.getFrameCount( audioInfo ) == 1 )
        {
            AudioSwitchInfo.setHeight( audioInfo, retryCount);
        }
        else
        {
            AudioSwitchInfo.setHeight( audioInfo, 0 );
        }

        if ( retryCount >= 0 )
        {
            AudioSwitchInfo.setWidth( audioInfo, lastErrorCode);
        }
        else
        {
            AudioSwitchInfo.setWidth( audioInfo, 0);
        }

        audioReady = false;

        JSONObject jsonRet = new JSONObject();

        try
        {
            jsonRet.put( "auto", AudioSwitchInfo.getRetryCount( audioInfo ) );
            jsonRet.put( "format", AudioSwitchInfo.getFrameCount( audioInfo ) );
            jsonRet.put( "pstime", AudioSwitchInfo.getStartTime( audioInfo ) );
            jsonRet.put( "petime", AudioSwitchInfo.getEndTime( audioInfo ) );
            jsonRet.put( "lstime", AudioSwitchInfo.getBufferTime( audioInfo ) );
            jsonRet.put( "letime", AudioSwitchInfo.getTotalTime( audioInfo ) );
            jsonRet.put( "url", AudioSwitchInfo.getUrl( audioInfo ) );
            jsonRet.put( "vt", AudioSwitchInfo.getWidth( audioInfo ) );
            jsonRet.put( "urlindex", AudioSwitchInfo.getHeight( audioInfo ) );
            jsonRet.put( "code",
                    TextUtils.isEmpty( AudioSwitchInfo.getErrorMsg( audioInfo ) ) ? "0" : AudioSwitchInfo.getErrorMsg( audioInfo ) );
        }
        catch( Exception jexc )
        {
            TVKLogUtil.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", jexc);
        }

        TVKLogUtil.i( "TVKReport-feitian[TVKFeiTianQualityReportImpl.java]",
                "switchAudioReport, resultJson:" + jsonRet.toString() );
        TVKProperties properties = new TVKProperties();
        setReportType(properties, 46);
        sendProperties(properties, context, jsonRet, false );

        resetAudio();
    }

    /**
     * The start time goes into the entry's size field and also becomes the index timestamp that
     * updateSegment compares against.
     */
    private void recordSegmentStart( long cTime )
    {
        SegmentEntry entry = new SegmentEntry();
        SegmentEntry.setSize( entry, cTime );
        SegmentIndex.setTimestamp( cacheInfo, SegmentEntry.getSize( entry ) );
        SegmentIndex.getSegments( cacheInfo ).put( SegmentIndex.getSegments( cacheInfo ).size(), entry );
        SegmentIndex.setState( cacheInfo, 3 );
    }

    /**
     * The payload must be a VideoInfoHolder or null, or the cast throws. A null payload keeps the
     * previously stored code.
     */
    private void reportConnect( Context ctx, MessageArgs msgArgs )
    {
        PlayerData.VideoInfoHolder holder = (PlayerData.VideoInfoHolder) msgArgs.payload;

        if ( holder != null )
        {
            ConnectInfo.setCode( connectInfo, holder.reportKey );
        }

        if ( !TextUtils.isEmpty( ConnectInfo.getCode( connectInfo ) ) )
        {
            ConnectInfo.setCode( connectInfo, formatIpAddress( ConnectInfo.getCode( connectInfo ) ) );
        }

        ConnectInfo.setEndTime( connectInfo, msgArgs.lastTime );

        TVKProperties properties = new TVKProperties();
        setReportType(properties, 15);

        JSONObject jsonRet = new JSONObject();

        try
        {
            jsonRet.put( "stime", ConnectInfo.getBeginTime( connectInfo ) );
            jsonRet.put( "etime", ConnectInfo.getEndTime( connectInfo ) );
            // An empty IP is sent as "" and an empty code as "0".
            jsonRet.put( "ip", TextUtils.isEmpty( ConnectInfo.getIp( connectInfo ) ) ? "" : ConnectInfo.getIp( connectInfo ) );
            jsonRet.put( "code", TextUtils.isEmpty( ConnectInfo.getCode( connectInfo ) )
                    ? "0" : ConnectInfo.getCode( connectInfo ));
        }
        catch( Exception jexc )
        {
            TVKLogUtil.e("TVKReport-feitian[TVKFeiTianQualityReportImpl.java]", jexc);
        }

        sendProperties(properties, ctx, jsonRet, false );
        resetConnect();
    }

}
