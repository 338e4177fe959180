/*
 * Presenter contract for a publish screen, typed by item T and view V: lifecycle callbacks,
 * publishing an item with album and topics, and a validity check against text and photo limits.
 */
package com.tencent.hobby.pubweibo.presenter;

import android.content.Context;

import com.tencent.news.alvelia.error.ErrorCode;
import com.tencent.news.model.pojo.topic.EasyModel;
import com.tencent.hobby.pubweibo.presenter.IAlveLiaView;

import java.util.List;

public interface IAlveLiaPresenter<T, V extends IAlveLiaView> {

    void onStart();

    void onStop();

    void onPause();

    void onResume();

    void onDestory();

    void publishWeibo(T weiBoItem, String albumId, List<EasyModel> topicList);

    Context getContext();

    V getIView();

    ErrorCode checkValid(T weiBoItem, int textLimit, int photoLimit);

}
