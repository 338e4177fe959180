// Stand-in for the ODK analytics SDK: its upload callback base (GuestConverter), told whether a
// named upload of a number of events failed or succeeded.
package com.tencent.odk.client.service.task;

import android.content.Context;

import org.json.JSONObject;

public abstract class GuestConverter {

    public final Context context;
    public final String name;
    public final int count;

    public GuestConverter(Context context, String name, int count) {
        this.context = context;
        this.name = name;
        this.count = count;
    }

    public abstract void onFailure(int errorCode);

    public abstract void onSuccess(JSONObject data);
}
