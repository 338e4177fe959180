package app.image.composition;

public abstract class SubtitleTarget {
}
