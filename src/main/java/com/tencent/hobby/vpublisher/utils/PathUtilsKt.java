package com.tencent.hobby.vpublisher.utils;

import com.tencent.tavcam.base.common.TAVCamConfig;
import com.tencent.tavcam.draft.protocol.DraftBoxProxy;
import com.tencent.tavcam.draft.protocol.IDraftBox;
import com.tencent.tavcam.draft.utils.AccountUtils;
import com.tencent.tavcam.draft.utils.CameraUtil;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

@Metadata(bv = {1, 0, 3}, d1 = {"\u0000\b\n\u0000\n\u0002\u0010\u000e\n\u0000\u001a\u0006\u0010\u0000\u001a\u00020\u0001¨\u0006\u0002"}, d2 = {"generateVideoPath", "", "publisher_v_release"}, k = 2, mv = {1, 1, 16})
public final class PathUtilsKt {
    @NotNull
    public static final String generateVideoPath() {
        IDraftBox draftBox = DraftBoxProxy.getDraftBox();
        Intrinsics.checkNotNullExpressionValue(draftBox, "DraftBoxProxy.getDraftBox()");
        String curDraftId = draftBox.getCurDraftId();
        String accountId = AccountUtils.getAccountId();
        StringBuilder sb = new StringBuilder();
        sb.append("video_");
        sb.append(CameraUtil.getUUID());
        sb.append(".mp4");
        String generatePrivateFileName = CameraUtil.generatePrivateFileName(sb.toString(), TAVCamConfig.ROOT_DIR + "/Video/" + accountId + "/Drafts/" + curDraftId);
        Intrinsics.checkNotNullExpressionValue(generatePrivateFileName, "CameraUtil.generatePriva\u2026 \"/Drafts/\" + curDraftId)");
        return generatePrivateFileName;
    }
}
