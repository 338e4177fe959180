/*
 * Fills a hobby page's user header from a GuestInfo and handles its taps. The constructor creates
 * a GuestInteractPanel over the header's list area and registers every click listener once.
 * bindGuestInfo later stores the guest that those listeners read, pushes each field into the
 * HobbyHeadView and hands the guest to the panel. Editing the profile is gated by a server check:
 * checkEditPermission submits a UserInfoCheckApi request, and its callback either opens
 * EditMyInfoActivity or shows a toast. Listeners that need a guest skip their action while none is
 * bound, but still report the click.
 */
package app.mine.cell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.model.pojo.ImgTxtLiveImage;
import com.tencent.news.ui.imagedetail.DetailPreViewActivity;
import com.tencent.news.ui.my.HobbyHeadView;
import com.tencent.news.ui.my.edit.EditMyInfoActivity;
import com.tencent.news.ui.my.edit.module.CheckCanUpdateUserInfoEntity;
import com.tencent.news.ui.my.focusfans.focus.CommonFocusActivity;

import app.guest.profile.header.GuestInteractPanel;
import app.list.item.GuestUtils;
import app.list.item.MediaDataHelper;
import app.net.request.NetworkResponse;
import app.net.request.ResponseCallback;
import app.net.request.TnRequest;
import app.news.main.module.guest.profile.edit.UserInfoCheckApi;
import app.util.ClickUtils;
import app.netutil.StringUtils;
import org.jetbrains.annotations.NotNull;
import report.api.click.ClickReporter;
import tips.toast.TipsToast2;

import java.util.ArrayList;

public class UserHeadPresenter {

    /**
     * Value of getIsCanUpdate that allows opening the profile editor; any other value shows the
     * server's reason instead.
     */
    public static final int FLAG_ONE = 1;
    public static final int FLAG_TWO = 2;
    /**
     * Gates the container tap and profile editing; the edit tap can turn it true when the bound
     * guest is the current user, and nothing here turns it back to false.
     */
    public boolean         isSelf;
    public Context         context;
    public HobbyHeadView   headView;
    public GuestInfo       guestInfo;
    public String          pageId;
    public GuestInteractPanel infoPresenter;

    /**
     * pageId and context are assigned before initInfoPresenter, which builds the panel from both.
     */
    public UserHeadPresenter(@NotNull HobbyHeadView headView, @NotNull boolean isSelf, String pageId) {
        this.headView = headView;
        context = headView.getContext();
        this.isSelf = isSelf;
        this.pageId = pageId;
        initInfoPresenter();
        bindClickListeners();
    }

    private void bindClickListeners() {
        headView.setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the owner's header opens the guest page; the bundle flag marks it as the
                // user center, and guestInfo is whatever was last bound.
                if (isSelf && null != context) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("guest_is_user_center", true);
                    Intent intent = MediaDataHelper.buildGuestIntent(context, guestInfo, "hobby_user_center", "", bundle);
                    context.startActivity(intent);
                }
                ClickReporter.getInstance().reportClick(view);
            }
        });
        headView.setEditProfileClickListener(ClickUtils.singleTriggerProxy(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //判断是否是本人
                if (GuestUtils.isCurrentUser(guestInfo)) {
                    // Re-checked on each tap, so a presenter created with isSelf false still lets
                    // the current user edit once their own guest is bound.
                    isSelf = true;
                }
                // 是自己
                if (isSelf && null != context) {
                    checkEditPermission();
                }
                ClickReporter.getInstance().reportClick(view);
            }
        }, "onClick", null, 500));
        headView.setAvatarClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openAvatarPreview();
                ClickReporter.getInstance().reportClick(view);
            }
        });
        headView.setCommonFriendClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != guestInfo) {
                    CommonFocusActivity.startSelf(context, guestInfo.getUserId(), pageId);
                }
                ClickReporter.getInstance().reportClick(view);
            }
        });
        headView.setCommonWishClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank wish list URL leaves the tap without action; otherwise a web page titled
                // with the common wish list label opens.
                if (null != guestInfo && !StringUtils.isEmpty(guestInfo.getIdenticalWishUrl())) {
                    Intent intent = GuestInteractPanel.buildWebIntent(context, "共同心愿单", guestInfo.getIdenticalWishUrl());
                    context.startActivity(intent);
                }
                ClickReporter.getInstance().reportClick(view);
            }
        });
    }

    private void initInfoPresenter() {
        if (null == infoPresenter) {
            infoPresenter = new GuestInteractPanel(pageId, context, headView.getImportantListContent(), 6);
        }
    }

    private void openAvatarPreview() {
        // Without a bound guest or a non-empty avatar URL nothing opens; otherwise the URL becomes
        // the only image in a one-element list, which the preview activity receives under the
        // view_image extra key.
        if (guestInfo != null && !StringUtils.isEmpty(guestInfo.getHeadimg())) {
            String url = guestInfo.getHeadimg();
            ArrayList<ImgTxtLiveImage> imgTxtLiveImages = new ArrayList<>();
            ImgTxtLiveImage dataBean = new ImgTxtLiveImage();
            dataBean.setImgurl(url);
            imgTxtLiveImages.add(dataBean);
            Intent intent = new Intent(context, DetailPreViewActivity.class);
            intent.putExtra("com.tencent.news.view_image", imgTxtLiveImages);
            context.startActivity(intent);
        }
    }

    public void setEditProfileVisible(boolean editVisible) {
        headView.setEditProfileVisibility(editVisible);
    }

    /**
     * 修改资料
     */
    private void startEditProfile() {
        if (null != context) {
            Intent intent = new Intent(context, EditMyInfoActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * 绑定用户数据
     */
    public void bindGuestInfo(GuestInfo guestInfo) {
        // A null guest is ignored, leaving the previous guest for the click listeners and the
        // header as it was.
        if (null == guestInfo) {
            return;
        }
        this.guestInfo = guestInfo;

        // 昵称
        headView.setUserName(guestInfo.getNickName());
        //用户标识
        headView.setUserFlag(StringUtils.toInt(guestInfo.getLoginDays()), StringUtils.toInt(guestInfo.getActiveDays()));
        // 头像
        headView.setUserHeadIcon(guestInfo.getHeadimg());
        // 性别
        headView.setGender(guestInfo.getGender());
        // 星座
        headView.setConstellation(guestInfo.constellation);
        //所在地
        headView.setLocation(guestInfo.getProvince(), guestInfo.getCity());
        // 大V信息
        headView.setBriefTag(guestInfo.getBigvInfo());
        // 个人简介
        headView.setBriefDesc(guestInfo.getBriefDesc());
        // 共同好友
        headView.setCommonFriend(guestInfo.getIdenticalFocusNum());
        // 共同心愿单
        headView.setCommonWish(guestInfo.getIdenticalWishNum());

        // The panel is bound last, after every header field, with the same guest.
        infoPresenter.bindGuest(guestInfo);
    }

    public void setNextButtonVisible(boolean nextVisible) {
        headView.setNextVisibility(nextVisible);
    }

    public void setFocusButtonVisible(boolean focusVisible) {
        headView.setFocusBtnVisibility(focusVisible);
    }

    public void setCommonLayoutVisible(boolean commonLayout) {
        headView.setCommonLayoutVisibility(commonLayout);
    }

    /**
     * Sends the permission check; the outcome reaches the user only through the callback below,
     * and a cancelled request does nothing.
     */
    public void checkEditPermission() {
        new UserInfoCheckApi().createRequest().setCallback(new ResponseCallback<CheckCanUpdateUserInfoEntity>() {
            @Override
            public void onCanceled(TnRequest<CheckCanUpdateUserInfoEntity> request,
                                   NetworkResponse<CheckCanUpdateUserInfoEntity> result) {

            }

            @Override
            public void onSuccess(TnRequest<CheckCanUpdateUserInfoEntity> rawRequest,
                                  NetworkResponse<CheckCanUpdateUserInfoEntity> result) {
                // On success: no payload does nothing. Code 0 with a checked result opens the
                // editor when isCanUpdate equals FLAG_ONE, otherwise it toasts updateDesc. Code 0
                // without a checked result does nothing. Any other code toasts the server message,
                // or the fixed not-open text when that message is empty. For example, code 0 with
                // isCanUpdate 2 shows updateDesc.
                CheckCanUpdateUserInfoEntity data = result != null ? result.getData() : null;
                if (data != null) {
                    if (data.getCode() == 0) {
                        CheckCanUpdateUserInfoEntity.CheckedResult checkedResult = data.getData();
                        if (checkedResult != null) {
                            if (FLAG_ONE == checkedResult.getIsCanUpdate()) {
                                startEditProfile();
                            } else {
                                TipsToast2.getInstance().showToast(checkedResult.getUpdateDesc(), 3000);
                            }
                        }
                    } else {
                        if (!StringUtils.isEmpty(data.getMsg())) {
                            TipsToast2.getInstance().showToast(data.getMsg(), 3000);
                        } else {
                            TipsToast2.getInstance().showToast("编辑资料功能暂不开放", 3000);
                        }
                    }
                }
            }

            @Override
            public void onError(TnRequest<CheckCanUpdateUserInfoEntity> rawRequest,
                                NetworkResponse<CheckCanUpdateUserInfoEntity> result) {
                // On error the payload's message is shown whenever a payload exists; unlike
                // onSuccess it is not checked for emptiness, and without a payload the fixed
                // not-open text is used.
                CheckCanUpdateUserInfoEntity data = result.getData();
                if (data != null) {
                    TipsToast2.getInstance().showToast(data.getMsg(), 3000);
                } else {
                    TipsToast2.getInstance().showToast("编辑资料功能暂不开放", 3000);
                }

            }
        }).build().submit();
    }

}
