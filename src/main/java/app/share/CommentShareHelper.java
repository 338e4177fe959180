/*
 * Prepares a share of several comments: it first empties the share image directory, then hands the
 * comments and their item to a new single-comment share view built on the application context.
 */
package app.share;

import com.tencent.news.model.pojo.Item;
import com.tencent.news.module.comment.pojo.Comment;
import com.tencent.news.share.view.SingleCommentShareView;
import com.tencent.news.system.Application;

import app.storage.StoragePaths;
import app.util.FileUtil;

import java.io.File;

public class CommentShareHelper {

    public static void shareComments(Comment[] comments, Item item) {
        // 先清空
        FileUtil.clearDirectory(new File(StoragePaths.dooImageFile), false);
        new SingleCommentShareView(Application.getInstance()).setData(comments, item);
    }
}
