/*
 * Turns download lifecycle callbacks into game events, but only for requests whose bufferSize
 * equals 517. Each method pulls six request fields and passes them to the matching
 * GameBossReporter method. Those fields fill, in order, the gameId, dlUrl, packName, gameName,
 * gameVersion and uploadParams parameters, whatever the fields are named.
 */
package app.report2;

import download.model.DownloadRequest;
import download.model.DownloadResult;

public class GameDownloadEventDispatcher {

    // 下载开始或继续
    public static void dispatchStartOrResume(DownloadRequest downloadRequest, DownloadResult result) {
        if (downloadRequest != null && result != null) {
            // Both the request and the result must be present; the downloaded amount alone chooses
            // start or resume.
            if (downloadRequest.bufferSize == 517) { // 游戏下载类型才上报
                // Example: getDownloaded() of 0 sends the start event; any other value, such as
                // 1024, sends the resume event.
                if (result.getDownloaded() != 0) { // 下载继续
                    GameBossReporter.reportDownloadResume(downloadRequest.url, downloadRequest.fileName, downloadRequest.fallbackUrl, downloadRequest.tempDir, downloadRequest.backupUrl, downloadRequest.cookie);
                } else { // 下载开始
                    GameBossReporter.reportDownloadStart(downloadRequest.url, downloadRequest.fileName, downloadRequest.fallbackUrl, downloadRequest.tempDir, downloadRequest.backupUrl, downloadRequest.cookie);
                }
            }
        }
    }

    // 下载错误
    public static void dispatchDownloadError(DownloadRequest downloadRequest) {
        // A null request sends nothing; the error, end, pause and install methods all use this
        // same guard and field order.
        if (downloadRequest != null) {
            if (downloadRequest.bufferSize == 517) { // 游戏下载类型才上报
                GameBossReporter.reportDownloadError(downloadRequest.url, downloadRequest.fileName, downloadRequest.fallbackUrl, downloadRequest.tempDir, downloadRequest.backupUrl, downloadRequest.cookie);
            }
        }
    }

    // 下载完成
    public static void dispatchDownloadEnd(DownloadRequest downloadRequest) {
        if (downloadRequest != null) {
            if (downloadRequest.bufferSize == 517) { // 游戏下载类型才上报
                GameBossReporter.reportDownloadEnd(downloadRequest.url, downloadRequest.fileName, downloadRequest.fallbackUrl, downloadRequest.tempDir, downloadRequest.backupUrl, downloadRequest.cookie);
            }
        }
    }

    // 下载暂停
    public static void dispatchDownloadPause(DownloadRequest downloadRequest) {
        if (downloadRequest != null) {
            if (downloadRequest.bufferSize == 517) { // 游戏下载类型才上报
                GameBossReporter.reportDownloadPause(downloadRequest.url, downloadRequest.fileName, downloadRequest.fallbackUrl, downloadRequest.tempDir, downloadRequest.backupUrl, downloadRequest.cookie);
            }
        }
    }

    // 安装完成
    public static void dispatchInstallComplete(DownloadRequest downloadRequest) {
        if (downloadRequest != null) {
            if (downloadRequest.bufferSize == 517) { // 游戏下载类型才上报
                GameBossReporter.reportInstallComplete(downloadRequest.url, downloadRequest.fileName, downloadRequest.fallbackUrl, downloadRequest.tempDir, downloadRequest.backupUrl, downloadRequest.cookie);
            }
        }
    }
}
