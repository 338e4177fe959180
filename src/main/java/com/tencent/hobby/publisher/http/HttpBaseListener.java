/*
 * Callbacks a download reports when it cannot get a response or cannot close its reader.
 */
package com.tencent.hobby.publisher.http;

import java.io.File;

public interface HttpBaseListener
{
  /**
   * HttpFileUtil passes a null file here, with code -1 after failed attempts and 0 when the
   * preconditions fail.
   */
  public void onGetResponseFailed(File paramFile, Exception paramException, int retCode);
  
  public void onCloseReaderFailed(File paramFile, Exception paramException);
}
