/*
 * Empty marker interface that IntentConfig implements; it declares no methods.
 */
package com.tencent.hobby.pubweibo.router;

public interface BaseIntentConfig {
}
