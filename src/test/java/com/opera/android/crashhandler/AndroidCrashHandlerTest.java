package com.opera.android.crashhandler;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A Java crash log is built from a dump on demand: the crashing (current) thread must come first
 * with its own Java stack, and the stacks must also reach the Java stacks file.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidCrashHandlerTest {

    @Test
    public void dumpOnDemandPutsTheCurrentThreadFirstAndWritesTheStacksFile() throws Exception {
        File dump = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash_java.log");
        AndroidCrashHandler.create(dump.getPath());

        AndroidCrashHandler.handleDumpOnDemand();
        AndroidCrashInfo first = AndroidCrashHandler.getCrashInfoList();

        assertNotNull(first);
        assertTrue(first.getJavaHeader().getInfo().startsWith("\"" + Thread.currentThread().getName() + "\""));
        assertTrue(first.getJavaStack().getInfo().contains("dumpOnDemandPutsTheCurrentThreadFirstAndWritesTheStacksFile"));
        String written = new String(Files.readAllBytes(dump.toPath()), StandardCharsets.UTF_8);
        assertTrue(written.startsWith(first.getJavaHeader().getInfo() + first.getJavaStack().getInfo()));
    }
}
