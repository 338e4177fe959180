/*
 * Shared HTTP constants for Runnable download tasks: timeouts in milliseconds, buffer sizes in
 * bytes, and a default text encoding.
 */
package com.tencent.hobby.publisher.http;

public abstract class HttpCommon
  implements Runnable
{
  /**
   * HttpFileUtil uses this as its read buffer size when copying a response to disk.
   */
  public static final int BUFFERED_READER_SIZE = 8192;
  public static final int SOCKET_BUFFER_SIZE = 2048;
  public static final int TIMEOUT = 30000;
  public static final int TIMEOUT_2G = 30000;
  public static final int TIMEOUT_3G = 10000;
  public static final int TIMEOUT_SHORT = 10000;
  public static final int TIMEOUT_WIFI_4G = 8000;
  public String mEncoding = "UTF-8";
  
}
