/*
 * Builds a plain-text report of the plugin package configs held by PluginManager. dumpConfig
 * writes a remote-version header and then one block per package through appendPackageConfig. That
 * method prints each ApkFileConfig variant that is present through appendApkFileConfig. The report
 * ends with two fixed marker lines. dumpConfig is static synchronized, so concurrent calls build
 * their reports one at a time.
 */
package app.plugin2;

import com.tencent.news.dynamicload.internal.ApkFileConfig;
import com.tencent.news.dynamicload.internal.PackageConfig;

import androidx.annotation.NonNull;

import java.util.Map;

public class PluginConfigDumper {

    public static synchronized String dumpConfig(){
        StringBuilder sb=new StringBuilder();

        final Map<String, PackageConfig> configs = PluginManager.getInstance().getPackageConfigs();
        // When the config map is null, the report holds only the trailing marker lines.
        if (configs != null) {
            sb.append("Plugin Config Version: "+ PluginManager.getInstance().getRemoteVersion());
            sb.append("\n\n");
            // Blocks appear in the map's iteration order.
            for (Map.Entry<String, PackageConfig> entry : configs.entrySet()) {
                    String packageName = entry.getKey();
                    appendPackageConfig(sb, entry.getValue());
            }
        }

        try {
            sb.append("\n-----TNReplugin-----\n");
            sb.append("\n-----localPluginInfo:-----\n");
        }catch (Throwable ignored){

        }

        return sb.toString();
    }

    /**
     * Sections come in the fixed order Base, Debug, Remote, Install, and a null variant is left
     * out, so a package with no variants gives just its opening and closing banner lines. config
     * must not be null, because mPackageName is read first.
     */
    public static void appendPackageConfig(StringBuilder sb, PackageConfig config) {
        sb.append("============== "+config.mPackageName+" =================\n");
        if (config.mBaseConfig != null) {
            sb.append("Base:\n");
            appendApkFileConfig(sb, config.mBaseConfig);
        }
        if (config.mDebugConfig != null) {
            sb.append("Debug:\n");
            appendApkFileConfig(sb, config.mDebugConfig);
        }
        if (config.mRemoteConfig != null) {
            sb.append("Remote:\n");
            appendApkFileConfig(sb, config.mRemoteConfig);
        }
        if (config.mInstalledConfig != null) {
            sb.append("Install:\n");
            appendApkFileConfig(sb, config.mInstalledConfig);
        }
        sb.append("============== "+config.mPackageName+" ==================\n\n");
    }

    /**
     * Writes short label: value fields, pairing two on a line with a tab where shown. The caller
     * must pass a non-null config, since every field is read directly.
     */
    public static void appendApkFileConfig(StringBuilder sb, @NonNull ApkFileConfig config) {
        sb.append("\n");
        sb.append("version: " + config.apkVersion);
        sb.append("\t");
        sb.append("svn: " + config.svnversion);
        sb.append("\n");
        sb.append("error: " + config.error);
        sb.append("\t");
        sb.append("size: " + config.apkSize);
        sb.append("\n");
        sb.append("target: " + config.target);
        sb.append("\n");
        sb.append("autoDownload: ");
        sb.append(config.autoDownload);
        sb.append("\t");
        sb.append("download: " + config.downloadFlag);
        sb.append("\n");
        // Values 0, 1 and 2 equal STATUS_UNLOADED, STATUS_LOADING and STATUS_LOADED in
        // PluginErrorCodes; any other value, such as 3 or 4, prints unknown.
        switch(config.load) {
            case 0:
                sb.append("load: unload\t");
                break;
            case 1:
                sb.append("load: loading\t");
                break;
            case 2:
                sb.append("load: loaded\t");
                break;
            default:
                sb.append("load: unknown\t");
                break;
        }
        sb.append("debug: " + config.debug);
        sb.append("\n");
        sb.append("closed: " + config.close);
        sb.append("\t");
        sb.append("download count: ");
        sb.append(config.downloadCount);
        sb.append("\t");
        sb.append("next download: ");
        sb.append(config.nextDownload);
        sb.append("\n");
        sb.append("md5:" + config.md5);
        sb.append("\n");
        sb.append("remote: " + config.remote);
        sb.append("\n");
        sb.append("local: " + config.local);
        sb.append("\n");
        sb.append("env: " + config.envirment);
        sb.append("\n");
        // The extra blank line separates consecutive variant blocks.
        sb.append("\n");
    }
}
