package app.player;

public interface CommentListCallback {
}
