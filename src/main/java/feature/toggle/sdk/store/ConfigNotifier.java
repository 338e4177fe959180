package feature.toggle.sdk.store;

public abstract class ConfigNotifier {
}
