package support.function;

import rx.functions.Action1;

/**
 * An action taking one value.
 */
public interface SingleAction<T> extends Action1<T> {
}
