package client;

import httpclient.ClientHolder;

import okhttp3.OkHttpClient;

/**
 * The client each request's own client is derived from: the shared one NetSystem sets up in
 * ClientHolder.
 */
public class HttpClients {

    public static OkHttpClient getDefaultClient() {
        return ClientHolder.getClient();
    }
}
