/*
 * Full-screen host for ChooseInterestLayout. It inflates the layout and hooks the layout's quit
 * callback to close the activity. It also forwards configuration changes and each touch to the
 * view event reporter. Back presses are swallowed and slide-to-close is disabled.
 */
package com.tencent.news.ui.redpacket.interest;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.news.R;
import com.tencent.news.ui.BaseActivity;

import lib.core.tracking.module.event.collect.ViewEventReporter;

public class SelectInterestActivity extends BaseActivity {

  public ChooseInterestLayout chooseLayout = null;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.select_interest_activity);
    chooseLayout = (ChooseInterestLayout) findViewById(R.id.root);

    init();

    disableSlide(true);
  }

  private void init() {
    // The same listener runs on skip and after a successful submit; after a submit, view is null.
    chooseLayout.setOnQuiteListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        SelectInterestActivity.super.quitActivity();
        ViewEventReporter.getInstance().reportClick(view);
      }
    });
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    ViewEventReporter.getInstance().reportConfigurationChanged(this, newConfig);
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    // The reporter is called before dispatch and again with the handled result.
    ViewEventReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
    boolean handled = super.dispatchTouchEvent(ev);
    ViewEventReporter.getInstance().onActivityDispatchTouchEvent(this, ev, handled, false);
    return handled;
  }

  /**
   * Empty body: the back key does nothing on this screen.
   */
  @Override
  public void onBackPressed() {
  }
}
