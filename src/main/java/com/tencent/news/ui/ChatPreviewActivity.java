/*
 * Shows one image in a full-screen screen and, on confirmation, hands a file path back to the
 * caller. The "action" extra picks one of three flows: take a photo with the camera, pick one from
 * the gallery, or preview a local path or a remote URL. onCreate posts a message to
 * messageHandler, which starts the chosen flow on the main thread. Camera and gallery results come
 * back through onActivityResult, which resolves a file path into imagePath. Confirming runs
 * backupImage2 on an IO pool thread to write a possibly downscaled copy into the cache;
 * MSG_PROCESS_DONE then returns "path" and "src_path". previewBitmap is shared state: it is
 * decoded for display and reused by backupImage2 as a size reference or as the bitmap to save.
 */
package com.tencent.news.ui;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.database.CursorIndexOutOfBoundsException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.fresco.imageformat.ImageFormat;
import com.tencent.news.R;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.qqlive.module.videoreport.inject.dialog.ReportProgressDialog;

import app.file.FileAndDirEditor;
import app.gallery.GalleryPhotoUtil;
import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.image.manager.ImageManager.ImageContainer;
import app.image.util.ImageUtils2;
import app.log.upload.UploadLog;
import app.permission.PermissionUtil;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.core.lib.util.DeviceConfig;
import app.util.DialogUtils;
import app.util.ImageUtil;
import app.netutil.StringUtils;
import g.p.e0.o2.immersive.ImmersiveHelper;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;

import java.io.File;

/**
 * 聊天图片预览
 */
public class ChatPreviewActivity extends BaseActivity implements ImageLoadListener, ImmersiveHelper.EnableImmersiveInterface {

    /**
     * Codes for messageHandler's switch, which handles 1 to 4 and 7; DIALOG_OVERWRITE_DRAFT is
     * used as a dialog id in onCreateDialog instead.
     */
    public static final int MSG_TAKE_PHOTO = 1;
    public static final int MSG_SELECT_PHOTO = 2;
    public static final int MSG_PREVIEW_PHOTO = 3;
    public static final int MSG_SHOW_IMAGE = 4;
    public static final int MSG_RESERVED = 5;
    public static final int DIALOG_OVERWRITE_DRAFT = 6;
    public static final int MSG_PROCESS_DONE = 7;

    public static final String TAG = "ChatPreviewActivity";
    public ProgressDialog progressDialog;
    public RelativeLayout titleBar;
    public TextView titleView;
    public ImageView backButton;
    public TextView rightButton;
    public String imagePath;
    public String imageUrl;
    public ImageView imageView;
    public Bitmap previewBitmap;
    public String action;
    public boolean hasImagePath;
    public Bitmap scaledBitmap;
    public String savedPath;
    /**
     * Preview bounds are screen width and display height less 98dp. decodePreviewBitmap and
     * scaleForPreview compute the same bounds inline rather than reading these fields, so changing
     * a field alone does not change them.
     */
    public int previewWidth = DeviceConfig.getScreenWidth();
    public int previewHeight = DeviceConfig.getDisplayHeight() - DeviceConfig.dpToPx(98);
    /**
     * Caps for the saved copy, five times the screen size in each direction, computed once when
     * the class loads.
     */
    public static final int sMaxHeightForSave = 5 * DeviceConfig.getDisplayHeight();
    public static final int sMaxWidthForSave = 5 * DeviceConfig.getScreenWidth();
    public boolean immersiveEnabled;
    /**
     * MediaStore row inserted before the camera starts. It is deleted when no camera can handle
     * the intent, the launch fails, or capture is cancelled. On success it is only cleared, since
     * the row then holds the photo.
     */
    private Uri cameraTempUri;

    /**
     * Built without a Looper argument, so it runs on the thread that constructs the activity, the
     * main thread. That lets the IO task post MSG_PROCESS_DONE and have the dialog and finish
     * handled on the UI thread. super.dispatchMessage runs before the switch.
     */
    public Handler messageHandler = new Handler() {
        public void dispatchMessage(Message message) {
            super.dispatchMessage(message);
            switch (message.what) {
                case MSG_PREVIEW_PHOTO:
                    startPreviewPhoto2();
                    break;
                case MSG_SELECT_PHOTO:
                    launchImageEditor();
                    break;
                case MSG_TAKE_PHOTO:
                    startCamera();
                    break;
                case MSG_SHOW_IMAGE:
                    showImage();
                    break;
                /* 后台处理图片 */
                case MSG_PROCESS_DONE:
                    // The progress window is dismissed before the activity finishes.
                    progressDialog.dismiss();
                    finishWithResult(true);
                    break;
            }
        }
    };

    /**
     * 从Intent中获取传递过来的数据内容
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // The extras "path", "url" and "action" drive every later branch; each may be null.
        imagePath = intent.getStringExtra("path");
        imageUrl = intent.getStringExtra("url");
        action = intent.getStringExtra("action");

        // hasImagePath is computed only for take and select; in preview mode it stays false.
        if (isTakePhotoAction(action) || isSelectAction(action)) {
            hasImagePath = imagePath != null && !"".equals(imagePath);
        }
    }

    /**
     * 初始化事件监听器
     */
    private void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult(false);
                ClickReporter.getInstance().reportClick(v);
            }
        });

        // The dialog is created here, before any click can reach processImageInBackground, which
        // shows it.
        progressDialog = new ReportProgressDialog(this, R.style.Common_Dialog);
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                processImageInBackground();
                ClickReporter.getInstance().reportClick(v);
            }
        });
        // 点击预览的时候直接关闭。
        if (isPreviewAction(action)) {
            // In preview mode a tap calls finish() directly, so no setResult runs and the caller
            // gets the platform's default cancelled result.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                    ClickReporter.getInstance().reportClick(v);
                }
            });
        }
    }

    /**
     * 初始化ChatPreviewActivity的布局和三个按钮： 标题栏(title bar)，显示图片的View和按钮区域
     */
    private void initView() {
        imageView = (ImageView) findViewById(R.id.image);
        titleBar = (RelativeLayout) findViewById(R.id.titlebar);
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText("图片预览");
        backButton = (ImageView) findViewById(R.id.back);
        rightButton = (TextView) findViewById(R.id.right);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.chat_preview_activity);
        getIntentData();
        initView();
        initListener();
        // Work is posted through the handler rather than called inline, so it runs after onCreate
        // returns. An unrecognised or missing action posts nothing and leaves the layout as
        // inflated.
        if (isTakePhotoAction(action)) {
            messageHandler.sendEmptyMessage(MSG_TAKE_PHOTO);
        } else if (isSelectAction(action)) {
            messageHandler.sendEmptyMessage(MSG_SELECT_PHOTO);
        } else if (isPreviewAction(action)) {
            messageHandler.sendEmptyMessage(MSG_PREVIEW_PHOTO);
        }
        // shouldEnableImmersiveMode always returns true here, so this always asks ImmersiveHelper
        // to enable immersive mode and records whether it succeeded.
        setEnableImmersiveMode(shouldEnableImmersiveMode());
        ImmersiveHelper.addImmersivePadding(titleBar, this, 3);
    }

    private boolean isPreviewAction(String action) {
        return "preview_photo".equals(action);
    }


    private boolean isSelectAction(String action) {
        return "select_photo".equals(action);
    }

    private boolean isTakePhotoAction(String action) {
        return "take_photo".equals(action);
    }

    /**
     * Picks the bitmap to save and writes it to the cache. It runs on an IO thread from
     * processImageInBackground, and synchronously from the gallery branch of onActivityResult. It
     * does nothing unless both the source file and an output file exist, leaving savedPath
     * unchanged. If previewBitmap is null, scaledBitmap keeps its earlier value (null at first),
     * so savedPath becomes "".
     */
    private void backupImage2() {
        logDebug("->backupImage()");
        File srcFile = getValidImageFile();
        File outFile = createOutputFile();
        if (srcFile != null && outFile != null) {
            final String outPath = outFile.getAbsolutePath();
            // 对于过大的图片，需要做一个缩放的尺寸处理
            // 大部分图片仅仅需要做一个透传的动作
            BitmapFactory.Options options = ImageUtil.enableNativeAlloc(new BitmapFactory.Options());
            // With inJustDecodeBounds set, decodeFile only fills outWidth and outHeight and
            // allocates no pixels.
            options.inSampleSize = 1;
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, options);
            if (previewBitmap != null) {
                logDebug("srcHeight:" + options.outHeight + "/srcWidth:" + options.outWidth + "//previewH:" + previewBitmap.getHeight() + "/perviewW" + previewBitmap.getWidth());
                // Worked case: the preview decoded to 1080x1500 and the source is 800x1200. The
                // source is no larger, so the preview bitmap is saved as is and nothing is decoded
                // again.
                if (options.outHeight <= previewBitmap.getHeight() &&
                        options.outWidth <= previewBitmap.getWidth()) {
                    // 不需要再强行加载大图，也无需做缩放处理，仅仅做一个透传操作
                    // 高度和宽度都没有加载得到预览图尺寸大，说明是小图，直接透传保存为新文件
                    scaledBitmap = previewBitmap;
                } else {
                    // Worked case with a 1080x2000 screen: the caps are 5400x10000. For an
                    // 8000x6000 source, scaleH = 0.6 and scaleW is about 1.48. Dividing both sides
                    // by the larger ratio gives about 5400x4050, which fits both caps and keeps
                    // the aspect ratio. A source between the preview size and the caps is decoded
                    // at full size.
                    if (options.outHeight > sMaxHeightForSave ||
                            options.outWidth > sMaxWidthForSave) {
                        // 按照比例压缩到目标尺寸
                        logDebug("need scale");
                        float scaleH = (float) options.outHeight / (float) sMaxHeightForSave;
                        float scaleW = (float) options.outWidth / (float) sMaxWidthForSave;
                        float scale = scaleH > scaleW ? scaleH : scaleW;
                        logDebug("scale:" + scale);
                        int thHeight = (int) (options.outHeight / scale);
                        int thWidth = (int) (options.outWidth / scale);
                        scaledBitmap = decodeBitmap(imagePath, thWidth, thHeight);
                    } else {
                        // 加载原始图片
                        scaledBitmap = decodeBitmap(imagePath,
                                options.outWidth,
                                options.outHeight);
                    }
                }
            }
            if (scaledBitmap != null) {
                // Saved at quality 85. An empty savedPath makes finishWithResult fall back to the
                // original imagePath.
                ImageUtil.saveCompressed(scaledBitmap, outPath, 85);
                savedPath = outPath;
            } else {
                savedPath = "";
            }
        }
    }

    /**
     * 后台处理图片
     */
    private void processImageInBackground() {
        progressDialog.setMessage("图片处理中...");
        progressDialog.show();
        // Decoding and compressing run off the main thread. The only link back is the handler
        // message sent after backupImage2 returns.
        TaskDispatcher.runOnIoPool(new NamedTask() {
            @Override
            public void run() {
                backupImage2();
                messageHandler.sendEmptyMessage(MSG_PROCESS_DONE);
            }
        });
    }

    // 计算输出文件名称
    private File createOutputFile() {
        // The MD5 hex of the source path names the cache file, so the same source always maps to
        // the same file and overwrites it. An empty path falls back to the current time in
        // milliseconds.
        String preUrlMd5 = StringUtils.isEmpty(imagePath) ?
                System.currentTimeMillis() + "" : StringUtils.md5Hex(imagePath);
        String path = FileAndDirEditor.getCacheFilePath(preUrlMd5);
        // Null when no cache path can be obtained; callers then skip saving.
        if (path != null && !"".equals(path)) {
            return new File(path);
        }
        return null;
    }

    // 根据尺寸对图片进行缩放
    private Bitmap scaleForPreview(Bitmap bmp) {
        // Bounds the bitmap to the screen width and the display height less 98dp, the same area
        // used by decodePreviewBitmap.
        return ImageUtil.scaleBitmap(bmp,
                DeviceConfig.getScreenWidth(),
                DeviceConfig.getDisplayHeight() - DeviceConfig.dpToPx(98));
    }

    // 解码预览图片
    private Bitmap decodePreviewBitmap(String path) {
        int width = DeviceConfig.getScreenWidth();
        int height = DeviceConfig.getDisplayHeight() - DeviceConfig.dpToPx(98);
        Bitmap bmp = null;
        // A null or empty path skips decoding, and the result is the same warning as a failed
        // decode.
        if (path != null && !"".equals(path)) {
            bmp = decodeBitmap(path, width, height);
        }
        if (bmp == null) {
            UploadLog.logWarning("TAG", "select or take photo error(attain null bitmap), image path is:" + path);
        }
        return bmp;
    }

    // 解码path指定的文件
    private Bitmap decodeBitmap(String path, int width, int height) {
        if (StringUtils.isEmpty(path)) {
            return null;
        }
        Bitmap bmp = null;
        // GIF files use a separate loader. In both branches width and height are passed as the
        // target bounds.
        if (ImageUtils2.isGifFile(path, ImageFormat.GIF)) {
            // 加载GIF文件
            bmp = ImageUtils2.loadBitmapWithSize(path, width, height);
        } else {
            // 加载普通图片文件
            bmp = ImageUtil.loadBitmapFixed(path, width, height);
        }
        return bmp;
    }

    // 解析Uri指定的图片
    private Bitmap decodeBitmapFromUri(Uri uri) {
        Bitmap bmp = null;
        int width = DeviceConfig.getScreenWidth();
        // Uses the full display height, unlike the preview helpers, which subtract 98dp.
        int height = DeviceConfig.getDisplayHeight();
        if (uri != null) {
            bmp = ImageUtil.loadUriScaled(uri, width, height);
        }
        return bmp;
    }

    /**
     * -1 and 0 are the values of RESULT_OK and RESULT_CANCELED. A cancel returns an empty intent.
     * On success "path" prefers the saved cache copy and "src_path" is always the original path.
     */
    private void finishWithResult(boolean ok) {
        Intent intent = new Intent();
        int resultCode = 0;
        if (ok) {
            resultCode = -1;
            if (savedPath != null && !"".equals(savedPath)) {
                intent.putExtra("path", savedPath);
            } else {
                intent.putExtra("path", imagePath);
            }
            intent.putExtra("src_path", imagePath);
        }
        setResult(resultCode, intent);
        quitActivity();
    }

    // 检查文件路径
    private File getValidImageFile() {
        if (imagePath == null || "".equals(imagePath)) {
            return null;
        }
        File imageFile = new File(imagePath);
        // Returns null for a missing path or a directory, so callers need only a null check.
        if (!imageFile.isFile() || !imageFile.exists()) {
            return null;
        }
        return imageFile;
    }

    // 显示无效消息
    private void showInvalidImageError() {
        previewBitmap = null;
        TipsToast2.getInstance().showTips("请选择有效图片");
        finishWithResult(false);
        UploadLog.logWarning(TAG, "image path is null");
    }

    // 显示图片内容
    private void showImage() {
        // Unlike preview mode, the confirm button is shown here so the user can start
        // processImageInBackground.
        titleBar.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        if (imagePath == null || "".equals(imagePath)) {
            showInvalidImageError();
        } else {
            if (getValidImageFile() == null) {
                // 当Path是无效的数据源的时候，直接退出比较合理
                finishWithResult(false);
            }
            previewBitmap = decodePreviewBitmap(imagePath);
            if (previewBitmap != null) {
                imageView.setImageBitmap(previewBitmap);
            }
        }
    }

    @Override
    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;
        switch (id) {
            case DIALOG_OVERWRITE_DRAFT:
                dialog = DialogUtils.createDefaultDialogBuilder(this)
                        .setTitle("")
                        .setMessage(R.string.chat_overwrite_draft)
                        .setNegativeButton("确定",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        finishWithResult(true);
                                    }
                                })
                        .setPositiveButton("取消",
                                new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                }).create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND,
                        WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
                break;
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        // 注意释放系统资源
        if (previewBitmap != null) {
            // Only previewBitmap is recycled. scaledBitmap may be that same object when
            // backupImage2 passed it through.
            ImageUtil.recycleBitmap(previewBitmap);
        }
        super.onDestroy();
    }

    // 显示网络图片
    private void loadImageFromUrl() {
        // If the image manager already has a bitmap, it is scaled and shown at once; otherwise the
        // placeholder is shown. The activity is also passed as the listener, so onResponse or
        // onError can replace the placeholder later.
        ImageContainer container = ImageManager.getInstance().loadImage(
                imageUrl, imageUrl, ImageType.SMALL_IMAGE, this, this);
        if (container == null || container.getBitmap() == null) {
            imageView.setImageResource(R.drawable.default_live_placehold);
        } else {
            Bitmap bitmap = scaleForPreview(container.getBitmap());
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public boolean isFullScreenMode() {
        // These four overrides fix the screen as full-screen and immersive, with no title-bar
        // immersion and no light status bar.
        return true;
    }

    @Override
    public boolean shouldEnableImmersiveMode() {
        return true;
    }

    @Override
    public boolean isSupportTitleBarImmersive() {
        return false;
    }

    @Override
    public boolean isStatusBarLightMode() {
        return false;
    }

    @Override
    public void setEnableImmersiveMode(boolean enable) {
        if (enable) {
            // Stores whether ImmersiveHelper managed to enable the mode; isImmersiveEnabled
            // reports this value.
            immersiveEnabled = ImmersiveHelper.enableImmersiveMode(this);
        } else {
            immersiveEnabled = false;
        }
    }

    @Override
    public boolean isImmersiveEnabled() {
        return immersiveEnabled;
    }

    private void finishWithAnimation() {
        // The transition override comes after the finish call so it picks this activity's exit
        // animation.
        finishWithResult(false);
        overridePendingTransition(R.anim.none_very_fast, R.anim.fade_out_very_fast);
    }

    // 预览图片数据
    private void startPreviewPhoto2() {
        // Preview mode hides the confirm button. A local path takes priority over a URL; with
        // neither, the views show no image.
        logDebug("->startPreviewPhoto()");
        titleBar.setVisibility(View.VISIBLE);
        rightButton.setVisibility(View.GONE);
        imageView.setVisibility(View.VISIBLE);
        if (imagePath != null && !"".equals(imagePath)) {
            previewBitmap = decodePreviewBitmap(imagePath);
            if (previewBitmap != null) {
                imageView.setImageBitmap(previewBitmap);
            }
        } else if (imageUrl != null && !"".equals(imageUrl)) {
            loadImageFromUrl();
        }
    }

    // 打开相册选择图片
    private void launchImageEditor() {
        // onActivityResult handles request code 134 by reading a Uri from the returned intent's
        // data.
        GalleryPhotoUtil.openImagePicker(this);
    }

    // 启动照相机
    private void startCamera() {
        try {
            // open camera.
            final Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("orientation", 0);
            ContentValues cv = new ContentValues();
            Uri tempUri = ChatPreviewActivity.this.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cv);
            cameraTempUri = tempUri;
            intent.putExtra("output", tempUri);
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(intent, 130);
            } else {
                deleteCameraTempUri();
            }
        } catch (Exception e) {
            UploadLog.logWarning(TAG, "start camera failed", e);
            deleteCameraTempUri();
            finishWithResult(false);
        }
    }

    private void deleteCameraTempUri() {
        if (cameraTempUri != null) {
            try {
                // A failed delete is only logged. The field is cleared either way, so a second
                // call does nothing.
                getContentResolver().delete(cameraTempUri, null, null);
            } catch (Exception e) {
                UploadLog.logWarning(TAG, "delete temp image failed", e);
            }
            cameraTempUri = null;
        }
    }

    // 由Uri获取绝对路径
    public String getImagePath(Uri uri) {
        if (uri == null || "".equals(uri)) {
            return "";
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        // Asks the provider for the DATA column. With no cursor at all, the Uri's own path is used
        // instead.
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        String imgPath;
        if (cursor != null) {
            // On an empty cursor moveToFirst leaves the position before the first row, so
            // getString throws the caught CursorIndexOutOfBoundsException and "" is returned. The
            // finally block closes the cursor on every path.
            try {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                imgPath = cursor.getString(column_index);
            } catch (CursorIndexOutOfBoundsException e) {
                UploadLog.logWarning(TAG, "img not found", e);
                return "";
            } catch (IllegalArgumentException e) {
                UploadLog.logWarning(TAG, "img path column not found", e);
                imgPath = "";
            } finally {
                cursor.close();
            }
        } else {
            imgPath = uri.getPath();
        }
        if (imgPath == null || "".equals(imgPath)) {
            // 尝试重新加载图片数据
            Bitmap tmp = decodeBitmapFromUri(uri);
            File outFile = createOutputFile();
            if (outFile != null) {
                final String newPath = outFile.getAbsolutePath();
                ImageUtil.saveCompressed(tmp, newPath, 85);
                ImageUtil.recycleBitmap(tmp);
                return newPath;
            }
        }
        return imgPath;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {

            case 134:
                // A non-empty path is decoded, backed up synchronously on the main thread, and
                // returned at once without showing the preview. An empty path goes to showImage,
                // which shows the invalid-image tip and cancels.
                if (resultCode == RESULT_OK) {
                    imagePath = getImagePath(data.getData());
                    if (!TextUtils.isEmpty(imagePath)) {
                        if (imagePath == null || "".equals(imagePath)) {
                            showInvalidImageError();
                        } else {
                            previewBitmap = decodePreviewBitmap(imagePath);
                            backupImage2();
                            finishWithResult(true);
                        }
                    } else {
                        messageHandler.sendEmptyMessage(MSG_SHOW_IMAGE);
                    }
                } else {
                    finishWithAnimation();
                }
                break;
            case 130: // 拍照
                if (resultCode == RESULT_OK) {
                    String[] IMAGE_PROJECTION = new String[] {
                            MediaStore.Images.Media._ID,  //Image Id
                            MediaStore.Images.Media.DATA, //Image Path
                            MediaStore.Images.Media.BUCKET_DISPLAY_NAME, //Folder Name
                            MediaStore.Images.Media.DATE_TAKEN, //Data taken
                            MediaStore.Images.Media.MIME_TYPE, //Type
                    };
                    // The newest MediaStore row, highest _ID first, is taken as the captured
                    // photo's path. If the query returns no rows, imagePath keeps the value from
                    // the intent.
                    Cursor cursor = getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            IMAGE_PROJECTION, null, null, MediaStore.Images.Media._ID + " DESC");

                    //check cursor
                    if (cursor != null && cursor.moveToFirst()) {
                        //If we want to get another file list we only need change IMAGE_PROJECTION
                        int nIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                        imagePath = cursor.getString(nIndex);
                    }

                    //Close cursor
                    if (cursor != null) {
                        cursor.close();
                        cursor = null;
                    }

                    // The row now holds the photo, so it is cleared without being deleted before
                    // the image is shown.
                    cameraTempUri = null;
                    messageHandler.sendEmptyMessage(MSG_SHOW_IMAGE);
                } else {
                    // On cancel the empty row is removed, so no blank entry is left in the media
                    // store.
                    deleteCameraTempUri();
                    finishWithAnimation();
                }
                break;

            default:
                break;

        }
    }

    @Override
    public void onResponse(ImageContainer container) {
        // A response without a bitmap falls back to the same placeholder used by onError.
        if (container.getBitmap() == null) {
            imageView.setImageResource(R.drawable.default_live_placehold);
        } else {
            Bitmap bitmap = scaleForPreview(container.getBitmap());
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }
        }
    }

    @Override
    public void onError(ImageContainer container) {
        imageView.setImageResource(R.drawable.default_live_placehold);
    }

    @Override
    public void onReceiving(ImageContainer container, int receivedSize, int totalSize) {

    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Back is handled on key-up and consumed, so the caller always gets an explicit cancelled
        // result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult(false);
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @TargetApi(23)
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When handleRequestResult returns false, the activity finishes without setting a result.
        if (!PermissionUtil.handleRequestResult(this, 0, permissions, grantResults)) {
            finish();
        }
    }

    /**
     * The body is empty, but callers still build their string arguments before the call.
     */
    public static void logDebug(String msg) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Configuration changes are also reported to ClickReporter after the platform handles
        // them.
        ClickReporter.getInstance().reportConfigurationChanged(this, newConfig);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isFinish = false;
        // The reporter is called once before dispatch and once after, with the dispatch result.
        // The result of super.dispatchTouchEvent is returned unchanged.
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, isFinish, true);
        boolean result = super.dispatchTouchEvent(ev);
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, result, false);
        return result;
    }
}
