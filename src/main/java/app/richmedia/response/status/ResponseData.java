/*
 * Plain data holder for a nested response: an id and title at the top, and one Content with its
 * own id, title and list of Blocks. Each Block holds an index and a list of Segments, and each
 * Segment has a start time and text. Every field is public and setters store the given references
 * as they are, so lists passed in or returned by the getters are shared, not copied.
 */
package app.richmedia.response.status;

import java.util.ArrayList;

public class ResponseData {

    public static class Segment {
        public void setStartTime(long startTime) {
            this.startTime = startTime;
        }

        public long getStartTime() {
            return startTime;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public long startTime;
        public String text;
    }

    public static class Block {

        public void setIndex(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

        /**
         * Returns the live list, so adding to it changes this Block.
         */
        public ArrayList<Segment> getSegments() {
            return segments;
        }

        public void setSegments(ArrayList<Segment> segments) {
            this.segments = segments;
        }

        public int index;
        public ArrayList<Segment> segments;

    }

    public static class Content {

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public int getId() {
            return id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public ArrayList<Block> getBlocks() {
            return blocks;
        }

        public void setBlocks(ArrayList<Block> blocks) {
            this.blocks = blocks;
        }

        public int id;
        public String title;
        public ArrayList<Block> blocks;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * May be null until setContent is called; nothing here creates a Content.
     */
    public Content getContent() {
        return content;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(Content content) {
        this.content = content;
    }

    public int id;
    public String title;
    public Content content;

}
