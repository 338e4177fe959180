/*
 * Holds the home message summary that Gson builds from JSON as five optional sections. Each
 * section is a small holder with a count, either a nickname or message text, and an action time
 * string. The top-level object only links the sections and does not combine them. A section whose
 * key is absent from the JSON stays null, so callers must null-check a section before reading its
 * count.
 */
package com.tencent.news.ui.msg;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HomeMsgEntity implements Serializable {

    /**
     * Changing this value makes Java deserialization of streams written with the old value fail
     * with InvalidClassException.
     */
    public static final long serialVersionUID = 8789578535755338931L;

    public static class Fans {
        @SerializedName("count")
        public int count;
        @SerializedName("nickName")
        public String nickName;
        /**
         * Kept as raw text, because nothing in this class parses or validates its format.
         */
        @SerializedName("actionTime")
        public String actionTime;

        public int getCount() {
            return count;
        }

        public void setCount(final int count) {
            this.count = count;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(final String nickName) {
            this.nickName = nickName;
        }

        public String getActionTime() {
            return actionTime;
        }

        public void setActionTime(final String actionTime) {
            this.actionTime = actionTime;
        }
    }

    /**
     * Has the same fields as Fans plus a type code read from the "type" key.
     */
    public static class Interaction {
        @SerializedName("count")
        public int count;
        @SerializedName("nickName")
        public String nickName;
        /**
         * Stored exactly as received, with no check against any list of known codes.
         */
        @SerializedName("type")
        public int type;
        @SerializedName("actionTime")
        public String actionTime;

        public String getActionTime() {
            return actionTime;
        }

        public void setActionTime(final String actionTime) {
            this.actionTime = actionTime;
        }

        /**
         * Autoboxes the primitive field, so the result is never null; it is 0 when the JSON
         * omitted the key.
         */
        public Integer getType() {
            return type;
        }

        /**
         * Unboxes its argument into the int field, so passing null throws NullPointerException.
         */
        public void setType(final Integer type) {
            this.type = type;
        }

        public int getCount() {
            return count;
        }

        public void setCount(final int count) {
            this.count = count;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(final String nickName) {
            this.nickName = nickName;
        }
    }

    /**
     * Because this nested class is named System, it shadows java.lang.System everywhere inside
     * HomeMsgEntity. Code here that needs the platform class must write java.lang.System in full.
     */
    public static class System {
        @SerializedName("count")
        public int count;
        @SerializedName("message")
        public String message;
        @SerializedName("actionTime")
        public String actionTime;

        public int getCount() {
            return count;
        }

        public void setCount(final int count) {
            this.count = count;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(final String message) {
            this.message = message;
        }

        public String getActionTime() {
            return actionTime;
        }

        public void setActionTime(final String actionTime) {
            this.actionTime = actionTime;
        }
    }

    /**
     * Same shape as System, with message text rather than a nickname, but filled from the
     * "service" key.
     */
    public static class Service {
        @SerializedName("count")
        public int count;
        @SerializedName("message")
        public String message;
        @SerializedName("actionTime")
        public String actionTime;

        public int getCount() {
            return count;
        }

        public void setCount(final int count) {
            this.count = count;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(final String message) {
            this.message = message;
        }

        public String getActionTime() {
            return actionTime;
        }

        public void setActionTime(final String actionTime) {
            this.actionTime = actionTime;
        }
    }

    /**
     * Mirrors Fans field for field and is filled from the "visit" key.
     */
    public static class Visit {
        @SerializedName("count")
        public int count;
        @SerializedName("nickName")
        public String nickName;
        @SerializedName("actionTime")
        public String actionTime;

        public int getCount() {
            return count;
        }

        public void setCount(final int count) {
            this.count = count;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(final String nickName) {
            this.nickName = nickName;
        }

        public String getActionTime() {
            return actionTime;
        }

        public void setActionTime(final String actionTime) {
            this.actionTime = actionTime;
        }
    }

    /**
     * Each section field maps one top-level JSON key, and any of them may be null independently of
     * the others.
     */
    @SerializedName("interaction")
    public Interaction interaction;
    @SerializedName("fans")
    public Fans fans;
    @SerializedName("system")
    public System system;
    @SerializedName("service")
    public Service service;
    @Deprecated
    @SerializedName("visit")
    public Visit visit;

    public Interaction getInteraction() {
        return interaction;
    }

    public void setInteraction(final Interaction interaction) {
        this.interaction = interaction;
    }

    public Fans getFans() {
        return fans;
    }

    public void setFans(final Fans fans) {
        this.fans = fans;
    }

    /**
     * This return type resolves to the nested System class, not java.lang.System.
     */
    public System getSystem() {
        return system;
    }

    public void setSystem(final System system) {
        this.system = system;
    }

    public Service getService() {
        return service;
    }

    public void setService(final Service service) {
        this.service = service;
    }

    public Visit getVisit() {
        return visit;
    }

    public void setVisit(final Visit visit) {
        this.visit = visit;
    }
}
