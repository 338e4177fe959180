/*
 * Named startup task that, when run, initialises ReportManager with a new GlobalParamsProviderImpl
 * and the shared SessionParamsProvider instance.
 */
package app.startup.task;

import com.tencent.news.startup.task.GlobalParamsProviderImpl;

import app.crashreport.SessionParamsProvider;
import app.report.ReportManager;
import app.thread.NamedTask;

public class InitDatongTask extends NamedTask {
    public InitDatongTask() {
        super("InitDatongTask");
    }

    @Override
    public void run() {
        ReportManager.getInstance().init(new GlobalParamsProviderImpl(), SessionParamsProvider.getInstance());
    }
}
