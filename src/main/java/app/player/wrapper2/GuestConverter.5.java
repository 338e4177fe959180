package app.player.wrapper2;

import app.player.event.PlayerData;
import app.player.tools.util.PlayerErrorCodes;
import app.player.tools.util.PlayerLog;
import app.player.wrapper.PlayerPropertyAccess;
import app.player.wrapper2.MediaSourceBuilder;
import com.tencent.qqlive.tvkplayer.playerwrapper.player.TVKPlayerWrapperException;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;
import com.tencent.qqlive.tvkplayer.vinfo.TVKLiveVideoInfo;
import com.tencent.qqlive.tvkplayer.vinfo.TVKVideoInfo;
import java.util.HashMap;

public class GuestConverter implements PlayerApi, PlayerPropertyAccess, ContextLogger {

    /**
     * Receives the results of the video info requests and moves the player on.
     */
    public class VideoInfoListener implements ActionHandler.VideoInfoCallback {
        public VideoInfoListener() {}

        @Override
        public void onVodInfoSuccess(int flowId, PlayerSession.MediaTrack track, final TVKVideoInfo tvkVideoInfo) {

            // A true result drops this response before any state is touched. Every info callback
            // except the two high-rail ones begins with this same check.
            if (checkCallbackState(GuestConverter.this, 108, "VodInfoSuccess")) {
                return;
            }

            // the config requires a definition list, but the received one is empty
            if (TVKMediaPlayerConfig.PlayerConfig.is_def_list_empty.getValue().booleanValue() && tvkVideoInfo instanceof TVKVideoInfo
                    && (tvkVideoInfo.getDefinitionList() == null || tvkVideoInfo.getDefinitionList().size() <= 0)) {
                // This is reached only when the config flag is on, the info is non-null
                // (instanceof is false for null) and the list is null or empty. A null info skips
                // this check and goes on to be applied.
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.ʼ = getStateMachine(GuestConverter.this).copy();
                exception.commInfo.ʾ = 2;
                exception.errInfo.ʼ = 101;
                exception.errInfo.ʽ = PlayerErrorCodes.DEFINITION_LIST_EMPTY;
                exception.errInfo.ʻ = 200;
                exception.commInfo.ʻ = "player [preview permission timeout] error";
                handleError(GuestConverter.this, exception);
                return;
            }

            // apply the received video info
            applyVideoInfo(GuestConverter.this, flowId, tvkVideoInfo);

            // preview is not permitted: report an error
            if (MediaSourceBuilder.isPrePlayRequired(getWrapperParam(GuestConverter.this).videoInfo(), getPlayerModel(GuestConverter.this).getNetVideoInfo())) {
                // This runs after applyVideoInfo, so by the time the error is handled the response
                // has already been applied.
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.ʼ = getStateMachine(GuestConverter.this).copy();
                exception.commInfo.ʾ = 2;
                exception.errInfo.ʼ = 111012;
                exception.errInfo.ʽ = 111012;
                exception.errInfo.ʻ = 200;
                exception.commInfo.ʻ = "player [preview permission timeout] error";
                handleError(GuestConverter.this, exception);
                return;
            }

            // The flow id picks the next step. Flow 4 and unknown ids stop after the info is
            // applied. Vod handles 16 but not 7, live handles 7 but not 16, and 5 belongs to the
            // high-rail callbacks, so here it falls to default.
            switch (flowId) {
                case 0:
                    // Only the vod flow 0 updates the DRM type, and it does so before the primary
                    // action runs. The live path goes straight to the action.
                    MediaSourceBuilder.updateDrmType(getTag(GuestConverter.this), tvkVideoInfo, getPlayerModel(GuestConverter.this));
                    runPrimaryAction(GuestConverter.this);
                    break;

                case 1:
                    dispatchCommand(GuestConverter.this, track);
                    break;

                case 2:
                    runSecondaryAction(GuestConverter.this);
                    break;

                case 3:
                    handlePlayerEvent(GuestConverter.this, track);
                    break;

                case 4:
                    break;

                case 6:
                    runTertiaryAction(GuestConverter.this);
                    break;

                case 8:
                    runQuaternaryAction(GuestConverter.this);
                    break;

                case 16:
                    runQuinaryAction(GuestConverter.this);
                    break;

                case 9:
                    runSenaryAction(GuestConverter.this);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onVodInfoFailed(int flowId, PlayerSession.MediaTrack track, String errorMessage, int businessErrorCode,
                              int internalErrorCode, String TVErrInfo) {
            if (checkCallbackState(GuestConverter.this, 108, "VodInfoFailed")) {
                return;
            }

            // this error code is not reported as a failure
            if (internalErrorCode == 1401025) {
                // This internal code is passed to ignoreEvent instead of reportErrorCode, and
                // nothing is logged for it.
                ignoreEvent(GuestConverter.this, flowId);
                return;
            }

            PlayerLog.error(getTag(GuestConverter.this), "CGI : vod video info request failed");
            // The flow id and track go along with both codes, so the failure can be tied to the
            // request that produced it.
            reportErrorCode(GuestConverter.this, flowId, track, businessErrorCode, internalErrorCode,
                    errorMessage, TVErrInfo);
        }

        @Override
        public void onLiveInfoSuccess(int flowId, PlayerSession.MediaTrack track, TVKLiveVideoInfo tvkLiveVideoInfo) {
            if (checkCallbackState(GuestConverter.this, 108, "LiveInfoSuccess")) {
                return;
            }

            PlayerLog.info(getTag(GuestConverter.this), "live video info request success");
            applyVideoInfo(GuestConverter.this, flowId, tvkLiveVideoInfo);

            // preview is not permitted: report an error
            if (MediaSourceBuilder.isPrePlayRequired(getWrapperParam(GuestConverter.this).videoInfo(), getPlayerModel(GuestConverter.this).getNetVideoInfo())) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.ʼ = getStateMachine(GuestConverter.this).copy();
                exception.commInfo.ʾ = 2;
                exception.errInfo.ʼ = 111012;
                exception.errInfo.ʽ = 111012;
                exception.errInfo.ʻ = 200;
                exception.commInfo.ʻ = "player [preview permission timeout] error";
                handleError(GuestConverter.this, exception);
                return;
            }

            switch (flowId) {
                case 0:
                    runPrimaryAction(GuestConverter.this);
                    break;

                case 1:
                    dispatchCommand(GuestConverter.this, track);
                    break;

                case 2:
                    runSecondaryAction(GuestConverter.this);
                    break;

                case 3:
                    handlePlayerEvent(GuestConverter.this, track);
                    break;

                case 4:
                    break;

                case 6:
                    runTertiaryAction(GuestConverter.this);
                    break;

                case 7:
                    runSeptenaryAction(GuestConverter.this);
                    break;

                case 8:
                    runQuaternaryAction(GuestConverter.this);
                    break;

                case 9:
                    runSenaryAction(GuestConverter.this);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onLiveInfoFailed(int flowId, PlayerSession.MediaTrack track, TVKLiveVideoInfo tvkLiveVideoInfo) {
            if (checkCallbackState(GuestConverter.this, 108, "LiveInfoFailed")) {
                return;
            }
            PlayerLog.error(getTag(GuestConverter.this), "video info request failed");
            // Live failures always report business code 104. The live info's sub error type is
            // used as the internal code.
            reportErrorCode(GuestConverter.this, flowId, track, 104, tvkLiveVideoInfo.getSubErrType(),
                    tvkLiveVideoInfo.getErrInfo(), tvkLiveVideoInfo.ˆˆ());
        }

        @Override
        public void onHighRailInfoSuccess(int flowId, PlayerSession.MediaTrack videoItem, String url, long duration) {
            // The high-rail callbacks have no checkCallbackState guard and accept only flow 5. Any
            // other flow id is turned into an error with commInfo.ʾ set to 1 rather than the 2
            // used above.
            if (flowId != 5) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.ʼ = getStateMachine(GuestConverter.this).copy();
                exception.commInfo.ʾ = 1;
                exception.commInfo.ʻ = "high rail info success, but req type not high rail";
                GuestConverter.handleError(GuestConverter.this, exception);
                return;
            }
            // Event 521 and the report both go out before the media source is set and the state
            // changes.
            PlayerData.VideoInfoHolder holder = new PlayerData.VideoInfoHolder();
            holder.netVideoInfo = getPlayerModel(GuestConverter.this).getNetVideoInfo();
            getReportState(GuestConverter.this).notifyEvent(GuestConverter.this, 521, 0L, 0L, holder);
            // report
            getReportManager(GuestConverter.this).setNetVideoInfo(getPlayerModel(GuestConverter.this).getNetVideoInfo());
            getReportManager(GuestConverter.this).report(
                    getStateMachine(GuestConverter.this), "", null);
            // The media source is built from the returned url and duration, with an empty header
            // map.
            getWrapperParam(GuestConverter.this).mediaSource(new MediaSource(url, duration, new HashMap<>()));
            MediaSourceBuilder.updatePrePlayFlag(getPlayerModel(GuestConverter.this), getWrapperParam(GuestConverter.this));
            // The state update comes before onNetVideoInfo, so a listener that reads the state
            // machine sees the new state.
            getStateMachine(GuestConverter.this).updateState(3);
            // callback
            getEventListener(GuestConverter.this).onNetVideoInfo(getPlayerModel(GuestConverter.this).getNetVideoInfo());
        }

        @Override
        public void onHighRailInfoFailed(int flowId, PlayerSession.MediaTrack videoItem, int errorCode, int businessCode) {
            if (flowId != 5) {
                TVKPlayerWrapperException exception = new TVKPlayerWrapperException();
                exception.commInfo.ʼ = getStateMachine(GuestConverter.this).copy();
                exception.commInfo.ʾ = 1;
                exception.commInfo.ʻ = "high rail info failed, but req type not high rail";
                GuestConverter.handleError(GuestConverter.this, exception);
                return;
            }
            // No message or error info is available here, so both are passed as empty strings.
            reportErrorCode(GuestConverter.this, flowId, videoItem, errorCode, businessCode, "", "");
        }
    }

}
