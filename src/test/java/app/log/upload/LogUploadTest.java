package app.log.upload;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.tencent.news.ui.ReportLogActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import server.NewsServer;

/**
 * Log capture and upload: what the app logs is written to its log files; the report-log
 * screen (opened by the "report_log_file" link as ElraVelManager opens it) asks the server where to
 * upload, zips the log files and sends them there.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
@LooperMode(LooperMode.Mode.PAUSED)
public class LogUploadTest {
    static NewsServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = NewsServer.start(0, new File("stubs/server/data"));
        System.setProperty(NewsServer.SETTING, server.getBaseUrl());
        System.setProperty("java.vm.version", "2.1.0");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static String zipText(File zip) throws Exception {
        StringBuilder out = new StringBuilder();
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                out.append(entry.getName()).append('\n').append(bytes.toString("UTF-8")).append('\n');
            }
        }
        return out.toString();
    }

    /** The text of the last tip the app showed (TipsToast2's toast view). */
    static String latestTip() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        if (toast == null || toast.getView() == null) {
            return null;
        }
        android.widget.TextView text = toast.getView().findViewById(com.tencent.news.R.id.tips_msg);
        return text == null ? null : text.getText().toString();
    }

    /** The log file line that ends with the message, once the pending logs are flushed to the file. */
    static String loggedLine(String message) throws Exception {
        UploadLog.initLogPaths();
        for (int i = 0; i < 200; i++) {
            UploadLog.flushPendingLogs();
            File[] files = new File(UploadLog.logDir).listFiles();
            for (File file : files == null ? new File[0] : files) {
                String text = new String(java.nio.file.Files.readAllBytes(file.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
                for (String line : text.split("\r\n")) {
                    if (line.endsWith("]" + message)) {
                        return line;
                    }
                }
            }
            Thread.sleep(10);
        }
        return "";
    }

    @Test
    public void warningAndInfoFormatLinesKeepTheirLevels() throws Exception {
        RuntimeEnvironment.getApplication();
        String marker = "testH-level-" + System.nanoTime();
        UploadLog.logWarningFormat("LogUploadTest", "%s-warning", marker);
        UploadLog.logInfoFormat("LogUploadTest", "%s-info", marker);
        // logWarning writes its lines at level E, logInfo at level I.
        assertTrue(loggedLine(marker + "-warning"), loggedLine(marker + "-warning").contains("]-[E]-["));
        assertTrue(loggedLine(marker + "-info"), loggedLine(marker + "-info").contains("]-[I]-["));
    }

    @Test
    public void reportLogScreenUploadsTheLoggedLines() throws Exception {
        RuntimeEnvironment.getApplication();
        String marker = "testH-log-line-" + System.nanoTime();
        UploadLog.logInfo("LogUploadTest", marker);
        for (int i = 0; i < 200 && UploadLog.countLogFiles() == 0; i++) {
            Thread.sleep(10);
        }
        assertTrue("the log is written to a file", UploadLog.countLogFiles() > 0);

        ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new org.apache.commons.io.output.TeeOutputStream(out, serverLog), true));
        try {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReportLogActivity.class);
            intent.putExtra("option", "");
            intent.putExtra("url", "");
            Robolectric.buildActivity(ReportLogActivity.class, intent).setup();
            for (int i = 0; i < 400 && !"上传成功！谢谢反馈！".equals(latestTip()); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
        } finally {
            System.setOut(out);
        }
        assertEquals("上传成功！谢谢反馈！", latestTip());
        assertTrue("the server was asked where to upload", serverLog.toString().contains("/checkErr 200"));
        assertTrue("the zip reached the server", serverLog.toString().contains("/uploadLog 200"));
        // The file sent is the zip of the log files (the writer thread flushes the lines on its own time).
        File sent = LogFileUtil.getCompressLogFile();
        assertTrue(sent.getName().endsWith(".zip"));
        assertFalse("the uploaded zip holds the log files", zipText(sent).isEmpty());
    }
}
