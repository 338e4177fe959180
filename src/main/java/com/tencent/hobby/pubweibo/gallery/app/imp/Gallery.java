/*
 * Runs a media picker activity that shows album, preview and photo pages through the state
 * manager, with a left drawer of local media folders and a bottom bar for previewing and sending
 * the current selection. onCreate reads topic extras and either the saved state or the launch
 * intent, then builds the drawer, the preview bar and the strip of selected items. It finishes by
 * starting either the preview page (request code 8901) or the album page. The selection itself
 * lives in the GallerySelectionManager singleton, which the strip adapter reads directly and the
 * send button turns into a result or a follow-up action according to mRequestCode. The static
 * last-folder fields carry the chosen folder across launches, and onStart checks for external
 * storage, showing a dialog and listening for a mount broadcast while it is missing.
 */
package com.tencent.hobby.pubweibo.gallery.app.imp;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.tencent.hobby.publisher.ImageEditActivity;
import com.tencent.hobby.publisher.R;
import com.tencent.hobby.pubweibo.gallery.GalleryBridge;
import com.tencent.hobby.pubweibo.gallery.app.LoadingListener;
import com.tencent.hobby.pubweibo.gallery.app.MediaFolderDataLoader;
import com.tencent.hobby.pubweibo.gallery.data.MediaItem;
import com.tencent.hobby.pubweibo.gallery.data.MediaObject;
import com.tencent.hobby.pubweibo.gallery.data.MediaSet;
import com.tencent.hobby.pubweibo.gallery.data.Path;
import com.tencent.hobby.pubweibo.gallery.data.source.BucketHelper;
import com.tencent.hobby.pubweibo.gallery.data.source.LocalAlbumBase;
import com.tencent.hobby.pubweibo.gallery.data.source.MediaSetUtils;
import com.tencent.hobby.pubweibo.gallery.tool.impl.PathUtils;
import com.tencent.hobby.pubweibo.gallery.ui.GallerySelectionManager;
import com.tencent.hobby.pubweibo.gallery.ui.SynchronizedHandler;
import com.tencent.hobby.pubweibo.gallery.ui.widget.HorizontalListView;
import com.tencent.hobby.alvelia.gallery.util.GalleryUtils;
import com.tencent.hobby.pubweibo.pojo.VideoWeibo;

import app.util.EdgeTouchUtils;
import report.api.click.ClickReporter;

import java.io.File;
import java.util.ArrayList;

public final class Gallery extends GalleryActivity
{
    /**
     * Media path of drawer position 0, the all-media entry; the drawer click handler and
     * startDefaultPage write the same literal out directly.
     */
    public static final String ALL_IMAGE_PATH_STRING = "/local/0";
    public static final String TAG = "Gallery";
    /**
     * These three fields are static, so the last chosen folder path, drawer position and title
     * outlive this activity and seed startDefaultPage on the next launch; thisAlbumIsEmpty resets
     * all three together.
     */
    public static String mLastFolderPath;
    public static int mLastFolderPosition = 0;
    public static String mLastFolderTitle;
    /**
     * Topic and album values read from extras in onCreate and copied into every AlbumPage bundle
     * and, on video send, into mVideoWeiBo.
     */
    public String albumId;
    public boolean isShowTopicEntrance;
    public FrameLayout loadingView;
    /**
     * File paths preselected by the caller; addCallerSelectPhoto consumes and clears them, and
     * getFolderPathByNameInAlreadySelectPhotoList searches whatever remains.
     */
    public ArrayList<String> mAlreadySelectPhotoList;
    public DrawerLayout mDrawerLayout;
    public ListView mDrawerList;
    public Handler mHandler;
    public MediaFolderDataLoader mMediaFolderDataLoader;
    public MediaFolderListAdapter mMediaFolderListAdapter;
    public MediaSet mMediaFolderSet;
    /**
     * Read from the "request_code" extra only when there is no saved state; 134 returns one file
     * URI, 8888 and 8901 return a path list, and 8901 also opens the preview page first.
     */
    public int mRequestCode = 0;
    /**
     * While non-null this also marks mMountReceiver as registered, so onStop and onStorageReady
     * unregister it only once before clearing the field.
     */
    public AlertDialog mAlertDialog = null;
    public String mRequestKey = "";
    public IntentFilter mMountFilter = new IntentFilter("android.intent.action.MEDIA_MOUNTED");
    /**
     * Listens for media-mounted broadcasts while the missing-storage dialog is up; once the
     * external cache directory resolves, onStorageReady dismisses the dialog.
     */
    public BroadcastReceiver mMountReceiver = new BroadcastReceiver() {

        public void onReceive(Context context, Intent intent)
        {
            if (PathUtils.getExternalCacheDir(Gallery.this) != null)
            {
                onStorageReady();
            }
        }

    };
    public HorizontalListView mPhotoListView;
    public TextView mPreviewButton;
    public FrameLayout mSelectPhotoLayout;
    public SelectPhotoListAdapter mSelectPhotoListAdapter;
    public TextView mSendButton;
    public String mTopicKeyName;
    public VideoWeibo mVideoWeiBo;
    public String topicId;
    public String topicName;
    /**
     * Set when a back key-down was handled here, so onKeyUp consumes only the matching key-up.
     */
    public boolean isOnKeyDown = false;
    /**
     * Index into the selection strip whose highlight frame is shown; -1 highlights nothing.
     */
    public int mFocusPhotoIndex = -1;
    /**
     * Item count shown next to the all-media drawer entry; 0 shows no count suffix at all.
     */
    public int mAllPhotoCount = 0;
    /**
     * While true, dispatchTouchEvent consumes every touch so nothing behind the loading overlay
     * reacts.
     */
    public boolean loadingIsShow = false;
    /**
     * Becomes true after the first setMyResult call.
     */
    public boolean hasNotifyHost = false;

    /**
     * For each non-empty caller path whose file exists, builds the local item path
     * "/local/item/<bucket id of parent dir>/<encoded name>" and toggles it in the shared
     * selection manager. Missing files and empty entries are skipped silently.
     */
    private void addCallerSelectPhoto()
    {
        for (int i = 0; i < mAlreadySelectPhotoList.size(); i++)
        {
            String photoPath = mAlreadySelectPhotoList.get(i);
            if (!TextUtils.isEmpty(photoPath))
            {
                File file = new File(photoPath);
                if (file.exists())
                {
                    String parentPath = file.getParent();
                    String fileName = file.getName();
                    try
                    {
                        // Uri.encode escapes the name, e.g. "a b.jpg" becomes "a%20b.jpg"; if
                        // encoding throws, the raw name is used.
                        fileName = Uri.encode(fileName);
                    } catch (Throwable t)
                    {
                        t.printStackTrace();
                    }
                    Path path = Path.fromString("/local/item/" + MediaSetUtils.getBucketId(parentPath) + "/" + fileName);
                    GallerySelectionManager.getInstance().toggle(path);
                }
            }
        }

        // Clearing means a later call, such as a repeated loading-finished callback, cannot toggle
        // the same paths a second time.
        mAlreadySelectPhotoList.clear();
    }

    /**
     * Position 0, or a null info, yields BucketHelper's name for bucket 0. Otherwise it uses the
     * set's name, then the last segment of the set's file path if that file exists, then a fixed
     * fallback label, so the result is never null on this branch.
     */
    private String getMediaFolderName(int i, MediaFolderDataLoader.UpdateInfo updateinfo)
    {
        if (i != 0 && updateinfo != null)
        {
            String folderName = updateinfo.set.getName();
            if (folderName == null && updateinfo.set.getFilePath() != null)
            {
                File file = new File(updateinfo.set.getFilePath());
                if (file.exists())
                {
                    folderName = file.getName();
                }
            }
            return folderName == null ? "\u5A92\u4F53\u76EE\u5F55" : folderName;
        }
        return BucketHelper.getBucketName(null, 0);
    }

    /**
     * Resolves the selection index to a path and then a media item; if either the item or its path
     * is missing, nothing happens. Otherwise it starts PreviewPhotoPage over the "/selection" set
     * with the index as hint, highlights that strip entry and shows the strip.
     */
    private void goPreViewPhotoPageImpl(int selectIndex)
    {
        Path path = GallerySelectionManager.getInstance().getItemByIndex(selectIndex);
        MediaItem mediaitem = (MediaItem)GallerySelectionManager.getInstance().getMediaObjectByPath(path);
        if (mediaitem != null && mediaitem.getPath() != null)
        {
            Bundle bundle = new Bundle();
            bundle.putInt("index-hint", selectIndex);
            bundle.putString("media-set-path", "/selection");
            bundle.putString("media-item-path", mediaitem.getPath().toString());
            if (getStateManager() != null)
            {
                getStateManager().startState(PreviewPhotoPage.class, bundle);
            }
            setFocusPhotoIndex(selectIndex);
            mSelectPhotoLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * With an empty selection it only shows a toast, and if PreviewPhotoPage is already on top it
     * does nothing, so repeated taps never stack two previews. With postDelay the page starts in a
     * later handler message rather than inside the current click; startPreviewPage calls it
     * directly from onCreate.
     */
    private void goPreviewPhotoPage(final int hintIndex, boolean postDelay)
    {
        if (GallerySelectionManager.getInstance().getSelectCount() == 0)
        {
            showToast(getResources().getString(R.string.gallery_select_at_least_one_media));
            return;
        }
        if (getStateManager() != null && getStateManager().isTopState(PreviewPhotoPage.class))
        {
            return;
        }
        if (postDelay)
        {
            getHandler().post(new Runnable() {

                public void run()
                {
                    goPreViewPhotoPageImpl(hintIndex);
                }

            });
        } else
        {
            goPreViewPhotoPageImpl(hintIndex);
        }
    }

    /**
     * Needs mDrawerList from initViews. Creates a folder loader over the "/local" set and
     * refreshes the drawer adapter whenever loading finishes.
     */
    private void initDrawerLayout()
    {
        mMediaFolderSet = getDataManager().getMediaSet("/local");
        mMediaFolderDataLoader = new MediaFolderDataLoader(this, mMediaFolderSet);
        mMediaFolderDataLoader.setLoadingListener(new LoadingListener() {

            public void onLoadingFinished(boolean flag)
            {
                ArrayList<MediaFolderDataLoader.UpdateInfo> arraylist = mMediaFolderDataLoader.getAllFolder();
                mMediaFolderListAdapter.setData(arraylist);
                mMediaFolderListAdapter.notifyDataSetChanged();
                // For codes 134 and 8888 the caller's preselected paths are applied once folder
                // loading finishes; code 8901 applies them earlier, in startPreviewPage.
                if (mRequestCode == 134 || mRequestCode == 8888)
                {
                    addCallerSelectPhoto();
                }
            }

            public void onLoadingStarted()
            {
            }

        });
        // The loading listener above reads this field only when its callback runs, not at
        // registration.
        mMediaFolderListAdapter = new MediaFolderListAdapter(getApplicationContext());
        // drawerEnable(false) sets lock mode 1 (locked closed), so the drawer starts locked until
        // drawerEnable(true) is called.
        drawerEnable(false);
        mDrawerList.setAdapter(mMediaFolderListAdapter);
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
            {
                mDrawerLayout.closeDrawers();
                // Tapping the folder already shown only closes the drawer and reports the click;
                // no page is restarted.
                if (i == mLastFolderPosition)
                {
                    ClickReporter.getInstance().reportItemClick(adapterview, view, i, l);
                    return;
                }
                mLastFolderPosition = i;
                final Bundle data = new Bundle();
                // Position 0 maps to the all-media path; any other row maps to "/local/<bucket
                // id>", e.g. bucket 123 gives "/local/123". The row's set is cast to
                // LocalAlbumBase to read that id.
                if (i == 0)
                {
                    mLastFolderPath = "/local/0";
                    data.putString("media-path", mLastFolderPath);
                    mLastFolderTitle = getMediaFolderName(0, null);
                    data.putString("album-title", mLastFolderTitle);
                } else
                {
                    MediaFolderDataLoader.UpdateInfo updateinfo = (MediaFolderDataLoader.UpdateInfo)mMediaFolderListAdapter.getItem(i);
                    if (updateinfo == null)
                    {
                        ClickReporter.getInstance().reportItemClick(adapterview, view, i, l);
                        return;
                    }
                    LocalAlbumBase localalbumbase = (LocalAlbumBase)updateinfo.set;
                    if (localalbumbase == null)
                    {
                        ClickReporter.getInstance().reportItemClick(adapterview, view, i, l);
                        return;
                    }
                    mLastFolderPath = "/local/" + localalbumbase.getBucketId();
                    data.putString("media-path", mLastFolderPath);
                    mLastFolderTitle = getMediaFolderName(i, updateinfo);
                    data.putString("album-title", mLastFolderTitle);
                }
                // The same extras startDefaultPage puts in its bundle, so a page started from the
                // drawer keeps the caller's topic, scene and video context.
                data.putString("REQUEST_TOPIC_ID", topicId);
                data.putString("REQUEST_TOPIC_NAME", topicName);
                data.putString("REQUEST_ALBUM_ID", albumId);
                data.putBoolean("REQUEST_IS_SHOW_TOPIC_ENTRANCE", isShowTopicEntrance);
                data.putString("REQUEST_TOPIC_KEY_NAME", mTopicKeyName);
                data.putString("scene", mScene);
                data.putSerializable("video_weibo", mVideoWeiBo);
                // Posted to the handler; the current top page is finished before AlbumPage starts,
                // so switching folders replaces the album page instead of stacking another one.
                getHandler().post(new Runnable() {

                    public void run()
                    {
                        if (getStateManager() != null)
                        {
                            getStateManager().finishState(getStateManager().getTopState(), false);
                            getStateManager().startState(AlbumPage.class, data);
                        }
                    }

                });
                ClickReporter.getInstance().reportItemClick(adapterview, view, i, l);
            }

        });
        mMediaFolderListAdapter.notifyDataSetChanged();
    }

    /**
     * Registers the strip adapter with the selection manager and handles taps by the top page. On
     * AlbumPage a tap opens the preview at that index, posted. On PreviewPhotoPage it moves there
     * and highlights it. On PhotoPage it highlights only when that page's moveTo returns true.
     */
    private void initPhotoListView()
    {
        mSelectPhotoListAdapter = new SelectPhotoListAdapter(this);
        GallerySelectionManager.getInstance().setAdapter(mSelectPhotoListAdapter);
        mPhotoListView.setAdapter(mSelectPhotoListAdapter);
        mPhotoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
            {
                if (getStateManager() != null)
                {
                    if (getStateManager().isTopState(AlbumPage.class))
                    {
                        goPreviewPhotoPage(i, true);
                    } else
                    if (getStateManager().isTopState(PreviewPhotoPage.class))
                    {
                        ((PreviewPhotoPage)getStateManager().getTopState()).moveTo(i);
                        setFocusPhotoIndex(i);
                    } else
                    if (getStateManager().isTopState(PhotoPage.class) && ((PhotoPage)getStateManager().getTopState()).moveTo(i))
                    {
                        setFocusPhotoIndex(i);
                    }
                }
                ClickReporter.getInstance().reportItemClick(adapterview, view, i, l);
            }

        });
    }

    /**
     * The preview button always opens the preview from selection index 0; the send button builds
     * the result described below.
     */
    private void initPreviewBarView()
    {
        mPreviewButton = (TextView)findViewById(com.tencent.hobby.publisher.R.id.preview_button);
        mSendButton = (TextView)findViewById(com.tencent.hobby.publisher.R.id.send_button);
        GalleryUtils.setTextColor1(this, mSendButton);
        mPreviewButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view)
            {
                goPreviewPhotoPage(0, true);
                ClickReporter.getInstance().reportClick(view);
            }

        });
        mSendButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view)
            {
                // Counts what remains after pending deletions, e.g. 3 selected with 3 marked for
                // deletion gives 0 and only a toast; confirmDel is applied before any item is
                // read.
                if (GallerySelectionManager.getInstance().getSelectCount() - GallerySelectionManager.getInstance().getDelCount() == 0)
                {
                    showToast(getResources().getString(com.tencent.hobby.publisher.R.string.gallery_select_at_least_one_media));
                } else
                {
                    GallerySelectionManager.getInstance().confirmDel();
                    if (mRequestCode == 134)
                    {
                        Intent intent = new Intent();
                        Path path = GallerySelectionManager.getInstance().getItemByIndex(0);
                        MediaObject mediaobject = GallerySelectionManager.getInstance().getMediaObjectByPath(path);
                        if (mediaobject != null)
                        {
                            intent.setData(Uri.parse("file://" + mediaobject.getFilePath()));
                            setMyResult(-1, intent);
                            finish();
                        }
                    } else
                    if (mRequestCode == 8888 || mRequestCode == 8901)
                    {
                        Intent intent = new Intent();
                        int selectCount = GallerySelectionManager.getInstance().getSelectCount();
                        ArrayList<String> arraylist = new ArrayList<String>();
                        for (int i = 0; i < selectCount; i++)
                        {
                            Path path = GallerySelectionManager.getInstance().getItemByIndex(i);
                            MediaObject mediaobject = GallerySelectionManager.getInstance().getMediaObjectByPath(path);
                            if (mediaobject != null)
                            {
                                arraylist.add(mediaobject.getFilePath());
                            }
                        }

                        intent.putStringArrayListExtra("result_select_photo_for_weibo", arraylist);
                        setMyResult(-1, intent);
                        if (GalleryActivity.MEDIA_TYPE == GalleryActivity.MEDIA_TYPE_IMAGE || GalleryActivity.MEDIA_TYPE == GalleryActivity.MEDIA_TYPE_NO_FILTER)
                        {
                            startImageEditActivity(arraylist);
                            finish();
                        } else
                        if (GalleryActivity.MEDIA_TYPE == GalleryActivity.MEDIA_TYPE_VIDEO && arraylist.size() > 0)
                        {
                            // The topic fields are copied into the video object only when it was
                            // supplied, because the send path can run with mVideoWeiBo still null.
                            if (mVideoWeiBo != null)
                            {
                                mVideoWeiBo.topicName = topicName;
                                mVideoWeiBo.topicId = topicId;
                                mVideoWeiBo.albumId = albumId;
                                mVideoWeiBo.isShowTopicEntrance = isShowTopicEntrance;
                            }
                            GalleryBridge.sendOneVideoEvent(Gallery.this, arraylist.get(0), mVideoWeiBo, mTopicKeyName);
                        }
                    }
                }
                ClickReporter.getInstance().reportClick(view);
            }

        });
    }

    /**
     * Must run before the other init methods, which use the views found here. It hides the preview
     * bar in video mode, hands the preview and send buttons to the selection manager, and starts
     * with the loading overlay hidden, which also clears loadingIsShow.
     */
    private void initViews()
    {
        mDrawerLayout = (DrawerLayout)findViewById(com.tencent.hobby.publisher.R.id.main_content);
        mDrawerList = (ListView)findViewById(com.tencent.hobby.publisher.R.id.left_drawer);
        mSelectPhotoLayout = (FrameLayout)findViewById(com.tencent.hobby.publisher.R.id.select_photo_layout);
        mPhotoListView = (HorizontalListView)findViewById(com.tencent.hobby.publisher.R.id.photo_list_view);
        Object obj = findViewById(com.tencent.hobby.publisher.R.id.preview_bar_line);
        GalleryUtils.setLineColor(this, ((View) (obj)));
        obj = (TextView)findViewById(com.tencent.hobby.publisher.R.id.preview_button);
        GalleryUtils.setPreviewTextColor(this, ((TextView) (obj)));
        obj = findViewById(com.tencent.hobby.publisher.R.id.preview_bar_layout);
        GalleryUtils.setBackgroundColor(this, ((View) (obj)));
        GalleryUtils.setBackgroundColor(this, mPhotoListView);
        GalleryUtils.setBackgroundColor(this, mDrawerList);
        if (GalleryActivity.MEDIA_TYPE == GalleryActivity.MEDIA_TYPE_VIDEO)
        {
            findViewById(com.tencent.hobby.publisher.R.id.preview_bar_layout).setVisibility(View.GONE);
        }
        GallerySelectionManager.getInstance().setPreviewButton((TextView)findViewById(com.tencent.hobby.publisher.R.id.preview_button));
        GallerySelectionManager.getInstance().setSendButton((TextView)findViewById(com.tencent.hobby.publisher.R.id.send_button));
        loadingView = (FrameLayout)findViewById(com.tencent.hobby.publisher.R.id.media_grid_loading_layout);
        hideLoadingView();
    }

    /**
     * Runs only on a fresh start. Defaults are 10000 for the max count, 0 for the request code and
     * 0 for the preview index, and a missing preselect list becomes an empty one, so later loops
     * over it need no null check.
     */
    private void initializeByIntent()
    {
        Intent intent = getIntent();
        mRequestSelectPhotoCount = intent.getIntExtra("max_select_media_count", 10000);
        mRequestCode = intent.getIntExtra("request_code", 0);
        mScene = intent.getStringExtra("scene");
        mAlreadySelectPhotoList = intent.getStringArrayListExtra("already_select_photo_list");
        if (mAlreadySelectPhotoList == null)
        {
            mAlreadySelectPhotoList = new ArrayList<String>();
        }
        mPreviewIndex = intent.getIntExtra("preview_index", 0);
        // The cast happens only when the extra is present; otherwise mVideoWeiBo keeps its earlier
        // value.
        if (intent.getSerializableExtra("video_weibo") != null)
        {
            mVideoWeiBo = (VideoWeibo)intent.getSerializableExtra("video_weibo");
        }
    }

    /**
     * Passes the chosen paths under "image_paths"; this only starts the editor, and the caller
     * finishes this activity itself.
     */
    private void startImageEditActivity(ArrayList<String> arraylist)
    {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("image_paths", arraylist);
        intent.setClass(this, ImageEditActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    public void closeDrawer()
    {
        mDrawerLayout.closeDrawers();
    }

    /**
     * The click reporter sees each event before dispatch and again afterwards with the result. A
     * left-edge touch while PreviewPhotoPage is on top first calls GalleryBridge.disableSlide with
     * false.
     */
    public boolean dispatchTouchEvent(MotionEvent motionevent)
    {
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionevent, false, true);
        boolean flag;
        if (!loadingIsShow)
        {
            if (EdgeTouchUtils.isLeftEdgeTouch(motionevent) && getStateManager() != null && (getStateManager().getTopState() instanceof PreviewPhotoPage))
            {
                GalleryBridge.disableSlide(this, false);
            }
            flag = super.dispatchTouchEvent(motionevent);
        } else
        {
            // While the loading overlay is up the event is reported as consumed without reaching
            // any view.
            flag = true;
        }
        ClickReporter.getInstance().onActivityDispatchTouchEvent(this, motionevent, flag, false);
        return flag;
    }

    /**
     * Maps true to DrawerLayout lock mode 0 (unlocked) and false to 1 (locked closed).
     */
    public void drawerEnable(boolean flag)
    {
        mDrawerLayout.setDrawerLockMode(!flag ? 1 : 0);
    }

    /**
     * The strip is shown only when PreviewPhotoPage is on top, while the preview button is hidden
     * on any photo page; exitPhotoPage hides the strip and shows the button again.
     */
    public void enterPhotoPage()
    {
        if (getStateManager() != null && getStateManager().isTopState(PreviewPhotoPage.class))
        {
            mSelectPhotoLayout.setVisibility(View.VISIBLE);
        }
        if (mPreviewButton != null)
        {
            mPreviewButton.setVisibility(View.GONE);
        }
    }

    public void exitPhotoPage()
    {
        mSelectPhotoLayout.setVisibility(View.GONE);
        if (mPreviewButton != null)
        {
            mPreviewButton.setVisibility(View.VISIBLE);
        }
    }

    public void finish()
    {
        super.finish();
    }

    /**
     * Matches folderName as a substring anywhere in each stored path and returns the parent
     * directory of the first existing match, e.g. "Camera" with "/sdcard/DCIM/Camera/a.jpg" gives
     * "/sdcard/DCIM/Camera". It returns null when nothing matches.
     */
    public String getFolderPathByNameInAlreadySelectPhotoList(String folderName)
    {
        for (int i = 0; i < mAlreadySelectPhotoList.size(); i++)
        {
            String photoPath = mAlreadySelectPhotoList.get(i);
            if (photoPath.contains(folderName))
            {
                File file = new File(photoPath);
                if (file.exists())
                {
                    return file.getParent();
                }
            }
        }

        return null;
    }

    /**
     * Lazily creates one SynchronizedHandler tied to the GL root on first use and reuses it
     * afterwards, so posted page changes all go through the same handler.
     */
    public Handler getHandler()
    {
        if (mHandler == null)
        {
            mHandler = new SynchronizedHandler(getGLRoot());
        }
        return mHandler;
    }

    public void hideLoadingView()
    {
        loadingView.setVisibility(View.GONE);
        loadingIsShow = false;
    }

    public void onActivityResult(int i, int resultCode, Intent intent)
    {
        super.onActivityResult(i, resultCode, intent);
    }

    /**
     * An open drawer absorbs the first back press; only a later press reaches the default back
     * handling.
     */
    public void onBackPressed()
    {
        if (mDrawerLayout.isDrawerOpen(android.view.Gravity.START))
        {
            mDrawerLayout.closeDrawers();
        } else
        {
            super.onBackPressed();
        }
    }

    public void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        // The top page gets the new configuration after the activity has handled it.
        if (getStateManager() != null && getStateManager().getTopState() != null)
        {
            getStateManager().getTopState().onConfigurationChanged(configuration);
        }
        ClickReporter.getInstance().reportConfigurationChanged(this, configuration);
    }

    /**
     * Order matters: the layout and views come first, then topic extras (defaults "", "-1", "-1",
     * true), then saved state or intent fields, then the drawer, bar and strip, and finally the
     * first page.
     */
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(com.tencent.hobby.publisher.R.layout.gallery_main);
        initViews();
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            topicName = extras.getString("REQUEST_TOPIC_NAME", "");
            topicId = extras.getString("REQUEST_TOPIC_ID", "-1");
            albumId = extras.getString("REQUEST_ALBUM_ID", "-1");
            isShowTopicEntrance = extras.getBoolean("REQUEST_IS_SHOW_TOPIC_ENTRANCE", true);
            mTopicKeyName = extras.getString("REQUEST_TOPIC_KEY_NAME");
            mRequestKey = extras.getString("request_key");
        }
        // When restoring, initializeByIntent is skipped, so mRequestCode keeps its default 0 and
        // the default album page is started.
        if (bundle != null)
        {
            if (getStateManager() != null)
            {
                getStateManager().restoreFromState(bundle);
            }
        } else
        {
            initializeByIntent();
        }
        initDrawerLayout();
        initPreviewBarView();
        initPhotoListView();
        if (mRequestCode == 8901)
        {
            startPreviewPage(getIntent());
            return;
        } else
        {
            startDefaultPage(getIntent());
            return;
        }
    }

    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Key code 4 with action 0 is KEYCODE_BACK with ACTION_DOWN; it goes to onBackPressed here and
     * is marked so the matching key-up is swallowed.
     */
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        if (i == 4 && keyevent.getAction() == 0)
        {
            isOnKeyDown = true;
            onBackPressed();
            return true;
        } else
        {
            return super.onKeyDown(i, keyevent);
        }
    }

    public boolean onKeyUp(int i, KeyEvent keyevent)
    {
        // Action 1 is ACTION_UP; an up without a handled down, for example one that began in
        // another window, falls through to the default handling.
        if (i == 4 && keyevent.getAction() == 1 && isOnKeyDown)
        {
            isOnKeyDown = false;
            return true;
        } else
        {
            return super.onKeyUp(i, keyevent);
        }
    }

    public void onPause()
    {
        super.onPause();
        // Pairs with resume in onResume, so the loader works only while the activity is in the
        // foreground.
        mMediaFolderDataLoader.pause();
    }

    public void onResume()
    {
        super.onResume();
        // With a state manager holding no pages there is nothing to show, so the activity finishes
        // instead of resuming the loader.
        if (getStateManager() != null && getStateManager().getStateCount() == 0)
        {
            finish();
            return;
        } else
        {
            mMediaFolderDataLoader.resume();
            return;
        }
    }

    public void onStart()
    {
        super.onStart();
        String storageDir = PathUtils.getCurrentStorageDir();
        // A null or missing storage directory shows an alert. Its cancel button cancels the
        // dialog, which runs the cancel listener and finishes the activity. The mount receiver is
        // registered at the same time.
        if (storageDir == null || !PathUtils.isStorageExists(storageDir))
        {
            DialogInterface.OnCancelListener oncancellistener = new DialogInterface.OnCancelListener() {

                public void onCancel(DialogInterface dialoginterface)
                {
                    finish();
                }

            };
            DialogInterface.OnClickListener onclicklistener = new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialoginterface, int i)
                {
                    dialoginterface.cancel();
                }

            };
            AlertDialog.Builder builder = (new AlertDialog.Builder(this)).setTitle(com.tencent.hobby.publisher.R.string.gallery_no_external_storage_title).setMessage(com.tencent.hobby.publisher.R.string.gallery_no_external_storage).setNegativeButton(android.R.string.cancel, onclicklistener).setOnCancelListener(oncancellistener);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            mAlertDialog = builder.show();
            registerReceiver(mMountReceiver, mMountFilter);
        }
    }

    public void onStop()
    {
        super.onStop();
        // Unregisters only when a dialog exists, since the receiver is registered only alongside
        // it.
        if (mAlertDialog != null)
        {
            unregisterReceiver(mMountReceiver);
            mAlertDialog.dismiss();
            mAlertDialog = null;
        }
    }

    /**
     * The null check makes repeated mount broadcasts harmless; the receiver is unregistered only
     * with the first one.
     */
    public void onStorageReady()
    {
        if (mAlertDialog != null)
        {
            mAlertDialog.dismiss();
            mAlertDialog = null;
            unregisterReceiver(mMountReceiver);
        }
    }

    public void openDrawer()
    {
        mDrawerLayout.openDrawer(android.view.Gravity.START);
    }

    /**
     * The strip is refreshed so getView moves the highlight frame to the new index.
     */
    public void setFocusPhotoIndex(int i)
    {
        mFocusPhotoIndex = i;
        mSelectPhotoListAdapter.notifyDataSetChanged();
    }

    /**
     * Delegates to the base result handling and records that a result was set.
     */
    public void setMyResult(int i, Intent intent)
    {
        super.setMyResult(i, intent);
        hasNotifyHost = true;
    }

    public void showLoadingView()
    {
        loadingView.setVisibility(View.VISIBLE);
        loadingIsShow = true;
    }

    public void showToast(String message)
    {
        GalleryBridge.showToast(message);
    }

    /**
     * Starts from a copy of the launch extras, then overlays the folder path (all media when none
     * is remembered), the title, scene, video object and topic fields, and starts AlbumPage.
     */
    public void startDefaultPage(Intent intent)
    {
        Bundle bundle;
        if (intent.getExtras() != null)
        {
            bundle = new Bundle(intent.getExtras());
        } else
        {
            bundle = new Bundle();
        }
        if (mLastFolderPath == null)
        {
            mLastFolderPath = "/local/0";
        }
        bundle.putString("media-path", mLastFolderPath);
        // A remembered title is kept only for a non-zero position; for position 0 or a null title
        // the all-media name is recomputed.
        if (mLastFolderTitle == null || mLastFolderPosition == 0)
        {
            mLastFolderTitle = getMediaFolderName(0, null);
        }
        bundle.putString("scene", mScene);
        bundle.putString("album-title", mLastFolderTitle);
        bundle.putSerializable("video_weibo", mVideoWeiBo);
        bundle.putString("REQUEST_TOPIC_ID", topicId);
        bundle.putString("REQUEST_TOPIC_NAME", topicName);
        bundle.putString("REQUEST_ALBUM_ID", albumId);
        bundle.putBoolean("REQUEST_IS_SHOW_TOPIC_ENTRANCE", isShowTopicEntrance);
        bundle.putString("REQUEST_TOPIC_KEY_NAME", mTopicKeyName);
        if (getStateManager() != null)
        {
            getStateManager().startState(AlbumPage.class, bundle);
        }
    }

    /**
     * Applies the caller's preselection immediately, then opens the preview at mPreviewIndex
     * without posting, because this runs inside onCreate.
     */
    public void startPreviewPage(Intent intent)
    {
        addCallerSelectPhoto();
        goPreviewPhotoPage(mPreviewIndex, false);
    }

    /**
     * Bucket 0 is ignored. Any other bucket finishes the top page, clears the remembered folder,
     * searches drawer positions for the matching bucket id and passes the found position to the
     * adapter's remove, then restarts the default all-media page.
     */
    public void thisAlbumIsEmpty(int i)
    {
        if (i == 0)
        {
            return;
        }
        if (getStateManager() != null)
        {
            getStateManager().finishState(getStateManager().getTopState(), false);
        }
        mLastFolderPath = null;
        mLastFolderTitle = null;
        mLastFolderPosition = 0;
        if (mMediaFolderListAdapter != null)
        {
            int emptyIndex = -1;
            for (int k = 0; k < mMediaFolderListAdapter.getCount(); k++)
            {
                MediaFolderDataLoader.UpdateInfo updateinfo = (MediaFolderDataLoader.UpdateInfo)mMediaFolderListAdapter.getItem(k);
                if (updateinfo != null && ((LocalAlbumBase)updateinfo.set).getBucketId() == i)
                {
                    emptyIndex = k;
                    break;
                }
            }

            if (emptyIndex >= 0)
            {
                mMediaFolderListAdapter.remove(emptyIndex);
                mMediaFolderListAdapter.notifyDataSetChanged();
            }
        }
        startDefaultPage(getIntent());
    }

    /**
     * Bucket 0 sets the all-media count; any other bucket updates that folder's entry through the
     * adapter. The drawer is refreshed in both cases when the adapter exists.
     */
    public void updateFolderMediaItemCount(int i, int count)
    {
        if (i == 0)
        {
            mAllPhotoCount = count;
        } else
        if (mMediaFolderListAdapter != null)
        {
            mMediaFolderListAdapter.updateFolderMediaItemCount(i, count);
        }
        if (mMediaFolderListAdapter != null)
        {
            mMediaFolderListAdapter.notifyDataSetChanged();
        }
    }

    public boolean isCacheObject()
    {
        return true;
    }

    /**
     * Holds no data of its own: count, items and bitmaps come straight from the selection manager,
     * so notifying it after selection changes is enough to stay current.
     */
    public class SelectPhotoListAdapter extends BaseAdapter
    {

        public Context mContext;


        public SelectPhotoListAdapter(Context context)
        {
            mContext = context;
        }

        public int getCount()
        {
            return GallerySelectionManager.getInstance().getSelectCount();
        }

        public Object getItem(int i)
        {
            return GallerySelectionManager.getInstance().getItemByIndex(i);
        }

        public long getItemId(int i)
        {
            return (long)i;
        }

        public View getView(int i, View view, ViewGroup viewgroup)
        {
            View itemView = view;
            if (view == null)
            {
                itemView = LayoutInflater.from(mContext).inflate(com.tencent.hobby.publisher.R.layout.gallery_select_photo_item, null);
            }
            FrameLayout framelayout = (FrameLayout)itemView.findViewById(com.tencent.hobby.publisher.R.id.photo_bg);
            // Only the row at mFocusPhotoIndex shows its highlight frame; recycled rows are reset
            // to GONE.
            if (mFocusPhotoIndex == i)
            {
                framelayout.setVisibility(View.VISIBLE);
            } else
            {
                framelayout.setVisibility(View.GONE);
            }
            Bitmap bitmap = GallerySelectionManager.getInstance().getBitmapByIndex(i);
            ImageView imageview = (ImageView)itemView.findViewById(com.tencent.hobby.publisher.R.id.photo);
            // FIT_XY stretches the thumbnail to the view bounds regardless of aspect ratio.
            imageview.setScaleType(ImageView.ScaleType.FIT_XY);
            imageview.setImageBitmap(bitmap);
            ClickReporter.getInstance().reportGetView(i, view, viewgroup, getItemId(i));
            return itemView;
        }
    }


    /**
     * The folder list stays null until setData runs; positions are shifted by one for the
     * all-media row.
     */
    public class MediaFolderListAdapter extends BaseAdapter
    {

        public ArrayList<MediaFolderDataLoader.UpdateInfo> list;
        public Context mContext;

        // Position 0 is the "all media" entry; folders follow from position 1.
        public int getCount()
        {
            // One extra row for the all-media entry, e.g. 4 folders give 5 rows and a null list
            // gives 1.
            int i;
            if (list != null)
            {
                i = list.size();
            } else
            {
                i = 0;
            }
            return i + 1;
        }

        /**
         * Position 0 and a null list both yield null; otherwise row i maps to list entry i - 1.
         */
        public Object getItem(int i)
        {
            if (i != 0 && list != null)
            {
                return list.get(i - 1);
            } else
            {
                return null;
            }
        }

        public long getItemId(int i)
        {
            return (long)i;
        }

        /**
         * Row 0 shows the all-media name plus "(count)" when mAllPhotoCount is non-zero, e.g. 25
         * gives "<name>(25)". Other rows show the folder name plus its totalCount in parentheses.
         */
        public View getView(int i, View view, ViewGroup viewgroup)
        {
            View itemView = view;
            if (view == null)
            {
                itemView = LayoutInflater.from(mContext).inflate(com.tencent.hobby.publisher.R.layout.gallery_draw_list_item, null);
            }
            Object textView = (TextView)itemView.findViewById(com.tencent.hobby.publisher.R.id.text);
            GalleryUtils.setTextColor2(Gallery.this, ((TextView) (textView)));
            ((TextView) (textView)).setLines(1);
            MediaFolderDataLoader.UpdateInfo updateinfo = (MediaFolderDataLoader.UpdateInfo)getItem(i);
            String folderName = getMediaFolderName(i, updateinfo);
            if (i == 0)
            {
                StringBuilder stringbuilder = (new StringBuilder()).append(folderName);
                String countSuffix;
                if (mAllPhotoCount == 0)
                {
                    countSuffix = "";
                } else
                {
                    countSuffix = (new StringBuilder()).append("(").append(mAllPhotoCount).append(")").toString();
                }
                ((TextView) (textView)).setText(stringbuilder.append(countSuffix).toString());
            } else
            {
                ((TextView) (textView)).setText(folderName + "(" + updateinfo.totalCount + ")");
            }
            GalleryUtils.setLineColor(Gallery.this, itemView.findViewById(com.tencent.hobby.publisher.R.id.drawer_list_line));
            ClickReporter.getInstance().reportGetView(i, view, viewgroup, getItemId(i));
            return itemView;
        }

        /**
         * Out-of-range indexes and a null list are ignored.
         */
        public void remove(int i)
        {
            if (list != null && i >= 0 && i < list.size())
            {
                list.remove(i);
            }
        }

        /**
         * Creates the list on the first call. A null or empty input leaves the current entries
         * untouched, so a load that returns nothing does not clear the drawer.
         */
        public void setData(ArrayList<MediaFolderDataLoader.UpdateInfo> arraylist)
        {
            if (list == null)
            {
                list = new ArrayList<MediaFolderDataLoader.UpdateInfo>();
            }
            if (arraylist != null && arraylist.size() > 0)
            {
                list.clear();
                list.addAll(arraylist);
            }
        }

        /**
         * Linear search by bucket id; only the first match is updated, and no match changes
         * nothing.
         */
        public void updateFolderMediaItemCount(int i, int count)
        {
            if (list != null)
            {
                for (int k = 0; k < list.size(); k++)
                {
                    MediaFolderDataLoader.UpdateInfo updateinfo = list.get(k);
                    if (((LocalAlbumBase)updateinfo.set).getBucketId() == i)
                    {
                        updateinfo.totalCount = count;
                        return;
                    }
                }
            }
        }

        /**
         * Only stores the context; the folder list stays null until setData.
         */
        public MediaFolderListAdapter(Context context)
        {
            mContext = context;
        }
    }


}
