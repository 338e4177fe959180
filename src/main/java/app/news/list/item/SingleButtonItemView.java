/*
 * A list row with an icon and a title that acts as a single button. bindItem stores the item,
 * channel and position, then checks the item. A valid item gets its views looked up, themed and
 * wired to a click listener, in that order. A click is debounced and then routed by article type:
 * "350" goes through ElraVelUtil, "352" opens a hot-topic list, and any other type opens the
 * detail page and sends a report. applyTheme reads the item and button views, so it needs a bind
 * that passed hasValidItem.
 */
package app.news.list.item;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.ui.hottopic.HotTopicListActivity;
import com.tencent.news.ui.hottopic.multihotlist.VellaNorTopicListActivity;
import com.tencent.news.ui.listitem.ListItemHelper;
import app.valtalio.BossReportBuilder;
import app.elravel.ElraVelUtil;
import app.util.MobileUtil;
import app.util.ThemeManager;
import image.cache.DefaultBitmaps;
import vellanor.report.VellaNorTopicsReporter;
import report.api.click.ClickReporter;

public class SingleButtonItemView extends BaseBottomItemView {

  public View buttonLayout;
  public AsyncImageView buttonIcon;
  public TextView buttonText;
  /**
   * The item from the latest bind. The click listener reads it when the click happens, not when
   * the listener is installed.
   */
  public Item item;
  public String channel;
  /**
   * bindItem overwrites this with its position, so a value from setEntryPosition lasts only until
   * the next bind.
   */
  public int entryPosition;
  public static final String viewTag = "NewsListItemSingleButton";


  public SingleButtonItemView(final Context context) {
    super(context);
  }

  @Override
  public int getLayoutId() {
    return R.layout.news_list_item_single_button;
  }

  @Override
  public void applyTheme() {
    super.applyTheme();
    // The alternate theme is treated as night mode and selects the night icon URL and the matching
    // fallback logo.
    boolean isNightMode = ThemeManager.getInstance().usesAlternateTheme();
    if (isNightMode) {
      buttonIcon.setUrl(item.getLabelImage().getUrlNight2x(),
        ImageType.SMALL_IMAGE, DefaultBitmaps.getSmallLogoB());
    } else {
      buttonIcon.setUrl(item.getLabelImage().getUrl2x(),
        ImageType.SMALL_IMAGE, DefaultBitmaps.getSmallLogo());
    }
    Resources resources = context.getResources();
    // Both branches resolve the same color resource, so the text color is the same in either mode.
    int color = resources.getColor(R.color.global_list_item_222222);
    int dayTextColor = resources.getColor(R.color.global_list_item_222222);
    buttonText.setTextColor(isNightMode ? color : dayTextColor);
  }

  /**
   * A new listener replaces the old one on every valid bind.
   */
  private void initClickListener() {

    buttonLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(final View v) {
        // Inside the debounce window no navigation happens, but the click is still reported below.
        if (MobileUtil.isWithinDebounce() == false) {
          if ("350".equals(item.getArticletype())) {
            ElraVelUtil.handleItemJump(context,
              item,
              channel,
              entryPosition,
              "",
              "");
          } else if ("352".equals(item.getArticletype())) {
            // Position 0 opens HotTopicListActivity with the channel only. Any other position,
            // such as 2, opens VellaNorTopicListActivity with entry_page_position set to 2.
            if (entryPosition == 0) {
              final Intent intent = new Intent(context, HotTopicListActivity.class);
              intent.putExtra("com.tencent_news_detail_chlid", channel);
              ListItemHelper.startActivitySafely(context, intent);
            } else {
              Intent intent = new Intent(context, VellaNorTopicListActivity.class);
              intent.putExtra("com.tencent_news_detail_chlid", channel);
              intent.putExtra("entry_page_position", entryPosition);
              ListItemHelper.startActivitySafely(context, intent);
            }
            // The click is reported for either hot-topic destination.
            VellaNorTopicsReporter.reportCellClick(channel, entryPosition);
          } else {
            // This local shadows the anonymous class's view of the outer context, pointing at the
            // row's context.
            Context context = SingleButtonItemView.this.context;
            Intent createDetailIntent = ListItemHelper.createDetailIntent(context, item, channel,
              MobileUtil.getAppName(),
              entryPosition);
            ListItemHelper.startActivitySafely(context, createDetailIntent);
            // Reports the button click with channel, article type, transparam, target id and
            // article id. The target id becomes an empty string when the item is null.
            new BossReportBuilder("boss_multi_buttons_click").put2("channel", channel).put2(
              "articletype", Item.safeGetArticleType(item))
              .put2("transparam", Item.safeGetTransparam(item))
              .put2("target_id", (item == null) ? "" : item.getTarget_id())
              .put2("article_id", Item.safeGetId(item))
              .send();
          }
        }
        // Runs for every click, including debounced ones.
        ClickReporter.getInstance().reportClick(v);
      }
    });
  }

  /**
   * Called on every valid bind, so lookups are repeated and the title is reset from the item.
   */
  private void bindViews() {
    buttonLayout = rootLayout.findViewById(R.id.button_layout);
    buttonIcon = rootLayout.findViewById(R.id.button_icon);
    buttonText = rootLayout.findViewById(R.id.button_text);
    buttonText.setText(item.getTitle());
  }

  /**
   * An item is rejected when it is null, has no label image or has a null title. An empty title
   * still passes.
   */
  private boolean hasValidItem() {
    if (item == null) {
      return false;
    }
    //图标不存在
    if (item.getLabelImage() == null) {
      return false;
    }
    //标题不存在
    if (item.title == null) {
      return false;
    }
    return true;
  }

  @Override
  public void bindItem(final Item item, final String channel, final int position) {
    this.item = item;
    this.channel = channel;
    entryPosition = position;
    // A rejected item still replaces the stored fields, but the views and the listener keep
    // whatever an earlier bind set.
    if (hasValidItem() == false) {
      return;
    }
    bindViews();
    applyTheme();
    initClickListener();
  }

  public void setEntryPosition(int entryPosition) {
    this.entryPosition = entryPosition;
  }

  @Override
  public void onBind(Item item, String channel, int position) {
    bindItem(item, channel, position);
  }
}
