/*
 * Integer status codes in three ranges, 513–529, 769–777 and 1025–1027, each named after its own
 * value. AppInstaller compares ApkFileUtils and DownloadManager results against 769–772 and passes
 * 517 as a task type.
 */
package app.download.install;

// 下载与安装流程中使用的状态码
public class DownloadCode {

    public static final int STATUS_513 = 513;

    public static final int STATUS_514 = 514;

    public static final int STATUS_515 = 515;

    public static final int STATUS_516 = 516;

    public static final int STATUS_517 = 517;
    
    public static final int STATUS_518 = 518;

    public static final int STATUS_519 = 519;

    public static final int STATUS_520 = 520;
    
    public static final int STATUS_521 = 521;
    
    public static final int STATUS_528 = 528;
    
    public static final int STATUS_529 = 529;

    /**
     * In startDownload, 769 and 770 lead to the mobile-network confirmation, 771 launches the
     * installed package and 772 triggers verifyTaskApk.
     */
    public static final int STATUS_769 = 769;

    public static final int STATUS_770 = 770;

    public static final int STATUS_771 = 771;

    public static final int STATUS_772 = 772;

    public static final int STATUS_773 = 773;

    public static final int STATUS_774 = 774;
    
    public static final int STATUS_775 = 775;
    
    public static final int STATUS_776 = 776;
    
    public static final int STATUS_777 = 777;

    public static final int STATUS_1025 = 1025;

    public static final int STATUS_1026 = 1026;

    public static final int STATUS_1027 = 1027;

}
