package news.app.base.audio;

/**
 * Handed to a comment list adapter by its host so the host learns which voice comment plays;
 * the list keeps it and passes it on to the rows through its operator handler.
 */
public interface AudioPlayingListener {
}
