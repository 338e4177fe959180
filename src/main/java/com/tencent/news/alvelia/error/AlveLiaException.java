/*
 * Checked exception that carries an integer failure stage and a message, which toString renders as
 * a JSON object with mErrorStage and mErrorMsg keys.
 */
package com.tencent.news.alvelia.error;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class AlveLiaException extends Exception {
    public int mErrorStage;
    public String mErrorMsg;

    /**
     * The message is kept only in mErrorMsg, and super() gets no argument, so getMessage() returns
     * null.
     */
    public AlveLiaException(int errorStage, String msg) {
        mErrorStage = errorStage;
        mErrorMsg = msg;
    }

    public static AlveLiaException create(int errorStage, String msg) {
        return new AlveLiaException(errorStage, msg);
    }

    @Override
    public String toString() {
        JsonObject json = new JsonObject();
        json.addProperty("mErrorStage", mErrorStage);
        json.addProperty("mErrorMsg", mErrorMsg);
        return new Gson().toJson(json);
    }

    public int getErrorStage() {
        return mErrorStage;
    }

    public String getErrorMsg() {
        return mErrorMsg;
    }

}
