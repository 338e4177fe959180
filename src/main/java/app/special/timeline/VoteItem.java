/*
 * List cell data for a vote block, pairing an exposure flag object that holds the vote's JSON with
 * the news Item it belongs to; it draws no dividers and uses the vote layout as its view type.
 */
package app.special.timeline;

import com.tencent.news.R;
import com.tencent.news.model.pojo.Item;

import org.json.JSONObject;

import app.list.cell.CellDataHolder;
import app.news.special.exposure.ExposureJsonFlag;

public class VoteItem extends CellDataHolder {
    public ExposureJsonFlag vote;
    public Item item;

    public VoteItem(ExposureJsonFlag vote, Item item) {
        this.vote = vote;
        this.item = item;
    }

    public Item getItem() {
        return item;
    }

    public ExposureJsonFlag getVote() {
        return vote;
    }

    public JSONObject getVoteJson() {
        // Dereferences vote, so vote must be set before the holder binds.
        return vote.getJsonObject();
    }

    public void setVote(ExposureJsonFlag vote) {
        this.vote = vote;
    }

    @Override
    public boolean hasTopDivider() {
        return false;
    }

    @Override
    public boolean hasBottomDivider() {
        return false;
    }

    @Override
    public int getViewType() {
        return R.layout.view_special_vote;
    }
}
