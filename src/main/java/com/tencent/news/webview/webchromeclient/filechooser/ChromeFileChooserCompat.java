/*
 * Opens either the system content picker or a plugin-based custom media picker for a WebView
 * upload, then answers whichever WebView callback the Builder holds. A single-URI callback always
 * uses the system picker. A multi-URI callback uses the custom picker when the media type mentions
 * image or video. System results come back through onReceiveResult with request code 134. Custom
 * results arrive as ChromeChooseFileEvent on a sticky event bus and are filtered by a per-context
 * key. dispatchResult answers each callback object at most once.
 */
package com.tencent.news.webview.webchromeclient.filechooser;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.ValueCallback;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.PluginCellConfig;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.PluginJumpActivity;
import com.trello.rxlifecycle.android.ActivityEvent;

import com.trello.rxlifecycle.LifecycleProvider;
import app.rx.ActivityBoundAction;
import app.rx.StickyEventBus;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class ChromeFileChooserCompat implements FileChooserResponse {

    /**
     * Shared mutable settings: updateCallback rewrites its callbacks and mode in place.
     */
    public Builder mBuilder = null;

    /**
     * Set to the context's hash on the first custom open and then reused, so only one event
     * subscription is made per instance; it stays null if the context is not a BaseActivity.
     */
    public String mFileChooserKey;

    /**
     * Holds the toString() of each callback already answered. It is never cleared, so an answered
     * callback object is skipped from then on.
     */
    public final HashSet<String> notifiedCllback = new HashSet<>();

    public ChromeFileChooserCompat(){

    }

    public ChromeFileChooserCompat(Builder builder){
        this.mBuilder = builder;

    }




    private void dispatchByBuilder() {
        if (mBuilder == null) {
            return;
        }

        // Single mode ignores the media type and always uses the system picker.
        if (mBuilder.singleChooseMode) {
            openSystemFileChooser();
        } else {
            if (isRequestMedia()){
                openCustomFileChooser();
            }else {
                openSystemFileChooser();
            }
        }
    }

    private boolean isRequestMedia() {
        // Substring test, so "image/png;application/pdf" also counts as a media request.
        return mBuilder != null && !StringUtils.isEmpty(mBuilder.mediaType) &&
                (mBuilder.mediaType.contains("image") || mBuilder.mediaType.contains("video"));
    }

    private Item createPluginJumpItem(){
        Item item = new Item();
        item.pluginConfig = new PluginCellConfig("PublishStaticService", "com.tencent.news.pub", "com.tencent.news.pub.PublishStaticService");
        return item;
    }


    private void openCustomFileChooser(){
        Context context = mBuilder.mContext;
        Intent intent = new Intent(context, PluginJumpActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.tencent.news.detail", createPluginJumpItem());
        bundle.putString("publish_path", "take_photo");
        if (mBuilder.mediaType.contains("image") && !mBuilder.mediaType.contains("video")){
            //图片
            bundle.putInt("media-type", 1);
        }else if (mBuilder.mediaType.contains("video") && !mBuilder.mediaType.contains("image")){
            //视频
            bundle.putInt("media-type", 2);
        }


        bundle.putInt("request_code",8888);


        // Subscribes only once per instance and only for a BaseActivity host; the subscription
        // ends at that activity's DESTROY event.
        if (context instanceof  BaseActivity && StringUtils.isEmpty(mFileChooserKey)){
            mFileChooserKey = "" + mBuilder.mContext.hashCode();
            final LifecycleProvider lifecycleProvider = (LifecycleProvider) mBuilder.mContext;
            StickyEventBus.getInstance()
                    .observe(ChromeChooseFileEvent.class)
                    .compose(((BaseActivity) context).<ChromeChooseFileEvent>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new ActivityBoundAction<Object>((BaseActivity) context) {
                        @Override
                        public void execute(Object event) {
                            if (event instanceof ChromeChooseFileEvent) {
                                ChromeChooseFileEvent chromeChooseFileEvent = (ChromeChooseFileEvent) event;

                                List<String> filePath = chromeChooseFileEvent.getFilePath();

                                String requestId = chromeChooseFileEvent.getRequestId();

                                onReceiveCustomData(requestId,filePath);

                            }
                        }
                    });

        }


        bundle.putString("request_key",mFileChooserKey);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private void openSystemFileChooser() {
        Intent i = new Intent(Intent.ACTION_GET_CONTENT);

        i.addCategory(Intent.CATEGORY_OPENABLE);

        i.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            // Multiple selection is allowed even in single mode, where dispatchResult keeps only
            // the first URI.
            i.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        i.setType(mBuilder.mediaType);
        i.putExtra(Intent.EXTRA_MIME_TYPES, mBuilder.mediaTypes);

        // The picker opens only for an Activity context, since only an Activity can receive the
        // 134 result.
        if (mBuilder.mContext instanceof Activity) {
            ((Activity) mBuilder.mContext).startActivityForResult(Intent.createChooser(i, "file chooser"), 134);
        }
    }

    public void openFileChooser() {

        // Hands this object to a BaseActivity host before the picker starts; onReceiveResult is
        // where the picker's activity result comes in.
        if (mBuilder.mContext instanceof BaseActivity) {
            ((BaseActivity) mBuilder.mContext).setFileChooserResponse(this);
        }

        dispatchByBuilder();
    }

    /**
     * Each setter sets the mode only for a non-null callback, and the single setter runs last, so
     * single wins when both are given. With both null, the earlier mode stays.
     */
    public void updateCallback(ValueCallback<Uri[]> filePathCallback, ValueCallback<Uri> uploadMsg){
        if (mBuilder != null){
            mBuilder.setMultiFilePathCallback(filePathCallback);
            mBuilder.setSingleFilePathCallback(uploadMsg);
        }
    }


    /**
     * Returns true only for request code 134. Other codes return false for other handlers. A null
     * intent dispatches null. If anything throws, it dispatches null and returns false.
     */
    @Override
    public boolean onReceiveResult(int requestCode, int resultCode, Intent intent) {

        Uri[] result = null;

        if (requestCode == 134) {

            try {

                // The cursor on the DATA column is only opened and closed; the URIs passed on are
                // the ones the intent returned.
                final String[] contentURIs = new String[]{
                        MediaStore.Images.Media.DATA
                };
                if (intent != null) {

                    // A single pick comes back in getData; multiple picks come back in ClipData
                    // instead.
                    if (intent.getData() != null) {

                        Uri uri = intent.getData();

                        Cursor cursor = mBuilder.mContext.getContentResolver().query(uri, contentURIs, null, null, null);
                        cursor.moveToFirst();
                        cursor.close();

                        result = new Uri[]{uri};

                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        //兼容JB
                        /**选择多个图片时，返回ClipData*/
                        if (intent.getClipData() != null) {

                            ClipData clipData = intent.getClipData();

                            final ArrayList<Uri> temp = new ArrayList<>();

                            for (int i = 0; i < clipData.getItemCount(); i++) {
                                ClipData.Item clip = clipData.getItemAt(i);
                                final Uri uri = clip.getUri();
                                temp.add(uri);

                                Cursor cursor = mBuilder.mContext.getContentResolver().query(uri, contentURIs, null, null, null);
                                cursor.moveToFirst();
                                cursor.close();
                            }

                            // Two clip items give a two-element array in clip order.
                            result = temp.toArray(new Uri[temp.size()]);
                        }
                    }
                }

                // result is still null when the intent is null or has neither data nor clip data,
                // and the callback then gets null.
                dispatchResult(result);

                return true;

            } catch (Exception e) {
                dispatchResult(null);
            }
        }

        return false;

    }

    private void onReceiveCustomData(String requestKey,List<String> results){
        // An event with an empty key, or with another instance's key, is ignored so this chooser
        // answers only its own request.
        if (StringUtils.isEmpty(requestKey)){
            //如果是空，代表不是这次需要去接受数据
            return;
        }else {
            //去除本身不需要接受数据
            if (! requestKey.equals(mFileChooserKey)){
                return;
            }
        }

        Uri []uris = null;

        // ["/a.jpg", "/b.mp4"] gives two file URIs in the same order; a null or empty list gives
        // null.
        if (results != null && !results.isEmpty()){
            uris = new Uri[results.size()];
            for (int i = 0 ; i< results.size();i ++){
                String path = results.get(i);
                Uri uri = Uri.fromFile(new File(path));
                uris[i] = uri;
            }
        }
        dispatchResult(uris);


    }



    private void dispatchResult(Uri[] result) {

        // In single mode the callback gets the first URI or null, and any further picked items are
        // dropped.
        if (mBuilder.singleChooseMode && mBuilder.singlePathCallback != null) {
            //防止此事件多次回调
            final String key = mBuilder.singlePathCallback.toString();
            if (notifiedCllback.contains(key)) {
                TipsToast2.getInstance().showDebugTips("重复提醒，保护住");
                return;
            }
            Uri singleResult = null;
            if (result != null && result.length > 0) {
                singleResult = result[0];
            }
            mBuilder.singlePathCallback.onReceiveValue(singleResult);
            // Marked only after delivery, so a second result for the same callback, from either
            // result path, is skipped with just a debug tip.
            notifiedCllback.add(key);
        } else if (!mBuilder.singleChooseMode && mBuilder.multiPathCallback != null) {
            final String key = mBuilder.multiPathCallback.toString();
            if (notifiedCllback.contains(key)) {
                TipsToast2.getInstance().showDebugTips("重复提醒，保护住");
                return;
            }
            mBuilder.multiPathCallback.onReceiveValue(result);

            notifiedCllback.add(key);
        }

    }


    public static class Builder {

        /**
         * Set by whichever callback setter last got a non-null value; false by default.
         */
        public boolean singleChooseMode;

        public Context mContext;

        public ValueCallback<Uri[]> multiPathCallback;

        public ValueCallback<Uri> singlePathCallback;

        /**
         * Default used until setMediaType, which may replace it with an empty or null value.
         */
        public String mediaType = "image/*;video/*";

        /**
         * Remains null unless setMediaType receives a non-empty string.
         */
        public String [] mediaTypes = null;


        private void setSingleChooseMode(boolean singleChooseMode) {
            this.singleChooseMode = singleChooseMode;
        }

        public Builder() {
        }

        public Builder setContext(Context context) {
            this.mContext = context;
            return this;
        }


        public Builder setMultiFilePathCallback(ValueCallback<Uri[]> valueCallback) {
            this.multiPathCallback = valueCallback;
            if (this.multiPathCallback != null) {
                setSingleChooseMode(false);
            }
            return this;
        }

        public Builder setSingleFilePathCallback(ValueCallback<Uri> valueCallback) {
            this.singlePathCallback = valueCallback;
            if (this.singlePathCallback != null) {
                setSingleChooseMode(true);
            }
            return this;
        }

        public Builder setMediaType(String mediaType) {
            this.mediaType = mediaType;

            if (!StringUtils.isEmpty(mediaType)){
                mediaTypes = mediaType.split(";");
            }

            return this;
        }

        public ChromeFileChooserCompat build() {
            return new ChromeFileChooserCompat(this);
        }
    }
}
