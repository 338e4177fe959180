/*
 * Maps the system message list response JSON onto Java objects for Gson. messageList holds Message
 * items, each with an optional Reply and User, and a Reply holds rows of RepCmtList entries.
 * @SerializedName pins each JSON key, so renaming a Java field keeps the wire format, but editing
 * an annotation string breaks it. Every number and flag field is a boxed type, so a key absent
 * from the JSON leaves it null rather than 0 or false. All five classes implement Serializable, so
 * an entity can be written by Java serialization together with its nested objects.
 */
package com.tencent.news.ui.msg.sysinfo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class SysInfoEntity implements Serializable {

    /**
     * Null when the key is missing or null in the JSON; the activity passes getMessageList()
     * straight to CollectionUtils2.isEmpty before reading it.
     */
    @SerializedName("messageList")
    public List<Message> messageList;

    /**
     * Returns the field itself, not a copy, so changes a caller makes to the list show up in the
     * entity.
     */
    public List<Message> getMessageList() {
        return messageList;
    }

    public void setMessageList(List<Message> messageList) {
        this.messageList = messageList;
    }

    /**
     * One system message. Any key missing from the JSON leaves its field null, including reply and
     * user, so every read of a nested object needs a null check first.
     */
    public static class Message implements Serializable {

        /**
         * Kept exactly as the JSON text; nothing here parses it as a time.
         */
        @SerializedName("actionTime")
        public String actionTime;
        @SerializedName("content")
        public String content;
        @SerializedName("cover")
        public String cover;
        /**
         * idType, msgId, newsId, relation, status and type are Integer, so Gson reads them within
         * int range: a value such as 3000000000 or 1.5 makes the whole parse fail with
         * JsonSyntaxException instead of being truncated.
         */
        @SerializedName("idType")
        public Integer idType;
        @SerializedName("msgId")
        public Integer msgId;
        @SerializedName("newsId")
        public Integer newsId;
        @SerializedName("relation")
        public Integer relation;
        @SerializedName("reply")
        public Reply reply;
        @SerializedName("schema")
        public String schema;
        @SerializedName("status")
        public Integer status;
        @SerializedName("title")
        public String title;
        @SerializedName("type")
        public Integer type;
        @SerializedName("url")
        public String url;
        @SerializedName("user")
        public User user;

        public String getActionTime() {
            return actionTime;
        }

        public String getContent() {
            return content;
        }

        public String getCover() {
            return cover;
        }

        /**
         * The Integer getters return null for absent keys; assigning one to an int unboxes it and
         * throws NullPointerException.
         */
        public Integer getIdType() {
            return idType;
        }

        public Integer getMsgId() {
            return msgId;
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

        public String getSchema() {
            return schema;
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

        public String getUrl() {
            return url;
        }

        public User getUser() {
            return user;
        }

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

        public void setMsgId(Integer msgId) {
            this.msgId = msgId;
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

        public void setSchema(String schema) {
            this.schema = schema;
        }

        public void setStatus(Integer statu) {
            this.status = statu;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(Integer type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUser(User user) {
            this.user = user;
        }

        /**
         * Reply summary attached to a message. first, last and total stay strings exactly as
         * received, and hasNext stays null when absent.
         */
        public static class Reply implements Serializable {

            @SerializedName("first")
            public String first;
            @SerializedName("hasNext")
            public Boolean hasNext;
            @SerializedName("last")
            public String last;
            /**
             * A JSON array of arrays: [[a, b], [c]] becomes two inner lists of sizes 2 and 1, with
             * each element read as a RepCmtList.
             */
            @SerializedName("repCmtList")
            public List<List<RepCmtList>> repCmtList;
            @SerializedName("total")
            public String total;

            public String getFirst() {
                return first;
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
             * Returns the boxed value, so testing it directly in an if throws NullPointerException
             * when hasNext was absent from the JSON.
             */
            public Boolean isHasNext() {
                return hasNext;
            }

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

            /**
             * Each instance is one element of an inner list of repCmtList. Only articleId is
             * numeric; counters such as replyNum, upNum and oriReplyNum are strings, and Gson
             * stores a JSON number as its text, so upNum: 15 arrives as "15".
             */
            public static class RepCmtList implements Serializable {

                @SerializedName("articleId")
                public Integer articleId;
                @SerializedName("commentId")
                public String commentId;
                @SerializedName("content")
                public String content;
                @SerializedName("headimg")
                public String headimg;
                @SerializedName("isUp")
                public Boolean isUp;
                @SerializedName("nickName")
                public String nickName;
                @SerializedName("oriReplyNum")
                public String oriReplyNum;
                @SerializedName("pHeadimg")
                public String pHeadimg;
                @SerializedName("pNickName")
                public String pNickName;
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

                public Integer getArticleId() {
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

                public String getNickName() {
                    return nickName;
                }

                public String getOriReplyNum() {
                    return oriReplyNum;
                }

                public String getPHeadimg() {
                    return pHeadimg;
                }

                public String getPNickName() {
                    return pNickName;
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

                /**
                 * Boxed like isHasNext: null when isUp was absent, so unboxing it in a condition
                 * throws NullPointerException.
                 */
                public Boolean isIsUp() {
                    return isUp;
                }

                public void setArticleId(Integer articleId) {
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

                public void setPHeadimg(String pHeadimg) {
                    this.pHeadimg = pHeadimg;
                }

                public void setPNickName(String pNickName) {
                    this.pNickName = pNickName;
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
            }
        }

        /**
         * Author of the message. actionTime is declared Object, so Gson chooses the Java type from
         * the JSON token: a string stays a String, a number such as 42 becomes the Double 42.0, an
         * object becomes a map and an array a list, and callers must check the type before
         * casting.
         */
        public static class User implements Serializable {

            @SerializedName("actionTime")
            public Object actionTime;
            @SerializedName("headimg")
            public String headimg;
            @SerializedName("nickName")
            public String nickName;
            @SerializedName("userId")
            public String userId;

            public Object getActionTime() {
                return actionTime;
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

            /**
             * Accepts any object; if the entity is later written by Java serialization, a value
             * here that is not Serializable throws NotSerializableException.
             */
            public void setActionTime(Object actionTime) {
                this.actionTime = actionTime;
            }

            public void setHeadimg(String headimg) {
                this.headimg = headimg;
            }

            public void setNickName(String nickName) {
                this.nickName = nickName;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
