/*
 * Jump target carrying only a scheme URL string.
 */
package news.jump;

import android.content.Context;

public class SchemeJump extends ElraVelBase {
    public SchemeJump(Context context, String schemeUrl) {
        super(context);
        this.schemeUrl = schemeUrl;
    }
}
