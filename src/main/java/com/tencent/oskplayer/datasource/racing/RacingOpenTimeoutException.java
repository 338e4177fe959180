/*
 * Exception type for a raced HTTP open that times out, carrying the message and the DataSpec being
 * opened.
 */
package com.tencent.oskplayer.datasource.racing;

import com.tencent.oskplayer.datasource.HttpDataSource;

import app.player.core.datasource.DataSpec;

public class RacingOpenTimeoutException extends HttpDataSource.HttpDataSourceException {

    public RacingOpenTimeoutException(String message, DataSpec dataSpec) {
        super(message, dataSpec);
    }
}
