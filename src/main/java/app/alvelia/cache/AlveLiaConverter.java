/*
 * Turns locally held posts of video, text-and-picture and link kinds into feed Items, and builds a
 * text-and-picture post from a comment that is being sent. convertToItem dispatches on the post's
 * runtime subtype. Each convert method reuses the given Item or creates one, and generates an id
 * if the post has none. It then fills the fields for that kind and attaches either a CpInfo card
 * or a WeiboUserInfo, depending on userType. Finally fillLocation moves the location data up to
 * the Item. Small helpers find or replace posts by id in a list, and carry a local play URL from
 * one Item to another.
 */
package app.alvelia.cache;

import com.tencent.news.R;
import com.tencent.news.config.WeiBoStatus;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ItemDetail;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.LocationItemInfo;
import com.tencent.news.model.pojo.Relation;
import com.tencent.news.model.pojo.UploadPicUrl;
import com.tencent.news.model.pojo.VideoChannel;
import com.tencent.news.model.pojo.VideoInfo;
import com.tencent.news.model.pojo.WeiboUserInfo;
import com.tencent.news.module.comment.pojo.CommentPublishObj;
import com.tencent.news.alvelia.pojo.LinkWeibo;
import com.tencent.news.alvelia.pojo.AlveLiaItem;
import com.tencent.news.alvelia.pojo.TextPicWeibo;
import com.tencent.news.alvelia.pojo.VideoWeibo;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.listitem.ListItemHelper;

import androidx.annotation.NonNull;

import app.prefs.UploadImagePathStore;
import app.util.CollectionUtils2;
import app.download.config.FileUtils2;
import app.netutil.StringUtils;
import app.common.utils.CommonUtils2;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class AlveLiaConverter {

	/**
	 * Prefix for ids made by generateId, which appends a random UUID to it; convertTextPic,
	 * convertVideo and convertLink use it for posts that arrive without an id.
	 */
	public static final String UNPUB_WEIBO_ID_PREFIX = "un_pub_weibo_id";

	/**
	 * 将微博信息转化为feeds流文章.
	 * @param preItem
	 *            可以为空
	 */
	public static Item convertToItem(Item preItem, AlveLiaItem alveLiaItem) {
		// A null post gives null, and so does any subtype other than the three checked below,
		// which are tried in the order video, text-picture, link.
		if (alveLiaItem == null) {
			return null;
		}

		if (alveLiaItem instanceof VideoWeibo) {
			return convertVideo(preItem, (VideoWeibo) alveLiaItem);
		} else if (alveLiaItem instanceof TextPicWeibo) {
			return convertTextPic(preItem, (TextPicWeibo) alveLiaItem);
		}else if(alveLiaItem instanceof LinkWeibo){
		    return convertLink(preItem,(LinkWeibo) alveLiaItem);
		}

		return null;
	}

	/**
     * 微博的发表位置特殊处理 需要移动到 Item 级别
     */
    public static void fillLocation(Item item, AlveLiaItem weiboItem) {
        if (item == null || weiboItem == null) {
            return;
        }

        // A ready LocationItemInfo on the post is assigned as is, without the label filling below.
        LocationItemInfo locationItemInfo = weiboItem.locationInfo;
        if(locationItemInfo != null){
            item.locationInfo = locationItemInfo;
            return;
        }

        LocationItem mLocationItem = weiboItem.mLocationItem;
        if (mLocationItem == null || StringUtils.isEmpty(mLocationItem.locationJson)) {
            return;
        }

        String mLocationJson = weiboItem.mLocationItem.locationJson;
        // Otherwise the info is parsed from the stored JSON; a null parse result leaves
        // item.locationInfo untouched.
        locationItemInfo = GsonProvider.getFullGson().fromJson(mLocationJson, LocationItemInfo.class);
        if (locationItemInfo == null) {
            return;
        }

        // When no label is set but an address is, a label is built: the bare address if there is
        // no city, else city and address placed into the location_label_str resource format.
        if (StringUtils.isEmpty(locationItemInfo.getLocLabelStr()) &&
                !StringUtils.isEmpty(locationItemInfo.getAddress())) {
            String address = locationItemInfo.getAddress();
            String locLabelStr = StringUtils.isEmpty(locationItemInfo.getCity()) ?
                    address : String.format(CommonUtils2.getApplication().getString(R.string.location_label_str),
                            locationItemInfo.getCity(), address);
            locationItemInfo.setLocLabelStr(locLabelStr);
        }

        item.locationInfo = locationItemInfo;
    }

	public static Item convertVideo(Item preItem, VideoWeibo alveLiaItem) {

		VideoChannel videoChannel = null;
		VideoInfo videoInfo = null;
		if (preItem == null) {
			preItem = new Item();
		}

		// A post without an id gets a generated one written back to the post, and the same id is
		// kept as publishRateId; a post that already has an id leaves publishRateId as it was on
		// preItem.
		if (StringUtils.isEmpty(alveLiaItem.id)) {
			alveLiaItem.id = generateId();
			preItem.publishRateId = alveLiaItem.id;
		}
		preItem.id = alveLiaItem.id;

		videoChannel = new VideoChannel();
		videoInfo = new VideoInfo();
		// The duration is scaled by 1000L before formatting, e.g. 75 becomes 75000; the long
		// literal keeps the product from overflowing int.
		videoInfo.duration = StringUtils.formatDuration(alveLiaItem.mDuration * 1000L);

		// 未过审且有本地视频时播放本地视频，否则使用vid
		if (!WeiBoStatus.isWeiBoAudited(alveLiaItem.weibo_audit_status)
				&& StringUtils.isNotEmpty(alveLiaItem.mVideoLocalPath)) {
			// Only one of playurl and vid is set here; copyVideoUrl can later replace a vid with a
			// play URL.
			videoInfo.playurl = alveLiaItem.mVideoLocalPath;
		} else {
			videoInfo.vid = alveLiaItem.mVid;
		}
		videoInfo.videoWidth = alveLiaItem.videoWidth;
		videoInfo.videoHeight = alveLiaItem.videoHeight;
		videoInfo.playmode = "1";
		videoInfo.videosourcetype = "1";
		videoInfo.initScreenType();
		videoChannel.video = videoInfo;
		preItem.title = alveLiaItem.mTitle;
		preItem.setContent(new ItemDetail(preItem.title));
		preItem.video_channel = videoChannel;
		//位置信息
		preItem.xy = alveLiaItem.mLocationItem;
		preItem.timestamp = "" + alveLiaItem.mPubTime;
		// Video posts use article type 309, text-picture posts 308 and links 2; all three use
		// picShowType 405.
		preItem.articletype = "309";
		preItem.picShowType = 405;
		//设定封面图
		videoInfo.img = "file://" + alveLiaItem.mThumbnailLocalPath;
		preItem.thumbnails_qqnews = new String[]{"file://" + alveLiaItem.mThumbnailLocalPath};
		// Exactly one of card and userInfo ends up non-null: buildCpInfo handles userType 0 and
		// buildUserInfo every other type.
		preItem.card = buildCpInfo(alveLiaItem);
		preItem.userInfo = buildUserInfo(alveLiaItem);
		preItem.weiboStatus = alveLiaItem.weibo_audit_status;
		preItem.topic = alveLiaItem.topicItem;
		// fillLocation runs last and reads the post's own location fields, so it does not depend
		// on xy set above.
		fillLocation(preItem, alveLiaItem);
		return preItem;
	}

	/**
	 * Returns null for userType 0, the case buildCpInfo covers; otherwise copies nickname, avatar,
	 * uin and VIP fields into a new WeiboUserInfo.
	 */
	public static WeiboUserInfo buildUserInfo(AlveLiaItem weiboItem) {
	    if(weiboItem.userType == 0){
	        return null;
        }
        WeiboUserInfo weiboUserInfo = new WeiboUserInfo();
	    weiboUserInfo.nick = weiboItem.userName;
	    weiboUserInfo.head_url = weiboItem.userHeadUrl;
	    weiboUserInfo.uin = weiboItem.mUin;
	    weiboUserInfo.vip_type = weiboItem.vipType;
	    weiboUserInfo.vip_icon = weiboItem.vip_icon;
	    weiboUserInfo.vip_icon_night = weiboItem.vip_icon_night;
	    weiboUserInfo.vip_place = weiboItem.vip_place;
	    return  weiboUserInfo;
    }

    public static Item convertLink(Item item, LinkWeibo linkWeibo) {
        if (item == null) {
            item = new Item();
        }

        if (StringUtils.isEmpty(linkWeibo.id)) {
            linkWeibo.id = generateId();
            item.publishRateId = linkWeibo.id;
        }
        item.id = linkWeibo.id;
        item.title = linkWeibo.getTitle();
        item.url = linkWeibo.getUrl();
        item.articletype = "2";
        item.picShowType = 405;
        item.card = buildCpInfo(linkWeibo);
        item.userInfo = buildUserInfo(linkWeibo);
        item.setThumbnails_qqnews(new String[]{linkWeibo.getCover()});
        item.topic = linkWeibo.topicItem;
        item.topicItem = linkWeibo.topicItem;
        item.weiboStatus = linkWeibo.weibo_audit_status;
        item.timestamp = "" + linkWeibo.mPubTime;
        fillLocation(item, linkWeibo);
        return item;
    }

    public static Item convertTextPic(Item preItem, TextPicWeibo alveLiaItem) {
		if (preItem == null) {
			preItem = new Item();
		}

		if (StringUtils.isEmpty(alveLiaItem.id)) {
			alveLiaItem.id = generateId();
			preItem.publishRateId = alveLiaItem.id;
		}
		preItem.id = alveLiaItem.id;
		// These two flags decide both the thumbnail array and the image list; a null list and an
		// empty list both count as absent.
		boolean hasPics = alveLiaItem.mPicLocalPaths != null && alveLiaItem.mPicLocalPaths.size() > 0;
		boolean hasGifs = alveLiaItem.gifs != null && alveLiaItem.gifs.size() > 0;
		//处理封面图
		if (hasPics || hasGifs) {
			int picsCount = alveLiaItem.mPicLocalPaths != null ? alveLiaItem.mPicLocalPaths.size() : 0;
			// One slot per picture plus one trailing slot for the first gif only; e.g. 3 pictures
			// and any number of gifs give length 4, with the gif at index 3.
			preItem.thumbnails_qqnews = new String[picsCount + (hasGifs ? 1 : 0)];
			if (hasPics) {
				for (int i = 0; i < picsCount; i++) {
					String url = alveLiaItem.mPicLocalPaths.get(i).getUrl();
						preItem.thumbnails_qqnews[i] = "file://" + url;
				}
			}
			if (hasGifs) {
				int length = preItem.thumbnails_qqnews.length;
				String url = alveLiaItem.gifs.get(0).staticUrl;
				// Only gifs.get(0) is used; its static URL with "?isgif=1" appended fills the last
				// slot.
				preItem.thumbnails_qqnews[length - 1] = url+"?isgif=1";
			}
			preItem.imagecount = "" + preItem.thumbnails_qqnews.length;
		}

		//imgurlList
        ArrayList<Image> imageArrayList = new ArrayList<Image>();
		// 处理图片和Gif列表
		if (hasPics) {
			// Each picture becomes a JPEG-typed Image whose URL is passed through
			// FileUtils2.fixUrl, with width and height copied as stored.
			for (int i = 0; i < alveLiaItem.mPicLocalPaths.size(); i++) {
			    Image image = new Image(alveLiaItem.mPicLocalPaths.get(i).url);
				image.type = "image/jpeg";
				image.width = alveLiaItem.mPicLocalPaths.get(i).width;
				image.height = alveLiaItem.mPicLocalPaths.get(i).height;
                image.url = FileUtils2.fixUrl(image.url);
                imageArrayList.add(image);
			}
		}
		// Only the first gif is added, with its remote and static URLs and its numeric dimensions
		// turned into strings.
		if (hasGifs) {
			Image image = new Image();
			image.type = "image/gif";
            image.url = alveLiaItem.gifs.get(0).url;
            image.staticUrl = alveLiaItem.gifs.get(0).staticUrl;
			image.width = "" + alveLiaItem.gifs.get(0).width;
			image.height = "" + alveLiaItem.gifs.get(0).height;
            imageArrayList.add(image);
		}

        preItem.imgurlList = imageArrayList;
        // The count is pictures plus at most one gif, matching the thumbnail array; e.g. 3
        // pictures and 2 gifs give "4".
        preItem.imagecount = String.valueOf(imageArrayList.size());
        preItem.title = alveLiaItem.mText;
        preItem.setContent(new ItemDetail(preItem.title));
        // 位置信息
        preItem.xy = alveLiaItem.mLocationItem;
        preItem.timestamp = "" + alveLiaItem.mPubTime;
        preItem.articletype = "308";
        preItem.picShowType = 405;
        preItem.card = buildCpInfo(alveLiaItem);
        preItem.userInfo = buildUserInfo(alveLiaItem);
        preItem.weiboStatus = alveLiaItem.weibo_audit_status;
        preItem.topic = alveLiaItem.topicItem;
        // Only text-picture posts carry relation, which fromComment fills from the commented
        // article.
        preItem.relation = alveLiaItem.relation;
        fillLocation(preItem, alveLiaItem);
        return preItem;
	}

	/**
	 * Posts with userType 0 get a CpInfo card with channel name, icon, media id, uin and VIP
	 * fields; every other type gets null.
	 */
	public static CpInfo buildCpInfo(AlveLiaItem alveLiaItem) {
		if (alveLiaItem.userType != 0) {
			return null;
		}

		CpInfo cpInfo = new CpInfo();
		cpInfo.chlname = alveLiaItem.userName;
		cpInfo.icon = alveLiaItem.userHeadUrl;
		cpInfo.chlid = alveLiaItem.getMediaId();
		cpInfo.uin = alveLiaItem.mUin;
		cpInfo.vip_type = alveLiaItem.vipType;
		cpInfo.vip_icon = alveLiaItem.vip_icon;
		cpInfo.vip_icon_night = alveLiaItem.vip_icon_night;

		return cpInfo;
	}

	/**
	 * 发视频微博时 因为视频已经上传，item对象播放地址为视频的vid
	 * 如果源item有播放地址 需要将视频的播放地址更换为该地址
	 */
	public static void copyVideoUrl(@Nullable Item source,@Nullable Item target){
		// Acts only when both Items yield play video info; then a non-empty source playurl
		// replaces the target's and the target's vid is cleared, leaving the target with the URL
		// alone.
		if(source.getWeiBoPlayVideoInfo() == null
				|| target.getWeiBoPlayVideoInfo() == null){
			return;
		}
		if(StringUtils.isNotEmpty(source.video_channel.video.playurl)){
			target.video_channel.video.playurl = source.video_channel.video.playurl;
			target.video_channel.video.vid = "";
		}
	}

	// 判断是否包含了这条微博
	public static boolean containsId(List<AlveLiaItem> allPubWeibos, String weiboId){
		// A null or empty list gives false; null entries are skipped and ids are compared with
		// equals.
		if(CollectionUtils2.isEmpty(allPubWeibos)){
			return false;
		}
		for(AlveLiaItem item : allPubWeibos){
			if(item!=null && item.getId().equals(weiboId)){
				return true;
			}
		}
		return false;
	}

	//替换相同id微博
	public static boolean replaceSameId(List<AlveLiaItem> allPubWeibos, AlveLiaItem newItem){
		if(CollectionUtils2.isEmpty(allPubWeibos) || newItem == null){
			return false;
		}
		// Every entry whose id equals newItem's is overwritten in place, not just the first, so
		// the caller sees the change through its own list.
		for(int i = 0 ; i < allPubWeibos.size();i++){
			AlveLiaItem item = allPubWeibos.get(i);
			if(item!=null && item.getId().equals(newItem.getId())){
				allPubWeibos.set(i,newItem);
			}
		}
		return false;
	}

	public static TextPicWeibo fromComment(@NonNull CommentPublishObj commentPublishObj){

		// The comment's request id becomes the post id, so convertTextPic keeps it instead of
		// generating one.
		TextPicWeibo textPicWeibo = new TextPicWeibo("comment");
		textPicWeibo.initDefaults();
		textPicWeibo.id = commentPublishObj.getSendRequestID();
		textPicWeibo.relation = toRelation(commentPublishObj.mItem);
		if(!StringUtils.isEmpty(commentPublishObj.attachedLocalPhotoPath)){
            //如果没有urlmap 就用本地的
            UploadPicUrl picUrl = UploadImagePathStore.getUploadPicUrl(commentPublishObj.attachedLocalPhotoPath);
            if(picUrl != null){
                // An uploaded-URL record found for the local path is attached together with that
                // path; otherwise only the path is added.
                textPicWeibo.addPicWithUrl(commentPublishObj.attachedLocalPhotoPath,picUrl);
            }else {
                textPicWeibo.addLocalPath(commentPublishObj.attachedLocalPhotoPath);
            }
		}
		// Only the comment's first gif is carried over, matching convertTextPic, which reads
		// gifs.get(0).
		if(!CollectionUtils2.isEmpty(commentPublishObj.gifs)){
			textPicWeibo.gifs  = new ArrayList<>();
			textPicWeibo.gifs.add(commentPublishObj.gifs.get(0));
		}
        textPicWeibo.mLocationItem = commentPublishObj.mLocationItem;
		// Publish time is in whole seconds: milliseconds divided by 1000.
		textPicWeibo.mPubTime = System.currentTimeMillis()/1000;
		textPicWeibo.mText = commentPublishObj.lastInput;
		// The post starts as not audited and sending, a status that WeiboDeleteManager.deleteWeibo
		// refuses to delete.
		textPicWeibo.weibo_audit_status = WeiBoStatus.NOT_AUDITED_SENDING.getValue();
		textPicWeibo.pubFromScene = 258;
		return textPicWeibo;
	}

	public static Relation toRelation(Item item) {
		// A null Item gives a null relation; otherwise the id, title and image URLs from
		// ListItemHelper are copied.
		if (item == null) return null;
        Relation relation = new Relation();
		relation.id = item.getId();
		relation.title = item.getTitle();
		relation.img = ListItemHelper.getImageUrls(item);
		return relation;
	}

	public static String generateId(){
		return UNPUB_WEIBO_ID_PREFIX + UUID.randomUUID();
	}

	/**
	 * 发视频微博后把本地 item 的播放地址带到服务端 item 上 (copyVideoUrl)
	 */
	public static void convertLink(@Nullable Item source, @Nullable Item target) {
		copyVideoUrl(source, target);
	}
}
