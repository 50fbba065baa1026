/*
 * Checks that log lines and uncaught exceptions are appended to the day's file under the app's
 * crash_logs directory, and that each crash is still passed on to the earlier default handler. The
 * class-wide recorder set before any test collects every passed-on throwable into one shared list,
 * and the runner's own handler is put back afterwards. Each test throws from a new thread and
 * joins it, so the crash has been logged and handed on once join returns. The second test puts a
 * plain file where the log directory goes, so nothing can be written.
 */
package com.dralelin.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dralelin.sdk.utils.AimiLogToFileUtil;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 4, item 9. */
@RunWith(RobolectricTestRunner.class)
public class LogFileTest {
    /**
     * A copy-on-write list, because the recorder adds from each crashing thread while the test
     * thread reads.
     */
    private static final List<Throwable> handedOn = new CopyOnWriteArrayList<>();
    private static Thread.UncaughtExceptionHandler jvmHandler;

    /** Each test's GameApplication, made after this, hands crashes on to this recorder, not to exit. */
    @BeforeClass
    public static void recordHandedOnCrashes() {
        // Saved so restore can reinstate it; without that, later test classes would keep recording
        // into this list.
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> handedOn.add(e));
    }

    @AfterClass
    public static void restore() {
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    @Test
    public void logLinesAndAnUncaughtExceptionAreAppendedToTodaysFile() throws Exception {
        String day = today();
        AimiLogToFileUtil.writeLog("T1", "first");
        AimiLogToFileUtil.writeLog("T2", "second");
        RuntimeException boom = crash();
        // If the date changes between taking day and the crash, the later lines land in the next
        // day's file, so both files are joined.
        String text = read(day) + (day.equals(today()) ? "" : read(today()));
        String stamp = "\\[\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\] ";
        // (?s) lets .* cross newlines; stamp matches a bracketed date and time, and the two tagged
        // lines must be adjacent and in this order, with the crash after them.
        assertTrue(text, text.matches("(?s).*" + stamp + "T1: first\n" + stamp + "T2: second\n.*java.lang.RuntimeException: boom\n.*"));
        assertTrue(handedOn.contains(boom));
    }

    @Test
    public void withoutALogDirectoryNothingIsWrittenAndCrashesGoOn() throws Exception {
        File notADir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash_logs");
        // createNewFile returns false when the path already exists, so this asserts a fresh plain
        // file now blocks the directory.
        assertTrue(notADir.createNewFile());
        AimiLogToFileUtil.writeLog("T", "lost");
        RuntimeException boom = crash();
        // A length of zero shows that neither the log line nor the crash text reached it.
        assertEquals(0, notADir.length());
        assertTrue(handedOn.contains(boom));
    }

    private static String today() {
        return new SimpleDateFormat("yyyyMMdd", Locale.getDefault()).format(new Date());
    }

    /** That day's log (a run across midnight reads two). */
    private static String read(String day) throws IOException {
        File log = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash_logs/crash_" + day + ".log");
        return log.exists() ? new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8) : "";
    }

    private static RuntimeException crash() throws InterruptedException {
        RuntimeException boom = new RuntimeException("boom");
        // Thrown on its own thread so it reaches the default uncaught handler instead of failing
        // the test.
        Thread t = new Thread(() -> {
            throw boom;
        });
        t.start();
        // join makes the test wait until the handler chain has finished with the crash.
        t.join();
        return boom;
    }
}
