/*
 * Builds paths to debug test JSON files in a fixed directory on external storage, and reads those
 * files as text. Every path getter goes through getTestDataPath. That gives an empty string unless
 * external storage is mounted and DeviceConfig.isDebugMode() is true, and readTestData returns
 * empty text for that empty path.
 */
package app.comment.image;

import android.os.Environment;
import android.text.TextUtils;

import app.core.lib.util.DeviceConfig;
import app.download.config.FileUtils2;

import java.io.File;

public class TestDataPaths {
    public static String TEST_DATA_DIR = "/tencent/TencentNewsLite/test_data";

    /**
     * The path is storage root + TEST_DATA_DIR + separator + fileName, then normalized by
     * FileUtils2.
     */
    public static String getTestDataPath(String fileName) {
        final String directory;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && DeviceConfig.isDebugMode()) {
            directory = Environment.getExternalStorageDirectory() + TEST_DATA_DIR + File.separator + fileName;
        } else {
            return "";
        }

        return FileUtils2.normalizePath(directory);
    }

    public static String getCommentThirdPath() {

        return getTestDataPath("getQQNewsCommentThird.json");

    }

    public static String getOrigReplyPath() {
        return getTestDataPath("getQQNewsOrigReplyComment.json");

    }

    public static String getRecommendSubPath() {
        return getTestDataPath("getRecommendSubList.json");
    }

    public static String getTopicSelectPath() {
        return getTestDataPath("getTopicSelectList.json");
    }

    public static String getTopicSelectAltPath() {
        return getTestDataPath("getTopicSelectList.json");
    }

    public static String getAnswerCommentPath() {
        return getTestDataPath("answer_data_comment.json");
    }

    /**
     * A debug test file (see getTestDataPath) as text, or "" when it is missing or unreadable.
     */
    public static String readTestData(String fileName) {
        String path = getTestDataPath(fileName);
        if (TextUtils.isEmpty(path)) {
            return "";
        }
        try {
            // The whole file is read in one call and decoded as UTF-8.
            return new String(java.nio.file.Files.readAllBytes(new java.io.File(path).toPath()), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }
}
