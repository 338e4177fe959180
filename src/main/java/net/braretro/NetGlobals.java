package net.braretro;

import androidx.annotation.NonNull;

public class NetGlobals {

    public static boolean initialized = false;

    /**
     * Read by the net log's starter.
     */
    public static boolean isInitialized = false;

    public static final String PUSH_PROCESS_NAME = "pushProcess";
    public static final String MAIN_PROCESS_NAME = "mainProcess";

    /**
     * Default upload key; used until a ClientConfig replaces it.
     */
    public static final String UPLOAD_KEY = "----xsampleappandroiduploadx------";
    public static final String HTTP_SCHEME = "http://";


    /**
     * Property naming the server every host of the app resolves to, e.g. "http://127.0.0.1:8765".
     */
    public static final String SERVER_PROPERTY = "news.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:8765";

    public interface HostProvider{
        String getApiHost();
        String getWlHost();
        String getRlHost();
        String getFlHost();
        String getRlHostFallback();

        default String getBaseUrl() {
            return getApiHost();
        }

        default String getHost() {
            return getApiHost();
        }

        default String getHostUrl() {
            return getApiHost();
        }

        default String getQqNewsBaseUrl() {
            return getRlHost();
        }

        default String getTafBaseUrl() {
            return getRlHost();
        }

        default String getLocUrl() {
            return getRlHost();
        }
    }

    public static String processName = MAIN_PROCESS_NAME;
    public static String pushProcessName = PUSH_PROCESS_NAME;

    public static String uploadKey = UPLOAD_KEY;
    public static String extraTag;
    public static HostProvider hostProvider;


    /**
     * Copies every field, nulls included. A null hostProvider makes getHostProvider fall back to
     * the built-in hosts on its next call. A null config throws NullPointerException.
     */
    public static void applyConfig(ClientConfig config){
        processName = ClientConfig.getProcessName(config);
        pushProcessName = ClientConfig.getPushProcessName(config);
        uploadKey = ClientConfig.getUploadKey(config);
        extraTag = ClientConfig.getExtraTag(config);
        hostProvider = ClientConfig.getHostProvider(config);

    }

    /**
     * The server all hosts point at: the system property news.server, else DEFAULT_SERVER, always
     * ending in "/".
     */
    public static String getServerUrl() {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.trim().length() == 0) {
            server = DEFAULT_SERVER;
        }
        server = server.trim();
        return server.endsWith("/") ? server : server + "/";
    }

    /**
     * Creates the default provider on first use if none was set. Every host is HTTP_SCHEME + name
     * + "/", and the fallback returns the same host as getRlHost. UrlRewriteInterceptor sends the
     * requests to the server setting whatever host they name.
     */
    @NonNull
    public static HostProvider getHostProvider(){
        if(hostProvider == null){
             hostProvider = new HostProvider() {
                @Override
                public String getApiHost() {
                    return HTTP_SCHEME + ( "api.sample.example" + "/");
                }

                @Override
                public String getWlHost() {
                    return HTTP_SCHEME + ( "wl.sample.example" + "/");
                }

                @Override
                public String getRlHost() {
                    return HTTP_SCHEME + ( "rl.sample.example" + "/");
                }

                @Override
                public String getFlHost() {
                    return HTTP_SCHEME + ( "fl.sample.example" + "/");
                }

                @Override
                public String getRlHostFallback() {
                    return HTTP_SCHEME + ( "rl.sample.example" + "/");
                }
            };
        }
        return hostProvider;
    }

    public final static class ClientConfig {

        public String processName = MAIN_PROCESS_NAME;
        public String pushProcessName = MAIN_PROCESS_NAME;
        public String uploadKey = UPLOAD_KEY;
        public String extraTag;
        public HostProvider hostProvider;

        public ClientConfig(String processName, String pushProcessName, String uploadKey, String extraTag, @NonNull HostProvider hostProvider){
            this.processName = processName;
            this.pushProcessName = pushProcessName;
            this.uploadKey = uploadKey;
            this.extraTag = extraTag;
            this.hostProvider = hostProvider;
        }

        public static String getProcessName(ClientConfig config){
            return config.processName;
        }


        public static String getPushProcessName(ClientConfig config){
            return config.pushProcessName;
        }

        public static String getUploadKey(ClientConfig config){
            return config.uploadKey;
        }

        public static String getExtraTag(ClientConfig config){
            return config.extraTag;
        }

        public static HostProvider getHostProvider(ClientConfig config){
            return config.hostProvider;
        }
    }

}
