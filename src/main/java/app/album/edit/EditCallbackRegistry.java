package app.album.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.news.album.ModifyAlbumActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * @brief Topic编辑回调管理器
 * 收藏夹的增删改依赖 taf/bsideTopicEdit 接口的结果，因此这些操作是异步的，
 *          在网络请求结束后通知外部对应的结果。收藏夹操作的交互使用
 *          ModifyAlbumActivity 来完成。
 */
public class EditCallbackRegistry {
    /**
     * An entry is removed when its edit is done. A failed edit keeps it, as the editor stays open
     * for another try.
     */
    public Map<String, AlbumCallbacks.ActionCallback> callbacks = new HashMap<>();

    public static EditCallbackRegistry getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public EditCallbackRegistry() {
    }

    private String registerCallback(AlbumCallbacks.ActionCallback callback) {
        // The key is the current time in milliseconds. Two registrations in the same millisecond
        // share a key, and the later callback replaces the earlier one.
        String key = System.currentTimeMillis() + "";
        // A null callback registers nothing and yields a null key. The request still goes out, but
        // its result finds no listener.
        if (callback != null) {
            callbacks.put(key, callback);
            return key;
        } else {
            return null;
        }
    }

    /**
     * Returns null for an unknown key, so notify calls for it do nothing.
     */
    private AlbumCallbacks.ActionCallback findCallback(String key) {
        AlbumCallbacks.ActionCallback callback = null;
        if (callbacks.containsKey(key)) {
            callback = callbacks.get(key);
            if (callback == null) {
                callbacks.remove(key);
            }
        }
        return callback;
    }

    /**
     * The listeners (share menu, delete dialog, album picker) take a done edit in onFailure and a
     * failed one in onSuccess, so the two notifications call them that way round.
     */
    public synchronized void notifySuccess(String event_key, String topicId, String topicName, String action) {
        AlbumCallbacks.ActionCallback callback = callbacks.remove(event_key);
        if (callback != null) {
            callback.onFailure(topicId, topicName, action);
        }
    }

    public synchronized void notifyFailure(String event_key, String topicId, String topicName, String action) {
        AlbumCallbacks.ActionCallback callback = findCallback(event_key);
        if (callback != null) {
            callback.onSuccess(topicId, topicName, action);
        }
    }

    /**
     * @brief 启动可交互的添加Album界面
     * @param context 发起调用的context实例
     * @param listener 接收结果的监听器实例
     */
    public void openAddAlbum(Context context, AlbumCallbacks.ActionCallback listener) {
        // An add starts with an empty id and name. The server reply supplies the id.
        launchEditor(context, "", "", ModifyAlbumDataFetcher.ACTION_ADD, listener);
    }

    /**
     * @brief 启动可交互的修改Album界面
     * @param context 发起调用的context实例
     * @param topicId 指定Album的唯一键值
     * @param topicName Album标题
     * @param listener 接收结果的监听器实例
     */
    public void openModifyAlbum(Context context, String topicId, String topicName, AlbumCallbacks.ActionCallback listener) {
        launchEditor(context, topicId, topicName, ModifyAlbumDataFetcher.ACTION_MODIFY, listener);
    }

    /**
     * @brief 添加Album，不会出现交互界面
     * @param topicName Album标题
     * @param listener 接收结果的监听器实例
     */
    public void addAlbum(String topicName, AlbumCallbacks.ActionCallback listener) {
        // Headless add: the handler has no QuitCallback, so no screen is closed on success.
        String eventKey = registerCallback(listener);
        EditResultHandler handler = new EditResultHandler(null);
        handler.submit(eventKey, "", topicName, ModifyAlbumDataFetcher.ACTION_ADD);
    }

    /**
     * @brief 删除Album，不会出现交互界面
     * @param topicId 指定Album的唯一键值
     * @param listener 接收结果的监听器实例
     */
    public void deleteAlbum(String topicId, AlbumCallbacks.ActionCallback listener) {
        String eventKey = registerCallback(listener);
        EditResultHandler handler = new EditResultHandler(null);
        handler.submit(eventKey, topicId, "", ModifyAlbumDataFetcher.ACTION_DELETE);
    }

    private void launchEditor(Context context, String topicId, String topicName, String action, AlbumCallbacks.ActionCallback listener) {
        // The callback is registered before the screen opens so its key can travel in the extras.
        // A null listener sends a null key.
        String eventKey = registerCallback(listener);

        Intent intent = new Intent(context, ModifyAlbumActivity.class);
        Bundle data = new Bundle();
        data.putString("callback_event_key", eventKey);
        data.putString("album_id", topicId);
        data.putString("album_name", topicName);
        data.putString("acticon_type", action);

        intent.putExtras(data);

        context.startActivity(intent);
    }

    public static class SingletonHolder {
        public static EditCallbackRegistry INSTANCE = new EditCallbackRegistry();
    }

    /**
     * Opens the editor of an existing album.
     */
    public void launchEditor(Context context, String topicId, String topicName, AlbumCallbacks.ActionCallback listener) {
        openModifyAlbum(context, topicId, topicName, listener);
    }
}
