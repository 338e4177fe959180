package app.media.core;

public abstract class LayoutFlags {
}
