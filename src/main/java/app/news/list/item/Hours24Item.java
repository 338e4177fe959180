/*
 * Shows the 24-hour entry row, either as a static card with one long title and time or as a
 * slideshow of the module's slider images. bindItem picks the mode. The inner controller owns the
 * image list and current index, and it alternates two stacked image views. Each view has its own
 * pulse animator, and the end callback of one starts the other, while two fade animators
 * cross-fade the text pairs. Window attach and detach, bind, and the static pause and resume calls
 * all go through the controller, which stops and resets the views before any new switch is
 * scheduled.
 */
package app.news.list.item;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.animation.pulse.AnimatorEndListener;
import app.animation.pulse.ViewPulseAnimator;
import app.list.item.NoopListItemListener;
import app.util.CollectionUtils2;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;
import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.model.pojo.SliderImageItem;
import com.tencent.news.system.Application;
import com.tencent.news.textsize.CustomTextView;
import com.tencent.news.ui.listitem.ListItemHelper;
import rx.functions.Action1;

import java.lang.ref.WeakReference;
import java.util.List;

public class Hours24Item extends NoopListItemListener {

  /**
   * Weak, so the static pause/resume can reach the last row bound with several images without
   * keeping it alive. Set to null when a single-image list, or no slider list, is bound.
   */
  private static WeakReference<Hours24Item> sActiveInstance = null;

  /**
   * 根view
   */
  private View rootView;

  /**
   * 颜色管理器
   */
  private ThemeManager theme;

  private Context context;

  /**
   * 当前Item
   */
  private Item currentItem;

  /**
   * 当前的index
   */
  private int itemIndex;

  /**
   * 轮播图片滑动的控制器
   */
  private SliderController controller;

  /**
   * 24小时条目的背景容器
   */
  private FrameLayout bgLayout;

  /**
   * 图片页的图片
   */
  private AsyncImageView frontPic;
  private AsyncImageView backPic;

  /**
   * 图片上的文字
   */
  private TextView title;
  private TextView longTitle;
  /**
   * The anim pair holds the next slide's text and is faded in over longTitle and releaseTime
   * during a switch.
   */
  private TextView animLongTitle;
  private TextView releaseTime;
  private TextView animReleaseTime;

  /**
   * Pulse animators for frontPic and backPic, created lazily by the controller's setupAnimators.
   */
  private ViewPulseAnimator frontHolder;
  private ViewPulseAnimator backHolder;

  /**
   * Cleared on detach. The pulse end callbacks check it, so the alternating chain stops once the
   * row leaves the window, and resume reschedules only while it is true.
   */
  private boolean attached = true;


  public Hours24Item(Context context) {
    this.context = context;
    rootView = LayoutInflater.from(this.context).inflate(getLayoutId(), null, true);
    theme = ThemeManager.getInstance();

    // 初始化视图
    bgLayout = rootView.findViewById(R.id.news_list_item_24hours_bg);
    frontPic = rootView.findViewById(R.id.front_pic);
    backPic = rootView.findViewById(R.id.back_pic);
    title = rootView.findViewById(R.id.news_list_item_24hours_title);
    longTitle = rootView.findViewById(R.id.news_list_item_24hours_long_title);
    animLongTitle = rootView.findViewById(R.id.anim_long_title);
    releaseTime = rootView.findViewById(R.id.news_list_item_24hours_release_time);
    animReleaseTime = rootView.findViewById(R.id.anim_release_time);

    controller = new SliderController();

  }

  @Override
  public int getLayoutId() {
    return R.layout.news_list_item_24hours_entry;
  }

  @Override
  public View getView2() {
    return rootView;
  }

  @Override
  public void applyTheme() {
    theme.setViewBackgroundResource(context, rootView, R.drawable.global_list_item_bg_selector);
    theme.setTextColor(context, title, com.tencent.R.color.text_color_ffffff);
    theme.setTextColor(context, longTitle, com.tencent.R.color.text_color_ffffff);
    theme.setTextColor(context, animLongTitle, com.tencent.R.color.text_color_ffffff);
    theme.setTextColor(context, releaseTime, com.tencent.R.color.text_color_ffffff);
    theme.setTextColor(context, animReleaseTime, com.tencent.R.color.text_color_ffffff);
  }

  @Override
  public Item getItem() {
    return currentItem;
  }

  @Override
  public boolean canShow(Item item) {
    return item.is24HoursItem();
  }

  @Override
  public void onAttachedToWindow(RecyclerView.ViewHolder holder) {
    super.onAttachedToWindow(holder);
    attached = true;
    // Only a list of two or more images restarts the slideshow, with a half-second delay before
    // the first switch.
    if (controller != null && controller.images != null && controller.images.size() > 1) {
      controller.scheduleSwitch(500);
    }
  }

  /**
   * 支持暂停滚动
   */
  public static void pauseSlider() {
    // Reaches only the row last bound with two or more images; if none is registered or it was
    // collected, nothing happens.
    if (sActiveInstance != null) {
      Hours24Item item = sActiveInstance.get();
      if (item != null) {
        item.controller.pause();
      }
    }
  }

  /**
   * 支持恢复滚动
   */
  public static void resumeSlider() {
    if (sActiveInstance != null) {
      Hours24Item item = sActiveInstance.get();
      if (item != null) {
        item.controller.resume();
      }
    }
  }

  @Override
  public void onDetachedFromWindow(RecyclerView.ViewHolder holder) {
    super.onDetachedFromWindow(holder);
    attached = false;
    // Stopping also resets the views, so on reattach the row shows the current image and text
    // again before the next switch.
    if (controller != null) {
      controller.stopSlide();
    }
  }

  @Override
  public void bindItem(Item item, String channel, int position) {
    currentItem = item;
    itemIndex = position;

    String titleStr = item.getTitle();
    // An empty title leaves the view's existing text in place.
    if (title != null && !StringUtils.isEmpty(titleStr)) {
      title.setText(titleStr);
      // 刷新一下文字大小
      CustomTextView.refreshTextSize(title);
    }

    NewsModule module = item.getNewsModule();

    /*
    多图轮播开始
     */
    if (module != null
        && !CollectionUtils2.isEmpty(module.getSliderImageList())) {

      List<SliderImageItem> sliderImageItems = module.getSliderImageList();
      // setImages keeps the current index when the new list equals the old one, so rebinding the
      // same data stays on the same slide. stopSlide then cancels any switch and redraws from that
      // index.
      controller.setImages(sliderImageItems);
      controller.stopSlide();
      // A single image stays static and gives up the static pause/resume slot. More images start
      // switching after 500 ms and take the slot.
      if (sliderImageItems.size() == 1) {
        sActiveInstance = null;
      } else {
        controller.scheduleSwitch(500);
        sActiveInstance = new WeakReference<>(this);
      }

    } else {
    /*
    多图轮播降级为原来的样子
     */
      controller.stopSlide();
      // Clearing the list makes canAutoSlide false, so later attach or resume calls do not start a
      // slideshow for this card.
      controller.images = null;
      // The slot is cleared only if it points to this row, so another row keeps its registration.
      if (sActiveInstance != null && sActiveInstance.get() == this) {
        sActiveInstance = null;
      }
      String longTitleStr = item.getLongtitle();
      if (!StringUtils.isEmpty(longTitleStr)) {
        // 刷新一下文字大小
        CustomTextView.refreshTextSize(longTitle);
        ViewUtils.setText(longTitle, longTitleStr);
      }

      String timeStr = StringUtils.formatTime(item.getTimestamp());
      if (!StringUtils.isEmpty(timeStr)) {
        CustomTextView.refreshTextSize(releaseTime);
        ViewUtils.setText(releaseTime, timeStr);
      }
      // setImages removes this placeholder again when a different slider list is bound later.
      bgLayout.setBackgroundResource(com.tencent.R.drawable.event_place_holder);
    }


    applyTheme();
  }

  private boolean isAttached() {
    return attached;
  }

  /**
   * 轮播控制器
   */
  private class SliderController {

    /**
     * 延迟draw
     */
    final int fadeOutDelay = 166;
    final int fadeInDelay = 333;

    /**
     * Length in ms of each text fade. With the two delays, the old text fades from 166 ms to 666
     * ms after a pulse ends, and the new text fades in from 333 ms to 833 ms.
     */
    final int duration = 500;

    ValueAnimator fadeOutAnimator;

    ValueAnimator fadeInAnimator;

    /**
     * 控制变量
     */
    boolean paused = false;

    List<SliderImageItem> images;
    /**
     * Index of the image currently in front. Each pulse start callback advances it, and stopSlide
     * steps it back if a pulse is cut off while scaling.
     */
    int currentIndex;

    /**
     * 得到下一个index
     */
    private int nextIndex() {
      // Wraps around: with three images, index 2 gives 0; with one image it always gives 0.
      int next = currentIndex + 1;
      if (next >= images.size()) {
        next = 0;
      }
      return next;
    }

    /**
     * 得到前一个index
     */
    private int prevIndex() {
      // Wraps backwards: with three images, index 0 gives 2.
      int prev = currentIndex - 1;
      if (prev < 0) {
        prev = images.size() - 1;
      }
      return prev;
    }

    private boolean canAutoSlide() {
      // Attachment is not checked here; the callers that chain pulses check it separately.
      return !CollectionUtils2.isEmpty(images) && !paused;
    }

    private boolean isIndexValid() {
      // Only currentIndex is range-checked. Callers that pass their own index pass nextIndex(),
      // which the wrap keeps inside the list.
      return !CollectionUtils2.isEmpty(images)
          && currentIndex < images.size();
    }


    /**
     * 加载资源图片
     */
    public void loadImages() {
      if (!isIndexValid()) {
        return;
      }

      // Front gets the current image and back gets the next one, so the back view already holds
      // the image that the next front pulse raises to the top.
      String currentUrl = images.get(currentIndex).getImage();

      String nextUrl = images.get(nextIndex()).getImage();

      frontPic.setUrl(currentUrl, ImageType.LARGE_IMAGE, ListItemHelper.getInstance().getBannerBitmap());
      backPic.setUrl(nextUrl, ImageType.LARGE_IMAGE, ListItemHelper.getInstance().getBannerBitmap());
    }

    /**
     * 加载文字
     */
    public void updateTexts() {
      if (!isIndexValid()) {
        return;
      }

      SliderImageItem cur = images.get(currentIndex);

      SliderImageItem next = images.get(nextIndex());

      longTitle.setText(cur.getTitle());
      animLongTitle.setText(next.getTitle());
      releaseTime.setText(StringUtils.formatTime(cur.getTimestamp()));
      animReleaseTime.setText(StringUtils.formatTime(next.getTimestamp()));
    }

    /**
     * 加载文字
     */
    public void updateTextsAt(boolean front, int index) {
      if (!isIndexValid()) {
        return;
      }

      SliderImageItem cur = images.get(index);
      if (front) {
        longTitle.setText(cur.getTitle());
        releaseTime.setText(StringUtils.formatTime(cur.getTimestamp()));
      } else {
        animLongTitle.setText(cur.getTitle());
        animReleaseTime.setText(StringUtils.formatTime(cur.getTimestamp()));
      }
    }

    /**
     * 加载图片
     */
    public void loadImageInto(final AsyncImageView pic, int index) {
      if (!isIndexValid() || pic == null) {
        return;
      }
      String imageUrl = images.get(index).getImage();

      pic.setUrl(imageUrl, ImageType.LARGE_IMAGE, ListItemHelper.getInstance().getBannerBitmap());
    }

    /**
     * 设置渐变
     */
    private void setupAnimators() {
      // Built once and reused; later calls return at once.
      if (animatorsReady()) {
        return;
      }

      fadeOutAnimator = ValueAnimator.ofFloat(0, 1f).setDuration(duration);
      fadeOutAnimator.setStartDelay(fadeOutDelay);
      fadeOutAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      fadeOutAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          // The fraction going from 0 to 1 becomes alpha going from 1 to 0 for the shown title and
          // time.
          float v = 1f - animation.getAnimatedFraction();
          setFrontAlpha(v);
        }
      });

      fadeInAnimator = ValueAnimator.ofFloat(0, 1f).setDuration(duration);
      fadeInAnimator.setStartDelay(fadeInDelay);
      fadeInAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
      fadeInAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          float v = animation.getAnimatedFraction();
          setBackAlpha(v);
        }
      });
      fadeInAnimator.addListener(new AnimatorEndListener() {
        @Override
        public void onAnimationEnd(Animator animation) {
          // 过渡动画结束更新前景图的文字（背后的文字）
          updateTextsAt(true, nextIndex());
          // After the fade-in, the front pair holds the new text at full alpha and the anim pair
          // is hidden again, ready for the next switch.
          ViewUtils.setAlpha(longTitle, 1f);
          ViewUtils.setAlpha(releaseTime, 1f);
          ViewUtils.setAlpha(animLongTitle, 0f);
          ViewUtils.setAlpha(animReleaseTime, 0f);
        }

        @Override
        public void onAnimationStart(Animator animation) {
          // 过渡动画开始更新后景图的文字（前面的文字）
          updateTextsAt(false, nextIndex());
          ViewUtils.setAlpha(animLongTitle, 0f);
          ViewUtils.setAlpha(animReleaseTime, 0f);

        }
      });

      // 前景的动画监听
      frontHolder = new ViewPulseAnimator();
      frontHolder.setTargetView(frontPic);

      backHolder = new ViewPulseAnimator();
      backHolder.setTargetView(backPic);

      // Front pulse start raises backPic above frontPic, advances currentIndex and loads the
      // following image into frontPic, which is now underneath. With images 0, 1 and 2 at index 0,
      // the index becomes 1 and frontPic loads image 2.
      frontHolder.setOnStartListener(new Action1<Animator>() {
        @Override
        public void call(Animator animator) {
          backPic.bringToFront();
          currentIndex = nextIndex();
          loadImageInto(frontPic, nextIndex());
        }
      });
      frontHolder.setOnEndListener(new Action1<Animator>() {
        @Override
        public void call(Animator animator) {
          // The other view's pulse starts only while slides may run and the row is attached. The
          // text fades start either way.
          if (canAutoSlide()) {
            if (isAttached()) {
              backHolder.stop();
              backHolder.start3();
            }
          }
          fadeOutAnimator.start();
          fadeInAnimator.start();
        }
      });

      // 后景的动画监听
      backHolder.setOnStartListener(new Action1<Animator>() {
        @Override
        public void call(Animator animator) {
          // Mirror of the front callbacks: frontPic is raised, the index advances and backPic gets
          // the following image, so the two views keep swapping roles.
          frontPic.bringToFront();
          currentIndex = nextIndex();
          loadImageInto(backPic, nextIndex());
        }
      });
      backHolder.setOnEndListener(new Action1<Animator>() {
        @Override
        public void call(Animator animator) {
          if (canAutoSlide()) {
            if (isAttached()) {
              frontHolder.stop();
              frontHolder.start3();
            }
          }
          fadeOutAnimator.start();
          fadeInAnimator.start();
        }
      });
    }

    private boolean animatorsReady() {
      return fadeOutAnimator != null && fadeInAnimator != null
          && frontHolder != null && backHolder != null;
    }

    /**
     * 重置View的状态
     */
    private void resetViews() {
      ViewUtils.setAlpha(longTitle, 1f);
      ViewUtils.setAlpha(releaseTime, 1f);
      ViewUtils.setAlpha(animLongTitle, 0f);
      ViewUtils.setAlpha(animReleaseTime, 0f);
      updateTexts();
      ViewUtils.setScale(frontPic, 1f);
      ViewUtils.setScale(backPic, 1f);
      ViewUtils.setAlpha(frontPic, 1f);
      ViewUtils.setAlpha(backPic, 1f);
      // Front view on top at full scale and alpha, matching loadImages, which puts the current
      // image in front and the next one behind.
      frontPic.bringToFront();
      loadImages();
    }

    private void setFrontAlpha(float f) {
      longTitle.setAlpha(f);
      releaseTime.setAlpha(f);
    }

    private void setBackAlpha(float f) {
      animLongTitle.setAlpha(f);
      animReleaseTime.setAlpha(f);
    }

    /**
     * 由前景的动画决定
     */
    private final Runnable switchRunnable = new Runnable() {
      // Each switch cycle begins with the front pulse; the end callbacks carry it on from there.
      @Override
      public void run() {
        frontHolder.start3();
      }
    };

    /**
     * 启动下一个动画
     */
    public void scheduleSwitch(int start) {
      if (!canAutoSlide()) {
        return;
      }

      setupAnimators();

      // A pulse already in its scale phase means a switch is under way and its end callback will
      // chain the next one, so no runnable is posted.
      if (frontHolder.isScalePhase() || backHolder.isScalePhase()) {
        return;
      }

      // Cancelling first keeps at most one switch pending, so repeated binds or attaches do not
      // stack runnables.
      Application.getInstance().cancelRunnableOnUIThread(switchRunnable);

      Application.getInstance().runOnUIThreadDelay(switchRunnable, start);
    }

    /**
     * 设置轮播图片
     *
     * @param images 图片
     */
    public void setImages(@NonNull List<SliderImageItem> images) {
      // Compares with list equality rather than identity. A different list clears the placeholder
      // background and starts again from the first image.
      if (!images.equals(this.images)) {
        bgLayout.setBackgroundResource(0);
        currentIndex = 0;
        this.images = images;
      }
    }

    /**
     * 暂停滑动
     */
    public void pause() {
      paused = true;
      stopSlide();
    }

    /**
     * 停止滑动
     */
    public void stopSlide() {
      Application.getInstance().cancelRunnableOnUIThread(switchRunnable);
      if (animatorsReady()) {
        // A pulse cut off while scaling has already advanced currentIndex in its start callback,
        // so the index steps back to the image that was showing.
        if (frontHolder.isScaling() || backHolder.isScaling()) {
          currentIndex = prevIndex();
        }

        frontHolder.stop();
        backHolder.stop();

        fadeInAnimator.cancel();
        fadeOutAnimator.cancel();
      }

      // Runs even before the animators exist, so every call redraws the texts and images for
      // currentIndex.
      resetViews();
    }

    /**
     * 恢复滑动
     */
    public void resume() {
      // Acts only after pause(). When detached, it only clears the flag, and the next attach or
      // bind schedules again.
      if (paused) {
        paused = false;
        if (isAttached()) {
          scheduleSwitch(100);
        }
      }
    }
  }

  /**
   * 日志占位方法，不输出任何内容
   *
   * @param msg    日志
   * @param params 占位符参数
   */
  private void log(String msg, Object... params) {
  }
}
