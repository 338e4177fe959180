/*
 * Fills a recommendation card with up to four creator entries, a module image and an optional
 * activity image. bindItem walks the module's news list, converts each entry's card info to a
 * guest and hands it to the next free slot view. showSlots then makes visible only as many slots
 * as were filled. The slot views and the extra image and text views are looked up in initViews, so
 * bindItem and applyTheme depend on it having run first.
 */
package app.news.list.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.tencent.R;
import com.tencent.news.framework.list.base.ListWriteBackEvent;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.pojo.Image;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.ListItemLeftBottomLabel;
import com.tencent.news.model.pojo.NewsModule;
import com.tencent.news.ui.cp.model.CpInfo;
import com.tencent.news.ui.listitem.ListItemHelper;
import com.tencent.news.ui.view.CommonCpRecommendCardItem;

import app.list.item.GuestUtils;
import app.netutil.StringUtils;
import app.util.ThemeManager;

import java.util.List;

public class CpRecommendItem extends NewsSimpleImage2Item {

    public CommonCpRecommendCardItem userOne, userTwo, userThree, userFour;
    public AsyncImageView activityImage;
    public TextView moreText;

    public CpRecommendItem(Context context) {
        super(context);
    }

    @Override
    public void applyTheme() {
        super.applyTheme();
        // The same color is passed for both theme modes, so the link text keeps its color across
        // themes.
        ThemeManager.getInstance().setTextColorForMode(moreText, R.color.color_ff4752, R.color.color_ff4752);
        // Unlike bindItem, these calls have no null check, so all four slot views must have been
        // found in initViews.
        userOne.applyTheme();
        userThree.applyTheme();
        userTwo.applyTheme();
        userFour.applyTheme();
    }

    @Override
    public void onReceiveWriteBackEvent(ListWriteBackEvent snapshot) {
        super.onReceiveWriteBackEvent(snapshot);
    }

    @Override
    public void bindItem(Item item, String channelId, int position) {
        // A null item leaves every view as it was, including slot visibility.
        if (item == null) {
            return;
        }
        NewsModule mNewsModule = item.getNewsModule();
        if (mNewsModule != null) {
            List<Item> list = mNewsModule.getNewslist();
            // j counts filled slots and is also the index of the next slot; it is kept apart from
            // i because null entries and entries without a card use no slot.
            int j = 0;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Item sourceItem = list.get(i);
                    if (sourceItem != null) {
                        CpInfo cpInfo = sourceItem.card;
                        if (cpInfo != null) {
                            if (j == 0) {
                                // A missing slot view skips this card without advancing j, so the
                                // next card is offered to the same slot.
                                if (userOne == null) {
                                    continue;
                                }
                                userOne.setItemData(GuestUtils.cpInfoToGuest(cpInfo), channelId);
                            } else if (j == 1) {
                                if (userTwo == null) {
                                    continue;
                                }
                                userTwo.setItemData(GuestUtils.cpInfoToGuest(cpInfo), channelId);
                            } else if (j == 2) {
                                if (userThree == null) {
                                    continue;
                                }
                                userThree.setItemData(GuestUtils.cpInfoToGuest(cpInfo), channelId);
                            } else if (j == 3) {
                                if (userFour == null) {
                                    continue;
                                }
                                userFour.setItemData(GuestUtils.cpInfoToGuest(cpInfo), channelId);
                            } else {
                                // Once four slots are filled, the remaining entries are ignored.
                                // With fewer cards, the unused slots are hidden after the loop.
                                break;
                            }
                            // Example: five entries where the second lacks a card fill slots 0 to
                            // 3 from entries 1, 3, 4 and 5, leaving j at 4.
                            j++;
                        }
                    }
                }
            }
            // Runs whenever a module exists, even with an empty or null list; j is then 0 and
            // every slot is hidden.
            showSlots(j);
            Image image = mNewsModule.getModuleImage();
            if (image != null) {
                // singleImage comes from the base class; with no module image it is not updated
                // here.
                singleImage.setUrl(image.url, ImageType.SMALL_IMAGE, ListItemHelper.getInstance().getImageBitmap());
            }
        }
        ListItemLeftBottomLabel label = item.getUpLabel(channelId);
        if (label != null) {
            String upImgUrl = label.getImgUrl();
            // A missing label or an empty image URL leaves the activity image untouched.
            if (!StringUtils.isEmpty((CharSequence) upImgUrl)) {
                activityImage.setUrl(upImgUrl, ImageType.SMALL_IMAGE, null);
            }
        }

    }

    private void showSlots(int filled) {
        // Slots whose index is below filled become visible and the rest become INVISIBLE, which
        // keeps their space in the layout. With filled at 2, slots 0 and 1 show and slots 2 and 3
        // are hidden; null slot views are skipped.
        CommonCpRecommendCardItem[] slots = {userOne, userTwo, userThree, userFour};
        for (int k = 0; k < slots.length; k++) {
            if (slots[k] != null) {
                slots[k].setVisibility(k < filled ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        // These ids and the layout id use the fully qualified R class rather than the imported
        // one, which here supplies only the theme color.
        userOne = (CommonCpRecommendCardItem) rootLayout.findViewById(com.tencent.news.R.id.user_one);
        userTwo = (CommonCpRecommendCardItem) rootLayout.findViewById(com.tencent.news.R.id.user_two);
        userThree = (CommonCpRecommendCardItem) rootLayout.findViewById(com.tencent.news.R.id.user_three);
        userFour = (CommonCpRecommendCardItem) rootLayout.findViewById(com.tencent.news.R.id.user_four);
        activityImage = (AsyncImageView) rootLayout.findViewById(com.tencent.news.R.id.aiv_act);
        moreText = (TextView) rootLayout.findViewById(com.tencent.news.R.id.tv_more);
    }

    @Override
    public int getLayoutId() {
        return com.tencent.news.R.layout.layout_cp_recommend_card;
    }
}
