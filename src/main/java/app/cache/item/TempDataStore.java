package app.cache.item;

public abstract class TempDataStore {
}
