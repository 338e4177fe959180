/*
 * Keeps a replaying stream of fragment lifecycle events that each Android callback pushes into.
 * lifecycle() exposes the stream, and the two bind methods turn it into transformers that end an
 * Rx subscription at a chosen or matching event. Creation-side events are pushed after the super
 * call, and teardown-side events before it. So subscribers see a start event once the fragment has
 * reached that state, and are cut off before the fragment actually tears down.
 */
package com.tencent.hobby.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.qqlive.module.videoreport.inject.fragment.ReportFragment;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Shared parent that ties every fragment here to ReportFragment, and gives them rxlifecycle's fragment
 * events (like RxFragment), so a subscription can end with the fragment (bindUntilEvent / bindToLifecycle).
 */
public class BaseFragment extends ReportFragment implements LifecycleProvider<FragmentEvent> {
    /**
     * A BehaviorSubject replays the latest event to each new subscriber, so a transformer built
     * mid-lifecycle still knows which state the fragment is in.
     */
    private final BehaviorSubject<FragmentEvent> lifecycleSubject = BehaviorSubject.create();

    @NonNull
    @CheckResult
    @Override
    public final Observable<FragmentEvent> lifecycle() {
        return lifecycleSubject.asObservable();
    }

    @NonNull
    @CheckResult
    @Override
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(lifecycleSubject, event);
    }

    @NonNull
    @CheckResult
    @Override
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        // Uses rxlifecycle's fragment mapping from the latest event to its matching end event; for
        // example, a subscription made after RESUME ends at PAUSE, and one made after CREATE_VIEW
        // ends at DESTROY_VIEW.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        lifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        lifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        lifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        // Teardown events are emitted before super so bound subscriptions end while the fragment
        // is still in its prior state.
        lifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        // DETACH is the last event the stream receives from this class.
        lifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }
}
