package app.monet.process;

/**
 * Process events use the 10000 range, render events 10100, model events 10200 and net events
 * 20000. Error codes start at 12000000 so they cannot collide with event types.
 */
public class EventCodes {

    // EVENT_TYPE begin
    /**
     * @brief ModelManager process start.
     * TODO: NOT IMPLEMENT.
     * @callback { arg0 is modelManager pointer,
     *             arg1 is 0.
     *           }
     */
    public static final int EVENT_PROCESS_START         = 10000;

    /**
     * @brief ModelManager process end.
     * @callback { arg0 is modelManager pointer,
     *             arg1 is handler address.
     *           }
     */
    public static final int EVENT_PROCESS_END           = 10001;

    /**
     * @brief ModelManager process error.
     * @callback { arg0 is modelManager pointer,
     *            arg1 is handler address.
     *         }
     */
    public static final int EVENT_PROCESS_ERROR         = 10002;

    /**
     * @brief ModelManager render start.
     * TODO: NOT IMPLEMENT.
     * @callback { arg0 is textureId,
     *             arg1 is renderModel pointer.
     *           }
     */
    public static final int EVENT_RENDER_START          = 10101;

    /**
     * @brief ModelManager render end.
     * TODO: NOT IMPLEMENT.
     * @callback { arg0 is textureId,
     *             arg1 is renderModel pointer.
     *           }
     */
    public static final int EVENT_RENDER_END            = 10102;

    /**
     * @brief ModelManager render error.
     * TODO: NOT IMPLEMENT.
     * @callback { arg0 is textureId,
     *             arg1 is renderModel pointer.
     *           }
     */
    public static final int EVENT_RENDER_ERROR          = 10102;

    /**
     * @brief model load end.
     * TODO: NOT IMPLEMENT.
     * @callback { arg0 is modelManager pointer,
     *             arg1 is handler address.
     *           }
     */
    public static final int EVENT_MODEL_LOADED = 10201;

    /**
     * @brief netAdded.
     * @callback { arg0 is netName.
     *             arg1 is 0.
     *           }
     */
    public static final int EVENT_NET_ADDED = 20001;

    // EVENT_TYPE ends.


    // ERROR CODES begin.
    public static final int ERROR_CODE_BASE             = 12000000;

    /**
     * A leading zero makes a Java octal literal, so these come to 12000001 and 12000002. A digit 8
     * or 9 after the leading zero will not compile.
     */
    public static final int ERROR_CODE_INIT             = ERROR_CODE_BASE + 00001;  // init err
    public static final int ERROR_CODE_RUN              = ERROR_CODE_BASE + 00002;  // runNet err
    // ERROR CODES ends.
}
