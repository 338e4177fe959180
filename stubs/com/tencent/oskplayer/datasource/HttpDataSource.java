/* Stand-in for the oskplayer video SDK (not served by any registry): the HTTP data source's errors. */
package com.tencent.oskplayer.datasource;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public interface HttpDataSource {

    /** An error while opening or reading; dataSpec is the request that failed. */
    class HttpDataSourceException extends IOException {
        public final Object dataSpec;

        public HttpDataSourceException(String message, Object dataSpec) {
            super(message);
            this.dataSpec = dataSpec;
        }
    }

    /** The server answered with a response code that is not a success. */
    class InvalidResponseCodeException extends HttpDataSourceException {
        public final int responseCode;
        public final Map<String, List<String>> headerFields;

        public InvalidResponseCodeException(int responseCode, Map<String, List<String>> headerFields, Object dataSpec) {
            super("Response code: " + responseCode, dataSpec);
            this.responseCode = responseCode;
            this.headerFields = headerFields;
        }
    }
}
