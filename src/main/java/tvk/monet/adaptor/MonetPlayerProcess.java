/*
 * Adapts the player's effect calls to a MonetEngine: effects are kept by type, and each add or
 * remove that changes the set rebuilds an ordered chain of EffectConfig entries for the engine.
 * The engine is set later and may be null, in which case effects are still recorded but nothing
 * reaches it. The chain is wired by name: the first entry reads "_input", the last writes
 * "_output", and neighbours share an adaptor_data name.
 */
package tvk.monet.adaptor;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ConfigurationInfo;
import android.os.Build;

import com.tencent.monet.protocol.TPMonetProtocol;
import com.tencent.qqlive.tvkplayer.api.ITVKPlayerProcess;
import com.tencent.qqlive.tvkplayer.api.TVKPlayerEffect;

import vendor.video.engine.EffectConfigs;
import vendor.video.engine.EffectConfigs.EffectConfig;
import app.monet.MonetEngine;
import app.log2.LogListener;
import app.monet.process.MonetRuntime;
import media.player.config.SdkConfigHelper;
import app.download.config.Logger2;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class MonetPlayerProcess implements ITVKPlayerProcess {

    public static String TAG = "TVKMonetAdaptor";
    /**
     * Intermediate buffer names for the chain; their count caps how many effects updateEffects
     * will wire, four here.
     */
    public static String[] adaptorDataNames = new String[]{"adaptor_data_1", "adaptor_data_2",
            "adaptor_data_3", "adaptor_data_4"};
    public MonetEngine monetEngine = null;
    /**
     * One effect per type; HashMap iteration order, not insertion order, sets chain order except
     * for super resolution.
     */
    public HashMap<Integer, TVKPlayerEffect> effects = new HashMap<>();

    public MonetPlayerProcess() {
        MonetRuntime.setLogger(new LogListener() {
            @Override
            public int d(String s, String s1) {
                Logger2.debug(s, s1);
                return 0;
            }

            @Override
            public int e(String s, String s1) {
                Logger2.error(s, s1);
                return 0;
            }

            @Override
            public int i(String s, String s1) {
                Logger2.info(s, s1);
                return 0;
            }

            @Override
            public int v(String s, String s1) {
                Logger2.verbose(s, s1);
                return 0;
            }

            @Override
            public int w(String s, String s1) {
                Logger2.warn(s, s1);
                return 0;
            }
        });
    }

    /**
     * 获取GLES版本
     */
    public static int getGlEsVersion() {
        Logger2.info(TAG, "[Aphone Information]:安卓版本: " + Build.VERSION.RELEASE);
        Logger2.info(TAG, "[Aphone Information]:手机型号: " + Build.MODEL);
        // Reads from the app context held by SdkConfigHelper; reqGlEsVersion packs the major
        // version in the upper 16 bits and the minor in the lower, so 0x30002 is OpenGL ES 3.2.
        ActivityManager am = (ActivityManager) SdkConfigHelper.getAppContext().getSystemService(Context.ACTIVITY_SERVICE);
        ConfigurationInfo info = am.getDeviceConfigurationInfo();
        String cpuHardware = getCpuHardware();
        Logger2.info(TAG, "MonetCPU: " + cpuHardware);
        Logger2.info(TAG, "OpenGL Version is: " + Integer.toHexString(info.reqGlEsVersion));
        return info.reqGlEsVersion;
    }

    /**
     * 更新效果， 把平台的参数更新到中台
     */
    private void updateEffects() {
        // Does nothing when no effects remain or when there are more effects than adaptor_data
        // names.
        if (effects.size() != 0 && adaptorDataNames.length >= effects.size()) {
            // Worked case for three effects: pipe has six slots, filled as _input, adaptor_data_2,
            // adaptor_data_2, adaptor_data_3, adaptor_data_3, _output; the loop starts at index 1
            // of adaptorDataNames, and with one effect it does not run, leaving just _input and
            // _output.
            String[] pipe = new String[effects.size() * 2];
            pipe[0] = "_input";
            pipe[pipe.length - 1] = "_output";

            for (int i = 1, k = 1; i < pipe.length - 2; i += 2, k++) {
                pipe[i] = adaptorDataNames[k];
                pipe[i + 1] = adaptorDataNames[k];
            }

            ArrayList<EffectConfig> configs = new ArrayList<EffectConfig>();
            for (TVKPlayerEffect effect : effects.values()) {
                EffectConfig config = new EffectConfig();
                config.effectName = effect.getEffectName();
                // 超分放在渲染链首位
                if (config.effectName.equals("TencentSuperResolution")) {
                    configs.add(0, config);
                } else {
                    configs.add(config);
                }
            }

            // Effect j takes pipe slots 2j and 2j+1 as input and output, so each effect's output
            // name equals the next effect's input name.
            for (int i = 0, j = 0; i < configs.size() * 2 && j < configs.size(); i += 2, j++) {
                EffectConfig config = configs.get(j);
                config.inputName = pipe[i];
                config.outputName = pipe[i + 1];
            }

            if (monetEngine != null) {
                monetEngine.setEffects(EffectConfigs.createEffectConfigs(configs));
            }
        }
    }

    /**
     * 获取CPU Hardware信息
     */
    public static String getCpuHardware() {
        String cpuAbi = null;
        BufferedReader br = null;
        try {
            String line;
            br = new BufferedReader(new FileReader("/proc/cpuinfo"));
            while ((line = br.readLine()) != null) {
                if (line.contains("Hardware")) {
                    // Only the first matching line is used; the segment after the first colon is
                    // kept untrimmed, so it usually starts with a space.
                    cpuAbi = line.split(":")[1];
                    break;
                }
            }

        } catch (IOException e) {
            Logger2.printException("TVKPlayer[TVKPlayerUtils.java]", e);
        } finally {
            if (null != br) {
                try {
                    br.close();
                } catch (IOException e) {
                    Logger2.printException("TVKPlayer[TVKPlayerUtils.java]", e);
                }
            }
        }
        return cpuAbi;
    }

    @Override
    public int prepare() {
        // A null engine, or any engine result other than 12000000, yields 12000002.
        if (monetEngine != null && monetEngine.prepare() == 12000000) {
            return 12000000;
        }
        return 12000002;
    }

    @Override
    public void addEffect(TVKPlayerEffect effect) throws IllegalStateException {
        // 是否需要重启引擎
        boolean needToRestart = false;
        Logger2.info(TAG, "add effect for monet: " + effect.getEffectName());

        // 添加
        if (effect.getEffectType() == 1) {
            effects.put(effect.getEffectType(), effect);
            // 立刻应用color blindess
            applyColorBlindness((TVKPlayerEffect.TVKColorBlindnessParam) effect.getEffectParam());
            needToRestart = true;
        }

        // For other types an effect already in the map is left in place: only a log line is
        // written, the new object is not stored and no rebuild happens.
        if (effects.containsKey(effect.getEffectType())) {
            Logger2.info(TAG, "update effect parameter: " + effect.getEffectName());
        } else {
            Logger2.info(TAG, "apply new effect: " + effect.getEffectName());
            effects.put(effect.getEffectType(), effect);
            needToRestart = true;
        }
        if (needToRestart) {
            updateEffects();
        }

    }

    @Override
    public void removeEffect(TVKPlayerEffect removeEffect) throws IllegalStateException {
        boolean needToRestart = false;
        if (effects.containsKey(removeEffect.getEffectType())) {
            Logger2.info(TAG, "remove effect: " + removeEffect.getEffectName());
            effects.remove(removeEffect.getEffectType());
            needToRestart = true;
        }

        // 如果没有效果了，就换成render
        if (effects.isEmpty() && monetEngine != null) {
            Logger2.info(TAG, "No effect left, entering render mode");
            monetEngine.setEffects((TPMonetProtocol.NetDef) null);
            needToRestart = false;
        }

        if (needToRestart) {
            updateEffects();
        }

    }

    public boolean hasEffects() {
        return !effects.isEmpty();
    }

    private void applyColorBlindness(TVKPlayerEffect.TVKColorBlindnessParam param) {
        // 立刻应用color blindess
        if (param != null) {
            if (param.getBlindnessMode().equals("TRITANOPIA") && monetEngine != null) {
                monetEngine.setEffects(EffectConfigs.createEffectConfigs(param.getBlindnessResPath()));
            }
        }
    }

    public void setMonetEngine(MonetEngine monetEngine) {
        this.monetEngine = monetEngine;
        if (this.monetEngine == null) {
            // Dropping the engine also drops any type 4 effect; the rest stay until the next
            // rebuild sends them.
            effects.remove(4);
        }

    }

}
