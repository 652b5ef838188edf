/*
 * Catches Java and native crashes, keeps persistent flags and counters for them, and uploads a
 * text crash log through a CATCrashLogger. crashHandlerInit installs the Java handler, sets up the
 * native handler and extras provider, and loads the counters into static fields. handleJavaCrash
 * and handleNativeCrash share one path: set the occurred flag, bump the counters, then
 * sendCrashDump writes parameters, header, libraries, tabs, metadata and per-thread sections. The
 * did* methods read and clear those flags, so each reports a recorded event once. pref must exist
 * before a crash is handled, because the counter and flag writers use it without a null check.
 */
package com.opera.android.crashhandler;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AppEnvironment2;
import unnamed.PrefsWrapper;

public class CrashHandler
{
    private static final String NATIVE_LIBRARY = "ch";
    private static final String PREF_NAME = "crashhandler";
    /**
     * Keys in the "crashhandler" preferences; the two count keys hold totals that survive
     * restarts, the flag keys are set on crash or upload and cleared when read.
     */
    private static final String PREF_CRASH_COUNT = "crashcount";
    private static final String PREF_JAVA_CRASH = "java.crash.occured";
    private static final String PREF_JAVA_CRASH_REPORTED = "java.crash.reported";
    private static final String PREF_NATIVE_CRASH = "native.crash.occured";
    private static final String PREF_NATIVE_CRASH_REPORTED = "native.crash.reported";
    private static final String PREF_NATIVE_CRASH_COUNT = "nativecrashcount";

    private static CompatLayer compatLayer;
    /**
     * Set by crashHandlerInit or lazily by the did* methods.
     */
    private static PrefsWrapper pref;
    /**
     * crashCount counts every crash, nativeCrashCount only native ones; both are reloaded from
     * preferences at init.
     */
    private static int crashCount = 0;
    private static int nativeCrashCount = 0;

    /**
     * Replaced on every sendCrashDump; every send* helper writes into the current instance.
     */
    private static CrashLogger crashLogSender;

    public static void loadLibrary() {
        AppEnvironment2.loadNativeLibrary(NATIVE_LIBRARY);
    }

    public static void crashHandlerInit(Context context) {

        // Capture java crashes (once: a re-created activity inits again, and must not report twice)
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (!(current instanceof JavaCrashHandler)) {
            // The previous default handler, which may be null, is handed to the new one.
            Thread.setDefaultUncaughtExceptionHandler(new JavaCrashHandler(current));
        }

        // The native handler is given the Java stack dump file, e.g. files dir ".../files" gives
        // ".../files/crash_java.log".
        AndroidCrashHandler.create(getJavaStacksDumpPath(context));

        // Extras are initialised between the strict-mode enter and leave calls, which must stay
        // paired.
        getCompatLayer().enterStrictModeOverride();
        CrashExtrasProvider.init(context);
        getCompatLayer().leaveStrictModeOverride();

        pref = new PrefsWrapper(PREF_NAME, context);
        // Both counters default to 0 when no value was stored yet.
        crashCount = pref.getInt(PREF_CRASH_COUNT, 0);
        nativeCrashCount = pref.getInt(PREF_NATIVE_CRASH_COUNT, 0);
    }

    /**
     * Read-and-clear: after a recorded Java crash the first call returns true and commits false,
     * so a second call returns false until the next crash.
     */
    public static boolean didJavaCrashOccur(Context context) {
        if (pref == null) {
            // Lazy creation lets these checks run before crashHandlerInit.
            pref = new PrefsWrapper(PREF_NAME, context);
        }

        boolean result = pref.getBoolean(PREF_JAVA_CRASH, false);

        if (result) {
            pref.putBoolean(PREF_JAVA_CRASH, false, false);
            pref.commit();
        }

        return result;
    }

    /**
     * The reported flag is set only when sendCrashDump wrote every section without an IOException.
     */
    public static boolean didJavaCrashReported(Context context) {
        if (pref == null) {
            pref = new PrefsWrapper(PREF_NAME, context);
        }

        boolean result = pref.getBoolean(PREF_JAVA_CRASH_REPORTED, false);

        if (result) {
            pref.putBoolean(PREF_JAVA_CRASH_REPORTED, false, false);
            pref.commit();
        }

        return result;
    }

    /**
     * Same read-and-clear rule, for native crashes.
     */
    public static boolean didNativeCrashOccur(Context context) {
        if (pref == null) {
            pref = new PrefsWrapper(PREF_NAME, context);
        }

        boolean result = pref.getBoolean(PREF_NATIVE_CRASH, false);

        if (result) {
            pref.putBoolean(PREF_NATIVE_CRASH, false, false);
            pref.commit();
        }

        return result;
    }

    public static boolean didNativeCrashReported(Context context) {
        if (pref == null) {
            pref = new PrefsWrapper(PREF_NAME, context);
        }

        boolean result = pref.getBoolean(PREF_NATIVE_CRASH_REPORTED, false);

        if (result) {
            pref.putBoolean(PREF_NATIVE_CRASH_REPORTED, false, false);
            pref.commit();
        }

        return result;
    }

    private static CompatLayer getCompatLayer() {
        if (compatLayer == null) {
            compatLayer = new CompatLayer();
        }
        return compatLayer;
    }

    public static int getCrashCount() {
        return crashCount;
    }

    private static String getJavaStacksDumpPath(Context context) {
        return context.getFilesDir() + "/crash_java.log";
    }

    public static int getNativeCrashCount() {
        return nativeCrashCount;
    }

    /**
     * Reuses the dump-on-demand snapshot and swaps its Java data for the exception's own trace.
     */
    static void handleJavaCrash(Throwable ex) {
        // Get dump on demand stack and replace it with
        // java exception stack
        AndroidCrashHandler.handleDumpOnDemand();

        AndroidCrashInfo ci = AndroidCrashHandler.getCrashInfoList();

        // A depth of 0 makes sendCallStack print no native frames, only the Java text.
        ci.setStackDepth(0);

        // Remove crash context
        ci.setCrashContext(null);

        // Keeps only the last node of the Java stack list: for A→B→C, A is deleted and B becomes
        // head, then B is deleted and C becomes head, and the loop ends with C alone.
        if (ci.getJavaStack() != null) {
            AndroidJavaThreadInfo ti = ci.getJavaStack().getNext();
            while (ti != null) {
                ci.getJavaStack().delete();
                ci.setJavaStack(ti);
                ti = ti.getNext();
            }
        } else {
            // Create java stack
            ci.setJavaStack(new AndroidJavaThreadInfo());
        }

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // Prepare java stack to send to crash dumper
        ex.printStackTrace(pw);

        // Tabs are stripped, so "\tat x.y" is written as "at x.y".
        ci.getJavaStack().setInfo(sw.toString().replaceAll("\t", ""));

        // Flag and counters are committed before the upload, so they persist even when sending
        // fails.
        setCrashOccured(false);
        incrementCrashCount(false);
        sendCrashDump(ci, false);
    }

    /**
     * Native crashes send the crash info list unchanged, keeping native frames and register dumps.
     */
    public static void handleNativeCrash() {
        AndroidCrashInfo ci = AndroidCrashHandler.getCrashInfoList();

        setCrashOccured(true);
        incrementCrashCount(true);
        sendCrashDump(ci, true);
    }

    private static void incrementCrashCount(boolean native_) {
        // Pre-increment stores the new value, e.g. 2 becomes 3 and 3 is written; the single commit
        // below saves both counters.
        pref.putInt(PREF_CRASH_COUNT, ++crashCount, false);

        if (native_) {
            pref.putInt(PREF_NATIVE_CRASH_COUNT, ++nativeCrashCount, false);
        }

        pref.commit();
    }

    /**
     * Writes one stack section for a single crash-info node: native frames first, then the Java
     * stack text.
     */
    private static void sendCallStack(AndroidCrashInfo ci) throws IOException {
        StringBuilder crashLogSb = new StringBuilder();

        crashLogSb.append("[[Stack trace]]\n");

        // The depth is capped at ACH.ANDROID_STACK_MAX_DEPTH and the cap is written back into ci.
        if (ACH.ANDROID_STACK_MAX_DEPTH < ci.getStackDepth()) {
            ci.setStackDepth(ACH.ANDROID_STACK_MAX_DEPTH);
        }

        for (int j = 0, j_end = ci.getStackDepth(); j < j_end; ++j) {
            AndroidUnwindedLogData ui = new AndroidUnwindedLogData();
            // The helper's return value replaces ui and is used from here on.
            ui = AndroidCrashHandler.getUnwindedLogData(ui, ci, j);

            // Frame 3 at pc 0x1a2b with offset 16 prints "#03  pc 00001a2b  lib.so (sym + 16)";
            // offset 0 drops "+ n", and no symbol drops the parentheses.
            if (ui.getSymbolName() != null) {
                if (ui.getPcOffset() != 0) {
                    crashLogSb.append(String.format(Locale.US,
                        "#%02d  pc %08x  %s (%s + %d)\n",
                        j,
                        ui.getRelativePc(),
                        ui.getLibraryName(),
                        ui.getSymbolName(),
                        ui.getPcOffset())
                    );
                } else {
                    crashLogSb.append(String.format(Locale.US,
                        "#%02d  pc %08x  %s (%s)\n",
                        j,
                        ui.getRelativePc(),
                        ui.getLibraryName(),
                        ui.getSymbolName())
                    );
                }
            } else {
                crashLogSb.append(String.format(Locale.US,
                    "#%02d  pc %08x  %s\n",
                    j,
                    ui.getRelativePc(),
                    ui.getLibraryName())
                );
            }
        }

        AndroidJavaThreadInfo ti = ci.getJavaStack();
        while (ti != null) {
            crashLogSb.append(ti.getInfo() != null ? ti.getInfo() : "");
            ti = ti.getNext();
        }

        crashLogSb.append("\n");

        crashLogSender.addToFile(crashLogSb.toString());
    }

    /**
     * Synchronized so concurrent crash reports do not interleave writes on the shared static
     * crashLogSender.
     */
    private static synchronized void sendCrashDump(AndroidCrashInfo ci, boolean native_) {
        // Stays true if the logger constructor throws one of the caught exceptions; then nothing
        // is sent and the reported flag stays unset.
        boolean offlineCrashMode = true;

        getCompatLayer().enterStrictModeOverride();

        try {
            crashLogSender = new CATCrashLogger(CrashExtrasProvider.getCatServerAddress());
            offlineCrashMode = false;
        }
        catch(IOException e) {}
        catch(IllegalAccessError e){}
        catch(IllegalStateException e){}

        // Call order fixes the log layout: form parameters, header file, libraries, open tabs,
        // metadata, then thread sections.
        if (!offlineCrashMode) {
            try {
                sendCrashParameters();
                sendCrashLogFileHeader();
                sendMapsInfoList();
                sendOpenTabs();
                sendExtraInfo();
                sendCrashInfoList(ci);

                // Reached only if every section above was written without an IOException.
                setCrashReported(native_);
            } catch (IOException e) {
            } finally {
                // finish and getResponse run even after a failed section; their own IOExceptions
                // are ignored.
                try {
                    crashLogSender.finish();
                    crashLogSender.getResponse();
                } catch (IOException e) {
                }
            }
        }

        getCompatLayer().leaveStrictModeOverride();
    }

    /**
     * Walks the crash-info list, one node per thread, writing thread info, registers and stack for
     * each.
     */
    private static void sendCrashInfoList(AndroidCrashInfo ci) throws IOException {
        while (ci != null) {
            sendThreadInfo(ci);
            sendThreadRegisters(ci);
            sendCallStack(ci);
            ci = ci.getNext();
        }
    }

    /**
     * Version "12.34.567" yields "12.34"; a name that does not start with digits, a dot and digits
     * yields "XX.XX".
     */
    private static void sendCrashLogFileHeader() throws IOException {

        String versionString = CrashExtrasProvider.getVersionName();

        String versionNumber = "XX.XX";
        Matcher versionMatcher = Pattern.compile("(^[0-9]+\\.[0-9]+)").matcher(versionString);

        if (versionMatcher.lookingAt()) {
            versionNumber = versionMatcher.group(0);
        }

        String productName = "vendor";
        int productVersion;

        // productName is "vendor", so this test fails and the else branch produces "Vendor" with
        // product version 123.
        if (TextUtils.equals(productName, "generic")) {
            productName = "Mobile";
            productVersion = CrashExtrasProvider.getVersionCode();
        } else {
            if (!TextUtils.isEmpty(productName)) {
                productName = Character.toUpperCase(productName.charAt(0)) + productName.substring(1);
            }
            productVersion = 123;
        }

        StringBuilder crashLogSb = new StringBuilder();
        crashLogSb.append(String.format(Locale.US,
                "BROWSER-CRASHLOG V1 %s %s %d Android %s/%s\n\n",
                productName,
                versionNumber,
                productVersion,
                CrashExtrasProvider.getCpuAbi(),
                CrashExtrasProvider.getAndroidVersionName()
        ));

        // The header goes through addFile under the crash-log file name, while later sections use
        // addToFile.
        crashLogSender.addFile(
                CrashExtrasProvider.getCrashlogFilename(),
                crashLogSb.toString()
        );
    }

    private static void sendCrashParameters() throws IOException {
        crashLogSender.addParameter("email", CrashExtrasProvider.getReporterEmail());
        crashLogSender.addParameter("url", CrashExtrasProvider.getLastOpenedShortUrl());
    }

    private static void sendExtraInfo() throws IOException {
        String extrasString = CrashExtrasProvider.getAllExtras();
        crashLogSender.addToFile("[metadata]\n" + extrasString + "\n");
    }

    /**
     * Each mapped range gives one hex line, e.g. start 0x7f00, end 0x7fff, name libc.so gives
     * "7f00-7fff libc.so".
     */
    private static void sendMapsInfoList() throws IOException {
        StringBuilder crashLogSb = new StringBuilder();
        crashLogSb.append("[Used libraries]\n");

        AndroidMapInfo mi = AndroidCrashHandler.getMapInfoList();
        while (mi != null) {
            crashLogSb.append(String.format(
                Locale.US,
                "%x-%x %s\n",
                mi.getStart(),
                mi.getEnd(),
                mi.getName()
            ));
            mi = mi.getNext();
        }

        crashLogSb.append("\n");

        crashLogSender.addToFile(crashLogSb.toString());
    }

    private static void sendOpenTabs() throws IOException {
        String openTabsUrls = CrashExtrasProvider.getOpenTabsUrlsString();
        crashLogSender.addToFile("[Open tabs]\n" + openTabsUrls + "\n\n");
    }

    /**
     * Writes "[Thread: 1234]" for tid 1234, followed by the concatenated Java header text.
     */
    private static void sendThreadInfo(AndroidCrashInfo ci) throws IOException  {
        StringBuilder crashLogSb = new StringBuilder();
        crashLogSb.append(String.format(Locale.US, "[Thread: %d]\n", ci.getTid()));
        crashLogSb.append("[[Java info]]\n");

        AndroidJavaThreadInfo ti = ci.getJavaHeader();
        while (ti != null) {
            crashLogSb.append(ti.getInfo() != null ? ti.getInfo() : "");
            ti = ti.getNext();
        }

        crashLogSender.addToFile(crashLogSb.toString());
    }

    /**
     * For Java crashes the context was set to null, so this section holds only its heading.
     */
    private static void sendThreadRegisters(AndroidCrashInfo ci) throws IOException {
        StringBuilder crashLogSb = new StringBuilder();
        crashLogSb.append("[[Registers]]\n");

        AndroidCrashContext cc = ci.getCrashContext();
        if (cc != null) {
            AndroidLogMessage lm = cc.getLogMessage();

            if (lm != null) {
                crashLogSb.append(lm.getMessage());
                // The message object is deleted right after its text is copied into the log.
                lm.delete();
            }
        }

        crashLogSender.addToFile(crashLogSb.toString());
    }

    /**
     * Pairs with the did*Occur readers, which clear the flag again.
     */
    private static void setCrashOccured(boolean native_) {
        if (native_) {
            pref.putBoolean(PREF_NATIVE_CRASH, true, false);
        } else {
            pref.putBoolean(PREF_JAVA_CRASH, true, false);
        }

        pref.commit();
    }

    private static void setCrashReported(boolean native_) {
        if (native_) {
            pref.putBoolean(PREF_NATIVE_CRASH_REPORTED, true, false);
        } else {
            pref.putBoolean(PREF_JAVA_CRASH_REPORTED, true, false);
        }

        pref.commit();
    }
}
