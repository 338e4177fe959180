package com.tencent.hobby.pubweibo.presenter;

import android.content.Context;

import com.google.gson.GsonBuilder;
import com.tencent.news.alvelia.error.ErrorCode;
import com.tencent.news.model.pojo.topic.EasyModel;
import com.tencent.hobby.pubweibo.pojo.TextPicWeibo;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.module.comment.commentgif.model.CommentGif;
import com.tencent.news.alvelia.PubTextWeiboActivity;

import app.util.CollectionUtils2;
import app.cache.publish.TextPicWeiboPublisher;

import kotlin.Metadata;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000P\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0010\u000b\n\u0000\n\u0002\u0010\u0002\n\u0002\b\u0006\n\u0002\u0010\u000e\n\u0000\n\u0002\u0010 \n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u0000\n\u0000\u0018\u00002\u000e\u0012\u0004\u0012\u00020\u0002\u0012\u0004\u0012\u00020\u00030\u0001B\r\u0012\u0006\u0010\u0004\u001a\u00020\u0003\u00a2\u0006\u0002\u0010\u0005J\"\u0010\u0006\u001a\u00020\u00072\b\u0010\b\u001a\u0004\u0018\u00010\u00022\u0006\u0010\t\u001a\u00020\n2\u0006\u0010\u000b\u001a\u00020\nH\u0016J\b\u0010\f\u001a\u00020\rH\u0016J\b\u0010\u000e\u001a\u00020\u0003H\u0016J\u0010\u0010\u000f\u001a\u00020\u00102\u0006\u0010\b\u001a\u00020\u0002H\u0002J\b\u0010\u0011\u001a\u00020\u0012H\u0016J\b\u0010\u0013\u001a\u00020\u0012H\u0016J\b\u0010\u0014\u001a\u00020\u0012H\u0016J\b\u0010\u0015\u001a\u00020\u0012H\u0016J\b\u0010\u0016\u001a\u00020\u0012H\u0016J(\u0010\u0017\u001a\u00020\u00122\b\u0010\b\u001a\u0004\u0018\u00010\u00022\u0006\u0010\u0018\u001a\u00020\u00192\f\u0010\u001a\u001a\b\u0012\u0004\u0012\u00020\u001c0\u001bH\u0016J\u0010\u0010\u001d\u001a\u00020\u00192\b\u0010\b\u001a\u0004\u0018\u00010\u001eR\u000e\u0010\u0004\u001a\u00020\u0003X\u0082\u0004\u00a2\u0006\u0002\n\u0000\u00a8\u0006\u001f"}, d2 = {"Lcom/tencent/hobby/pubweibo/presenter/PubTextWeiboPresenter;", "Lcom/tencent/hobby/pubweibo/presenter/IAlveLiaPresenter;", "Lcom/tencent/hobby/pubweibo/pojo/TextPicWeibo;", "Lcom/tencent/news/alvelia/PubTextWeiboActivity;", "mActivity", "(Lcom/tencent/news/alvelia/PubTextWeiboActivity;)V", "checkValid", "Lcom/tencent/hobby/pubweibo/error/ErrorCode;", "item", "maxTextLength", "", "maxPhotoCount", "getContext", "Landroid/content/Context;", "getIView", "hasPics", "", "onDestory", "", "onPause", "onResume", "onStart", "onStop", "publishWeibo", "albumId", "", "topicList", "", "Lcom/tencent/hobby/pubweibo/pojo/EasyModel;", "toJson", "", "main_XIAOMI_1006Release"}, k = 1, mv = {1, 1, 16})
public final class PubTextWeiboPresenter implements IAlveLiaPresenter {
    public final PubTextWeiboActivity mActivity;

    public PubTextWeiboPresenter(@NotNull PubTextWeiboActivity pubTextWeiboActivity) {
        Intrinsics.checkParameterIsNotNull(pubTextWeiboActivity, "mActivity");
        this.mActivity = pubTextWeiboActivity;
    }

    private final boolean hasPics(TextPicWeibo textPicWeibo) {
        List<CommentGif> gifs;
        if (CollectionUtils2.isEmpty(textPicWeibo.mPicLocalPaths) && ((gifs = textPicWeibo.gifs) == null || gifs.size() <= 0)) {
            return false;
        }
        return true;
    }

    @Override
    public ErrorCode checkValid(Object item, int textLimit, int photoLimit) {
        return checkValid((TextPicWeibo) item, textLimit, photoLimit);
    }

    @Override
    @NotNull
    public Context getContext() {
        return this.mActivity;
    }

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
        ErrorCode errorCode = ErrorCode.FAILURE;
        if (textPicWeibo == null) {
            return errorCode;
        }
        boolean valid = true;
        if (!hasPics(textPicWeibo)) {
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
            newsWeibo.topicItem = new TopicItem(textPicWeibo.topicId, textPicWeibo.topicName);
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
            newsWeibo.submit();
            TextPicWeiboPublisher publisher = TextPicWeiboPublisher.getInstance();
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
