/*
 * Keeps a most-recent-first history of install channels. checkChannel loads the stored list on a
 * background scheduler, puts the current channel at the front when it differs from the newest
 * entry, and then saves the list and reports it. reportChannelList sends the joined list as a
 * forced analytics event, and a singleton from getInstance is the usual entry point.
 */
package app.manager;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;
import app.prefs.ChannelHistoryStore;
import app.device.NewsInstallChannelUtil;
import app.rx.scheduler.NewsSchedulers;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;

import rx.Observable;
import rx.functions.Action1;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * @description 渠道历史
 */
public class ChannelHistoryManager {

  public static ChannelHistoryManager instance;

  public static synchronized ChannelHistoryManager getInstance() {
    if (instance == null) {
      instance = new ChannelHistoryManager();
    }
    return instance;
  }

  public void checkChannel() {
    // Loading runs on a heavy scheduler; with no observeOn, the subscriber below also runs on that
    // scheduler's thread.
    Observable.fromCallable(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        return ChannelHistoryStore.loadChannels();
      }
    }).subscribeOn(NewsSchedulers.createHeavy("ChannelHistoryManager-checkChannel"))
        .subscribe(new Action1<List<String>>() {
          @Override
          public void call(List<String> channels) {

            if (channels == null) {
              channels = new ArrayList<String>();
            }

            String currentChannel = NewsInstallChannelUtil.getChannel();
            if (StringUtils.isEmpty(currentChannel)) {
              // 渠道为空，不写入
              return;
            }

            // Only the head is compared, so older duplicates stay: [A, B] with current B becomes
            // [B, A, B], while current A leaves the list as it is and nothing is saved or
            // reported.
            boolean needSave = false;
            if (channels.size() == 0) {
              channels.add(0, currentChannel);
              needSave = true;
            } else {
              String latestChannel = channels.get(0);
              if (!currentChannel.equals(latestChannel)) {
                channels.add(0, currentChannel);
                needSave = true;
              }
            }

            if (needSave) {
              ChannelHistoryStore.saveChannels(channels);
              // Reported only when the list changed, as one string built by CollectionUtils2.join.
              reportChannelList(CollectionUtils2.join(channels));
            }
          }
        });
  }

  public void reportChannelList(String channels) {
    PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
    prop.put("channel_list", channels);
    CommonParams.reportEventForced(Application.getInstance(), "boss_channel_history", prop);
  }
}
