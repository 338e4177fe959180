/*
 * Exception that carries either a File or a path string, each constructor setting exactly one of
 * them, and writes that absolute path or path string ahead of the stack trace printed to a
 * PrintWriter, logging any error from the writing through AppLog instead of throwing it.
 */
package com.tencent.news.utils;

import app.util.AppLog;

import java.io.File;
import java.io.PrintWriter;

/**
 * 文件抛出的异常
 */
public class FileMd5Exception extends Exception
{
    public static final long serialVersionUID = -8121279705145483594L;
    public final File file;
    public final String fileName;
    
    public FileMd5Exception(File file)
    {
        this.file= file;
        this.fileName =null;
    }
    
    public FileMd5Exception(String filePath)
    {
        this.fileName = filePath;
        this.file = null;
    }
    
    @Override
    public void printStackTrace(PrintWriter wrt)
    {
        try
        {
            if(file != null)
            {
                wrt.write(file.getAbsolutePath());
            }
            
            if(fileName != null)
            {
                wrt.write(fileName);
            }
            
            // The path is written with no separator or newline, so it runs straight into the first
            // line of the trace.
            super.printStackTrace(wrt);
        }catch(Exception e)
        {
            
            AppLog.error("FileMd5Exception" 
                    , "printStackTrace"
                    , e);
        }
    }
}
