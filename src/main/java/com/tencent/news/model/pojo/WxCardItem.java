/*
 * Serializable record of one card: its id, extra message text and integer state.
 */
package com.tencent.news.model.pojo;

import java.io.Serializable;

public class WxCardItem implements Serializable {
    public static final long serialVersionUID = -1407614438204308072L;

    public String cardId;
    public String cardExtMsg;
    public int cardState;
}
