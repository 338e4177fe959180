package app.report2;

import static org.junit.Assert.*;

import com.tencent.news.model.pojo.Item;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import testc.TestApp;

/**
 * A list cell's exposure (as the list adapters report it) is recorded once per channel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class ExposureTest {

    @Test
    public void exposureIsRecordedPerChannel() throws Exception {
        System.setProperty("java.vm.version", "2.1.0");
        TestApp.app();
        final Item item = new Item();
        item.id = "N0005";
        item.title = "城市夜景长曝光";
        final ItemExposeReporter reporter = ItemExposeReporter.getInstance();
        reporter.switchChannel("hobby_photo");
        reporter.newExposeRequest(item, "hobby_photo", 0).report();
        assertTrue("the exposure is recorded", TestApp.until(() -> reporter.isExposed(item, "hobby_photo")));
        assertFalse(reporter.isExposed(item, "hobby_food"));
    }
}
