/*
 * Keeps the work count in an album detail header in step with publish and change events. The
 * constructor makes two subscriptions, both delivered on the main thread and ended when the
 * hosting BaseActivity is destroyed, so context must be a BaseActivity. Each event that passes
 * checkEvent and matches the album's topic id parses the stored pub count and updates the header
 * text through callback.getHeadView. It then writes the new number back into the topic item, so
 * the next event builds on it. Events have no effect until setItem supplies an item with a topic.
 */
package album.controller;

import android.content.Context;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.alvelia.event.AlveLiaProgressEvent;
import com.tencent.news.ui.BaseActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.trello.rxlifecycle.android.ActivityEvent;

import album.detail.pager.AlbumDetailContract;
import album.detail.pager.ChangeRecord;
import app.rx.StickyEventBus;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import app.log.upload.UploadLog;

public class AlbumDetailArticleCountController {
    public static final String TAG = "AlbumDetailArticleCountController";

    public Item item;

    /**
     * Supplies the header view, which can be absent, so it is checked on every event.
     */
    public AlbumDetailContract.View2 callback;

    public Context context;

    public AlbumDetailArticleCountController(Context context, AlbumDetailContract.View2 callback) {
        this.context = context;
        this.callback = callback;
        subscribeEvents();
    }

    public void setItem(Item item) {
        this.item = item;
    }

    private void subscribeEvents() {
        StickyEventBus.getInstance().observe(AlveLiaProgressEvent.class).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(((BaseActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new rx.functions.Action1<AlveLiaProgressEvent>() {
                    @Override
                    public void call(AlveLiaProgressEvent event) {
                        // Events that arrive before setItem are dropped, not queued.
                        if (!checkEvent(event)) {
                            return;
                        }
                        // Action 3 adds exactly one work when the event's item belongs to this
                        // album's topic.
                        if (event.mAction == 3){
                            if (ListItemHelper.isTopicMatched(event.mItem,item.topicItem.getTpid())) {
                                try {
                                    int oldCount = Integer.parseInt(item.topicItem.getPubCount());
                                    int newCount = oldCount + 1;
                                    callback.getHeadView().setAlbumItemCount(StringUtils.formatCount(newCount) + " 作品");
                                    item.topicItem.setPubCount(newCount + "");
                                } catch (Throwable e) {
                                    if (DeviceConfig.isDebugMode()) {
                                        throw new RuntimeException(e);
                                    } else {
                                        UploadLog.logDebug(TAG, "AlveLiaProgressEvent = " + e.getMessage());
                                    }
                                }
                            }
                        }
                    }
                });

        StickyEventBus.getInstance().observe(ChangeRecord.class).observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .compose(((BaseActivity) context).bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new rx.functions.Action1<ChangeRecord>() {
                    @Override
                    public void call(ChangeRecord changeRecord) {
                        if (!checkEvent(changeRecord)) {
                            return;
                        }
                        // Only records whose key equals this album's topic id change the count.
                        if (StringUtils.isEqual(changeRecord.key, item.topicItem.getTpid())){
                            try {
                                int oldCount = Integer.parseInt(item.topicItem.getPubCount());
                                int newCount = computeCount(oldCount, changeRecord);
                                callback.getHeadView().setAlbumItemCount(StringUtils.formatCount(newCount) + " 作品");
                                item.topicItem.setPubCount(newCount + "");
                            } catch (Throwable e) {
                                if (DeviceConfig.isDebugMode()) {
                                    throw new RuntimeException(e);
                                } else {
                                    UploadLog.logDebug(TAG, "ActionType = "
                                            + changeRecord.changeType + ", AlbumArticleEvent = " + e.getMessage());
                                }
                            }
                        }
                    }
                });
    }

    private boolean checkEvent(Object object) {
        // False when the item, its topic, the callback, the head view or the event is missing.
        return !(item == null || item.topicItem == null || callback == null || callback.getHeadView() == null || object == null);
    }

    /**
     * The record value is a comma-separated list of ids, and its length is the size of the change.
     * Example: from 5, the value a,b,c gives 8 for add and 2 for delete. Deleting 3 from 2 gives
     * -1, which is clamped to 0. Other change types and an empty value leave the count unchanged.
     */
    private int computeCount(int current, ChangeRecord record) {
        String value = record.value;
        if (StringUtils.isEmpty((CharSequence) value)) {
            return current;
        }

        String[] ids = value.split(",");
        if (CollectionUtils2.isEmpty(ids)) {
            return current;
        }
        if ("add".equals(record.changeType)) {
            current += ids.length;
        } else if ("delete".equals(record.changeType)) {
            current -= ids.length;
        }
        if (current < 0) {
            current = 0;
        }
        return current;
    }
}
