/*
 * Measures files or whole directory trees in bytes and turns the total into either a rounded
 * number in a chosen unit or a readable string with a B/KB/MB/GB suffix. The two public entry
 * points share the same measuring path and differ only in the final conversion step; any exception
 * while measuring is logged and the size is treated as 0.
 */
package app.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * 文件大小单位转换
 */
public class FileSizeUtils {

    /**
     * 单位B
     */
    public static final int UNIT_B = 1;
    
    /**
     * 单位KB
     */
    public static final int UNIT_KB = 2;
    
    /**
     * 单位MB
     */
    public static final int UNIT_MB = 3;
    
    /**
     * 单位GB
     */
    public static final int UNIT_GB = 4;

    /**
     * 获取文件指定文件的指定单位的大小
     * 
     * @param filePath 文件路径
     * @param sizeType 获取大小的类型1为B、2为KB、3为MB、4为GB
     * @return double值的大小
     */
    public static double getFileSize(String filePath, int sizeType) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getDirectorySize(file);
            }
            else {
                blockSize = getFileLength(file);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return convertSize(blockSize, sizeType);
    }

    /**
     * 调用此方法自动计算指定文件或指定文件夹的大小
     * 
     * @param filePath 文件路径
     * @return 计算好的带B、KB、MB、GB的字符串
     */
    public static String getFormattedFileSize(String filePath) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getDirectorySize(file);
            }
            else {
                blockSize = getFileLength(file);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return formatFileSize(blockSize);
    }

    /**
     * Sums sizes recursively; an unlistable directory (listFiles returning null) counts as 0, and
     * so does each unreadable file.
     */
    public static long getDirectorySize(File file) throws Exception {
        // 递归计算目录内容的总大小
        File[] children = file.listFiles();
        if (children == null) {
            return 0l;
        }
        long size = 0;
        for (File f : children) {
            size += f.isDirectory() ? getDirectorySize(f) : getFileLength(f);
        }
        return size;
    }

    /**
     * Opening a stream first means a file that exists but cannot be read is counted as 0 instead
     * of reporting its length.
     */
    public static long getFileLength(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            try {
                fis = new FileInputStream(file);
                // Uses the file length once the file has been opened. Missing or
                // unopenable files count as 0.
                size = file.length();
            }
            catch (Throwable e) {
                e.printStackTrace();
                return 0;
            }
            finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Throwable e) {
                        // nothing
                    }
                }
            }
        }
        else {
            return 0;
        }
        return size;
    }

    /**
     * Units step at powers of 1024 and always show two decimals: 500 gives "500.00B", 1536 gives
     * "1.50KB", 1073741824 gives "1.00GB". Zero is special-cased to "0B". The default locale's
     * decimal separator is used here.
     */
    public static String formatFileSize(long fileSize) {
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        if (fileSize == 0) {
            return "0B";
        }
        if (fileSize < 1024) {
            fileSizeString = df.format((double) fileSize) + "B";
        }
        else if (fileSize < 1048576) {
            fileSizeString = df.format((double) fileSize / 1024) + "KB";
        }
        else if (fileSize < 1073741824) {
            fileSizeString = df.format((double) fileSize / 1048576) + "MB";
        }
        else {
            fileSizeString = df.format((double) fileSize / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    /**
     * Divides by the unit's power of 1024, rounds to two decimals through a format string, and
     * parses that back to a double; US symbols keep the separator a dot so Double.valueOf can
     * parse it. Example: 1536 with UNIT_KB gives "1.50" and returns 1.5. An unknown sizeType
     * returns 0.0.
     */
    public static double convertSize(long blockSize, int sizeType) {
        double convertSize = 0.00;
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        switch (sizeType) {
            case UNIT_B:
                convertSize = Double.valueOf(df.format((double) blockSize)).doubleValue();
                break;
            case UNIT_KB:
                convertSize = Double.valueOf(df.format((double) blockSize / 1024)).doubleValue();
                break;
            case UNIT_MB:
                convertSize = Double.valueOf(df.format((double) blockSize / 1048576)).doubleValue();
                break;
            case UNIT_GB:
                convertSize = Double.valueOf(df.format((double) blockSize / 1073741824)).doubleValue();
                break;
            default:
                break;
        }
        return convertSize;
    }
}
