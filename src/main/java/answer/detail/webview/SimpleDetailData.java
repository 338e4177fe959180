/*
 * Holds the parsed state of one article detail page. That state is the detail, its attribute map,
 * the share thumbnails picked from it, and lazily created lists and maps that page code fills and
 * reads. setDetail stores the detail with its attributes, card and related items, then calls
 * parseThumbnails. That method picks thumbnail urls from the VIDEO_0 or IMG_0 attribute, or
 * otherwise from the context item. Most getters create their collection on first call, so callers
 * share one non-null instance, and several getters return the same backing field under different
 * names. clearAll empties several lists and the linked map and drops the location.
 */
package answer.detail.webview;

import android.text.TextUtils;

import com.tencent.news.model.pojo.BroadCast;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.MobCssItem;
import com.tencent.news.model.pojo.MobJsItem;
import com.tencent.news.model.pojo.OpenApp;
import com.tencent.news.model.pojo.SimpleNewsDetail;
import com.tencent.news.model.pojo.TagLinkInfo;
import com.tencent.news.model.pojo.VideoValue;
import com.tencent.news.model.pojo.audio.AudioChannelAudioInfo;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.ui.cp.model.CpInfo;

import app.share.ShareImages;
import app.netutil.StringUtils;
import comment.detail.RelatedItemParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class SimpleDetailData {
    /**
     * Six share-image slots when IMG_0 is used, some of them possibly null; otherwise built by
     * ShareImages or empty.
     */
    public String[] thumbnails;
    public String[] thumbnailsQq;
    /**
     * Set only from VIDEO_0; reset to empty when no thumbnail at all is found, and left as it was
     * on the IMG_0 path.
     */
    public String videoId = "";
    public String thumbnailUrl;
    public List<Item> broadCastMap;
    public HashMap<String, List<BroadCast>> broadCastLists;
    public List<String> stringList;
    public ConcurrentHashMap<String, AudioChannelAudioInfo> audioInfoMap;
    public LinkedList<TagLinkInfo> tagLinks;
    public HashMap<String, Object> objectMap;
    /**
     * After setDetail this is the detail's own attribute TreeMap, returned by both getAttr and
     * getCommentLists; it is null before setDetail and is not the map getAttrMap returns.
     */
    public TreeMap<String, Object> attrMap;
    public SimpleNewsDetail detail;
    public CpInfo cpInfo;
    public RelatedItemParams context;
    public ConcurrentHashMap<String, Object> extraMap;
    public ArrayList<String> relateIds;
    public ConcurrentHashMap<String, String> stringMap;
    public ArrayList<String> keywords;
    public ArrayList<String> tags;
    public ArrayList<String> titles;
    public ArrayList<String> imageIds;
    public ArrayList<Integer> videoIds;
    public HashMap<String, String> linkedMap;
    public ArrayList<Image> images;
    public HashMap<String, Image> imageMap;
    public LocationItem location;
    public LinkedList<Comment> comments;
    public HashMap<String, MobCssItem> cssItems;
    public HashMap<String, MobJsItem> jsItems;
    public List<OpenApp> openApps;

    /**
     * context must be non-null before parseThumbnails runs, since its item is read there without a
     * null check.
     */
    public SimpleDetailData(RelatedItemParams param) {
        this.context = param;
    }

    /**
     * Picks the share thumbnails in order of preference: the VIDEO_0 attribute, then IMG_0, then
     * the context item's own thumbnail arrays. Does nothing when the detail or the context item is
     * null. The item's thumbnail getters are indexed after a length check, so they must return
     * arrays, not null.
     */
    public void parseThumbnails(SimpleNewsDetail newsDetail) {
        if (newsDetail == null || context.getItem() == null) {
            return;
        }
        Item mItem = context.getItem();
        TreeMap<String, Object> attrMap = newsDetail.getAttr();
        if (attrMap != null && attrMap.size() > 0 && attrMap.containsKey("VIDEO_0")) {

            // The cast expects a VideoValue under VIDEO_0; a null value leaves every thumbnail
            // field unchanged.
            VideoValue image = (VideoValue) attrMap.get("VIDEO_0");
            if (image != null) {
                videoId = image.getVid();
                thumbnailUrl = image.getImg();
                // thumbnails includes the video image url, while thumbnailsQq is built from the
                // item alone.
                thumbnails = ShareImages.buildShareImages(mItem, thumbnailUrl);
                thumbnailsQq = ShareImages.buildShareImages(mItem, null);
            }

        } else if (attrMap != null && attrMap.containsKey("IMG_0")) {
            // The cast expects an Image under IMG_0; a null value leaves the previous thumbnails
            // in place.
            Image image = (Image) attrMap.get("IMG_0");
            if (image != null) {
                String[] thumbnailsTag = ShareImages.buildShareImages(mItem, null);
                String[] attr = new String[6];
                String url = image.getUrl();
                String compressUrl = image.getCompressUrl();
                String origUrl = image.getOrigUrl();
                String isGif = image.getIsGif();
                String attr0 = image.getHeight();
                String attr1 = image.getWidth();
                int height = StringUtils.parseIntOrDefault(attr0, -1);
                int width = StringUtils.parseIntOrDefault(attr1, -1);

                // Small-image check: both size strings must be non-empty and either side must
                // parse to 40 or less. For height "30" and width "600" the image counts as small,
                // so only the item's thumbnails fill slots 0, 4 and 5, and slots 1 to 3 stay null.
                if (!"".equals(attr0) && !"".equals(attr1) && (height <= 40 || width <= 40)) {
                    attr[0] = mItem.getThumbnails_qqnews().length > 0 ? mItem.getThumbnails_qqnews()[0] : "";
                    attr[1] = null;
                    attr[2] = null;
                    attr[3] = null;
                    attr[4] = mItem.getThumbnails().length > 0 ? mItem.getThumbnails()[0] : "";
                    attr[5] = mItem.getThumbnails_qqnews_photo().length > 0 ? mItem.getThumbnails_qqnews_photo()[0] : "";
                } else if ("0".equals(isGif)) {
                    attr[0] = origUrl;
                    attr[1] = compressUrl;
                    attr[2] = url;
                    attr[3] = mItem.getThumbnails_qqnews().length > 0 ? mItem.getThumbnails_qqnews()[0] : "";
                    attr[4] = mItem.getThumbnails().length > 0 ? mItem.getThumbnails()[0] : "";
                    attr[5] = mItem.getThumbnails_qqnews_photo().length > 0 ? mItem.getThumbnails_qqnews_photo()[0] : "";
                } else {
                    attr[0] = compressUrl;
                    attr[1] = url;
                    attr[2] = mItem.getThumbnails_qqnews().length > 0 ? mItem.getThumbnails_qqnews()[0] : "";
                    // Slot 3 stays null here, so the item thumbnail sits one slot earlier than in
                    // the "0" branch.
                    attr[3] = null;
                    attr[4] = mItem.getThumbnails().length > 0 ? mItem.getThumbnails()[0] : "";
                    attr[5] = mItem.getThumbnails_qqnews_photo().length > 0 ? mItem.getThumbnails_qqnews_photo()[0] : "";
                }
                // thumbnailUrl is the plain image url in all three branches, even when the
                // small-image branch leaves it out of thumbnails.
                thumbnailUrl = url;
                thumbnails = attr;
                thumbnailsQq = thumbnailsTag;
            }

        } else {
            // Reached when attrMap is null or holds neither key; in both cases below, thumbnails
            // and thumbnailsQq point to the same array.
            if (mItem.getThumbnails_qqnews().length > 0) {
                thumbnailUrl = mItem.getThumbnails_qqnews()[0];
                thumbnails = thumbnailsQq = ShareImages.buildShareImages(mItem, null);

            } else if (mItem.getThumbnails().length > 0) {
                thumbnailUrl = mItem.getThumbnails()[0];
                thumbnails = thumbnailsQq = ShareImages.buildShareImages(mItem, null);
            } else {
                // No thumbnail anywhere: both arrays become empty rather than null, and the video
                // id is reset.
                thumbnailUrl = "";
                videoId = "";
                thumbnailsQq = thumbnails = new String[0];
            }
        }
    }

    /**
     * Lazily creates objectMap, a HashMap separate from the TreeMap that getAttr returns.
     */
    public HashMap<String, Object> getAttrMap() {
        if (objectMap == null) {
            objectMap = new HashMap<>();
        }
        return objectMap;
    }

    /**
     * newsDetail must be non-null, because it is dereferenced here before parseThumbnails gets its
     * null check.
     */
    public void setDetail(SimpleNewsDetail newsDetail) {
        this.detail = newsDetail;
        attrMap = this.detail.getAttr();
        cpInfo = this.detail.getCard();
        // broadCastMap holds the related-news items and is separate from the map getBroadCastMap
        // returns.
        broadCastMap = this.detail.getRelate_news();
        parseThumbnails(newsDetail);
    }

    public HashMap<String, List<BroadCast>> getBroadCastMap() {
        if (broadCastLists == null) {
            broadCastLists = new HashMap<>();
        }
        return broadCastLists;
    }

    public ConcurrentHashMap<String, AudioChannelAudioInfo> getAudioInfoMap() {
        if (audioInfoMap == null) {
            audioInfoMap = new ConcurrentHashMap<>();
        }
        return audioInfoMap;
    }

    public LinkedList<TagLinkInfo> getTagLinkList() {
        if (tagLinks == null) {
            tagLinks = new LinkedList<>();
        }
        return tagLinks;
    }

    /**
     * Reads the card from the current detail on each call rather than the cpInfo captured by
     * setDetail; returns null before setDetail.
     */
    public CpInfo getCard() {
        if (detail != null) {
            return detail.getCard();
        }
        return null;
    }

    public ConcurrentHashMap<String, Object> getExtraMap() {
        if (extraMap == null) {
            extraMap = new ConcurrentHashMap<>();
        }
        return extraMap;
    }

    /**
     * Backed by relateIds; getCompressImages returns the same list.
     */
    public ArrayList<String> getKeywordList() {
        if (relateIds == null) {
            relateIds = new ArrayList<>();
        }
        return relateIds;
    }

    public ConcurrentHashMap<String, String> getStringMap() {
        if (stringMap == null) {
            stringMap = new ConcurrentHashMap<>();
        }
        return stringMap;
    }

    public List<String> getTagList() {
        if (stringList == null) {
            stringList = new ArrayList<>();
        }
        return stringList;
    }

    /**
     * Backed by keywords; getImageAlts returns the same list.
     */
    public ArrayList<String> getCommentIds() {
        if (keywords == null) {
            keywords = new ArrayList<>();
        }
        return keywords;
    }

    /**
     * Backed by tags; getGifImages returns the same list.
     */
    public ArrayList<String> getTagNames() {
        if (tags == null) {
            tags = new ArrayList<>();
        }
        return tags;
    }

    public HashMap<String, Image> getImageMap() {
        if (imageMap == null) {
            imageMap = new HashMap<>();
        }
        return imageMap;
    }

    /**
     * Backed by titles; getImageUrls returns the same list.
     */
    public ArrayList<String> getTitles() {
        if (titles == null) {
            titles = new ArrayList<>();
        }
        return titles;
    }

    /**
     * After clearAll drops the location, this creates a new empty LocationItem.
     */
    public LocationItem getLocation() {
        if (location == null) {
            location = new LocationItem();
        }
        return location;
    }

    /**
     * Unlike the other getters this creates nothing: the list is null until addComment runs, and
     * after clearAll it stays as an empty list.
     */
    public LinkedList<Comment> getComments() {
        return comments;
    }

    public HashMap<String, MobCssItem> getCssItemMap() {
        if (cssItems == null) {
            cssItems = new HashMap<>();
        }
        return cssItems;
    }

    public HashMap<String, MobJsItem> getJsItemMap() {
        if (jsItems == null) {
            jsItems = new HashMap<>();
        }
        return jsItems;
    }

    public List<OpenApp> getOpenApps() {
        if (openApps == null) {
            openApps = new ArrayList<>();
        }
        return openApps;
    }

    /**
     * Lists are emptied in place, so references already taken from the getters see the cleared
     * contents. Every map but linkedMap, along with the tag links, openApps and the detail, is
     * left untouched.
     */
    public void clearAll() {
        if (titles != null)
            titles.clear();
        if (keywords != null)
            keywords.clear();
        if (relateIds != null)
            relateIds.clear();
        if (tags != null)
            tags.clear();
        if (imageIds != null)
            imageIds.clear();
        if (videoIds != null)
            videoIds.clear();
        if (linkedMap != null) {
            // The clear runs while holding the map's own monitor, so it waits for any other block
            // synchronized on the same map.
            synchronized (linkedMap) {
                if (linkedMap != null)
                    linkedMap.clear();
            }
        }
        if (images != null)
            images.clear();
        if (comments != null)
            comments.clear();
        if (location != null) {
            // Set to null rather than cleared; getLocation builds a fresh one on the next call.
            location = null;
        }
    }

    /**
     * Created as a LinkedHashMap, so iteration follows insertion order even though the declared
     * type is HashMap.
     */
    public HashMap<String, String> getLinkedMap() {
        if (linkedMap == null) {
            linkedMap = new LinkedHashMap<>();
        }
        return linkedMap;
    }


    /**
     * Backed by videoIds; getOrigImageSizes returns the same list.
     */
    public ArrayList<Integer> getIntegerList() {
        if (videoIds == null) {
            videoIds = new ArrayList<>();
        }
        return videoIds;
    }

    /**
     * Backed by imageIds; getOrigImages returns the same list.
     */
    public ArrayList<String> getStringListAlt() {
        if (imageIds == null) {
            imageIds = new ArrayList<>();
        }
        return imageIds;
    }


    public SimpleNewsDetail getDetail() {
        return detail;
    }

    public TreeMap<String, Object> getAttr() {
        return attrMap;
    }

    /**
     * Replaces the map outright, so getExtraMap and getImageContainers then return it; with a null
     * argument the next getter creates a new empty map.
     */
    public void setExtraMap(ConcurrentHashMap<String, Object> map) {
        this.extraMap = map;
    }

    /**
     * Returns the first non-null tag whose tag id equals tagName ignoring case. Returns null when
     * the list is absent, the name is empty or nothing matches.
     */
    public TagLinkInfo findTagLink(String tagName) {
        if (tagLinks != null && !TextUtils.isEmpty(tagName)) {
            for (TagLinkInfo tag : tagLinks) {
                if (tag != null && tag.getTagid().equalsIgnoreCase(tagName)) {
                    return tag;
                }
            }
        }
        return null;
    }


    public void setContext(RelatedItemParams related) {
        this.context = related;
    }

    public ArrayList<Image> getImageList() {
        if (images == null) {
            images = new ArrayList<>();
        }
        return images;
    }

    public void setLocation(LocationItem location) {
        this.location = location;
    }

    /**
     * The list is created on the first call even for a null comment, which is then skipped.
     */
    public void addComment(Comment comment) {
        if (comments == null) {
            comments = new LinkedList<>();
        }
        if (comment != null) {
            comments.add(comment);
        }
    }

    public SimpleNewsDetail getNewsDetail() {
        return detail;
    }

    /** The article's image urls, in page order. */
    public ArrayList<String> getImageUrls() {
        // Same list as getTitles.
        return getTitles();
    }

    /** The alt texts of the article's images. */
    public ArrayList<String> getImageAlts() {
        // Same list as getCommentIds.
        return getCommentIds();
    }

    public ArrayList<String> getCompressImages() {
        // Same list as getKeywordList.
        return getKeywordList();
    }

    public ArrayList<String> getOrigImages() {
        return getStringListAlt();
    }

    public ArrayList<Integer> getOrigImageSizes() {
        return getIntegerList();
    }

    public ArrayList<String> getGifImages() {
        return getTagNames();
    }

    /** The image downloads running for the page, by data id. */
    public ConcurrentHashMap<String, Object> getImageContainers() {
        // Same map as getExtraMap, so setExtraMap replaces it.
        return getExtraMap();
    }

    /** The comment lists shown in the page, by data id. */
    public TreeMap<String, Object> getCommentLists() {
        // Same TreeMap as getAttr; null until setDetail, since nothing here creates it.
        return getAttr();
    }
}
