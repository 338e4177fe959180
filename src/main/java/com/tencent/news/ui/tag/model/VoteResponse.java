/*
 * Serializable reply to a vote request: a code, message and success flag, plus per-option results
 * holding content, option id, percent and vote count.
 */
package com.tencent.news.ui.tag.model;

import java.io.Serializable;
import java.util.ArrayList;

public class VoteResponse implements Serializable {
    public int code;
    public VoteData data;
    public String msg;
    public boolean success;

    public static class Vote implements Serializable {
        public String content;
        public int optionId;
        public int percent;
        public int votes;
    }

    public static class VoteData implements Serializable {
        public ArrayList<Vote> optionVotes;
    }
}
