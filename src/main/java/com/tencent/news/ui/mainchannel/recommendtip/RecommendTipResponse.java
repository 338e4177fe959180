/*
 * Serializable network response for the recommend tip; it adds no fields or behavior beyond what
 * BaseNetResponse provides.
 */
package com.tencent.news.ui.mainchannel.recommendtip;

import com.tencent.news.model.pojo.BaseNetResponse;

import java.io.Serializable;

public class RecommendTipResponse extends BaseNetResponse implements Serializable {
    public static final long serialVersionUID = 1042762969508919851L;

    public RecommendTipResponse() {
    }

}
