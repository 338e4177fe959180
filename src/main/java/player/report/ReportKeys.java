/*
 * Fixes the shared vocabulary of the player's reporting: numeric event codes, string keys that the
 * trailing comments group into the fields of separate report entries, three small groups of
 * selector values, and a two-method contract. An implementing class receives work only through
 * handleEvent, which pairs an int with an untyped Object, and is shut down through release. Every
 * field is a compile-time constant, so a class that reads one gets the value copied into its own
 * class file, and a changed value here reaches other classes only after they are recompiled. Many
 * key constants share one string, so only their names tell the groups apart.
 */
package player.report;

/**
 * Interface fields are implicitly public static final and its methods implicitly public abstract,
 * so the explicit modifiers below repeat what the language already applies, and removing them
 * would change nothing.
 */
public interface ReportKeys {

	/**
	 * Each int code holds the number in its own name, so the name adds nothing beyond the value.
	 * The values are not contiguous (4098 is absent) and fall into three bands: 4096 to 4104, 5097
	 * to 5196 and 14098 to 14799.
	 */
	public static final int code4096 = 4096;
	public static final int code4097 = 4097;
	public static final int code4099 = 4099;
	public static final int code4100 = 4100;
	public static final int code4101 = 4101;
	public static final int code4102 = 4102;
	public static final int code4103 = 4103;
	public static final int code4104 = 4104;
	/**
	 * Second band, with irregular gaps between values; a new code needs a name that no other field
	 * here uses, because two fields of one interface with the same name do not compile.
	 */
	public static final int code5097 = 5097;
	public static final int code5098 = 5098;
	public static final int code5106 = 5106;
	public static final int code5108 = 5108;
	public static final int code5116 = 5116;
	public static final int code5126 = 5126;
	public static final int code5127 = 5127;
	public static final int code5137 = 5137;
	public static final int code5138 = 5138;
	public static final int code5139 = 5139;
	public static final int code5140 = 5140;
	public static final int code5146 = 5146;
	public static final int code5147 = 5147;
	public static final int code5156 = 5156;
	public static final int code5157 = 5157;
	public static final int code5166 = 5166;
	public static final int code5167 = 5167;
	public static final int code5168 = 5168;
	public static final int code5176 = 5176;
	public static final int code5177 = 5177;
	public static final int code5186 = 5186;
	public static final int code5187 = 5187;
	public static final int code5196 = 5196;
	/**
	 * Third band, starting at 14098; its values rise in uneven steps, such as from 14101 to 14106
	 * and from 14197 to 14296.
	 */
	public static final int code14098 = 14098;
	public static final int code14099 = 14099;
	public static final int code14100 = 14100;
	public static final int code14101 = 14101;
	public static final int code14106 = 14106;
	public static final int code14107 = 14107;
	public static final int code14116 = 14116;
	public static final int code14117 = 14117;
	public static final int code14196 = 14196;
	public static final int code14197 = 14197;
	public static final int code14296 = 14296;
	public static final int code14297 = 14297;
	public static final int code14298 = 14298;
	public static final int code14299 = 14299;
	public static final int code14396 = 14396;
	public static final int code14397 = 14397;
	public static final int code14496 = 14496;

	public static final int code14597 = 14597;
	public static final int code14696 = 14696;
	public static final int code14697 = 14697;
	public static final int code14796 = 14796;
	public static final int code14797 = 14797;
	public static final int code14798 = 14798;
	public static final int code14799 = 14799;

	/**
	 * The string keys start here; each holds a short lower-case token, and the trailing comment
	 * gives the field it stands for.
	 */
	public static final String seqKey = "seq";// 序列号
	public static final String stepKey = "step";// 事件步骤

	/**
	 * The three login keys each hold a distinct string, unlike the numbered keys further down that
	 * repeat one value.
	 */
	public static final String loginIdKey = "loginid";// 用户id
	public static final String loginExKey = "loginex";// 用户id类型
	public static final String loginTypeKey = "logintype";// 用户登陆类型

	public static final String vipKey = "vip";// vip类型

	public static final String guidKey = "guid";// P2P GUID
	public static final String uipKey = "uip";// P2P返回的ip地址
	public static final String longitudeKey = "longitude";// P2P返回的经度
	public static final String latitudeKey = "latitude";// P2P返回的纬度
	public static final String cdnUipKey = "cdnuip";// P2P返回的cdnuip
	/**
	 * cdnIpKey1 and cdnIpKey2 both hold "cdnip", so anything that compares by string value cannot
	 * tell which of the two was used.
	 */
	public static final String cdnIpKey1 = "cdnip";// P2P返回的cdnip

	public static final String downloadKitKey = "downloadkit";// 下载SDK的KIT
	public static final String onlineKey = "online";// 是否在线
	public static final String freeTypeKey = "freetype";// 流量类型
	public static final String p2pKey = "p2p";// P2P类型
	public static final String baseIdKey = "baseid";// 基站号
	public static final String sStrengthKey = "sstrength";// 信号强度
	public static final String networkKey = "network";// 网络类型
	public static final String speedKey = "speed";// 当前网速

	public static final String deviceKey = "device";// 客户端的设备型号
	public static final String resolutionKey = "resolution";// 客户端的屏幕分辨率
	public static final String osVerKey = "osver";// 操作系统版本

	public static final String testIdKey = "testid";// 白名单测试id
	public static final String p2pVerKey = "p2pver";// P2P版本号
	public static final String appVerKey = "appver";// APP版本号
	public static final String playerVerKey = "playerver";// 播放器版本号
	public static final String playerTypeKey = "playertype";// 播放器类型
	public static final String confIdKey = "confid";// 白名单配置id
	public static final String cdnIdKey = "cdnid";// cdn提供者编号
	public static final String flowIdKey = "flowid";// flowid
	public static final String platformKey = "platform";// 终端平台号
	public static final String dlTypeKey = "dltype";// 转码中心接口类型

	/**
	 * vidKey1 and vidKey2 share "vid", typeKey1 and typeKey2 share "type", durationKey1 to
	 * durationKey3 share "duration", and urlKey1 to urlKey8 share "url".
	 */
	public static final String vidKey1 = "vid";// 视频id
	public static final String fmtKey = "fmt";// 视频格式
	public static final String rateKey = "rate";// 视频码率
	public static final String clipKey = "clip";// 视频分段信息
	public static final String statusKey = "status";// 视频状态
	public static final String typeKey1 = "type";// 视频类别信息
	public static final String durationKey1 = "duration";// 视频总长度
	public static final String urlKey1 = "url";// 视频地址信息
	public static final String referKey = "refer";// 请求来源
	public static final String uaKey = "ua";// 请求UA信息
	public static final String ptagKey = "ptag";// 播放标签信息

	public static final String cidKey = "cid";// 节目编号
	public static final String effectTypeKey = "effecttype";// 效能类型
	public static final String subtitlesKey = "subtitles";// 可选字幕列表
	public static final String selSubtitlesKey = "selsubtitles";// 选择了哪些字幕
	public static final String bizIdKey = "bizid";// 版权ID
	public static final String hevcLvKey = "hevclv";// hevc level
	public static final String multiTrackKey = "multitrack";// 音轨信息
	public static final String cdnProtoKey = "cdnproto";// CDN服务提供商和码流源
	public static final String cdnProtoVerKey = "cdnprotover";// CDN协议版本号
	public static final String protoKey = "proto";// 媒体协议类型
	public static final String protoVerKey = "protover";// 媒体协议版本号

	public static final String offlineKey = "offline";// 用户进入下载状态

	/**
	 * From here the keys come in blocks, and most blocks reuse the same few strings. stimeKey1 to
	 * stimeKey12 are all "stime", etimeKey1 to etimeKey11 are all "etime", and codeKey1 to
	 * codeKey16 are all "code". The numbered suffix only keeps the Java names distinct, and equals
	 * treats them all as one key.
	 */
	public static final String stimeKey1 = "stime";// 开始时间
	public static final String codeKey1 = "code";// 错误代码

	public static final String stimeKey2 = "stime";// 开始时间
	public static final String etimeKey1 = "etime";// 结束时间
	public static final String codeKey2 = "code";// 错误代码

	public static final String stimeKey3 = "stime";// 开始时间
	public static final String etimeKey2 = "etime";// 结束时间
	/**
	 * ipKey1, ipKey2 and ipKey3 all hold "ip", so the three blocks that use them differ only in
	 * which constant name the code refers to.
	 */
	public static final String ipKey1 = "ip";// 平台分发的DNS对应ip列表
	public static final String codeKey3 = "code";// 错误代码

	public static final String stimeKey4 = "stime";// 开始时间
	public static final String etimeKey3 = "etime";// 结束时间
	public static final String ipKey2 = "ip";// 平台分发的DNS对应ip列表
	public static final String codeKey4 = "code";// 错误代码

	public static final String stimeKey5 = "stime";// 开始时间
	public static final String etimeKey4 = "etime";// 结束时间
	public static final String ipKey3 = "ip";// 平台分发的DNS对应ip列表
	public static final String codeKey5 = "code";// 错误代码

	public static final String vidKey2 = "vid";// 视频ID
	public static final String formatKey1 = "format";// 码流类型ID
	public static final String stimeKey6 = "stime";// 对应码流的起始播放时间
	public static final String letimeKey1 = "letime";// 对应码流的最后缓存点
	public static final String pstimeKey1 = "pstime";// 对应码流的起始播放位置
	public static final String petimeKey1 = "petime";// 对应码流的终止播放位置
	public static final String playDurationKey1 = "playduration";// 对应码流的成功播放时长
	public static final String durationKey2 = "duration";// 对应码流的播放总时长
	public static final String codeKey6 = "code";// 错误代码

	public static final String valKey1 = "val";// 位移大小

	/**
	 * The bufferDurationKey, vtKey and urlIndexKey families also repeat one string each:
	 * "bufferduration", "vt" and "urlindex".
	 */
	public static final String stimeKey7 = "stime";// 缓冲动作开始的时间点
	public static final String etimeKey5 = "etime";// 缓冲动作结束的时间点
	public static final String bufferDurationKey1 = "bufferduration";// 缓冲时长
	public static final String urlKey2 = "url";// 视频源地址
	public static final String vtKey1 = "vt";// 当前视频源类型
	public static final String urlIndexKey1 = "urlindex";// 视频地切换后地址列表索引
	public static final String codeKey7 = "code";// 错误代码

	public static final String stimeKey8 = "stime";// 播放的起始时间
	public static final String etimeKey6 = "etime";// 播放的终止时间
	public static final String codeKey8 = "code";// 错误代码

	public static final String typeKey2 = "type";// 播放动作类型
	public static final String stimeKey9 = "stime";// 动作开始的时间点
	public static final String etimeKey7 = "etime";// 动作结束的时间点
	public static final String bufferDurationKey2 = "bufferduration";// 缓冲时长
	public static final String urlKey3 = "url";// 视频源地址
	public static final String vtKey2 = "vt";// 当前视频源类型
	public static final String urlIndexKey2 = "urlindex";// 视频地切换后地址列表索引
	public static final String codeKey9 = "code";// 错误代码

	/**
	 * tCountKey1 and tCountKey2 both hold "tcount", even though their comments describe different
	 * totals.
	 */
	public static final String tCountKey1 = "tcount";// 总缓冲次数
	public static final String tDurationKey1 = "tduration";// 总缓冲时长

	public static final String sceneKey = "scene";// 场景类别
	public static final String leventKey = "levent";// 最后触发的事件
	public static final String reasonKey1 = "reason";// 触发动作的原因

	public static final String formatKey2 = "format";// 码流类型ID
	public static final String ptimeKey1 = "ptime";// 对应码流的起始播放位置

	public static final String stimeKey10 = "stime";// 切换开始的时间点
	public static final String etimeKey8 = "etime";// 切换结束的时间点
	public static final String urlKey4 = "url";// 视频源地址
	public static final String codeKey10 = "code";// 错误代码
	public static final String valKey2 = "val";// 当前码流编号

	/**
	 * tCountKey2 and tbCountKey carry the same trailing comment but hold different strings,
	 * "tcount" and "tbcount", so the string, not the comment, tells them apart.
	 */
	public static final String positionKey = "position";// 播放位置
	public static final String durationKey3 = "duration";// 对应码流资源的总时长
	public static final String tCountKey2 = "tcount";// 总卡顿次数
	public static final String tbCountKey = "tbcount";// 总卡顿次数
	public static final String tbDurationKey = "tbduration";// 总卡顿时长
	public static final String formatKey3 = "format";// 码流类型ID
	public static final String pstimeKey2 = "pstime";// 对应码流的起始播放位置
	public static final String petimeKey2 = "petime";// 对应码流的终止播放位置
	public static final String lstimeKey1 = "lstime";// 对应码流的最后刷新时间点
	public static final String letimeKey2 = "letime";// 对应码流的最后缓存点
	public static final String codeKey11 = "code";// 错误代码

	public static final String valKey3 = "val";// 码流编号
	public static final String reasonKey2 = "reason";// 触发动作的原因

	/**
	 * autoKey1 and autoKey2 both hold "auto", and lstimeKey1 to lstimeKey3 all hold "lstime"; the
	 * formatKey, pstimeKey, petimeKey and letimeKey families likewise repeat one string each.
	 */
	public static final String autoKey1 = "auto";// 是否自动切换码流
	public static final String formatKey4 = "format";// 码流类型ID
	public static final String pstimeKey3 = "pstime";// 对应码流的起始播放位置
	public static final String petimeKey3 = "petime";// 对应码流的终止播放位置
	public static final String lstimeKey2 = "lstime";// 对应码流的最后刷新时间点
	public static final String letimeKey3 = "letime";// 对应码流的最后缓存点

	public static final String urlKey5 = "url";// 视频源地址
	public static final String vtKey3 = "vt";// 当前视频源类型
	public static final String urlIndexKey3 = "urlindex";// 视频地切换后地址列表索引
	public static final String codeKey12 = "code";// 播放失败错误代码
	public static final String reasonKey3 = "reason";// 触发动作的原因

	public static final String etimeKey9 = "etime";// 一次播放周期的结束时间点
	public static final String playDurationKey2 = "playduration";// 一次对应的播放时长

	public static final String codeKey13 = "code";// 结束播放的错误代码

	/**
	 * videoJumpKey and audioJumpKey are the only keys whose comments describe a true or false
	 * value; the constant itself is still just the key string.
	 */
	public static final String videoJumpKey = "videojump";// true 有跳转到最新视频流的动作 false
															// 无跳转到最新视频流的动作
	public static final String audioJumpKey = "audiojump";// true 有跳转到最新音频流的动作 false
															// 无跳转到最新音频流的动作

	public static final String reasonKey4 = "reason";// 触发动作的原因
	/**
	 * ptimeKey1 to ptimeKey3 share "ptime" and optimeKey1 and optimeKey2 share "optime", so the
	 * two reason, ptime and optime blocks hold identical strings.
	 */
	public static final String ptimeKey2 = "ptime";// 对应码流的起始播放位置
	public static final String optimeKey1 = "optime";// 对应码流的终止播放位置

	public static final String reasonKey5 = "reason";// 触发动作的原因
	public static final String ptimeKey3 = "ptime";// 对应码流的起始播放位置
	public static final String optimeKey2 = "optime";// 对应码流的终止播放位置

	public static final String stimeKey11 = "stime";// 开始刷新时间点
	public static final String etimeKey10 = "etime";// 结束刷新时间点

	public static final String bufferDurationKey3 = "bufferduration";// 动作持续时长
	public static final String urlKey6 = "url";// 视频源地址
	public static final String vtKey4 = "vt";// 当前视频源类型
	public static final String urlIndexKey4 = "urlindex";// 视频地切换后地址列表索引
	public static final String codeKey14 = "code";// 错误代码

	public static final String autoKey2 = "auto";// 是否自动切换码流
	public static final String formatKey5 = "format";// 码流类型ID
	public static final String pstimeKey4 = "pstime";// 对应码流的起始播放位置
	public static final String petimeKey4 = "petime";// 对应码流的终止播放位置
	public static final String lstimeKey3 = "lstime";// 对应码流的最后刷新时间点
	public static final String letimeKey4 = "letime";// 对应码流的最后缓存点

	public static final String urlKey7 = "url";// 视频源地址
	public static final String vtKey5 = "vt";// 当前视频源类型
	public static final String urlIndexKey5 = "urlindex";// 视频地切换后地址列表索引
	public static final String codeKey15 = "code";// 播放失败错误代码

	/**
	 * This last block reuses "stime", "etime", "url", "vt", "urlindex", "cdnip" and "code"; none
	 * of its strings is new.
	 */
	public static final String stimeKey12 = "stime";// 开始成功刷新的时间点
	public static final String etimeKey11 = "etime";// 结束成功刷新的时间点
	public static final String urlKey8 = "url";// 刷新的url
	public static final String vtKey6 = "vt";// 当前视频源类型
	public static final String urlIndexKey6 = "urlindex";// 视频地切换后地址列表索引
	public static final String cdnIpKey2 = "cdnip";// 返回的cdnip地址列表
	public static final String codeKey16 = "code";// 错误代码

	/**
	 * dataKey and extKey each appear once, unlike the per-entry keys above, and neither shares its
	 * string with another constant.
	 */
	public static final String dataKey = "data";// 上报数据
	public static final String extKey = "ext";// 扩展字段

	/**
	 * The variant, option and choice groups each start again at 1, so variant1, option1 and
	 * choice1 are equal and an int passed on its own does not show which group it came from.
	 */
	public static final int variant1 = 1;
	public static final int variant2 = 2;
	public static final int variant3 = 3;

	public static final int option1 = 1;
	public static final int option2 = 2;

	public static final int choice1 = 1;
	public static final int choice2 = 2;
	public static final int choice3 = 3;

	/**
	 * Declared with no arguments, no result and no checked exceptions; the interface sets no order
	 * between this and handleEvent, so each implementation decides what a call after release does.
	 */
	public void release();

	/**
	 * The only input path into an implementation: event is a plain int and object is typed Object,
	 * so an implementation has to check and cast the payload itself, and the signature does not
	 * exclude null.
	 */
	public void handleEvent(int event, Object object);
}
