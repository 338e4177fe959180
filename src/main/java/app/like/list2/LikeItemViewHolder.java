/*
 * Binds one row of the like list: the liker's avatar and nickname, plus optional action and time
 * texts. Data arrives as a LikeListItem that wraps the like entity. A tap on the row goes through
 * a single-trigger proxy. If the adapter's operator handler implements LikeUserNavigator, the tap
 * opens that user's page, and in every case the click is reported.
 */
package app.like.list2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.list.cell.BaseViewHolder;
import app.netutil.StringUtils;
import app.util.ClickUtils;
import app.util.ThemeManager;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.widget.dialog.like.LikeListEntity;

import report.api.click.ClickReporter;

/**
 * 点赞列表 item 绑定
 */

public class LikeItemViewHolder extends BaseViewHolder<LikeListItem> {

    public TextView nameView;                   // 用户名称
    public TextView actionView;                 // 点赞内容描述
    public TextView timeView;                   // 点赞时间描述
    public RoundedAsyncImageView profileImage;       // 用户头像
    /**
     * Row view kept from the constructor; the click listener is attached to it.
     */
    public View itemView;

    public LikeItemViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        // Child views are looked up only for a non-null view.
        if(itemView!=null){
            profileImage = itemView.findViewById(R.id.img_profile);
            nameView = itemView.findViewById(R.id.tv_msg_name);
            actionView = itemView.findViewById(R.id.tv_msg_action);
            timeView = itemView.findViewById(R.id.tv_time);
        }
    }

    @Override
    public void onApplyTheme(Context context, LikeListItem data, ThemeManager themeManager) {

    }

    @Override
    public void onBindData(LikeListItem data) {
        // Rows without a wrapped like entity are skipped, which leaves the previous binding in
        // place.
        if(data==null || data.getItem()==null){
            return;
        }
        final LikeListEntity.LikeItem likeItem = data.getItem();
        if(likeItem!=null) { // 用户数据
            // Falls back to the default square avatar drawable while the image loads or when it is
            // missing.
            profileImage.setUrl(likeItem.getHeadimg(), ImageType.SMALL_IMAGE, com.tencent.R.drawable.default_avatar_square);
            // An empty nickname clears the name view's text.
            if (!StringUtils.isEmpty(likeItem.getNickName())) {
                nameView.setText(likeItem.getNickName());
            } else {
                nameView.setText("");
            }
            // The listener is recreated on every bind so it captures the current row's likeItem,
            // since holders are recycled.
            itemView.setOnClickListener(ClickUtils.singleTriggerProxy(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Navigation happens only when the handler supplied through the adapter
                    // implements LikeUserNavigator; otherwise only the click report runs.
                    if(getOperatorHandler()!=null && getOperatorHandler() instanceof LikeUserNavigator){
                        ((LikeUserNavigator)getOperatorHandler()).navigateUserPage(likeItem.getUserId());
                    }
                    ClickReporter.getInstance().reportClick(view);
                }
            }, "onClick", null, 500));
        }
        // INVISIBLE rather than GONE keeps the view's space, so the row layout stays the same
        // whether or not text is present.
        if(!StringUtils.isEmpty(data.getContent())){    // 点赞内容描述
            actionView.setText(data.getContent());
            actionView.setVisibility(View.VISIBLE);
        } else {
            actionView.setVisibility(View.INVISIBLE);
        }
        if(!StringUtils.isEmpty(data.getTime())){       // 点赞时间描述
            timeView.setText(data.getTime());
            timeView.setVisibility(View.VISIBLE);
        } else {
            timeView.setVisibility(View.INVISIBLE);
        }
    }

}
