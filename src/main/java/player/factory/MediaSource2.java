/*
 * Declares a media source that exposes a numeric type code and a URL, with -1 marking an invalid
 * type.
 */
package player.factory;

public interface MediaSource2 {

    int MEDIA_TYPE_ONE = 1;

    int MEDIA_TYPE_TWO = 2;

    int MEDIA_TYPE_THREE = 3;

    int MEDIA_TYPE_INVALID = -1;

    int getMediaType();

    String getUrl();
}
