/*
 * Shows a vote question with up to four options and lets the user pick one. setItem binds the
 * title, computes each option's percentage into its VoteModel, shows one TNVoteItem per option and
 * hides the rest. If the item is already voted, it restores the chosen option's look without
 * sending anything. A tap on an option goes through the same selectOption path, which highlights
 * the chosen row, greys and locks every visible row, and then builds a vote request for the
 * question. Slot position i in voteItems always matches index i in item.voteList.
 */
package com.tencent.news.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.news.R;
import com.tencent.news.job.image.AsyncImageView;
import com.tencent.news.model.GsonProvider;
import com.tencent.news.model.pojo.ImageType;
import com.tencent.news.model.pojo.Item;
import com.tencent.news.model.pojo.VoteModel;
import com.tencent.news.ui.tag.model.VoteResponse;

import androidx.annotation.Nullable;

import app.log.upload.UploadLog;
import app.net.request.ResponseParser;
import app.net.request.TnRequest;
import app.news.request.NewsRequestFactory;
import app.core.lib.util.DeviceConfig;
import app.netutil.StringUtils;
import tips.toast.TipsToast2;

import java.util.ArrayList;

/**
 * <p>
 * 投票模块的组件
 * </p>
 *
 */
public class TNVoteView extends LinearLayout {
    public TextView titleView;
    public TNVoteItem voteItem1;
    public TNVoteItem voteItem2;
    public TNVoteItem voteItem3;
    public TNVoteItem voteItem4;
    public AsyncImageView labelIcon;
    /**
     * Mirrors item.isVoted == 1 for the last bound item; it does not change when the user taps an
     * option.
     */
    public boolean voted;
    public Item item;
    /**
     * Filled by collectItems in the same order as voteItem1..4, so index i here is option i of
     * item.voteList.
     */
    public TNVoteItem[] voteItems = new TNVoteItem[4];

    public TNVoteView(Context context) {
        super(context);
        init(context);
    }

    public TNVoteView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TNVoteView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A null item is ignored and leaves the previous binding on screen.
     */
    public void setItem(Item item) {
        if (item == null) {
            return;
        }
        this.item = item;
        this.voted = item.isVoted == 1;

        titleView.setText(this.item.title);
        // Percentages are computed before the rows are bound, so each TNVoteItem.setData already
        // sees the final percent values.
        int total = getTotalVotes();
        calculatePercents(total);

        ArrayList<VoteModel> list = item.voteList;
        if (list != null && list.size() > 0) {
            setVisibility(VISIBLE);
            // Only the first four options can be shown; any fifth or later option in the list is
            // not bound.
            for (int i = 0; i < voteItems.length; i++) {
                if (i < list.size()) {
                    bindItemData(list.get(i), voteItems[i]);
                    setViewVisibility(voteItems[i], VISIBLE);
                } else {
                    setViewVisibility(voteItems[i], GONE);
                }
            }
        } else {
            // With no options the whole view is hidden, but the title and label icon below are
            // still updated.
            setVisibility(GONE);
            UploadLog.logWarning("TNVoteView", "没有投票选项数据！");
        }

        if (!StringUtils.isEmpty(item.getLabelIcon())) {
            labelIcon.setVisibility(View.VISIBLE);
            labelIcon.setUrl(item.getLabelIcon(), ImageType.SMALL_IMAGE, R.drawable.default_small_logo);
        } else {
            labelIcon.setVisibility(View.GONE);
        }

        // Restores the earlier choice by matching item.optionId against option ids; if none
        // matches, no row is locked and the options stay tappable.
        if (voted) {
            int selectedIndex = -1;
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    VoteModel voteModel = list.get(i);
                    if (voteModel != null && !StringUtils.isEmpty(voteModel.id) &&
                            voteModel.id.equals(this.item.optionId)) {
                        selectedIndex = i;
                        break;
                    }
                }
            }
            if (selectedIndex > -1) {
                // isVoting is false so a restored choice only repaints and locks the rows and
                // never sends a new vote.
                selectOption(selectedIndex, this.item.optionId, false);
            }
        }

    }

    private void setViewVisibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    private void bindItemData(VoteModel voteModel, TNVoteItem voteItem) {
        voteItem.setData(voteModel);
    }

    /**
     * Percent values are written into the shared VoteModel objects. total is greater than zero
     * only when getTotalVotes found a non-null list with at least one vote, which is why voteList
     * is read here without a null check. Example with counts 1, 1, 1 and total 3: the first two
     * get (int)(33.3) = 33 each, sum is 66, and the last gets 100 - 66 = 34.
     */
    private void calculatePercents(int total) {
        if (item != null && total > 0) {
            ArrayList<VoteModel> voteList = item.voteList;
            //前面的百分比向下取整，最后一个占用剩余的比例
            int sum = 0;
            for (int i = 0; i < voteList.size(); i++) {
                VoteModel voteModel = voteList.get(i);
                if (i != voteList.size() - 1) {
                    voteModel.percent = (int) ((float) voteModel.count / total * 100);
                    sum += voteModel.percent;
                } else {
                    //最后一个为了凑整，但如果最后一个选项为0票，则不会凑整而为100%
                    if (voteModel.count == 0) {
                        voteModel.percent = 0;
                    } else {
                        voteModel.percent = 100 - sum;
                    }
                }
            }
        }
    }

    /**
     * Returns the sum of every option's count, or 0 when there is no item or no list; a 0 result
     * makes calculatePercents leave all percent values untouched.
     */
    private int getTotalVotes() {
        int total = 0;
        if (item != null && item.voteList != null) {
            ArrayList<VoteModel> voteList = item.voteList;
            for (int i = 0; i < voteList.size(); i++) {
                VoteModel voteModel = voteList.get(i);
                total += voteModel.count;
            }
        }
        return total;
    }

    private void init(Context context) {
        // Inflates with attachToRoot true, so the returned view is this LinearLayout and the
        // lookups below search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_vote_content, this, true);
        titleView = view.findViewById(R.id.tv_title);
        voteItem1 = view.findViewById(R.id.pb_1);
        voteItem2 = view.findViewById(R.id.pb_2);
        voteItem3 = view.findViewById(R.id.pb_3);
        voteItem4 = view.findViewById(R.id.pb_4);
        labelIcon = view.findViewById(R.id.label_icon);

        // Must run after the four findViewById calls, otherwise the array would hold nulls.
        collectItems();

        // Each listener passes a fixed slot index, which matches the option index because setItem
        // binds option i into voteItems[i].
        voteItem1.setOnSelectVoteListener(new TNVoteItem.OnSelectVoteListener() {
            @Override
            public void onSelectVote(View v, String optionId) {
                selectOption(0, optionId, true);
            }
        });
        voteItem2.setOnSelectVoteListener(new TNVoteItem.OnSelectVoteListener() {
            @Override
            public void onSelectVote(View v, String optionId) {
                selectOption(1, optionId, true);
            }
        });
        voteItem3.setOnSelectVoteListener(new TNVoteItem.OnSelectVoteListener() {
            @Override
            public void onSelectVote(View v, String optionId) {
                selectOption(2, optionId, true);
            }
        });
        voteItem4.setOnSelectVoteListener(new TNVoteItem.OnSelectVoteListener() {
            @Override
            public void onSelectVote(View v, String optionId) {
                selectOption(3, optionId, true);
            }
        });
    }

    private void collectItems() {
        voteItems[0] = voteItem1;
        voteItems[1] = voteItem2;
        voteItems[2] = voteItem3;
        voteItems[3] = voteItem4;
    }

    /**
     * The first argument to applyItemColors is the chosen row; the order of the other three does
     * not matter because they all get the same grey. An index outside 0 to 3 matches no case, so
     * nothing is repainted, but a vote is still posted when isVoting is true.
     */
    private void selectOption(int index, String optionId, boolean isVoting) {
        switch (index) {
            case 0:
                applyItemColors(voteItem1, voteItem2, voteItem3, voteItem4);
                break;
            case 1:
                applyItemColors(voteItem2, voteItem1, voteItem3, voteItem4);
                break;
            case 2:
                applyItemColors(voteItem3, voteItem1, voteItem2, voteItem4);
                break;
            case 3:
                applyItemColors(voteItem4, voteItem1, voteItem3, voteItem2);
                break;
        }
        if (isVoting) {
            postVote(optionId);
        }
    }

    /**
     * Builds a GET to the vote endpoint with the current item's questionId and the tapped
     * optionId, skipping the cache; the response body is parsed from JSON into VoteResponse with
     * the full Gson instance.
     */
    private void postVote(String optionId) {
        new TnRequest.GetRequest<VoteResponse>(NewsRequestFactory.hobbyApiHost + "marketActivityCenter/question/doVote")
                .addUrlParams("questionId", item.questionId)
                .addUrlParams("optionId", optionId)
                .setResultHandler(new ResponseParser<VoteResponse>() {

                    @Override
                    public VoteResponse parser(String data) throws Exception {
                        return GsonProvider.getFullGson().fromJson(data, VoteResponse.class);
                    }
                })
                .setIgnoreCache(true)
                .buildRequest();

    }

    private void applyItemColors(TNVoteItem votedItem, TNVoteItem item1, TNVoteItem item2, TNVoteItem item3) {
        lockItem(votedItem, "#332E84FE", "#336CA0FC");
        lockItem(item1, "#33D5D5D5", "#33D5D5D5");
        lockItem(item2, "#33D5D5D5", "#33D5D5D5");
        lockItem(item3, "#33D5D5D5", "#33D5D5D5");
    }

    /**
     * Rows hidden by setItem are skipped, so unused slots never get coloured or disabled.
     * Disabling each row stops further taps from voting again in this binding.
     */
    private void lockItem(TNVoteItem item, String startColor, String endColor) {
        if (item.getVisibility() == VISIBLE) {
            setGradientColors(item, startColor, endColor);
            item.updateScore();
            item.setEnable(false);
        }
    }

    /**
     * Color.parseColor expects a string in #RRGGBB or #AARRGGBB form; in debug builds a string
     * without the leading # raises a toast before parseColor runs.
     */
    private void setGradientColors(TNVoteItem item, String startColor, String endColor) {
        if (DeviceConfig.isDebugMode()) {
            if (!startColor.startsWith("#") || !endColor.startsWith("#")) {
                TipsToast2.getInstance().showToast("色值不对", 0);
            }
        }
        item.setGradient(Color.parseColor(startColor), Color.parseColor(endColor));
    }
}
