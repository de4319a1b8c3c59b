/*
 * Tests the UserData account screen against a UserRecordService served by StandInServer under
 * /user. Before each test pointAt sets USER_DATA_URL and the program's start is walked, so the
 * application state exists before the screen opens. open builds the screen and gives it time to
 * load. commit fills the name and password fields and presses commit, and answer reads an
 * AlertDialog by its id: 4 for success and 3 for the network failure. The shown controller is
 * reassigned on every open, and @After tears down whichever screen was opened last.
 */
package com.autonavi.xmgd.navigator.toc;

import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Environment;
import android.widget.EditText;

import com.autonavi.xmgd.middleware.app.App;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import standin.server.StandInServer;
import standin.server.UserRecordService;

/** The account screen against the user-records stand-in, behind the program's start. */
@RunWith(RobolectricTestRunner.class)
public class UserDataTest {

    private StandInServer server;
    private ActivityController<UserData> shown;
    /**
     * Records are kept per device IMEI. Their fields are named username and pwd, and kept returns
     * them in the second test.
     */
    private UserRecordService accounts = new UserRecordService("0002", "0002", "username", "pwd");

    @Before
    public void startWithAnAccountServer() throws Exception {
        server = new StandInServer().add("/user", accounts).start();
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        data.mkdirs();
        new File(data, "servers.txt").delete();
        server.pointAt(data, "USER_DATA_URL", "/user");
        // The walk comes before any screen opens, so UserData finds the program already started.
        StartRun.walk(RuntimeEnvironment.getApplication(), null);
    }

    @After
    public void endProcess() {
        // The user leaves the screen, which stops listening to the process's HTTP service.
        shown.pause().stop().destroy();
        // The screen is destroyed first, while the server is still up, and the process ends last.
        server.stop();
        StartRun.endProcess();
    }

    private UserData open() throws Exception {
        // setup runs create, start and resume. run(1500) then lets the screen's request to the
        // server complete.
        shown = Robolectric.buildActivity(UserData.class).setup();
        run(1500);
        return shown.get();
    }

    /** Commits the edits and returns the message of the success dialog, which shows. */
    private static String commit(UserData screen, String name, String password) throws Exception {
        ((EditText) screen.findViewById(R.id.user_name)).setText(name);
        ((EditText) screen.findViewById(R.id.user_password)).setText(password);
        // The 1500 ms run lets the upload answer before dialog 4 is read.
        screen.findViewById(R.id.user_commit).performClick();
        run(1500);
        return answer(screen, 4);
    }

    /** The message of the screen's dialog, which shows. */
    private static String answer(UserData screen, int id) {
        // getDialogById only finds a dialog the activity created through its own dialog ids. The
        // isShowing check fails the test if the dialog was created but never shown.
        Dialog dialog = shadowOf(screen).getDialogById(id);
        assertTrue(dialog.isShowing());
        return shadowOf((AlertDialog) dialog).getMessage().toString();
    }

    /** A name set once is shown when the screen opens again; its password is changed there. */
    @Test
    public void storedNameIsShownAndThePasswordChanged() throws Exception {
        UserData first = open();
        assertEquals(first.getString(R.string.dialog_message_modifysucess), commit(first, "zhang", "111"));
        // The user leaves the screen and opens it again.
        shown.pause().stop().destroy();
        UserData screen = open();
        // The reopened screen fills both fields with the values committed first, "zhang" and
        // "111".
        assertEquals("zhang", ((EditText) screen.findViewById(R.id.user_name)).getText().toString());
        assertEquals("111", ((EditText) screen.findViewById(R.id.user_password)).getText().toString());
        assertEquals(screen.getString(R.string.dialog_message_modifysucess), commit(screen, "zhang", "222"));
        // The server holds one record for this device's IMEI, and its pwd is now the second
        // commit's "222".
        assertEquals("222", accounts.kept(App.getApp().getImei()).get(0).get("pwd"));
    }

    /** With the server gone, the screen says so with its own network message. */
    @Test
    public void serverGoneShowsTheNetworkMessage() throws Exception {
        // Stopping the server before open makes the screen's first request fail. Dialog 3 then
        // carries the network message.
        server.stop();
        UserData screen = open();
        String message = answer(screen, 3);
        // The test uses startsWith because the message may carry more text after the string
        // resource; the message is also passed as the assertion text.
        assertTrue(message, message.startsWith(screen.getString(R.string.dialog_message_netexception)));
    }
}
