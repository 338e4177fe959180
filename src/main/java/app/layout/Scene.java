/*
 * Scene is a mutable data holder with no logic of its own. It holds one Frame2, which groups many
 * public fields whose types are small nested value classes, most of them one float or int with a
 * getter. Frame2's setters only assign the given reference, with no copying, validation or
 * defaults, so a setter and a direct field write change the same state. Every reference field
 * starts null and count starts at 0 until a caller fills it in. Some setters write a field whose
 * name differs from the setter's, so check each pairing before relying on a name.
 */
package app.layout;

import java.util.ArrayList;

public class Scene {

    /**
     * This field is public, so getFrame, setFrame and direct access all read and write the same
     * reference; it stays null until something assigns it.
     */
    public Frame2 frame;

    public Frame2 getFrame() {
        return frame;
    }

    /**
     * The reference is stored as given, so later changes made through the caller's Frame2 object
     * are seen through this Scene as well.
     */
    public void setFrame(Frame2 frame) {
        this.frame = frame;
    }

    /**
     * A Frame2 has no constructor and no initialisation, so all of its nested-object fields are
     * null at first; code that reads a field must handle null unless it has set that field itself.
     */
    public static class Frame2 {

        public Title title;
        public Counter index;
        public Sizing width;
        public Height height;
        public Depth depth;
        public Opacity opacity;
        public Vector3 offset;
        public Radius radius;
        public Margin margin;
        public Insets padding;
        /**
         * The count field is a bare int that nothing here keeps in step with items; replacing or
         * growing the list leaves count unchanged.
         */
        public int count;
        public Labels labels;
        public Vector2 position;
        public Rotation rotation;
        public Point3 scale;
        public Rect2 bounds;
        /**
         * This list is null until setItems runs, and getItems hands back this same list object, so
         * a caller's add or remove changes the frame's contents.
         */
        public ArrayList<Item2> items;
        public Tint tint;
        public Border border;
        public Shadow shadow;
        public Fill fill;
        public Stroke stroke;
        public Gradient gradient;
        public Layer layer;
        public Anchor anchor;
        public Spacing spacing;
        public Inset inset;
        public Extent extent;
        public Angle angle;
        public Weight weight;
        public Shift shift;
        public Quad quad;
        public Ratio ratio;
        public Alpha alpha;
        /**
         * The field named bias has type Gamma and is written by setGamma.
         */
        public Gamma bias;
        public Tilt tilt;
        /**
         * The field named gamma has type Bias and is written by setBias.
         */
        public Bias gamma;
        public Glow glow;
        public Blur blur;
        public Length length;
        public Slant slant;
        /**
         * The field named skew has type Index and is written by setIndex.
         */
        public Index skew;
        public Pivot pivot;
        public Color2 color;
        /**
         * The field named sizing has type Skew and is written by setSkew; the Sizing type is held
         * by width instead.
         */
        public Skew sizing;

        /**
         * Either string may be null, since nothing assigns them a value.
         */
        public static class Labels {

            public String first;
            public String second;
        }

        /**
         * The sides are declared top, right, bottom, left, as in Border; Insets declares left
         * first, so any copy by position between them must map each side by name.
         */
        public static class Quad {

            public float top;
            public float right;
            public float bottom;
            public float left;
        }

        public static class Weight {

            public float value;
        }

        public static class Slant {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Vector3 {

            public float x;
            public float y;
            public float z;
        }

        public static class Margin {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Fill {

            public float x;
            public float y;
            public float z;
        }

        public static class Stroke {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Index {

            public int value;

            public int getValue() {
                return value;
            }
        }

        public static class Rotation {

            public int value;

            public int getValue() {
                return value;
            }
        }

        public static class Extent {

            public float width;
            public float height;
            public float depth;
        }

        public static class Length {

            public float value;
        }

        public static class Border {

            public float top;
            public float right;
            public float bottom;
            public float left;
        }

        /**
         * Declaring this constructor removes Java's implicit no-argument constructor, so a Point3
         * can only be created with all three coordinates supplied.
         */
        public static class Point3 {

            public float x;
            public float y;
            public float z;

            public Point3(float x, float y, float z) {
                this.x = x;
                this.y = y;
                this.z = z;
            }
        }

        public static class Counter {

            public int value;
        }

        public static class Glow {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Radius {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Bias {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Gradient {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Color2 {

            public float red;
            public float green;
            public float blue;
        }

        public static class Height {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Angle {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Shadow {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Pivot {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Gamma {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Ratio {

            public float value;

            public float getValue() {
                return value;
            }
        }

        /**
         * This type holds three components, x, y and z; like Point3 it has no no-argument
         * constructor, so new Vector2(1f, 2f, 0f) is how a caller supplies a flat value.
         */
        public static class Vector2 {

            public float x;
            public float y;
            public float z;

            public Vector2(float x, float y, float z) {
                this.x = x;
                this.y = y;
                this.z = z;
            }
        }

        public static class Tilt {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Anchor {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Tint {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Depth {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Skew {

            public float value;

            public float getValue() {
                return value;
            }
        }

        /**
         * The int slots default to 0, name to null and enabled to false; enabled is declared
         * between fifth and sixth, so code that walks the fields in declaration order meets it
         * there.
         */
        public static class Item2 {

            public String name;
            public int first;
            public int second;
            public int third;
            public int fourth;
            public int fifth;
            public boolean enabled;
            public int sixth;
            public int seventh;
            public int eighth;
            public int ninth;
            public int tenth;
        }

        public static class Title {

            public String text;
        }

        public static class Blur {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Alpha {

            public float value;

            public float getValue() {
                return value;
            }
        }

        /**
         * The order here is left, top, right, bottom, which differs from Border and Quad; the
         * padding field uses this type.
         */
        public static class Insets {

            public float left;
            public float top;
            public float right;
            public float bottom;
        }

        public static class Spacing {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Sizing {

            public int value;

            public int getValue() {
                return value;
            }
        }

        /**
         * This type holds four edge coordinates as floats, with no check that left is at most
         * right or top at most bottom.
         */
        public static class Rect2 {

            public float left;
            public float top;
            public float right;
            public float bottom;
        }

        public static class Shift {

            public float value;

            public float getValue() {
                return value;
            }
        }

        public static class Layer {

            public int value;

            public int getValue() {
                return value;
            }
        }

        public static class Inset {

            public float value;

            public float getValue() {
                return value;
            }
        }

        /**
         * Opacity is the only nested type here with a setter, and setValue stores any float as
         * given, so setValue(1.5f) leaves value at 1.5.
         */
        public static class Opacity {

            public float value;

            public float getValue() {
                return value;
            }

            public void setValue(float value) {
                this.value = value;
            }

        }

        /**
         * Despite its name, this getter returns the title field, a Title; the position field, a
         * Vector2, has no getter and is read directly.
         */
        public Title getPosition() {
            return title;
        }

        /**
         * This returns the Sizing held in width, an int wrapper; the setter for this field is
         * setWidthSpec, not a setWidth.
         */
        public Sizing getWidth() {
            return width;
        }

        /**
         * This returns the stored Extent, which is null until setExtent runs.
         */
        public Extent getExtent() {
            return extent;
        }

        /**
         * This returns the stored list itself rather than a copy, or null if setItems has not run.
         */
        public ArrayList<Item2> getItems() {
            return items;
        }

        /**
         * A null argument is accepted and clears the list reference; a list passed here stays
         * shared with the caller.
         */
        public void setItems(ArrayList<Item2> items) {
            this.items = items;
        }

        public void setTitle(Title title) {
            this.title = title;
        }

        /**
         * An Index passed here lands in the field named skew, not in index.
         */
        public void setIndex(Index index) {
            this.skew = index;
        }

        /**
         * A Counter passed here lands in the field named index.
         */
        public void setCounter(Counter counter) {
            this.index = counter;
        }

        /**
         * This is the setter that writes the width field; it takes a Sizing.
         */
        public void setWidthSpec(Sizing sizing) {

            this.width = sizing;
        }

        public void setHeight(Height height) {
            this.height = height;
        }

        public void setDepth(Depth depth) {
            this.depth = depth;
        }

        public void setOpacity(Opacity opacity) {
            this.opacity = opacity;
        }

        public void setOffset(Vector3 offset) {
            this.offset = offset;
        }

        public void setRadius(Radius radius) {
            this.radius = radius;
        }

        public void setMargin(Margin margin) {
            this.margin = margin;
        }

        /**
         * The Insets object is stored as padding; its sides follow the left, top, right, bottom
         * order.
         */
        public void setPadding(Insets padding) {
            this.padding = padding;
        }

        public void setLabels(Labels labels) {
            this.labels = labels;
        }

        public void setRotation(Rotation rotation) {
            this.rotation = rotation;
        }

        public void setTint(Tint tint) {
            this.tint = tint;
        }

        public void setBorder(Border border) {
            this.border = border;
        }

        public void setShadow(Shadow shadow) {
            this.shadow = shadow;
        }

        public void setFill(Fill fill) {
            this.fill = fill;
        }

        public void setStroke(Stroke stroke) {
            this.stroke = stroke;
        }

        public void setGradient(Gradient gradient) {
            this.gradient = gradient;
        }

        public void setLayer(Layer layer) {
            this.layer = layer;
        }

        public void setAnchor(Anchor anchor) {
            this.anchor = anchor;
        }

        public void setSpacing(Spacing spacing) {
            this.spacing = spacing;
        }

        public void setInset(Inset inset) {
            this.inset = inset;
        }

        public void setExtent(Extent extent) {
            this.extent = extent;
        }

        public void setAngle(Angle angle) {
            this.angle = angle;
        }

        public void setWeight(Weight weight) {
            this.weight = weight;
        }

        public void setShift(Shift shift) {
            this.shift = shift;
        }

        public void setQuad(Quad quad) {
            this.quad = quad;
        }

        public void setRatio(Ratio ratio) {
            this.ratio = ratio;
        }

        public void setAlpha(Alpha alpha) {
            this.alpha = alpha;
        }

        /**
         * A Gamma passed here lands in the field named bias.
         */
        public void setGamma(Gamma gamma) {
            this.bias = gamma;
        }

        public void setTilt(Tilt tilt) {
            this.tilt = tilt;
        }

        /**
         * A Bias passed here lands in the field named gamma.
         */
        public void setBias(Bias bias) {
            this.gamma = bias;
        }

        public void setGlow(Glow glow) {
            this.glow = glow;
        }

        public void setBlur(Blur blur) {
            this.blur = blur;
        }

        public void setLength(Length length) {
            this.length = length;
        }

        public void setSlant(Slant slant) {
            this.slant = slant;
        }

        /**
         * The Rect2 is stored by reference, so editing its edges afterwards changes this frame's
         * bounds too.
         */
        public void setBounds(Rect2 bounds) {
            this.bounds = bounds;
        }

        public void setPivot(Pivot pivot) {
            this.pivot = pivot;
        }

        /**
         * No range is checked on red, green or blue; the stored object's values are kept exactly
         * as the caller set them.
         */
        public void setColor(Color2 color) {
            this.color = color;
        }

        /**
         * A Skew passed here lands in the field named sizing, which is separate from width.
         */
        public void setSkew(Skew sizing) {
            this.sizing = sizing;
        }
    }

}
