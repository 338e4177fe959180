/*
 * Jump target carrying only a context and a tag.
 */
package news.jump;

import android.content.Context;

public class TagJump extends ElraVelBase {
    public TagJump(Context context, String tag) {
        super(context);
        this.tag = tag;
    }
}
