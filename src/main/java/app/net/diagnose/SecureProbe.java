/*
 * Same GET as HttpProbe, but SSLException maps to CODE_SSL_ERROR, and interpret reads the
 * handshake before the usual status checks.
 */
package app.net.diagnose;

import java.io.IOException;

import javax.net.ssl.SSLException;

import okhttp3.Response;

public class SecureProbe extends HttpProbe {
    @Override
    public int classifyException(IOException e) {
        return e instanceof SSLException ? NetDiagnoser.CODE_SSL_ERROR : super.classifyException(e);
    }

    @Override
    public int interpret(Response response) {
        response.handshake();
        return super.interpret(response);
    }
}
