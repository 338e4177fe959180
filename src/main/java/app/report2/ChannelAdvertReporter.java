/*
 * Sends channel advert click and exposure events through a lazily created singleton that remembers
 * the current channel id. Clicks go out for any channel, while exposures go out only for the
 * channel last set.
 */
package app.report2;

import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;

import app.valtalio.CommonParams;

public class ChannelAdvertReporter {
	public static ChannelAdvertReporter instance;
	/**
	 * Null until setChannelId runs, and while null no exposure passes the check in
	 * reportAdvertExposure.
	 */
	public String channelId;

	public synchronized static ChannelAdvertReporter getInstance() {
		if (instance == null) {
			instance = new ChannelAdvertReporter();
		}
		return instance;
	}

	public void setChannelId(String id) {
		channelId = id;
	}

	public String getChannelId() {
		return channelId;
	}

	public void reportAdvertClick(String id, String cid) {
        // A null advert id or channel id drops the event silently.
        if (id == null || cid == null) {
            return;
        }
		PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
		prop.setProperty("boss_channel_advert_id", id);
		prop.setProperty("boss_channel_advert_channel_id", cid);
		CommonParams.reportEventForced(Application.getInstance(), "channel_advert_click", prop);
	}

	public void reportAdvertExposure(String id, String cid) {
        if (id == null || cid == null) {
            return;
        }
		if (cid.equals(channelId)) {
			PropertiesSafeWrapper prop = new PropertiesSafeWrapper();
			prop.setProperty("boss_channel_advert_id", id);
			// The stored id equals cid at this point, so either could be sent.
			prop.setProperty("boss_channel_advert_channel_id", channelId);
			CommonParams.reportEventForced(Application.getInstance(), "channel_advert_exposure", prop);
		}
	}

}
