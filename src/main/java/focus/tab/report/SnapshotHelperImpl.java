package focus.tab.report;

public abstract class SnapshotHelperImpl {
}
