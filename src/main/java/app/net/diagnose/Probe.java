/*
 * Single-method contract: check a Diagnosis, return a NetDiagnoser code.
 */
package app.net.diagnose;

public interface Probe {
    int probe(Diagnosis diagnosis);
}
