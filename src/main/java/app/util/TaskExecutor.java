package app.util;

public class TaskExecutor {
}
