/*
 * Sends two broadcasts through BroadcastUtil.sendPermissionBroadcast so other screens can react to
 * a tag being followed or unfollowed, each carrying the tag id.
 */
package app.focus.broadcast;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.device.BroadcastUtil;

public class FocusBroadcaster {
    public static void sendFocusRefresh(Context ctx, boolean isFollow, String tagId) {
        Intent refreshIntent = new Intent("focus_list_refresh_action");
        Bundle bundle = new Bundle();
        bundle.putString("focus_list_refresh_id", tagId);
        bundle.putBoolean("focus_list_op_type", isFollow);
        refreshIntent.putExtras(bundle);
        BroadcastUtil.sendPermissionBroadcast(ctx, refreshIntent);

        Intent specialIntent = new Intent("focus_tag_refresh_in_special");
        specialIntent.putExtra("tagId", tagId);
        // The second broadcast sends the flag inverted and as an int: isFollow true sends isAdd 0,
        // and false sends 1.
        specialIntent.putExtra("isAdd", !isFollow ? 1 : 0);
        BroadcastUtil.sendPermissionBroadcast(ctx, specialIntent);
    }
}
