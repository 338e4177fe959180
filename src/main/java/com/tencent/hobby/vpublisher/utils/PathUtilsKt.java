package com.tencent.hobby.vpublisher.utils;

import com.tencent.tavcam.base.common.TAVCamConfig;
import com.tencent.tavcam.draft.protocol.DraftBoxProxy;
import com.tencent.tavcam.draft.protocol.IDraftBox;
import com.tencent.tavcam.draft.utils.AccountUtils;
import com.tencent.tavcam.draft.utils.CameraUtil;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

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
