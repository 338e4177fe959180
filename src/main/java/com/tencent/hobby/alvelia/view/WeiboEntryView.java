/*
 * Empty class with no fields or methods.
 */
package com.tencent.hobby.alvelia.view;

public class WeiboEntryView {
}
