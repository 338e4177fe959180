/*
 * Collects the integer action codes and identifiers used by the Weixin flow. ONLY_GET_OAUTH is 32,
 * the value WXEntryActivity compares against to start an OAuth-only login. The LOG_COMPRESS values
 * give three distinct statuses: 0, 1 and 2.
 */
package com.tencent.hobby.wxapi;

public class WXOauthConstants {
   public static final String MINI_PROGRAM_ID = "MINI_PROGRAM_ID_PLACEHOLDER";
   public static final int ONLY_GET_OAUTH = 32;
   public static final int OPEN_MINI_PROGRAM = '\u2711';
   public static final int WEIXIN = 4;
   public static final int FRIENDS_ZONE = 8;
   public static final int RESEND_MSG = 9;
   public static final int NOTHING = 0;
   public static final int GO_CLIENT_SHARE_DOODLE_TO_FIREND = 2048;
   public static final int GO_CLIENT_SHARE_DOODLE_TO_CIRCILE = 1024;
   public static final int GO_CLIENT_SHARE_LOG_TO_FRIEND = 4096;
   public static final int LOG_COMPRESS_SUCCESS = 1;
   public static final int LOG_COMPRESS_FAILURE = 0;
   public static final int LOG_COMPRESS_EMPTY = 2;
}
