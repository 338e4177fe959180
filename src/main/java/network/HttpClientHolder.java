package network;

import httpclient.ClientHolder;

import okhttp3.OkHttpClient;

/**
 * The app's shared OkHttp client, the one NetSystem sets up in ClientHolder.
 */
public class HttpClientHolder {

    public static OkHttpClient getClient() {
        return ClientHolder.getClient();
    }
}
