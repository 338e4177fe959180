package app.list.item;

/**
 * Which item styles (picShowType) a media aggregation card can show: the chat box styles with
 * several images (1000015), one image (1000016), two images (1000017) or only an abstract
 * (1000018).
 */
public class PicShowTypeHelper {

    public static boolean isSupported(int picShowType) {
        return picShowType == 1000015 || picShowType == 1000016
                || picShowType == 1000017 || picShowType == 1000018;
    }
}
