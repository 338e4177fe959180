/*
 * Intersects, splits and subtracts TimeRange values on a timeline. splitSegments finds the overlap
 * with intersect and may swap the pair, so that the second range either contains the first or
 * starts and ends after it. splitAround then cuts the ranges into a before piece, the overlap and
 * an after piece, leaving out side pieces of zero length, and the result is sorted by start.
 * subtractSegment keeps only the parts of the source outside the overlap. projectedRatio divides
 * the time from a segment's start to a total duration by that segment's length.
 */
package app.image.geometry;

import androidx.annotation.Nullable;

import app.media.core.LayoutFlags;
import app.media.core.TimeRange;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class SegmentSplitter
{
    /**
     * 将两条时间片段按重叠部分切割成不重叠的片段。
     *
     * @param source   源片段。
     * @param selected 被选中的片段。
     * @return 切割后的片段，会自动排序。
     */
    public static List<TimeRange> splitSegments(TimeRange source, TimeRange selected)
    {
        //计算源片段和被选中的片段的重叠部分。
        TimeRange intersection = intersect(source, selected);
        // Only the no-overlap branch adds to this list; the overlap branch replaces it with the
        // list that splitAround returns.
        List<TimeRange> newSegments = new ArrayList<>();
        // Ranges that merely touch reach this test with a zero-length intersection, so they take
        // the else branch and both are kept whole.
        if (intersection != null && intersection.getDuration().getSeconds() > 0)
        {
            //若selected不包含source，且source并非整体位于selected之前，则交换两者。
            if (!selected.containsRange(source) && (!(source.getStart().getSeconds() < selected.getStart().getSeconds()) || !(source.getEnd().getSeconds() < selected.getEnd().getSeconds())))
            {
                // Example: source [0,20) and selected [5,10). Selected does not contain source,
                // and source's end 20 is not before 10, so the two are swapped. splitAround then
                // gets inner [5,10) inside outer [0,20) and returns [0,5), [5,10) and [10,20).
                TimeRange tmp = selected;
                selected = source;
                source = tmp;
            }
            //围绕重叠部分切割片段。
            newSegments = splitAround(source, intersection, selected);
        } else
        {
            //无重叠时直接保留两条片段。
            newSegments.add(source);
            newSegments.add(selected);
        }
        //按照开始位置对片段排序。
        Collections.sort(newSegments, new Comparator<TimeRange>()
        {
            // Orders ascending by start; Collections.sort is stable, so ranges with equal starts
            // keep their insertion order.
            @Override
            public int compare(TimeRange a, TimeRange b)
            {
                LayoutFlags startA = a.getStart();
                LayoutFlags startB = b.getStart();
                if (startA.isEqualTo(startB))
                {
                    return 0;
                }
                if (startA.isLessThan(startB))
                {
                    return -1;
                }
                return 1;
            }
        });
        return newSegments;
    }

    /**
     * Expects inner to start no later than the overlap and outer to end at or after it, which the
     * swap in splitSegments arranges. Side pieces with zero or negative length are dropped, but
     * the intersection itself is always added.
     */
    public static List<TimeRange> splitAround(TimeRange inner, TimeRange intersection, TimeRange outer)
    {
        if (outer.containsRange(inner))
        {
            List<TimeRange> splitedRanges = new ArrayList<>();
            // The gap between outer's start and the overlap's start. It is empty when both start
            // together.
            LayoutFlags interval1 = intersection.getStart().sub(outer.getStart());
            if (interval1.getSeconds() > 0)
            {
                splitedRanges.add(new TimeRange(outer.getStart(), interval1));
            }
            splitedRanges.add(intersection);
            LayoutFlags interval2 = outer.getEnd().sub(intersection.getEnd());
            if (interval2.getSeconds() > 0)
            {
                splitedRanges.add(new TimeRange(intersection.getEnd(), interval2));
            }
            return splitedRanges;
        } else if (inner.equals(outer))
        {
            List<TimeRange> splitedRanges = new ArrayList<>();
            splitedRanges.add(intersection);
            return splitedRanges;
        } else
        {
            List<TimeRange> splitedRanges = new ArrayList<>();
            // Partial overlap, for example inner [0,10), overlap [5,10) and outer [5,15). The
            // first piece starts at 0 with a length of 10 minus 5, which gives [0,5). The overlap
            // is next, and the last piece runs from 10 to outer's end, which gives [10,15).
            LayoutFlags interval1 = inner.getDuration().sub(intersection.getDuration());
            TimeRange range1 = new TimeRange(inner.getStart(), interval1);
            if (range1.getDuration().getSeconds() > 0)
            {
                splitedRanges.add(range1);
            }
            splitedRanges.add(intersection);
            LayoutFlags interval2 = outer.getEnd().sub(intersection.getEnd());
            TimeRange range2 = new TimeRange(intersection.getEnd(), interval2);
            if (range2.getDuration().getSeconds() > 0)
            {
                splitedRanges.add(range2);
            }
            return splitedRanges;
        }
    }

    /**
     * Returns what remains of source once selected is removed. For example, source [0,10) minus
     * selected [3,5) gives [0,3) and [5,10). When selected covers all of source, the list is
     * empty. When there is no positive overlap, source is returned alone.
     */
    public static List<TimeRange> subtractSegment(TimeRange source, TimeRange selected)
    {
        TimeRange intersection = intersect(source, selected);
        if (intersection == null || intersection.getDuration().getSeconds() <= 0)
        {
            List<TimeRange> newSegments = new ArrayList<>();
            newSegments.add(source);
            return newSegments;
        }
        List<TimeRange> newSegments = new ArrayList<>();
        // The part of source before the overlap, running from source's start up to the overlap's
        // start.
        TimeRange range1 = new TimeRange(source.getStart(), intersection.getStart().sub(source.getStart()));
        if (range1.getDuration().getSeconds() > 0)
        {
            newSegments.add(range1);
        }
        // The part of source after the overlap, running from the overlap's end to source's end.
        TimeRange range2 = new TimeRange(intersection.getEnd(), source.getEnd().sub(intersection.getEnd()));
        if (range2.getDuration().getSeconds() > 0)
        {
            newSegments.add(range2);
        }
        return newSegments;
    }

    @Nullable
    public static TimeRange intersect(final TimeRange range1, final TimeRange range2)
    {
        // A null on either side counts as no intersection.
        if (range1 == null || range2 == null)
        {
            return null;
        }
        final TimeRange range;
        final TimeRange anotherRange;
        //确保range的开始位置小于anotherRange的开始位置。
        if (range1.getStart().isGreaterThan(range2.getStart()))
        {
            range = range2;
            anotherRange = range1;
        } else
        {
            range = range1;
            anotherRange = range2;
        }
        //如果range的结束位置小于anotherRange的开始位置，则不相交。
        if (range.getEnd().isLessThan(anotherRange.getStart()))
        {
            // The test is strict, so an earlier range ending exactly where the later one starts
            // yields a zero-length range, not null.
            return null;
        }
        //计算开始位置偏后的一方。
        LayoutFlags intersectionBegin;
        // Because range starts no later than anotherRange, this picks anotherRange's start. For
        // [0,10) and [5,15), the intersection begins at 5.
        if (range.getStart().isGreaterThan(anotherRange.getStart()))
        {
            intersectionBegin = range.getStart();
        } else
        {
            intersectionBegin = anotherRange.getStart();
        }
        //计算结束位置提前的一方。
        LayoutFlags intersectionEnd;
        // The earlier of the two ends closes the intersection. Continuing the example, the end is
        // 10, so the result starts at 5 with length 5.
        if (range.getEnd().isLessThan(anotherRange.getEnd()))
        {
            intersectionEnd = range.getEnd();
        } else
        {
            intersectionEnd = anotherRange.getEnd();
        }
        return new TimeRange(intersectionBegin, intersectionEnd.sub(intersectionBegin));
    }

    /**
     * A null segment gives 0. Example: a total of 10 and a segment starting at 4 with length 3
     * give (10 - 4) / 3 = 2.
     */
    public static float projectedRatio(LayoutFlags totalDuration, TimeRange segment)
    {
        if (segment == null) return 0;
        return totalDuration.sub(segment.getStart()).getSeconds() / segment.getDuration().getSeconds();
    }
}
