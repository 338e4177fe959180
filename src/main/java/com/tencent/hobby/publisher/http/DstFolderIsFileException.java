/*
 * Checked exception for a destination folder path that names an existing file.
 */
package com.tencent.hobby.publisher.http;

public class DstFolderIsFileException extends Exception {
    public DstFolderIsFileException(String message) {
        super(message);
    }
    
}
