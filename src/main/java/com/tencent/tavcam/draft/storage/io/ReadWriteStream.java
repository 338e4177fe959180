/*
 * Byte-level storage contract; FileStream implements it over a single file and wraps I/O failures
 * in these read and write exceptions.
 */
package com.tencent.tavcam.draft.storage.io;

import com.tencent.tavcam.draft.exception.ReadDataException;
import com.tencent.tavcam.draft.exception.WriteDataException;

/**
 * 读写的统一接口
 */
public interface ReadWriteStream {
    byte[] readData() throws ReadDataException;

    int writeData(byte[] bytes) throws WriteDataException;
}
