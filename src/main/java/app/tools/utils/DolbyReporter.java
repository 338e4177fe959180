package app.tools.utils;

public abstract class DolbyReporter {
}
