/*
 * Maps a failed route of a request to a string code used in network reports. Only route errors of
 * type 1 are told apart by exception class; anything else gives GENERIC_ERROR.
 */
package app.dalmedex;

import net.obmebex.RequestRecord;

import java.security.cert.CertificateException;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLProtocolException;

import okhttp3.internal.tls.HostMissmatchException;

public class NetErrorCode {

    /**
     * classify does not produce RESPONSE_ERROR; RssReportManager uses it for the final,
     * response-level report.
     */
    public static final String RESPONSE_ERROR = "1000";
    public static final String GENERIC_ERROR = "1001";
    public static final String SSL_HANDSHAKE_ERROR = "1002";
    public static final String RESERVED_ERROR = "1003";
    public static final String SSL_PROTOCOL_ERROR = "1004";
    public static final String CERTIFICATE_ERROR = "1005";
    public static final String HOST_MISMATCH_ERROR = "1006";
    public static final String SSL_ERROR = "1007";

    public static String classify(RequestRecord.RouteError routeError) {
        if (routeError.errorType == 1) {
            if (routeError.error instanceof HostMissmatchException) {
                return HOST_MISMATCH_ERROR;
            }
            // SSLHandshakeException and SSLProtocolException both extend SSLException, so they are
            // tested before the SSLException check, which would otherwise report them as
            // SSL_ERROR.
            if (routeError.error instanceof SSLHandshakeException) {
                return SSL_HANDSHAKE_ERROR;
            }
            if (routeError.error instanceof SSLProtocolException) {
                return SSL_PROTOCOL_ERROR;
            }

            if (routeError.error instanceof CertificateException) {
                return CERTIFICATE_ERROR;
            }

            if (routeError.error instanceof SSLException) {
                return SSL_ERROR;
            }
        }

        return GENERIC_ERROR;
    }
}
