/*
 * Gson binding for the interaction-message payload: a top-level list of messages, each carrying
 * its sender, an optional video block and an optional reply block whose comments arrive as an
 * array of arrays. Gson fills the public fields from the JSON keys named in the @SerializedName
 * annotations, so renaming a Java field is harmless but changing an annotation string breaks
 * parsing of that key. InteractionViewModel reads the list through getMessageList, appends later
 * pages into that same list and turns each element into a list-cell holder. The setters and
 * getters only read and write fields and add no checks.
 */
package com.tencent.news.ui.msg.interact;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Built by Gson as the data member of InteractionResEntity; a missing or null messageList key
 * leaves the field null, which InteractionViewModel treats as nothing to show and nothing to
 * append to.
 */
public class InteractionEntity implements Serializable {
    /**
     * The list is kept by reference and grown in place by InteractionViewModel.appendData, so
     * whatever list Gson or a setter puts here must accept addAll; Gson itself fills a List field
     * with an ArrayList.
     */
    @SerializedName("messageList")
    public List<MessageList> messageList;

    /**
     * Stores the reference without copying, so a caller that keeps the passed list shares it with
     * later appends.
     */
    public void setMessageList(List<MessageList> messageList) {
        this.messageList = messageList;
    }

    /**
     * Returns the live list, so a caller that adds or removes elements changes what
     * getInteractionDataHolder walks next time.
     */
    public List<MessageList> getMessageList() {
        return messageList;
    }

    /**
     * One message row. Wrapper types such as Integer stay null when the key is absent or JSON
     * null, whereas a primitive would default to 0.
     */
    public static class MessageList {
        /**
         * Kept as raw text; InteractionViewModel parses it with the pattern yyyy-MM-dd HH:mm:ss,
         * and any string that does not start in that shape leaves the holder's time null.
         */
        @SerializedName("actionTime")
        public String actionTime;

        @SerializedName("content")
        public String content;

        @SerializedName("cover")
        public String cover;

        /**
         * Integer fields take JSON numbers; Gson also reads a quoted numeric string such as "7" as
         * 7, while a non-numeric string makes the whole parse fail.
         */
        @SerializedName("idType")
        public Integer idType;

        @SerializedName("newsId")
        public Integer newsId;

        /**
         * Read by InteractionViewModel as a relation code: 1, 2 and 3 each pick a label, and any
         * other value gives no label.
         */
        @SerializedName("relation")
        public Integer relation;

        /**
         * Null unless the payload carries a reply object for this message.
         */
        @SerializedName("reply")
        public Reply reply;

        @SerializedName("status")
        public Integer status;

        @SerializedName("title")
        public String title;

        /**
         * Read by InteractionViewModel as an action code: 0 to 4, 19 and 20 each map to a label
         * string, and other values leave the action null.
         */
        @SerializedName("type")
        public Integer type;

        /**
         * Sender of the message; its userId is a String even though newsId on this row is an
         * Integer.
         */
        @SerializedName("user")
        public User user;

        /**
         * Null when the message has no video block.
         */
        @SerializedName("videoChannel")
        public VideoChannel videoChannel;

        public void setActionTime(String actionTime) {
            this.actionTime = actionTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public void setIdType(Integer idType) {
            this.idType = idType;
        }

        public void setNewsId(Integer newsId) {
            this.newsId = newsId;
        }

        public void setRelation(Integer relation) {
            this.relation = relation;
        }

        public void setReply(Reply reply) {
            this.reply = reply;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public void setVideoChannel(VideoChannel videoChannel) {
            this.videoChannel = videoChannel;
        }

        public String getActionTime() {
            return actionTime;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        public Integer getIdType() {
            return idType;
        }

        public Integer getNewsId() {
            return newsId;
        }

        public Integer getRelation() {
            return relation;
        }

        public Reply getReply() {
            return reply;
        }

        public Integer getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public Integer getType() {
            return type;
        }

        public User getUser() {
            return user;
        }

        public VideoChannel getVideoChannel() {
            return videoChannel;
        }

        /**
         * Sender details. All three fields are strings; a numeric JSON userId is turned into its
         * decimal text by Gson, so 123 becomes "123".
         */
        public static class User {

            @SerializedName("headimg")
            public String headimg;

            @SerializedName("nickName")
            public String nickName;

            @SerializedName("userId")
            public String userId;

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }

            public String getHeadimg() {
                return headimg;
            }

            public String getNickName() {
                return nickName;
            }

            public String getUserId() {
                return userId;
            }

        }

        /**
         * Declared as Object, egid takes whatever JSON shape arrives: Gson turns a number into a
         * Double, an object into a map and an array into a list.
         */
        public static class VideoChannel {

            @SerializedName("egid")
            public Object egid;

            @SerializedName("eid")
            public Integer eid;

            @SerializedName("openSupport")
            public Integer openSupport;

            @SerializedName("video")
            public Video video;

            public void setEgid(Object egid) {
                this.egid = egid;
            }

            public void setEid(Integer eid) {
                this.eid = eid;
            }

            public void setOpenSupport(Integer openSupport) {
                this.openSupport = openSupport;
            }

            public void setVideo(Video video) {
                this.video = video;
            }

            public Object getEgid() {
                return egid;
            }

            public Integer getEid() {
                return eid;
            }

            public Integer getOpenSupport() {
                return openSupport;
            }

            public Video getVideo() {
                return video;
            }

            /**
             * The Object-typed fields keep the raw JSON shape, so a width of 640 arrives as the
             * Double 640.0 and code needing an int must convert it; aspect and duration are
             * strings, and a numeric duration such as 95 arrives as "95".
             */
            public static class Video {

                @SerializedName("aspect")
                public String aspect;

                @SerializedName("desc")
                public Object desc;

                @SerializedName("duration")
                public String duration;

                @SerializedName("height")
                public Object height;

                @SerializedName("img")
                public Object img;

                @SerializedName("playCount")
                public Object playCount;

                @SerializedName("playmode")
                public Integer playmode;

                @SerializedName("vid")
                public String vid;

                @SerializedName("width")
                public Object width;

                public void setAspect(String aspect) {
                    this.aspect = aspect;
                }

                public void setDesc(Object desc) {
                    this.desc = desc;
                }

                public void setDuration(String duration) {
                    this.duration = duration;
                }

                public void setHeight(Object height) {
                    this.height = height;
                }

                public void setImg(Object img) {
                    this.img = img;
                }

                public void setPlayCount(Object playCount) {
                    this.playCount = playCount;
                }

                public void setPlaymode(Integer playmode) {
                    this.playmode = playmode;
                }

                public void setVid(String vid) {
                    this.vid = vid;
                }

                public void setWidth(Object width) {
                    this.width = width;
                }

                public String getAspect() {
                    return aspect;
                }

                public Object getDesc() {
                    return desc;
                }

                public String getDuration() {
                    return duration;
                }

                public Object getHeight() {
                    return height;
                }

                public Object getImg() {
                    return img;
                }

                public Object getPlayCount() {
                    return playCount;
                }

                public Integer getPlaymode() {
                    return playmode;
                }

                public String getVid() {
                    return vid;
                }

                public Object getWidth() {
                    return width;
                }

            }

        }

        /**
         * Reply block. first, last and total are strings; hasNext is a Boolean wrapper, so it is
         * null when the key is missing and must be checked before unboxing.
         */
        public static class Reply {

            @SerializedName("first")
            public String first;

            @SerializedName("hasNext")
            public Boolean hasNext;

            @SerializedName("last")
            public String last;

            /**
             * An array of arrays in the JSON: [[a, b], [c]] becomes an outer list of two inner
             * lists holding two comments and one comment; nothing here flattens them.
             */
            @SerializedName("repCmtList")
            public List<List<RepCmtList>> repCmtList;

            @SerializedName("total")
            public String total;

            public void setFirst(String first) {
                this.first = first;
            }

            public void setHasNext(Boolean hasNext) {
                this.hasNext = hasNext;
            }

            public void setLast(String last) {
                this.last = last;
            }

            public void setRepCmtList(List<List<RepCmtList>> repCmtList) {
                this.repCmtList = repCmtList;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getFirst() {
                return first;
            }

            /**
             * Uses the is prefix but returns the wrapper, so the result can be null rather than
             * false.
             */
            public Boolean isHasNext() {
                return hasNext;
            }

            public String getLast() {
                return last;
            }

            public List<List<RepCmtList>> getRepCmtList() {
                return repCmtList;
            }

            public String getTotal() {
                return total;
            }

            /**
             * One comment inside repCmtList. Ids and counts such as replyNum, upNum and
             * oriReplyNum are strings, so any arithmetic needs parsing first; isUp is a Boolean
             * wrapper.
             */
            public static class RepCmtList {

                @SerializedName("articleId")
                public String articleId;

                @SerializedName("commentId")
                public String commentId;

                @SerializedName("content")
                public String content;

                @SerializedName("headimg")
                public String headimg;

                /**
                 * Null when the key is absent; isIsUp returns it unchanged.
                 */
                @SerializedName("isUp")
                public Boolean isUp;

                @SerializedName("nickName")
                public String nickName;

                @SerializedName("oriReplyNum")
                public String oriReplyNum;

                /**
                 * Gson binds this by the field and its annotation, not by the setPUserId and
                 * getPUserId accessors, so the accessor casing does not affect parsing.
                 */
                @SerializedName("pUserId")
                public String pUserId;

                @SerializedName("parentId")
                public String parentId;

                @SerializedName("replyNum")
                public String replyNum;

                @SerializedName("rootId")
                public String rootId;

                @SerializedName("time")
                public String time;

                @SerializedName("upNum")
                public String upNum;

                @SerializedName("userId")
                public String userId;

                public void setArticleId(String articleId) {
                    this.articleId = articleId;
                }

                public void setCommentId(String commentId) {
                    this.commentId = commentId;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public void setHeadimg(String headimg) {
                    this.headimg = headimg;
                }

                public void setIsUp(Boolean isUp) {
                    this.isUp = isUp;
                }

                public void setNickName(String nickName) {
                    this.nickName = nickName;
                }

                public void setOriReplyNum(String oriReplyNum) {
                    this.oriReplyNum = oriReplyNum;
                }

                public void setPUserId(String pUserId) {
                    this.pUserId = pUserId;
                }

                public void setParentId(String parentId) {
                    this.parentId = parentId;
                }

                public void setReplyNum(String replyNum) {
                    this.replyNum = replyNum;
                }

                public void setRootId(String rootId) {
                    this.rootId = rootId;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public void setUpNum(String upNum) {
                    this.upNum = upNum;
                }

                public void setUserId(String userId) {
                    this.userId = userId;
                }

                public String getArticleId() {
                    return articleId;
                }

                public String getCommentId() {
                    return commentId;
                }

                public String getContent() {
                    return content;
                }

                public String getHeadimg() {
                    return headimg;
                }

                public Boolean isIsUp() {
                    return isUp;
                }

                public String getNickName() {
                    return nickName;
                }

                public String getOriReplyNum() {
                    return oriReplyNum;
                }

                public String getPUserId() {
                    return pUserId;
                }

                public String getParentId() {
                    return parentId;
                }

                public String getReplyNum() {
                    return replyNum;
                }

                public String getRootId() {
                    return rootId;
                }

                public String getTime() {
                    return time;
                }

                public String getUpNum() {
                    return upNum;
                }

                public String getUserId() {
                    return userId;
                }

            }

        }

    }

}
