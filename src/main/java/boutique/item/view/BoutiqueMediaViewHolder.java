/*
 * Binds a BoutiqueMediaItem to a media row showing an avatar, a name, a follower-count line and a
 * follow button. onBindData looks up the child views on first use, points the holder's single
 * MediaDataWrapper at the item's CpInfo, fills the count and name, and installs a new
 * follow-button handler. That handler's callback sends a focus report with the channel id and
 * name, the item position and the page. onApplyTheme uses the view fields without null checks, so
 * it needs onBindData to have run first.
 */
package boutique.item.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.cp.model.MediaDataWrapper;
import com.tencent.news.ui.view.CustomFocusBtn;

import app.list.cell.BaseViewHolder;
import app.valtalio.BossReportBuilder;
import app.cp.focus.CpFocusBtnHolder;
import preview.exclusive.card.BoutiqueMediaItem;
import app.list.item.MediaDataHelper;
import app.topic.focus.FocusButtonBase;
import app.news.core.video.focus.VisibilityListener;
import app.netutil.StringUtils;
import app.util.ThemeManager;
import app.util.ViewUtils;

public class BoutiqueMediaViewHolder extends BaseViewHolder<BoutiqueMediaItem> {

    public RoundedAsyncImageView boutiqueMediaIcon;
    public TextView mediaName;
    public TextView mediaSubCount;
    public CustomFocusBtn mediaSubButton;
    public MediaDataWrapper mediaData;


    public BoutiqueMediaViewHolder(View view) {
        super(view);
    }


    @Override
    public void onBindData(final BoutiqueMediaItem item) {
        // Views are looked up once and kept in fields, so rebinding a recycled holder skips
        // repeated findViewById calls.
        if (boutiqueMediaIcon == null) {
            boutiqueMediaIcon = (RoundedAsyncImageView) itemView.findViewById(R.id.boutique_media_icon);
        }
        if (mediaName == null) {
            mediaName = (TextView) itemView.findViewById(R.id.boutique_media_name);
        }
        if (mediaSubCount == null) {
            mediaSubCount = (TextView) itemView.findViewById(R.id.boutique_media_sub_count);
        }
        if (mediaSubButton == null) {
            mediaSubButton = (CustomFocusBtn) itemView.findViewById(R.id.boutique_media_sub_btn);
        }
        // One wrapper per holder, reused across binds; only its cp field is replaced on each bind.
        if (mediaData == null) {
            mediaData = new MediaDataWrapper();
        }

        // getCpInfo turns a null cpInfo into an empty one, so the cp calls below always have an
        // object.
        mediaData.cp = item.getCpInfo();
        updateSubCount(mediaData);

        // A new handler is made on each bind and replaces the button's click listener, so a
        // recycled row does not keep the previous item's handler.
        FocusButtonBase<CpInfo> cpFocusBtnHolder = new CpFocusBtnHolder(getContext(), mediaData.cp, mediaSubButton);
        cpFocusBtnHolder.setFocusCallback(new VisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean isOpenVal) {
                BossReportBuilder reportBuilder = new BossReportBuilder("boutique_page_om_focus");
                // The id and name are read through the holder's wrapper when the callback fires,
                // so they reflect the holder's current binding, while index and page come from the
                // captured item.
                reportBuilder.put2("chlid", getMediaData(BoutiqueMediaViewHolder.this).cp.getChlid());
                reportBuilder.put2("chlname", getMediaData(BoutiqueMediaViewHolder.this).cp.getChlname());
                reportBuilder.put2("index", item.getPosition());
                reportBuilder.put2("page", item.getBaseParam().getPage());
                reportBuilder.put2("focus", isOpenVal);
                reportBuilder.send();
            }
        });
        mediaSubButton.setOnClickListener(cpFocusBtnHolder);

        MediaDataHelper.loadAvatar(boutiqueMediaIcon, mediaData.cp.getThumbnailOrIcon(), false);
        ViewUtils.setText(mediaName, mediaData.cp.getChlname());

    }

    @Override
    public void onApplyTheme(final Context context, final BoutiqueMediaItem item, final ThemeManager themeManager) {
        if (!themeManager.usesAlternateTheme()) {
            itemView.setBackgroundColor(context.getResources().getColor(R.color.timeline_home_bg_color));
            mediaName.setTextColor(context.getResources().getColor(R.color.color_161a24));
            mediaSubCount.setTextColor(context.getResources().getColor(com.tencent.R.color.color_848e98));
        } else {
            itemView.setBackgroundColor(context.getResources().getColor(R.color.timeline_home_bg_color));
            mediaName.setTextColor(context.getResources().getColor(R.color.color_161a24));
            mediaSubCount.setTextColor(context.getResources().getColor(com.tencent.R.color.color_848e98));

        }
    }

    /**
     * A count of zero or less leaves joinText empty and hides the line. For example, 0 sets it to
     * GONE, while a positive count shows formatCount's text followed by the word for "follow".
     */
    private void updateSubCount(MediaDataWrapper mediaData) {
        int count = MediaDataHelper.getJoinCount(mediaData);

        String joinText = "";
        if (count > 0) {
            joinText = StringUtils.formatCount(count) + "关注";
        }

        ViewUtils.setVisibility(mediaSubCount, StringUtils.isEmpty(joinText) ? View.GONE : View.VISIBLE);
        ViewUtils.setText(mediaSubCount, joinText);
    }

    /**
     * Static accessor that the focus callback uses to read the holder's current wrapper.
     */
    public static MediaDataWrapper getMediaData(BoutiqueMediaViewHolder holder) {
        return holder.mediaData;
    }
}
