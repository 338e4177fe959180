/*
 * Download callbacks for a saved file, a failed save and percent progress, added on top of the
 * base failures.
 */
package com.tencent.hobby.publisher.http;

import java.io.File;

public abstract interface HttpFileListener extends HttpBaseListener
{
    public abstract void onSaveSuccess(File paramFile);
    
    public abstract void onSaveFailed(File paramFile, Exception paramException);
    
    public abstract void onProgressUpdate(int percent);
}
