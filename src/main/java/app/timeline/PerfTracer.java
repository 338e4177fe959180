package app.timeline;

public class PerfTracer {
}
