/*
 * Pairs a label with the TriggerState it refers to.
 */
package app.sticker.model;

public class TriggerBinding {
    public String label;
    public TriggerState trigger;
}
