/*
 * Presenter for the text-and-picture publish screen, with the activity serving as both context and
 * view. checkValid rejects a post that is null, wholly empty, over the text limit or over the
 * photo limit. publishWeibo copies the item field by field into the news module's TextPicWeibo,
 * submits it, then passes the album id and copied topic models to the TextPicWeiboPublisher
 * singleton. The lifecycle callbacks do nothing.
 */
package com.tencent.hobby.pubweibo.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.GsonBuilder;
import com.tencent.news.alvelia.error.ErrorCode;
import com.tencent.news.model.pojo.topic.EasyModel;
import com.tencent.hobby.pubweibo.pojo.TextPicWeibo;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.commentgif.model.CommentGif;
import com.tencent.news.alvelia.PubTextWeiboActivity;

import app.core.news.utils.StringUtil;
import app.util.CollectionUtils2;
import app.cache.publish.TextPicWeiboPublisher;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PubTextWeiboPresenter implements IAlveLiaPresenter {
    /**
     * Returned by both getContext and getIView, so the presenter holds the activity for its whole
     * life.
     */
    public final PubTextWeiboActivity mActivity;

    public PubTextWeiboPresenter(@NotNull PubTextWeiboActivity pubTextWeiboActivity) {
        Intrinsics.checkParameterIsNotNull(pubTextWeiboActivity, "mActivity");
        this.mActivity = pubTextWeiboActivity;
    }

    /**
     * True when there is at least one local image or at least one GIF; a null gifs list counts as
     * none.
     */
    private final boolean hasPics(TextPicWeibo textPicWeibo) {
        List<CommentGif> gifs;
        if (CollectionUtils2.isEmpty(textPicWeibo.mPicLocalPaths) && ((gifs = textPicWeibo.gifs) == null || gifs.size() <= 0)) {
            return false;
        }
        return true;
    }

    /**
     * Untyped bridge for the interface; the cast throws ClassCastException when the item is not a
     * TextPicWeibo.
     */
    @Override
    public ErrorCode checkValid(Object item, int textLimit, int photoLimit) {
        return checkValid((TextPicWeibo) item, textLimit, photoLimit);
    }

    @Override
    @NotNull
    public Context getContext() {
        return this.mActivity;
    }

    /**
     * Untyped bridge that casts and forwards to the typed publishWeibo; an item of another type
     * fails the cast.
     */
    @Override
    public void publishWeibo(Object item, String albumId, List topicList) {
        publishWeibo((TextPicWeibo) item, albumId, topicList);
    }

    @NotNull
    public final String toJson(@Nullable Object item) {
        String json;
        try {
            json = new GsonBuilder().create().toJson(item);
            Intrinsics.checkExpressionValueIsNotNull(json, "gson.toJson(item)");
        } catch (Exception e) {
            e.printStackTrace();
            json = "";
        }
        return json;
    }

    @NotNull
    public ErrorCode checkValid(@Nullable TextPicWeibo textPicWeibo, int textLimit, int photoLimit) {
        // Starts as FAILURE and is replaced by SUCCESS only when every check passes; a null item
        // returns it at once.
        ErrorCode errorCode = ErrorCode.FAILURE;
        if (textPicWeibo == null) {
            return errorCode;
        }
        boolean valid = true;
        // The composer puts the body in mAbstract and the title in mText; its button check puts the
        // body in mText. Lengths count as the composer's counter does.
        String text = textPicWeibo.mText;
        String body = textPicWeibo.mAbstract;
        if (TextUtils.isEmpty(text) && TextUtils.isEmpty(body) && !hasPics(textPicWeibo)) {
            valid = false;
        }
        // Each field is measured on its own against the same limit. Example: with limit 140, a
        // title of length 150 fails even if the body is short.
        if (StringUtil.getTextLength(text) > textLimit || StringUtil.getTextLength(body) > textLimit) {
            valid = false;
        }
        // A null list skips the count check. Example: photoLimit 9 with 10 local paths fails; GIFs
        // are not counted here.
        if (textPicWeibo.mPicLocalPaths != null && textPicWeibo.mPicLocalPaths.size() > photoLimit) {
            valid = false;
        }
        if (valid) {
            return ErrorCode.SUCCESS;
        }
        return errorCode;
    }

    @Override // com.tencent.hobby.pubweibo.presenter.IAlveLiaPresenter
    @NotNull
    public PubTextWeiboActivity getIView() {
        return this.mActivity;
    }

    public void publishWeibo(@Nullable TextPicWeibo textPicWeibo, @NotNull String albumId, @NotNull List<? extends EasyModel> topicList) {
        Intrinsics.checkParameterIsNotNull(albumId, "albumId");
        Intrinsics.checkParameterIsNotNull(topicList, "topicList");
        // A null item publishes nothing and reaches neither submit nor the publisher.
        if (textPicWeibo != null) {
            com.tencent.news.alvelia.pojo.TextPicWeibo newsWeibo = new com.tencent.news.alvelia.pojo.TextPicWeibo();
            newsWeibo.id = textPicWeibo.id;
            newsWeibo.mUin = textPicWeibo.mUin;
            newsWeibo.userName = textPicWeibo.userName;
            newsWeibo.userHeadUrl = textPicWeibo.userHeadUrl;
            newsWeibo.mediaId = textPicWeibo.mediaId;
            newsWeibo.vipType = textPicWeibo.vipType;
            newsWeibo.vip_icon = textPicWeibo.vip_icon;
            newsWeibo.vip_icon_night = textPicWeibo.vip_icon_night;
            newsWeibo.vip_place = textPicWeibo.vip_place;
            newsWeibo.userType = textPicWeibo.userType;
            newsWeibo.mPubTime = textPicWeibo.mPubTime;
            newsWeibo.mLetMoveOn = textPicWeibo.mLetMoveOn;
            // Topic id and name become one TopicItem; with no topic chosen they are the defaults
            // "-1" and the empty string.
            newsWeibo.topicItem = new TopicItem(textPicWeibo.topicId, textPicWeibo.topicName);
            // Null text and abstract become empty strings, so the copy never carries null for
            // either.
            String text = textPicWeibo.mText;
            if (text == null) {
                text = "";
            }
            newsWeibo.mText = text;
            String abstractText = textPicWeibo.mAbstract;
            if (abstractText == null) {
                abstractText = "";
            }
            newsWeibo.mAbstract = abstractText;
            // The map, lists, relation and location are assigned by reference, so the copy and the
            // original share them, and later changes to their contents show through both.
            newsWeibo.mPicUrlMap = textPicWeibo.mPicUrlMap;
            newsWeibo.mPicLocalPaths = textPicWeibo.mPicLocalPaths;
            newsWeibo.gifs = textPicWeibo.gifs;
            newsWeibo.relation = textPicWeibo.relation;
            newsWeibo.weibo_audit_status = textPicWeibo.weibo_audit_status;
            newsWeibo.pubFromScene = textPicWeibo.pubFromScene;
            newsWeibo.pubFromPosition = textPicWeibo.pubFromPosition;
            newsWeibo.albumId = textPicWeibo.albumId;
            newsWeibo.publishSelectedProducts = textPicWeibo.publishSelectedProducts;
            newsWeibo.mLocationItem = textPicWeibo.mLocationItem;
            // submit runs before the topics and album are applied; the album given to the
            // publisher is the albumId argument, while the item's own albumId field is copied
            // separately.
            newsWeibo.submit();
            TextPicWeiboPublisher publisher = TextPicWeiboPublisher.getInstance();
            // Presized to the topic count; each topic becomes a fresh EasyModel carrying only id,
            // name and type.
            ArrayList<com.tencent.news.model.pojo.topic.EasyModel> models = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(topicList, 10));
            for (EasyModel easyModel : topicList) {
                com.tencent.news.model.pojo.topic.EasyModel newsModel = new com.tencent.news.model.pojo.topic.EasyModel();
                newsModel.id = easyModel.id;
                newsModel.name = easyModel.name;
                newsModel.type = easyModel.type;
                models.add(newsModel);
            }
            publisher.applyTopicAndAlbum(newsWeibo, albumId, models);
        }
    }

    /**
     * Lifecycle callbacks are empty; the presenter keeps no subscriptions or resources to release.
     */
    @Override // com.tencent.hobby.pubweibo.presenter.IAlveLiaPresenter
    public void onDestory() {
    }

    @Override // com.tencent.hobby.pubweibo.presenter.IAlveLiaPresenter
    public void onPause() {
    }

    @Override // com.tencent.hobby.pubweibo.presenter.IAlveLiaPresenter
    public void onResume() {
    }

    @Override // com.tencent.hobby.pubweibo.presenter.IAlveLiaPresenter
    public void onStart() {
    }

    @Override // com.tencent.hobby.pubweibo.presenter.IAlveLiaPresenter
    public void onStop() {
    }
}
