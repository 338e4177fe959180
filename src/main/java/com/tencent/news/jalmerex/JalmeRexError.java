package com.tencent.news.jalmerex;

/**
 * A failure of the carrier card (JalmeRex) status query, reported to the crash reporter with the
 * cause.
 */
public class JalmeRexError extends Exception {

    private static final long serialVersionUID = 1L;

    public JalmeRexError(Throwable cause) {
        super(cause);
    }
}
