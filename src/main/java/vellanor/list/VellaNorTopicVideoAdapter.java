/*
 * Feeds topic video tiles to a RecyclerView. setData must run before binding: it stores the topic
 * and report ids and, when at least two videos come in, appends two blank Items. getItemViewType
 * maps those last two positions to an open-app tile and a "more" tile, and every other position to
 * a video tile. onCreateViewHolder inflates the view type as a layout id and picks the matching
 * holder class, and onBindViewHolder dispatches on that class. Each tap opens a screen, then sends
 * a topic event through VellaNorTopicsReporter and a ClickReporter call.
 */
package vellanor.list;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.welmemex.darkmode.WelmeMexDetailDarkModeActivity;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.topic.TopicItem;
import com.tencent.news.ui.hottopic.multihotlist.list.PullJumpHorizontalListView;
import com.tencent.news.ui.hottopic.multihotlist.list.PullStretchLayout;
import com.tencent.news.ui.listitem.ListItemHelper;

import app.textsize.TextSizeHelper;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import app.topic.report2.TopicNavigator;
import vellanor.report.VellaNorTopicsReporter;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class VellaNorTopicVideoAdapter extends RecyclerView.Adapter<VellaNorTopicVideoAdapter.VideoViewHolder> {

    /**
     * After setData this is either the caller's list as given or, for two or more videos, a copy
     * with two blank Items appended.
     */
    public List<Item> items;
    public Context context;

    public TopicItem topicItem;
    public String channelId;
    public String pageType;

    public VellaNorTopicVideoAdapter(@NonNull Context context) {
        this.context = context;
    }

    @Override
    public int getItemViewType(int position) {
        int count = getItemCount();
        // 末尾两项依次为“打开腾讯视频”和“更多”
        if (count >= 2) {
            // Type comes from position, not item content: with five items, positions 0-2 are
            // videos, 3 is the open-app tile and 4 the "more" tile.
            if (position == count - 2) {
                return R.layout.item_layout_multi_hot_topic_video_list_open_app;
            }
            if (position == count - 1) {
                return R.layout.item_layout_multi_hot_topic_video_list_more;
            }
        }
        return R.layout.item_layout_multi_hot_topic_video_list;
    }

    @NonNull
    @Override
    public VideoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        VideoViewHolder holder;
        // The view type is itself a layout id, so it is inflated directly. The holder class chosen
        // here is what onBindViewHolder later dispatches on.
        if (viewType == R.layout.item_layout_multi_hot_topic_video_list_more) {
            holder = new MoreViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
        } else if (viewType == R.layout.item_layout_multi_hot_topic_video_list_open_app) {
            holder = new OpenAppViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
        } else {
            holder = new VideoViewHolder(LayoutInflater.from(context).inflate(viewType, parent, false));
        }

        return holder;
    }

    public void setData(List<Item> items, TopicItem data, String reportChannelId, String reportPageType) {
        this.items = items;
        // items must be non-null. With three videos a copy of five is stored, so the caller's list
        // is untouched. With one video the list is kept as is and no extra tiles appear.
        int count = items.size();
        if (count >= 2){
            this.items = new ArrayList<>(items);
            Item e1 = new Item();
            Item e2 = new Item();
            this.items.add(e1);
            this.items.add(e2);
        }
        this.topicItem = data;
        this.channelId = reportChannelId;
        this.pageType = reportPageType;
        // Full refresh, since both the size and the view types at the tail can change.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull VideoViewHolder holder, int rawPosition) {

        // bindOpenAppHolder runs first, and each bind method returns false for other holder types,
        // so only plain video holders reach bindVideoHolder. The blank placeholders are never read
        // from items.
        if (!bindOpenAppHolder(holder) && !bindMoreHolder(holder)) {
            bindVideoHolder(holder, rawPosition);
        }

        //条目曝光、点击上报
        ClickReporter.getInstance().report(holder, rawPosition, getItemId(rawPosition));
    }

    public boolean bindOpenAppHolder(@NonNull VideoViewHolder holder) {
        if (holder instanceof OpenAppViewHolder) {
            OpenAppViewHolder openAppHolder = (OpenAppViewHolder) holder;
            String coverText = "打开腾讯视频\n观看完整版";
            openAppHolder.coverText.setText(coverText);

            // Reads topicItem, so setData must have run. This tile shows the topic icon, not a
            // video cover.
            String openAppPicUrl = topicItem.getIcon();
            openAppHolder.coverImage2.setUrl(openAppPicUrl, ImageType.LIST_IMAGE, ListItemHelper.getInstance().getImageBitmap());
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The install check runs at tap time, so the URL follows the app's state when
                    // tapped, not when bound.
                    boolean installed = isTencentVideoInstalled(context);
                    String url = installed ? topicItem.getTencentVideoUrlInstalled() : topicItem.getTencentVideoUrlUninstalled();
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    context.startActivity(intent);

                    VellaNorTopicsReporter.reportTopicOpenTencentVideo(channelId, topicItem.getTpid(), pageType);
                    ClickReporter.getInstance().report(view);
                }
            });
            return true;
        }
        return false;
    }

    public boolean bindMoreHolder(@NonNull VideoViewHolder holder) {
        if (holder instanceof MoreViewHolder) {

            // A tap and a finished pull both open the topic aggregate page. A tap reports a topic
            // click plus a ClickReporter call, while a pull reports a slide-in only.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicNavigator.openTopicAggregate(topicItem, context);//话题聚合页
                    VellaNorTopicsReporter.reportTopicClick(channelId, topicItem.getTpid(), pageType);
                    ClickReporter.getInstance().report(view);
                }
            });

            MoreViewHolder moreViewHolder = (MoreViewHolder) holder;

            moreViewHolder.stretchLayout.setPullStretchListener(new PullStretchLayout.PullStretchListener() {
                @Override
                public void onPullRelease() {
                    TopicNavigator.openTopicAggregate(topicItem, context);//话题聚合页
                    VellaNorTopicsReporter.reportTopicSlideIn(channelId, topicItem.getTpid(), pageType);//上报
                }

                @Override
                public void onStretchEnd() {
                    // Ending a stretch is handled the same as a release: it navigates and reports
                    // a slide-in.
                    onPullRelease();
                }
            });
            return true;
        }

        return false;
    }

    public void bindVideoHolder(@NonNull VideoViewHolder holder, int position) {
        Item item = items.get(position);
        // Title size follows the font scale on a 14 sp base, so a scale of 1.2 gives 16.8 sp. The
        // same color is passed for both theme modes.
        float scale = TextSizeHelper.getTitleFontScale();
        holder.titleText.setText(item.getTitle());
        holder.titleText.setTextSize(scale * 14);
        ThemeManager.getInstance().setTextColorForMode(holder.titleText, R.color.color_161a24, R.color.color_161a24);

        String qqnewsCover = "";
        // Cover source is the first entry of getThumbnails_qqnews if non-empty, otherwise the
        // first of getThumbnails. If neither has one, setUrl isn't called.
        String[] thumbnailsQQnews = item.getThumbnails_qqnews();
        if (thumbnailsQQnews != null && thumbnailsQQnews.length > 0) {
            qqnewsCover = thumbnailsQQnews[0];
        }
        String url = qqnewsCover;
        if (TextUtils.isEmpty(url)) {
            url = "";
            String[] thumbnails = item.getThumbnails();
            if (thumbnails != null && thumbnails.length > 0) {
                url = thumbnails[0];
            }
        }
        if (!TextUtils.isEmpty(url)) {
            holder.coverImage.setUrl(url, ImageType.LIST_IMAGE, ListItemHelper.getInstance().getImageBitmap());
        }

        holder.durationText.setText(item.getVideoDuration());

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) holder.rootView.getLayoutParams();
        // Only the first tile gets the wider left inset: 15 dp at position 0, 5 dp elsewhere,
        // converted to pixels for the device.
        if (position == 0) {
            layoutParams.leftMargin = DeviceConfig.dpToPx(15);
        } else {
            layoutParams.leftMargin = DeviceConfig.dpToPx(5);
        }
        holder.rootView.setLayoutParams(layoutParams);

        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the detail screen with the Item itself as a Parcelable extra plus the
                // channel id.
                Intent intent = new Intent();
                intent.setClass(context, WelmeMexDetailDarkModeActivity.class);
                intent.putExtra("com.tencent.news.detail", (Parcelable) item);
                intent.putExtra("com.tencent_news_detail_chlid", channelId);
                context.startActivity(intent);

                VellaNorTopicsReporter.reportTopicVideoClick(channelId, topicItem.getTpid(), pageType, item.getId());
                ClickReporter.getInstance().report(view);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Zero before the first setData, since items starts null.
        return items == null ? 0 : items.size();
    }

    public boolean isTencentVideoInstalled(Context context) {
        // Any exception, including the package-not-found case, yields false. A non-null
        // PackageInfo means the package is present.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo("com.tencent.qqlive", PackageManager.GET_META_DATA);
            return info != null;
        } catch (Exception ex) {
        }
        return false;
    }

    /**
     * Base holder for all three tile types. The subclasses look up their extra views on top of
     * these.
     */
    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public View rootView;
        public AsyncImageView coverImage;
        public TextView durationText;
        public TextView titleText;

        public VideoViewHolder(View itemView) {
            super(itemView);

            rootView = itemView;

            coverImage = itemView.findViewById(R.id.video_cover_pic);
            durationText = itemView.findViewById(R.id.video_duration);
            titleText = itemView.findViewById(R.id.video_title);
        }
    }

    public static class OpenAppViewHolder extends VideoViewHolder {

        public AsyncImageView coverImage2;
        public TextView coverText;

        public OpenAppViewHolder(View itemView) {
            super(itemView);

            coverImage2 = itemView.findViewById(R.id.topic_cover_pic);
            coverText = itemView.findViewById(R.id.cover_text);
        }
    }

    public static class MoreViewHolder extends VideoViewHolder implements PullJumpHorizontalListView.PullJumpListener {
        public PullStretchLayout stretchLayout;

        public MoreViewHolder(View itemView) {
            super(itemView);

            stretchLayout = itemView.findViewById(R.id.stretch_view);
        }

        @Override
        public void onPullDistance(int xOffset) {
            // Negative offsets clamp to zero, so -30 passes 0 and 40 passes 40 to the stretch
            // layout.
            int pulllength = xOffset;
            if (pulllength < 0) {
                pulllength = 0;
            }
            stretchLayout.onPullOffset(pulllength);
        }

        @Override
        public void onPullRelease() {
            // Release here only animates the stretch back. Navigation lives in the
            // PullStretchListener set in bindMoreHolder.
            stretchLayout.animateBack();
        }
    }
}
