/*
 * Maps a video's request settings (TVKPlayerVideoInfo) and stream details (TVKNetVideoInfo),
 * together with the global TVKMediaPlayerConfig values, to an integer player code. Each rule
 * method either returns a code or returns -1 to pass the decision on. The two nested classes each
 * line these rules up in a fixed order, and the first result other than -1 wins. Both public entry
 * points of the outer class delegate to FallbackPlayerChooser. PlayerChooser holds a parallel set
 * of rules with different mappings. No state is kept between calls: every rule re-reads the info
 * objects and the config values each time it runs.
 */
package app.player.wrapper2;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import com.tencent.thumbplayer.api.TPPlayerMgr;

import media.player.config.SdkConfigHelper;
import app.download.config.FileUtils2;

public class PlayerSelector {
    /**
     * The config values read below are compared with these strings ignoring case, so "SYSTEM" and
     * "system" match alike. VIDEO_CAPTURE is the exception: it is matched against the playmode
     * entry with a case-sensitive equals.
     */
    public static final String AUTO = "auto";
    public static final String SYSTEM = "system";
    public static final String SELF = "self";
    public static final String SELF_SOFT = "self_soft";
    public static final String VIDEO_CAPTURE = "video_capture";

    // 主要选择器方法
    public static int selectPlayer(
            TVKPlayerVideoInfo tvkPlayerVideoInfo,
            TVKNetVideoInfo tvkNetVideoInfo
    ) {
        // The result is the first rule in FallbackPlayerChooser.choosePlayer that does not return
        // -1, or 0 when none applies.
        return FallbackPlayerChooser.choosePlayer(tvkPlayerVideoInfo, tvkNetVideoInfo);
    }

    // 按类型选择播放器
    public static int selectPlayerByType(
            int playerType,
            TVKPlayerVideoInfo tvkPlayerVideoInfo,
            TVKNetVideoInfo tvkNetVideoInfo
    ) {
        // A playerType of 3 or 4 returns 2 at once, before either info object is read. Any other
        // value only starts the fallback rule chain.
        return FallbackPlayerChooser.chooseByType(playerType, tvkPlayerVideoInfo, tvkNetVideoInfo);
    }

    // 内部选择器类
    public static class PlayerChooser {
        /**
         * Tries the rules in order and returns the first value that is not -1, so an earlier rule
         * always beats a later one. For example, capture mode wins even when a player force type
         * is set. Most rules dereference tvkPlayerVideoInfo directly, so a null player info throws
         * unless ThumbPlayer is disabled.
         */
        public static int choosePlayer(TVKPlayerVideoInfo tvkPlayerVideoInfo, TVKNetVideoInfo tvkNetVideoInfo) {
            // This check runs before any info is read, so with ThumbPlayer disabled the result is
            // 3 even when both arguments are null.
            if (!TPPlayerMgr.isThumbPlayerEnable()) {
                return 3;
            }
            // 视频采集模式
            int playerType = chooseByPlaymode(tvkPlayerVideoInfo);
            if (playerType != -1) {
                return playerType;
            }
            // 按解码强制类型选择
            playerType = chooseByEncodeForceTypeFallback(tvkPlayerVideoInfo);
            if (playerType != -1) {
                return playerType;
            }
            // 播放能力判断
            playerType = chooseByCodecSupport(tvkPlayerVideoInfo, tvkNetVideoInfo);
            if (playerType != -1) {
                return playerType;
            }
            // HDR10 片源
            playerType = chooseByHdrSystemPlayer(tvkPlayerVideoInfo, tvkNetVideoInfo);
            if (playerType != -1) {
                return playerType;
            }
            // 音轨选择
            playerType = chooseByDolbyTrack(tvkNetVideoInfo);
            if (playerType != -1) {
                return playerType;
            }
            // HEVC 片源
            playerType = chooseByHevcSystemPlayer(tvkPlayerVideoInfo, tvkNetVideoInfo);
            if (playerType != -1) {
                return playerType;
            }
            // 强制播放器类型
            playerType = chooseByForceType(tvkPlayerVideoInfo);
            if (playerType != -1) {
                return playerType;
            }
            // 按播放类型选择
            playerType = chooseByPlayType(tvkPlayerVideoInfo);
            if (playerType != -1) {
                return playerType;
            }
            return 0;

        }

        // 视频采集模式
        public static int chooseByPlaymode(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
            // With no playmode entry the default "" is used, and it never equals VIDEO_CAPTURE, so
            // the rule passes with -1.
            String playMode = tvkPlayerVideoInfo.getConfigMapValue("playmode", "");
            if (VIDEO_CAPTURE.equals(playMode)) {
                return 1;
            }
            return -1;
        }

        // 视频采集模式
        public static int chooseByCaptureMode(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
            String playMode = tvkPlayerVideoInfo.getConfigMapValue("playmode", "");
            if (VIDEO_CAPTURE.equals(playMode)) {
                return 3;
            }
            return -1;
        }

        // 按解码强制类型选择
        public static int chooseByEncodeForceTypeFallback(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
            // A missing switch_player entry defaults to "true", so isSoft is true. The comparison
            // is case-sensitive, so "TRUE" counts as false.
            boolean isSoft = tvkPlayerVideoInfo.getConfigMapValue("switch_player", "true").equals("true");
            // The default "100" makes a missing encode_forcetype match neither "0" nor "1", so the
            // rule passes.
            boolean isHardware1 = tvkPlayerVideoInfo.getConfigMapValue("encode_forcetype", "100")
                    .equals(String.valueOf(1));
            boolean isHardware = tvkPlayerVideoInfo.getConfigMapValue("encode_forcetype", "100")
                    .equals(String.valueOf(0)) || isHardware1;
            int forceType = getPlayerForceType(tvkPlayerVideoInfo);
            // getPlayerForceType returns 0 for anything other than "1", "2" or "3", so such
            // entries skip this block.
            if (isHardware && forceType != 0) {
                if (2 == forceType && isSoft) {
                    return 2;
                }
                if (2 == forceType) {
                    return 1;
                }
                if (3 == forceType && isSoft) {
                    return 2;
                }
                if (3 == forceType) {
                    return 1;
                }
                // Only force type 1 reaches this point, because types 2 and 3 have already
                // returned above.
                if (isSoft) {
                    return 4;
                }
                return 3;
            }
            return -1;

        }

        // 播放能力判断
        public static int chooseByCodecSupport(TVKPlayerVideoInfo tvkPlayerVideoInfo,
                                               TVKNetVideoInfo tvkNetVideoInfo) {
            if (tvkPlayerVideoInfo == null || tvkNetVideoInfo == null) {
                return -1;
            }

            boolean isVideoCodecSupported = isVideoCodecSupported(tvkPlayerVideoInfo, tvkNetVideoInfo);
            boolean isAudioCodecSupported = isDolbyAudioSupported(tvkPlayerVideoInfo, tvkNetVideoInfo);
            // The config key is chosen by play type: dolby_player for 2 and 3, live_dolby_player
            // for 1.
            String dolbyPlayerName = getDolbyPlayerName(tvkPlayerVideoInfo, tvkNetVideoInfo);

            if (!isAudioCodecSupported && !isVideoCodecSupported) {
                return -1;
            }
            if (SYSTEM.equalsIgnoreCase(dolbyPlayerName)) {
                return 4;
            } else if (SELF_SOFT.equalsIgnoreCase(dolbyPlayerName)) {
                return 2;
            } else if (SELF.equalsIgnoreCase(dolbyPlayerName)) {
                return 2;
            } else if (AUTO.equalsIgnoreCase(dolbyPlayerName)) {
                return 0;
            }
            return 0;
        }

        // 播放能力判断
        public static int chooseByVideoCodec(TVKPlayerVideoInfo tvkPlayerVideoInfo,
                                             TVKNetVideoInfo tvkNetVideoInfo) {
            if (tvkPlayerVideoInfo == null || tvkNetVideoInfo == null) {
                return -1;
            }

            boolean isVideoCodecSupported = isVideoCodecSupported(tvkPlayerVideoInfo, tvkNetVideoInfo);
            boolean isAudioCodecSupported = isDolbyAudioSupported(tvkPlayerVideoInfo, tvkNetVideoInfo);
            String dolbyPlayerName = getDolbyPlayerName(tvkPlayerVideoInfo, tvkNetVideoInfo);

            if (!isAudioCodecSupported && !isVideoCodecSupported) {
                return -1;
            }
            if (SELF_SOFT.equalsIgnoreCase(dolbyPlayerName)) {
                return 4;
            } else if (SELF.equalsIgnoreCase(dolbyPlayerName)) {
                return 2;
            } else if (AUTO.equalsIgnoreCase(dolbyPlayerName)) {
                return 0;
            }
            return 0;
        }

        // 视频编码支持判断
        public static boolean isVideoCodecSupported(TVKPlayerVideoInfo tvkPlayerVideoInfo,
                                                    TVKNetVideoInfo tvkNetVideoInfo) {
            int playType = tvkPlayerVideoInfo.getPlayType();
            boolean vod = playType == 2;
            boolean vodPlayback = playType == 3;
            boolean isPlayBack = vod || vodPlayback;
            boolean live = playType == 1;
            if (isPlayBack) {
                // Each flag ORs a new equality test into the previous one. Trace: codec 6 makes
                // vod2 false, then vod3 true, so vod4 is true. getCurDefinition is called again
                // for each test.
                boolean vod2 = tvkNetVideoInfo.getCurDefinition().getVideoCodec() == 7;
                boolean vod3 = tvkNetVideoInfo.getCurDefinition().getVideoCodec() == 6 || vod2;
                boolean vod4 = tvkNetVideoInfo.getCurDefinition().getVideoCodec() == 4 || vod3;
                return vod4;
            } else if (live) {
                boolean live1 = tvkNetVideoInfo.getCurDefinition().getVideoCodec() == 22;
                boolean live2 = tvkNetVideoInfo.getCurDefinition().getVideoCodec() == 23 || live1;
                boolean live3 = tvkNetVideoInfo.getCurDefinition().getVideoCodec() == 4 || live2;
                return live3;
            }
            return false;
        }

        // 音频编码(杜比)支持判断
        public static boolean isDolbyAudioSupported(TVKPlayerVideoInfo tvkPlayerVideoInfo,
                                                    TVKNetVideoInfo tvkNetVideoInfo) {
            int playType = tvkPlayerVideoInfo.getPlayType();
            boolean vod = playType == 2;
            boolean vodPlayback = playType == 3;
            boolean isPlayBack = vod || vodPlayback;
            boolean live = playType == 1;
            if (isPlayBack) {
                boolean isAudioCodec3 = tvkNetVideoInfo.getCurDefinition().getAudioCodec() == 3;
                boolean isAudioCodec2 = tvkNetVideoInfo.getCurDefinition().getAudioCodec() == 2
                        || isAudioCodec3;
                return isAudioCodec2;
            } else if (live) {
                boolean isAudioCodec2 = tvkNetVideoInfo.getCurDefinition().getAudioCodec() == 2;
                return isAudioCodec2;
            }
            return false;
        }

        // 获取杜比播放器类型
        public static String getDolbyPlayerName(TVKPlayerVideoInfo tvkPlayerVideoInfo,
                                                TVKNetVideoInfo tvkNetVideoInfo) {
            int playType = tvkPlayerVideoInfo.getPlayType();
            boolean vod = playType == 2;
            boolean vodPlayback = playType == 3;
            boolean isPlayBack = vod || vodPlayback;
            boolean live = playType == 1;
            if (isPlayBack) {
                return TVKMediaPlayerConfig.PlayerConfig.dolby_player.getValue();
            } else if (live) {
                return TVKMediaPlayerConfig.PlayerConfig.live_dolby_player.getValue();
            }
            return "";
        }

        // 获取杜比播放器类型
        public static String getDolbyPlayerName(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
            int playType = tvkPlayerVideoInfo.getPlayType();
            boolean vod = playType == 2;
            boolean vodPlayback = playType == 3;
            boolean isPlayBack = vod || vodPlayback;
            boolean live = playType == 1;
            if (isPlayBack) {
                return TVKMediaPlayerConfig.PlayerConfig.dolby_player.getValue();
            } else if (live) {
                return TVKMediaPlayerConfig.PlayerConfig.live_dolby_player.getValue();
            }
            return "";
        }

        // 获取强制播放器类型，未配置或无法识别时为 0
        public static int getPlayerForceType(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
            int playerForceType = 0;
            String forceType = tvkPlayerVideoInfo.getConfigMapValue("player_forcetype",
                    String.valueOf(0));
            if (!TextUtils.isEmpty(forceType)) {
                if (forceType.equalsIgnoreCase(String.valueOf(1))) {
                    playerForceType = 1;
                } else if (forceType.equalsIgnoreCase(String.valueOf(2))) {
                    playerForceType = 2;
                } else if (forceType.equalsIgnoreCase(String.valueOf(3))) {
                    playerForceType = 3;
                }
            }
            return playerForceType;
        }

        // HDR10判断
        public static boolean isHdr10(TVKNetVideoInfo tvkNetVideoInfo) {
            String defn = tvkNetVideoInfo.getCurDefinition().getDefn();
            boolean isHdr10Defn = defn.equals("hdr10");
            boolean isCodec3Hdr10 = tvkNetVideoInfo.getCurDefinition().getVideoCodec() == 3 && isHdr10Defn;
            return isCodec3Hdr10;
        }

        // HDR10 片源
        public static int chooseByHdrSystemPlayer(TVKPlayerVideoInfo tvkPlayerVideoInfo,
                                                  TVKNetVideoInfo tvkNetVideoInfo) {
            if (tvkPlayerVideoInfo != null && tvkNetVideoInfo != null) {
                if (!isHdr10(tvkNetVideoInfo)) {
                    return -1;
                } else {
                    String dolbyPlayerName = getDolbyPlayerName(tvkPlayerVideoInfo);
                    if (SYSTEM.equalsIgnoreCase(dolbyPlayerName)) {
                        return 4;
                    } else if (SELF_SOFT.equalsIgnoreCase(dolbyPlayerName)) {
                        return 2;
                    } else if (SELF.equalsIgnoreCase(dolbyPlayerName)) {
                        return 2;
                    } else if (AUTO.equalsIgnoreCase(dolbyPlayerName)) {
                        return 0;
                    }
                    return 0;
                }
            }
            return -1;
        }

        // HDR10 片源
        public static int chooseByHdrPlayer(TVKPlayerVideoInfo tvkPlayerVideoInfo,
                                            TVKNetVideoInfo tvkNetVideoInfo) {
            if (tvkPlayerVideoInfo != null && tvkNetVideoInfo != null) {
                if (!isHdr10(tvkNetVideoInfo)) {
                    return -1;
                } else {
                    String dolbyPlayerName = getDolbyPlayerName(tvkPlayerVideoInfo);
                    if (SELF_SOFT.equalsIgnoreCase(dolbyPlayerName)) {
                        return 4;
                    } else if (SELF.equalsIgnoreCase(dolbyPlayerName)) {
                        return 2;
                    } else if (AUTO.equalsIgnoreCase(dolbyPlayerName)) {
                        return 0;
                    }
                    return 0;
                }
            }
            return -1;
        }

        // 音轨选择
        public static int chooseByDolbyTrack(TVKNetVideoInfo tvkNetVideoInfo) {
            if (tvkNetVideoInfo == null) {
                return -1;
            } else if (tvkNetVideoInfo.getCurAudioTrack() == null) {
                return -1;
            } else if (tvkNetVideoInfo.getCurAudioTrack().getAudioTrack() == null) {
                return -1;
            } else if (tvkNetVideoInfo.getCurAudioTrack().getAudioTrack().equalsIgnoreCase("db")) {
                return -1;
            } else {
                String dolbyTrackPlayerType = TVKMediaPlayerConfig.PlayerConfig.dolby_track_player.getValue();
                if (SYSTEM.equalsIgnoreCase(dolbyTrackPlayerType)) {
                    return 4;
                } else if (SELF_SOFT.equalsIgnoreCase(dolbyTrackPlayerType)) {
                    return 2;
                } else if (SELF.equalsIgnoreCase(dolbyTrackPlayerType)) {
                    return 2;
                } else if (AUTO.equalsIgnoreCase(dolbyTrackPlayerType)) {
                    return 0;
                }
                return 0;
            }
        }

        /**
         * Uses the same track gate as chooseByDolbyTrack, but self_soft gives 4, self gives 2, and
         * system falls through to 0.
         */
        public static int chooseByDolbyTrackSoft(TVKNetVideoInfo tvkNetVideoInfo) {
            if (tvkNetVideoInfo == null) {
                return -1;
            } else if (tvkNetVideoInfo.getCurAudioTrack() == null) {
                return -1;
            } else if (tvkNetVideoInfo.getCurAudioTrack().getAudioTrack() == null) {
                return -1;
            } else if (tvkNetVideoInfo.getCurAudioTrack().getAudioTrack().equalsIgnoreCase("db")) {
                return -1;
            } else {
                String dolbyTrackPlayerType = TVKMediaPlayerConfig.PlayerConfig.dolby_track_player.getValue();
                if (SELF_SOFT.equalsIgnoreCase(dolbyTrackPlayerType)) {
                    return 4;
                } else if (SELF.equalsIgnoreCase(dolbyTrackPlayerType)) {
                    return 2;
                } else if (AUTO.equalsIgnoreCase(dolbyTrackPlayerType)) {
                    return 0;
                }
                return 0;
            }
        }

        // HEVC 片源
        public static int chooseByHevcSystemPlayer(TVKPlayerVideoInfo tvkPlayerVideoInfo,
                                                   TVKNetVideoInfo tvkNetVideoInfo) {
            if (tvkPlayerVideoInfo != null && tvkNetVideoInfo != null) {
                if (tvkNetVideoInfo.isHevc()) {
                    int playType = tvkPlayerVideoInfo.getPlayType();
                    switch (playType) {
                        case 3:
                        case 2:
                            // The config value is fetched again for each comparison instead of
                            // being held in a local.
                            if (SYSTEM.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.hevc_player.getValue())) {
                                return 4;
                            } else if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.hevc_player
                                    .getValue())) {
                                return 2;
                            } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.hevc_player.
                                    getValue())) {
                                return 2;
                            } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.hevc_player.
                                    getValue())) {
                                return 0;
                            }
                            return 0;
                        case 1:
                            if (SYSTEM.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_hevc_player.getValue())) {
                                return 4;
                            } else if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_hevc_player
                                    .getValue())) {
                                return 2;
                            } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_hevc_player.
                                    getValue())) {
                                return 2;
                            } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_hevc_player.
                                    getValue())) {
                                return 0;
                            }
                            return 0;
                        // Other play types return 0, not -1, so no rule after this one runs for an
                        // HEVC source.
                        default:
                            return 0;
                    }
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        }

        // HEVC 片源
        public static int chooseByHevcPlayer(TVKPlayerVideoInfo tvkPlayerVideoInfo,
                                             TVKNetVideoInfo tvkNetVideoInfo) {
            if (tvkPlayerVideoInfo != null && tvkNetVideoInfo != null) {
                if (tvkNetVideoInfo.isHevc()) {
                    int playType = tvkPlayerVideoInfo.getPlayType();
                    switch (playType) {
                        case 3:
                        case 2:
                            if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.hevc_player.getValue())) {
                                return 2;
                            } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.hevc_player.
                                    getValue())) {
                                return 4;
                            } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.hevc_player.
                                    getValue())) {
                                return 0;
                            }
                            return 0;
                        case 1:
                            if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_hevc_player.getValue())) {
                                return 2;
                            } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_hevc_player.
                                    getValue())) {
                                return 4;
                            } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_hevc_player.
                                    getValue())) {
                                return 0;
                            }
                            return 0;
                        default:
                            return 0;
                    }
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        }

        // 强制播放器类型
        public static int chooseByForceType(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
            int forceType = FileUtils2.parseIntOrDefault(tvkPlayerVideoInfo.getConfigMapValue("player_forcetype",
                    String.valueOf(0)), 0);
            if (1 == forceType ||
                    2 == forceType ||
                    3 == forceType) {
                return 4;
            }
            return -1;
        }

        // 强制播放器类型
        public static int chooseByForceTypeCapture(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
            int forceType = FileUtils2.parseIntOrDefault(tvkPlayerVideoInfo.getConfigMapValue("player_forcetype",
                    String.valueOf(0)), 0);
            if (2 == forceType) {
                return 2;
            } else if (3 == forceType) {
                return 4;
            }
            return -1;
        }

        // 按播放类型选择
        public static int chooseByPlayType(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
            int playType = tvkPlayerVideoInfo.getPlayType();
            switch (playType) {
                case 3:
                case 2:
                    if (SYSTEM.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.vod_player.getValue())) {
                        return 4;
                    } else if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.vod_player
                            .getValue())) {
                        return 2;
                    } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.vod_player.
                            getValue())) {
                        return 2;
                    } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.
                            getValue())) {
                        return 0;
                    }
                    return 0;
                case 1:
                    if (SYSTEM.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.getValue())) {
                        return 4;
                    } else if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.getValue())) {
                        return 2;
                    } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.getValue())) {
                        return 2;
                    } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.getValue())) {
                        return 0;
                    }
                    return 0;
                case 8:
                    if (SYSTEM.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.loop_player.getValue())) {
                        return 4;
                    } else if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.loop_player.getValue())) {
                        return 2;
                    } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.loop_player.getValue())) {
                        return 2;
                    } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.getValue())) {
                        return 0;
                    }
                    return 0;
                default:
                    return 0;

            }
        }

        // 按播放类型选择
        public static int chooseByPlayTypeSelf(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
            int playType = tvkPlayerVideoInfo.getPlayType();
            switch (playType) {
                case 3:
                case 2:
                    if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.vod_player
                            .getValue())) {
                        return 1;
                    } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.vod_player.
                            getValue())) {
                        return 3;
                    } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.
                            getValue())) {
                        return 0;
                    }
                    return 0;

                case 1:
                    if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.getValue())) {
                        return 1;
                    } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.getValue())) {
                        return 3;
                    } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.getValue())) {
                        return 0;
                    }
                    return 0;
                case 8:
                    if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.loop_player.getValue())) {
                        return 1;
                    } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.loop_player.getValue())) {
                        return 3;
                    } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.getValue())) {
                        return 0;
                    }
                    return 0;
                default:
                    return 0;
            }
        }

        /**
         * Codes 3 and 4 return 2 straight away. For any other code, the parameter is reused as a
         * scratch variable and overwritten by each rule in turn, so its incoming value only
         * matters for those two tests.
         */
        public static int chooseByType(int playerType,
                                       TVKPlayerVideoInfo tvkPlayerVideoInfo,
                                       TVKNetVideoInfo tvkNetVideoInfo) {
            if (playerType == 3) {
                return 2;
            }
            if (playerType == 4) {
                return 2;
            }
            // 视频采集模式
            int playerType1 = chooseByCaptureMode(tvkPlayerVideoInfo);
            if (playerType1 != -1) {
                return playerType1;
            }
            // 按解码强制类型选择
            playerType = chooseByEncodeForceType(tvkPlayerVideoInfo);
            if (playerType != -1) {
                return playerType;
            }

            playerType = chooseByVideoCodec(tvkPlayerVideoInfo, tvkNetVideoInfo);
            if (playerType != -1) {
                return playerType;
            }

            playerType = chooseByHdrPlayer(tvkPlayerVideoInfo, tvkNetVideoInfo);
            if (playerType != -1) {
                return playerType;
            }

            playerType = chooseByDolbyTrackSoft(tvkNetVideoInfo);
            if (playerType != -1) {
                return playerType;
            }

            playerType = chooseByHevcPlayer(tvkPlayerVideoInfo, tvkNetVideoInfo);
            if (playerType != -1) {
                return playerType;
            }

            playerType = chooseByForceTypeCapture(tvkPlayerVideoInfo);
            if (playerType != -1) {
                return playerType;
            }

            playerType = chooseByPlayTypeSelf(tvkPlayerVideoInfo);
            if (playerType != -1) {
                return playerType;
            }
            return 2;

        }

        /**
         * Unlike chooseByEncodeForceTypeFallback, force type 1 here passes with -1. Trace:
         * encode_forcetype "0", player_forcetype "3", switch_player "false" gives 3. The same
         * settings with switch_player "true" give 4.
         */
        public static int chooseByEncodeForceType(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
            boolean isSoft = tvkPlayerVideoInfo.getConfigMapValue("switch_player", "true").equals("true");
            boolean isHardware1 = tvkPlayerVideoInfo.getConfigMapValue("encode_forcetype", "100")
                    .equals(String.valueOf(1));
            boolean isHardware = tvkPlayerVideoInfo.getConfigMapValue("encode_forcetype", "100")
                    .equals(String.valueOf(0)) || isHardware1;
            int forceType = getPlayerForceType(tvkPlayerVideoInfo);
            if (isHardware && forceType != 0) {
                if (2 == forceType && isSoft) {
                    return 2;
                }
                if (2 == forceType && !isSoft) {
                    return 1;
                }
                if (3 == forceType && isSoft) {
                    return 4;
                }
                if (3 == forceType && !isSoft) {
                    return 3;
                }
            }
            return -1;

        }
    }

    /**
     * Holds the rule chain that both public methods of the outer class use. Its mappings lean on
     * codes 1 and 3 where PlayerChooser's use 2 and 4.
     */
    public static class FallbackPlayerChooser {

        /**
         * The order is: ThumbPlayer disabled gives 3, then capture mode, DRM, force type, HEVC
         * config and play-type config. Only the last two read TVKMediaPlayerConfig.
         */
        public static int choosePlayer(
                TVKPlayerVideoInfo tvkPlayerVideoInfo,
                TVKNetVideoInfo tvkNetVideoInfo
        ) {
            if (!TPPlayerMgr.isThumbPlayerEnable()) {
                return 3;
            }
            // 视频采集模式
            int playerType = chooseByPlaymode(tvkPlayerVideoInfo);
            if (playerType != -1) {
                return playerType;
            }
            // DRM 片源
            playerType = chooseByDrmSupport(tvkPlayerVideoInfo, tvkNetVideoInfo);
            if (playerType != -1) {
                return playerType;
            }
            // 强制播放器类型
            playerType = chooseByForceType(tvkPlayerVideoInfo);
            if (playerType != -1) {
                return playerType;
            }

            // HEVC 片源
            playerType = chooseByHevcSystem(tvkPlayerVideoInfo, tvkNetVideoInfo);
            if (playerType != -1) {
                return playerType;
            }

            // 按播放类型选择
            playerType = chooseByPlayTypeSystem(tvkPlayerVideoInfo);
            if (playerType != -1) {
                return playerType;
            }

            return 0;
        }

        // 视频采集模式
        public static int chooseByPlaymode(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
            // A missing playmode entry reads as "", so the rule passes. Only an exact,
            // case-sensitive VIDEO_CAPTURE value gives 1.
            String playMode = tvkPlayerVideoInfo.getConfigMapValue("playmode", "");
            if (VIDEO_CAPTURE.equals(playMode)) {
                return 1;
            }
            return -1;
        }

        // HEVC 片源
        public static int chooseByHevcSystem(TVKPlayerVideoInfo tvkPlayerVideoInfo,
                                             TVKNetVideoInfo tvkNetVideoInfo) {
            if (tvkPlayerVideoInfo != null && tvkNetVideoInfo != null) {
                if (tvkNetVideoInfo.isHevc()) {
                    int playType = tvkPlayerVideoInfo.getPlayType();
                    switch (playType) {
                        case 3:
                        case 2:
                            if (SYSTEM.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.hevc_player.getValue())) {
                                return 3;
                            } else if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.hevc_player
                                    .getValue())) {
                                return 1;
                            } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.hevc_player.
                                    getValue())) {
                                return 1;
                            } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.hevc_player.
                                    getValue())) {
                                return 0;
                            }
                            return 0;
                        case 1:
                            if (SYSTEM.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_hevc_player.getValue())) {
                                return 3;
                            } else if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_hevc_player
                                    .getValue())) {
                                return 1;
                            } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_hevc_player.
                                    getValue())) {
                                return 1;
                            } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_hevc_player.
                                    getValue())) {
                                return 0;
                            }
                            return 0;
                        default:
                            return 0;
                    }
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        }

        // HEVC 片源
        public static int chooseByHevc(
                TVKPlayerVideoInfo tvkPlayerVideoInfo,
                TVKNetVideoInfo tvkNetVideoInfo
        ) {
            if (tvkPlayerVideoInfo != null && tvkNetVideoInfo != null) {
                if (tvkNetVideoInfo.isHevc()) {
                    int playType = tvkPlayerVideoInfo.getPlayType();
                    switch (playType) {
                        case 3:
                        case 2:
                            if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.hevc_player.getValue())) {
                                return 2;
                            } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.hevc_player.
                                    getValue())) {
                                return 3;
                            } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.hevc_player.
                                    getValue())) {
                                return 0;
                            }
                            return 0;
                        case 1:
                            if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_hevc_player.getValue())) {
                                return 2;
                            } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_hevc_player.
                                    getValue())) {
                                return 3;
                            } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_hevc_player.
                                    getValue())) {
                                return 0;
                            }
                            return 0;
                        default:
                            return 0;
                    }
                } else {
                    return -1;
                }
            } else {
                return -1;
            }
        }

        // 强制播放器类型
        public static int chooseByForceType(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
            int forceType = FileUtils2.parseIntOrDefault(tvkPlayerVideoInfo.getConfigMapValue("player_forcetype",
                    String.valueOf(0)), 0);
            if (2 == forceType ||
                    3 == forceType) {
                return 1;
            } else if (1 == forceType) {
                return 3;
            }
            return -1;

        }

        // 按播放类型选择
        public static int chooseByPlayTypeSystem(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
            int playType = tvkPlayerVideoInfo.getPlayType();
            switch (playType) {
                case 3:
                case 2:
                    if (SYSTEM.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.vod_player.getValue())) {
                        return 3;
                    } else if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.vod_player
                            .getValue())) {
                        return 1;
                    } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.vod_player.
                            getValue())) {
                        return 1;
                    } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.vod_player.
                            getValue())) {
                        return 0;
                    }
                    return 0;
                case 1:
                    if (SYSTEM.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.getValue())) {
                        return 3;
                    } else if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.getValue())) {
                        return 1;
                    } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.getValue())) {
                        return 1;
                    } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.getValue())) {
                        return 0;
                    }
                    return 0;
                case 8:
                    if (SYSTEM.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.loop_player.getValue())) {
                        return 3;
                    } else if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.loop_player.getValue())) {
                        return 1;
                    } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.loop_player.getValue())) {
                        return 1;
                    } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.getValue())) {
                        return 0;
                    }
                    return 0;
                default:
                    return 0;

            }
        }

        // 按播放类型选择
        public static int chooseByPlayType(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
            int playType = tvkPlayerVideoInfo.getPlayType();
            switch (playType) {
                case 3:
                case 2:
                    if (SYSTEM.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.vod_player.getValue())) {
                        return 1;
                    } else if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.vod_player
                            .getValue())) {
                        return 2;
                    } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.vod_player.
                            getValue())) {
                        return 3;
                    } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.vod_player.
                            getValue())) {
                        return 0;
                    }
                    return 0;
                case 1:
                    if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.getValue())) {
                        return 2;
                    } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.getValue())) {
                        return 3;
                    } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.live_player.getValue())) {
                        return 0;
                    }
                    return 0;
                case 8:
                    if (SELF.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.loop_player.getValue())) {
                        return 2;
                    } else if (SELF_SOFT.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.loop_player.getValue())) {
                        return 3;
                    } else if (AUTO.equalsIgnoreCase(TVKMediaPlayerConfig.PlayerConfig.loop_player.getValue())) {
                        return 0;
                    }
                    return 0;
                default:
                    return 0;
            }
        }

        /**
         * Codes 3 and 4 return 2. Otherwise the order is: the API 19 low-resolution rule, capture
         * mode, force type, MediaCodec availability, HEVC config, then play-type config. The
         * resolution rule comes first, so on API 19 a small source gets 3 even in capture mode.
         */
        public static int chooseByType(int playerType,
                                       TVKPlayerVideoInfo tvkPlayerVideoInfo,
                                       TVKNetVideoInfo tvkNetVideoInfo) {
            if (playerType == 3) {
                return 2;
            }
            if (playerType == 4) {
                return 2;
            }
            // 适配4.4 系统上720p以下的片源
            int playerType2 = chooseByApi19Resolution(tvkNetVideoInfo);
            if (playerType2 != -1) {
                return playerType2;
            }

            // 视频采集模式
            int playerType1 = chooseByCaptureMode(tvkPlayerVideoInfo);
            if (playerType1 != -1) {
                return playerType1;
            }

            // 强制播放器类型
            int playerType3 = chooseByForceTypeFallback(tvkPlayerVideoInfo);
            if (playerType3 != -1) {
                return playerType3;
            }

            // MediaCodec 可用性
            playerType = chooseByMediaCodec(SdkConfigHelper.getAppContext());
            if (playerType != -1) {
                return playerType;
            }

            // HEVC 片源
            playerType = chooseByHevc(tvkPlayerVideoInfo, tvkNetVideoInfo);
            if (playerType != -1) {
                return playerType;
            }

            // 按播放类型选择
            playerType = chooseByPlayType(tvkPlayerVideoInfo);
            if (playerType != -1) {
                return playerType;
            }

            return 0;
        }

        // MediaCodec 可用且配置开启时不做限制
        public static int chooseByMediaCodec(
                Context context
        ) {
            // The && short-circuits, so the config flag is read only when the device check
            // succeeds. Only when both are true does the rule pass with -1.
            if (DeviceCapabilityUtil.isMediaCodecUsable(context)
                    && TVKMediaPlayerConfig.PlayerConfig.is_use_mediacodec
                    .getValue()) {
                return -1;
            }
            return 3;
        }

        // 适配4.4 系统上720p以下的片源
        public static int chooseByApi19Resolution(
                TVKNetVideoInfo tvkNetVideoInfo
        ) {
            // The rule applies only when is_api19_480p_below_force_soft is true and the device
            // runs exactly API level 19 (KITKAT). Everywhere else it returns -1.
            if (TVKMediaPlayerConfig.PlayerConfig.is_api19_480p_below_force_soft
                    .getValue() && Build.VERSION_CODES.KITKAT == Build.VERSION.SDK_INT) {
                int videoWidth = 0;
                int videoHeight = 0;
                // The sizes stay 0 unless the info is a TVKVideoInfo, and then the zero test below
                // makes the rule pass.
                if (tvkNetVideoInfo != null && tvkNetVideoInfo instanceof TVKVideoInfo) {
                    TVKVideoInfo tvkVideoInfo = (TVKVideoInfo) tvkNetVideoInfo;
                    videoWidth = tvkVideoInfo.ʻˈ();
                    videoHeight = tvkVideoInfo.ʽʽ();
                }
                // Both values must be non-zero and their product below 921,600 (1280 × 720).
                // Trace: 854 × 480 = 409,920 gives 3; 1280 × 720 is equal, not below, so it gives
                // -1.
                if (videoWidth != 0 && videoHeight != 0
                        && videoWidth * videoHeight < 1280 * 720) {
                    return 3;
                }
            }
            return -1;
        }

        // 当前清晰度的 DRM 类型是否为 2、5 或 6
        public static boolean isDrmProtected(TVKNetVideoInfo tvkNetVideoInfo) {
            TVKNetVideoInfo.DefnInfo defnInfo = tvkNetVideoInfo.getCurDefinition();
            if (defnInfo == null) {
                return false;
            }

            boolean isDrm = tvkNetVideoInfo.getCurDefinition().getDrm() == 2;
            boolean isDrmDolbyAudio = (tvkNetVideoInfo.getCurDefinition().getDrm() == 5) || isDrm;
            boolean isDrmIptv = (tvkNetVideoInfo.getCurDefinition().getDrm() == 6) || isDrmDolbyAudio;

            return isDrmIptv;
        }

        /**
         * Returns 1 for a DRM-protected source. It returns -1 when either argument is null or when
         * the DRM value is not 2, 5 or 6.
         */
        public static int chooseByDrmSupport(
                TVKPlayerVideoInfo tvkPlayerVideoInfo,
                TVKNetVideoInfo tvkNetVideoInfo
        ) {
            if (tvkPlayerVideoInfo != null && tvkNetVideoInfo != null) {
                if (!isDrmProtected(tvkNetVideoInfo)) {
                    return -1;
                } else {
                    return 1;
                }
            } else {
                return -1;
            }
        }

        // 强制播放器类型
        public static int chooseByForceTypeFallback(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
            int forceType = FileUtils2.parseIntOrDefault(tvkPlayerVideoInfo.getConfigMapValue("player_forcetype",
                    String.valueOf(0)), 0);
            if (1 == forceType ||
                    2 == forceType) {
                return 2;
            } else if (3 == forceType) {
                return 3;
            } else {
                return -1;
            }
        }

        // 视频采集模式
        public static int chooseByCaptureMode(TVKPlayerVideoInfo tvkPlayerVideoInfo) {
            String playMode = tvkPlayerVideoInfo.getConfigMapValue("playmode", "");
            if (VIDEO_CAPTURE.equals(playMode)) {
                return 3;
            }
            return -1;
        }
    }
}
