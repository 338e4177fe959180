/*
 * Holds one array of double samples, null until assigned.
 */
package g.p.h0.model;

public class SampleBuffer {

    public double[] samples;
}
