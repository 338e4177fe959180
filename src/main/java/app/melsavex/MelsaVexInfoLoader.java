/*
 * Fetches a logo configuration from a fixed URL asynchronously and hands either the parsed group
 * array or the error to a callback supplied by the caller. The URL is set once at construction.
 * Each load call issues a new request through the shared HttpHelper instance.
 */
package app.melsavex;

import android.text.TextUtils;

import com.tencent.qqlive.tvkplayer.bridge.ITVKHttpProcessor;

import app.logo.model.LogoData;
import app.logo.plugin.loader.LogoInfoParser;
import app.utils.HttpHelper;
import app.download.config.Logger2;

import java.io.IOException;

public class MelsaVexInfoLoader {
    public final String tag = "[DynamicsLogoMgr]TVKMelsaVexInfoDownload";
    public final String url;
    public interface LoadCallback{
        void onSuccess(LogoData.LogoGroupArray logoArray);
        void onFailure(Exception e);
    }

    public MelsaVexInfoLoader(String url){
        this.url = url;
    }


    /**
     * Rejects a null callback or an empty URL before any request is made, so misuse surfaces
     * synchronously rather than through onFailure. The request passes 15000 as its timeout
     * argument.
     */
    public void load(LoadCallback callback) throws IllegalArgumentException{
        if(callback == null || TextUtils.isEmpty(url)) {
            throw new IllegalArgumentException();
        }

        HttpHelper.getInstance().getAsyncFallback(url, null, 15000,
                new ITVKHttpProcessor.b() {
                    @Override
                    public void ʻ(ITVKHttpProcessor.a response) {
                        LogoData.LogoGroupArray groupArray;
                        try {
                            // Any exception from building the string or from parsing is logged and
                            // reported through onFailure. Only a non-null parse result reaches
                            // onSuccess.
                            groupArray = LogoInfoParser.parse(new String(response.ʼ));
                        } catch (Exception e) {
                            Logger2.e(tag, e);
                            callback.onFailure(e);
                            return ;
                        }
                        if (groupArray != null) {
                            callback.onSuccess(groupArray);
                        }


                    }
                    @Override
                    public void ʻ(IOException error) {
                        callback.onFailure(error);
                    }
                });
    }
}
