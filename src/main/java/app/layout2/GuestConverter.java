/*
 * Keeps a track's timeline as an ordered list of segments laid end to end, where a segment's
 * position is the sum of the lengths before it. Insertions find the segment holding a time with
 * indexAt, cut it with splitSegment and place the new piece between the two halves, filling any
 * gap past the end with a blank segment. Cuts, duration changes and trims rework the inherited
 * segment list in place. They then refresh the cached overall range through updateRange.
 */
package app.layout2;

import android.graphics.Matrix;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.media.model.Easing;
import app.media.core.LayoutFlags;
import app.media.core.TimeRange;
import app.media.timeline.model.TimeUnits;
import app.media.timeline.util.TextParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Adds a tag and a label to the base view and implements the timeline edits on the inherited
 * segment list.
 */
public class GuestConverter extends BaseBottomItemView {


    public String tag;
    public String label;

    /**
     * Only stores the start and end bounds; the segment list is built up by later inserts.
     */
    public GuestConverter(int start, int end) {
        this.start = start;
        this.end = end;
    }

    /**
     * 删除区间内的所有片段，并将其后的片段前移
     *
     * @param range 要删除的区间
     */
    public void cutRange(TimeRange range) {
        // A null or invalid range leaves the timeline untouched.
        if (range == null || !range.isValid()) {
            return;
        }
        //首先添加入出点
        addRange(new TimeRange(range.getStart(), LayoutFlags.UNIT));
        // The two unit-long blank markers force splits at the cut's start and just past its end,
        // so no segment straddles either edge.
        addRange(new TimeRange(range.getEnd().plus(LayoutFlags.UNIT), LayoutFlags.UNIT));
        int startIndex = indexAt(range.getStart(), false);
        int endIndex = indexAt(range.getEnd().plus(LayoutFlags.UNIT), false);
        List<Segment> temp = new ArrayList<>();
        // Keeps only segments outside [startIndex, endIndex]; both markers fall inside that span
        // and are dropped along with the cut.
        for (int i = 0; i < segments.size(); i++) {
            if (i < startIndex || i > endIndex) {
                temp.add(segments.get(i));
            }
        }
        segments = temp;
        updateRange();
        // Moves the segments that now begin at the cut's start back to close the gap.
        shiftFollowing(range);

    }


    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTag() {
        return tag;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }

    /**
     * 移动range之后的所有keyframe
     *
     * @param range 某一个keyframe的range
     */
    private void shiftFollowing(TimeRange range) {
        // After the cut, the segment at the cut's start is the first one that used to follow it;
        // it and every later segment move back.
        int index = indexAt(range.getStart(), false);
        if (index < 0 || index >= segments.size()) {
            return;
        }
        for (int i = index; i < segments.size(); i++) {
            Segment segment = segments.get(i);
            TimeRange before = segment.getKeyframe().getTargetRange();
            // The shift is the cut's duration plus two units, matching the two unit-long markers
            // cutRange inserted.
            segment.setRange(new TimeRange(
                    before.getStart().minus(range.getDuration().plus(LayoutFlags.UNIT).plus(LayoutFlags.UNIT)),
                    before.getDuration().clone()));
        }
    }


    public void setDelay(int delay) {
        this.delay = delay;
    }


    /**
     * Places an item covering range's duration at timeline position start. For example, with one
     * segment spanning 0..10 and start 4, that segment is split into 0..4 and 4..10. The list
     * becomes head, new item, tail, because each piece is added at the same index in reverse
     * order.
     */
    public boolean insert(TimeRange range, MediaSpec media, LayoutFlags start) {
        if (this.range == null) {
            this.range = new TimeRange(LayoutFlags.ZERO, LayoutFlags.ZERO);
        }
        // A missing or default easing, and a zero track index, are taken from the media when one
        // is given.
        if (easing == null || easing.equals(Easing.DEFAULT)) {
            if (media != null) {
                easing = media.easing;
            }
        }
        if (trackIndex == 0) {
            if (media != null) {
                trackIndex = media.trackIndex;
            }
        }
        //起始位置无效时，不做分割，直接追加到末尾
        if (start == LayoutFlags.INVALID ||
                start.getValue() < 0) {
            // The new item's target begins at the current total duration, so it sits right after
            // the last segment.
            addItem(range, new TimeRange(this.range.getDuration(), range.getDuration()), media, -1);
            return true;
        }
        // This check comes after the append branch, so only placed inserts reject a non-positive
        // length.
        if (range.getDuration().value <= 0) {
            return false;
        }
        TimeRange dataRange = new TimeRange(start, range.getDuration());
        // On an empty list a blank lead segment fills 0..start before the item, keeping positions
        // equal to the summed lengths.
        if (segments.size() == 0) {
            if (start.value > 0) {
                segments.add(new Segment(new TimeRange(LayoutFlags.ZERO, start)));
            }
            addItem(range, dataRange, media, -1);
            return true;
        }
        // indexAt returns -1 when no segment's range contains start, and the else branch then
        // appends after the last segment.
        int index = indexAt(start, false);
        if (index != -1) {
            LayoutFlags offsetAt = offsetAt(index);

            if (start.isSame(offsetAt)) {//如果这个开始位置和这个segment的头是重合的，那么直接插入，不用分拆
                addItem(range, dataRange, media, index);
            } else {
                Segment segment = segments.remove(index);
                Segment[] split = splitSegment(segment, start.minus(offsetAt));

                // Zero-length pieces are dropped; the tail goes in first and the head is added
                // later at the same index, so the head lands before the new item.
                if (split[1].offset.toMillis() > 0) {
                    segments.add(index, split[1]);
                }
                addItem(range, dataRange, media, index);
                if (split[0].offset.toMillis() > 0) {
                    segments.add(index, split[0]);
                }
                //split数组0位是插入点之前的部分，1位是插入点之后的部分
            }
            //插入点在所有片段之后：先补齐空白，再追加
        } else {
            // Any gap between the last segment's end and start is first filled with a blank
            // segment.
            LayoutFlags lastOffset = offsetAt(segments.size());
            if (start.isAfter(lastOffset)) {
                segments.add(new Segment(new TimeRange(lastOffset, start.minus(lastOffset))));
            }
            addItem(range, dataRange, media, -1);
        }
        updateRange();
        return true;
    }

    /**
     * Sums the lengths of the first index segments in milliseconds; an index past the list sums
     * them all.
     */
    private long lengthUpTo(int index) {
        LayoutFlags offset = LayoutFlags.ZERO;
        for (int i = 0; i < index && i < segments.size(); i++) {
            offset = offset.plus(segments.get(i).getLength());
        }
        return offset.toMillis();
    }

    /**
     * Same sum as lengthUpTo but kept as LayoutFlags: the position where segment index begins, or
     * the total length when index equals the size.
     */
    private LayoutFlags offsetAt(int index) {
        LayoutFlags offset = LayoutFlags.ZERO;
        for (int i = 0; i < index && i < segments.size(); i++) {
            offset = offset.plus(segments.get(i).getLength());
        }
        return offset;
    }


    @Override
    public void setMatrix(Matrix matrix) {
        this.matrix = matrix;
    }


    /**
     * The cached range starts at the first segment's range start and spans the summed lengths; a
     * null or empty list gives a zero range.
     */
    private void updateRange() {
        if (segments != null && segments.size() > 0) {
            Segment firstSeg = segments.get(0);
            this.range = new TimeRange(firstSeg.range.getStart(), getTotalDuration());
        } else {
            this.range = new TimeRange(LayoutFlags.ZERO, LayoutFlags.ZERO);
        }
    }

    /**
     * Sum of all segment lengths; zero for an empty list.
     */
    @Override
    public LayoutFlags getTotalDuration() {
        LayoutFlags duration = LayoutFlags.ZERO;
        for (int i = 0; i < segments.size(); i++) {
            duration = duration.plus(segments.get(i).getLength());
        }
        return duration;
    }


    /**
     * 插入片段：如果原有片段中，此时间-前一个segment结束时间已经大于0，则需补一段空戏
     *
     * @param segment 插入的片段
     */
    public void insertSegment(@NonNull Segment segment) {
        // A type 3 segment with a non-empty source sets the easing by parsing that source, but
        // only while the easing is unset or default.
        if ((easing == null || easing.equals(Easing.DEFAULT))
                && segment.getType() == 3
                && !TextUtils.isEmpty(segment.getSource())) {
            easing = TextParser.parseEasing(segment.getSource());
        }

        // The insert position is the segment's own target start.
        TimeRange keyframeRange = segment.keyframe.getTargetRange();
        LayoutFlags insertOffset = keyframeRange.getStart();
        if (segments.size() == 0) {
            if (keyframeRange.getStart().value > 0) {
                segments.add(new Segment(
                        new TimeRange(LayoutFlags.ZERO, keyframeRange.getStart()))
                );
            }
            insertItem(segment, -1);
            return;
        }
        // Splitting and gap filling follow the same steps as insert, with insertItem placing the
        // ready segment.
        int index = indexAt(insertOffset, false);
        if (index != -1) {
            LayoutFlags offsetAt = offsetAt(index);

            if (insertOffset.isSame(offsetAt)) {//如果这个开始位置和这个segment的头是重合的，那么直接插入，不用分拆
                insertItem(segment, index);
            } else {
                Segment segment2 = segments.remove(index);
                Segment[] split = splitSegment(segment2, insertOffset.minus(offsetAt));

                if (split[1].offset.toMillis() > 0) {
                    segments.add(index, split[1]);
                }
                insertItem(segment, index);
                if (split[0].offset.toMillis() > 0) {
                    segments.add(index, split[0]);
                }
                //split数组0位是插入点之前的部分，1位是插入点之后的部分
            }
        } else {
            LayoutFlags lastOffset = offsetAt(segments.size());
            if (insertOffset.isAfter(lastOffset)) {
                segments.add(new Segment(new TimeRange(lastOffset, insertOffset.minus(lastOffset))));
            }
            insertItem(segment, -1);
        }
        // Renumbers every range end to end from zero, using each offset as its length, so the list
        // stays contiguous after the split.
        LayoutFlags offset = LayoutFlags.ZERO;
        for (Segment item : segments) {
            item.setRange(new TimeRange(offset, item.offset));
            offset = offset.plus(item.offset);
        }
        updateRange();
    }

    public boolean validate(List<Segment> segments) throws Exception {
        return false;
    }


    /**
     * 改变某一个keyframe的区间
     *
     * @param original    要修改的keyframe原始区间
     * @param newDuration 新的时长
     */
    public void setRangeEnd(TimeRange original, LayoutFlags newDuration) {
        // Stretches or shrinks the span original to newDuration, splitting segments at its edges
        // and rescaling those inside.
        LayoutFlags start = original.getStart();
        LayoutFlags end = original.getEnd();
        if (original.getDuration().toMillis() <= 0 || segments == null || segments.size() == 0) {
            return;
        }
        int startIndex = indexAt(original.getStart(), false);
        if (startIndex == -1) {
            return;
        }
        //判定是不是在每一个关键帧的终点位置
        int endIndex = indexAt(original.getEnd(), false);
        // An end outside every segment means the span runs through the last segment.
        if (endIndex == -1) {
            endIndex = segments.size() - 1;
        } else {
            LayoutFlags endOfIndex = offsetAt(endIndex);
            // An end landing exactly where segment endIndex begins does not cover it, so the
            // previous segment is the last one touched.
            if (endOfIndex.isSame(original.getEnd())) {
                endIndex--;
            }
        }

        // Single-segment case: cut off any tail past end, then give the remaining piece from start
        // newDuration.
        if (startIndex == endIndex) {
            LayoutFlags offset = offsetAt(startIndex);
            Segment segment = segments.remove(startIndex);
            Segment[] temp;
            // The tail is added back first, so the later inserts at startIndex go in front of it.
            if (end.isBefore(offset.plus(segment.offset))) {
                temp = splitSegment(segment, end.minus(offset));
                segment = temp[0];
                if (temp[1].offset.toMillis() > 0) {
                    segments.add(startIndex, temp[1]);
                }
            }
            // When start lies inside the segment, the head keeps its length and only the piece
            // from start on takes newDuration; the head is added last so it comes first.
            if (start.isAfter(offset)) {
                temp = splitSegment(segment, start.minus(offset));
                temp[1].offset = newDuration;
                if (temp[1].offset.toMillis() > 0) {
                    segments.add(startIndex, temp[1]);
                }
                if (temp[0].offset.toMillis() > 0) {
                    segments.add(startIndex, temp[0]);
                }
            } else {
                segment.offset = newDuration;
                segments.add(startIndex, segment);
            }
        } else {
            // Multi-segment case: each covered length scales by newDuration over the original
            // duration. curEnd tracks what is left, so the last piece absorbs rounding. Example:
            // original 10, newDuration 20, covered lengths 4 and 6: the first becomes 8, curEnd is
            // 12 and the last gets 12.
            LayoutFlags offset = offsetAt(startIndex);
            LayoutFlags endOfEndIndex = offsetAt(endIndex);
            LayoutFlags curEnd;
            Segment[] temp;
            if (start.isAfter(offset)) {
                temp = splitSegment(segments.remove(startIndex), start.minus(offset));
                temp[1].offset = newDuration.mul(temp[1].offset).div(original.getDuration());
                curEnd = newDuration.minus(temp[1].offset);
                if (temp[1].offset.toMillis() > 0) {
                    segments.add(startIndex, temp[1]);
                }
                if (temp[0].offset.toMillis() > 0) {
                    segments.add(startIndex, temp[0]);
                }
            } else {
                Segment segment = segments.get(startIndex);
                segment.offset = newDuration.mul(segment.offset).div(original.getDuration());
                curEnd = newDuration.minus(segment.offset);
            }
            for (int i = startIndex + 1; i < endIndex; i++) {
                Segment segment = segments.get(i);
                segment.offset = newDuration.mul(segment.offset).div(original.getDuration());
                curEnd = curEnd.minus(segment.offset);
            }
            Segment end1 = segments.get(endIndex);
            // If end falls inside the last segment, only its part before end takes curEnd, and the
            // tail beyond end keeps its length.
            if (end.isBefore(endOfEndIndex.plus(end1.offset))) {
                temp = splitSegment(segments.remove(endIndex), end.minus(endOfEndIndex));
                temp[0].offset = curEnd;
                if (temp[1].offset.toMillis() > 0) {
                    segments.add(endIndex, temp[1]);
                }
                if (temp[0].offset.toMillis() > 0) {
                    segments.add(endIndex, temp[0]);
                }
            } else {
                end1.offset = curEnd;
            }
        }
        // Rebuilds every range end to end from zero so later indexAt lookups see the new lengths.
        LayoutFlags offset = LayoutFlags.ZERO;
        for (Segment item : segments) {
            item.setRange(new TimeRange(offset, item.offset));
            offset = offset.plus(item.offset);
        }
        updateRange();
    }


    /**
     * 按新的区间裁剪首尾片段，并移除区间之外的片段
     *
     * @param range 移动后的TimeRange参数
     */
    public void scaleRange(TimeRange range) {
        // Does nothing for a null or non-positive range, an empty list, or a start outside every
        // segment.
        if (range == null || range.getDuration().toMillis() <= 0 || segments == null || segments.size() == 0) {
            return;
        }
        LayoutFlags start = range.getStart();
        LayoutFlags end = range.getEnd();
        int startIndex = indexAt(start, false);
        if (startIndex == -1) {
            return;
        }
        //判定是不是在每一个关键帧的终点位置
        int endIndex = indexAt(end, false);
        if (endIndex == -1) {
            endIndex = segments.size() - 1;
        } else {
            long lengthOfEndIndex = lengthUpTo(endIndex);
            // An end exactly at the start of segment endIndex leaves that segment out.
            if (lengthOfEndIndex == end.toMillis()) {
                endIndex--;
            }
        }
        // Both positions are measured before any offset below changes, so the trims use the old
        // layout.
        long startLengthOfIndex = lengthUpTo(startIndex);
        long endLengthOfIndex = lengthUpTo(endIndex);

        Segment startSeg = segments.get(startIndex);
        Segment endSeg = segments.get(endIndex);
        long endOffset = range.getEnd().toMillis() - endLengthOfIndex;
        // The end segment keeps its offset-to-duration ratio. With offset 10, range duration 5 and
        // an end 4 into it, the ratio is 2, the range duration becomes 8 and the offset 4.
        float endShrink = endSeg.offset.toMillis() * 1.0f / endSeg.range.getDuration().toMillis();
        endSeg.range = new TimeRange(endSeg.range.getStart(), TimeUnits.fromMillis((long) (endOffset * endShrink)));
        endSeg.offset = TimeUnits.fromMillis(endOffset);

        // The start segment drops startDelta from its offset and startDelta times its ratio from
        // the front of its range. With ratio 2 and a start 3 into it, the range start moves by 6
        // and the duration shrinks by 6. When start and end hit one segment, both trims apply to
        // it, end first.
        float shrinkRate = startSeg.offset.toMillis() * 1.0f / startSeg.range.getDuration().toMillis();
        long startDelta = range.getStart().toMillis() - startLengthOfIndex;
        long rangeDelta = (long) (startDelta * shrinkRate);
        startSeg.range = new TimeRange(
                TimeUnits.fromMillis(startSeg.range.getStart().toMillis() + rangeDelta),
                TimeUnits.fromMillis(startSeg.range.getDuration().toMillis() - rangeDelta));
        startSeg.offset = TimeUnits.fromMillis(startSeg.offset.toMillis() - startDelta);


        // Walks backwards so each removal leaves the indices still to visit unchanged.
        for (int i = segments.size() - 1; i >= 0; i--) {
            if (i > endIndex || i < startIndex) {
                segments.remove(i);
            }

        }
        updateRange();

    }

    /**
     * Inserts a blank segment of range's length at range's start, splitting whatever segment holds
     * that point.
     */
    public void addRange(TimeRange range) {
        this.insert(range, null, range.getStart());
    }

    /**
     * The offset argument becomes the new segment's source range and dataRange its target range; a
     * null media yields a blank segment covering dataRange. An index of -1 appends.
     */
    private void addItem(TimeRange offset, TimeRange dataRange, MediaSpec media, int index) {

        //如果添加的是自己类的片段
        if (media instanceof BaseBottomItemView) {
            // Another view of this kind contributes copies of its own segments rather than a
            // single segment.
            copyItemsFrom(offset, dataRange, (BaseBottomItemView) media, index);
        } else {
            Segment segment;
            if (media != null) {
                segment = new Segment(media.getSource(),
                        media.getTrackId(), offset, dataRange, media.getType());
            } else {
                segment = new Segment(dataRange);
            }
            if (index >= 0) {
                segments.add(index, segment);
            } else {
                segments.add(segment);
            }
            updateRange();
        }

    }

    /**
     * Adds an existing segment at index, or appends it for a negative index, then refreshes the
     * cached range.
     */
    private void insertItem(Segment segment, int index) {

        //单个segment插入
        if (index >= 0) {
            segments.add(index, segment);
        } else {
            segments.add(segment);
        }
        updateRange();

    }

    private void copyItemsFrom(TimeRange range, TimeRange dataRange,
                               BaseBottomItemView other, int index) {

        // Clips each of other's segments to the window range, skips pieces wholly outside it or of
        // zero length, and lays the rest back to back from dataRange's start.
        LayoutFlags barStart = range.getStart();
        LayoutFlags barEnd = range.getEnd();
        LayoutFlags newDataRangeStart = dataRange.getStart();
        // rate stretches clipped lengths to fill dataRange. A window of 0..10 and a dataRange
        // length of 20 give rate 2, so an item at 5..15, clipped to 5..10, gets a target length of
        // 10.
        float rate = dataRange.getDurationMs() * 1.0f / range.getDurationMs();
        for (Segment item : other.getSegments()) {
            TimeRange itemRange = item.getKeyframe().getTargetRange();
            LayoutFlags start = itemRange.getStart();
            LayoutFlags end = itemRange.getEnd();

            LayoutFlags newStart = start.clone();
            LayoutFlags newEnd = end.clone();

            // An item starting before the window is moved up to the window start; one starting
            // after it is marked INVALID and skipped.
            if (start.isBefore(barStart)) {
                newStart = range.getStart();
            } else if (start.isAfter(barEnd)) {
                newStart = LayoutFlags.INVALID;
            }
            if (end.isBefore(barStart)) {
                newEnd = LayoutFlags.INVALID;
            } else if (end.isAfter(barEnd)) {
                newEnd = barEnd;
            }
            if (newStart.isSame(newEnd)
                    || newStart == LayoutFlags.INVALID || newEnd == LayoutFlags.INVALID) {
                continue;
            }
            LayoutFlags deltaS = newStart.minus(start);
            LayoutFlags delta = newEnd.minus(newStart);
            LayoutFlags deltaE = delta.scale(rate);
            // The source start moves forward by the trimmed front deltaS, converted by the item's
            // target-to-source length ratio.
            LayoutFlags sourceStart = item.keyframe.getSourceRange().getStart().plus(
                    deltaS.times(item.keyframe.getTargetRange().getDurationMs() * 1.0f
                            / item.keyframe.getSourceRange().getDurationMs()));
            TimeRange sourceRange = new TimeRange(sourceStart, delta);
            TimeRange targetRange =
                    new TimeRange(newDataRangeStart, deltaE);
            newDataRangeStart = newDataRangeStart.plus(deltaE);
            Segment newItem = new Segment(item.getSource(), item.getTrackId(), sourceRange, targetRange, item.getType());
            if (index >= 0) {
                segments.add(index, newItem);
                // Incrementing index keeps the copies in their original order when inserting in
                // the middle.
                index++;
            } else {
                segments.add(newItem);
            }

        }
        updateRange();
    }

    /**
     * Moves every segment after the one holding start later by offset's duration; the holding
     * segment itself stays put.
     */
    private void shiftAfter(LayoutFlags start, TimeRange offset) {
        int index = indexAt(start, false);
        if (index < 0 || index >= segments.size()) {
            return;
        }
        for (int i = index + 1; i < segments.size(); i++) {
            Segment segment = segments.get(i);
            TimeRange before = segment.getKeyframe().getTargetRange();
            segment.setRange(new TimeRange(before.getStart().plus(offset.getDuration()), before.getDuration().clone()));
        }
    }


    /**
     * @param offset 要查询的offset
     * @param right  offset在segment结束时间时，是属于上一个segment还是下一个
     * @return 对应的segment的index
     */
    private int indexAt(LayoutFlags offset, boolean right) {

        // Scans linearly for the first segment whose range contains offset. If none does and
        // offset equals the last segment's end, right true returns the last index; otherwise the
        // result is -1. An empty list gives -1.
        LayoutFlags currentTime = LayoutFlags.ZERO;
        boolean contains = false;
        int index = 0;
        for (Segment item : segments) {
            if (item.range.contains(offset)) {
                contains = true;
                break;
            }
            currentTime = item.range.getEnd();
            index++;
        }
        if (!contains && offset.isSame(currentTime)) {
            if (index > 0 && right) {
                contains = true;
                index--;
            }
        }
        return contains ? index : -1;
    }

    private Segment[] splitSegment(Segment s, LayoutFlags offset) {
        // Returns null when offset exceeds the segment's duration.
        if (s == null || s.range.getDuration().isBefore(offset)) {
            return null;
        }
        // Target and source ranges split at the same fraction. A 10-long segment split at 4 gives
        // rate 0.4, and the pieces take offset 4 and the original offset minus 4.
        float rate = offset.toMillis() * 1.0f / s.range.getDurationMs();
        TimeRange[] targetParts = s.getKeyframe().getTargetRange().split(rate);
        TimeRange[] sourceParts = s.getKeyframe().getSourceRange().split(rate);
        if (targetParts == null || sourceParts == null) {
            return null;
        }

        Segment segment1 = new Segment(s.getSource(), s.getTrackId(), sourceParts[0], targetParts[0], s.getType());
        Segment segment2 = new Segment(s.getSource(), s.getTrackId(), sourceParts[1], targetParts[1], s.getType());
        segment1.offset = offset;

        segment2.offset = s.offset.minus(offset);

        return new Segment[]{segment1, segment2};
    }

    public void setInterpolator(Easing interpolator) {
        this.easing = interpolator;
    }


    /**
     * Replaces the list reference itself, so later edits act on the list passed in.
     */
    public void setSegments(List<Segment> segments) {
        this.segments = segments;
    }

    @Override
    public void setSpeed(float speed) {
        this.speed = speed;
    }


}
