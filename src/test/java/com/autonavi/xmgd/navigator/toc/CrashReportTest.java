/*
 * Starts the program through StartRun with its crash-log address pointed at a local StandInServer,
 * then throws an uncaught exception on a new thread. It checks that one report with the device
 * model and the exception text arrives and that a toast is shown. A SecurityManager vetoes the
 * handler's exit so the test process survives. Teardown removes that manager first, then stops the
 * server and ends the StartRun process.
 */
package com.autonavi.xmgd.navigator.toc;

import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static com.autonavi.xmgd.navigator.toc.StartRun.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.security.Permission;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.CrashLogService;
import standin.server.StandInServer;

/** An uncaught exception in the running program is reported to the stand-in crash-log server. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    /**
     * Kept in a field so the After method can stop it.
     */
    private StandInServer server;

    @After
    public void endProcess() {
        // The vetoing manager is removed first, so it cannot affect the shutdown steps that follow
        // or later tests.
        System.setSecurityManager(null);
        server.stop();
        StartRun.endProcess();
    }

    @Test
    @SuppressWarnings("removal")
    public void uncaughtExceptionReachesTheServer() throws Exception {
        CrashLogService reports = new CrashLogService();
        server = new StandInServer().add("/crash", reports).start();
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        data.mkdirs();
        server.pointAt(data, "CRASH_LOG_URL", "/crash");
        StartRun.walk(RuntimeEnvironment.getApplication(), null);

        // The handler ends the process after its report; this host's process has to go on.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("the host's process goes on");
            }

            // Granting every other permission keeps the manager from blocking anything except
            // exit.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("route table broken");
        });
        worker.start();
        // runUntil keeps the program running until the server has recorded a report.
        runUntil(() -> !reports.reports.isEmpty());
        // The handler returns once it has tried to end the process.
        worker.join(10000);
        assertEquals(1, reports.reports.size());
        // Each report is a string array: the first entry is the device model, and the second is
        // text holding the exception's class and message.
        assertEquals(Build.MODEL, reports.reports.get(0)[0]);
        assertTrue(reports.reports.get(0)[1].contains("IllegalStateException: route table broken"));
        // The user is told.
        assertTrue(ShadowToast.showedToast("抱歉，导航软件出现异常！"));
    }
}
