/*
 * RecyclerView adapter that shows comment GIF thumbnails as square images of imageSize pixels. On
 * bind it picks img160 on screens 1080 px wide or more and otherwise img60, stamps the adapter's
 * clientTag onto the item, and attaches a click listener. A click posts a CommentGifHolder with
 * the item to StickyEventBus and sends click reports keyed by keyword and getSource(). Every bind,
 * including one with no item, is reported to ClickReporter.
 */
package comment.gif.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.module.comment.commentgif.model.CommentGifItem;

import comment.gif.holder.CommentGifHolder;
import comment.gif.util.CommentGifHelper;
import comment.gif.util.EmojiBossReport;
import app.rx.StickyEventBus;
import app.util.CollectionUtils2;
import app.core.lib.util.DeviceConfig;
import app.util.ThemeManager;
import report.api.click.ClickReporter;

import java.util.ArrayList;
import java.util.List;

public class CommentGifRecyclerViewAdapter extends RecyclerView.Adapter<CommentGifRecyclerViewAdapter.ViewHolder> {

    public Context context;
    public ColorDrawable placeholder;
    /**
     * Held by reference from setData; copyItems returns a separate list for callers that need one.
     */
    public java.util.List<CommentGifItem> items;
    public int imageSize;
    /**
     * Written onto each item as it is bound, so the model objects carry the tag of the adapter
     * that last bound them.
     */
    public int clientTag = 0 ;
	public String keyword;
    public static final String TAG = "CommentGifRecyclerViewAdapter";
    public CommentGifRecyclerViewAdapter(Context context, int imageSize, String keyword){
        this.context = context ;
        // The placeholder colour is resolved once, for the theme active at construction.
        placeholder = new ColorDrawable(this.context.getResources().getColor(ThemeManager.getInstance().getNightResourceId(this.context
                ,R.color.comment_img_default_color))) ;
        this.imageSize = imageSize;
        this.keyword = keyword;
        // A size of 0 means no size was given and falls back to CommentGifHelper.listIconSize.
        if(this.imageSize == 0){
            this.imageSize = CommentGifHelper.listIconSize;
        }
    }
    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setData(List<CommentGifItem> items){
        this.items = items ;
    }

    public CommentGifItem getItem(int position){
        // Any out-of-range position, or an empty or null list, yields null instead of throwing:
        // with 3 items, positions -1 and 3 both return null.
        if(items == null || items.size() <= 0 || position < 0 || position > items.size()-1){
            return null;
        }

        return items.get(position) ;
    }

    public void setClientTag(int clientTag){
        this.clientTag = clientTag ;
    }
    public List<CommentGifItem> copyItems(){
        List<CommentGifItem> result = new ArrayList<CommentGifItem>();
        // The result is always a new list, so changes to it do not affect the adapter's data.
        CollectionUtils2.appendAll2(result , items) ;
        return result ;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.comment_gif_item , parent , false);
        return new ViewHolder(v) ;
    }

    public void setImageSize(int size){
        imageSize = size ;
    }
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        final CommentGifItem item;


        if(items == null || position < 0 || position > items.size()-1){
            item =  null;
        }else{
            item = items.get(position);
        }

        // A missing item or view ends the bind early, but the bind is still reported so
        // ClickReporter sees every position.
        if(item == null || holder == null || holder.image == null ){
            ClickReporter.getInstance().reportBindViewHolder(holder, position, this.getItemId(position));
            return;
        }

        // Starts from img60, using "" when it or its url is null; an item with no img60 but an
        // img160 url shows nothing on narrow screens and the img160 image on wide ones.
        String url = item.img60 == null ? "" : (item.img60.url == null ? "" : item.img60.url);
        // Screens at least 1080 px wide get the larger image
        if(item.img160 != null && item.img160.url != null){
            if(DeviceConfig.getScreenWidth() >= 1080){
                url = item.img160==null||item.img160.url == null ?url:item.img160.url;
            }
        }

        holder.image.setUrl(url,
                ImageType.SMALL_IMAGE, placeholder,true);
        // The view's tag holds the item, so code that has only the view can get back to the bound
        // item.
        holder.image.setTag(item) ;
        ViewGroup.LayoutParams lparams = holder.image.getLayoutParams();
        // Forces a square cell of imageSize on both sides; if the view has no layout params yet,
        // the size is left alone.
        if (lparams != null) {
            lparams.width = imageSize;
            lparams.height = imageSize;
        }
        holder.image.setCornerRadius(com.tencent.R.dimen.D2);
        item.clientTag = clientTag;
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The item captured here carries the clientTag set just above, so listeners on the
                // bus can tell which adapter sent it.
                StickyEventBus.getInstance().post(new CommentGifHolder(item));
                EmojiBossReport.reportCommentGifClick(keyword);
				// The extra report depends on getSource(), which returns "search" in this class,
				// so only the result-click report is sent here.
				if("relate".equalsIgnoreCase(getSource())){
                    EmojiBossReport.reportEmojiConnectClick();
                }
				if("search".equalsIgnoreCase(getSource())){
                    EmojiBossReport.reportEmojiResultClick();
                }
                ClickReporter.getInstance().reportClick(v);
            }
        });
        ClickReporter.getInstance().reportBindViewHolder(holder, position, this.getItemId(position));
    }


    /**
     * Matched case-insensitively against "relate" and "search" in the click listener to choose the
     * extra report.
     */
    public String getSource() {
        return "search";
    }
    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{

        public RoundedAsyncImageView image ;
        public ViewHolder(View itemView) {
            super(itemView);
            // The layout comment_gif_item must contain a RoundedAsyncImageView with id imageView;
            // onBindViewHolder skips binding when this lookup gives null.
            image = (RoundedAsyncImageView) itemView.findViewById(R.id.imageView);
        }
    }
}
