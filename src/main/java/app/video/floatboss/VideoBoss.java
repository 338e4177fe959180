/*
 * Sends analytics events for the floating video window and for videos embedded in a detail page's
 * HTML. Each report method packs its arguments into a PropertiesSafeWrapper and passes it with a
 * fixed event name to CommonParams.reportEventForced, using the application instance as context.
 * reportListVideoExpose takes the one indirect path: a caller first fills entryList with one
 * ListEntry per embedded video, then passes a position. The method derives vid, cid and the album
 * fields from that entry and delegates to reportVideoInHtmlExpose.
 */
package app.video.floatboss;

import app.valtalio.CommonParams;
import app.netutil.StringUtils;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VideoValue;
import com.tencent.news.model.pojo.video.MobVideoNews;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import java.util.List;

/**
 * Static reporting helpers for float and in-page video. entryList and itemId are shared static
 * state that reportListVideoExpose and clearByVid read.
 */
public class VideoBoss {

    public static final String TAG = "FloatVideoBoss";

    /**
     * Indexed by the position passed to reportListVideoExpose; when it is null or empty, that
     * method reports nothing.
     */
    public static List<ListEntry> entryList;
    public static String itemId = "";

    /**
     * One embedded video. A non-null news marks an album entry; otherwise videoValue supplies the
     * vid, and item supplies the reported id. index is stored, but reportListVideoExpose looks
     * entries up by list position, not by this field.
     */
    public static class ListEntry{
        public int index =0;

        public VideoValue videoValue;

        public MobVideoNews news;

        public Item item;


        public ListEntry(int index, VideoValue videoValue, MobVideoNews news,Item it){
            this.index = index;
            this.videoValue = videoValue;
            this.news = news;
            this.item = it;
        }
    }


    /**
     * Drops entryList only when vid equals itemId. A null or empty vid does nothing, and
     * itemId itself is kept.
     */
    public static void clearByVid(String vid){
        if(StringUtils.isEmpty(vid)){
            return;
        }
        if(vid.equals(itemId)){
            entryList = null;
        }
    }


    public static void logDebug(String msg){
    }


    /**
     * 悬浮窗视频曝光，事件 boss_detail_float_video_expose
     * 参数：id、vid、cid、albumNewsId、isalbum（是否是专辑 1-0）
     */
    public static void reportFloatVideoExpose(Item it, boolean isAlbum, String vid, String cid, String albumNewsId){
        // isalbum is sent as the int 1 or 0, and a null item is reported with an empty id. vid,
        // cid and albumNewsId are passed through as given, null included; the report methods below
        // follow the same pattern under their own event names.
        PropertiesSafeWrapper args=new PropertiesSafeWrapper();
        args.put("isalbum",isAlbum?1:0);
        args.put("id",it == null ?"": it.id);
        args.put("vid",vid);
        args.put("cid",cid);
        args.put("albumNewsId",albumNewsId);
        CommonParams.reportEventForced(Application.getInstance(),"boss_detail_float_video_expose",args);
    }


    /**
     * 视频播放，事件 boss_detail_video_play
     * 参数：id、vid、cid、albumNewsId、isalbum（是否是专辑 1-0）
     */
    public static void reportVideoPlay(Item it, boolean isAlbum, String vid, String cid, String albumNewsId){
        PropertiesSafeWrapper args=new PropertiesSafeWrapper();
        args.put("isalbum",isAlbum?1:0);
        args.put("id",it == null ?"": it.id);
        args.put("vid",vid);
        args.put("cid",cid);
        args.put("albumNewsId",albumNewsId);
        CommonParams.reportEventForced(Application.getInstance(),"boss_detail_video_play",args);
    }

    /**
     * 当前视频在html中呈现，事件 boss_detail_video_expose
     * 参数：id、vid、cid、albumNewsId、isalbum（是否是专辑 1-0）
     */
    public static void reportVideoInHtmlExpose(Item it, boolean isAlbum, String vid, String cid, String albumNewsId){
        // The empty-string substitutions apply only to this log text; the event arguments below
        // keep the original values.
        logDebug("->videoInHtmlExpose(isAlbum:" + isAlbum + "/vid:" + (vid == null? "" : vid)
                + "/albumCid:" + (cid ==  null? "" : cid)
                + "/albumNewsId:" + (albumNewsId == null? "" : albumNewsId));
        PropertiesSafeWrapper args=new PropertiesSafeWrapper();
        args.put("isalbum",isAlbum?1:0);
        args.put("id",it != null? it.id :"");
        args.put("vid",vid);
        args.put("cid",cid);
        args.put("albumNewsId",albumNewsId);
        CommonParams.reportEventForced(Application.getInstance(),"boss_detail_video_expose",args);
    }

    /**
     * 按下标上报 entryList 中对应视频的曝光
     */
    public static void reportListVideoExpose(int index){
        logDebug("->videoInHtmlExpose(" + index+ ")");
        if(entryList == null || entryList.size() == 0){
            logDebug("->videoInHtmlExpose(" + index+ ") null,return.");
            return;
        }

        // Valid positions run from 0 to size-1. With three entries, an index of 3 or -1 returns
        // without reporting.
        if(index < 0 || index > entryList.size()-1){
            return;
        }



        ListEntry entry = entryList.get(index);
        if(entry == null){
            return;
        }
        // An entry counts as an album exactly when news is set, whether or not videoValue is also
        // present.
        boolean isAlbum = (entry.news != null); //专辑还是非专辑
        String vid = "",cid = "", albumNewsId ="";
        if(isAlbum){ //专辑
            // An album whose videolist is null or empty still reports, with isalbum 1 and all
            // three ids empty. A null first element leaves vid empty but still takes cid and
            // albumNewsId from the news.
            if(entry.news.videolist != null && entry.news.videolist.size() >0){
                vid = entry.news.videolist.get(0) != null? entry.news.videolist.get(0).vid : "";
                cid = entry.news.cid;
                albumNewsId = entry.news.id;
            }
        }
        if(!isAlbum){ // 非专辑
            // For a non-album entry, cid and albumNewsId stay empty, and vid also stays empty when
            // videoValue is null.
            if(entry.videoValue != null){
                vid = entry.videoValue.vid;
            }
        }
        // entry.item may be null, in which case reportVideoInHtmlExpose sends an empty id.
        reportVideoInHtmlExpose(entry.item, isAlbum,vid,cid,albumNewsId);

    }


    /**
     * 专辑的点击视频数，事件 boss_detail_float_album_play_count
     * 参数：id、vid、cid、albumNewsId
     */
    public static void reportFloatAlbumPlayCount(Item it, String vid, String cid, String albumNewsId){
        // Unlike the other float events, this one carries no isalbum field.
        PropertiesSafeWrapper args=new PropertiesSafeWrapper();
        args.put("id",it==null?"":it.id);
        args.put("vid",vid);
        args.put("cid",cid);
        args.put("albumNewsId",albumNewsId);
        CommonParams.reportEventForced(Application.getInstance(),"boss_detail_float_album_play_count",args);
    }


    /**
     * 点击悬浮窗关闭按钮，事件 boss_detail_float_close
     * 参数：id、vid、cid、albumNewsId、isalbum（是否是专辑 1-0）、from（来源）
     */
    public static void reportFloatClose(Item it, boolean isAlbum, String vid, String cid, String albumNewsId, String from){
        PropertiesSafeWrapper args=new PropertiesSafeWrapper();
        args.put("isalbum",isAlbum?1:0);
        args.put("id",it == null?"":it.id);
        args.put("vid",vid);
        args.put("cid",cid);
        args.put("albumNewsId",albumNewsId);
        // from is passed through as given, alongside the usual album fields.
        args.put("from",from);
        CommonParams.reportEventForced(Application.getInstance(),"boss_detail_float_close",args);
    }

    /**
     * 点击悬浮窗标题，事件 boss_detail_float_title_click
     * 参数：id、vid、cid、albumNewsId、isalbum（是否是专辑 1-0）
     */
    public static void reportFloatTitleClick(Item it, boolean isAlbum, String vid, String cid, String albumNewsId){
        PropertiesSafeWrapper args=new PropertiesSafeWrapper();
        args.put("isalbum",isAlbum?1:0);
        args.put("id",it == null ?"":it.id);
        args.put("vid",vid);
        args.put("cid",cid);
        args.put("albumNewsId",albumNewsId);
        CommonParams.reportEventForced(Application.getInstance(),"boss_detail_float_title_click",args);
    }

    /**
     * 整个专辑的外链点击事件，事件 boss_detail_video_album_link_click
     *
     * @param id 专辑新闻id
     * @param vid 当前看的视频id
     */
    public static void reportAlbumLinkClick(String id,String vid){
        PropertiesSafeWrapper args=new PropertiesSafeWrapper();
        // Both values are sent exactly as given; no Item lookup or null substitution happens here.
        args.put("id",id);
        args.put("vid",vid);
        CommonParams.reportEventForced(Application.getInstance(),"boss_detail_video_album_link_click",args);
    }

}
