/*
 * Integer codes kept in IntentConfig.mIntentAction, which run reads to decide how to start the
 * Intent.
 */
package com.tencent.hobby.pubweibo.router;

public final class IntentAction {
    public static final int Activity = 0;
    public static final int ActivityForResult = 1;
    public static final int StartService = 2;
    public static final int StopService = 3;
}
