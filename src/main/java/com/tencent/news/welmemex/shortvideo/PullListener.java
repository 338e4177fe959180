package com.tencent.news.welmemex.shortvideo;

import app.shortvideo.vertical.VerticalTouchTracker;

/**
 * The vertical pager's pull listener that follows the drag (deltaY) and lets nothing pull by
 * default; pages override what they allow.
 */
public class PullListener extends VerticalTouchTracker {
}
