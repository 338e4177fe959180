/*
 * Event model that pairs an action code (show, update, error or success, values 0 to 3) with a
 * progress number and, through the second constructor, the item it concerns; the sending class is
 * passed to the SignBaseModel base.
 */
package com.tencent.news.alvelia.event;

import com.tencent.news.alvelia.pojo.AlveLiaItem;
import g.p.e0.reply.base.SignBaseModel;

import java.io.Serializable;

public class AlveLiaProgressEvent extends SignBaseModel implements Serializable {

    public @interface ActionType {

    }

    public static final int ACTION_SHOW = 0;
    public static final int ACTION_UPDATE = 1;
    public static final int ACTION_ERROR = 2;
    public static final int ACTION_SUCCESS = 3;

    public int mAction;
    public int mProgress;
    public AlveLiaItem mItem;

    public AlveLiaProgressEvent(Class<?> sender, @ActionType int action, int progress) {
        super(sender);
        mAction = action;
        mProgress = progress;
    }

    public AlveLiaProgressEvent(Class<?> sender, @ActionType int action, int progress, AlveLiaItem item) {
        super(sender);
        mAction = action;
        mProgress = progress;
        mItem = item;
    }

    /**
     * Null when the event was built without an item; getId returns the same value.
     */
    public String getItemId() {
        return mItem != null ? mItem.id : null;
    }

    public String getId() {
        return getItemId();
    }
}
