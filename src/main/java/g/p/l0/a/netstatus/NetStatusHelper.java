/*
 * Maps the monitor's current NetStatusInfo to small integer codes for the connection kind and the
 * mobile generation. Null info yields 0 for both.
 */
package g.p.l0.a.netstatus;

public class NetStatusHelper {
	public static final int TYPE_NONE = 0;
	public static final int TYPE_WIFI = 1;

	public static final int TYPE_UNKNOWN = 0;
	/**
	 * TYPE_MOBILE_LEGACY and TYPE_MOBILE_2G share the value 2, and TYPE_NONE and TYPE_UNKNOWN
	 * share 0. A caller cannot tell these pairs apart by value.
	 */
	public static final int TYPE_MOBILE_LEGACY = 2;
	public static final int TYPE_MOBILE_2G = 2;
	public static final int TYPE_MOBILE_3G = 3;
	public static final int TYPE_MOBILE_4G = 4;

	public static int getCurrentNetType() {
		return getNetType(getCurrentInfo());
	}

	public static int getCurrentMobileType() {
		return getMobileType(getCurrentInfo());
	}

	public static NetStatusInfo getCurrentInfo() {
		return NetStatusMonitor.getInstance().getStatusInfo();
	}

	public static int getNetType(NetStatusInfo info) {
		if (info != null) {
			if (info.isWifi()) {
				return TYPE_WIFI;
			} else if (info.isMobile()) {
				return TYPE_MOBILE_LEGACY;
			}
		}

		return TYPE_NONE;
	}

	/**
	 * Wifi, disconnected and unknown-generation mobile all return TYPE_UNKNOWN, which is 0.
	 */
	public static int getMobileType(NetStatusInfo info) {
		if (info != null) {
			if (info.is2G()) {
				return TYPE_MOBILE_2G;
			} else if (info.is3G()) {
				return TYPE_MOBILE_3G;
			} else if (info.is4G()) {
				return TYPE_MOBILE_4G;
			}
		}
		return TYPE_UNKNOWN;
	}
}
