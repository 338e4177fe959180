package app.cache.publish;

import static org.junit.Assert.*;

import android.graphics.Bitmap;

import com.tencent.news.alvelia.pojo.TextPicWeibo;
import com.tencent.news.config.WeiBoStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.NewsServer;
import testc.TestApp;

/**
 * Job 32: a text-and-picture post as the composer sends it (TextPicWeiboPublisher.sendWeibo): the
 * picture is uploaded first, then the post is published, and the post ends as sent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PublishPostTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = TestApp.startServer();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void postWithPictureIsPublished() throws Exception {
        File picture = new File(TestApp.app().getFilesDir(), "post.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final TextPicWeibo post = new TextPicWeibo("今天的晚霞", Collections.singletonList(picture.getAbsolutePath()));
        TextPicWeiboPublisher.getInstance().sendWeibo(post);
        assertTrue("the post is sent", TestApp.until(() -> post.weibo_audit_status == WeiBoStatus.NOT_AUDITED_SEND_SUCCESS.getValue()
                || post.weibo_audit_status == WeiBoStatus.NOT_AUDITED_SEND_FAIL.getValue()));
        assertEquals(WeiBoStatus.NOT_AUDITED_SEND_SUCCESS.getValue(), post.weibo_audit_status);
        assertTrue("the picture was uploaded", post.getUnuploadedPaths().isEmpty());
    }
}
