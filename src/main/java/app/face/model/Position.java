/*
 * Plain mutable holder of three float coordinates and an integer id.
 */
package app.face.model;

public class Position {
    public float x;
    public float y;

    public float z;

    public int id;
}
