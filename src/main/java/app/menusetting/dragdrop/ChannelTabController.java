/*
 * Runs the two channel tabs of the menu-setting screen, one for the recommend channel and one for
 * the local channel, along with the red dot on each. bind must be called first: it looks up the
 * views, shows each red dot whose slot is active, wires the tabs in initTabs and then picks the
 * starting tab. Each selection marks the tabs, tells the activity through onSwitchChanged, records
 * the channel in shownChannels, refreshes that tab's red-dot slot and hides its dot.
 * commitShownChannels later clears the data of every channel shown, and getVisibleRect gives a
 * tab's on-screen bounds.
 */
package app.menusetting.dragdrop;

import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.ui.menusetting.MenuSettingActivity;

import app.channel.data.ChannelDataManager;
import app.article.meta.RedDotManager;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.HashSet;

public class ChannelTabController {
  public TextView leftTab;
  public TextView rightTab;

  public MenuSettingActivity menuActivity;
  public String selectedChannel;
  /**
   * Holds the channels selected since bind. It is a set, so tapping the same tab again stores its
   * id only once. It is created in initTabs, so it needs bind to have run first.
   */
  public HashSet<String> shownChannels;

  public TextView moreButton;
  /**
   * These rects are reused: getVisibleRect refills one on each call and returns that same object,
   * so the next call overwrites it.
   */
  public Rect leftRect = new Rect();
  public Rect rightRect = new Rect();
  public View leftRedDot;
  public View rightRedDot;

  public void bind(MenuSettingActivity activity) {
    this.menuActivity = activity;
    leftTab = (TextView) menuActivity.findViewById(R.id.tab_left);
    rightTab = (TextView) menuActivity.findViewById(R.id.tab_right);
    moreButton = (TextView) menuActivity.findViewById(R.id.custom_menu_more);

    leftRedDot = menuActivity.findViewById(R.id.channel_red_left_dot);
    rightRedDot = menuActivity.findViewById(R.id.channel_red_right_dot);

    // 红点位 15 对应精选频道，16 对应地方频道
    if (RedDotManager.getInstance().isShown(15)) {
      leftRedDot.setVisibility(View.VISIBLE);
    }

    if (RedDotManager.getInstance().isShown(16)) {
      rightRedDot.setVisibility(View.VISIBLE);
    }

    // initTabs must come before updateTabState, because it creates shownChannels, and the select
    // methods write to that set.
    initTabs();
    updateTabState();
  }


  /**
   * Clears the stored data of each channel that was selected and refreshes its red-dot slot. A
   * channel id other than the two tab ids would be cleared but would refresh no slot.
   */
  public void commitShownChannels() {
    for (String shownChannel : shownChannels) {
      ChannelDataManager.getInstance().clearChannelData(shownChannel);
      if (TextUtils.equals(shownChannel, "recommend_channel")) {
        RedDotManager.getInstance().refreshSlot(15);
      } else if (TextUtils.equals(shownChannel, "local_channel")) {
        RedDotManager.getInstance().refreshSlot(16);
      }
    }
  }

  /**
   * Picks the starting tab. If slot 15 is showing, or if neither slot is showing, it selects the
   * recommend tab; only slot 16 showing alone selects the local tab.
   */
  private void updateTabState() {
    if (RedDotManager.getInstance().isShown(15)) {
      selectRecommend();
    } else if (RedDotManager.getInstance().isShown(16)) {
      selectLocal();
    } else {
      selectRecommend();
    }
  }

  private void initTabs() {
    shownChannels = new HashSet<>();
    ColorStateList csl = menuActivity.getResources().getColorStateList(R.drawable.btn_tab_switch_color);

    ThemeManager.getInstance().setViewBackground(menuActivity, leftTab, R.drawable.custom_channel_more_selector);
    leftTab.setTextColor(csl);
    leftTab.setText("精选频道");
    leftTab.setOnClickListener(v -> {
      selectRecommend();
      ClickReporter.getInstance().reportClick(v);
    });

    ThemeManager.getInstance().setViewBackground(menuActivity, rightTab, R.drawable.custom_channel_more_selector);
    rightTab.setTextColor(csl);
    rightTab.setText("地方频道");
    rightTab.setOnClickListener(v -> {
      selectLocal();
      ClickReporter.getInstance().reportClick(v);
    });
  }

  /**
   * Runs on every tap, even on the tab that is already selected, so the activity is told again and
   * the slot is refreshed again.
   */
  private void selectRecommend() {
    leftTab.setSelected(true);
    rightTab.setSelected(false);
    selectedChannel = "recommend_channel";
    menuActivity.onSwitchChanged(selectedChannel);
    shownChannels.add(selectedChannel);
    RedDotManager.getInstance().refreshSlot(15);
    leftRedDot.setVisibility(View.INVISIBLE);
  }

  private void selectLocal() {
    leftTab.setSelected(false);
    rightTab.setSelected(true);
    selectedChannel = "local_channel";
    menuActivity.onSwitchChanged(selectedChannel);
    shownChannels.add(selectedChannel);
    RedDotManager.getInstance().refreshSlot(16);
    rightRedDot.setVisibility(View.INVISIBLE);
  }

  /**
   * Fills the rect with the tab's global visible bounds. Any channel name other than the two tab
   * ids gives null.
   */
  public Rect getVisibleRect(String channelName) {
    if ("local_channel".equals(channelName)) {
      rightTab.getGlobalVisibleRect(rightRect);
      return rightRect;
    } else if ("recommend_channel".equals(channelName)) {
      leftTab.getGlobalVisibleRect(leftRect);
      return leftRect;
    }
    return null;
  }

  public String getSelectedChannel() {
    return selectedChannel;
  }
}
