package app.textsize;

import static org.junit.Assert.*;

import android.app.Activity;
import android.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.prefs.SettingStore;
import testc.TestApp;

/**
 * The text size dialog; the size picked there is kept in the settings and scales titles
 * and body text.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class TextSizeTest {

    @Test
    public void pickedSizeIsKeptAndScalesText() {
        System.setProperty("java.vm.version", "2.1.0");
        TestApp.app();
        assertTrue(TextSizeHelper.isDefaultTextSize());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AlertDialog dialog = (AlertDialog) TextSizeHelper.showTextSizeDialog(activity);
        Shadows.shadowOf(dialog).clickOnItem(3);
        assertEquals(3, TextSizeHelper.getTextSizeIndex());
        assertEquals(1.4f, TextSizeHelper.getTitleFontScale(), 0.001f);
        assertEquals(1.24f, TextSizeHelper.getContentFontScale(), 0.001f);
        assertEquals(3, SettingStore.getPrefs().getInt("setting_key_text_size", 1));
        assertFalse(dialog.isShowing());
    }
}
