package app.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.CheckResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tencent.news.model.pojo.Item;
import com.tencent.qqlive.module.videoreport.inject.fragment.BaseFragment;
import com.tencent.renews.network.base.command.HttpCode;
import com.trello.rxlifecycle.LifecycleProvider;
import com.trello.rxlifecycle.LifecycleTransformer;
import com.trello.rxlifecycle.RxLifecycle;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.trello.rxlifecycle.android.RxLifecycleAndroid;

import app.net.request.HttpCallback;
import app.net.request.HttpRequest;
import app.util.ThemeManager;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Base of the list pages shown as fragments (boutique, favourites, likes, messages, news lists).
 * It is a lifecycle provider, so requests and subscriptions made with bindUntilEvent end with the
 * page; it follows theme changes (applyTheme) while it exists; and it is the HttpCallback of the
 * requests it sends, with nothing to do for a result unless the page overrides it.
 */
public abstract class BaseBoutiqueFragment extends BaseFragment
        implements LifecycleProvider<FragmentEvent>, HttpCallback, ThemeManager.ThemeListener {

    public final BehaviorSubject<FragmentEvent> mLifecycleSubject = BehaviorSubject.create();

    public ThemeManager themeManager = ThemeManager.getInstance();

    /**
     * The item whose exposure the page checks when it becomes visible again, if any.
     */
    public Item exposureTarget;

    @Override
    public void applyTheme() {
    }

    @Override
    public void onHttpRecvOK(HttpRequest request, Object result) {
    }

    @Override
    public void onHttpRecvError(HttpRequest request, HttpCode code, String msg) {
    }

    @Override
    public void onHttpRecvCancelled(HttpRequest request) {
    }

    // Creation-side events are emitted after the super call, teardown-side events before it, so
    // streams bound to a teardown event end while the fragment is still intact.

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mLifecycleSubject.onNext(FragmentEvent.ATTACH);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleSubject.onNext(FragmentEvent.CREATE);
        themeManager.registerListener(this);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLifecycleSubject.onNext(FragmentEvent.CREATE_VIEW);
    }

    @Override
    public void onStart() {
        super.onStart();
        mLifecycleSubject.onNext(FragmentEvent.START);
    }

    @Override
    public void onResume() {
        super.onResume();
        mLifecycleSubject.onNext(FragmentEvent.RESUME);
    }

    @Override
    public void onPause() {
        mLifecycleSubject.onNext(FragmentEvent.PAUSE);
        super.onPause();
    }

    @Override
    public void onStop() {
        mLifecycleSubject.onNext(FragmentEvent.STOP);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        mLifecycleSubject.onNext(FragmentEvent.DESTROY);
        themeManager.unregisterListener(this);
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        mLifecycleSubject.onNext(FragmentEvent.DETACH);
        super.onDetach();
    }

    @Override
    @NonNull
    @CheckResult
    public final Observable<FragmentEvent> lifecycle() {
        return mLifecycleSubject.asObservable();
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindUntilEvent(@NonNull FragmentEvent event) {
        return RxLifecycle.bindUntilEvent(mLifecycleSubject, event);
    }

    @Override
    @NonNull
    @CheckResult
    public final <T> LifecycleTransformer<T> bindToLifecycle() {
        return RxLifecycleAndroid.bindFragment(mLifecycleSubject);
    }

    /**
     * The same theme manager as themeManager, under the name the favourites list uses.
     */
    public final ThemeManager themeHelper = themeManager;
}
