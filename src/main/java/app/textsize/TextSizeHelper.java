/*
 * Holds the global text size index (0 to 3) in the settings model and maps it to title and content
 * scale factors. Saving updates the in-memory model and then the settings store.
 * notifyTextSizeChanged then refreshes list titles, broadcasts, clears per-channel records and
 * posts a list write-back event. The class also pins the configuration fontScale to 1.0 for the
 * application and for live activities, and builds the dialog in which the user picks the index.
 */
package app.textsize;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.annotation.Nullable;

import com.tencent.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.model.SettingInfo;
import com.tencent.news.system.Application;
import com.tencent.news.system.PropertiesSafeWrapper;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.article.meta.NewsConstants;
import app.valtalio.CommonParams;
import app.prefs.SettingStore;
import app.setting.cache.SettingManager;
import app.util.DialogUtils;
import app.util.ThemeManager;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

public class TextSizeHelper {
  public static void saveTextSize(int tmpTs, @Nullable SettingInfo newsSetting) {
    SettingManager sm = SettingManager.getInstance();
    // With no model passed, the current one from SettingManager is edited in place.
    if (newsSetting == null) {
      newsSetting = sm.getModel();
    }
    newsSetting.setTextSize(tmpTs);
    sm.setModel(newsSetting);
    SettingStore.saveSettings(newsSetting);
  }

  public static float getTitleFontScale() {
    SettingInfo newsSetting = SettingManager.getInstance().getModel();

    // Indexes 0 to 3 map to 0.89, 1.0, 1.1 and 1.4; any other index falls back to 1.0, and the
    // content scale does the same.
    if (newsSetting.getTextSize() == 0) {
      return 0.89f;
    } else if (newsSetting.getTextSize() == 1) {
      return 1.0f;
    } else if (newsSetting.getTextSize() == 2) {
      return 1.1f;
    } else if (newsSetting.getTextSize() == 3) {
      return 1.4f;
    }
    return 1.0f;
  }

  public static float getContentFontScale() {
    SettingInfo newsSetting = SettingManager.getInstance().getModel();

    // Content scales differ from title scales: index 3 gives 1.24 here against 1.4 for titles.
    if (newsSetting.getTextSize() == 0) {
      return 0.88f;
    } else if (newsSetting.getTextSize() == 1) {
      return 1.0f;
    } else if (newsSetting.getTextSize() == 2) {
      return 1.12f;
    } else if (newsSetting.getTextSize() == 3) {
      return 1.24f;
    }
    return 1.0f;
  }

  public static int getTextSizeIndex() {
    SettingInfo newsSetting = SettingManager.getInstance().getModel();
    return newsSetting.getTextSize();
  }

  public static boolean isDefaultTextSize() {
    return getTextSizeIndex() == 1;
  }

  public static void notifyTextSizeChanged() {
    ListItemHelper.getInstance().refreshTitleTextSize();
    TextResizeBroadcastManager.sendTextSizeChangedBroadcast();

    // Clearing makes every channel report a change on its next isTextSizeChanged check.
    ChannelTextSizeManager.getInstance().clear();
    ListWriteBackEvent.create(ListWriteBackEvent.ActionType.textSize).post();
  }

  public static void applyFontScale() {
    Resources resources = Application.getInstance().getResources();
    Configuration newConfiguration = resources.getConfiguration();

    // 更新界面
    if (newConfiguration.fontScale != 1.0F) {
      newConfiguration.fontScale = 1.0F;
      resources.updateConfiguration(newConfiguration, resources.getDisplayMetrics());
      ListItemHelper.getInstance().refreshTitleTextSize();
    }

    // 重置仍在运行的 Activity 的字体缩放
    List<WeakReference<ThemeManager.ThemeListener>> listeners = ThemeManager.getInstance().copyListeners();
    if (listeners != null) {
      Iterator<WeakReference<ThemeManager.ThemeListener>> it = listeners.iterator();
      while (it.hasNext()) {
        WeakReference<ThemeManager.ThemeListener> item = it.next();
        if (item == null) {
          continue;
        }

        ThemeManager.ThemeListener listener = item.get();
        if (listener == null) {
          continue;
        }

        if (!(listener instanceof Activity)) {
          continue;
        }

        Activity activity = (Activity) listener;
        if (activity.isFinishing()) {
          continue;
        }

        resetFontScale(activity);
      }
    }
  }

  public static Dialog createTextSizeDialog(Context context) {
    if (context != null && context instanceof Activity) {
      final Activity activity = (Activity) context;
      final Resources resources = Application.getInstance().getResources();

      final SettingManager sm = SettingManager.getInstance();
      final SettingInfo newsSetting = sm.getModel();
      int textSize = newsSetting.getTextSize();

      // Only the current index starts checked; an index outside 0 to 3 leaves none checked.
      boolean[] checkedItems = {textSize == 0, 1 == textSize, 2 == textSize, 3 == textSize};

      return DialogUtils.createDefaultDialogBuilder(activity)
          .setTitle(resources.getString(com.tencent.news.R.string.setting_text_size))
          .setMultiChoiceItems(NewsConstants.textSizeOptions, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
              // The tapped position becomes the new index, so the option order in textSizeOptions
              // must match index order 0 to 3.
              int tempIndex = which;
              // Each tap saves and broadcasts, then reports and closes the dialog, so the
              // multi-choice list acts as a single pick.
              saveTextSize(tempIndex, newsSetting);
              notifyTextSizeChanged();

              // 上报
              Properties properties = new PropertiesSafeWrapper();
              // Reads the model back from SettingManager after saving, so the reported value is
              // the one just set.
              properties.put("text_size", sm.getModel().getTextSize());
              CommonParams.reportEventForced(Application.getInstance(), "boss_setting_textsize", properties);

              if (!activity.isFinishing()) {
                dialog.dismiss();
              }
            }
          })
          .setNegativeButton(resources.getString(R.string.dialog_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
              if (!activity.isFinishing()) {
                dialog.dismiss();
              }
            }
          })
          .create();
    }

    // Null for a null or non-Activity context.
    return null;
  }

  public static Dialog showTextSizeDialog(Context context) {
    Dialog dialog = createTextSizeDialog(context);
    // The cast holds because a non-null dialog is only built for an Activity.
    if (dialog != null && !((Activity) context).isFinishing()) {
      dialog.show();
    }

    return dialog;
  }

  public static void resetFontScale(Context context) {
    if (context == null) {
      return;
    }

    if (!(context instanceof Activity)) {
      return;
    }

    Resources resources = context.getResources();
    Configuration newConfiguration = resources.getConfiguration();
    // Unlike applyFontScale, this does not refresh list titles.
    if (newConfiguration.fontScale != 1.0F) {
      newConfiguration.fontScale = 1.0F;
      resources.updateConfiguration(newConfiguration, resources.getDisplayMetrics());
    }
  }

  /**
   * All four aliases return the title scale, not the content scale.
   */
  public static float getTextSizeScale() {
    return getTitleFontScale();
  }

  public static float getTextScale() {
      return getTitleFontScale();
  }

  public static float getTextSizeRatio() {
    return getTitleFontScale();
  }

  public static float getScale() {
    return getTitleFontScale();
  }
}
