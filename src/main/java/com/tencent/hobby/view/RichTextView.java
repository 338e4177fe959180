/*
 * Extends the cell-based text view with a default cell click handler, installed by every
 * constructor, that opens a guest profile when a user-name cell is tapped.
 */
package com.tencent.hobby.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.tencent.hobby.celltext.CellTextView;
import com.tencent.hobby.celltext.TextCellLayout;
import com.tencent.hobby.celltext.cell.RenderableCell;
import com.tencent.hobby.celltext.cell.UserNameCell;
import com.tencent.news.model.pojo.GuestInfo;

import app.list.item.MediaDataHelper;
import app.log.upload.UploadLog;

public class RichTextView extends CellTextView {
    public RichTextView(Context context) {
        super(context);
        initDefaultListener();
    }

    public RichTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDefaultListener();
    }

    public RichTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDefaultListener();
    }

    public void initDefaultListener() {
        // Replaces the parent's onCellClickListener. Taps on any other kind of cell are ignored.
        onCellClickListener = new TextCellLayout.OnCellClickListener() {
            @Override
            public void onClick(RenderableCell cell) {
                if (cell instanceof UserNameCell) {
                    String userId = ((UserNameCell) cell).getUin();
                    // An empty uin skips opening the profile, but the click is still logged. The
                    // id is trimmed before use, so " 123 " opens guest 123.
                    if (!TextUtils.isEmpty(userId)) {
                        GuestInfo guestInfo = new GuestInfo();
                        guestInfo.setUserId(userId.trim());
                        MediaDataHelper.openGuest(mContext, guestInfo, "", "", null);
                    }
                    UploadLog.logInfoAlt("CommentContent", "user name cell click, userId=" + userId);
                }
            }
        };
    }
}
