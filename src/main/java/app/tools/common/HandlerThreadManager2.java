package app.tools.common;

public abstract class HandlerThreadManager2 {
}
