package app.alverex.report;

/**
 * Timings start at -1 and codes at 0 until a step sets them.
 */
public class AlverexDetail {
    public long randTime = -1;
    public long verifyTime = -1;
    public long alverexTime = -1;
    public long totalTime = -1;

    public int result = 0;
    public int errorCode = 0;
    public String errorMsg = "";
    public int errorStep = 0;
}
