package app.topic.refresh;

/**
 * 带标签，数量和限制的信息
 * */
public class LabelInfo {
    public String label;
    public int count;
    public int limit;
    /**
     * Arguments go label, count, limit; nothing here keeps count within limit, and the setters
     * accept any value.
     */
    public LabelInfo(String label, int count, int limit) {
        this.label = label;
        this.count = count;
        this.limit = limit;
    }

    public String getLabel() {
        return label;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getCount() {
        return count;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    /**
     * The code the label's list checks (0 and 10001 update items): the limit.
     */
    public int getCode() {
        return limit;
    }

    /**
     * The id of the item the label belongs to.
     */
    public String getId() {
        return label;
    }
}
