/*
 * Describes one network state: the type code, a subtype, proxy, operator, SSID, metered flag and
 * free-form extras, normally built through NetStatusInfoBuilder. The constructor derives key from
 * the type name, SSID, proxy address string and NetGlobals.extraTag, and equals compares type,
 * key, subtype, proxy and extras. The builder maps Android telephony subtypes to 2G, 3G, 4G or
 * unknown codes. Text helpers add an APN label for mobile types, and toString adds a carrier label
 * chosen by the configured IMSI prefix.
 */
package g.p.l0.a.netstatus;

import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import net.braretro.NetGlobals;
import net.braretro.NetSystem;
import app.netutil.NetConfig;
import app.netutil.NetworkUtils2;

import java.net.Proxy;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

public class NetStatusInfo {
	public static final String TAG = "NetStatusInfo";

	public static final int TYPE_DISCONNECTED = 0;
	public static final int TYPE_WIFI = 100;
	/**
	 * The mobile codes sit in the 200s: 200 for unknown and 201–203 for 2G–4G. Wifi is 100 and
	 * disconnected is 0.
	 */
	public static final int TYPE_UNKNOWN = 200;
	public static final int TYPE_2G = 201;
	public static final int TYPE_3G = 202;
	public static final int TYPE_4G = 203;

	public static final String NET_2G_NAME = "gsm_2g";
	public static final String NET_3G_NAME = "gsm_3g";
	public static final String NET_4G_NAME = "gsm_4g";
	public static final String NET_UNKNOWN_NAME = "gsm_unknown";
	public static final String NET_WIFI_NAME = "wifi";
	public static final String NET_UNAVAILABLE_NAME = "inavailable";
	public static final String KEY_NETWORK_TYPE = "network_type";

	public Proxy proxy;
	public boolean metered;
	public int type;
	public int subtype;

	public String operator = "";
	public String ssid = "";
	/**
	 * For example, wifi with SSID "home" gives "wifi_home_" followed by the proxy address string
	 * and NetGlobals.extraTag.
	 */
	public String key;

	/**
	 * The constructor copies the builder's entries into this separate map, so later puts on the
	 * builder do not change this instance.
	 */
	public HashMap<String, Object> extras = new HashMap<String, Object>();

	public NetStatusInfo(Proxy proxy, String operator, String ssid, boolean metered, int type, int subtype,
			HashMap<String, Object> extras) {
		super();

		this.proxy = proxy;
		this.operator = operator;
		this.ssid = ssid;
		this.metered = metered;
		this.type = type;
		this.subtype = subtype;
		// Computed once, here. Later writes to the public type, ssid or proxy fields do not update
		// key, and equals relies on key.
		this.key = getTypeKey() + "_" + ssid + "_" + NetworkUtils2.getProxyAddressString(proxy)
				+ NetGlobals.extraTag;
		this.extras.putAll(extras);
	}

	public String getOperator() {
		return operator;
	}

	public String getSsid() {
		return ssid;
	}

	/**
	 * @return true 表示大于2G，包括3/4/wifi
	 */
	public boolean isFastNetwork() {
		return (is3G() || is4G() || isWifi());
	}

	/**
	 * @return true 表示移动网络
	 */
	public boolean isMobile() {
		// TYPE_UNKNOWN counts as mobile here, while TYPE_WIFI and TYPE_DISCONNECTED do not.
		return type == TYPE_2G || type == TYPE_3G || type == TYPE_4G || type == TYPE_UNKNOWN;
	}

	public boolean isMetered() {
		return metered;
	}

	public boolean is2G() {
		return type == TYPE_2G;
	}

	public boolean is3G() {
		return type == TYPE_3G;
	}

	public boolean is4G() {
		return type == TYPE_4G;
	}

	public boolean isWifi() {
		return type == TYPE_WIFI;
	}

	/**
	 * Every code except 0 counts as connected, including TYPE_UNKNOWN.
	 */
	public boolean isConnected() {
		return type != TYPE_DISCONNECTED;
	}

	public int getType() {
		return type;
	}

	public Proxy getProxy() {
		return proxy;
	}

	public String getKey() {
		return key;
	}

	public int getSubtype() {
		return subtype;
	}

	/**
	 * The network type code: TYPE_WIFI, TYPE_2G to TYPE_4G, TYPE_UNKNOWN or TYPE_DISCONNECTED.
	 */
	public int getNetType() {
		return type;
	}

	/**
	 * Any code not listed, including TYPE_DISCONNECTED, maps to NET_UNAVAILABLE_NAME.
	 */
	public String getTypeKey() {
		switch (type) {
		case TYPE_2G:
			return NET_2G_NAME;
		case TYPE_3G:
			return NET_3G_NAME;
		case TYPE_4G:
			return NET_4G_NAME;
		case TYPE_UNKNOWN:
			return NET_UNKNOWN_NAME;
		case TYPE_WIFI:
			return NET_WIFI_NAME;
		default:
			return NET_UNAVAILABLE_NAME;
		}
	}

	/**
	 * The mobile generations append the APN label, so 4G on an APN starting with "cmnet" gives
	 * "4G|CMNET". Disconnected falls to the default, "UNKNOWN".
	 */
	public String getTypeName() {
		switch (type) {
		case TYPE_2G:
			return "2G|" + getApnType();
		case TYPE_3G:
			return "3G|" + getApnType();
		case TYPE_4G:
			return "4G|" + getApnType();
		case TYPE_UNKNOWN:
			return "UNKNOWN";
		case TYPE_WIFI:
			return "WIFI";
		default:
			return "UNKNOWN";
		}
	}

	/**
	 * @return APN 类型，如 CMWAP、CMNET、CTWAP；无法识别时为空字符串
	 */
	public static String getApnType() {
		// Lower-casing with Locale.US makes the prefix tests below case-insensitive and
		// independent of the device locale.
		String apn = NetworkUtils2.getApnName(NetSystem.getContext()).toLowerCase(Locale.US);
		if (apn.startsWith("cmwap")) {
			return "CMWAP";
		} else if (apn.startsWith("cmnet") || apn.startsWith("epc.tmobile.com")) {
			return "CMNET";
		} else if (apn.startsWith("uniwap")) {
			return "UNIWAP";
		} else if (apn.startsWith("uninet")) {
			return "UNINET";
		} else if (apn.startsWith("wap")) {
			return "WAP";
		} else if (apn.startsWith("net")) {
			return "NET";
		} else if (apn.startsWith("ctwap")) {
			return "CTWAP";
		} else if (apn.startsWith("ctnet")) {
			return "CTNET";
		} else if (apn.startsWith("3gwap")) {
			return "3GWAP";
		} else if (apn.startsWith("3gnet")) {
			return "3GNET";
		} else if (apn.startsWith("#777")) {
			// For a "#777" APN, the system default proxy host decides the label: a non-empty host
			// gives CTWAP, and a missing or empty host gives CTNET.
			String host = android.net.Proxy.getDefaultHost();
			if (host == null || host.length() <= 0) {
				return "CTNET";
			} else {
				return "CTWAP";
			}
		} else {
			return "";
		}
	}

	@Override
	public boolean equals(Object o) {
		if (o instanceof NetStatusInfo) {
			NetStatusInfo other = (NetStatusInfo) o;
			// operator, ssid and metered are not compared directly. The ssid only counts through
			// key.
			return type == other.type && TextUtils.equals(key, other.key)
					&& subtype == other.subtype
					&& proxy.equals(other.proxy)
					&& extras.equals(other.extras);
		} else {
			return false;
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder(80);
		sb.append(" 运营商：");
		sb.append("[");
		// The carrier label comes from the configured IMSI's leading digits, not from the operator
		// field. A null, empty or unmatched IMSI prints "未知 IMSI:" followed by its value.
		final String imsi = NetConfig.getImsi();
		if (imsi == null || "".equals(imsi)) {
			sb.append("未知 IMSI:");
			sb.append(imsi);
		} else if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
			sb.append("中国移动");
		} else if (imsi.startsWith("46001")) {
			sb.append("中国联通");
		} else if (imsi.startsWith("46003")) {
			sb.append("中国电信");
		} else {
			sb.append("未知 IMSI:");
			sb.append(imsi);
		}

		sb.append("] 数据网络：");
		// A code outside the listed cases appends nothing here.
		switch (type) {
		case TYPE_2G:
			sb.append("[2G]");
			break;
		case TYPE_3G:
			sb.append("[3G]");
			break;
		case TYPE_4G:
			sb.append("[4G]");
			break;
		case TYPE_DISCONNECTED:
			sb.append("[未连接]");
			break;
		case TYPE_UNKNOWN:
			sb.append("[未知]");
			break;
		case TYPE_WIFI:
			sb.append("[wifi]").append(" ssid ").append(ssid);
			break;
		}

		sb.append(" proxy ").append(proxy);

		sb.append(" custom info: [");
		Iterator<Map.Entry<String, Object>> iterator = extras.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<String, Object> entry = iterator.next();
			// Each extra prints through Map.Entry's toString as key=value, followed by ';'.
			sb.append(entry).append(";");
		}
		sb.append("]");
		return sb.toString();
	}

	public Object getExtra(String key) {
		return extras.get(key);
	}

	public static class NetStatusInfoBuilder {
		/**
		 * With these defaults, a build with no setters has no proxy, empty operator and SSID, and
		 * type 0, which is disconnected.
		 */
		public Proxy proxy = Proxy.NO_PROXY;
		public boolean metered;
		public int type;
		public String operator = "";
		public String ssid = "";
		public int subtype;
		public HashMap<String, Object> extras = new HashMap<String, Object>();

		public NetStatusInfoBuilder() {
		}

		/**
		 * Can be called repeatedly. Each result gets its own copy of the extras, but the Proxy
		 * object is shared.
		 */
		public NetStatusInfo build() {
			return new NetStatusInfo(proxy, operator, ssid, metered, type, subtype, extras);
		}

		public NetStatusInfoBuilder setDisconnected() {
			this.type = TYPE_DISCONNECTED;
			return this;
		}

		public NetStatusInfoBuilder setWifi() {
			this.type = TYPE_WIFI;
			return this;
		}

		/**
		 * Unlike the other setters, this returns void and cannot be chained. A null NetworkInfo
		 * gives TYPE_UNKNOWN.
		 */
		public void setFromNetworkInfo(NetworkInfo ni) {
			if (ni == null) {
				type = TYPE_UNKNOWN;
				return;
			}

			switch (ni.getSubtype()) {
			case TelephonyManager.NETWORK_TYPE_1xRTT:
			case TelephonyManager.NETWORK_TYPE_CDMA:
			case TelephonyManager.NETWORK_TYPE_EDGE:
			case TelephonyManager.NETWORK_TYPE_IDEN:
			case TelephonyManager.NETWORK_TYPE_GPRS:
				type = TYPE_2G;
				break;

			case TelephonyManager.NETWORK_TYPE_UMTS: // 3G
			case TelephonyManager.NETWORK_TYPE_EVDO_0:
			case TelephonyManager.NETWORK_TYPE_EVDO_A:
			case TelephonyManager.NETWORK_TYPE_HSDPA:
			case TelephonyManager.NETWORK_TYPE_HSPA:
			case TelephonyManager.NETWORK_TYPE_HSUPA:
			case TelephonyManager.NETWORK_TYPE_EVDO_B:
			case TelephonyManager.NETWORK_TYPE_EHRPD:
			case TelephonyManager.NETWORK_TYPE_HSPAP: // 3.x G
			// The default case sits in the 3G group, so any subtype not named here becomes
			// TYPE_3G. Only LTE gives 4G, and only NETWORK_TYPE_UNKNOWN gives TYPE_UNKNOWN.
			default:
				type = TYPE_3G;
				break;
			case TelephonyManager.NETWORK_TYPE_LTE:// 4G
				type = TYPE_4G;
				break;
			case TelephonyManager.NETWORK_TYPE_UNKNOWN:
				type = TYPE_UNKNOWN;
				break;
			}
		}

		public NetStatusInfoBuilder setSsid(String ssid) {
			this.ssid = ssid;
			return this;
		}

		public NetStatusInfoBuilder setSubtype(int subtype) {
			this.subtype = subtype;
			return this;
		}

		public NetStatusInfoBuilder setOperator(String operator) {
			this.operator = operator;
			return this;
		}

		public NetStatusInfoBuilder setProxy(Proxy proxy) {
			this.proxy = proxy;
			return this;
		}

		public NetStatusInfoBuilder setMetered(boolean metered) {
			this.metered = metered;
			return this;
		}

		public NetStatusInfoBuilder setType(int type) {
			this.type = type;
			return this;
		}

		public NetStatusInfoBuilder putExtra(String key, Object value) {
			this.extras.put(key, value);
			return this;
		}
	}

	/**
	 * Same result as isMobile.
	 */
	public boolean isMobileNetwork() {
		return isMobile();
	}
}
