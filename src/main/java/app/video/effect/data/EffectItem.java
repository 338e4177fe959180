package app.video.effect.data;

public abstract class EffectItem {
}
