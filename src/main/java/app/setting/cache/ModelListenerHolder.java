/*
 * Holds one model together with a list of weakly referenced listeners. setModel replaces the model
 * only when there is none yet or when the current model's accept rejects the new one. After
 * replacing it, setModel posts a task to the UI thread that calls onModelUpdated for each listener
 * entry. Weak references keep the holder from keeping listeners alive, and cleared entries are
 * pruned only during removeListener.
 */
package app.setting.cache;

import com.tencent.news.system.Application;

import app.filter.ObjectFilter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class ModelListenerHolder<T extends ObjectFilter,O> {
    public T model;
    public List<WeakReference<O>> listeners = new ArrayList<>();

    public ModelListenerHolder() {
    }

    /**
     * A cleared reference yields null, and t.equals(null) is false, so collected listeners never
     * count as matches.
     */
    private boolean containsListener(O t) {
        boolean contains = false;
        int size = listeners.size();

        for (int i = 0; i<size; i++) {
            O listener = listeners.get(i).get();
            if (t.equals(listener)) {
                contains = true;
                break;
            }
        }
        return contains;
    }

    /**
     * Removes every reference to the given listener and drops cleared references.
     */
    private boolean removeMatching(O o) {
        boolean removed = false;

        if (o != null) {
            // The size is re-read on each pass, and i-- after a removal makes the loop examine the
            // element that shifted into index i.
            for (int i = 0; i<listeners.size();i++){
                O t = listeners.get(i).get();
                if (t != null) {
                    if (o.equals(t)) {
                        listeners.remove(i);
                        removed = true;
                        i--;
                    }
                } else {
                    listeners.remove(i);
                    i--;
                }
            }
        }

        return removed;
    }

    public void addListener(O o) {
        // Null listeners are ignored, and so are listeners that already equal a live entry.
        if (o != null && !containsListener(o)) {
            listeners.add(new WeakReference<>(o));
        }
    }

    public void removeListener(O o) {
        removeMatching(o);
    }

    public void notifyListeners() {
        Application.getInstance().runOnUIThread(new Runnable() {
            @Override
            public void run() {
                // cb is null for a collected listener, so onModelUpdated must accept null. The
                // model is read when the task runs, not when it is posted.
                for (final WeakReference<O> listener : listeners) {
                    O cb = listener.get();
                    onModelUpdated(cb,model);
                }
            }
        });
    }
    public abstract void onModelUpdated(O listener, T model);
    public synchronized T getModel() {
        return model;
    }

    public synchronized void setModel(T model) {
        // A null model is ignored. A non-null model replaces the current one and notifies
        // listeners when none is set, or when accept returns false.
        if (model != null) {
            if (this.model == null) {
                this.model = model;
                notifyListeners();
            } else if(!this.model.accept(model)) {
                this.model = model;
                notifyListeners();
            }
        }

    }
}
