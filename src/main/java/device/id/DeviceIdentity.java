/*
 * Holds one device identity and converts it to and from JSON with the keys ui, mc, mid and ts, and
 * isValid depends only on machineId. fromJson starts from the constructor defaults and overwrites
 * only the keys that are present and non-null. Blank or unparseable input therefore gives the
 * default identity.
 */
package device.id;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceIdentity {
    public String uniqueId;
    public String macAddress;
    public String machineId;
    public long timestamp;

    public DeviceIdentity() {
        uniqueId = null;
        macAddress = null;
        machineId = "0";
        timestamp = 0;
    }

    @Override
    public String toString() {
        return this.toJson().toString();
    }

    public boolean isValid() {
        return CommentVoteGuard.isValidId(machineId);
    }

    /**
     * putSafely handles the three nullable string fields. The long timestamp is put directly. A
     * JSONException is logged, and the partly filled object is still returned.
     */
    public JSONObject toJson() {
        final JSONObject json = new JSONObject();
        try {
            CommentVoteGuard.putSafely(json, "ui", uniqueId);
            CommentVoteGuard.putSafely(json, "mc", macAddress);
            CommentVoteGuard.putSafely(json, "mid", machineId);
            json.put("ts", timestamp);
        } catch (JSONException e) {
            CommentVoteGuard.logError(e);
        }
        return json;
    }

    public static DeviceIdentity fromJson(String json) {
        DeviceIdentity identity = new DeviceIdentity();
        if (CommentVoteGuard.isNotBlank(json)) {
            try {
                JSONObject object = new JSONObject(json);
                if (!object.isNull("ui")) {
                    identity.uniqueId = object.getString("ui");
                }
                if (!object.isNull("mc")) {
                    identity.macAddress = object.getString("mc");
                }
                if (!object.isNull("mid")) {
                    identity.machineId = object.getString("mid");
                }
                if (!object.isNull("ts")) {
                    identity.timestamp = object.getLong("ts");
                }
            } catch (JSONException e) {
                // Fields read before the failing key keep their values. For example, a non-numeric
                // ts leaves ui, mc and mid set but timestamp at 0.
                Log.w("MID", "", e);
            }
        }
        return identity;
    }
}
