/*
 * Base for request-side results, each naming its kind through getType; RECSOFT_TYPE is the object
 * kind.
 */
package app.richmedia.result;

public abstract class ResultBase {
    public static final int RECSOFT_TYPE = 1;

    public abstract int getType();
}
