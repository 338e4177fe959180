package app.device;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.core.base.prefs.CheckStatePrefs;
import testc.TestApp;

/**
 * The device id stays the fixed default until the privacy agreement is accepted; then the
 * device's own id is taken and kept, so it survives a restart (the memory copy dropped).
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class DeviceIdTest {

    @Test
    public void deviceIdAfterAgreementIsKept() {
        System.setProperty("java.vm.version", "2.1.0");
        TestApp.app();
        // a fresh process: nothing held in memory yet
        DeviceUtils2.imei = null;
        DeviceUtils2.privacyAgreed = false;
        CheckStatePrefs.setCheckState(false);
        assertEquals("100000000000000", DeviceUtils2.getImei());

        CheckStatePrefs.setCheckState(true);
        String id = DeviceUtils2.getImei();
        assertNotEquals("100000000000000", id);
        assertFalse(id.isEmpty());
        DeviceUtils2.imei = null;
        assertEquals(id, DeviceUtils2.getImei());
    }

    /** The IMSI sent with requests: none before the agreement, the SIM's own once it is accepted. */
    @Test
    public void imsiAfterAgreementIsTaken() {
        System.setProperty("java.vm.version", "2.1.0");
        android.app.Application app = TestApp.app();
        DeviceUtils2.imsi = null;
        DeviceUtils2.fixedImsi = null;
        DeviceUtils2.privacyAgreed = false;
        CheckStatePrefs.setCheckState(false);
        org.robolectric.Shadows.shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        org.robolectric.Shadows.shadowOf(app.getSystemService(android.telephony.TelephonyManager.class))
                .setSubscriberId("460001234567890");
        DeviceUtils2.getFixedImsi();

        CheckStatePrefs.setCheckState(true);
        assertEquals("460001234567890", DeviceUtils2.getFixedImsi());
    }
}
