/*
 * Contract for a report component and the values passed to it: implementations are set up with a
 * context, platform id and properties, receive numbered events with an untyped payload, and are
 * released. The interface enforces no call order and uses neither its status enum nor its data
 * class in any method signature.
 */
package com.tencent.qqlive.tvkplayer.plugin.report.vrreport;

import android.content.Context;

import com.tencent.qqlive.tvkplayer.api.TVKProperties;

public interface ITVKVrReport
{

    /**
     * Six player states declared in this order, so their ordinals run from PREPARING at 0 to STOP
     * at 5.
     */
    enum PLAYER_STATUS
    {
        PREPARING,
        PREPARED,
        PLAYING,
        PAUSE,
        BUFFERING,
        STOP
    }

    /**
     * Interface fields are implicitly public static final; each constant's value equals the number
     * in its name, in the 4096 to 4107, 5097 to 5196 and 14098 to 14799 ranges.
     */
    int EVENT_CODE_4096 = 4096,
            EVENT_CODE_4097 = 4097,
            EVENT_CODE_4099 = 4099,
            EVENT_CODE_4100 = 4100,
            EVENT_CODE_4101 = 4101,
            EVENT_CODE_4102 = 4102,
            EVENT_CODE_4103 = 4103,
            EVENT_CODE_4104 = 4104,
            EVENT_CODE_4105 = 4105,
            EVENT_CODE_4106 = 4106,
            EVENT_CODE_4107 = 4107,

            EVENT_CODE_5097 = 5097,
            EVENT_CODE_5098 = 5098,
            EVENT_CODE_5106 = 5106,
            EVENT_CODE_5108 = 5108,
            EVENT_CODE_5116 = 5116,
            EVENT_CODE_5126 = 5126,
            EVENT_CODE_5127 = 5127,
            EVENT_CODE_5137 = 5137,
            EVENT_CODE_5138 = 5138,
            EVENT_CODE_5139 = 5139,
            EVENT_CODE_5140 = 5140,
            EVENT_CODE_5146 = 5146,
            EVENT_CODE_5147 = 5147,
            EVENT_CODE_5156 = 5156,
            EVENT_CODE_5157 = 5157,
            EVENT_CODE_5166 = 5166,
            EVENT_CODE_5167 = 5167,
            EVENT_CODE_5168 = 5168,
            EVENT_CODE_5176 = 5176,
            EVENT_CODE_5177 = 5177,
            EVENT_CODE_5186 = 5186,
            EVENT_CODE_5187 = 5187,
            EVENT_CODE_5196 = 5196,

            EVENT_CODE_14098 = 14098,
            EVENT_CODE_14099 = 14099,
            EVENT_CODE_14100 = 14100,
            EVENT_CODE_14101 = 14101,
            EVENT_CODE_14106 = 14106,
            EVENT_CODE_14107 = 14107,
            EVENT_CODE_14116 = 14116,
            EVENT_CODE_14117 = 14117,
            EVENT_CODE_14196 = 14196,
            EVENT_CODE_14197 = 14197,
            EVENT_CODE_14296 = 14296,
            EVENT_CODE_14297 = 14297,
            EVENT_CODE_14298 = 14298,
            EVENT_CODE_14299 = 14299,
            EVENT_CODE_14396 = 14396,
            EVENT_CODE_14397 = 14397,
            EVENT_CODE_14496 = 14496,
            EVENT_CODE_14597 = 14597,
            EVENT_CODE_14696 = 14696,
            EVENT_CODE_14697 = 14697,
            EVENT_CODE_14796 = 14796,
            EVENT_CODE_14797 = 14797,
            EVENT_CODE_14798 = 14798,
            EVENT_CODE_14799 = 14799;

    /**
     * Implicitly public and static as an interface member; a mutable holder with no constructor,
     * so unset fields stay 0 or null.
     */
    class ReportData {
        public int code;
        public Object payload;
        public int level;
        public long startTime;
        public long endTime;
        public String message;
    }

    void init(Context context, String platformId, TVKProperties tvkProperties);

    /**
     * params is typed as Object, so what it holds for a given code is left to each implementation.
     */
    void notifyEvent(int eventCode, Object params);

    void release();
}
