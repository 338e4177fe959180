/*
 * Turns a count given as a digit string into a short label. Under five characters the string comes
 * back unchanged. Five characters become tens of thousands with one decimal, six are rounded to
 * tens of thousands, and longer strings or values above 990000 get a fixed capped label.
 */
package app.media.util;

import app.netutil.StringUtils;
import app.log.upload.UploadLog;

public class CountFormatter {

    /** 格式化数量：>9999 按万显示 **/
    public static String formatCount(String num) {
        if (num == null) {
            return "0";
        }
        int numSize = num.length();
        if (numSize < 5) { // < 10000
            return num;
        } else {
            boolean isTenTh = numSize >= 5;
            boolean is2wan = numSize >= 6;
            boolean isMoreThan1Y = numSize >= 7;
            if (isMoreThan1Y) { // >= 100万
                return "99万+";
            } else if (numSize == 6 && "99".equals(num.substring(0, 2))) {
                try {
                    if (Integer.valueOf(num) > 990000) {
                        return "99万+";
                    }
                } catch (Exception e) {
                    UploadLog.logWarning("StringUtil", "tenTh2wanRoseGift num:" + num, e);
                }
            }
            int sizeOf0 = 3;
            if (is2wan) { // [10万-100万) 显示 "xx万"
                sizeOf0 = 4;
                try {
                    // 加5000后截掉后四位，即四舍五入到万
                    num = String.valueOf(Integer.valueOf(num) + 5000);
                } catch (Exception e) {
                    UploadLog.logWarning("StringUtil", "tenTh2wanRoseGift num:" + num, e);
                }
            }

            // For "123456", rounding gives 128456 and dropping four digits leaves "12". For
            // "12345", dropping three digits leaves "12", shown below as "1.2" without rounding.
            // For "10345" the result is "10", and the trailing zero is removed to give "1".
            StringBuilder sbd = new StringBuilder(num.substring(0, num.length() - sizeOf0));
            if (isTenTh && !is2wan) { // [1万-10万) 显示 "x.y万"
                if (sbd.charAt(sbd.length() - 1) != '0') {
                    sbd.insert(sbd.length() - 1, ".");
                } else {
                    sbd.deleteCharAt(sbd.length() - 1);
                }
            }
            // unitIndex is always 1 here, because every path that reaches this line has at least
            // five characters.
            int unitIndex = 0;
            if (isTenTh) {
                unitIndex = 1;
            }
            sbd.append(StringUtils.UNITS[unitIndex]);
            return sbd.toString();
        }
    }
}
