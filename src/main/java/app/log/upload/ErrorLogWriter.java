/*
 * Saves error reports as files named ERR plus a second-resolution timestamp under
 * StoragePaths.logDir. The JSON and gzip builders prefix the payload with labelled key->[value]
 * lines (time, account, device identifiers, error type, request URL), then append the data and a
 * closing bracket. They hand the result to saveErrorLog, which writes the file and deletes it
 * again if it reads back empty or isValidLog rejects it. The writing methods are synchronized on
 * the class, which also serialises use of the shared static formatter.
 */
package app.log.upload;

import app.device.DeviceUtils2;
import app.prefs.MainAccountStore;
import app.storage.StoragePaths;
import app.download.config.FileUtils2;
import app.util.MobileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 错误日志的保存工具。
 */
public class ErrorLogWriter {

    /**
     * Shared SimpleDateFormat, which is not thread-safe; inside this class it is used only within
     * the class-synchronized methods.
     */
    public static SimpleDateFormat fileTimeFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US);

    public static synchronized String writeErrorLog(byte[] logBytes) {
        // Two reports within the same second map to the same file name. The path is returned only
        // when the write succeeded, otherwise null.
        String fileName = StoragePaths.logDir + "ERR" + fileTimeFormat.format(new Date()) + ".log";
        if (FileUtils2.writeBytes(fileName, logBytes)) {
            return fileName;
        }
        return null;
    }

    public static synchronized void saveErrorLog(byte[] logBytes) {
        String filePath = writeErrorLog(logBytes);
        if (null != filePath) {
            File fileTmp = new File(filePath);
            byte[] bytes = FileUtils2.readBytes(fileTmp);
            // The file is kept only if it reads back non-empty and passes isValidLog.
            if (null == bytes || bytes.length == 0 || !isValidLog(bytes)) {
                fileTmp.delete();
            }
        }
    }

    @SuppressWarnings("unused")
    public static synchronized void writeJsonErrorLog(String requestUrl, byte[] data) {
        byte[] head = ("TIMESTAMP->[" + fileTimeFormat.format(new Date()) + "]\n" +
                "CLIENTVERSION" + "->[" + MobileUtil.getAppChannel() + "]\n" +
                "UIN->[" + MainAccountStore.getUserUin() + "]\n" +
                "IMEI->[" + DeviceUtils2.getImei() + "]\n" +
                "IMSI->[" + DeviceUtils2.getFixedImsi() + "]\n" +
                "ERRORTYPE->[" + "json" + "]\n" +
                "REQUESTURL->[" + requestUrl + "]\n" +
                "DATA->[").getBytes();
        // The JSON payload is compressed first; a null result leaves the DATA section empty.
        byte[] compressed = FileUtils2.compressBytes(data);
        byte[] foot = ("]").getBytes();

        int l1 = head.length;
        int l2 = compressed == null ? 0 : compressed.length;
        int l3 = foot.length;

        // Layout is header, payload, then ']', copied end to end. For example, a 100-byte header,
        // a 40-byte payload and a 1-byte foot give a 141-byte array.
        byte[] logData = new byte[l1 + l2 + l3];
        byte[] tmpBytes;
        tmpBytes = head;
        System.arraycopy(tmpBytes, 0, logData, 0, l1);
        if (null != compressed) {
            tmpBytes = compressed;
            System.arraycopy(tmpBytes, 0, logData, l1, l2);
        }
        tmpBytes = foot;
        System.arraycopy(tmpBytes, 0, logData, l1 + l2, l3);

        saveErrorLog(logData);
    }

    @SuppressWarnings("unused")
    public static synchronized void writeGzipErrorLog(String requestUrl, byte[] data) {
        byte[] head = ("TIMESTAMP->[" + fileTimeFormat.format(new Date()) + "]\n"
                + "UIN->[" + MainAccountStore.getUserUin() + "]\n"
                + "IMEI->[" + DeviceUtils2.getImei() + "]\n"
                + "ERRORTYPE->[" + "gzip" + "]\n"
                + "REQUESTURL->[" + requestUrl + "]\n"
                + "DATA->[").getBytes();
        // The gzip variant stores the data unchanged, without compressing it here, and requires
        // data to be non-null.
        byte[] compressed = data;
        byte[] foot = ("]").getBytes();

        int l1 = head.length;
        int l2 = compressed.length;
        int l3 = foot.length;

        byte[] logData = new byte[l1 + l2 + l3];
        byte[] tmpBytes;
        tmpBytes = head;
        System.arraycopy(tmpBytes, 0, logData, 0, l1);
        tmpBytes = compressed;
        System.arraycopy(tmpBytes, 0, logData, l1, l2);
        tmpBytes = foot;
        System.arraycopy(tmpBytes, 0, logData, l1 + l2, l3);

        saveErrorLog(logData);
    }

    public static boolean isValidLog(byte[] data) {
        return true;
    }
}
