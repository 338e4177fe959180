/*
 * Integer codes, kept in source only, that RendererSelector matches against an item's behaviour
 * config: title codes start at 1001, image codes at 1101.
 */
package news.listitem.image.behavior;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface RenderTypes {
    int TITLE_PLAIN = 1001;
    int TITLE_WIDTH_AWARE = 1002;
    int TITLE_HASHTAG = 1003;

    int IMAGE_SMALL = 1101;
    int IMAGE_SMALL_FLAGGED = 1102;
    int IMAGE_DEFAULT = 1103;
    int IMAGE_ROUNDED = 1104;
    int IMAGE_CENTER = 1105;
    int IMAGE_BIG_GIF = 1106;

    @Deprecated
    int IMAGE_LEGACY_SMALL = 1107;
}
