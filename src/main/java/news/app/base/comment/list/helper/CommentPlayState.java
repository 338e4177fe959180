package news.app.base.comment.list.helper;

/**
 * Which voice comment of a list is playing; an empty id when none is.
 */
public class CommentPlayState {
    public String playingId = "";

    public String getPlayingId() {
        return playingId;
    }
}
