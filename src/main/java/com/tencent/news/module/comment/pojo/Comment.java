package com.tencent.news.module.comment.pojo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Layout;
import android.text.TextUtils;

import com.tencent.news.model.pojo.CommentReplyUserInfo;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.LocationItem;
import com.tencent.news.model.pojo.Radio;
import com.tencent.news.model.pojo.UpVideoInCommInfo;
import com.tencent.news.model.pojo.topic.TopicItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One comment or reply as the comment list JSON gives it; a field's name is its JSON key.
 * commentid is the thread (article comment) id and reply_id this comment's own id; a reply names
 * the comment it answers in parentid and the first comment of its thread in rootid. The fields
 * after "local state" are set on the device, and the transient ones hold laid-out text.
 * The Parcel form carries the Java-serialized comment, so every field and the subclass survive.
 */
public class Comment implements Parcelable, Serializable {
    public static final long serialVersionUID = 2894628517733516407L;

    /** commentType of a system message. */
    public static final int TYPE_SYS_MSG = 5;

    // ---- from the JSON ----
    public String commentid;
    public String reply_id;
    public String parentid;
    public String rootid;
    public String baseReplyId;
    public String article_id;
    public String article_title;
    public String article_imgurl;
    public String article_media_id;
    public String articletype;
    public String url;
    public String title;
    public String reply_content;
    public String pub_time;
    public String agree_count;
    public String reply_num;
    public String pokeCount;
    public String replyNext;
    public String uin;
    public String coral_uid;
    public String openid;
    public String mediaid;
    public String userId;
    public String nick;
    public String char_name;
    public String head_url;
    public String mb_nick_name;
    public String mb_head_url;
    public String mb_usr_page;
    public String orig_nick;
    public String origNick;
    public String pNickName;
    public String sex;
    public String province_city;
    public String cattr;
    public String root_cattr;
    public String coral_score;
    public String issupport;
    public String issupport_msg;
    public String isOpenMb;
    public String isFreeLogin;
    public String msgType;
    public String status;
    public String comment_type;
    public int commentType;
    public int is_delete;
    public int forbidCommentUpDown;
    public String commentShareEnable;
    public String vip_desc;
    public String vip_icon;
    public String vip_icon_night;
    public String vip_place;
    public int vip_type;
    public int isGroupVip;
    public int isXiaoBian;
    public int isOmTop;
    public int isLandlord;
    public int source_ai;
    public String weibo_surl;
    public String user_crown_url;
    public String user_face_icon_url;
    public String user_name_color;
    public String expr_icon_url;
    public String font_color;
    public String night_font_color;
    public String module_icon;
    public String night_module_icon;
    public String top_icon;
    public String night_top_icon;
    public String tipsTime;
    public String bind_article_id;
    public boolean isHot;
    public boolean isAuthor;
    public ArrayList<CommentPicInfo> pic;
    public ArrayList<Radio> radio;
    public ArrayList<UpVideoInCommInfo> video;
    public ArrayList<LocationItem> xy;
    public CommentReplyUserInfo parentUserinfo;
    public CommentSysInfo sysinfo;
    public TopicItem topicInfo;
    public ArrayList<ArrayList<Comment>> replyList;
    public List<Comment[]> collapsedComments;

    // ---- local state, set on the device ----
    public String requestId;
    public String lastReplyId;
    public String preAddStr;
    public String childParentId;
    public String collapseReasonUrl;
    public String userCacheKey;
    public String isCommentWeiBo;
    public int positionFlag;
    public int lines;
    public int oneMoreOrder;
    public int mStatePlaceHolder;
    public int net_reply_del_num;
    public int vritual_reply_num;
    public int refresh_reply_num;
    public boolean isHadUp;
    public boolean isHadDown;
    public boolean isFake;
    public boolean isTopComment;
    public boolean isAnswerReplyComment;
    public boolean forceExpand;
    public boolean showArticleImage;
    public boolean showArticleLink;
    public boolean hasVritual;
    public boolean haveReply;
    public boolean showReplyType;
    public boolean showReplyTypeCommentPage;
    public boolean shouldBeCollapsed;
    public Item innerItem;
    public transient Comment parentComment;
    public transient Comment wrapperComment;
    public transient Layout showLayout;
    public transient CharSequence commentContentShow;
    public transient int commentShowWidth;
    public transient int textSize;
    public transient int textColor;
    public transient float textSizeScale;
    public transient float spaceLength;
    public transient boolean nightMod;
    public transient boolean textMode;
    public transient int replyContentWidth;
    public transient boolean replyContentShowAll;

    public Comment() {
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static boolean isErrorPublish(Comment comment) {
        return comment != null && "error_publish".equals(comment.status);
    }

    /**
     * A comment shown here before the server has it: made up locally, still without a reply id,
     * or under the local id a muted user's comment gets.
     */
    public static boolean isVirtualComment(Comment comment) {
        if (comment == null) {
            return false;
        }
        if (comment.isFake) {
            return true;
        }
        if (TextUtils.isEmpty(comment.reply_id)) {
            return !TextUtils.isEmpty(comment.requestId);
        }
        return comment.reply_id.startsWith("local_");
    }

    // ---- ids ----

    public String getCommentID() {
        return nonNull(commentid);
    }

    public void setCommentID(String commentID) {
        this.commentid = commentID;
    }

    public String getReplyId() {
        return nonNull(reply_id);
    }

    public void setReplyId(String replyId) {
        this.reply_id = replyId;
    }

    public String getParentid() {
        return nonNull(parentid);
    }

    public String getRootId() {
        return nonNull(rootid);
    }

    public void setRootId(String rootId) {
        this.rootid = rootId;
    }

    public String getBaseReplyId() {
        return nonNull(baseReplyId);
    }

    public void setBaseReplyId(String baseReplyId) {
        this.baseReplyId = baseReplyId;
    }

    public void setChildParentId(String childParentId) {
        this.childParentId = childParentId;
    }

    public String getRequestId() {
        return nonNull(requestId);
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public String getArticleID() {
        return nonNull(article_id);
    }

    public void setArticleID(String articleID) {
        this.article_id = articleID;
    }

    public String getBindArticleId() {
        return nonNull(bind_article_id);
    }

    public String getArticleTitle() {
        return nonNull(article_title);
    }

    public void setArticleTitle(String articleTitle) {
        this.article_title = articleTitle;
    }

    /** The article an answer belongs to. */
    public String getAnswerArticleId() {
        return getArticleID();
    }

    public String getArticle_imgurl() {
        return nonNull(article_imgurl);
    }

    public void setArticle_imgurl(String article_imgurl) {
        this.article_imgurl = article_imgurl;
    }

    public String getArticle_media_id() {
        return nonNull(article_media_id);
    }

    public String getUrl() {
        return nonNull(url);
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return nonNull(title);
    }

    public void setTitle(String title) {
        this.title = title;
    }

    // ---- content ----

    public String getReplyContent() {
        return nonNull(reply_content);
    }

    public void setReplyContent(String replyContent) {
        this.reply_content = replyContent;
    }

    public String getPreAddStr() {
        return nonNull(preAddStr);
    }

    public void setPreAddStr(String preAddStr) {
        this.preAddStr = preAddStr;
    }

    public String getPubTime() {
        return pub_time;
    }

    public void setPubTime(String pubTime) {
        this.pub_time = pubTime;
    }

    public String getTipsTime() {
        return nonNull(tipsTime);
    }

    public String getProvinceCity() {
        return nonNull(province_city);
    }

    public void setProvinceCity(String provinceCity) {
        this.province_city = provinceCity;
    }

    public String getCattr() {
        return nonNull(cattr);
    }

    public String getCoralScore() {
        return TextUtils.isEmpty(coral_score) ? "0" : coral_score;
    }

    public String getComment_type() {
        return nonNull(comment_type);
    }

    public int getCommentType() {
        return commentType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public String getMsgType() {
        return nonNull(msgType);
    }

    public String getStatus() {
        return nonNull(status);
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCommentShareEnable() {
        return commentShareEnable;
    }

    public void setCommentShareEnable(String commentShareEnable) {
        this.commentShareEnable = commentShareEnable;
    }

    public TopicItem getTopicInfo() {
        return topicInfo;
    }

    public void setTopicInfo(TopicItem topicInfo) {
        this.topicInfo = topicInfo;
    }

    // ---- counts and votes ----

    public String getAgreeCount() {
        return TextUtils.isEmpty(agree_count) ? "0" : agree_count;
    }

    public void setAgreeCount(String agreeCount) {
        this.agree_count = agreeCount;
    }

    public String getReply_num() {
        return TextUtils.isEmpty(reply_num) ? "0" : reply_num;
    }

    public void setReply_num(String reply_num) {
        this.reply_num = reply_num;
    }

    public int getIntReply_num() {
        try {
            return Integer.parseInt(getReply_num().trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** Replies to show: those the server counts, less those deleted here, plus those only sent here. */
    public int showreplyNum() {
        return Math.max(0, getIntReply_num() - net_reply_del_num + vritual_reply_num + refresh_reply_num);
    }

    public int getNet_reply_del_num() {
        return net_reply_del_num;
    }

    public void setNet_reply_del_num(int net_reply_del_num) {
        this.net_reply_del_num = net_reply_del_num;
    }

    public int getVritual_reply_num() {
        return vritual_reply_num;
    }

    public void setVritual_reply_num(int vritual_reply_num) {
        this.vritual_reply_num = vritual_reply_num;
    }

    public void setRefresh_reply_num(int refresh_reply_num) {
        this.refresh_reply_num = refresh_reply_num;
    }

    public String getPokeCount() {
        return TextUtils.isEmpty(pokeCount) ? "0" : pokeCount;
    }

    public void setPokeCount(String pokeCount) {
        this.pokeCount = pokeCount;
    }

    public String getReplyNext() {
        return replyNext;
    }

    public void setReplyNext(String replyNext) {
        this.replyNext = replyNext;
    }

    /** "1" up allowed, "2" already up, "5" system message; anything else allows up too. */
    public String getIsSupport() {
        return nonNull(issupport);
    }

    public String getIsSupportMsg() {
        return nonNull(issupport_msg);
    }

    public boolean isHadUp() {
        return isHadUp;
    }

    public void setHadUp(boolean hadUp) {
        this.isHadUp = hadUp;
    }

    public boolean isHadDown() {
        return isHadDown;
    }

    public void setHadDown(boolean hadDown) {
        this.isHadDown = hadDown;
    }

    // ---- author ----

    public String getUin() {
        return nonNull(uin);
    }

    public void setUin(String uin) {
        this.uin = uin;
    }

    public String getCoral_uid() {
        return nonNull(coral_uid);
    }

    public void setCoral_uid(String coral_uid) {
        this.coral_uid = coral_uid;
    }

    public String getOpenid() {
        return nonNull(openid);
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getMediaID() {
        return nonNull(mediaid);
    }

    public void setMediaID(String mediaID) {
        this.mediaid = mediaID;
    }

    public String getNick() {
        return nonNull(nick);
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getChar_name() {
        return nonNull(char_name);
    }

    public void setChar_name(String char_name) {
        this.char_name = char_name;
    }

    public String getOrig_nick() {
        return nonNull(orig_nick);
    }

    /** The media's name when the comment is from a media account, else the user's nick. */
    public String getUserNickNameForShow() {
        if (!TextUtils.isEmpty(mb_nick_name) && isOpenMb()) {
            return mb_nick_name;
        }
        return !TextUtils.isEmpty(nick) ? nick : getChar_name();
    }

    public String getHeadUrl() {
        return nonNull(head_url);
    }

    public void setHeadUrl(String headUrl) {
        this.head_url = headUrl;
    }

    public String getMb_nick_name() {
        return nonNull(mb_nick_name);
    }

    public void setMb_nick_name(String mb_nick_name) {
        this.mb_nick_name = mb_nick_name;
    }

    public String getMb_head_url() {
        return nonNull(mb_head_url);
    }

    public void setMb_head_url(String mb_head_url) {
        this.mb_head_url = mb_head_url;
    }

    public String getMb_usr_page() {
        return nonNull(mb_usr_page);
    }

    public boolean isOpenMb() {
        return "1".equals(isOpenMb);
    }

    public void setIsOpenMb(String isOpenMb) {
        this.isOpenMb = isOpenMb;
    }

    public String getSex() {
        return nonNull(sex);
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getIsFreeLogin() {
        return nonNull(isFreeLogin);
    }

    public String getVip_desc() {
        return nonNull(vip_desc);
    }

    public void setVip_desc(String vip_desc) {
        this.vip_desc = vip_desc;
    }

    public int getVip_type() {
        return vip_type;
    }

    public void setVip_type(int vip_type) {
        this.vip_type = vip_type;
    }

    public boolean isVip() {
        return vip_type > 0;
    }

    /** Verified authors get the "V" mark on their head. */
    public boolean shouldShowBigV() {
        return isVip();
    }

    public boolean isGroupVip() {
        return isGroupVip == 1;
    }

    public boolean isXiaoBian() {
        return isXiaoBian == 1;
    }

    public boolean isOmTop() {
        return isOmTop == 1;
    }

    public boolean isLandlord() {
        return isLandlord == 1;
    }

    public boolean isSourceAI() {
        return source_ai == 1;
    }

    public void setAuthor(boolean author) {
        this.isAuthor = author;
    }

    public String getWeibo_surl() {
        return nonNull(weibo_surl);
    }

    public String getUserCrownUrl() {
        return nonNull(user_crown_url);
    }

    public String getUserFaceIconUrl() {
        return nonNull(user_face_icon_url);
    }

    public String getUserNameColor() {
        return nonNull(user_name_color);
    }

    public String getExprIconUrl() {
        return nonNull(expr_icon_url);
    }

    public void setUserCacheKey(String userCacheKey) {
        this.userCacheKey = userCacheKey;
    }

    // ---- system messages ----

    public boolean isSysMsg() {
        return commentType == TYPE_SYS_MSG || "5".equals(issupport);
    }

    public boolean hasSysInfo() {
        return sysinfo != null && !TextUtils.isEmpty(sysinfo.content);
    }

    public String getSysInfoNick() {
        return sysinfo != null ? nonNull(sysinfo.nick) : "";
    }

    public String getSysInfoMediaId() {
        return sysinfo != null ? nonNull(sysinfo.mediaid) : "";
    }

    // ---- section title rows ----

    public String getFont_color() {
        return nonNull(font_color);
    }

    public void setFont_color(String font_color) {
        this.font_color = font_color;
    }

    public String getNight_font_color() {
        return nonNull(night_font_color);
    }

    public void setNight_font_color(String night_font_color) {
        this.night_font_color = night_font_color;
    }

    public String getModule_icon() {
        return nonNull(module_icon);
    }

    public void setModule_icon(String module_icon) {
        this.module_icon = module_icon;
    }

    public String getNight_module_icon() {
        return nonNull(night_module_icon);
    }

    public void setNight_module_icon(String night_module_icon) {
        this.night_module_icon = night_module_icon;
    }

    public void setTop_icon(String top_icon) {
        this.top_icon = top_icon;
    }

    public void setNight_top_icon(String night_top_icon) {
        this.night_top_icon = night_top_icon;
    }

    // ---- attachments ----

    public ArrayList<CommentPicInfo> getPic() {
        if (pic == null) {
            pic = new ArrayList<>();
        }
        return pic;
    }

    public void setPic(ArrayList<CommentPicInfo> pic) {
        this.pic = pic;
    }

    public boolean isHasPic() {
        return pic != null && !pic.isEmpty();
    }

    /** Only pictures: no text besides them. */
    public boolean isHasPicOnly() {
        return isHasPic() && TextUtils.isEmpty(reply_content);
    }

    public CommentPicInfo getFirstPicInfo() {
        return isHasPic() ? pic.get(0) : null;
    }

    /** Puts the picture first; with replace false an existing first picture stays and this one follows. */
    public void setFirstPicInfo(CommentPicInfo picInfo, boolean replace) {
        if (picInfo == null) {
            return;
        }
        if (pic == null) {
            pic = new ArrayList<>();
        }
        if (replace && !pic.isEmpty()) {
            pic.set(0, picInfo);
        } else if (replace) {
            pic.add(picInfo);
        } else {
            pic.add(pic.isEmpty() ? 0 : 1, picInfo);
        }
    }

    public ArrayList<Radio> getRadio() {
        if (radio == null) {
            radio = new ArrayList<>();
        }
        return radio;
    }

    public boolean isHasRadio() {
        return radio != null && !radio.isEmpty();
    }

    public void setFirstRadioInfo(Radio radioInfo) {
        if (radioInfo == null) {
            return;
        }
        if (radio == null) {
            radio = new ArrayList<>();
        }
        radio.add(0, radioInfo);
    }

    public boolean isHasVideo() {
        return video != null && !video.isEmpty();
    }

    public void setFirstVideoInfo(UpVideoInCommInfo videoInfo) {
        if (videoInfo == null) {
            return;
        }
        if (video == null) {
            video = new ArrayList<>();
        }
        video.add(0, videoInfo);
    }

    public ArrayList<LocationItem> getXy() {
        return xy;
    }

    public void setXy(ArrayList<LocationItem> xy) {
        this.xy = xy;
    }

    /** The comment's first location; an empty one (no address) when it has none. */
    public LocationItem getFirstLocationInfo() {
        return xy == null || xy.isEmpty() ? new LocationItem() : xy.get(0);
    }

    public void setIsCommentWeiBo(boolean commentWeiBo) {
        this.isCommentWeiBo = commentWeiBo ? "1" : "0";
    }

    // ---- replies ----

    public ArrayList<ArrayList<Comment>> getReplyList() {
        if (replyList == null) {
            replyList = new ArrayList<>();
        }
        return replyList;
    }

    public void setReplyList(ArrayList<ArrayList<Comment>> replyList) {
        this.replyList = replyList;
    }

    /** The comment in this thread's replies whose reply id is the given one, or null. */
    public Comment getReplyParent(String replyId) {
        if (TextUtils.isEmpty(replyId)) {
            return null;
        }
        if (replyId.equals(reply_id)) {
            return this;
        }
        if (replyList != null) {
            for (ArrayList<Comment> group : replyList) {
                if (group == null) {
                    continue;
                }
                for (Comment reply : group) {
                    if (reply != null && replyId.equals(reply.reply_id)) {
                        return reply;
                    }
                }
            }
        }
        return null;
    }

    public boolean isHaveReply() {
        return haveReply || (replyList != null && !replyList.isEmpty());
    }

    public void setHaveReply(boolean haveReply) {
        this.haveReply = haveReply;
    }

    public boolean isHasVritual() {
        return hasVritual;
    }

    public void setHasVritual(boolean hasVritual) {
        this.hasVritual = hasVritual;
    }

    public Comment getParentComment() {
        return parentComment;
    }

    public void setParentComment(Comment parentComment) {
        this.parentComment = parentComment;
    }

    public Comment getWrapperComment() {
        return wrapperComment;
    }

    public void setWrapperComment(Comment wrapperComment) {
        this.wrapperComment = wrapperComment;
    }

    /** The first comment of the thread: the wrapper when this is a reply, else this comment. */
    public Comment getRootComment() {
        return wrapperComment != null ? wrapperComment : this;
    }

    public CommentReplyUserInfo getParentUserinfo() {
        if (parentUserinfo == null) {
            parentUserinfo = new CommentReplyUserInfo();
        }
        return parentUserinfo;
    }

    public void setParentUserinfo(CommentReplyUserInfo parentUserinfo) {
        this.parentUserinfo = parentUserinfo;
    }

    /** A thread's own first comment, not a reply to another. */
    public boolean isFirst() {
        return TextUtils.isEmpty(parentid) || TextUtils.equals(parentid, reply_id);
    }

    public boolean isShowReplyType() {
        return showReplyType;
    }

    public void setShowReplyType(boolean showReplyType) {
        this.showReplyType = showReplyType;
    }

    public boolean isShowReplyTypeCommentPage() {
        return showReplyTypeCommentPage;
    }

    public void setShowReplyTypeCommentPage(boolean showReplyTypeCommentPage) {
        this.showReplyTypeCommentPage = showReplyTypeCommentPage;
    }

    public List<Comment[]> getCollapsedComments() {
        if (collapsedComments == null) {
            collapsedComments = new ArrayList<>();
        }
        return collapsedComments;
    }

    public void setShouldBeCollapsed(boolean shouldBeCollapsed) {
        this.shouldBeCollapsed = shouldBeCollapsed;
    }

    public void setCollapseReasonUrl(String collapseReasonUrl) {
        this.collapseReasonUrl = collapseReasonUrl;
    }

    public int getPositionFlag() {
        return positionFlag;
    }

    public Comment setPositionFlag(int positionFlag) {
        this.positionFlag = positionFlag;
        return this;
    }

    // ---- laid-out text, kept to skip laying out again ----

    public Layout getShowLayout() {
        return showLayout;
    }

    public void setShowLayout(Layout showLayout) {
        this.showLayout = showLayout;
    }

    public CharSequence getCommentContentShow() {
        return commentContentShow;
    }

    public void setCommentContentShow(CharSequence commentContentShow) {
        this.commentContentShow = commentContentShow;
    }

    public int getCommentShowWidth() {
        return commentShowWidth;
    }

    public void setCommentShowWidth(int commentShowWidth) {
        this.commentShowWidth = commentShowWidth;
    }

    public int getTextSize() {
        return textSize;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public float getTextSizeScale() {
        return textSizeScale;
    }

    public void setTextSizeScale(float textSizeScale) {
        this.textSizeScale = textSizeScale;
    }

    public float getSpaceLength() {
        return spaceLength;
    }

    public void setSpaceLength(float spaceLength) {
        this.spaceLength = spaceLength;
    }

    public boolean isNightMod() {
        return nightMod;
    }

    public void setNightMod(boolean nightMod) {
        this.nightMod = nightMod;
    }

    public boolean isTextMode() {
        return textMode;
    }

    public void setTextMode(boolean textMode) {
        this.textMode = textMode;
    }

    public int getLines() {
        return lines;
    }

    public void setLines(int lines) {
        this.lines = lines;
    }

    public int getReplyContentWidth() {
        return replyContentWidth;
    }

    public void setReplyContentWidth(int replyContentWidth) {
        this.replyContentWidth = replyContentWidth;
    }

    public boolean isReplyContentShowAll() {
        return replyContentShowAll;
    }

    // ---- Parcelable: the parcel carries the serialized comment ----

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(this);
    }

    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return (Comment) in.readSerializable();
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
}
