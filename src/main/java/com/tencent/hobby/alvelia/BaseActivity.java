/*
 * Base activity that republishes each Android lifecycle callback as an ActivityEvent on one shared
 * BehaviorSubject, so Rx streams can be bound to it through the LifecycleProvider methods. It also
 * forwards every touch dispatch and configuration change to ClickReporter. Subclasses that
 * override these callbacks must call super, or the events and reports stop.
 */
package com.tencent.hobby.alvelia;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import androidx.fragment.app.FragmentActivity;

import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import report.api.click.ClickReporter;

import javax.annotation.Nonnull;

import rx.Observable;
import rx.subjects.BehaviorSubject;

public class BaseActivity extends FragmentActivity implements LifecycleProvider<ActivityEvent> {

   /**
    * Replays the most recent event to each new subscriber, so a binding made after onResume still
    * learns the current state; it holds no event until onCreate emits CREATE.
    */
   public final BehaviorSubject<ActivityEvent> mLifecycleSubject = BehaviorSubject.create();

   @Override
   @Nonnull
   public <T> LifecycleTransformer<T> bindUntilEvent(@Nonnull ActivityEvent event) {
      // Ends the bound stream at the next emission of the given event; bindUntilEvent(PAUSE) ends
      // it at the next onPause, wherever in the lifecycle it was bound.
      return RxLifecycle.bindUntilEvent(mLifecycleSubject, event);
   }

   @Override
   @Nonnull
   public Observable<ActivityEvent> lifecycle() {
      return mLifecycleSubject.asObservable();
   }

   @Override
   @Nonnull
   public <T> LifecycleTransformer<T> bindToLifecycle() {
      // Picks the end event from the latest one seen: bound after CREATE it ends at DESTROY, after
      // START at STOP, after RESUME at PAUSE.
      return RxLifecycleAndroid.bindActivity(mLifecycleSubject);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Emitted after super, so observers run once the framework has finished creating the
      // activity; START and RESUME follow the same order.
      mLifecycleSubject.onNext(ActivityEvent.CREATE);
   }

   @Override
   public void onResume() {
      super.onResume();
      mLifecycleSubject.onNext(ActivityEvent.RESUME);
   }

   @Override
   public void onStart() {
      super.onStart();
      mLifecycleSubject.onNext(ActivityEvent.START);
   }

   @Override
   public void onPause() {
      // Emitted before super, so bound streams are cut off while the activity is still in its
      // current state; STOP and DESTROY follow the same order.
      mLifecycleSubject.onNext(ActivityEvent.PAUSE);
      super.onPause();
   }

   @Override
   public void onStop() {
      mLifecycleSubject.onNext(ActivityEvent.STOP);
      super.onStop();
   }

   @Override
   public void onDestroy() {
      mLifecycleSubject.onNext(ActivityEvent.DESTROY);
      super.onDestroy();
   }

   public void quitActivity(){
      finish();
   }

   // Reports the touch event before and after it is dispatched.
   @Override
   public boolean dispatchTouchEvent(MotionEvent ev) {
      ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, false, true);
      boolean ret = super.dispatchTouchEvent(ev);
      // The second call also receives ret, so the reporter learns whether the dispatch consumed
      // the event.
      ClickReporter.getInstance().onActivityDispatchTouchEvent(this, ev, ret, false);
      return ret;
   }

   @Override
   public void onConfigurationChanged(Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      ClickReporter.getInstance().onConfigurationChanged(this, newConfig);
   }
}
