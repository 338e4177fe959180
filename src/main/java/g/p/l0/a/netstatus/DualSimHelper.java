/*
 * Detects whether more than one SIM is active and, depending on the API level, supplies objects
 * that write SIM state into a NetStatusInfo builder. isDualSimCard2 caches its first answer in a
 * static Boolean, and canSwitchData combines that answer with roaming and a config flag. On API
 * 22–23, Api22Subscriber registers a subscription-change listener on the main thread, counts
 * throttled changes and asks its monitor to refresh. On API 24+, Api24Subscriber reports the
 * default data subscription id.
 */
package g.p.l0.a.netstatus;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.SubscriptionManager;
import android.util.Log;

import net.braretro.MainThread;
import net.braretro.NetSystem;
import app.netutil.NetConfig;
import app.netutil.NetLog;

public class DualSimHelper {
	public static final String TAG = "DualSimCardManager";

	/**
	 * Null until the first isDualSimCard2 call. After that the cached value is returned, so later
	 * SIM changes are not seen here.
	 */
	public static Boolean cachedDualSim;

	/**
	 * Without the direct-IP flag, the result is true when there is no dual SIM or the device is
	 * roaming. With the flag, API 22+ also yields true.
	 */
	public static boolean canSwitchData() {
		if (!NetConfig.isDualSimDirectIp()) {
			return !isDualSimCard2() || (NetStatusUtils.isRoaming());
		} else {
			return !isDualSimCard2() || (Build.VERSION.SDK_INT >= 22) || NetStatusUtils.isRoaming();
		}
	}

	// use subscription manager to detect dual sim card on 5.1+
	public static boolean isDualSimCard2() {
		try {
			if (cachedDualSim != null) {
				return cachedDualSim;
			}
		} catch (NullPointerException ignored) {

		}

		boolean dualSim = false;
		try {
			boolean ret = false;

			if (Build.VERSION.SDK_INT >= 22) {
				SubscriptionManager manager = SubscriptionManager.from(NetSystem.getContext());
				if (manager != null) {
					// More than one active subscription counts as dual SIM.
					ret = manager.getActiveSubscriptionInfoCount() > 1;
				}
			}

			// Below API 22, or when the count is one or fewer, the configured dual-card value
			// decides.
			if (!ret) {
				dualSim = NetConfig.isDualCard();
			} else {
				dualSim = true;
			}
		} catch (SecurityException permissionDenial) {
			NetLog.log(Log.ERROR, TAG, "Permission Denied when isDualSimCard()"
					+ " -> getActiveSubscriptionInfoCount. isDualSimCard set false");

			NetStatusMonitor.initLibrary();
		}
		cachedDualSim = dualSim;
		return cachedDualSim;
	}

	/**
	 * API 24+ gets Api24Subscriber, and API 22–23 gets an Api22Subscriber bound to the monitor.
	 * Below API 22 the result is null, so callers must handle null.
	 */
	public static NetInfoCallback createSubscriber(final NetStatusMonitor monitor) {
		if (Build.VERSION.SDK_INT >= 24) {
			return new Api24Subscriber();
		} else if (Build.VERSION.SDK_INT >= 22 && Build.VERSION.SDK_INT < 24) {
			return new Api22Subscriber(monitor);
		}
		return null;
	}

	/**
	 * Returns a listener only on API 22–23 and null on every other level.
	 */
	public static NetStatusMonitor.NetworkListener createSimListener(final NetStatusMonitor monitor) {
		if (Build.VERSION.SDK_INT >= 22 && Build.VERSION.SDK_INT < 24) {
			return new Api22Subscriber(monitor);
		}
		return null;
	}

	@TargetApi(22)
	public static class Api22Subscriber implements NetStatusMonitor.NetworkListener, NetInfoCallback {
		public NetStatusMonitor owner;
		/**
		 * A change within 1000 ms of the last counted one is ignored.
		 */
		final private static int THRESHOLD_MS = 1000;

		public long lastChangeTime = 0;
		public int changeCount;

		public SubscriptionManager.OnSubscriptionsChangedListener listener;
		/**
		 * Incremented by every register and unregister. A posted registration proceeds only if its
		 * captured value still matches, so any later call voids it.
		 */
		private int generation;

		public Api22Subscriber(NetStatusMonitor owner) {
			this.owner = owner;
		}

		@Override
		public void register() {
			final int gen;
			synchronized (this) {
				gen = ++generation;
			}
			// The listener is created and added on the main thread. The gen check inside runs
			// under the same lock that unregister holds.
			MainThread.postToMain(new Runnable() {
				@Override
				public void run() {
					synchronized (Api22Subscriber.this) {
						if (gen != generation) {
							return;
						}
						try {
							listener = new SubscriptionManager.OnSubscriptionsChangedListener() {
								@Override
								public void onSubscriptionsChanged() {
									// elapsedRealtime is large and lastChangeTime starts at 0, so
									// the first change counts. With changes at t, t+400 and t+1500
									// ms, the first and third are counted and the second is
									// skipped.
									if ((SystemClock.elapsedRealtime() - lastChangeTime) > THRESHOLD_MS) {
										lastChangeTime = SystemClock.elapsedRealtime();
										changeCount++;
										owner.scheduleRefresh();
									}
								}
							};
							SubscriptionManager.from(NetSystem.getContext())
									.addOnSubscriptionsChangedListener(listener);
						} catch (Exception ignored) {
						}
					}
				}
			});
		}

		@Override
		public synchronized void unregister() {
			generation++;
			try {
				// If the posted registration has not run yet, it is cancelled and nothing
				// is removed.
				if (listener != null) {
					SubscriptionManager.from(NetSystem.getContext())
							.removeOnSubscriptionsChangedListener(listener);
				}
			} catch (Exception ignored) {
			}
		}

		@Override
		public void fillInfo(NetStatusInfo.NetStatusInfoBuilder builder) {
			// Here subtype carries the number of counted subscription changes.
			builder.setSubtype(changeCount);
		}
	}

	@TargetApi(24)
	public static class Api24Subscriber implements NetInfoCallback {
		@Override
		public void fillInfo(NetStatusInfo.NetStatusInfoBuilder builder) {
			try {
				// Here subtype carries the default data subscription id. On a SecurityException,
				// the builder's previous subtype is kept.
				builder.setSubtype(SubscriptionManager.getDefaultDataSubscriptionId());
			} catch (SecurityException ignored) {
			}
		}
	}
}
