/*
 * Manages a list of timeline tracks, gives each one an id from a running counter, and spreads the
 * items of a layout spec across tracks of matching type. layout is the main path: each spec item
 * is inserted into the first track of the same type at or after its own index, and a new track is
 * created when none is found. Tracks that got nothing have the range added to them instead. The
 * group's anchor and mode fall back to the first selected item's values while they stay at their
 * default.
 */
package app.layout2;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.media.model.Easing;
import app.media.core.LayoutFlags;
import app.media.core.TimeRange;

import java.util.ArrayList;
import java.util.List;

public class LayoutGroup extends ItemList<TimelineTrack> {
    public LayoutGroup() {
        setAnchor(new Easing(0.0F, 0.0F));
    }

    public void setAnchor(Easing anchor) {
        this.anchor = anchor;
        for(TimelineTrack item:this.items) {
            // Only tracks of type 1 without their own interpolator inherit the anchor
            if(item != null && item.getType() == 1 && item.getInterpolator() == null) {
                item.setInterpolator(anchor);
            }
        }
    }

    @Override
    public List<TimelineTrack> getItemsByType(int type) {
        List<TimelineTrack> itemsByType = new ArrayList<>();
        for(TimelineTrack item : this.items) {
            if(item != null && item.getType() == type) {
                itemsByType.add(item);
            }
        }
        return itemsByType;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Override
    public Easing getAnchor() {
        // A default anchor means the group has none of its own, so the first selected item's
        // anchor is used; with no selection the default is returned.
        if(anchor.equals(Easing.DEFAULT)) {
            for(SelectableItem item:items) {
                if(item.selected) {
                    return item.getAnchor();
                }
            }
        }
        return this.anchor;
    }

    @Override
    public int getMode() {
        // Mode 0 is treated as unset, following the same fallback as the anchor.
        if(this.mode == 0) {
            for(SelectableItem item:items) {
                if(item.selected) {
                    return item.getMode();
                }
            }
        }
        return this.mode;
    }

    @Override
    @NonNull
    public List<TimelineTrack> getItems() {
        return this.items;
    }

    @Override
    @Nullable
    public TimelineTrack findItemById(int id) {
        for(TimelineTrack track: this.items) {
            if(track != null && track.getId() == id) {
                return track;
            }
        }
        return null;
    }

    // Returns the requested id if it is free, otherwise an id from the running counter.
    private int allocateId(int id) {
        // For example, with ids {1,2} and nextId 3, allocateId(5) returns 5 and sets nextId to 6;
        // a later allocateId(2) finds 2 taken and returns 6, leaving nextId at 7.
        boolean find = false;
        for(TimelineTrack item : items) {
            if(item.getId() == id) {
                find = true;
                break;
            }
        }
        if(find == false && id > 0) {
            if(nextId <= id) {
                nextId = id + 1;
            }
            return id;
        }
        if(id == -1) {
            return nextId++;
        }

        // A taken id above the counter moves the counter past it: a taken 9 with nextId 4 returns
        // 10 and leaves nextId at 11.
        if(nextId >= id) {
            return nextId++;
        }
        else {
            nextId = id + 1;
            return nextId++;
        }
    }

    public TimelineTrack addItem(int type, int id) {
        int it = allocateId(id);

        TimelineTrack track = new TimelineTrack(type, it);
        // getAnchor may return the anchor of a selected item, so new tracks can inherit it.
        track.setInterpolator(this.getAnchor());
        items.add(track);
        itemCount++;
        return track;
    }

    public void removeItem(SelectableItem item) {
        for (int i = 0; i < items.size(); i++) {
            // Matching is by reference, and every occurrence is removed; i-- re-checks the index
            // that the next element shifts into.
            if(items.get(i) == item) {
                items.remove(i);
                i--;
            }
        }
    }

    @Nullable
    public TimelineTrack createItem(ItemSpec specSource) {
        if(specSource == null || specSource.getSource() == null) {
            return null;
        }

        // The id comes from the counter even though the track is not added to items here.
        TimelineTrack item = new TimelineTrack(specSource.getType(), allocateId(-1));
        item.insert(specSource.getRange(), specSource, LayoutFlags.DEFAULT);
        item.setSegments(specSource.getSegments());
        item.setMatrix(specSource.getMatrix());
        item.setSpeed(specSource.getSpeed());

        return item;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public boolean layout(TimeRange range, LayoutSpec spec, LayoutFlags flags) {
        if(range.getSpan().length <= 0 || spec == null ||spec.getItemCount() == 0) {
            return false;
        }

        List<ItemSpec> items = spec.getItems();
        List<Integer> targetIds = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            ItemSpec item = items.get(i);
            boolean find = false;

            // The search starts at index i, so with spec types [A, A] and tracks [A], the second A
            // finds no match and gets a new track.
            for(int j=i; j<this.items.size(); j++) {
                TimelineTrack track = this.items.get(j);
                if(track.getType() == item.getType()) {
                    boolean result = track.insert(range, item, flags);
                    if(!result) {
                        // An early false leaves the inserts already made into earlier tracks in
                        // place.
                        return false;
                    }
                    targetIds.add(track.getId());
                    find = true;
                    break;
                }
            }
            if(!find) {
                // The current counter value is passed as the requested id and is normally free, so
                // allocateId returns it unchanged.
                TimelineTrack newTrack = addItem(item.getType(), nextId++);
                boolean result = newTrack.insert(range, item, flags);
                if(!result) {
                    return false;
                }
                targetIds.add(newTrack.getId());
            }
        }

        // Tracks that received no item in this layout get the range added instead
        for(TimelineTrack item: this.items) {
            if(!targetIds.contains(item.getId())) {
                item.addRange(range);
            }
        }
        return true;
    }

    public void updateItems(TimeRange range) {
        for(TimelineTrack item: items) {
            // cutRange is applied to every track with the same range, whether or not it holds an
            // item there.
            item.cutRange(range);
        }
    }

    public void resetItems(TimeRange range) {
        for(TimelineTrack item: items) {
            item.addRange(range);
        }
    }

    public void applyFlags(TimeRange range, LayoutFlags flags) {
        for(TimelineTrack item: items) {
            // The same range and flags go to each track's setRangeEnd.
            item.setRangeEnd(range, flags);
        }
    }
}
