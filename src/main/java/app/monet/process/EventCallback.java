package app.monet.process;

/**
 * @brief Event callback interface definition.
 * You need implement this callback and set it into Monet.
 *
 */
public interface EventCallback {
    /**
     * main callback function.
     *
     * @param type      event type.
     * @param arg0      event param0. represent value with int or long.
     * @param arg1      event param1. represent value with int or long.
     * @param obj       event param2. represent value with object.
     * @see             EventCodes for more information.
     */
    void onEvent(int type, long arg0, long arg1, Object obj);
}
