package app.device;

public abstract class DbCloser {
}
