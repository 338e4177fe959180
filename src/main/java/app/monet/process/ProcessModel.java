package app.monet.process;

import com.tencent.monet.core.TPMonetData;
import com.tencent.monet.core.TPMonetTexture;
import com.tencent.monet.protocol.TPMonetProtocol;

/**
 * Net pipeline. Nets are addressed by name, so addNet must come before createMonetData, setData,
 * setParams or run for that name. The caller must call release().
 */
public interface ProcessModel {
    /**
     * Release resources, etc. Must be called if TPMonetModelManager.create()
     * .
     */
    void release();

    /**
     * Set net info from key value information.
     *        NetDef info:
     *                type:    net type, please get this from TPMonetAI
     *                name:    net name, please get this from TPMonetAI
     *                 data:     NetDataInfo array, for dynamic data resolution and the key multiplexing scenario.
     *                           For input data ONLY.
     *        Data info in NetDef:
     *                key:                the key name for the net, please find this param in TPMonetAI.
     *                    data:               data object, for get data.
     *        Data info:
     *                data:
     *                    blob:               byte Blob, usually this is the tensor data saved from input data.
     *                    mem:                ExternalMem，interface for caller allocates the buffer,
     *                                        ONLY for texture.
     *                    image:              byte Image, original data before convert to Blob.
     *                    key:                data key name, for output data ONLY.
     *                shape:                data shape array,
     *                                      for static Net, is the definition of input data.
     *                                      for dynamic Net, take as input, will ignore if this is input data.
     *                locate:               data locate type, TPMonetAI deside to do memory reuse according to this param.
     *                                      DO NOT use this member if you REALLY know what you are doing.
     *                blobType:
     *                dataFormat:
     *
     * @param netName   net name.
     * @param netDef    net def.
     */
    void addNet(String netName, TPMonetProtocol.NetDef netDef);

    /**
     * Create MonetData.
     *
     * @param netName   net name, please get this from TPMonetAI.
     * @param dataDef   data protocol buffer defined. for find the correct data.
     * @param outw      blob data width.
     * @param outh      blob data height.
     * @param outc      blob data channel.
     */
    TPMonetData createMonetData(String netName, TPMonetProtocol.DataDef dataDef, int outw, int outh, int outc);

    /**
     * Trigger run ai pipeline sync.
     * Throw run error through this function result.
     */
    boolean run(String netName);

    /**
     * Create MonetTexture. don't use this, for cleanup.
     * Please set texture with key value.
     *
     * @param netName   net name, please get this from TPMonetAI.
     * @param dataDef   data protocol buffer defined. for find the correct data.
     * @param outw      blob data width.
     * @param outh      blob data height.
     * @param outc      blob data channel.
     */
    @Deprecated
    TPMonetTexture createTexture(String netName, TPMonetProtocol.DataDef dataDef, int outh, int outw, int outc);

    /**
     * Create MonetTexture. don't use this, for cleanup.
     * Please set texture with key value.
     *
     * @param netName   net name, please get this from TPMonetAI.
     * @param outw      blob data width.
     * @param outh      blob data height.
     * @param outc      blob data channel.
     * @param channel
     */
    @Deprecated
    TPMonetTexture createTexture(String netName, int outh, int outw, int outc, int channel);

    /**
     * Set net params from key value information.
     *
     * @param netName           net name.
     * @param argument          argument data.
     */
    void setParams(String netName, TPMonetProtocol.Argument argument);

    /**
     * get run time from start net -> run -> get net info.
     * Only return last run time, make sure you will not call it in loop.
     */
    long getRunTime();

    /**
     * Set data for the net.
     *
     * @param netName   net name.
     * @param data      data to set.
     */
    void setData(String netName, TPMonetData data);

    /**
     * Set the event callback object of modelManager.
     *
     *        0:EVENT_PROCESS_START.     Trigger when ai start run, not implement yet.
     *        1:EVENT_PROCESS_END.       Trigger when ai run normally end.
     *        2:EVENT_PROCESS_ERR.       Trigger when ai process err, pipeline exit.
     *        3:EVENT_RENDER_START.      Trigger when render ai result start, not implement yet.
     *        4:EVENT_RENDER_END.        Trigger when render ai result end, not implement yet.
     * @param callback    EventCallback.
     */
    void setEventCallback(EventCallback callback);
}
