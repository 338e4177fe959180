package app.media.player;

import android.widget.SectionIndexer;

import java.util.Arrays;

/**
 * Sections of the city list: section i has the title titles[i] and counts[i] rows, one after
 * another. Positions outside the rows map to -1 (before) or the last section (after).
 */
public class CityIndexer implements SectionIndexer {
    public final String[] titles;
    public final int[] positions;
    public final int count;

    public CityIndexer(String[] titles, int[] counts) {
        this.titles = titles != null ? titles : new String[0];
        int sections = Math.min(this.titles.length, counts != null ? counts.length : 0);
        this.positions = new int[sections];
        int position = 0;
        for (int i = 0; i < sections; i++) {
            positions[i] = position;
            position += Math.max(0, counts[i]);
        }
        this.count = position;
    }

    @Override
    public Object[] getSections() {
        return Arrays.copyOf(titles, positions.length);
    }

    /**
     * First row of the section, or -1 for a section out of range.
     */
    @Override
    public int getPositionForSection(int section) {
        if (section < 0 || section >= positions.length) {
            return -1;
        }
        return positions[section];
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0) {
            return -1;
        }
        if (position >= count) {
            return positions.length - 1;
        }
        int index = Arrays.binarySearch(positions, position);
        if (index >= 0) {
            // Sections without rows share a start with the next one; the last of them holds the row.
            while (index + 1 < positions.length && positions[index + 1] == position) {
                index++;
            }
            return index;
        }
        return -index - 2;
    }

    public String getSectionTitle(int section) {
        return section >= 0 && section < titles.length ? titles[section] : "";
    }
}
