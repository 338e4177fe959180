package net.braretro;

import androidx.annotation.NonNull;

public class TaskRunner {

    public static boolean initialized = false;

    public static final String PUSH_PROCESS_NAME = "pushProcess";
    public static final String MAIN_PROCESS_NAME = "mainProcess";

    /**
     * Default upload key; used until a NetConfig replaces it.
     */
    public static final String UPLOAD_KEY = "----xsampleappandroiduploadx------";
    public static final String HTTP_SCHEME = "http://";


    public interface HostProvider{
        String getApiHost();
        String getWlHost();
        String getRlHost();
        String getFlHost();
        String getRlHostFallback();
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
    public static void applyConfig(NetConfig config){
        processName = NetConfig.getProcessName(config);
        pushProcessName = NetConfig.getPushProcessName(config);
        uploadKey = NetConfig.getUploadKey(config);
        extraTag = NetConfig.getExtraTag(config);
        hostProvider = NetConfig.getHostProvider(config);

    }

    /**
     * Creates the default provider on first use if none was set. Every host is HTTP_SCHEME + name
     * + "/", and the fallback returns the same host as getRlHost.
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

    public final static class NetConfig {

        public String processName = MAIN_PROCESS_NAME;
        public String pushProcessName = MAIN_PROCESS_NAME;
        public String uploadKey = UPLOAD_KEY;
        public String extraTag;
        public HostProvider hostProvider;

        public NetConfig(String processName, String pushProcessName, String uploadKey, String extraTag, @NonNull HostProvider hostProvider){
            this.processName = processName;
            this.pushProcessName = pushProcessName;
            this.uploadKey = uploadKey;
            this.extraTag = extraTag;
            this.hostProvider = hostProvider;
        }

        public static String getProcessName(NetConfig config){
            return config.processName;
        }


        public static String getPushProcessName(NetConfig config){
            return config.pushProcessName;
        }

        public static String getUploadKey(NetConfig config){
            return config.uploadKey;
        }

        public static String getExtraTag(NetConfig config){
            return config.extraTag;
        }

        public static HostProvider getHostProvider(NetConfig config){
            return config.hostProvider;
        }
    }

}
