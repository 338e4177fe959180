/*
 * Drives the album card of a user's hobby page. It creates a GuestVideoPanel over the view's list
 * area and wires the view's click targets. On each bindGuestInfo call it switches between the
 * album frame and the placeholder. Publishing from either the view's publish area or the panel
 * goes through one lazily built PublishEntryPanel, while a container click opens the guest page
 * for the last bound GuestInfo.
 */
package app.mine.cell;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.tencent.news.model.pojo.GuestInfo;
import com.tencent.news.ui.my.HobbyAlbumView;

import app.guest.profile.header.GuestVideoPanel;
import app.list.item.MediaDataHelper;
import app.util.CollectionUtils2;
import g.p.e0.z1.publish.PublishEntryPanel;
import report.api.click.ClickReporter;

public class HobbyAlbumController {

    public HobbyAlbumView  albumView;
    public Context         context;
    public PublishEntryPanel centerHelper;
    public GuestVideoPanel  albumPresenter;
    public String pageId;
    /**
     * Last non-null GuestInfo passed to bindGuestInfo; it stays null until the first bind, so an
     * earlier container click builds the guest intent from null.
     */
    public GuestInfo       guestInfo;

    /**
     * pageId and context must be assigned before initAlbumPresenter, which passes both to the
     * panel; bindListeners must run last because it sets a listener on albumPresenter.
     */
    public HobbyAlbumController(HobbyAlbumView albumView, String pageId) {
        this.pageId = pageId;
        this.albumView = albumView;
        context = albumView.getContext();
        initAlbumPresenter();
        bindListeners();
    }

    private void initAlbumPresenter() {
        if (null == albumPresenter) {
            albumPresenter = new GuestVideoPanel(pageId, context, albumView.getImportantListContent(), 3);
        }
    }

    private void openUserCenter() {
        // Built once on first use and reused, so later clicks only update the source and reopen
        // the same panel.
        if (null == centerHelper) {
            centerHelper = new PublishEntryPanel(context, "");
        }
        centerHelper.setSource("hobby_user_center");
        centerHelper.openPanel();
    }

    /**
     * 绑定用户数据
     */
    public void bindGuestInfo(GuestInfo guestInfo) {
        // A null argument is ignored and the previously bound guest stays in place.
        if (null == guestInfo) {
            return;
        }
        this.guestInfo = guestInfo;

        //Album info
        boolean hasAlbumData = hasUserMainPages(guestInfo);
        // Exactly one of the two layouts is shown: a guest whose main page list is empty gets the
        // placeholder, and the panel is not rebound.
        albumView.setFrameLayoutVisibility(hasAlbumData);
        albumView.setPlaceLayoutVisibility(!hasAlbumData);
        if (hasAlbumData) {
            albumPresenter.bindGuest(guestInfo);
        }
    }

    private boolean hasUserMainPages(GuestInfo guestInfo) {
        return null != guestInfo && !CollectionUtils2.isEmpty(guestInfo.getUserMainPageList());
    }

    private void bindListeners() {
        // 点击打开发布面板
        albumView.setPubLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openUserCenter();//点击去发布
                ClickReporter.getInstance().reportClick(view);
            }
        });

        // 点击跳转用户主页
        albumView.setContainerClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != context) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("guest_is_user_center", true);
                    Intent intent = MediaDataHelper.buildGuestIntent(context, guestInfo, "hobby_user_center", "", bundle);
                    context.startActivity(intent);
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });

        // 点击打开发布面板
        albumPresenter.setPublishListener(new GuestVideoPanel.OnPublishClickListener() {
            @Override
            public void onPublishClick() {
                openUserCenter();
            }
        });
    }

}
