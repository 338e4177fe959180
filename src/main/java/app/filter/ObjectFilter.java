package app.filter;

import java.io.Serializable;

/**
 * A model that decides whether another value counts as the same as itself (accept), so that
 * holders only pass on real changes.
 */
public abstract class ObjectFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Whether the item is taken as equal to this model, so that replacing this model by it changes
     * nothing.
     */
    public abstract boolean accept(Object item);
}
