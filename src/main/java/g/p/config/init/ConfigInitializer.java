/*
 * Two static routines that wipe locally stored data by calling each prefs helper's clear method.
 * initCore clears ten stores, including comment pages, read and liked news, coins, dislikes, votes
 * and game downloads. initExtra clears drafts and upload image paths, and also repeats the
 * forbidden-comment clear, so it stands alone. Neither routine depends on the other having run.
 */
package g.p.config.init;

import integral.task.coin.ItemCoinStore;
import app.prefs.AppPreferences;
import app.prefs.CommentPagePrefs;
import app.prefs.DislikeHandler;
import app.prefs.DraftPrefs;
import app.prefs.ForbiddenCommentNewsStore;
import app.prefs.GameDownloadSp;
import app.prefs.NewsLikeSp;
import app.prefs.NewsReadSp;
import app.prefs.PicSlideReportSp;
import app.prefs.UploadImagePathStore;
import app.prefs.VotePrefs;

public class ConfigInitializer {

    public static void initCore() {
        CommentPagePrefs.clearCommentPagePrefs();
        AppPreferences.clearSilentDownload();
        ForbiddenCommentNewsStore.clearForbiddenCommentNews();
        NewsReadSp.clearRead();
        ItemCoinStore.clearCoinCounts();
        DislikeHandler.clearAll();
        PicSlideReportSp.clearReported();
        VotePrefs.clearVoteIptid();
        NewsLikeSp.clearLikes();
        GameDownloadSp.clearGameDownloadInfo();
    }

    public static void initExtra() {
        ForbiddenCommentNewsStore.clearForbiddenCommentNews();
        DraftPrefs.clearAllDrafts();
        UploadImagePathStore.clearUploadImagePaths();
    }

}
