package app.netutil;

import app.news.request.RequestTagHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Small helpers of the network and config code: one background worker on which reports and
 * bookkeeping run in order, off the caller's thread, and the empty-value guards of the response
 * models.
 */
public class CommentVoteGuard {

    public static final ExecutorService WORKER = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "CommentVoteGuard");
            thread.setDaemon(true);
            return thread;
        }
    });

    /**
     * Runs the task on the background worker; tasks run one at a time in the order given. A
     * failing task is dropped without stopping the worker.
     */
    public static void execute(final Runnable task) {
        if (task == null) {
            return;
        }
        WORKER.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    task.run();
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Keeps the transparam of the last search answer; the follow request sends it back.
     */
    public static void saveTransparam(String transparam) {
        RequestTagHolder.setTag(transparam);
    }

    public static String getTransParam() {
        return RequestTagHolder.getTag();
    }

    public static String nullToEmpty(String s) {
        return StringUtils.nullToEmpty(s);
    }

    public static String zeroIfEmpty(String s) {
        return StringUtils.zeroIfEmpty(s);
    }

    /**
     * Whether the comment is the signed-in user's own (CommentViewHelper.isCommentOwner).
     */
    public static boolean isCommentOwner(com.tencent.news.module.comment.pojo.Comment comment, com.tencent.news.model.pojo.UserInfo userInfo) {
        return app.comment.image.CommentViewHelper.isCommentOwner(comment, userInfo);
    }
}
