package common.callback;

import rx.functions.Action3;

/**
 * A listener of three values that can be handed where an Action3 is taken; call passes them to
 * accept.
 */
public interface ItemClickListener<A, B, C> extends Action3<A, B, C> {

    void accept(A a, B b, C c);

    @Override
    default void call(A a, B b, C c) {
        accept(a, b, c);
    }
}
