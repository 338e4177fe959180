package app.cache.publish;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.hobby.publisher.ImageEditActivity;
import com.tencent.hobby.pubweibo.gallery.GalleryBridge;
import com.tencent.hobby.pubweibo.gallery.app.imp.AlbumPage;
import com.tencent.hobby.pubweibo.gallery.app.imp.Gallery;
import com.tencent.hobby.pubweibo.gallery.app.imp.PhotoPage;
import com.tencent.hobby.pubweibo.view.PhotoAttachmentFragment;
import com.tencent.news.alvelia.PubTextWeiboActivity;

import com.tencent.news.alvelia.pojo.TextPicWeibo;
import com.tencent.news.config.WeiBoStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import server.NewsServer;
import testc.MediaStoreProvider;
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

    /**
     * The composer's add-picture cell opens the gallery over the device's pictures (inserted through
     * MediaStore): the album lists them, a tap on a picture opens it, taps on two select icons pick
     * them, and confirming hands them through the image editor to the attachment list. The video pick
     * hands one video back.
     */
    @Test
    public void composerPicksPicturesAndVideoInGallery() throws Exception {
        android.app.Application context = TestApp.app();
        app.startup.FrescoInitializer.initialize();
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA);
        MediaStoreProvider.install();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        ArrayList<String> pictures = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File picture = new File(camera, "IMG_" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(picture)) {
                Bitmap.createBitmap(40 + i, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DATA, picture.getPath());
            values.put(MediaStore.MediaColumns.DATE_MODIFIED, 1000 + i);
            context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            pictures.add(0, picture.getPath());
        }
        File video = new File(camera, "VID_0.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[64]);
        }
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, video.getPath());
        values.put(MediaStore.Video.VideoColumns.DURATION, 5000);
        context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);

        // The composer as PublishEntryPanel.launchTextPublish opens it; its add-picture cell opens the gallery.
        Intent compose = new Intent(context, PubTextWeiboActivity.class).putExtra("publish_path", "publish_text");
        PubTextWeiboActivity composer = Robolectric.buildActivity(PubTextWeiboActivity.class, compose).setup().get();
        GridView attachments = composer.findViewById(com.tencent.hobby.publisher.R.id.fragment_photo_attachment_gridview);
        assertTrue("the add-picture cell", idleUntil(() -> attachments.getChildCount() == 1));
        attachments.getChildAt(0).performClick();
        Intent pick = shadowOf(composer).getNextStartedActivityForResult().intent;
        assertEquals(Gallery.class.getName(), pick.getComponent().getClassName());

        ActivityController<Gallery> pictureGallery = Robolectric.buildActivity(Gallery.class, pick).setup();
        Gallery gallery = pictureGallery.get();
        AlbumPage album = (AlbumPage) gallery.getStateManager().getTopState();
        assertTrue("the album lists the pictures", idleUntil(() -> album.mAlbumDataLoader.size() == 3 && album.mAlbumDataLoader.get(2) != null));
        assertEquals("所有图片", text(gallery, com.tencent.hobby.publisher.R.id.album_page_title));
        ListView folders = gallery.findViewById(com.tencent.hobby.publisher.R.id.left_drawer);
        assertTrue("the drawer lists all pictures and the camera folder", idleUntil(() -> folders.getAdapter().getCount() == 2
                && "所有图片(3)".equals(folderText(folders, 0)) && "相机(3)".equals(folderText(folders, 1))));

        // A tap on the second picture opens it.
        Rect second = album.mSlotView.getSlotRect(1, album.mRootPane);
        tap(gallery, second.centerX(), second.centerY());
        assertTrue("the photo page shows the tapped picture", idleUntil(() -> "2/3".equals(text(gallery, com.tencent.hobby.publisher.R.id.photo_page_title))));
        assertEquals(pictures.get(1), ((PhotoPage) gallery.getStateManager().getTopState()).mCurrentPhoto.getFilePath());
        gallery.findViewById(com.tencent.hobby.publisher.R.id.photo_page_left).performClick();
        assertTrue("back on the album", idleUntil(() -> gallery.getStateManager().getTopState() == album));

        // Taps on the select icons of the first two pictures pick them; confirming hands them on.
        for (int i = 0; i < 2; i++) {
            Rect slot = album.mSlotView.getSlotRect(i, album.mRootPane);
            tap(gallery, slot.right - 4, slot.top + 4);
        }
        assertEquals("完成(2/9)", text(gallery, com.tencent.hobby.publisher.R.id.send_button));
        gallery.findViewById(com.tencent.hobby.publisher.R.id.send_button).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());
        assertEquals(pictures.subList(0, 2), shadowOf(gallery).getResultIntent().getStringArrayListExtra("result_select_photo_for_weibo"));
        Intent edit = shadowOf(gallery).getNextStartedActivity();
        assertEquals(pictures.subList(0, 2), edit.getStringArrayListExtra(ImageEditActivity.KEY_IMAGE_PATHS));
        assertTrue(gallery.isFinishing());
        pictureGallery.pause().stop().destroy();

        ImageEditActivity editor = Robolectric.buildActivity(ImageEditActivity.class, edit).setup().get();
        editor.findViewById(com.tencent.hobby.publisher.R.id.tvNextStep).performClick();
        PhotoAttachmentFragment fragment = PhotoAttachmentFragment.weakRef.get();
        assertTrue("the attachment list holds both pictures", idleUntil(() -> fragment.getCompressImagePaths().size() == 2));
        assertTrue("with the add-picture cell after them", idleUntil(() -> attachments.getAdapter().getCount() == 3));

        // The video pick: a tap on the video hands it back.
        GalleryBridge.pickVideoForWeibo(composer, "from_tab", null, null);
        Intent pickVideo = shadowOf(composer).getNextStartedActivityForResult().intent;
        ActivityController<Gallery> videoController = Robolectric.buildActivity(Gallery.class, pickVideo).setup();
        Gallery videoGallery = videoController.get();
        AlbumPage videos = (AlbumPage) videoGallery.getStateManager().getTopState();
        assertTrue("the album lists the video", idleUntil(() -> videos.mAlbumDataLoader.size() == 1 && videos.mAlbumDataLoader.get(0) != null));
        Rect first = videos.mSlotView.getSlotRect(0, videos.mRootPane);
        tap(videoGallery, first.centerX(), first.centerY());
        assertTrue("the video is handed back", idleUntil(videoGallery::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(videoGallery).getResultCode());
        assertEquals(Arrays.asList(video.getPath()), shadowOf(videoGallery).getResultIntent().getStringArrayListExtra("result_select_photo_for_weibo"));
        videoController.pause().stop().destroy();
    }

    private static String folderText(ListView folders, int position) {
        View row = folders.getAdapter().getView(position, null, folders);
        return ((TextView) row.findViewById(com.tencent.hobby.publisher.R.id.text)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** A tap at a point of the gallery's GL root, given in its coordinates, through the activity. */
    private static void tap(Activity activity, int x, int y) {
        int[] at = new int[2];
        activity.findViewById(com.tencent.hobby.publisher.R.id.gl_root_view).getLocationInWindow(at);
        long now = SystemClock.uptimeMillis();
        MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, at[0] + x, at[1] + y, 0);
        MotionEvent up = MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, at[0] + x, at[1] + y, 0);
        activity.dispatchTouchEvent(down);
        activity.dispatchTouchEvent(up);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, its clock moving on, until the condition holds or 10 s pass. */
    private static boolean idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
            Thread.sleep(25);
        }
        return condition.getAsBoolean();
    }
}
