/*
 * Gives fixed answers to debug switches and holds shared preference key names. Every setter except
 * setDnsDebugEnabled and setLogWriteEnabled has an empty body, so calling one never changes what
 * the matching getter returns; those two keep process-wide values in static fields.
 */
package app.netutil;

public class NetLogFlags {
	public static void setCodeLevel(int level){
	}
	public static void setAddress(String address){
	}
	public static void setFlagA(boolean a){
	}
	public static boolean isFlagA(){
		return false;
	}
	public static void setPairValue(String flag, String value){
	}
	public static void setPort(int a){
	}
	public static int getPort(){
		// Fixed 8979; setPort has no effect on it.
		return 8979;
	}
	public static String resolveString(String flag){
		// Returns an empty string for any flag.
		return "";
	}
	public static void setFlagWithTag(boolean flag, String tag){
	}
	public static void setFlagB(boolean b){
	}
	public static void setFlagC(boolean c){
	}
	public static boolean isFlagC(){
		return false;
	}
	public static void setFlagD(boolean d){
	}
	public static boolean isFlagD(){
		return true;
	}
	public static void setFlagE(boolean e){
	}
	public static boolean isFlagE(){
		return false;
	}
	public static void setFlagF(boolean f){
	}
	public static boolean isFlagF(){
		return false;
	}
	public static void setFlagG(boolean g){
	}
	public static boolean isFlagG(){
		return false;
	}
	public static String getVersion(){
		return "2";
	}
	public static int getRetryCount(){
		// Fixed 4; NetLog uses it both as the level LogStarter sets and as the lowest priority
		// written to the file while logging is not started.
		return 4;
	}
	public static boolean isFlagH(){
		return false;
	}
	public static boolean isFlagI(){
		return false;
	}
	/**
	 * Debug routing through a USB (adb reverse) proxy: off.
	 */
	public static boolean isUsbProxyEnabled(){
		return false;
	}
	/**
	 * Debug DNS rewrite of request hosts: off.
	 */
	public static boolean isDnsRewriteEnabled(){
		return false;
	}
	/**
	 * The two switches of the debug page (DNS debugging, writing the network log to a folder)
	 * hold their value for the running process.
	 */
	private static boolean dnsDebugEnabled;
	private static boolean logWriteEnabled;
	private static String logWriteDir;

	public static boolean isDnsDebugEnabled(){
		return dnsDebugEnabled;
	}
	public static void setDnsDebugEnabled(boolean enabled){
		dnsDebugEnabled = enabled;
	}
	public static boolean isLogWriteEnabled(){
		return logWriteEnabled;
	}
	/**
	 * Turning writing on names the folder; turning it off passes null.
	 */
	public static void setLogWriteEnabled(boolean enabled, String dir){
		logWriteEnabled = enabled;
		logWriteDir = dir;
	}
	/**
	 * Preference key names and string forms of flag values; no method in this class reads them.
	 */
	public static final String SP_NET_ENABLE_TRACE_UP = "sp_net_enable_trace_up";
	public static final String REWRITE_HOST_TO_REPLACE = "rewrite_host_to_replace";
	public static final String ENABLE_ADB_REVERSE = "enable_adb_reverse";
	public static final String ADB_REVERSE_PORT = "adb_reverse_port";
	public static final String NET_LOG_LEVEL = "NET_LOG_LEVEL";
	public static final String NEED_WRITE_LOG = "NEED_WRITE_LOG";
	public static final String DEBUG_ENABLE_SSL_MASK = "debug_enable_ssl_mask";
	public static final String SP_ENABLE_DNS = "sp_enable_dns";
	public static final String SP_ENABLE_CHUCK = "sp_enable_chuck";
	public static final String STETHO_STATE = "stetho_state";
	public static final String ENABLE_TO_REWRITE = "enable_to_rewrite";
	public static final String ENABLE_HTTP_2 = "enable_http_2";

	public static final String STRING_ZERO = "0";
	public static final String STRING_ONE = "1";
	public static final String STRING_MINUS_ONE = "-1";
	public static final String STRING_TWO = "2";
}
