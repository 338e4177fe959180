package app.recognize.region;

public abstract class CornerLabel {
}
