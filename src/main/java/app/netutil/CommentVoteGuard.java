package app.netutil;

public abstract class CommentVoteGuard {
}
