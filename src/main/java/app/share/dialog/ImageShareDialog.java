/*
 * Adds two image actions to the share dialog, saving the image and viewing its original, for items
 * of article type "1". A caller arms them with setImageOptions (or its alias setShareImageInfo)
 * before the button list is built. makeAlertBtnList moves id 7 into the first row and puts the
 * image entries between the share row and the function row. Taps on ids 41 and 42 go to the save
 * and view callbacks, and unRegister drops both callbacks.
 */
package app.share.dialog;

import android.content.Context;

import com.tencent.R;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.Share;
import com.tencent.news.module.comment.view.WritingCommentView;

import app.dislike.ShareDialog;

import java.util.List;

public class ImageShareDialog extends ShareDialog {

    public boolean imageShareEnabled = false;
    public boolean hasNoOriginal = false;
    public boolean showOriginalImage = false;
    public WritingCommentView.SavePicCallback saveCallback = null;
    public ShareDialog.ShareActionListener viewCallback = null;

    public ImageShareDialog(Context aContext) {
        super(aContext);
        enableRedpacket = true;
    }

    /**
     * Arms the image entries for the next button-list build and stores the current image index in
     * the inherited nCurrImage.
     */
    public void setImageOptions(int currImage, boolean showOriginalImag, boolean noOriginalImage) {
        imageShareEnabled = true;
        nCurrImage = currImage;
        showOriginalImage = showOriginalImag;
        hasNoOriginal = noOriginalImage;
    }

    public void setSaveCallback(WritingCommentView.SavePicCallback callback) {
        saveCallback = callback;
    }

    public void setViewCallback(ShareDialog.ShareActionListener listener) {
        viewCallback = listener;
    }

    @Override
    public void unRegister() {
        super.unRegister();
        setSaveCallback(null);
        setViewCallback(null);
    }

    private void addImageShareButtons() {
        // 某些条件下不显示
        final Item item = mShareData.newsItem;
        if (imageShareEnabled) {
            // One-shot flag: it is cleared here, so each setImageOptions call yields the entries
            // for one build only.
            imageShareEnabled = false;
            // Nothing is added when the item has no original, is null, or has an article type
            // other than "1"; the view-original entry also needs showOriginalImage.
            if (!hasNoOriginal && item != null && "1".equals(item.getArticletype())) {
                groupList.add(new Share(41, "保存到手机", R.string.xwdownload));
                if (showOriginalImage) {
                    groupList.add(new Share(42, "查看原图", R
                            .string.xwimage));
                }
            }
        }
    }

    @Override
    public void makeAlertBtnList() {
        List<Integer> share_btn_list = getLine1ShareIds();
        share_btn_list.add(7);
        List<Integer> share_func_list = getLine2ShareIds();
        // The Integer cast makes remove act on the value 7 rather than index 7, so id 7 leaves the
        // second row after being appended to the first.
        share_func_list.remove((Integer) 7);

        if (!isDisableShare()) {
            addBtnList(share_btn_list);
        }
        // Image entries go after the share row and before the function row, and are added even
        // when sharing is disabled.
        addImageShareButtons();
        addBtnList(share_func_list);
    }

    @Override
    public void doYourShareHere(int id) {
        switch (id) {
            case 41:
                // Each image action dismisses the dialog whether or not a callback is set.
                if (saveCallback != null) {
                    saveCallback.onSavePic();
                }
                dismiss();
                break;
            case 42:
                if (viewCallback != null) {
                    viewCallback.onAction();
                }
                dismiss();
                break;
        }
    }

    public void setShareImageInfo(int currImage, boolean showOriginalImag, boolean noOriginalImage) {
        setImageOptions(currImage, showOriginalImag, noOriginalImage);
    }
}
