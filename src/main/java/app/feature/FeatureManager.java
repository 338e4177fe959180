/*
 * Holds global switches and directory paths for a set of feature modules and calls init() on them.
 * The nested Features class creates one instance of each module, and every method shares those
 * instances. initFeatures initializes a core group in a fixed order, running the first two steps
 * only when heavy loading is requested; isAllReady and isSupported query that same group.
 * isMaterialSupported calls init() on further modules chosen by checks on a VideoMaterial. The
 * directory setters normalise paths through FileUtils.genSeperateFileDir, and createFeatureDirs
 * builds a folder under the app's external files directory.
 */
package app.feature;

import android.text.TextUtils;

import com.tencent.ttpic.baseutils.io.FileUtils;
import com.tencent.ttpic.baseutils.log.LogUtils;
import com.tencent.ttpic.openapi.model.FaceStyleItem;
import com.tencent.ttpic.openapi.util.VideoMaterialUtil;

import app.common.AppContext;
import app.media.common.base.core.loader.ModelLoader;
import app.media.effects.kit.ResourceAnchor;
import app.sticker.model.VideoMaterial;

import app.media.effects.kit.module.AlbumFeature;
import app.media.effects.kit.module.AnimationFeature;
import app.media.effects.kit.module.AssetModelFeature;
import app.media.effects.kit.module.AuxiliaryFeature;
import app.media.effects.kit.module.AvatarFeature;
import app.media.effects.kit.module.BaseFeature;
import app.media.effects.kit.module.BgColorMatchFeature;
import app.media.effects.kit.module.BgColorModelFeature;
import app.media.effects.kit.module.CartoonFeature;
import app.media.effects.kit.module.CommonFeature;
import app.media.effects.kit.module.FaceColorFeature;
import app.media.effects.kit.module.FaceStyleFeature;
import app.media.effects.kit.module.GenderSwitchFeature;
import app.media.effects.kit.module.GeneralFeature;
import app.media.effects.kit.module.HeadSegFeature;
import app.media.effects.kit.module.ImageEditFeature;
import app.media.effects.kit.module.MultiMaterialFeature;
import app.media.effects.kit.module.OptionalFeature;
import app.media.effects.kit.module.RemoveBgFeature;
import app.media.effects.kit.module.ReserveFeature;
import app.media.effects.kit.module.SpareFeature;
import app.media.effects.kit.module.StandardFeature;
import app.media.effects.kit.module.StandbyFeature;
import app.media.effects.kit.module.SupplementFeature;

import java.io.File;

/**
 * 预处理插件管理类（支持素材配置过滤）
 */
public class FeatureManager
{

	/**
	 * Log tag used when creating the feature folder fails.
	 */
	public static final String TAG = "c";
	public static final String META_FILE_NAME = "aekit_meta.txt";
	/**
	 * Only setEnabled and isEnabled touch this flag; the init and support checks below do not read
	 * it.
	 */
	public static boolean enabled;
	public static String featureDir;
	public static String materialDir;

	/**
	 * Each module is a single static final instance, created the first time this nested class is
	 * accessed. Every method shares these instances, so ready state set by one init call is seen
	 * by all later checks.
	 */
	public static class Features
	{
		public static final BaseFeature feature0 = new BaseFeature();
		public static final AssetModelFeature feature1 = new AssetModelFeature();
		public static final StandardFeature feature2 = new StandardFeature();
		public static final CommonFeature feature3 = new CommonFeature();
		public static final GeneralFeature feature4 = new GeneralFeature();
		public static final MultiMaterialFeature feature5 = new MultiMaterialFeature();
		public static final HeadSegFeature feature6 = new HeadSegFeature();
		public static final CartoonFeature feature7 = new CartoonFeature();
		public static final AnimationFeature feature8 = new AnimationFeature();
		public static final ImageEditFeature feature9 = new ImageEditFeature();
		public static final AvatarFeature feature10 = new AvatarFeature();
		public static final AlbumFeature feature11 = new AlbumFeature();
		public static final RemoveBgFeature feature12 = new RemoveBgFeature();
		public static final BgColorMatchFeature feature13 = new BgColorMatchFeature();
		public static final BgColorModelFeature feature14 = new BgColorModelFeature();
		public static final GenderSwitchFeature feature15 = new GenderSwitchFeature();
		public static final FaceColorFeature feature16 = new FaceColorFeature();
		public static final OptionalFeature feature17 = new OptionalFeature();
		public static final ReserveFeature feature18 = new ReserveFeature();
		public static final SpareFeature feature19 = new SpareFeature();
		public static final FaceStyleFeature feature20 = new FaceStyleFeature();
		public static final StandbyFeature feature21 = new StandbyFeature();
		public static final AuxiliaryFeature feature22 = new AuxiliaryFeature();
		public static final SupplementFeature feature23 = new SupplementFeature();
	}

	//global enable or disable
	public static void setEnabled(boolean en)
	{
		enabled = en;
	}

	public static boolean isEnabled()
	{
		return enabled;
	}

	public static boolean initFeatures(boolean needHeavy)
	{
		// Without an available AppContext, no module is touched and the call reports false.
		if (!AppContext.isAvailable())
		{
			return false;
		}

		// result starts true and is ANDed with each step, so one failed step makes the return
		// false while the later steps still run.
		boolean result = true;
		if (needHeavy)
		{
			result &= Features.feature0.init();

			// The second module is not init()-ed; its asset path and name go to ModelLoader.load,
			// anchored on ResourceAnchor.class.
			result &= ModelLoader.load(ResourceAnchor.class, Features.feature1.getAssetPath(),
					Features.feature1.getAssetName());

		}
		// The non-short-circuit & makes both init calls run even when the first returns false.
		result &= Features.feature2.init() & Features.feature3.init();
		//此前结果为 true 时 feature4 会被初始化两次
		if (result)
		{
			result &= Features.feature4.init();
		}
		// This call runs whatever result holds, and the return is true only if this call also
		// succeeds.
		result &= Features.feature4.init();
		return result;
	}

	public static String getFeatureDir()
	{
		return featureDir;
	}

	/**
	 * Same as initFeatures(true), so the two heavy steps are included.
	 */
	public static boolean initAll()
	{
		return initFeatures(true);
	}

	public static boolean isAllReady()
	{
		// The && chain stops at the first module that is not ready; only the five core modules are
		// checked, not the material-specific ones.
		return Features.feature0.isReady() && Features.feature1.isReady() && Features.feature2
				.isReady() && Features.feature3.isReady() && Features.feature4.isReady();
	}

	public static boolean isSupported(String etype)
	{
		boolean result = true;
		// The & operators call isReady(etype) on all five core modules, in the order 0, 3, 2, 1,
		// then 4, even after one of them returns false; the answer is true only if all five return
		// true.
		result &= Features.feature0.isReady(etype) & Features.feature3.isReady(etype) & Features
				.feature2.isReady(etype) & Features.feature1.isReady(etype);
		result &= Features.feature4.isReady(etype);
		return result;
	}

	/**
	 * 根据素材需要加载对应插件
	 */
	public static boolean isMaterialSupported(VideoMaterial material)
	{
		boolean result = true;
		if (material == null)
		{
			// A null material needs nothing and counts as supported.
			return result;
		}

		// Each check below is independent, and the result builds up with non-short-circuit &, so a
		// failed init does not stop the later ones. Modules guarded by isReady() are skipped once
		// they are ready. For example, a material that passes only this check, with feature5
		// already ready, returns true and calls no init at all.
		if (VideoMaterialUtil.ˑˑ(material) && !Features.feature5.isReady())
		{
			result = Features.feature5.init();
		}
		if (VideoMaterialUtil.ʼʾ(material) && !Features.feature7
				.isReady())
		{
			result = result & Features.feature7.init();
		}
		if (VideoMaterialUtil.ˎ(material) && !Features.feature8
				.isReady())
		{
			result = result & Features.feature8.init();
		}
		if (VideoMaterialUtil.ʻˑ(material) && !Features.feature9
				.isReady())
		{
			result = result & Features.feature9.init();
		}
		if (VideoMaterialUtil.ˆ(material) && !Features.feature11.isReady())
		{
			result = result & Features.feature11.init();
		}
		// This branch and the ones for feature16, feature6, feature15 and feature20 call init()
		// without an isReady() guard, so they run on every call whose material matches.
		if (VideoMaterialUtil.ʻʾ(material) || VideoMaterialUtil.ʻᐧ(material))
		{
			//feature14 初始化失败时不再初始化 feature13
			result = result & (Features.feature14.init() && Features.feature13.init());
		}
		if (VideoMaterialUtil.ʻʼ(material))
		{
			result = result & Features.feature16.init();
		}
		if (VideoMaterialUtil.ʻʽ(material))
		{
			result = result & Features.feature6.init();
		}
		if (VideoMaterialUtil.ʼ(material, FaceStyleItem
				.STYLE_CHANGE_TYPE.GENDER_SWITCH))
		{
			result = result & Features.feature15.init();
		}
		//人像画风包含卡通风和儿童风以及换脸
		if (VideoMaterialUtil.ʼ(material, FaceStyleItem
				.STYLE_CHANGE_TYPE.CHILD_STYLE) || VideoMaterialUtil.ʼ(material,
				FaceStyleItem.STYLE_CHANGE_TYPE.CARTOON_STYLE) || VideoMaterialUtil.ʼ
				(material, FaceStyleItem.STYLE_CHANGE_TYPE.FACE_CHANGE))
		{
			// The || chain stops at the first matching style type, so feature20.init runs at most
			// once per call.
			result = result & Features.feature20.init();
		}
		if (VideoMaterialUtil.ʻˏ(material) && !Features.feature12
				.isReady())
		{
			result = result & Features.feature12.init();
		}
		return result;
	}

	public static String getMaterialDir()
	{
		return materialDir;
	}

	public static void setMaterialDir(String dir)
	{
		// A null or empty dir clears the stored directory; any other value is stored after passing
		// through FileUtils.genSeperateFileDir.
		if (TextUtils.isEmpty(dir))
		{
			materialDir = null;
			return;
		}

		materialDir = FileUtils.genSeperateFileDir(dir);
	}

	public static void setFeatureDir(String dir)
	{
		// Same rule as setMaterialDir, applied to featureDir.
		if (TextUtils.isEmpty(dir))
		{
			featureDir = null;
			return;
		}

		featureDir = FileUtils.genSeperateFileDir(dir);
	}

	public static void createFeatureDirs()
	{
		try
		{
			// The path is the app's external files directory plus two fixed folder names, and it
			// is not stored in featureDir or materialDir. If getExternalFilesDir returns null, the
			// getPath call throws and the catch below swallows the exception.
			String dir = FileUtils.genSeperateFileDir(AppContext.getContext()
					.getExternalFilesDir
							(null).getPath()) + "Tencent" + File.separator + "aekit";
			File file = new File(dir);
			// A failed mkdirs is only logged and the method goes on; createNewFile in the missing
			// folder then throws an IOException, which the catch prints.
			if (!file.exists() && !file.mkdirs())
			{
				LogUtils.e(TAG, "FeatureManager create dir fail : " + dir);
			}
			// An empty .nomedia file tells the Android media scanner to skip this folder; the file
			// is created only if it is absent.
			file = new File(dir + File.separator + ".nomedia");
			if (!file.exists())
			{
				file.createNewFile();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
