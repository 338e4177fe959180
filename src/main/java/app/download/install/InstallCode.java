/*
 * Install states idle, running, done and cancelled, text forms for three of them, an error text
 * and four numeric codes.
 */
package app.download.install;

public class InstallCode {
    
    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_DONE = 2;
    public static final int STATE_CANCELLED = 3;
    
    /**
     * Each text constant is the decimal string of the matching int state, and cancelled has no
     * text form.
     */
    public static final String STATE_IDLE_TEXT = "0";
    public static final String STATE_RUNNING_TEXT = "1";
    public static final String STATE_DONE_TEXT = "2";
    public static final String ERROR_TEXT = "999";
    
    public static final int CODE_101 = 101;
    public static final int CODE_102 = 102;
    public static final int CODE_103 = 103;
    public static final int CODE_104 = 104;
    
}
