package app.alvelia.cache;

public abstract class AlveLiaDataCache {
}
