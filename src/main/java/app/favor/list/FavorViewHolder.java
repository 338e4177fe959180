/*
 * Fills one favor row from a FavorItem: the avatar and nickname from the item's user, then the
 * action and time text, and it wires a row click to the adapter's operator handler. Child views
 * are looked up once in the constructor and reused on every bind. Each bind therefore sets text or
 * visibility again on every field, so a recycled row does not keep the previous row's data.
 */
package app.favor.list;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.RoundedAsyncImageView;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.widget.dialog.favor.FavorListEntity;

import app.list.cell.BaseViewHolder;
import app.netutil.StringUtils;
import app.util.ClickUtils;
import app.util.ThemeManager;

import report.api.click.ClickReporter;

public class FavorViewHolder extends BaseViewHolder<FavorItem> {
    private View itemView;
    private RoundedAsyncImageView avatarImage;
    private TextView nameText;
    private TextView actionText;
    private TextView timeText;

    public FavorViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        // With a null itemView the holder looks up no child views, and all of those fields stay
        // null.
        if (itemView == null) {
            return;
        }
        this.avatarImage = (RoundedAsyncImageView) itemView.findViewById(R.id.img_profile);
        this.nameText = (TextView) itemView.findViewById(R.id.tv_msg_name);
        this.actionText = (TextView) itemView.findViewById(R.id.tv_msg_action);
        this.timeText = (TextView) itemView.findViewById(R.id.tv_time);
    }

    @Override
    public void onBindData(FavorItem item) {
        // Returns before touching any view when the item or its user is missing.
        if (item == null || item.getUser() == null) {
            return;
        }
        final FavorListEntity.User user = item.getUser();
        if (user != null) {
            avatarImage.setUrl(user.getHeadimg(), ImageType.SMALL_IMAGE, com.tencent.R.drawable.default_avatar_square);
            if (!StringUtils.isEmpty(user.getNickName())) {
                nameText.setText(user.getNickName());
            } else {
                // An empty nickname is cleared explicitly, so a recycled row does not keep the
                // previous name.
                nameText.setText("");
            }
            // The listener is wrapped by ClickUtils.singleTriggerProxy with 500 as its last
            // argument. The click is reported whether or not the handler is a
            // FavorOperatorHandler, and only that type receives navigateUserPage with the user's
            // id.
            itemView.setOnClickListener(ClickUtils.singleTriggerProxy(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOperatorHandler() != null && getOperatorHandler() instanceof FavorOperatorHandler) {
                        ((FavorOperatorHandler) getOperatorHandler()).navigateUserPage(user.getUserId());
                    }
                    ClickReporter.getInstance().reportClick(v);
                }
            }, "onClick", null, 500));
        }

        if (!StringUtils.isEmpty(item.getAction())) {
            actionText.setText(item.getAction());
            actionText.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the view's space in the layout, so an empty action
            // or time does not shift the other views.
            actionText.setVisibility(View.INVISIBLE);
        }
        if (!StringUtils.isEmpty(item.getTime())) {
            timeText.setText(item.getTime());
            timeText.setVisibility(View.VISIBLE);
        } else {
            timeText.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onApplyTheme(Context context, FavorItem item, ThemeManager themeManager) {
    }
}
