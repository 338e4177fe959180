package app.player.tvk.core.tools.utils;

public abstract class ReportStore {
}
