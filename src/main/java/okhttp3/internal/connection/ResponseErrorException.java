/*
 * Exception carrying a return code and the route it concerns, both readable through public fields
 * or getters.
 */
package okhttp3.internal.connection;

import okhttp3.Route;

public class ResponseErrorException extends KeepConnectionException {
    public int retCode;
    public Route errRoute;

    public ResponseErrorException(String message, int retCode, Route route) {
        super(message);
        this.retCode = retCode;
        this.errRoute = route;
    }

    public Route getErrRoute() {
        return errRoute;
    }

    public int getRetCode() {
        return retCode;
    }
}
