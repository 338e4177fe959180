package base.functions;

import rx.functions.Action2;

/**
 * An action taking two arguments (a cell's view holder and its data), called as Action2.call.
 */
public interface BiAction<T1, T2> extends Action2<T1, T2> {
}
