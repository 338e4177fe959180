/*
 * Connects a video player to a GPU processing engine. The constructor creates the engine, and
 * prepare builds a process model, a render model, an OES plugin and a SurfaceTexture over the
 * plugin's player texture; getRenderObject hands that SurfaceTexture to the player. On each
 * available frame, once the instance is inited and sized, the first frame binds the output surface
 * and allocates data textures from the net definition. renderFrame then copies the player texture
 * through the plugin into the input texture, runs the net and renders its output, or renders the
 * input directly. renderLock serializes rendering with protocol changes, definition switches and
 * stop. stop also discards the engine, so a later prepare returns the failure code.
 */
package com.tencent.monet;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;

import com.tencent.monet.core.TPMonetData;
import com.tencent.monet.core.TPMonetTexture;
import com.tencent.monet.protocol.TPMonetProtocol;

import app.monet.sdk.PlayerProcess;
import app.plugin.OES2CommonPlugin.Crop;
import app.monet.process.EventCallback;
import app.monet.process.MonetEngine;
import app.monet.process.MonetEngineFactory;
import app.monet.process.MonetPlugin;
import app.monet.process.MonetRuntime;
import app.monet.process.ProcessModel;
import app.monet.process.RenderModel;
import app.download.config.Logger2;
import app.monet.sdk.util.TexturePool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class TPMonetPlayerProcess implements PlayerProcess {
    public static final String TAG = "[Monet]TPMonetPlayerProcess";
    public Surface surface;
    public Context context = null;
    public MonetEngine engine = null;
    public RenderModel renderModel = null;
    public ProcessModel processModel = null;
    public TPMonetTexture inputTexture = null;
    public TPMonetTexture outputTexture = null;
    public TPMonetTexture playerTexture = null;
    public EventCallback eventCallback = null;
    /**
     * Maps each data name from the net definition to its engine data. The "_input" and "_output"
     * entries are read back into inputTexture and outputTexture.
     */
    public HashMap<String, TPMonetData> dataMap = new HashMap<>();
    public MonetPlugin oesPlugin = null;
    public SurfaceTexture surfaceTexture = null;
    /**
     * Set by prepare once createModels succeeds and cleared by stop. While it is false, frame
     * callbacks log an error and render nothing.
     */
    public boolean inited = false;
    public int width = 0;
    public int height = 0;
    public TPMonetProtocol.NetDef netDef = null;
    public HashMap<String, TPMonetProtocol.Argument> params = new HashMap<>();
    public Crop extraInfo = null;
    /**
     * Stays true until the first sized frame has run dealFirstFrame. Until then, setRenderSurface
     * and setProtocol only record their values and defer the work to that first frame.
     */
    public boolean firstFramePending = true;
    public Object renderLock = new Object();
    /**
     * Shared by every instance. renderFrame resets it to 0 whenever it is a multiple of 50 and
     * then increments it, so it cycles through 1 to 50. A timing log fires when it is 1, which is
     * once every 50 frames.
     */
    public static int frameCounter = 0;
    public static int frameReportInterval = 50;
    public PlayerState state = PlayerState.Ready;
    /**
     * Registered on the OES plugin. On each plugin event it latches the newest player image into
     * the player texture, and a RuntimeException from that is only logged.
     */
    public EventCallback frameListener = new EventCallback() {
        @Override
        public void onEvent(int type, long arg1, long arg2, Object obj) {
            try {
                if (TPMonetPlayerProcess.this.surfaceTexture != null) {
                    TPMonetPlayerProcess.this.surfaceTexture.updateTexImage();
                }
            } catch (RuntimeException e) {
                Logger2.error(TPMonetPlayerProcess.TAG, "Monet: on Event callback failed");
            }
        }
    };

    /**
     * In SwitchDefintion, renderFrame skips the net and dealFirstFrame skips data texture
     * creation.
     */
    public enum PlayerState {
        Ready,
        SwitchDefintion
    }

    /**
     * If engine init returns null, the engine is torn down and cleared, so createModels later
     * fails and prepare returns 12000002.
     */
    public TPMonetPlayerProcess(Context context) {
        this.context = context;
        this.engine = MonetEngineFactory.createEngine(this.context);
        if (this.engine.init(null) == null) {
            Logger2.error(TAG, "Process model init error!");
            this.engine.deinit();
            this.engine = null;
        }
    }

    // Returns 12000000 on success and 12000002 on failure
    @Override
    public synchronized int prepare() {
        // When MonetRuntime.init fails, prepare returns failure without building models. A null
        // engine is only logged here; the failure comes from createModels. A repeated prepare
        // after a success returns success without rebuilding anything.
        if (MonetRuntime.init((Context) null)) {
            if (this.engine == null) {
                Logger2.info(TAG, "Monet prepare failed");
            }
            if (this.inited) {
                Logger2.info(TAG, "Monet has already inited!");
                return 12000000;
            } else if (!createModels()) {
                Logger2.info(TAG, "Monet prepare core failed");
                return 12000002;
            } else {
                this.inited = true;
                Logger2.info(TAG, "init success!");
                return 12000000;
            }
        }
        return 12000002;
    }

    @Override
    public void release() {
        this.eventCallback = null;
        this.netDef = null;
        this.params.clear();
    }

    @Override
    public void setEventCallback(EventCallback callback) {
        // The callback is passed to an existing process model and also stored, so createModels can
        // attach it to a model built later.
        ProcessModel processModel = this.processModel;
        if (processModel != null) {
            processModel.setEventCallback(callback);
        }
        this.eventCallback = callback;
    }

    @Override
    public synchronized void stop() {
        synchronized (this.renderLock) {
            Logger2.info(TAG, "stop start");
            this.inited = false;
            if (this.surfaceTexture != null) {
                this.surfaceTexture.setOnFrameAvailableListener(null);
                this.surfaceTexture.release();
                this.surfaceTexture = null;
            }
            if (this.processModel != null) {
                this.processModel.release();
                this.processModel = null;
            }
            if (this.renderModel != null) {
                this.renderModel.release();
                this.renderModel = null;
            }
            if (this.oesPlugin != null) {
                this.oesPlugin.release();
                this.oesPlugin = null;
            }
            this.dataMap.clear();
            this.params.clear();
            if (this.engine != null) {
                this.engine.deinit();
                this.engine = null;
            }
            Logger2.info(TAG, "stop end");
        }
    }

    @Override
    public void onDefinitionSwitch(int status, int arg1, int arg2) {
        synchronized (this.renderLock) {
            if (status == 0) {
                Logger2.info(TAG, "Switching definition start");
                this.state = PlayerState.SwitchDefintion;
            }
            if (status == 1 || status == 2) {
                Logger2.info(TAG, "Switching definition end or need refresh player : eventID " + status);
                this.state = PlayerState.Ready;
                if (this.processModel != null && status == 1) {
                    createDataTextures();
                }
                if (this.oesPlugin != null) {
                    this.oesPlugin.setOutputTexture(this.inputTexture);
                }
            }
        }
    }

    @Override
    public synchronized Object getRenderObject() {
        Logger2.info(TAG, "getRenderObject " + this.surfaceTexture);
        return this.surfaceTexture;
    }

    @Override
    public void setRenderSurface(Surface surface) {
        Logger2.info(TAG, "setRenderSurface " + surface);
        // Before the first frame, the surface is only stored and dealFirstFrame applies it later.
        // A non-null surface that is not valid is stored but not passed on, while null is passed
        // on.
        if (!this.firstFramePending && this.renderModel != null && (surface == null || (surface != null && surface.isValid()))) {
            this.renderModel.setSurface(surface);
        }
        this.surface = surface;
    }

    @Override
    public void setFixSize(int w, int h) {
        Logger2.info(TAG, "setFixSize width=" + w + "height = " + h + " current width and height" + this.width + ", " + this.height);
        SurfaceTexture surfaceTexture = this.surfaceTexture;
        if (surfaceTexture != null) {
            surfaceTexture.setDefaultBufferSize(w, h);
        }
        this.width = w;
        this.height = h;
    }

    @Override
    public void setExtraInfo(int texWidth, int texHeight, int left, int right, int top, int bottom, Object tag) {
        Logger2.info(TAG, "setExtraInfo width=" + texWidth + "height=" + texHeight + "cropLeft=" + left + "cropRight=" + right + "cropTop=" + top + "cropBottom=" + bottom);
        // A tag that names a pool texture makes the crop ignored. Without an OES plugin the crop
        // values are not kept either. The same Crop object is reused and refilled on each call.
        if (tag != null && (tag instanceof String) && TexturePool.isTextureName((String) tag)) {
            return;
        }
        if (this.oesPlugin != null) {
            if (this.extraInfo == null) {
                this.extraInfo = new Crop();
            }
            Crop crop = this.extraInfo;
            crop.width = texWidth;
            crop.height = texHeight;
            crop.left = left;
            crop.right = right;
            crop.bottom = bottom;
            crop.top = top;
            this.oesPlugin.setInput(crop);
        }
    }

    @Override
    public void setProtocol(TPMonetProtocol.NetDef def) {
        synchronized (this.renderLock) {
            Logger2.info(TAG, "setProtocol");
            this.netDef = def;
            if (this.netDef == null) {
                return;
            }
            if (this.processModel != null) {
                this.processModel.addNet(def.getName(), def);
            }
            if (this.width > 0 && this.height > 0 && !this.firstFramePending) {
                if (this.processModel != null) {
                    createDataTextures();
                }
                if (this.oesPlugin != null) {
                    this.oesPlugin.setOutputTexture(this.inputTexture);
                }
            }
        }
    }

    @Override
    public void setParams(Map<String, TPMonetProtocol.Argument> params) {
        this.params.putAll(params);
        if (this.processModel != null) {
            for (Map.Entry<String, TPMonetProtocol.Argument> entry : params.entrySet()) {
                this.processModel.setParams(entry.getKey(), entry.getValue());
            }
        }
    }

    private synchronized boolean checkInited() {
        return this.inited;
    }

    /**
     * Builds the process model, the render model, the OES plugin and then the player texture, in
     * that order. The first failure returns false, and any objects already built stay assigned. An
     * event callback and a valid surface supplied earlier are applied here.
     */
    private synchronized boolean createModels() {
        if (this.engine == null) {
            return false;
        }
        this.processModel = this.engine.createProcessModel();
        if (this.processModel == null) {
            Logger2.error(TAG, "Monet: MonetProcessModel init failed");
            return false;
        }
        if (this.eventCallback != null) {
            this.processModel.setEventCallback(this.eventCallback);
        }
        this.renderModel = this.engine.createRenderModel();
        if (this.renderModel == null) {
            Logger2.error(TAG, "Monet: MonetRenderModel init failed");
            return false;
        }
        Surface surface = this.surface;
        if (surface != null && surface.isValid()) {
            this.renderModel.setSurface(this.surface);
        }
        this.oesPlugin = this.engine.createMonetPlugin(10201);
        if (this.oesPlugin == null) {
            Logger2.error(TAG, "Monet: MonetOESPlugin init failed");
            return false;
        }
        this.oesPlugin.setEventCallback(this.frameListener);
        return prepareOesTexture();
    }

    /**
     * Goes through each op's inputs and then its outputs, creating one data entry for each
     * distinct name. The list arr makes a name shared by several ops take the first definition
     * met. Sizes default to the frame size but are doubled for the "yassemble" input and for
     * outputs of Assemble and YUV2RGB ops; a 640x360 frame, for example, gives 1280x720. Entries
     * from earlier calls are replaced by name and never removed.
     */
    private void createDataTextures() {
        if (this.netDef != null) {
            ArrayList<String> arr = new ArrayList<>();
            for (int i = 0; i < this.netDef.getOpCount(); i++) {
                for (int j = 0; j < this.netDef.getOp(i).getInputCount(); j++) {
                    int tmpWidth = this.width;
                    int tmpHeight = this.height;
                    TPMonetProtocol.DataDef def = this.netDef.getOp(i).getInputDatas(j);
                    String name = def.getName();
                    // The assembled Y plane is twice the frame size
                    if ("yassemble".equals(name)) {
                        tmpWidth = this.width * 2;
                        tmpHeight = this.height * 2;
                    }
                    if (!arr.contains(name)) {
                        TPMonetData data = this.processModel.createMonetData(name, def, tmpWidth, tmpHeight, 0);
                        arr.add(name);
                        this.dataMap.put(name, data);
                    }
                }
                for (int k = 0; k < this.netDef.getOp(i).getOutputCount(); k++) {
                    int outputWidth = this.width;
                    int outputHeight = this.height;
                    TPMonetProtocol.DataDef outputDef = this.netDef.getOp(i).getOutputDatas(k);
                    String outputName = outputDef.getName();
                    String opName = this.netDef.getOp(i).getName();
                    if ("Assemble".equals(opName) || "YUV2RGB".equals(opName)) {
                        outputWidth = this.width * 2;
                        outputHeight = this.height * 2;
                    }
                    if (!arr.contains(outputName)) {
                        TPMonetData outputData = this.processModel.createMonetData(outputName, outputDef, outputWidth, outputHeight, 0);
                        arr.add(outputName);
                        this.dataMap.put(outputName, outputData);
                    }
                }
            }
        } else {
            // With no net, a single RGBA8888 "_input" entry at frame size is created, so
            // renderFrame has a texture to render.
            TPMonetProtocol.DataDef.Builder defBuilder = TPMonetProtocol.DataDef.newBuilder();
            defBuilder.setFormat(TPMonetProtocol.DataDef.DataFormat.RGBA8888);
            defBuilder.setIndex(0L);
            defBuilder.setName("_input");
            TPMonetProtocol.DataDef inputDef = defBuilder.build();
            TPMonetData inputData = this.processModel.createMonetData("_input", inputDef, this.width, this.height, 0);
            this.dataMap.put("_input", inputData);
        }
        // If the net defines no "_input", inputTexture keeps its earlier value, such as the one
        // from createInputTexture.
        if (this.dataMap.containsKey("_input")) {
            this.inputTexture = this.dataMap.get("_input").mTexture;
        }
        if (this.dataMap.containsKey("_output")) {
            this.outputTexture = this.dataMap.get("_output").mTexture;
        }
    }

    /**
     * Creates the texture only when none exists yet, so its size comes from the first call.
     */
    private void createInputTexture() {
        if (this.inputTexture == null && this.processModel != null) {
            this.inputTexture = this.processModel.createTexture("_input", 0, 3, this.width, this.height);
            TPMonetData data = new TPMonetData();
            data.mTexture = this.inputTexture;
            this.dataMap.put("_input", data);
        }
    }

    private boolean prepareOesTexture() {
        // The SurfaceTexture wraps this texture's id, so the frames the player produces land in
        // playerTexture. An id of 0 or less means creation failed, and prepare then fails.
        this.playerTexture = this.oesPlugin.createTexture("player", 10101, 0, 0);
        int texid = this.playerTexture.mTextureId;
        if (texid > 0) {
            this.surfaceTexture = new SurfaceTexture(texid);
            this.surfaceTexture.setOnFrameAvailableListener(new SurfaceTexture.OnFrameAvailableListener() {
                @Override
                public void onFrameAvailable(SurfaceTexture surfaceTexture) {
                    try {
                        if (!TPMonetPlayerProcess.this.isInited()) {
                            Logger2.error(TPMonetPlayerProcess.TAG, "Monet: no inited!");
                        } else if (TPMonetPlayerProcess.this.getHeight() <= 0 || TPMonetPlayerProcess.this.getWidth() <= 0) {
                            // Size not known yet: consume the frame on the EGL thread without rendering
                            TPMonetPlayerProcess.this.getEngine().runOnEglContext(new Runnable() {
                                @Override
                                public void run() {
                                    TPMonetPlayerProcess.this.surfaceTexture.updateTexImage();
                                }
                            }, true);
                        } else {
                            // First-frame setup runs under renderLock so protocol and switch calls
                            // cannot interleave with it. The flag is cleared afterwards so the
                            // setup runs once.
                            synchronized (TPMonetPlayerProcess.this.renderLock) {
                                if (TPMonetPlayerProcess.this.isFirstFramePending()) {
                                    TPMonetPlayerProcess.this.dealFirstFrame();
                                    TPMonetPlayerProcess.this.setFirstFramePending(false);
                                }
                            }
                            TPMonetPlayerProcess.this.renderFrame();
                        }
                    } catch (Throwable e) {
                        Logger2.error(TPMonetPlayerProcess.TAG, "Monet: on new frame available failed");
                    }
                }
            });
            return true;
        }
        Logger2.info(TAG, "prepareOesTexture surfaceTexture create Failed!");
        return false;
    }

    boolean isInited() {
        return this.inited;
    }

    boolean isFirstFramePending() {
        return this.firstFramePending;
    }

    /**
     * Returns the value it was given.
     */
    boolean setFirstFramePending(boolean pending) {
        this.firstFramePending = pending;
        return pending;
    }

    /**
     * The input texture is created before the data textures, which may replace it if the net
     * defines "_input". The plugin output is set last, so it points at whichever input texture
     * remains.
     */
    private void dealFirstFrame() {
        Surface surface;
        RenderModel renderModel = this.renderModel;
        if (renderModel != null && ((surface = this.surface) == null || (surface != null && surface.isValid()))) {
            this.renderModel.setSurface(this.surface);
        }
        this.surfaceTexture.setDefaultBufferSize(this.width, this.height);
        Logger2.error("Monet", "Dealfirstframe: w" + this.width + "h:" + this.height);
        createInputTexture();
        if (this.width > 0 && this.height > 0 && this.state == PlayerState.Ready) {
            createDataTextures();
        }
        if (this.dataMap.containsKey("_output")) {
            this.outputTexture = this.dataMap.get("_output").mTexture;
        }
        MonetPlugin monetPlugin = this.oesPlugin;
        if (monetPlugin != null) {
            monetPlugin.setOutputTexture(this.inputTexture);
        }
    }

    /**
     * The plugin reads the player texture and writes into inputTexture, which was set as its
     * output. The net runs only when a net and an "_output" texture both exist and no definition
     * switch is underway; otherwise inputTexture is rendered as is.
     */
    private void renderFrame() {
        synchronized (this.renderLock) {
            if (frameCounter % frameReportInterval == 0) {
                frameCounter = 0;
            }
            frameCounter++;
            if (this.oesPlugin == null) {
                Logger2.error(TAG, "mMonetOESPlugin is null, early return");
                return;
            }
            this.oesPlugin.setInputTexture(this.playerTexture);
            // During a switch the data textures can still have the old size, so the net is
            // skipped.
            if (this.state == PlayerState.SwitchDefintion) {
                this.renderModel.render(this.inputTexture);
            } else if (this.netDef == null || this.outputTexture == null) {
                this.renderModel.render(this.inputTexture);
            } else {
                this.processModel.run(this.netDef.getName());
                this.renderModel.render(this.outputTexture);
                // frameCounter is 1 only once every 50 frames, so this timing line is logged at
                // that rate.
                if (frameCounter % 100 == 1) {
                    Logger2.info(TAG, " PlayerPostProcess time(frame) = " + (this.renderModel.getRenderTime() + this.processModel.getRunTime()) + "ms");
                }
            }
        }
    }

    /**
     * These package-level accessors give the frame-available listener its reads of the size and
     * the engine.
     */
    int getWidth() {
        return this.width;
    }

    int getHeight() {
        return this.height;
    }

    MonetEngine getEngine() {
        return this.engine;
    }
}
