/*
 * Shows a grid of interest categories and sends the chosen ones to the server. On construction it
 * loads categories from a bundled asset on an IO thread. It then builds a CategoryAdapter on the
 * UI thread and sizes the grid after a delay. Taps in the adapter toggle entries in
 * selectedPositions, and that list drives the submit button, which stays disabled below three
 * picks. Submitting sends the comma-joined ids and, on a zero ret code, calls the quit listener;
 * skipping calls that listener directly. CategoryCache holds the parsed list in a static field for
 * the life of the process.
 */
package com.tencent.news.ui.redpacket.interest;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.TNBaseModel;
import com.tencent.news.system.Application;
import com.tencent.news.ui.menusetting.view.DragDropGridView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import app.interest.InterestReporter;
import lib.core.news.report.ReportEvent;
import app.thread.NamedTask;
import app.thread.TaskDispatcher;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;
import app.net.request.NetworkResponse;
import app.net.request.TnRequest;
import app.net.request.ResponseCallback;
import lib.core.tracking.module.event.collect.ViewEventReporter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChooseInterestLayout extends FrameLayout {

  public ScrollView scrollView;
  public View shadowView;
  public TextView submitButton;
  public GridView gridView;
  public View ignoreView;
  public CategoryAdapter adapter;
  public String buttonText;
  public OnClickListener quitListener;
  /**
   * Label used while fewer than three interests are picked; startButtonText replaces it once
   * hasEnoughSelection is met.
   */
  public static final String insufficientSelectionText = "至少关注3个兴趣";
  public static final String startButtonText = "开始吧";

  /**
   * The stored listener is reused by callQuitListener after a successful submit, so setting it
   * also decides where that path ends. Skipping still marks the choice as made and sends the jump
   * event when no listener is set.
   */
  public void setOnQuiteListener(OnClickListener quitListener) {
    this.quitListener = quitListener;
    ignoreView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        if (ChooseInterestLayout.this.quitListener != null) {
          ChooseInterestLayout.this.quitListener.onClick(view);
        }
        reportSelectionState();
        new ReportEvent("boss_interest_jump_to_next").send();
        ViewEventReporter.getInstance().reportClick(view);
      }
    });
  }

  public ChooseInterestLayout(@NonNull Context context) {
    super(context);
    initView(context);
  }

  public ChooseInterestLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initView(context);
  }

  /**
   * Grid and scroll view are disabled and cannot take focus. Loading is asynchronous, so adapter
   * stays null and the submit button keeps its layout default until applyCategories runs.
   */
  @RequiresApi(api = 23)
  private void initView(Context context) {
    LayoutInflater.from(context).inflate(R.layout.choose_interest_layout, this, true);

    submitButton = (TextView) findViewById(R.id.sub_btn);
    gridView = (GridView) findViewById(R.id.grid_container);
    ignoreView = findViewById(R.id.ignore);

    scrollView = (ScrollView) findViewById(R.id.scroll_view);
    shadowView = findViewById(R.id.shadow);

    gridView.setEnabled(false);
    gridView.setFocusable(false);
    scrollView.setEnabled(false);
    scrollView.setFocusable(false);

    // Returns at once; the categories arrive later through applyCategories on the UI thread.
    loadCategories();

    submitButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Below the threshold a click only reaches the click report below.
        if (hasEnoughSelection()) {
          String ids = getSelectedIds();
          submitInterests(ids);
          new ReportEvent("boss_interest_submit").log("ids", ids).send();
          reportSelectionState();
        }
        ViewEventReporter.getInstance().reportClick(view);
      }
    });

    bindScrollListeners();
  }

  /**
   * Reads the asset and parses JSON off the UI thread. The first call fills CategoryCache, and
   * later layouts reuse the same list.
   */
  public void loadCategories() {
    TaskDispatcher.runOnIoPool(new NamedTask() {
      @Override
      public void run() {
        List<UserEditCategory> list = CategoryCache.getCategories();
        applyCategories(list);
      }
    });
  }

  public ChooseInterestLayout(@NonNull Context context, @Nullable AttributeSet attrs,
      int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initView(context);
  }

  private void bindScrollListeners() {

    // The touch listener works on every API level. The scroll-change listener, which exists only
    // from API 23, also fires while content keeps moving after the finger lifts.
    scrollView.setOnTouchListener(new OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        updateShadowVisibility();
        // Returning false leaves the event to the ScrollView, so scrolling still works.
        return false;
      }
    });

    if (android.os.Build.VERSION_CODES.M <= Build.VERSION.SDK_INT) {
      scrollView.setOnScrollChangeListener(new OnScrollChangeListener() {
        @Override
        public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
          updateShadowVisibility();
        }
      });
    }
  }

  /**
   * Runs after loading and after every toggle. For example, two picks show the prompt with the
   * disabled background, and a third pick switches to the start text with the enabled background.
   */
  private void updateSubmitButton() {
    boolean enabled;
    int backgroundRes;
    if (!hasEnoughSelection()) {
      buttonText = insufficientSelectionText;
      enabled = false;
      backgroundRes = R.drawable.select_interest_submit_btn_bg_disable;
    } else {
      buttonText = startButtonText;
      enabled = true;
      backgroundRes = R.drawable.select_interest_submit_btn_bg_enable;
    }
    submitButton.setText(buttonText);
    submitButton.setEnabled(enabled);
    submitButton.setBackgroundResource(backgroundRes);
  }

  private boolean hasEnoughSelection() {
    // Before categories load there is no adapter, so the threshold counts as unmet.
    if (adapter == null) {
      return false;
    }
    return 3 <= adapter.selectedPositions.size();
  }

  private void callQuitListener() {
    if (quitListener != null) {
      // Passes a null view, so the listener must not depend on its argument here.
      quitListener.onClick(null);
    }
  }


  private void updateShadowVisibility() {
    // The shadow appears once the content has scrolled more than 2 pixels: scrollY 3 shows it,
    // while scrollY 2 or 0 hides it.
    if (2 < scrollView.getScrollY()) {
      shadowView.setVisibility(View.VISIBLE);
    } else {
      shadowView.setVisibility(View.GONE);
    }
  }

  private void reportSelectionState() {
    InterestReporter.markChosen();
  }

  private void submitInterests(String ids) {

    // Only a present body with ret 0 counts as success. A null body or any other ret falls through
    // to onError, which shows a retry toast and leaves the screen open. A cancel does nothing.
    InterestReporter.reportInterests(ids, new ResponseCallback<TNBaseModel>() {
      @Override
      public void onSuccess(TnRequest<TNBaseModel> request, NetworkResponse<TNBaseModel> response) {
        if (response.getData() != null && response.getData().ret == 0) {
          callQuitListener();
        } else {
          onError(request, response);
        }
      }

      @Override
      public void onError(TnRequest<TNBaseModel> request, NetworkResponse<TNBaseModel> response) {

        TipsToast2.getInstance().showGatedTips("提交错误，请重试");
      }

      @Override
      public void onCanceled(TnRequest<TNBaseModel> request, NetworkResponse<TNBaseModel> response) {
      }
    });
  }

  /**
   * Called from the IO thread, so all adapter and view work is posted to the UI thread. Each call
   * builds a new adapter, which resets the selection. The grid height is computed 200 ms after the
   * adapter is set.
   */
  private void applyCategories(final List<UserEditCategory> categories) {
    Application.getInstance().runOnUIThread(new Runnable() {
      @Override
      public void run() {
        adapter = new CategoryAdapter(getContext());
        gridView.setAdapter(adapter);
        adapter.setItems(categories);
        updateSubmitButton();

        Application.getInstance().runOnUIThreadDelay(new Runnable() {
          @Override
          public void run() {
            updateGridHeight();
          }
        }, 200);
      }
    });
  }

  // Sums the height of the first item of each row so the grid shows all rows inside the scroll view.
  private void updateGridHeight() {

    // The delayed call can run before any adapter exists, so it returns early in that case.
    if (adapter == null) {
      return;
    }

    int columnCount = gridView.getNumColumns();
    int rowCount = adapter.getCount();

    int h = 0;
    // Steps by the column count so only the first view of each row is measured. With 3 columns and
    // 8 items, positions 0, 3 and 6 give three row heights. Measure specs of 0 are unspecified, so
    // each fresh view reports its natural height.
    for (int i = 0; rowCount > i; i += columnCount) {
      View childView = adapter.getView(i, null, gridView);
      childView.measure(0, 0);
      h += childView.getMeasuredHeight();
    }

    ViewGroup.LayoutParams layoutParams = gridView.getLayoutParams();
    // Fixing the height to the sum makes the grid as tall as all its rows, so the outer ScrollView
    // does the scrolling.
    layoutParams.height = h;
    gridView.setLayoutParams(layoutParams);
  }

  /**
   * Gives catIds in tap order, for example "a,c,b". It may only run after categories have loaded,
   * because it reads adapter directly.
   */
  public String getSelectedIds() {
    return StringUtils.join(adapter.getSelectedIds(), ",");
  }

  /**
   * Extends the drag-drop adapter, but isItemMovable is false for every position. Selection is
   * stored as positions, so it is tied to the order of the current category list.
   */
  public class CategoryAdapter extends DragDropGridView.DragAdapter {

    public List<UserEditCategory> categories;
    public Context context;

    /**
     * Positions in tap order without duplicates: a tap adds a missing position and removes one
     * already present.
     */
    public ArrayList<Integer> selectedPositions;

    public CategoryAdapter(Context context) {

      selectedPositions = new ArrayList<>();
      this.context = context;
    }

    @Override
    public int getCount() {
      return categories == null ? 0 : categories.size();
    }

    @Override
    public UserEditCategory getItem(int position) {
      return categories.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

      View root;
      ChooseInterestItemView view;
      // A recycled view is cast back to ChooseInterestItemView; this adapter creates no other view
      // type.
      if (convertView == null) {
        view = new ChooseInterestItemView(context);
        root = view;
      } else {
        root = convertView;
        view = (ChooseInterestItemView) root;
      }

      final UserEditCategory category = getItem(position);

      view.setData(category.catIcon, category.catName);

      // A new listener is set on each bind so it captures this position, replacing the one from
      // the view's previous position.
      view.setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View clickedView) {
          if (selectedPositions.contains(position)) {
            // The Integer cast removes by value. Without it, with selectedPositions [5], remove(5)
            // would look for index 5 and throw.
            selectedPositions.remove((Integer) position);
          } else {
            selectedPositions.add(position);
          }
          updateSubmitButton();
          // Invalidating makes the grid rebind its cells, so setChecked is applied again to every
          // visible item.
          notifyDataSetInvalidated();
          ViewEventReporter.getInstance().reportClick(clickedView);
        }
      });

      view.setChecked(selectedPositions.contains(position));

      // Exposure is also reported for the off-screen views that updateGridHeight builds for
      // measuring.
      ViewEventReporter.getInstance().reportExposure(position, root, parent, getItemId(position));
      return root;
    }

    public void setItems(List<UserEditCategory> categories) {
      this.categories = categories;
    }

    @Override
    public int getItemPosition(Object item) {
      return 0;
    }

    @Override
    public View getViewFor(Object item, View convertView, ViewGroup parent) {
      return null;
    }

    @Override
    public boolean isItemMovable(int position) {
      return false;
    }

    public List<String> getSelectedIds() {
      List<String> selectedIds = new ArrayList<>();
      // Null or empty categories give an empty list, and positions past the end of the list are
      // skipped.
      if (CollectionUtils2.isEmpty((Collection) categories)) {
        return selectedIds;
      }
      for (int position : adapter.selectedPositions) {
        if (position < categories.size()) {
          selectedIds.add(categories.get(position).catId);
        }
      }
      return selectedIds;
    }
  }

  /**
   * A JSON error keeps whatever entries were added before it, and later calls return that list
   * without rereading the asset.
   */
  public static class CategoryCache {

    public static List<UserEditCategory> cachedCategories;

    public static List<UserEditCategory> getCategories() {
      if (cachedCategories != null) {
        return cachedCategories;
      }

      // Assigned before parsing, so a second call never rereads the asset, even after a failure.
      cachedCategories = new ArrayList<>();
      String content = DeviceConfig.readAssetAsString("config/interestConfig");
      try {
        JSONObject jsonObject = new JSONObject(content);
        JSONArray jsonArray = jsonObject.getJSONArray("interestList");
        for (int i = 0; i < jsonArray.length(); ++i) {
          String json = jsonArray.getString(i);
          // Each array entry is read back as a JSON string and deserialized with Gson into one
          // UserEditCategory.
          UserEditCategory userEditCategory = GsonProvider.getFullGson().fromJson(json, UserEditCategory.class);
          cachedCategories.add(userEditCategory);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return cachedCategories;
    }
  }
}
