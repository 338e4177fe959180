/*
 * Turns player events into report messages and handles them one at a time on a dedicated worker
 * thread. onEvent looks each event up in eventCodeMap, wraps its arguments in an ITVKVrReport.a
 * and posts it through ʻ to a VrMessageHandler. On the worker, routeMessage finds the
 * HandlerCallback registered for the code and calls the matching abstract handle method of the
 * subclass. The constructor registers the callbacks before starting the worker, and the first
 * instance in the process also posts MSG_INIT so attach runs on its worker before any of its other
 * messages. Event 11000 or a direct release call stops the worker, and after that ʻ drops every
 * new message.
 */
package player.report.vr;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.tencent.qqlive.tvkplayer.api.TVKPlayerVideoInfo;
import com.tencent.qqlive.tvkplayer.api.TVKProperties;
import com.tencent.qqlive.tvkplayer.plugin.report.vrreport.ITVKVrReport;
import com.tencent.qqlive.tvkplayer.tools.config.TVKMediaPlayerConfig;

import app.player.event.EventListener;
import app.valtalio.ReportParams;
import app.report.options.TVKReportOptions;
import app.tools.utils.DolbyReporter;
import app.tools.common.HandlerThreadManager2;
import app.download.config.Logger2;
import app.player.tvk.core.tools.utils.ReportStore;
import app.util.TaskExecutor;

import java.util.HashMap;
import java.util.Map;

public abstract class VrReportBase implements EventListener, ITVKVrReport {
    public static final String LOG_TAG = "TVKReport-vrreport[TVKVrReportBase.java]";

    /**
     * Both control codes lie far above every value in eventCodeMap, so they share the handler's
     * what space with report codes without clashing.
     */
    public static final int MSG_INIT = Integer.MAX_VALUE - 3;
    public static final int MSG_RELEASE = Integer.MAX_VALUE - 2;

    public static final int MAX_QUEUE_SIZE = 50;
    public static final int MAX_RETRY = 10;
    /**
     * Shared by every instance; startWorker creates it once, under the class lock, with the
     * context of the first instance that starts.
     */
    public static ReportStore reporter;
    /**
     * Set by the first startWorker call in the process and never cleared, so only that instance
     * posts MSG_INIT and gets attach called.
     */
    public static boolean initialized = false;
    /**
     * Keys are player event ids and values are the what codes posted to the worker; several events
     * share one code, e.g. 10107 and 10108 both become 5196, and 10102 and 10601 both become 5147.
     */
    public static Map<Integer, Integer> eventCodeMap = new HashMap<>();

    public HandlerThread workerThread;
    public VrMessageHandler handler;
    public DolbyReporter vrConfig;
    /**
     * Filled only by registerCallbacks in the constructor, before the worker starts, and
     * afterwards only read on the worker thread.
     */
    public Map<Integer, HandlerCallback> callbacks = new HashMap<>();

    /**
     * Guards the quitAck handshake that release uses below API 18.
     */
    public final Object lock = new Object();
    /**
     * Copied into every record that onEvent builds.
     */
    public long baseTime = 0L;
    /**
     * Last play type read from a 4104 message; while it is 1, routeMessage drops every message.
     */
    public int playType = 0;
    /**
     * Set by the worker when it handles MSG_RELEASE, which ends the wait loop in release.
     */
    public boolean quitAck = false;
    /**
     * Once true, ʻ posts nothing more; it is never reset.
     */
    public boolean released = false;
    public Context context = null;

    // maps player events to the message codes handled by this report
    static {
        eventCodeMap.put(10005, 4104);
        eventCodeMap.put(10201, 4097);
        eventCodeMap.put(10303, 4105);
        eventCodeMap.put(10304, 4106);
        eventCodeMap.put(10100, 5097);
        eventCodeMap.put(10101, 5098);
        eventCodeMap.put(10102, 5147);
        eventCodeMap.put(10103, 14100);
        eventCodeMap.put(10104, 14098);
        eventCodeMap.put(10107, 5196);
        eventCodeMap.put(10108, 5196);
        eventCodeMap.put(10109, 5176);
        eventCodeMap.put(10110, 5177);
        eventCodeMap.put(14000, 14101);
        eventCodeMap.put(10111, 5166);
        eventCodeMap.put(10112, 5167);
        eventCodeMap.put(10200, 5116);
        eventCodeMap.put(10300, 5106);
        eventCodeMap.put(10302, 5108);
        eventCodeMap.put(10400, 5126);
        eventCodeMap.put(10401, 5127);
        eventCodeMap.put(10500, 5137);
        eventCodeMap.put(10501, 5138);
        eventCodeMap.put(10502, 5139);
        eventCodeMap.put(10503, 5140);
        eventCodeMap.put(10600, 5146);
        eventCodeMap.put(10601, 5147);
        eventCodeMap.put(10700, 5156);
        eventCodeMap.put(10701, 5157);
        eventCodeMap.put(10800, 5186);
        eventCodeMap.put(10802, 5187);
        eventCodeMap.put(10900, 14106);
        eventCodeMap.put(10901, 14107);
        eventCodeMap.put(10016, 14116);
        eventCodeMap.put(16550, 14117);
        eventCodeMap.put(15300, 14196);
        eventCodeMap.put(15302, 14197);
        eventCodeMap.put(15501, 14296);
        eventCodeMap.put(15502, 14297);
        eventCodeMap.put(15504, 14298);
        eventCodeMap.put(15503, 14299);
        eventCodeMap.put(16200, 14396);
        eventCodeMap.put(16201, 14397);
        eventCodeMap.put(16500, 14496);
        eventCodeMap.put(16501, 14597);
        eventCodeMap.put(16700, 14696);
        eventCodeMap.put(16701, 14697);
        eventCodeMap.put(15800, 14796);
        eventCodeMap.put(15801, 14797);
        eventCodeMap.put(15802, 14798);
        eventCodeMap.put(15803, 14799);
        eventCodeMap.put(15505, 4101);
        eventCodeMap.put(16000, 4102);
        eventCodeMap.put(13004, 4103);
        eventCodeMap.put(16551, 4107);
    }

    public VrReportBase(Context context) {
        this.context = context;

        // With reporting disabled the constructor stops here, leaving vrConfig, handler and
        // workerThread null, so ʻ drops every message and release has no thread to stop.
        if (!TVKMediaPlayerConfig.PlayerConfig.report_vr_enable.getValue()) {
            return;
        }

        vrConfig = new DolbyReporter();

        // Callbacks must be in place before startWorker runs, because the worker starts taking
        // messages once its looper is up, and Thread.start makes the filled map visible to that
        // thread.
        registerCallbacks();
        startWorker();
    }

    /**
     * Runs on the worker thread. A 4104 message first updates playType, then passes the same
     * filter as the rest: a 4104 whose video info has play type 1 sets playType to 1 and is itself
     * dropped, as is every later message, until another 4104 with a different play type arrives. A
     * 4104 without video info keeps the previous playType.
     */
    private void routeMessage(Message msg) {
        if (msg.what == 4104) {
            // The casts require obj to be an ITVKVrReport.a, as onEvent builds, carrying a
            // ReportParams.PlayerInfoParams; anything else throws ClassCastException on the worker
            // thread.
            ITVKVrReport.a t = (ITVKVrReport.a) msg.obj;
            TVKPlayerVideoInfo videoInfo =
                    ((ReportParams.PlayerInfoParams) (t.ˆ)).playerVideoInfo;

            if (videoInfo != null) {
                playType = videoInfo.getPlayType();
            }
        }

        // messages are not handled for play type 1
        if (playType == 1) {
            return;
        }

        // Codes with no registered callback are ignored here.
        HandlerCallback method = callbacks.get(msg.what);
        if (method != null) {
            method.invoke(msg);
        }
    }

    /**
     * Binds each handled code to its abstract handler through an anonymous HandlerCallback; every
     * value in eventCodeMap has an entry. Codes 4099, 5168 and 14099 are registered although no
     * event maps to them, so they arrive only when posted directly through ʻ.
     */
    private void registerCallbacks() {
        /* 注册方法 */
        callbacks.put(4104, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle4104(msg);
            }
        });

        callbacks.put(4097, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle4097(msg);
            }
        });

        callbacks.put(4105, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle4105(msg);
            }
        });

        callbacks.put(4106, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle4106(msg);
            }
        });

        callbacks.put(4099, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle4099(msg);
            }
        });

        callbacks.put(4101, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle4101(msg);
            }
        });

        callbacks.put(4102, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle4102(msg);
            }
        });

        callbacks.put(4103, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle4103(msg);
            }
        });

        callbacks.put(5097, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5097(msg);
            }
        });

        callbacks.put(5098, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5098(msg);
            }
        });

        callbacks.put(5106, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5106(msg);
            }
        });

        callbacks.put(5108, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5108(msg);
            }
        });

        callbacks.put(5116, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5116(msg);
            }
        });

        callbacks.put(5126, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5126(msg);
            }
        });

        callbacks.put(5127, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5127(msg);
            }
        });

        callbacks.put(5137, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5137(msg);
            }
        });

        callbacks.put(5138, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5138(msg);
            }
        });

        callbacks.put(5139, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5139(msg);
            }
        });

        callbacks.put(5140, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5140(msg);
            }
        });

        callbacks.put(5146, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5146(msg);
            }
        });

        callbacks.put(5147, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5147(msg);
            }
        });

        callbacks.put(14100, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14100(msg);
            }
        });

        callbacks.put(14098, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14098(msg);
            }
        });

        callbacks.put(14099, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14099(msg);
            }
        });

        callbacks.put(5166, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5166(msg);
            }
        });

        callbacks.put(5167, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5167(msg);
            }
        });

        callbacks.put(5168, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5168(msg);
            }
        });

        callbacks.put(5176, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5176(msg);
            }
        });

        callbacks.put(5177, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5177(msg);
            }
        });

        callbacks.put(14101, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14101(msg);
            }
        });

        callbacks.put(5156, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5156(msg);
            }
        });

        callbacks.put(5157, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5157(msg);
            }
        });

        callbacks.put(5186, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5186(msg);
            }
        });

        callbacks.put(5187, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5187(msg);
            }
        });

        callbacks.put(5196, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle5196(msg);
            }
        });

        callbacks.put(14106, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14106(msg);
            }
        });

        callbacks.put(14107, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14107(msg);
            }
        });

        callbacks.put(14116, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14116(msg);
            }
        });

        callbacks.put(14117, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14117(msg);
            }
        });

        callbacks.put(14196, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14196(msg);
            }
        });

        callbacks.put(14197, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14197(msg);
            }
        });

        callbacks.put(14296, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14296(msg);
            }
        });

        callbacks.put(14297, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14297(msg);
            }
        });

        callbacks.put(14298, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14298(msg);
            }
        });

        callbacks.put(14299, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14299(msg);
            }
        });

        callbacks.put(14396, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14396(msg);
            }
        });

        callbacks.put(14397, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14397(msg);
            }
        });

        callbacks.put(14496, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14496(msg);
            }
        });

        callbacks.put(14597, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14597(msg);
            }
        });

        callbacks.put(14696, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14696(msg);
            }
        });

        callbacks.put(14697, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14697(msg);
            }
        });

        callbacks.put(14796, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14796(msg);
            }
        });

        callbacks.put(14797, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14797(msg);
            }
        });

        callbacks.put(14798, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14798(msg);
            }
        });

        callbacks.put(14799, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle14799(msg);
            }
        });

        callbacks.put(4107, new HandlerCallback() {
            @Override
            public void invoke(Message msg) {
                handle4107(msg);
            }
        });
    }

    /**
     * Runs release on the shared executor so the event thread does not block on the worker join;
     * if submitting throws OutOfMemoryError, it is logged and release does not run.
     */
    private void reportRelease() {

        try {
            TaskExecutor.executor.execute(new Runnable() {
                @Override
                public void run() {
                    release();
                }
            });
        } catch (OutOfMemoryError e) {
            Logger2.error(LOG_TAG, "reportRelease:" + e.toString());
        }
    }

    @Override
    public void onEvent(int event, int arg1, int arg2, String param, Object refer) {
        if (!TVKMediaPlayerConfig.PlayerConfig.report_vr_enable.getValue()) {
            return;
        }

        int eventCode = -1;

        // Event 11000 only starts release; eventCode stays -1, so no message is posted for it.
        if (event == 11000) {
            reportRelease();
        } else {
            Integer evt = eventCodeMap.get(event);
            // Unmapped events yield -1 and are dropped by the check below; for example, event
            // 10005 maps to 4104 and is posted.
            eventCode = (evt == null) ? -1 : evt;
        }

        if (eventCode > 0) {
            // Builds one record per event from the current time, baseTime, both int arguments, the
            // string and the refer object, and hands it to ʻ for the worker.
            ITVKVrReport.a data = new ITVKVrReport.a();
            data.ʼ = System.currentTimeMillis();
            data.ʻ = baseTime;
            data.ʽ = arg1;
            data.ʾ = arg2;
            data.ʿ = param;
            data.ˆ = refer;
            ʻ(eventCode, data);
        }
    }

    @Override
    public void release() {
        released = true;

        Logger2.info(LOG_TAG, "release");

        if (workerThread != null) {
            if (Build.VERSION.SDK_INT >= 18) {
                // From API 18, quitSafely lets messages that are already due run before the looper
                // ends, so no handshake is needed.
                workerThread.quitSafely();
            } else {
                // Below API 18 a handshake is used: quitAck is cleared and MSG_RELEASE is sent
                // while lock is held, so the worker cannot set quitAck until wait releases the
                // lock, and the loop re-checks the flag after each wakeup or 5-second timeout.
                synchronized (lock) {
                    quitAck = false;
                    Message msg = Message.obtain();
                    msg.what = MSG_RELEASE;
                    handler.sendMessage(msg);
                    while (quitAck == false) {
                        try {
                            lock.wait(5000, 0);
                        } catch (InterruptedException e) {
                            Logger2.printException(LOG_TAG, e);
                        }
                    }
                }
                // Quits only after the worker has confirmed it reached MSG_RELEASE, so every
                // message queued before it has been handled.
                workerThread.quit();
            }
            try {
                // join waits for the looper thread to exit; an interrupt is only logged, and the
                // field is cleared anyway.
                workerThread.join();
            } catch (InterruptedException e) {
                Logger2.printException(LOG_TAG, e);
            }
            // Clearing the field makes a second release skip this block.
            workerThread = null;
        }
    }

    /**
     * Creates the shared store if needed, starts this instance's looper thread and handler, and
     * posts MSG_INIT only for the first instance in the process.
     */
    public void startWorker() {
        synchronized (VrReportBase.class) {
            if (reporter == null) {
                reporter = new ReportStore(context, "TVKVrReport");
            }
        }

        workerThread = HandlerThreadManager2.getInstance().obtainHandlerThread("TVK-VrReportThread");
        workerThread.start();
        // getLooper blocks until the started thread has prepared its looper, so handler is ready
        // before MSG_INIT is posted.
        handler = new VrMessageHandler(workerThread.getLooper());

        synchronized (VrReportBase.class) {
            if (initialized == false) {
                initialized = true;
                // Posted through ʻ, so it is queued ahead of any event this instance posts
                // afterwards.
                ʻ(MSG_INIT, null);
            }
        }
    }

    /**
     * Handles the two control codes itself and passes all others to routeMessage.
     */
    public class VrMessageHandler extends Handler {
        /**
         * Kept per handler, so attach runs at most once on this handler even if MSG_INIT were
         * posted again; a repeated MSG_INIT falls through to routeMessage, which finds no callback
         * for it.
         */
        public boolean initPending = true;

        public VrMessageHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {


            if (msg.what == MSG_INIT && initPending == true) {
                VrReportBase.this.attach(context);
                initPending = false;
                return;
            }

            if (msg.what == MSG_RELEASE) {
                synchronized (lock) {
                    // notify and quitAck are both set under lock, so the waiting release sees
                    // quitAck true when it gets the lock back; returning skips routeMessage.
                    lock.notify();
                    quitAck = true;
                    return;
                }
            }

            VrReportBase.this.routeMessage(msg);
        }
    }

    @Override
    public void ʻ(int eventCode, Object message) {
        if (released || handler == null) {
            return;
        }

        handler.obtainMessage(eventCode, message).sendToTarget();
    }

    @Override
    public void ʻ(Context ctx, String productInfo, TVKProperties properties) {
        try {
            TVKReportOptions.reportEvent(ctx, productInfo, properties.getProperties());
        } catch (Exception e) {
            Logger2.printException(LOG_TAG, e);
        }

        try {
            Logger2.info(LOG_TAG, "Thread id =" + workerThread.getThreadId() + "," + "Cmd:" + productInfo + "," + "vrreport Msg Content =>" + properties.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each handler runs on the worker thread with the Message posted by ʻ; for codes posted by
     * onEvent, msg.obj is an ITVKVrReport.a, and arg1 and arg2 are zero because obtainMessage with
     * a code and an object leaves them unset.
     */
    abstract public void handle5166(Message paramMessage);

    abstract public void handle5196(Message paramMessage);

    abstract public void handle4106(Message paramMessage);

    abstract public void handle5116(Message paramMessage);

    abstract public void handle4107(Message paramMessage);

    abstract public void handle4103(Message paramMessage);

    abstract public void handle4104(Message paramMessage);

    abstract public void handle5140(Message paramMessage);

    abstract public void handle4099(Message paramMessage);

    abstract public void handle5186(Message paramMessage);

    abstract public void handle4101(Message paramMessage);

    abstract public void handle14299(Message paramMessage);

    abstract public void handle14396(Message paramMessage);

    abstract public void handle5098(Message paramMessage);

    abstract public void handle5168(Message paramMessage);

    abstract public void handle5187(Message paramMessage);

    abstract public void handle5167(Message paramMessage);

    abstract public void handle5139(Message paramMessage);

    abstract public void handle4097(Message paramMessage);

    abstract public void handle5137(Message paramMessage);

    abstract public void handle5177(Message paramMessage);

    abstract public void handle14597(Message paramMessage);

    abstract public void handle14796(Message paramMessage);

    abstract public void handle4105(Message paramMessage);

    abstract public void handle5156(Message paramMessage);

    abstract public void handle5176(Message paramMessage);

    abstract public void handle5147(Message paramMessage);

    abstract public void handle14107(Message paramMessage);

    abstract public void handle14798(Message paramMessage);

    abstract public void handle14196(Message paramMessage);

    abstract public void handle4102(Message paramMessage);

    abstract public void handle5127(Message paramMessage);

    abstract public void handle14101(Message paramMessage);

    abstract public void handle5108(Message paramMessage);

    abstract public void handle14296(Message paramMessage);

    abstract public void handle14297(Message paramMessage);

    abstract public void handle14496(Message paramMessage);

    abstract public void handle14697(Message paramMessage);

    abstract public void handle5138(Message paramMessage);

    abstract public void handle14117(Message paramMessage);

    abstract public void handle14298(Message paramMessage);

    abstract public void handle5126(Message paramMessage);

    abstract public void handle14397(Message paramMessage);

    abstract public void handle14197(Message paramMessage);

    abstract public void handle5106(Message paramMessage);

    abstract public void handle5146(Message paramMessage);

    abstract public void handle5157(Message paramMessage);

    abstract public void handle14116(Message paramMessage);

    abstract public void handle14106(Message paramMessage);

    abstract public void handle14099(Message paramMessage);

    abstract public void handle5097(Message paramMessage);

    abstract public void handle14098(Message paramMessage);

    abstract public void handle14100(Message paramMessage);

    abstract public void handle14696(Message paramMessage);

    abstract public void handle14797(Message paramMessage);

    abstract public void handle14799(Message paramMessage);

    /**
     * Called on the worker thread of the first instance when it handles MSG_INIT, before any of
     * that instance's report messages.
     */
    public abstract void attach(Context ctx);

    /**
     * Single-method adapter that lets callbacks map each code to its handler.
     */
    public interface HandlerCallback {
        void invoke(Message msg);
    }
}
