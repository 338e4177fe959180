/*
 * Mutable holder pairing a target class with the time of its last launch attempt.
 */
package com.tencent.hobby.pubweibo.router;

public class ClazzPacket {
    public Class<?> clazz;
    public long timer;
}
