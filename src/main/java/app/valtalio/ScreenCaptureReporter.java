package app.valtalio;

public abstract class ScreenCaptureReporter {
}
