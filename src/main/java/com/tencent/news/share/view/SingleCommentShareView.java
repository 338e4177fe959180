/*
 * Renders one shared comment into an off-screen view and writes it as a JPEG to
 * StoragePaths.dooImageFile. A reply with a parent is drawn as two blocks: the parent above and
 * the reply below. setData binds text at once and starts image loads through loadImage, whose
 * single listener routes each result by comparing the container tag with headUrl, bottomHeadUrl,
 * picUrl, vipIcon and bottomVipIcon. Each image sets a readiness flag on success or error, while
 * setData waits on lock until isReadyToDraw holds or the thread is interrupted. finishDraw then
 * measures at screenWidth, draws into a bitmap, saves it and ends the registered lifecycle
 * callbacks.
 */
package com.tencent.news.share.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallback;
import com.tencent.news.dynamicload.bridge.image.ILifeCycleCallbackEntry;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.job.image.utils.Scheme;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.module.comment.pojo.CommentPicInfo;
import com.tencent.news.system.Application;

import app.image.manager.ImageLoadListener;
import app.image.manager.ImageManager;
import app.list.item.VipIconBinder;
import app.storage.StoragePaths;
import app.download.config.FileUtils2;
import app.util.ImageUtil;
import app.util.MobileUtil;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import emoji.network.EmojiTextHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SingleCommentShareView extends FrameLayout implements  ILifeCycleCallbackEntry {


	public static final String TAG = "SingleCommentShareView";
	
	/**
	 * log forwards to printLog, whose body is empty, so neither call produces output.
	 */
	public static void log(String s) {
		printLog(s);
	}
	public static void printLog(String msg) {
	}

	public ImageView userIcon;
	public ImageView qiehaoIcon;
	public TextView title;
	public TextView vipDesc;
    public TextView userName;
    public TextView upNum;
    public TextView qrTitle;
	public TextView qrDetail;
    //正文
	public TextView commentContent;
    public ImageView picImage;
    public ImageView qrImage;
    public AsyncImageView zuozheTip;
    public LinearLayout bottomArea;
    public TextView bottomContent;
    public ImageView bottomUserIcon;
    public ImageView bottomQiehaoIcon;
    public TextView bottomVipDesc;
    public TextView bottomUserName;
    public AsyncImageView bottomZuozheTip;
    public TextView bottomUpNum;
    public Context context;
	/**
	 * Callbacks registered through registerLifeCycleCallback; releaseCallbacks empties this list
	 * and calls onDestroy on each entry.
	 */
	public List<ILifeCycleCallback> callbacks = new ArrayList<ILifeCycleCallback>();

	/**
	 * Detaching ends any callbacks still pending; after finishDraw the list is already empty, so
	 * this call then does nothing.
	 */
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		releaseCallbacks();
	}

	@Override
	public void registerLifeCycleCallback(ILifeCycleCallback ob) {
		if (ob != null && !callbacks.contains(ob)) {
			callbacks.add(ob);
		}
	}
	/**
	 * Half the screen width, applied in initViews as the maximum width of the top user name.
	 */
	public int maxNameWidth;
	public SingleCommentShareView(Context context) {
		super(context);
		initViews(context);
	}

    public SingleCommentShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SingleCommentShareView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    public int thumbWidth = MobileUtil.dpToPx(60);
    public int thumbHeight = MobileUtil.dpToPx(80);

    /**
     * Fixed width the view is measured to before drawing; the height follows the content.
     */
    public int screenWidth = MobileUtil.getMinScreenSidePx();

	public boolean qrGenerated = false;
	/**
	 * Readiness flags read by isReadyToDraw. The avatar and picture flags start false and are set
	 * when the image arrives, fails or is not needed; the VIP-icon flags start true and are
	 * cleared only while an icon is loading.
	 */
	public boolean topUserIconReady = false;
	public boolean picReady = false;
	public boolean ready = false;
	public boolean dataSet = false;
	/**
	 * The view's own monitor; setData waits on it and each readiness change that completes the set
	 * notifies it.
	 */
	public final Object lock = this;
	/**
	 * Set when the wait in setData is interrupted; the loop then exits and drawing goes ahead with
	 * whatever images have arrived.
	 */
	public boolean interrupted = false;
	/**
	 * Display height of the comment picture after computeSize, 0 when no picture is shown;
	 * setupPicture resets it first.
	 */
	public int picHeight = 0;
	public String picUrl;
    public String headUrl;
    public String bottomHeadUrl;
	public final int waitTimeout = 10000;
	public boolean bottomUserIconReady = false;
    public String vipIcon, bottomVipIcon;
    public String vipPlace, bottomVipPlace;
    public boolean qiehaoReady = true, bottomQiehaoReady = true;
	/**
	 * Removes from the front until the list is empty, so callbacks run in registration order and a
	 * second call finds nothing.
	 */
	public void releaseCallbacks() {
		while (callbacks.size() > 0) {
			ILifeCycleCallback ob = callbacks.remove(0);
			if (ob != null) {
				ob.onDestroy();
			}
		}
	}



	public Comment parentComment;
	public Comment comment;
	/**
	 * Blocks the calling thread until every needed image is ready, then renders and saves the
	 * bitmap. The flags are set by loadImage's listener, so that listener must be able to run
	 * while this thread waits. Only the last element of replies is rendered.
	 */
	public void setData(Comment[] replies, Item item) {
        if (replies != null && replies.length > 0 && item != null) {
            // Only a comment-weibo item with a non-empty tpid replaces the QR caption text.
            if(item.isCommentWeiBo()&&!StringUtils.isEmpty(item.tpid)){
				ViewUtils.setText(qrTitle,"打开腾讯新闻参与话题互动");
            }
			this.setTitleWithIcon(item.getTitle());
			Comment reply = replies[replies.length - 1];
            if(null!=reply ){
                comment = reply;
                // With a parent, the parent fills the top block and the reply the bottom one;
                // without one, the reply becomes the top block and no bottom avatar is awaited.
                if(comment.getParentComment()!=null){
					parentComment = comment.getParentComment();
                    bindTopComment(parentComment);
					bindBottomComment(comment);
				}else{
					bindTopComment(comment);
                    bottomUserIconReady = true;
				}
            }
            String file = StoragePaths.tempDir + "qr_" + System.currentTimeMillis()+ ".jpg";
            int qrSize = this.picHeight;
            if(TextUtils.isEmpty(item.getUrl()) && reply != null){
                reply.getUrl();
            }

            qrGenerated = true;
        	FileUtils2.createFile(new File(file), false);
		}
		// Input that bound nothing marks the avatar and picture slots ready, so the wait below
		// ends at once; the VIP flags keep their initial true.
		if (replies == null || replies.length == 0 || item == null || replies[replies.length - 1] == null) {
			topUserIconReady = picReady = bottomUserIconReady = true;
		}
		// Image callbacks that finish before this point find isReadyToDraw false and send no
		// notify, but the loop below checks the flags before waiting, so their results still
		// count.
		dataSet = true;
		// block until every image needed for the drawing is ready
		synchronized (lock) {
			// Loops on the condition rather than waiting once, so a spurious wake-up cannot start
			// drawing early.
			while (!isReadyToDraw() && !interrupted) {
				try {
					lock.wait();
				} catch (InterruptedException e) {
					interrupted = true;
				}
			}
		}
		// Runs even after an interruption, so the saved image may lack images that never arrived.
		finishDraw();
	}
	/**
	 * True only when all six flags hold; a picture, avatar or VIP icon that will not be drawn
	 * counts as ready.
	 */
	private boolean isReadyToDraw() {
		return topUserIconReady && picReady  && dataSet && bottomUserIconReady
				&& qiehaoReady && bottomQiehaoReady;
	}
	/**
	 * The view is drawn without being attached, so it is measured here: width exactly screenWidth,
	 * height unconstrained so the view takes the full height of its content.
	 */
	private void measureAndLayout() {
		measure(MeasureSpec.makeMeasureSpec(screenWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
	}
    /**
     * Sizes the first attached picture and starts its load, or hides it and marks it ready. Size
     * comes from the original dimensions when both are given, otherwise from width and height; a
     * parse failure keeps whatever was parsed before it, starting from 0, and a 0 in either result
     * hides the picture.
     */
    private void setupPicture(Comment cm) {
        picHeight = 0;
        if (null != cm && cm.isHasPic()) {
            CommentPicInfo ci = cm.getFirstPicInfo();
        	String picPath = null;
            if (null != ci && ci.getUrl().length() >= 1) {
            	int width = 0;
            	int height = 0;
		        try {
		        	if (ci.getOrigWidth().length() > 0 && ci.getOrigHeight().length() > 0) {
		        		width = Integer.valueOf(ci.getOrigWidth());
			            height = Integer.valueOf(ci.getOrigHeight());
		        	} else {
		        		width = Integer.valueOf(ci.getWidth());
			            height = Integer.valueOf(ci.getHeight());
		        	}
		        } catch (Exception e) {
		            e.printStackTrace();
		        }
            	picPath = ci.getUrl();
            	// comment type 5: the picture is a local file, its size is read from the file
            	if (cm.getCommentType() == 5) {
            		// Decodes only the bounds, so no pixel data is loaded; the path is then
            		// wrapped with the file scheme for the image loader, and missing original
            		// fields are filled from the file.
            		BitmapFactory.Options opts = new BitmapFactory.Options();
		            opts.inJustDecodeBounds = true;
		            BitmapFactory.decodeFile(picPath, opts);
		            picPath = Scheme.FILE.wrap(picPath);
		            width = opts.outWidth;
		            height = opts.outHeight;
		            if (TextUtils.isEmpty(ci.getOrigUrl())) {
		            	ci.setOrigUrl(picPath);
		            	ci.setOrigWidth(String.valueOf(width));
		            	ci.setOrigHeight(String.valueOf(height));
		            }
		        }
            	
                // computeSize scales the picture to fit; both results must be non-zero for the
                // picture to show.
                int[] size = this.computeSize(width, height);
                int w = size[0];
                int h = size[1];
                if (w != 0 && h != 0) {
                    android.widget.RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) picImage.getLayoutParams();
                    if (params == null) {
                        params = new RelativeLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    params.width = w;
                    params.height = h;
                    picImage.setLayoutParams(params);
                    picImage.setVisibility(View.VISIBLE);
                    // picUrl is set before loadImage because a cached bitmap is applied inside
                    // that call, and applyPicImage accepts only a container whose tag equals
                    // picUrl.
                    picHeight = h;
                    picUrl = picPath;
                    loadImage(picUrl);
                } else {
                	picImage.setVisibility(View.GONE);
            		picUrl = "";
                	picReady = true;
                }
            } else {
            	picImage.setVisibility(View.GONE);
        		picUrl = "";
            	picReady = true;
            }
        } else {
        	picImage.setVisibility(View.GONE);
        	picUrl = "";
        	picReady = true;
        }
    }
	
	/**
	 * Prefixes the title with one space and covers that space with an icon span, so the icon sits
	 * before the first character. The custom draw shifts the icon down from the line top by the
	 * gap between the font's top and ascent plus 1dp: with top -30, ascent -26 and 1dp = 3px,
	 * offset is -7 and the icon is drawn 7px below the line top.
	 */
	private void setTitleWithIcon(String str) {
	    SpannableStringBuilder builder = new SpannableStringBuilder(str);
	    builder.insert(0, " ");
	    Drawable d = Application.getInstance().getResources().getDrawable(R.drawable.sharecomment_ic_original);
	    d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
	    ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE) {
	       @Override
	       public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
	        int top, int y, int bottom, Paint paint) {
	        Paint.FontMetrics fm = paint.getFontMetrics();
	        Drawable d = getDrawable();
	        if (d != null) {
	            int offset = (int) (fm.top - fm.ascent - MobileUtil.dpToPx(1));
	            // save and restore keep the translation from shifting later text drawn on the same
	            // canvas.
	            canvas.save();
	            canvas.translate(x, top - offset);
	            d.draw(canvas);
	            canvas.restore();
	        }
	       }};
	    builder.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
	    title.setText(builder);
	}
	
	/**
	 * Loads one image with the URL as both key and tag and passes every result to all four apply
	 * methods; each acts only when the tag equals the URL it waits for, so one listener serves
	 * avatars, picture and VIP icons. This view is passed as the lifecycle entry.
	 */
	private void loadImage(String urlStr) {
		ImageManager.ImageContainer container = ImageManager.getInstance().loadImageDefault(urlStr,
                urlStr, ImageType.SMALL_IMAGE, new ImageLoadListener() {

            @Override
            public void onReceiving(ImageManager.ImageContainer imageContainer,
                                    int current, int total) {
            }

            @Override
            public void onResponse(ImageManager.ImageContainer imageContainer) {
                // A URL used by two slots, for example the same avatar on top and bottom, fills
                // both from one response.
                applyAvatar(imageContainer, true);
                applyAvatar(imageContainer, false);
                applyPicImage(imageContainer);
                applyVipIcon(imageContainer);
                synchronized (lock) {
                    if (isReadyToDraw()) {
                        lock.notify();
                    }
                }
            }

            @Override
            public void onError(ImageManager.ImageContainer imageContainer) {
            	log("====onError====");
                // On failure each matching slot is hidden or given a default avatar and marked
                // ready, so a broken image does not hold setData's wait.
                if (!TextUtils.isEmpty(headUrl) && headUrl.equals(imageContainer.getTag())) {
                    // The top avatar belongs to comment when it has no parent, otherwise to
                    // parentComment, matching how setData bound the top block.
                    setDefaultAvatar(comment != null && comment.getParentComment() == null ? comment : parentComment,true);
                }
                if (!TextUtils.isEmpty(bottomHeadUrl) && bottomHeadUrl.equals(imageContainer.getTag())) {
                    setDefaultAvatar(comment,false);
                }
            	if (!TextUtils.isEmpty(picUrl) && picUrl.equals(imageContainer.getTag())) {
                    picImage.setVisibility(View.GONE);
                    picReady = true;
                }
                if (!TextUtils.isEmpty(vipIcon) && vipIcon.equals(imageContainer.getTag())) {
                    qiehaoIcon.setVisibility(View.GONE);
                    qiehaoReady = true;
                    log("onerror, qiehaoOk=true");
                }
                if (!TextUtils.isEmpty(bottomVipIcon) && bottomVipIcon.equals(imageContainer.getTag())) {
                    bottomQiehaoIcon.setVisibility(View.GONE);
                    bottomQiehaoReady = true;
                    log("onerror,bottom qiehaoOk=true");
                }


                synchronized (lock) {
                    if (isReadyToDraw()) {
                        lock.notify();
                    }
                }
            }
        }, this);
        // A bitmap already present on return, such as a cache hit, is applied at once on this
        // thread, which is why every URL field is assigned before loadImage is called.
        if (container != null && container.getBitmap() != null) {
            applyAvatar(container, true);
            applyAvatar(container, false);
            applyPicImage(container);
            applyVipIcon(container);

	        synchronized (lock) {
	            if (isReadyToDraw()) {
	                lock.notify();
	            }
	        }
        }
	}
	
	/**
	 * Binds the user line, text and optional picture of the upper block; a null comment leaves the
	 * views unchanged.
	 */
	private void bindTopComment(Comment comment) {
		if (comment != null) {
            //绑定发评论人的信息
            bindUserInfo(comment);
            bindContent(comment, commentContent);
            //如果有图片，将其绑定到View
            setupPicture(comment);
        } 
	}

    private void bindUserInfo(Comment userInfo) {
        if (userInfo == null)
            return;
        // headUrl is assigned before loadImage so a cached hit matches it in applyAvatar; no icon
        // view or no URL means no avatar to wait for.
        if(userIcon!=null){
            String iconUrl = userInfo.getHeadUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                headUrl = iconUrl;
                loadImage(headUrl);
            }else{
                topUserIconReady = true;
            }
        }else
            topUserIconReady = true;

        String vipIconUrl ;


        // The alternate theme selects the night variant of the VIP icon.
        if (ThemeManager.getInstance().usesAlternateTheme()) {
            vipIconUrl = userInfo.vip_icon_night;

        } else {
            vipIconUrl = userInfo.vip_icon;

        }
        vipPlace = userInfo.vip_place;
        // qiehaoReady is cleared before loadImage because a cached icon sets it back to true
        // during that call; clearing it afterwards would overwrite that true and the wait would
        // never end.
        if (!StringUtils.isBlank(vipIconUrl)) {
            vipIcon = vipIconUrl;
            qiehaoReady = false;
            loadImage(vipIconUrl);
        }

        if (vipDesc != null) {
            VipIconBinder.setTextOrHide(vipDesc, StringUtils.ellipsizeByWidth(userInfo.vip_desc,15));
        }

        this.userName.setText(userInfo.getUserNickNameForShow());
        // setAgreeCount hides the count unless it parses to a positive number.
        setAgreeCount(this.upNum,userInfo.getAgreeCount());
    }


    /**
     * Inflates the layout into this view and caches its child views; every constructor calls it
     * after the field initializers have run.
     */
    private void initViews(Context context) {
    	maxNameWidth = MobileUtil.getScreenWidth()/2;
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.single_comment_share_view_layout, this);
        commentContent = (TextView) findViewById(R.id.comment_content);
        qrImage = (ImageView) findViewById(R.id.comment_single_share_qr);
        qrTitle = (TextView) findViewById(R.id.comment_single_share_qr_title);
		qrDetail = (TextView) findViewById(R.id.comment_single_share_qr_detail);
        title = (TextView) findViewById(R.id.comment_single_share_title);
        userIcon = (ImageView) findViewById(R.id.comment_user_icon);
        qiehaoIcon = (ImageView) findViewById(R.id.qiehao);
        vipDesc = (TextView) findViewById(R.id.comment_vip_desc);
        userName = (TextView) findViewById(R.id.comment_user_name);
        zuozheTip = (AsyncImageView) findViewById(R.id.user_zuozhe_tip);
        upNum = (TextView) findViewById(R.id.comment_up_num);
        picImage = (ImageView) findViewById(R.id.comment_pic);
        this.setBackgroundResource(R.drawable.sharecomment_bg);
        this.userName.setMaxWidth(maxNameWidth);
        bottomArea = (LinearLayout) findViewById(R.id.comment_content_area_bottom);
        bottomContent = (TextView) findViewById(R.id.comment_content_bottom);
        bottomUserIcon = (ImageView) findViewById(R.id.comment_user_icon_bottom);
        bottomQiehaoIcon = (ImageView) findViewById(R.id.qiehao_bottom);
        bottomVipDesc = (TextView) findViewById(R.id.comment_vip_desc_bottom);
        bottomUserName = (TextView) findViewById(R.id.comment_user_name_bottom);
        bottomZuozheTip = (AsyncImageView) findViewById(R.id.user_zuozhe_bottom_tip);
        bottomUpNum = (TextView) findViewById(R.id.comment_up_num_bottom);
    }

	/**
	 * Puts the VIP badge in the left slot, the right slot or both, as VipIconBinder reads the
	 * stored place, and marks that side ready. The tag is compared ignoring case, and top and
	 * bottom are checked separately, so one URL used by both fills both.
	 */
	private void applyVipIcon(ImageManager.ImageContainer imageContainer){
		printLog("->setQiehaoIcon()");
		if(imageContainer != null){
			String tag = (String) imageContainer.getTag();
			if(tag != null && tag.equalsIgnoreCase(vipIcon)){
                if(VipIconBinder.isLeftPlace(vipPlace)){
                    qiehaoIcon.setImageBitmap(imageContainer.getBitmap());
                    qiehaoIcon.setVisibility(View.VISIBLE);
                }
                if(VipIconBinder.isRightPlace(vipPlace)){
                    zuozheTip.setImageBitmap(imageContainer.getBitmap());
                    zuozheTip.setVisibility(VISIBLE);
                }
                qiehaoReady = true;
				printLog(" qiehao ok!!");
			}
            if(tag != null && tag.equalsIgnoreCase(bottomVipIcon)){
                if(VipIconBinder.isLeftPlace(bottomVipPlace)){
                    bottomQiehaoIcon.setImageBitmap(imageContainer.getBitmap());
                    bottomQiehaoIcon.setVisibility(View.VISIBLE);
                }
                if(VipIconBinder.isRightPlace(bottomVipPlace)){
                    bottomZuozheTip.setImageBitmap(imageContainer.getBitmap());
                    bottomZuozheTip.setVisibility(VISIBLE);
                }
				bottomQiehaoReady = true;
				printLog(" bottom qiehao ok!!");
			}
		}
	}
    /**
     * Measuring must come first because drawContent2 sizes the bitmap from the measured size;
     * callbacks are released only after the file is written.
     */
    private void finishDraw() {
    	measureAndLayout();
    	drawContent2();
    	releaseCallbacks();
    }
	/**
	 * Crops the received bitmap to a circle for the top or bottom avatar when its tag equals that
	 * slot's URL, and marks that slot ready.
	 */
	private void applyAvatar(ImageManager.ImageContainer tag, final boolean isTopComment) {
		if (isTopComment) {
			if (!TextUtils.isEmpty(headUrl)
	                && headUrl.equals(tag.getTag())) {
				this.userIcon.setImageBitmap(ImageUtil.cropCircle(tag.getBitmap()));
				this.topUserIconReady = true;
	        }
		} else {
			if (!TextUtils.isEmpty(bottomHeadUrl)
	                && bottomHeadUrl.equals(tag.getTag())) {
				this.bottomUserIcon.setImageBitmap(ImageUtil.cropCircle(tag.getBitmap()));
				this.bottomUserIconReady = true;
	        }
		}
	}
	/**
	 * Shows and fills the lower block for a reply; null hides it.
	 */
	private void bindBottomComment(Comment comment) {
		if (comment != null) {
			bottomArea.setVisibility(View.VISIBLE);	
			bindBottomUserInfo(comment);
			bindContent(comment, bottomContent);
        } else {
        	bottomArea.setVisibility(View.GONE);	
        } 
	}
	
	private void applyPicImage(ImageManager.ImageContainer container) {
    	if (!TextUtils.isEmpty(picUrl) && picUrl.equals(container.getTag())) {
            this.picImage.setImageBitmap(container.getBitmap());
            this.picImage.setVisibility(View.VISIBLE);
            picReady = true;
        }
	}
	
	/**
	 * Uses the man default icon unless the comment's sex is "0", which selects the woman icon, and
	 * marks the slot ready like a loaded avatar.
	 */
	private void setDefaultAvatar(Comment comment,boolean isTopComment) {
		Bitmap defaultIcon2 = BitmapFactory.decodeResource(
				Application.getInstance().getResources(), R.drawable.default_comment_user_man_icon);
		if(null!=comment&&"0".equals(comment.getSex())){
			defaultIcon2 = BitmapFactory.decodeResource(Application.getInstance().getResources(),
					R.drawable.default_comment_user_woman_icon);
		}
		if (isTopComment) {
			this.userIcon.setImageBitmap(defaultIcon2);
			this.topUserIconReady = true;
		} else {
			this.bottomUserIcon.setImageBitmap(defaultIcon2);
			this.bottomUserIconReady = true;
		}
    }
	/**
	 * Replaces the output file with a JPEG of the whole view at quality 100, drawn into an
	 * ARGB_4444 bitmap of the measured size. Any Throwable, including an out-of-memory error or a
	 * zero size rejected by createBitmap, is only logged, and the stream is closed in finally.
	 */
	private void drawContent2() {
		printLog("->drawContent()");
		FileOutputStream outputStream = null;

        try {
            FileUtils2.deleteFile(StoragePaths.dooImageFile);
        	final Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(),
					getMeasuredHeight(), Bitmap.Config.ARGB_4444);
			Canvas canvas = new Canvas(bitmap);
			draw(canvas);
            outputStream=new FileOutputStream(StoragePaths.dooImageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
            bitmap.recycle();
        } catch (Throwable e) {
            e.printStackTrace();
            printLog("exception when drawContent" + e.getMessage());
        }finally {
            if(outputStream!=null){
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows the formatted count only for a positive integer; zero, negatives, null and non-numeric
     * text hide the view, since parseInt throws on null and bad text.
     */
    private void setAgreeCount(TextView tv, String agreeCount) {
        if (tv == null) {
            return;
        }
        try {
            int count = Integer.parseInt(agreeCount);
            if (count > 0) {
                tv.setVisibility(View.VISIBLE);
                tv.setText(StringUtils.formatWanCount(agreeCount));
            } else {
                tv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            tv.setVisibility(View.GONE);
        }
    }

    /**
     * Fits a size inside the content width (shorter screen side minus both side margins) and a
     * 1200dp height, keeping the aspect ratio with integer division; width is fitted first, then
     * height. Example: 2000x6000 with maxW 1000 becomes 1000x3000, and with maxH 2400 then
     * 800x2400. Sizes already inside both limits, zeros included, come back unchanged.
     */
    private int[] computeSize(int width, int height) {
        int maxW =  MobileUtil.getMinScreenSidePx()- 2*Application.getInstance().getResources().getDimensionPixelSize(R.dimen.comment_single_share_margin_left_right);
        int maxH = MobileUtil.dpToPx(1200);
        int[] size = new int[2];
        size[1] = height;
		size[0] = width;
		if (maxW > 0 && size[0] > maxW) {
			 size[1] = size[1] * maxW / size[0];
			 size[0] = maxW;
		}
		
		if (maxH > 0 && size[1] > maxH) {
			 size[0] = size[0] * maxH / size[1];
			 size[1] = maxH;
		}
        return size;
    }

    /**
     * Same steps as bindUserInfo for the lower block, writing bottomHeadUrl, bottomVipIcon and the
     * bottom flags; each field is assigned and each flag cleared before loadImage for the same
     * cached-hit reason.
     */
    private void bindBottomUserInfo(Comment userInfo) {
        if (userInfo == null) return;
        
        if(bottomUserIcon!=null){
            String iconUrl = userInfo.getHeadUrl();
            if (!TextUtils.isEmpty(iconUrl)) {
                bottomHeadUrl = iconUrl;
                loadImage(bottomHeadUrl);
            }else{
                bottomUserIconReady = true;
            }
        }else {
            bottomUserIconReady = true;
        }

        String vipIconUrl;

        if (ThemeManager.getInstance().usesAlternateTheme()) {

            vipIconUrl = userInfo.vip_icon_night;
        } else {
            vipIconUrl = userInfo.vip_icon;
        }
        bottomVipPlace = userInfo.vip_place;
        if (!StringUtils.isBlank(vipIconUrl)) {
            bottomVipIcon = vipIconUrl;
            bottomQiehaoReady = false;
            loadImage(vipIconUrl);
        }
        if (bottomVipDesc != null) {
            VipIconBinder.setTextOrHide(bottomVipDesc, StringUtils.ellipsizeByWidth(userInfo.vip_desc,15));
        }

        this.bottomUserName.setText(userInfo.getUserNickNameForShow());
        setAgreeCount(this.bottomUpNum, userInfo.getAgreeCount());
    }
	/**
	 * Shows the reply text with emoji rendering; for a "qa" comment HTML tags are stripped first.
	 * A null comment hides the view, and a null view is skipped.
	 */
	private void bindContent(Comment userInfo, TextView contentTv) {
        if (contentTv == null )
            return;
        if (null != userInfo) {
        	String htmlC = userInfo.getReplyContent();
        	if ("qa".equals(userInfo.getCattr())) {
        		htmlC = StringUtils.stripHtmlTags(htmlC);
        	}
        	contentTv.setVisibility(View.VISIBLE);
            contentTv.setText(htmlC);
            EmojiTextHelper.setEmojiText(contentTv, false, context);
        } else {
        	contentTv.setVisibility(View.GONE);	
        }
    }

}
