package app.media.model;

public abstract class Easing {
}
