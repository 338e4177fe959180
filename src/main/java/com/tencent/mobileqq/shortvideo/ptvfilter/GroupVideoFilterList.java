/*
 * Shows one of several child sticker materials listed in a parent material and switches between
 * them when the current item's trigger fires. The item's width field picks the trigger: 2 is a
 * timer, 3 is a touch release, and 4, 5 and 6 are gesture flags. A touch listener and
 * onGestureChanged only raise pending flags, and updateTimer later acts on them through
 * switchItemOfType. The next item comes from the current item's tags, picked at random or, when
 * height is 1, from a shuffled order kept in a hidden file that moves on once per day.
 * refreshActiveStickers then rebuilds the active sticker list from currentItem.
 */
package com.tencent.mobileqq.shortvideo.ptvfilter;

import android.text.TextUtils;
import android.view.MotionEvent;

import com.tencent.aekit.api.standard.filter.AESticker;

import app.face.detect.params.CameraParams;
import app.sticker.model.VideoMaterial;
import app.effect.pipeline.EffectManager;
import app.media.effect.pipeline.touch.TouchListener;
import app.filter.render.FilterContext;

import app.list.adapter.AppInstallManager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class GroupVideoFilterList {

    public static final int TRIGGER_TYPE_3 = 3;
    public static final int TRIGGER_TYPE_4 = 4;
    public static final int TRIGGER_TYPE_5 = 5;
    public static final int TRIGGER_TYPE_6 = 6;

    /**
     * Parent material whose extra resources are the switchable items.
     */
    public VideoMaterial config;

    /**
     * Item being shown; its width selects how the next switch is triggered.
     */
    public VideoMaterial.ResourceInfo currentItem;

    /**
     * Elapsed time at which a timer item started, or -1 until updateTimer next records it.
     */
    public long firstTriggerTime;

    /**
     * Set on the first day-based pick and never reset, so later day indexes use that same moment.
     */
    public Date currentDate;

    public List<AESticker> activeStickers;

    public Map<String, VideoMaterial.ResourceInfo> itemsByName;

    public List<AESticker> allStickers;
    public Map<String, AESticker> stickersByName;
    public Map<String, VideoMaterial> configsByName;
    /**
     * Paths reached by the walk in the constructor, plus their frameNames; only these get stickers
     * built.
     */
    public Set<String> enabledNames;

    /**
     * Shuffled tag order and creation time per item path, read from and written to the
     * .randomhistory file.
     */
    public RandomHistory randomHistory;
    public boolean secondPointerDown;
    /**
     * Raised by the touch listener and cleared only when consumed or by a new ACTION_DOWN or
     * second pointer, so it can wait across ticks.
     */
    public boolean pendingType3;
    public boolean pendingType5;
    public boolean pendingType4;
    public boolean pendingType6;
    /**
     * Last context accepted by onGestureChanged.
     */
    public FilterContext lastGesture = null;

    public GroupVideoFilterList(VideoMaterial config, CameraParams params) {
        this.config = config;
        itemsByName = new HashMap<>();
        allStickers = new ArrayList<>();
        stickersByName = new HashMap<>();
        configsByName = new HashMap<>();
        enabledNames = new HashSet<>();
        // A missing file is created and filled first, so the load below has something to read.
        File test = new File(this.config.getDataPath() + File.separator + ".randomhistory");
        if (!test.exists()) {
            saveRandomHistory();
        }
        randomHistory = loadRandomHistory();
        // A null result means the load failed, so a new history is built and saved, which also
        // assigns randomHistory.
        if (randomHistory == null) {
            saveRandomHistory();
        }

        if (config != null) {
            List<VideoMaterial.ResourceInfo> items = config.getExtraResources();
            if (items != null) {
                for (VideoMaterial.ResourceInfo item : items) {
                    itemsByName.put(item.path, item);
                }

                if (items.size() > 0) {
                    // Follow the chain of items reachable from the first one
                    String currentName = items.get(0).path;
                    Set<String> visitedNames = new HashSet<>();
                    // visitedNames.add returns false for a name already seen, so a cycle of tags
                    // ends the walk instead of looping.
                    while (!TextUtils.isEmpty(currentName) && visitedNames.add(currentName)) {
                        enabledNames.add(currentName);
                        VideoMaterial.ResourceInfo item = itemsByName.get(currentName);
                        if (item.frameNames != null) {
                            for (String name : item.frameNames) {
                                enabledNames.add(name);
                            }
                        }
                        // Uses the same picking rule as a runtime switch, so which items are
                        // loaded can depend on the random choice or the day.
                        currentName = pickItemName(item);
                    }
                }

                // Each enabled item gets its child material loaded from a folder named by its path
                // under the parent data path.
                for (VideoMaterial.ResourceInfo item : items) {
                    if (enabledNames.contains(item.path)) {
                        VideoMaterial childConfig = AppInstallManager.loadMaterial(config.getDataPath() + File.separator + item.path, "params");
                        configsByName.put(item.path, childConfig);
                        AESticker sticker = new AESticker(childConfig, params);
                        stickersByName.put(item.path, sticker);
                        allStickers.add(sticker);
                        // The first enabled item in list order becomes current, with its timer not
                        // yet started.
                        if (currentItem == null) {
                            currentItem = item;
                            firstTriggerTime = -1;
                        }
                    }
                }
            }
        }
        // Builds the first active sticker list before the touch listener can start setting flags.
        refreshActiveStickers();
        EffectManager.getInstance().addTouchListener(touchListener);
    }

    /**
     * Prefers the item's type string, then the child material's tips text, and falls back to an
     * empty string.
     */
    public String getCurrentName() {
        if (currentItem != null) {
            if (!TextUtils.isEmpty(currentItem.type)) {
                return currentItem.type;
            }
            VideoMaterial config = configsByName.get(currentItem.path);
            if (config != null) {
                return config.getTipsText();
            }
        }
        return "";
    }

    /**
     * True only for the gesture trigger values 4, 5 and 6, which onGestureChanged requires before
     * it records any flags.
     */
    public boolean hasGestureTrigger() {
        return currentItem != null && (currentItem.width == 6 || currentItem.width == 4 || currentItem.width == 5);
    }

    /** @noinspection all*/
    public TouchListener touchListener = new TouchListener() {
        @Override
        public boolean onTouch(MotionEvent e, boolean local) {
            // Events with more than two pointers are dropped before any flag changes.
            int count = e.getPointerCount();
            int action = e.getAction() & MotionEvent.ACTION_MASK;
            float currentX;
            if (count > 2) {
                return false;
            }
            // With two local pointers, the second pointer's x is mapped through the effect
            // manager; otherwise the raw first-pointer x is used.
            if (count == 2 && local) {
                currentX = EffectManager.getInstance().mapX(e.getX(1));
                EffectManager.getInstance().mapY(e.getY(1));
            } else {
                currentX = e.getX();
                e.getY();
            }

            // Touches close to the left edge are ignored
            if (currentX <= 100) {
                return false;
            }
            // A full tap (down, then up) raises pendingType3; a second pointer going down clears
            // it, and lifting it raises it again only with two local pointers.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    pendingType3 = false;
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if (count == 2 && local) {
                        secondPointerDown = true;
                        pendingType3 = false;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if (secondPointerDown) {
                        if (count == 2 && local) {
                            pendingType3 = true;
                        }
                        secondPointerDown = false;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    pendingType3 = true;
                    break;
            }
            // Returns false on every path.
            return false;
        }

        @Override
        public int getPriority() {
            return 1031;
        }
    };

    public static boolean isSecondPointerDown(GroupVideoFilterList groupVideoFilterList){
        return groupVideoFilterList.secondPointerDown;
    }
    public List<AESticker> getActiveStickers() {
        return activeStickers;
    }

    public List<AESticker> getAllStickers() {
        return allStickers;
    }


    /**
     * Runs once per tick. For a timer item with timestamp 3000, a call at 1000 records the start;
     * at 4001 the gap is 3001, which is over 3000, so it switches. The switch sets the start back
     * to -1, and the same call then records 4001 for the new item.
     */
    public void updateTimer(long elapsedMilliseconds) {
        if (currentItem != null && currentItem.width == 2) {
            long now = elapsedMilliseconds;
            if (firstTriggerTime != -1 && currentItem.timestamp > 0 && now - firstTriggerTime > currentItem.timestamp) {
                switchItemOfType(2);
            }

            if (firstTriggerTime == -1) {
                firstTriggerTime = now;
            }
        } else if (currentItem != null && currentItem.width == TRIGGER_TYPE_3) {
            // Only the branch matching the current item's width can consume its flag.
            if (pendingType3) {
                switchItemOfType(TRIGGER_TYPE_3);
                pendingType3 = false;
            }
        } else if (currentItem != null && currentItem.width == TRIGGER_TYPE_6) {
            if (pendingType6) {
                switchItemOfType(TRIGGER_TYPE_6);
                pendingType6 = false;
            }
        } else if (currentItem != null && currentItem.width == TRIGGER_TYPE_4) {
            if (pendingType4) {
                switchItemOfType(TRIGGER_TYPE_4);
                pendingType4 = false;
            }
        } else if (currentItem != null && currentItem.width == TRIGGER_TYPE_5) {
            if (pendingType5) {
                switchItemOfType(TRIGGER_TYPE_5);
                pendingType5 = false;
            }
        }
        // Gesture flags last a single tick; if the current item didn't use them, they are dropped
        // rather than kept for later.
        pendingType5 = false;
        pendingType4 = false;
        pendingType6 = false;
    }

    public void onGestureChanged(FilterContext filterContext) {
        if (filterContext == null || !hasGestureTrigger()) {
            return;
        }

        try {
            // Any exception is swallowed, and lastGesture is then left unchanged.
            pendingType4 = filterContext.isTriggerType4();

            pendingType6 = filterContext.isTriggerType6();
            pendingType5 = filterContext.isTriggerType5();
            lastGesture = filterContext;
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing unless the current item's trigger equals type. The first item whose path equals
     * the picked name becomes current with its timer reset; if none matches, currentItem stays the
     * same but the sticker list is still rebuilt.
     */
    public void switchItemOfType(int type) {
        if (config == null || currentItem == null) {
            return;
        }
        if (currentItem.width != type) {
            return;
        }
        String nextName = pickItemName(currentItem);
        if (nextName == null) {
            return;
        }
        List<VideoMaterial.ResourceInfo> items = config.getExtraResources();
        if (items == null) {
            return;
        }
        for (VideoMaterial.ResourceInfo item : items) {
            if (nextName.equals(item.path)) {
                currentItem = item;
                firstTriggerTime = -1;
                break;
            }
        }
        refreshActiveStickers();
    }

    /**
     * Returns null when the item has no tags. When height is not 1, a tag is chosen uniformly at
     * random on each call.
     */
    private String pickItemName(VideoMaterial.ResourceInfo item) {
        if (item.tags == null || item.tags.size() <= 0) {
            return null;
        }
        if (item.height != 1) {
            Random random = new Random();
            int index = random.nextInt(item.tags.size());
            return item.tags.get(index);
        }
        // Walk the stored shuffled order, one entry per day since it was created
        int index = 0;
        // createTime holds local midnight of the day the history was built, so the difference
        // counts whole days since then.
        Long baseTime = randomHistory.createTime.get(item.path);
        if (currentDate == null) {
            currentDate = new Date();
        }
        long diff = currentDate.getTime() - baseTime;
        if (diff < 0) {
            saveRandomHistory();
        } else {
            // Example: 2.5 days after midnight, diff is 2, which gives index 2 of the stored
            // order. With only 2 tags, diff 2 reaches the end, so a fresh shuffle is saved and
            // index 0 is used.
            diff = diff / (1000 * 60 * 60 * 24);
            if (diff >= item.tags.size()) {
                saveRandomHistory();
            } else {
                index = (int) diff;
            }
        }
        // Reads the order after any rebuild above, so a reshuffled history supplies its first
        // entry.
        List<String> order = randomHistory.randomOrder.get(item.path);
        if (order != null && index < order.size()) {
            return order.get(index);
        }
        return null;
    }

    @SuppressWarnings("all")
    private RandomHistory loadRandomHistory() {
        ObjectInputStream in = null;
        try {
            File input = new File(this.config.getDataPath() + File.separator + ".randomhistory");
            in = new ObjectInputStream(
                    new BufferedInputStream(new FileInputStream(input)));
            return (RandomHistory) in.readObject();
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Serialized to .randomhistory; both maps are keyed by item path.
     */
    public static class RandomHistory implements Serializable {
        public HashMap<String, List<String>> randomOrder;
        public HashMap<String, Long> createTime;
    }

    /**
     * Builds a new history with a shuffled copy of every item's tags and today's local midnight as
     * its start time, then serializes it. With no items, it returns before writing and leaves the
     * new history with empty maps.
     */
    private void saveRandomHistory() {
        File output = new File(config.getDataPath() + File.separator + ".randomhistory");
        // The file is marked for deletion when the JVM exits.
        output.deleteOnExit();
        try {
            output.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        randomHistory = new RandomHistory();

        randomHistory.randomOrder = new HashMap<>();
        randomHistory.createTime = new HashMap<>();
        List<VideoMaterial.ResourceInfo> items = this.config != null ? this.config.getExtraResources() : null;
        if (items != null) {
            for (VideoMaterial.ResourceInfo item : items) {
                List<String> result = new ArrayList<>();
                List<String> tags = item.tags;
                if (tags != null) {
                    for (String tag : tags) {
                        result.add(tag);
                    }
                }
                // Shuffles a copy, so the item's own tags list keeps its order.
                Collections.shuffle(result);
                randomHistory.randomOrder.put(item.path, result);
                Date date = new Date();
                // The year, month and day constructor drops the time of day, which gives local
                // midnight of today.
                Date baseDate = new Date(date.getYear(), date.getMonth(), date.getDate());
                randomHistory.createTime.put(item.path, baseDate.getTime());
            }
        } else {
            return;
        }

        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(
                    new BufferedOutputStream(
                            new FileOutputStream(output)));
            out.writeObject(randomHistory);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The new list holds the current item's sticker first and then the stickers for its
     * frameNames; names without a loaded sticker are skipped.
     */
    private void refreshActiveStickers() {
        List<AESticker> newActiveList = new ArrayList<>();
        Set<AESticker> currentActiveSet = new HashSet<>();
        if (currentItem != null) {
            AESticker sticker = stickersByName.get(currentItem.path);
            if (sticker != null) {
                newActiveList.add(sticker);
            }
            if (currentItem.frameNames != null) {
                for (String name : currentItem.frameNames) {
                    sticker = stickersByName.get(name);
                    if (sticker != null) {
                        newActiveList.add(sticker);
                    }
                }
            }
        }
        // Copies the new list into a set so that outgoing stickers can be found quickly.
        for (AESticker sticker : newActiveList) {
            currentActiveSet.add(sticker);
        }
        if (this.activeStickers != null) {
            for (AESticker sticker : this.activeStickers) {
                if (currentActiveSet.contains(sticker)) {
                    continue;
                }
                // ˉ is called only on stickers that were active before and are not in the new
                // list.
                sticker.ˉ();
            }
        }
        this.activeStickers = new ArrayList<>();
        this.activeStickers.addAll(newActiveList);
    }

    @SuppressWarnings("all")
    public void finalize() throws Throwable {
        super.finalize();
        try {
            EffectManager.getInstance().removeTouchListener(this.touchListener);
        } catch (Throwable e) {
        }
    }
}
