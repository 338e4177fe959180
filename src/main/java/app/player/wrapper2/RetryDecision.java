/*
 * Chooses how the player should recover from a playback error, and computes the inputs those
 * recoveries need. decideRetryAction hands the error to BasicRetryStrategy. That strategy screens
 * the parameters, maps the error code to an action and, for the listed codes, picks the action
 * from the asset's DRM, HDR and HEVC flags. If the result is a definition decrease but
 * getDecreasedDefinition finds no lower definition, the wrapper substitutes ACTION_FORCE_H264_SD.
 * ExtendedRetryStrategy offers the same entry points with a wider code list and rules that also
 * weigh the current definition and codec config. No fields change, and the strategy methods work
 * only from their arguments and the player config.
 */
package app.player.wrapper2;

import com.tencent.qqlive.tvkplayer.api.TVKNetVideoInfo;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperParam;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.download.config.FileUtils2;
import app.download.config.Logger2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * RetryDecision -- decision engine for player error retry strategies.
 *
 * Pure static methods, no mutable state. Given an error code and current playback state,
 * decides what corrective action to take: H.264, HEVC downgrade, DRM disable, HDR disable,
 * resolution decrease, or plain retry.
 */
public class RetryDecision {

    /**
     * Log tag shared by every decision log line in both strategies, so a whole decision can be
     * followed under one tag.
     */
    public static final String TAG = "TVKPlayer[TVKPlayerWrapper]";

    /**
     * Action codes returned by the decide methods; ACTION_FORCE_H264_SD also serves as the
     * fallback whenever an input check fails or the error code is not listed.
     */
    public static final int ACTION_FORCE_H264_SD = 1;
    public static final int ACTION_HEVC_DOWNGRADE = 2;
    public static final int ACTION_RETRY_CURRENT = 3;
    public static final int ACTION_DRM_DISABLE = 4;
    public static final int ACTION_HDR_DISABLE = 5;
    public static final int ACTION_DECREASE_DEFINITION = 6;

    /**
     * SOURCE retention means the compiler discards this marker, so it never reaches class files
     * and cannot be seen by reflection at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface RetryMarker {}

    /** Make retry decision using the basic strategy. */
    public static int decideRetryAction(int playerError, int extraInfo,
                                         TVKPlayerWrapperParam playerWrapperParam,
                                         PlayerSession playerSession) {
        // The basic strategy decides first; its answer is only overridden in the single case
        // checked below.
        int action = BasicRetryStrategy.decideRetryAction(playerError, extraInfo, playerWrapperParam, playerSession);
        // A decrease is only usable when a lower definition exists, so the same lookup that would
        // supply it is run here. A null result turns the action into ACTION_FORCE_H264_SD.
        if (action == ACTION_DECREASE_DEFINITION
                && getDecreasedDefinition(playerWrapperParam, playerSession) == null) {
            Logger2.log(TAG, "player error retry model : decision process : action is decrease definition , but no next definition");
            action = ACTION_FORCE_H264_SD;
        }
        // The final action is logged after any override, so the log shows what the caller actually
        // receives.
        Logger2.log(TAG, "player error retry model : final decision action : " + PlayerDebugUtils.PlayerDebugLogger.getActionName(action));
        Logger2.log(TAG, "********************************************************************");
        return action;
    }

    /**
     * Returns the DRM capability mask with the bit of the DRM type now in use cleared, or 0 when
     * it cannot be worked out.
     */
    public static int computeDrmRetryCap(@NonNull TVKPlayerWrapperParam playerWrapperParam,
                                         PlayerSession playerSession) {
        return BasicRetryStrategy.computeDrmRetryCap(playerWrapperParam, playerSession);
    }

    /**
     * Returns the name of the next lower definition offered for this video, or null when there is
     * none or stepping down is not allowed.
     */
    @Nullable
    public static String getDecreasedDefinition(TVKPlayerWrapperParam playerWrapperParam,
                                                PlayerSession playerSession) {
        return BasicRetryStrategy.getDecreasedDefinition(playerWrapperParam, playerSession);
    }

    // ---------------------------------------------------------------------------
    // Basic retry strategy
    // ---------------------------------------------------------------------------
    public static class BasicRetryStrategy {
        /**
         * Returns ACTION_FORCE_H264_SD for any missing parameter, session, video info or current
         * definition, and for play types other than 1 and 2; only then is the error code
         * consulted.
         */
        public static int decideRetryAction(int playerError, int extraInfo,
                                             TVKPlayerWrapperParam playerWrapperParam,
                                             PlayerSession playerSession) {
            if (null == playerWrapperParam) return ACTION_FORCE_H264_SD;
            if (null == playerSession) return ACTION_FORCE_H264_SD;
            if (null == playerWrapperParam.videoInfo()) return ACTION_FORCE_H264_SD;
            if (playerWrapperParam.videoInfo().getPlayType() != 2
                    && playerWrapperParam.videoInfo().getPlayType() != 1)
                return ACTION_FORCE_H264_SD;
            // Only the current definition is checked here; getNetVideoInfo() itself is
            // dereferenced without a null check.
            if (null == playerSession.getNetVideoInfo().getCurDefinition())
                return ACTION_FORCE_H264_SD;

            // The action is fixed before the log lines below, so logging has no effect on the
            // result.
            int action = decideByErrorCode(playerError, playerSession);

            boolean is265 = playerSession.getNetVideoInfo().isHevc();
            boolean isHDR = playerSession.isHdr();
            // A DRM type of -1 is treated as no DRM; any other value counts as protected.
            boolean isDRM = playerSession.getDrmType() != -1;

            Logger2.log(TAG, "********************************************************************");
            Logger2.log(TAG, "player error retry model : error params : " + PlayerDebugUtils.PlayerDebugLogger.getPlayerErrorMessage(playerError, extraInfo));
            Logger2.log(TAG, "player error retry model : asset params : h265 : " + is265 + ", drm :" + isDRM + " , hdr :" + isHDR);
            return action;
        }

        /**
         * Only the ten listed codes lead to an asset-based choice; every other code, including
         * 1101 and 1103, gets ACTION_FORCE_H264_SD.
         */
        private static int decideByErrorCode(int playerError, PlayerSession playerSession) {
            switch (playerError) {
                case 1100:
                case 1102:
                case 1200:
                case 1210:
                case 1211:
                case 1220:
                case 1221:
                case 1230:
                case 1231:
                case 2001:
                    return selectActionByAssetParams(playerSession);
                default:
                    break;
            }
            return ACTION_FORCE_H264_SD;
        }

        /**
         * Precedence is DRM, then HDR, then HEVC, then definition decrease. For example, an HDR
         * HEVC stream without DRM yields ACTION_HDR_DISABLE, not ACTION_HEVC_DOWNGRADE.
         */
        private static int selectActionByAssetParams(PlayerSession playerSession) {
            boolean is265 = playerSession.getNetVideoInfo().isHevc();
            boolean isDRM = playerSession.getDrmType() != -1;
            boolean isHDR = playerSession.isHdr();
            if (isDRM) return ACTION_DRM_DISABLE;
            if (isHDR) return ACTION_HDR_DISABLE;
            if (is265) return ACTION_HEVC_DOWNGRADE;
            return ACTION_DECREASE_DEFINITION;
        }

        /**
         * Also returns null when the config flag forbids decreasing or the current definition is
         * not in the list; otherwise it walks the sorted definition names one step down.
         */
        public static String getDecreasedDefinition(TVKPlayerWrapperParam playerWrapperParam,
                                                    PlayerSession playerSession) {
            if (null == playerWrapperParam) return null;
            if (null == playerSession) return null;
            if (null == playerWrapperParam.videoInfo()) return null;
            if (null == playerSession.getNetVideoInfo()) return null;
            if (null == playerSession.getNetVideoInfo().getDefinitionList()) return null;
            if (null == playerSession.getNetVideoInfo().getCurDefinition()) return null;
            if (playerWrapperParam.videoInfo().getPlayType() != 2
                    && playerWrapperParam.videoInfo().getPlayType() != 1) return null;
            // A global player-config switch; when it is off, no definition is ever offered, and
            // decideRetryAction then falls back to ACTION_FORCE_H264_SD.
            if (!TVKMediaPlayerConfig.PlayerConfig.is_allow_decreases_definition.getValue().booleanValue())
                return null;

            TVKNetVideoInfo.DefnInfo currentDefnInfo = playerSession.getNetVideoInfo().getCurDefinition();
            ArrayList<TVKNetVideoInfo.DefnInfo> definitionList = playerSession.getNetVideoInfo().getDefinitionList();
            // The names are copied into a new list, so sorting does not reorder the session's own
            // definition list.
            ArrayList<String> defnList = new ArrayList<>();
            for (int i = 0; i < definitionList.size(); i++) {
                defnList.add(definitionList.get(i).getDefn());
            }
            // Names are sorted from highest to lowest by their position in DEFINITION_ORDER. An
            // unknown name has index -1 and sorts ahead of "dolby"; the sort is stable, so equal
            // names keep their order.
            Collections.sort(defnList, new Comparator<String>() {
                public final List<String> DEFINITION_ORDER = Arrays.asList("dolby", "uhd", "fhd", "shd", "hd", "sd", "msd");
                @Override
                public int compare(String d1, String d2) {
                    return DEFINITION_ORDER.indexOf(d1) - DEFINITION_ORDER.indexOf(d2);
                }
            });
            // indexOf compares with equals, so a current definition whose case differs from the
            // list entry is not found, and the method returns null.
            int index = defnList.indexOf(currentDefnInfo.getDefn());
            // The lowest definition has nothing below it. For example, "sd" in [fhd, hd, sd] sits
            // at index 2, which equals size-1, so the result is null.
            if (index < 0 || index >= defnList.size() - 1) return null;
            // uhd and dolby are skipped over each other when stepping down
            if (currentDefnInfo.getDefn().equalsIgnoreCase("uhd")
                    && defnList.get(index + 1).equalsIgnoreCase("dolby")) {
                index++;
            } else if (currentDefnInfo.getDefn().equalsIgnoreCase("dolby")
                    && defnList.get(index + 1).equalsIgnoreCase("uhd")) {
                index++;
            }
            // After a skip the index may land on the last entry. For example, with [dolby, uhd]
            // and current "dolby", the index moves to 1 and null is returned.
            if (index >= defnList.size() - 1) return null;
            // For example, [hd, fhd, sd] sorts to [fhd, hd, sd]; current "hd" is at index 1, so
            // "sd" is returned.
            return defnList.get(index + 1);
        }

        /**
         * Both parameters are dereferenced without null checks. Missing video info, codec config
         * or net video info returns 0.
         */
        public static int computeDrmRetryCap(@NonNull TVKPlayerWrapperParam playerWrapperParam,
                                             PlayerSession playerSession) {
            if (null == playerWrapperParam.videoInfo()) return 0;
            if (null == playerSession.getCodecConfig()) return 0;
            if (null == playerSession.getNetVideoInfo()) return 0;

            // The capability mask comes from the "drm" extra request parameter; a missing value
            // defaults to "0", and text that cannot be parsed also gives 0.
            int drmCap = FileUtils2.parseInt(playerWrapperParam.videoInfo().getExtraRequestParamValue("drm", "0"), 0);
            // This is the DRM type of the current definition as the server reported it, not the
            // session's getDrmType().
            int currentDrm = playerSession.getNetVideoInfo().getCurDefinition().getDrm();
            // clear the capability bit of the DRM type currently in use
            switch (currentDrm) {
                case 0: case 1: return 0;
                // Each handled type n clears bit 1<<n. For example, a drmCap of 0x2C with current
                // type 3 gives 0x2C & ~8 = 0x24. Types 0, 1 and any unlisted type give 0.
                case 2: return drmCap & ~4;
                case 3: return drmCap & ~8;
                case 5: return drmCap & ~0x20;
                case 6: return drmCap & ~0x40;
                default: return 0;
            }
        }
    }

    // ---------------------------------------------------------------------------
    // Extended retry strategy
    // ---------------------------------------------------------------------------
    public static class ExtendedRetryStrategy {
        /**
         * Uses the same input checks and ACTION_FORCE_H264_SD fallbacks as the basic strategy, but
         * skips the asset-flag logging and leaves logging to decideByErrorCode.
         */
        public static int decideRetryAction(int playerError, int extraInfo,
                                             TVKPlayerWrapperParam playerWrapperParam,
                                             PlayerSession playerSession) {
            if (null == playerWrapperParam) return ACTION_FORCE_H264_SD;
            if (null == playerSession) return ACTION_FORCE_H264_SD;
            if (null == playerWrapperParam.videoInfo()) return ACTION_FORCE_H264_SD;
            if (playerWrapperParam.videoInfo().getPlayType() != 2
                    && playerWrapperParam.videoInfo().getPlayType() != 1)
                return ACTION_FORCE_H264_SD;
            if (null == playerSession.getNetVideoInfo().getCurDefinition())
                return ACTION_FORCE_H264_SD;

            return decideByErrorCode(playerError, extraInfo, playerSession);
        }

        /**
         * Codes 1200 to 1231 go to the loose selector. Codes 1100 to 1103 and 2001 go to the
         * strict one, and any other code gets ACTION_FORCE_H264_SD.
         */
        private static int decideByErrorCode(int playerError, int extraInfo,
                                             PlayerSession playerSession) {
            int action;
            switch (playerError) {
                // Placing default first does not change matching, since Java switch picks a case
                // label before it falls back to default.
                default:
                    action = ACTION_FORCE_H264_SD;
                    break;

                case 1200:
                case 1210:
                case 1211:
                case 1220:
                case 1221:
                case 1230:
                case 1231:
                    action = selectActionByAssetParamsLoose(playerSession);
                    break;

                case 1100:
                case 1101:
                case 1102:
                case 1103:
                case 2001:
                    action = selectActionByAssetParams(playerSession);
                    break;
            }
            // The error is logged for every code, including the default path.
            Logger2.log(TAG, "player error retry model : error params : " + PlayerDebugUtils.PlayerDebugLogger.getPlayerErrorMessage(playerError, extraInfo));
            return action;
        }

        /**
         * Strict selector. After DRM and HDR, an HEVC downgrade is only chosen for an "hd"
         * definition that is actually HEVC. A forced-H.264 action needs an "sd", non-HEVC stream
         * with HEVC disabled in the codec config. Anything else becomes a definition decrease.
         */
        private static int selectActionByAssetParams(PlayerSession playerSession) {
            boolean is265 = playerSession.getNetVideoInfo().isHevc();
            boolean isDRM = playerSession.getDrmType() != -1;
            boolean isHDR = playerSession.isHdr();
            // The definition checks use case-sensitive equals, so "HD" counts as neither hd nor
            // sd. getCodecConfig() is dereferenced below without a null check.
            boolean isHD = playerSession.getNetVideoInfo().getCurDefinition().getDefn().equals("hd");
            boolean isSD = playerSession.getNetVideoInfo().getCurDefinition().getDefn().equals("sd");
            boolean isForceH264 = !playerSession.getCodecConfig().isHevcEnabled();

            int action;
            if (isDRM) {
                action = ACTION_DRM_DISABLE;
            } else if (isHDR) {
                action = ACTION_HDR_DISABLE;
            } else if (isHD && is265) {
                action = ACTION_HEVC_DOWNGRADE;
            } else if (isSD && !is265 && isForceH264) {
                // With ACTION_FORCE_H264_SD, the stream is already H.264 at "sd" and HEVC is
                // already off, so neither a downgrade nor a decrease would change anything.
                action = ACTION_FORCE_H264_SD;
            } else {
                Logger2.log(TAG, "********************************************************************");
                Logger2.log(TAG, "player error retry model : asset params : h265 : " + is265 + ", drm :" + isDRM + " , hdr :" + isHDR);
                Logger2.log(TAG, "player error retry model : asset params : hd : " + isHD + ", sd :" + isSD + " , forceH264 :" + isForceH264);
                // Only this branch logs the asset flags, so the other outcomes leave no asset line
                // in the log.
                action = ACTION_DECREASE_DEFINITION;
            }
            return action;
        }

        /**
         * Loose selector: the same as the strict one, except that any "hd" definition gets
         * ACTION_HEVC_DOWNGRADE whether or not the stream is HEVC.
         */
        private static int selectActionByAssetParamsLoose(PlayerSession playerSession) {
            boolean is265 = playerSession.getNetVideoInfo().isHevc();
            boolean isDRM = playerSession.getDrmType() != -1;
            boolean isHDR = playerSession.isHdr();
            boolean isHD = playerSession.getNetVideoInfo().getCurDefinition().getDefn().equals("hd");
            boolean isSD = playerSession.getNetVideoInfo().getCurDefinition().getDefn().equals("sd");
            boolean isForceH264 = !playerSession.getCodecConfig().isHevcEnabled();

            int action;
            if (isDRM) {
                action = ACTION_DRM_DISABLE;
            } else if (isHDR) {
                action = ACTION_HDR_DISABLE;
            } else if (isHD) {
                action = ACTION_HEVC_DOWNGRADE;
            } else if (isSD && !is265 && isForceH264) {
                action = ACTION_FORCE_H264_SD;
            } else {
                Logger2.log(TAG, "********************************************************************");
                Logger2.log(TAG, "player error retry model : asset params : h265 : " + is265 + ", drm :" + isDRM + " , hdr :" + isHDR);
                Logger2.log(TAG, "player error retry model : asset params : hd : " + isHD + ", sd :" + isSD + " , forceH264 :" + isForceH264);
                action = ACTION_DECREASE_DEFINITION;
            }
            return action;
        }

        /**
         * Same checks, sort order, dolby/uhd skip and null cases as
         * BasicRetryStrategy.getDecreasedDefinition, so a change to one should be mirrored in the
         * other.
         */
        public static String getDecreasedDefinition(TVKPlayerWrapperParam playerWrapperParam,
                                                    PlayerSession playerSession) {
            if (null == playerWrapperParam) return null;
            if (null == playerSession) return null;
            if (null == playerWrapperParam.videoInfo()) return null;
            if (null == playerSession.getNetVideoInfo()) return null;
            if (null == playerSession.getNetVideoInfo().getDefinitionList()) return null;
            if (null == playerSession.getNetVideoInfo().getCurDefinition()) return null;
            if (playerWrapperParam.videoInfo().getPlayType() != 2
                    && playerWrapperParam.videoInfo().getPlayType() != 1) return null;
            if (!TVKMediaPlayerConfig.PlayerConfig.is_allow_decreases_definition.getValue().booleanValue())
                return null;

            TVKNetVideoInfo.DefnInfo currentDefnInfo = playerSession.getNetVideoInfo().getCurDefinition();
            ArrayList<TVKNetVideoInfo.DefnInfo> definitionList = playerSession.getNetVideoInfo().getDefinitionList();
            ArrayList<String> defnList = new ArrayList<>();
            for (int i = 0; i < definitionList.size(); i++) {
                defnList.add(definitionList.get(i).getDefn());
            }
            Collections.sort(defnList, new Comparator<String>() {
                public final List<String> DEFINITION_ORDER = Arrays.asList("dolby", "uhd", "fhd", "shd", "hd", "sd", "msd");
                @Override
                public int compare(String d1, String d2) {
                    return DEFINITION_ORDER.indexOf(d1) - DEFINITION_ORDER.indexOf(d2);
                }
            });
            int index = defnList.indexOf(currentDefnInfo.getDefn());
            if (index < 0 || index >= defnList.size() - 1) return null;
            // uhd and dolby are skipped over each other when stepping down
            if (currentDefnInfo.getDefn().equalsIgnoreCase("uhd")
                    && defnList.get(index + 1).equalsIgnoreCase("dolby")) {
                index++;
            } else if (currentDefnInfo.getDefn().equalsIgnoreCase("dolby")
                    && defnList.get(index + 1).equalsIgnoreCase("uhd")) {
                index++;
            }
            if (index >= defnList.size() - 1) return null;
            return defnList.get(index + 1);
        }

        /**
         * Computes the same mask as the basic version and adds logging of the cap, of both DRM
         * types and of the bit being cleared.
         */
        public static int computeDrmRetryCap(@NonNull TVKPlayerWrapperParam playerWrapperParam,
                                             @NonNull PlayerSession playerSession) {
            if (null == playerWrapperParam.videoInfo()) return 0;
            if (null == playerSession.getCodecConfig()) return 0;
            if (null == playerSession.getNetVideoInfo()) return 0;

            int drmCap = FileUtils2.parseInt(playerWrapperParam.videoInfo().getExtraRequestParamValue("drm", "0"), 0);
            int currentDrm = playerSession.getNetVideoInfo().getCurDefinition().getDrm();
            // Two DRM types are logged side by side: the server's type for the current definition,
            // and the type the session reports. Only the server's type drives the switch below.
            String serverDrmType = PlayerDebugUtils.PlayerDebugLogger.getDrmName(currentDrm);
            String thumbDrmName = PlayerDebugUtils.PlayerDebugLogger.getDrmName(playerSession.getDrmType());

            Logger2.log(TAG, "player error retry model : drm decrease retry : current drm cap" + drmCap);
            Logger2.log(TAG, "player error retry model : drm decrease retry : current drm type - server :" + serverDrmType);
            Logger2.log(TAG, "player error retry model : drm decrease retry : current drm type - thumb  :" + thumbDrmName);
            Logger2.log(TAG, "player error retry model : drm decrease retry : disable : " + serverDrmType + " retry ");

            // clear the capability bit of the DRM type currently in use
            switch (currentDrm) {
                case 0:
                case 1:
                    return 0;

                case 2:
                    int taiheCap = drmCap & ~4;
                    Logger2.log(TAG, "player error retry model : drm decrease retry : disable TAIHE , new drmCap : " + taiheCap);
                    return taiheCap;

                case 3:
                    int hlsCap = drmCap & ~8;
                    Logger2.log(TAG, "player error retry model : drm decrease retry : disable hls_enc , new drmCap : " + hlsCap);
                    return hlsCap;

                case 5:
                    int widevineCap = drmCap & ~0x20;
                    Logger2.log(TAG, "player error retry model : drm decrease retry : disable widevine , new drmCap : " + widevineCap);
                    return widevineCap;

                case 6:
                    int chinaCap = drmCap & ~0x40;
                    Logger2.log(TAG, "player error retry model : drm decrease retry : disable china_drm , new drmCap : " + chinaCap);
                    return chinaCap;

                default:
                    return 0;
            }
        }
    }
}
