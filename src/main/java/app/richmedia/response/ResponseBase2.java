/*
 * Base for response bodies, each naming its kind through getType; BODY_TYPE_LIST is the list kind.
 */
package app.richmedia.response;

public abstract class ResponseBase2 {
    public static final int BODY_TYPE_LIST = 1;
    public abstract int getType();
}
