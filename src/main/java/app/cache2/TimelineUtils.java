/*
 * Turns a list of repeat segments and a list of media components into an edited component list by
 * merging ranges and by splitting, trimming, repeating and speed-scaling clips. mergeRanges sorts
 * the segments by start, then uses splitOverlap and unionRange to keep only the part of each
 * segment that reaches past the span covered so far. repeatClips walks the components with a
 * running offset and turns each segment piece that falls inside a component into a ClipSegment for
 * ClipBuilder. After that it interleaves the copies of any segment that spanned two components.
 * expandClips cuts components to beat lengths and consumes the caller's list, while trimClips
 * works on a fresh ClipListUtils copy for each trim range.
 */
package app.cache2;

import app.media.core.TimeRange;
import app.media.core.LayoutFlags;
import app.media.composition.builder.ClipSegment;
import app.media.composition.builder.ClipBuilder;
import app.media.composition.clip.Component;
import app.media.movie.model.RepeatSegment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TimelineUtils {

    /**
     * 对象合并
     */
    public static List<RepeatSegment> mergeRanges(List<RepeatSegment> segments) {
        // Null or empty input gives null rather than an empty list, and a single segment comes
        // back as one clone.
        if (segments == null || segments.size() == 0) {
            return null;
        }

        List<RepeatSegment> mergedSegments = new ArrayList<>();
        // The caller's list is sorted in place, so its order changes even though the segments
        // added below are clones.
        segments = sortByStart(segments);

        int count = segments.size();
        RepeatSegment curSegment = segments.get(0).clone();
        mergedSegments.add(curSegment);
        // tempRange spans from the earliest start to the furthest end seen so far, gaps included,
        // because unionRange joins disjoint ranges end to end.
        TimeRange tempRange = curSegment.getTimeRange();

        for (int i = 1; i < count; i++) {
            RepeatSegment nextSegment = segments.get(i).clone();
            TimeRange nextRange = nextSegment.getTimeRange();

            // Example: tempRange [0,10) and next [5,15) give ranges[1] = [10,15), so the segment
            // is kept with only that tail. A next range of [3,8) gives null, and that segment is
            // dropped.
            TimeRange[] ranges = splitOverlap(tempRange, nextRange);
            TimeRange repeatRange = ranges[1];
            if (repeatRange != null && nextRange.contains(repeatRange)) {

                nextSegment.setTimeRange(repeatRange);
                mergedSegments.add(nextSegment);

            }
            // Widens the covered span. When ranges[1] is null, the span stays equal to ranges[0].
            tempRange = unionRange(ranges[0], ranges[1]);
        }

        return mergedSegments;
    }

    /**
     * 范围合并
     */
    public static List<RepeatSegment> mergeRangesChecked(List<RepeatSegment> segments) {
        // Only null is handled here. An empty list still reaches mergeRanges, which also returns
        // null for it.
        if (segments == null) {
            return null;
        }

        return mergeRanges(segments);
    }


    /**
     * 分离出重叠区间
     */
    public static TimeRange[] splitOverlap(TimeRange curRange, TimeRange nextRange) {
        // Slot 0 holds the earlier-starting range. Slot 1 holds the part of the later range that
        // lies past the end of the earlier one, or null when nothing lies past it.
        TimeRange[] ranges = new TimeRange[2];

        // If one input is null, the other input goes into slot 0 and slot 1 stays null.
        if (curRange == null) {
            ranges[0] = nextRange;
        } else if (nextRange == null) {
            ranges[0] = curRange;
        } else {
            TimeRange cur = curRange.clone();
            TimeRange next = nextRange.clone();

            // Orders the two ranges by start, so cur is the earlier range whichever argument it
            // came from.
            if (cur.getStartValue() > next.getStartValue()) {
                TimeRange temp = cur;
                cur = next;

                next = temp;
            }
            ranges[0] = cur;
            // Partial overlap, or ends that just touch, keeps [cur end, next end). Example: cur
            // [0,10) and next [4,12) give start 10 and duration 12 - 10 = 2.
            if (cur.getEndValue() >= next.getStartValue() && cur.getEndValue() < next.getEndValue()) {

                ranges[1] = new TimeRange(cur.getEnd(), next.getEnd().sub(cur.getEnd()));
            } else if (cur.getEndValue() >= next.getEndValue()) {
                // next lies entirely within cur, so nothing is left over.
                ranges[1] = null;

            } else if (cur.getEndValue() < next.getStartValue()) {
                // The ranges are disjoint, so the whole later range is new.
                ranges[1] = next;
            }
        }

        return ranges;
    }

    /**
     * 对 Clip 集合进行重复
     */
    public static List<Component> repeatClips(List<Component> componentList, List<RepeatSegment> repeatSegments) {
        // With no segments or no components, the caller's list is returned unchanged, not a copy.
        if (repeatSegments == null || repeatSegments.size() == 0 || componentList == null || componentList.size() == 0) {
            return componentList;
        }

        List<Component> resultList = new ArrayList<>();
        ClipBuilder builder = new ClipBuilder();

        List<RepeatSegment> handledSegments = new ArrayList<>();
        // For each multi-count segment cut across components, this map holds one sublist of
        // rebuilt components per component the segment touched, in component order.
        Map<RepeatSegment, List<List<Component>>> segmentListMap = new HashMap<>();


        // offset is the timeline position where the current component starts, measured so that the
        // first segment's start maps to zero. It advances by each component's source duration at
        // the end of the loop.
        LayoutFlags offset = repeatSegments.get(0).getTimeRange().getStart();

        for (Component component : componentList) {

            builder.setComponent(component);

            List<ClipSegment> pendingSegments = new ArrayList<>();
            Map<RepeatSegment, Boolean> backPending = new HashMap<>();
            // audioRange starts at the component's start time and lasts for its source duration.
            // Segment pieces are tested against this window.
            TimeRange audioRange = new TimeRange(component.getStartTime(), component.getResource().getSourceTimeRange().getDuration());

            for (RepeatSegment repeat : repeatSegments) {

                // A segment that ends at or before the current component's start was already
                // handled by earlier components.
                if (repeat.getTimeRange().getEnd().compare(offset) <= 0) {
                    continue;
                }

                RepeatSegment repeatSegment = repeat.clone();
                LayoutFlags offsetFlag = repeat.getTimeRange().getStart().sub(offset);
                boolean backRepeat = false;
                // A negative offset means the segment began in an earlier component, so only its
                // remainder is kept, starting from zero. Example: start 3000, offset 5000 and
                // duration 4000 give [0,2000).
                if (offsetFlag.getValue() < 0) {

                    repeatSegment.setTimeRange(new TimeRange(LayoutFlags.ZERO, repeat.getTimeRange().getDuration().add(offsetFlag)));
                    backRepeat = repeat.getRepeatCount() > 1 ? true : false;
                } else {
                    repeatSegment.setTimeRange(new TimeRange(offsetFlag, repeat.getTimeRange().getDuration()));
                }


                TimeRange intersectRange = intersectRange(audioRange, repeatSegment.getTimeRange());

                // The whole piece fits in this component. A continued multi-count segment is
                // marked to take the first rebuilt components.
                if (audioRange.contains(repeatSegment.getTimeRange())) {
                    pendingSegments.add(repeatSegment.toClipSegment());
                    if (backRepeat) {
                        backPending.put(repeat, true);
                    }
                } else if (!TimeRange.INVALID.equals(intersectRange)) {
                    // Only part of the piece fits, so it is cut to the intersection. INVALID means
                    // the piece and the component do not overlap at all.
                    RepeatSegment repeatSegment1 = repeatSegment.clone();
                    repeatSegment1.setTimeRange(intersectRange);
                    ClipSegment segment = repeatSegment1.toClipSegment();
                    pendingSegments.add(segment);
                    if (repeat.getRepeatCount() > 1) {
                        if (!handledSegments.contains(repeat)) {
                            handledSegments.add(repeat);
                        }

                        // A piece that starts at zero is the tail of a segment begun earlier and
                        // sits at the front of this component's output. Any other piece is the
                        // head of a segment that spills into the next component and sits at the
                        // back.
                        if (segment.getTimeRange().getStart().isEqual(LayoutFlags.ZERO)) {

                            backPending.put(repeat, true);
                        } else {

                            backPending.put(repeat, false);
                        }
                    }
                }
            }

            // Every call aligns the segments to the source start of the component being built.
            pendingSegments = shiftClipSegments(Collections.singletonList(component), pendingSegments);

            // ClipBuilder takes an array, so the pending list is copied into one in the same
            // order.
            ClipSegment[] segmentArray = new ClipSegment[pendingSegments.size()];
            for (int i = 0; i < pendingSegments.size(); i++) {
                segmentArray[i] = pendingSegments.get(i);
            }
            builder.setSegments(segmentArray);
            List<Component> rebuildComponentList = builder.build();

            resultList.addAll(rebuildComponentList);


            // Records which rebuilt components belong to each marked segment: the first
            // repeatCount for a front piece, the last repeatCount for a back piece. subList throws
            // IndexOutOfBoundsException if the builder produced fewer components than that.
            if (!backPending.isEmpty()) {
                for (Map.Entry<RepeatSegment, Boolean> entry : backPending.entrySet()) {
                    RepeatSegment repeat = entry.getKey();
                    boolean front = entry.getValue();
                    List<List<Component>> components = segmentListMap.get(repeat);
                    if (components == null) {
                        components = new ArrayList<>();
                    }
                    if (front) {
                        components.add(rebuildComponentList.subList(0, repeat.getRepeatCount()));
                    } else {
                        components.add(rebuildComponentList.subList(rebuildComponentList.size() - repeat.getRepeatCount(), rebuildComponentList.size()));
                    }
                    segmentListMap.put(repeat, components);
                }
            }


            // Moves offset to the next component's start, so later segment positions are measured
            // from there.
            offset = offset.add(component.getResource().getSourceTimeRange().getDuration());
        }


        // Interleaves the copies of each segment that was split across components, so that each
        // repetition plays all of its pieces in order.
        for (RepeatSegment repeat : handledSegments) {

            List<List<Component>> clipListList = segmentListMap.get(repeat);
            if (clipListList == null || clipListList.size() <= 0) {
                continue;
            }

            if (repeat.getRepeatCount() > 1) {
                List<Component> front = clipListList.get(0);
                // Assumes the pieces' components sit next to each other in resultList, starting at
                // the first component of the first piece. indexOf finds that component by equals.
                int startIndex = resultList.indexOf(front.get(0));
                int originCount = clipListList.size();
                for (int i = 0; i < front.size(); i++) {
                    for (int j = 0; j < clipListList.size(); j++) {
                        List<Component> clipList = clipListList.get(j);
                        // Example: pieces [A1,A2] and [B1,B2], stored as A1 A2 B1 B2, are
                        // rewritten as A1 B1 A2 B2, with index = start + j + i * 2.
                        int index = startIndex + j + i * originCount;
                        resultList.remove(index);
                        resultList.add(index, clipList.get(i));
                    }
                }
            }
        }


        return resultList;
    }

    /**
     * 扩展 Clip
     */
    public static List<Component> expandClips(List<Component> componentList, List<RepeatSegment> repeatSegments) {

        // Neither list is checked for null, and componentList is consumed from the front, so the
        // caller's list is changed.
        List<Component> resultList = new ArrayList<>();

        List<LayoutFlags> beatTimes = new ArrayList<>();
        for (RepeatSegment repeat : repeatSegments) {
            beatTimes.add(repeat.getBeatTime());
        }


        // Each beat takes exactly its beat time of source from the front of componentList.
        // Components still left when the beats run out are not added to the result.
        for (int index = 0; index < beatTimes.size(); index++) {


            // If the components run out first, the expansion ends early and the later beats are
            // not used.
            if (componentList.isEmpty()) {
                break;
            }

            LayoutFlags beat = beatTimes.get(index);

            RepeatSegment repeat = repeatSegments.get(index);
            int times = repeat.getRepeatCount();
            float speed = repeat.getSpeed();


            Component firstComponent = componentList.remove(0);
            LayoutFlags duration = firstComponent.getResource().getSourceTimeRange().getDuration();
            List<Component> handledComponentList = new ArrayList<>();

            // Exact fit: the component gets a scaled duration from its source duration and the
            // segment speed, and then times copies of it are added.
            if (duration.isEqual(beat)) {

                for (int i = 0; i < times; i++) {
                    firstComponent.getResource().setScaledDuration(firstComponent.getResource().getSourceTimeRange().getDuration().scale(speed));
                    handledComponentList.add(firstComponent.clone());
                }
            } else if (duration.isGreaterThan(beat)) {

                // The component is longer than the beat, so the overflow is split into a clone
                // that starts beat later, and that clone is pushed back for the next beat.
                // Example: source [0,12) with beat 10 queues [10,12) and trims this component to
                // [0,10).
                LayoutFlags overTime = duration.sub(beat);
                LayoutFlags oldStartTime = firstComponent.getResource().getSourceTimeRange().getStart();
                Component nextClip = firstComponent.clone();
                nextClip.getResource().setSourceTimeRange(new TimeRange(oldStartTime.add(beat), overTime));
                componentList.add(0, nextClip);

                firstComponent.getResource().setSourceTimeRange(new TimeRange(oldStartTime, beat));

                for (int i = 0; i < times; i++) {
                    firstComponent.getResource().setScaledDuration(firstComponent.getResource().getSourceTimeRange().getDuration().scale(speed));
                    handledComponentList.add(firstComponent.clone());
                }
            } else if (duration.isLessThan(beat)) {


                List<Component> tempComponentList = new ArrayList<>();
                tempComponentList.add(firstComponent);

                // The component is shorter than the beat, so following components are gathered
                // until their total reaches the beat or the list runs out. zeroPoint is the
                // gathered total.
                LayoutFlags remain = beat.sub(duration);
                LayoutFlags zeroPoint = duration;
                while (remain.isGreaterThan(LayoutFlags.ZERO)) {
                    if (componentList.isEmpty()) {
                        break;
                    }
                    Component component = componentList.remove(0);
                    LayoutFlags newDuration = component.getResource().getSourceTimeRange().getDuration();
                    remain = remain.sub(newDuration);
                    tempComponentList.add(component);
                    zeroPoint = zeroPoint.add(newDuration);
                }


                // An overshoot splits the last gathered clip. Example: beat 10 with durations 4, 5
                // and 3 gathers 12, so the 3 is cut to 1 and a remainder of length 2, starting 1
                // later, is queued.
                if (zeroPoint.isGreaterThan(beat)) {
                    Component endClip = tempComponentList.get(tempComponentList.size() - 1);
                    Component newEndClip = endClip.clone();


                    LayoutFlags deltaDuration = zeroPoint.sub(beat);
                    LayoutFlags delta = endClip.getResource().getSourceTimeRange().getDuration().sub(deltaDuration);
                    endClip.getResource().setSourceTimeRange(new TimeRange(endClip.getResource().getSourceTimeRange().getStart(), delta));


                    LayoutFlags newStart = newEndClip.getResource().getSourceTimeRange().getStart().add(delta);
                    newEndClip.getResource().setSourceTimeRange(new TimeRange(newStart, deltaDuration));
                    componentList.add(0, newEndClip);


                }

                // Each repetition appends fresh copies of the whole group. If the components ran
                // out first, the group can be shorter than the beat.
                for (int i = 0; i < times; i++) {

                    for (Component clip : tempComponentList) {
                        clip.getResource().setScaledDuration(clip.getResource().getSourceTimeRange().getDuration().scale(speed));
                    }
                    handledComponentList.addAll(ClipListUtils.copyMediaClipList(tempComponentList));
                }
            }

            resultList.addAll(handledComponentList);
        }
        return resultList;
    }

    /**
     * 对象排序
     */
    public static List<RepeatSegment> sortByStart(List<RepeatSegment> segments) {
        // Sorts the given list in place by start value, ascending, and returns the same list.
        // Collections.sort is stable, so segments with equal starts keep their input order.
        Collections.sort(segments, new Comparator<RepeatSegment>() {
            @Override
            public int compare(RepeatSegment lhs, RepeatSegment rhs) {
                long clock1 = lhs.getTimeRange().getStartValue();
                long clock2 = rhs.getTimeRange().getStartValue();
                if (clock1 == clock2) {
                    return 0;
                } else if (clock1 <= clock2) {
                    return -1;
                } else {
                    return 1;
                }
            }
        });

        return segments;
    }

    /**
     * 修剪截取 Clip
     */
    public static List<Component> trimClips(List<Component> componentList, List<RepeatSegment> repeatSegments) {

        List<Component> resultList = new ArrayList<>();

        // Null or empty components give a new empty list.
        if (componentList == null || componentList.isEmpty()) {
            return resultList;
        }



        // The total source duration of all components is used to reject trim ranges that start at
        // or past the end.
        LayoutFlags totalDuration = LayoutFlags.ZERO;
        for (Component component : componentList) {
            totalDuration = totalDuration.add(component.getResource().getSourceTimeRange().getDuration());
        }

        // Without trim ranges, the caller's list itself is returned, not a copy.
        if (repeatSegments == null) {
            return componentList;
        }

        for (RepeatSegment segment : repeatSegments) {
            // Each trim range works on its own fresh copy of all components, so the trims do not
            // share clip objects.
            List<Component> tempComponentList = ClipListUtils.copyMediaClipList(componentList);
            if (segment == null || segment.getTrimRange() == null) {
                continue;
            }

            // A range that starts at or past the total, or does not start before its own end,
            // stops the loop and returns only what earlier ranges produced.
            if (!segment.getTrimRange().getStart().isLessThan(totalDuration) || !segment.getTrimRange().getStart().isLessThan(segment.getTrimRange().getEnd())) {
                return resultList;
            }
            // -1 when the position lies beyond the last clip
            int startIndex = -1, endIndex = -1;

            LayoutFlags start = segment.getTrimRange().getStart();
            int index = 0;
            // Subtracts durations until start is no longer positive. start is then zero or minus
            // the distance to the found clip's end. Example: durations 4 and 6 with start 7 give
            // index 1 and start -3.
            for (index = 0; index < tempComponentList.size(); index++) {
                start = start.sub(componentList.get(index).getResource().getSourceTimeRange().getDuration());
                if (!start.isGreaterThan(LayoutFlags.ZERO)) {
                    startIndex = index;
                    break;
                }
            }

            // The source end plus that non-positive remainder is the trim point in source time. A
            // start that falls exactly on a boundary lands at the end of the earlier clip, leaving
            // that clip zero length.
            LayoutFlags startStart = tempComponentList.get(startIndex).getResource().getSourceTimeRange().getEnd().add(start);

            LayoutFlags end = segment.getTrimRange().getEnd();
            for (index = 0; index < tempComponentList.size(); index++) {
                end = end.sub(componentList.get(index).getResource().getSourceTimeRange().getDuration());
                if (!end.isGreaterThan(LayoutFlags.ZERO)) {
                    endIndex = index;
                    break;
                }
            }

            // An end past the total is clamped to the end of the last clip.
            if (end.isGreaterThan(LayoutFlags.ZERO)) {
                endIndex = tempComponentList.size() - 1;
                end = LayoutFlags.ZERO;
            }
            LayoutFlags endEnd = componentList.get(endIndex).getResource().getSourceTimeRange().getEnd().add(end);

            Component startClip = tempComponentList.get(startIndex);
            TimeRange startRange = new TimeRange(startStart, startClip.getResource().getSourceTimeRange().getEnd().sub(startStart));
            // The start clip is set first. When start and end fall in the same clip, the end range
            // below reuses the new start and ends at endEnd.
            startClip.getResource().setSourceTimeRange(startRange);

            Component endClip = tempComponentList.get(endIndex);
            TimeRange endRange = new TimeRange(endClip.getResource().getSourceTimeRange().getStart(), endEnd.sub(endClip.getResource().getSourceTimeRange().getStart()));
            endClip.getResource().setSourceTimeRange(endRange);

            // Keeps only the clips from startIndex to endIndex, both included.
            tempComponentList = tempComponentList.subList(startIndex, endIndex + 1);

            for (Component clip : tempComponentList) {
                // Each kept clip gets a scaled duration from its trimmed source duration and this
                // range's speed.
                clip.getResource().setScaledDuration(clip.getResource().getSourceTimeRange().getDuration().scale(segment.getSpeed()));
            }

            // Trimmed clips are appended in the order of repeatSegments.
            resultList.addAll(tempComponentList);
        }

        return resultList;
    }

    /**
     * 获得并集
     */
    public static TimeRange unionRange(TimeRange curRange, TimeRange nextRange) {

        // If one side is null, the other side is returned.
        if (curRange == null) {
            return nextRange;
        }
        if (nextRange == null) {
            return curRange;
        }
        // Spans from the earlier start to the end of the later-starting range, gaps included.
        // Example: [0,10) and [12,15) give [0,15). This is the full union only when the
        // later-starting range also ends last, as splitOverlap's output does in mergeRanges.
        if (curRange.getStartValue() <= nextRange.getStartValue()) {

            return new TimeRange(curRange.getStart(), nextRange.getEnd().sub(curRange.getStart()));
        } else {

            return new TimeRange(nextRange.getStart(), curRange.getEnd().sub(nextRange.getStart()));
        }
    }

    /**
     * 移动 Clip 片段
     */
    public static List<ClipSegment> shiftClipSegments(List<Component> componentList, List<ClipSegment> segments) {
        // Null or empty inputs return segments unchanged.
        if (componentList == null || componentList.size() == 0) {
            return segments;
        }
        if (segments == null || segments.size() == 0) {
            return segments;
        }

        List<ClipSegment> newSegments = new ArrayList<>();

        Component clip = componentList.get(0);
        // Only the first component is used. Every segment moves by the same delta, so the first
        // segment starts at that component's source start. Example: source start 2000 with
        // segments at 500 and 900 gives 2000 and 2400.
        LayoutFlags offsetFlag = clip.getResource().getSourceTimeRange().getStart();
        LayoutFlags offsetFlag1 = segments.get(0).getTimeRange().getStart();
        LayoutFlags detaFlag = offsetFlag.sub(offsetFlag1);
        for (ClipSegment segment : segments) {
            // Each new segment keeps the duration, mode, speed, volume and extras of the original.
            // Only the start moves.
            ClipSegment newSegment = new ClipSegment();
            newSegment.setTimeRange(new TimeRange(segment.getTimeRange().getStart().add(detaFlag), segment.getTimeRange().getDuration()));
            newSegment.setMode(segment.getMode());
            newSegment.setSpeed(segment.getSpeed());
            newSegment.setVolume(segment.getVolume());
            newSegment.setExtras(segment.getExtras());
            newSegments.add(newSegment);
        }

        return newSegments;
    }

    /**
     * 获得重叠区间
     */
    public static TimeRange intersectRange(TimeRange curRange, TimeRange nextRange) {

        // A null range gives TimeRange.INVALID rather than null, and callers test for it with
        // equals.
        if (curRange == null || nextRange == null) {
            return TimeRange.INVALID;
        }

        TimeRange range1 = curRange.clone();
        TimeRange range2 = nextRange.clone();

        // Orders the two ranges by start, so range1 is the earlier range.
        if (range1.getStartValue() > range2.getStartValue()) {
            TimeRange temp = range1;
            range1 = range2;

            range2 = temp;
        }

        // A strict partial overlap gives [later start, earlier end). Example: [0,10) and [6,20)
        // give [6,10).
        if (range1.getEndValue() > range2.getStartValue() && range1.getEndValue() < range2.getEndValue()) {

            return new TimeRange(range2.getStart(), range1.getEnd().sub(range2.getStart()));

        } else if (range1.getEndValue() >= range2.getEndValue()) {

            // The later range lies inside the earlier one, so it is returned whole.
            return range2;

        } else if (range1.getEndValue() < range2.getStartValue()) {

            // The ranges are disjoint, so they have no overlap.
            return TimeRange.INVALID;

        }

        // Ranges that only touch, where one range's end equals the other's start, also land here
        // and count as no overlap.
        return TimeRange.INVALID;
    }

}
