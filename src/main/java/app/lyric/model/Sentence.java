/*
 * Holds one timed lyric sentence and lays it out into drawable SentenceUI lines. layout measures
 * the text against a width and either keeps it as one line or wraps it with TextWrapper; when
 * wrapping, alignCharacters cuts any timed character that crosses a line break, and the loop
 * rebases each piece onto its own line. The cut list stays in splitCharacters so remapColors can
 * stretch a per-character color array to match it. uiSentences and splitCharacters reflect the
 * last layout call.
 */
package app.lyric.model;

import android.graphics.Paint;
import android.text.TextUtils;

import java.util.ArrayList;

public class Sentence{
    public static final String TAG = "Sentence";
    public ArrayList<SentenceUI> uiSentences = new ArrayList<SentenceUI>();

    public String text;
    public long startTime;
    public long duration;
    public ArrayList<LyricCharacter> characters;
    /**
     * Set by layout only on the wrapping path when characters exist; otherwise null, which makes
     * remapColors return its input unchanged.
     */
    public ArrayList<LyricCharacter> splitCharacters;

    // hold the color and bitmap of the sentence
    public LyricStyle normalStyle = null;
    public LyricStyle highlightStyle = null;

    public Sentence() {
    }

    /**
     * Text and timing are copied, the character list is new but holds the same LyricCharacter
     * objects, and the SentenceUI objects are shared; styles and splitCharacters are not copied
     * and stay null.
     */
    public Sentence copy() {
        Sentence s = new Sentence();
        s.text = text;
        s.duration = duration;
        s.startTime = startTime;
        if(characters != null) {
            s.characters = new ArrayList<LyricCharacter>();
            s.characters.addAll(characters);
        }
        s.uiSentences.addAll(uiSentences);
        return s;
    }

    public ArrayList<SentenceUI> getUiSentences() {
        return uiSentences;
    }

    public int getUiSentenceCount() {
        return uiSentences.size();
    }

    /**
     * Rebuilds a sentence from one laid-out line: the character list is shared, and startTime and
     * duration come from its first and last character, both 0 when it has none. A null argument
     * leaves every field at its default.
     */
    public Sentence(SentenceUI uis) {
        if(uis == null) {
            return;
        }
        text = uis.text;
        characters = uis.characters;
        startTime = uis.getStartTime();
        duration = uis.getEndTime() - uis.getStartTime();
    }

    public void layout(Paint hp, Paint np, int maxWidth, boolean noWrap,
            boolean restrictWidth) {
        // Empty or null text returns before clearing, so earlier uiSentences stay in place.
        if(TextUtils.isEmpty(text)) {
            return;
        }

        uiSentences.clear();
        splitCharacters = null;

        // Fit is judged with the highlight paint; when it fits, each paint gets its own centering
        // offset, half the spare width, unless restrictWidth keeps the line at x 0.
        int hwidth = (int)hp.measureText(text);
        if(hwidth <= maxWidth) {
            int wwidth = (int)np.measureText(text);
            int offset = 0;
            int hoffset = 0;
            if (!restrictWidth) {
                offset = (maxWidth - wwidth) >> 1;
                hoffset = (maxWidth - hwidth) >> 1;
            }
            SentenceUI uis = new SentenceUI(text, offset, hoffset,
                    characters);
            if (highlightStyle != null) {
                uis.style = highlightStyle;
            } else {
                uis.style = normalStyle;
            }
            uiSentences.add(uis);
        } else {
            // With noWrap the whole text stays on one unshifted line even though it is wider than
            // maxWidth.
            if(noWrap) {
                SentenceUI uis = new SentenceUI(text, 0, 0,
                                                characters);
                if (highlightStyle != null) {
                    uis.style = highlightStyle;
                } else {
                    uis.style = normalStyle;
                }
                uiSentences.add(uis);
                return;
            }
            String[] strs = TextWrapper.split(text, hp, maxWidth, maxWidth);
            int lines = strs.length;
            if(lines > 0) {
                ArrayList<LyricCharacter> csplit = null;
                if(characters != null) {
                    csplit = alignCharacters(text, strs, characters);
                    splitCharacters = csplit;
                }
                // currentLCIndex is used to mark the position of processed LyricCharacter
                int currentLCIndex = 0;
                // currentCharNum is the running sum of line lengths up to the end of the current
                // line; currentOffset is the index of the first piece of the next line, used to
                // spot a line's first piece.
                int currentCharNum = 0;
                int currentOffset = 0;

                for(int i = 0; i < lines; i++) {
                    String txt = strs[i];
                    int tlen = txt.length();

                    // layout for each sub sentence
                    int offset = 0;
                    int hoffset = 0;
                    SentenceUI uis;
                    if (!restrictWidth) {
                        offset = (maxWidth - (int)np.measureText(txt)) >> 1;
                        hoffset = (maxWidth - (int)hp.measureText(txt)) >> 1;
                    }
                    ArrayList<LyricCharacter> lrcChars = null;
                    if(csplit != null) {

                        // number of characters before this line
                        int cEndLimit = 0;
                        // first offset of the line
                        int firstOffset = 0;

                        currentCharNum += tlen;

                        lrcChars = new ArrayList<LyricCharacter>();
                        for(; currentLCIndex < csplit.size(); currentLCIndex++) {
                            LyricCharacter lc = csplit.get(currentLCIndex);

                            if (i != 0 && currentOffset == currentLCIndex) {
                                cEndLimit = currentCharNum - txt.length();
                                firstOffset = lc.mStart - cEndLimit;
                            }
                            // A piece starting at or past this line's cumulative end belongs to
                            // the next line, which resumes from this index.
                            if (lc.mStart >= currentCharNum) {
                                currentOffset = currentLCIndex;
                                break;
                            }
                            // A piece reaching the line end closes the line, with its end clamped
                            // to the line length; a piece ending exactly at the boundary also
                            // lands here.
                            if (lc.mStart <= currentCharNum && lc.mEnd >= currentCharNum) {
                                if(i == 0) {
                                    lrcChars.add(new LyricCharacter(lc.mStartTime, lc.mDuration, lc.mStart, txt.length()));
                                } else {
                                    lrcChars.add(new LyricCharacter(lc.mStartTime, lc.mDuration,
                                                lc.mStart - cEndLimit - firstOffset, txt.length()));
                                }

                                currentOffset = ++currentLCIndex;
                                break;
                            }

                            if(i == 0) {
                                lrcChars.add(lc);
                            } else {
                                lrcChars.add(new LyricCharacter(lc.mStartTime, lc.mDuration,
                                        lc.mStart - cEndLimit - firstOffset, lc.mEnd - cEndLimit - firstOffset));
                            }
                        }
                    }
                    uis = new SentenceUI(strs[i], offset, hoffset, lrcChars);
                    // The first wrapped line takes highlightStyle as is, even when null, and later
                    // lines take normalStyle.
                    if (i == 0) {
                        uis.style = highlightStyle;
                    } else {
                        uis.style = normalStyle;
                    }
                    uiSentences.add(uis);
                }
            }
        }
    }

    /**
     * Cuts each timed character that crosses a line boundary so every piece lies within one line.
     * Each boundary is where the next line is found in text, searching from the summed lengths of
     * earlier lines, so text dropped by wrapping falls before it; the last line ends at the text
     * length. With one line the input list itself is returned.
     */
    private ArrayList<LyricCharacter> alignCharacters(String text, String[] lines, ArrayList<LyricCharacter> characters) {
        if(lines.length == 1) {
            return characters;
        }

        ArrayList<LyricCharacter> parts = new ArrayList<LyricCharacter>();
        int endLimit = 0, i = 0, charNum = 0, startLimit = 0;
        for(LyricCharacter lc : characters) {
            if(endLimit <= lc.mStart) {
                startLimit = endLimit;
                if(i == lines.length - 1) {
                    endLimit = this.text.length();
                } else {
                    charNum += lines[i].length();
                    i++;
                    endLimit = text.indexOf(lines[i], charNum);
                }
            }

            if(lc.mStart >= startLimit && endLimit >= lc.mEnd) {
                parts.add(lc);
                continue;
            }

            do {
                if(lc.mStart < endLimit && lc.mEnd > endLimit) {
                    // The first piece gets a share of the duration in proportion to its length and
                    // the remainder starts where it ends in time: duration 400 over [0,4) cut at 3
                    // gives 300 on [0,3) and 100 on [3,4), starting 300 later.
                    long tempDuration1 = (long)(lc.mDuration * 1.0f * (endLimit - lc.mStart)/(lc.mEnd - lc.mStart));
                    LyricCharacter temp1 = new LyricCharacter(lc.mStartTime, tempDuration1, lc.mStart, endLimit);
                    LyricCharacter temp2 = new LyricCharacter(lc.mStartTime + tempDuration1,
                            lc.mDuration - tempDuration1, endLimit, lc.mEnd);

                    parts.add(temp1);
                    lc = temp2;
                }
                // Moves to the next boundary while the remainder still runs past it, so a
                // character spanning several lines is cut repeatedly.
                if(endLimit < lc.mEnd) {
                    startLimit = endLimit;
                    if(i == lines.length - 1) {
                        endLimit = this.text.length();
                    } else {
                        charNum += lines[i].length();
                        i++;
                        endLimit = text.indexOf(lines[i], charNum);
                    }
                }
            }while(endLimit < lc.mEnd);

            parts.add(lc);
        }

        return parts;
    }

    /**
     * @param originalColors : the original colors array
     * @return : colors mapped to the split characters
     */
    public int[] remapColors(int[] originalColors) {
        // Without a wrap there is nothing to remap, so the caller's array is returned as is.
        if (splitCharacters == null) {
            return originalColors;
        }
        int[] splitColors = new int[splitCharacters.size()];
        int tempIndex = 0;
        // Both lists are walked in order and each split piece covered by original character index
        // takes that color, so colors [A, B] with B cut in two become [A, B, B]; tempIndex never
        // moves back.
        for(int index = 0; index < characters.size(); index++) {
            LyricCharacter lc = characters.get(index);
            for(; tempIndex < splitCharacters.size(); tempIndex++){
                LyricCharacter lc_temp = splitCharacters.get(tempIndex);
                if(covers(lc, lc_temp)) {
                    splitColors[tempIndex] = originalColors[index];
                } else {
                    break;
                }
            }
        }

        return splitColors;
    }

    /**
     * True when lc2's span lies within lc1's, ends included.
     */
    private boolean covers(LyricCharacter lc1, LyricCharacter lc2) {
        return lc2.mStart >= lc1.mStart && lc2.mEnd <= lc1.mEnd;
    }
}
