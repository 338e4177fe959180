/*
 * Plain holder for a tab's label, count and position, with no behavior.
 */
package app.channel.sports;

public class SportsTabInfo {

    public String label;
    public int count;
    public int position;
}
