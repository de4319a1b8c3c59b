/*
 * Drives the program's feedback screens under Robolectric against a local HTTP feedback server
 * that each test starts before the program's start is walked through. The general, road and
 * history screens are built from the intents that the feedback menu's items start. Each test types
 * text, clicks send, and reads the outcome from the latest toast, the progress dialog or the
 * history detail. Tests that need odd replies point AppConfig.feedbackUrl at a one-shot socket
 * from replyOnce, whose chunked answer can be held at a latch or cut short, so cancels and broken
 * replies land at chosen moments. The screen field holds what send opened, so teardown can press
 * Back on it before the server stops.
 */
package com.autonavi.xmgd.navigator.toc;

import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.controls.GDMenuItem;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.FeedbackService;
import standin.server.StandInServer;

/** The feedback jobs against the stand-in feedback server, behind the program's start. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Started fresh for each test in startWithAFeedbackServer and stopped in endProcess.
     */
    private StandInServer server;
    /** The screen that send opened. */
    private GeneralFeedback screen;

    @Before
    public void startWithAFeedbackServer() throws Exception {
        // Built and started first, so its address exists before pointAt and the start walk below
        // use it.
        server = new StandInServer().add("/feedback", new FeedbackService()).start();
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        data.mkdirs();
        // A servers.txt left in the data folder by an earlier test is deleted before pointAt aims
        // the FEEDBACK_URL entry at this server's /feedback path.
        new File(data, "servers.txt").delete();
        server.pointAt(data, "FEEDBACK_URL", "/feedback");
        // The program's start is walked only after the feedback address is in place.
        StartRun.walk(RuntimeEnvironment.getApplication(), null);
    }

    @After
    public void endProcess() {
        // Only send() sets this field; tests that build their own screens leave it null, so no
        // Back is sent for them.
        if (screen != null) {
            // Back takes the screen off the network service's listeners.
            screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        }
        // Stopped after Back, so the screen is already off the listeners when the server goes
        // away, and before the process ends.
        server.stop();
        StartRun.endProcess();
    }

    @Test
    public void eachKindIsSentAndShownInTheHistoryWithItsState() throws Exception {
        // Software and e-dog feedback, from the feedback menu's first two items.
        for (int item = 0; item < 2; item++) {
            // A local variable, so the field stays null; each pass builds the screen from the
            // intent that menu item opens, sends a numbered text and waits 1500 ms for the
            // committed toast.
            GeneralFeedback screen = Robolectric.buildActivity(GeneralFeedback.class, fromMenu(item)).setup().get();
            ((EditText) screen.findViewById(R.id.entry_detail)).setText("反馈" + item);
            screen.findViewById(R.id.up).performClick();
            run(1500);
            assertEquals(screen.getString(R.string.feedback_committed), ShadowToast.getTextOfLatestToast());
        }
        // Road feedback at the map's centre, as the map's feedback list opens it.
        DataFeedback road = Robolectric.buildActivity(DataFeedback.class,
                new Intent().putExtra("feedback_type", 2)).setup().get();
        ((EditText) road.findViewById(R.id.name_edit)).setText("健康路");
        ((EditText) road.findViewById(R.id.entry_detail)).setText("道路不通");
        road.findViewById(R.id.up).performClick();
        run(1500);
        assertEquals(road.getString(R.string.feedback_committed), ShadowToast.getTextOfLatestToast());

        // Menu item 2 opens the history; after 1500 ms it must hold 3 groups, matching the three
        // kinds sent above.
        FeedbackHistory history = Robolectric.buildActivity(FeedbackHistory.class, fromMenu(2)).setup().get();
        run(1500);
        ExpandableListView groups = (ExpandableListView) history.findViewById(R.id.list);
        assertEquals(3, history.adapter.getGroupCount());
        // Groups are found by key rather than by position, since the test does not fix their
        // order; -1 remains if no group carries the data-error title.
        int dataGroup = -1;
        for (int g = 0; g < 3; g++) {
            if (history.getString(R.string.feedback_err_data)
                    .equals(((java.util.Map.Entry<?, ?>) history.adapter.getGroup(g)).getKey())) {
                dataGroup = g;
            }
        }
        // Clicking child 0 of that group makes the listener start the detail screen, whose intent
        // is then built into an activity and given 1500 ms to load.
        new ChildClickListener(history).onChildClick(groups, null, dataGroup, 0, 0);
        Intent opened = shadowOf(history).getNextStartedActivity();
        FeedbackDetail detail = Robolectric.buildActivity(FeedbackDetail.class, opened).setup().get();
        run(1500);
        String info = ((TextView) detail.findViewById(R.id.info)).getText().toString();
        // The detail text must hold both typed texts and the state string; the text itself is the
        // failure message.
        assertTrue(info, info.contains("健康路") && info.contains("道路不通") && info.contains("已受理"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        // Nothing is typed, and the notnull toast is checked with no run afterwards, so the check
        // has to happen at the click itself, before any request.
        GeneralFeedback screen = Robolectric.buildActivity(GeneralFeedback.class, fromMenu(0)).setup().get();
        screen.findViewById(R.id.up).performClick();
        assertEquals(screen.getString(R.string.feedback_notnull), ShadowToast.getTextOfLatestToast());
    }

    /** A reply cut off after its text is reported once, as a failure, not also as committed. */
    @Test
    public void replyCutOffIsReportedAsAFailure() throws Exception {
        // The whole REPLY goes out as one chunk with no rest, so the terminating zero-length chunk
        // is never written and the socket closes: the client has the full XML but a chunked body
        // that never ends.
        AppConfig.feedbackUrl = replyOnce(REPLY, null, null);
        send();
        run(1500);
        // startsWith, because the toast may carry more text after the server-error message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(screen.getString(R.string.update_servererror)));
    }

    /** A send that the user cancels while its reply comes in is not reported as committed. */
    @Test
    public void sendCancelledDuringTheReplyIsNotCommitted() throws Exception {
        // The latch holds the reply thread after the first 45 characters, which end inside the
        // body's first element, until the test releases it.
        CountDownLatch gate = new CountDownLatch(1);
        AppConfig.feedbackUrl = replyOnce(REPLY.substring(0, 45), gate, REPLY.substring(45));
        send();
        run(1000);
        // Cancel is clicked on the progress dialog while the reply is half in; only then does
        // countDown let the rest and the final chunk go.
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        gate.countDown();
        run(1500);
        assertNotEquals(screen.getString(R.string.feedback_committed), ShadowToast.getTextOfLatestToast());
    }

    /** A send cancelled when its whole reply has come in, but before the screen has heard of it, is not reported as committed. */
    @Test
    public void sendCancelledWithItsReplyWaitingIsNotCommitted() throws Exception {
        CountDownLatch gate = new CountDownLatch(1);
        AppConfig.feedbackUrl = replyOnce(REPLY.substring(0, 45), gate, REPLY.substring(45));
        send();
        // Plain sleeps rather than run: real time passes for the reply thread, which gets the
        // whole reply out, while, as the test's note says, the screen has not yet heard of it when
        // cancel is clicked.
        Thread.sleep(500);
        gate.countDown();
        Thread.sleep(500);
        ShadowDialog.getLatestDialog().findViewById(R.id.button_cancel).performClick();
        run(1500);
        assertNotEquals(screen.getString(R.string.feedback_committed), ShadowToast.getTextOfLatestToast());
    }

    /** An empty reply ends the send: the progress dialog goes. */
    @Test
    public void emptyReplyEndsTheSend() throws Exception {
        // An HttpServer handler: the request body is read through, and a length of -1 to
        // sendResponseHeaders sends the 200 with no body at all.
        server.add("/empty", exchange -> {
            exchange.getRequestBody().readAllBytes();
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        // The same server serves this handler at /empty, and the send is aimed there directly
        // through AppConfig.feedbackUrl.
        AppConfig.feedbackUrl = server.url("/empty");
        send();
        run(1500);
        // The latest dialog is the send's progress dialog; it must be dismissed, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * An ok reply with rspcode 0000, all ASCII, so its character count equals its byte count and
     * the chunk sizes hold on the wire.
     */
    private static final String REPLY =
            "<?xml version=\"1.0\" encoding=\"GBK\"?><opg><rsptype>ok</rsptype><rspcode>0000</rspcode></opg>";

    /** Sends a software feedback from its screen. */
    private void send() {
        // Stored in the field so endProcess can press Back on it.
        screen = Robolectric.buildActivity(GeneralFeedback.class, fromMenu(0)).setup().get();
        ((EditText) screen.findViewById(R.id.entry_detail)).setText("反馈");
        screen.findViewById(R.id.up).performClick();
    }

    /**
     * Answers one request on this machine in chunks: the first part, then, once the gate opens, the rest
     * and the end; with no rest the connection drops after the first part. Returns its address.
     */
    private static String replyOnce(String first, CountDownLatch gate, String rest) throws IOException {
        // Port 0 lets the system pick a free loopback port, and a backlog of 1 suits the single
        // request; the returned URL carries that port.
        ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Both sockets close when this block ends, which is how a reply with no rest is cut
            // off after its first part.
            try (ServerSocket server = socket; Socket client = server.accept()) {
                InputStream in = client.getInputStream();
                StringBuilder head = new StringBuilder();
                // The request head is read a byte at a time up to the blank line that ends it.
                while (head.indexOf("\r\n\r\n") < 0) {
                    head.append((char) in.read());
                }
                // Case-insensitive, since header names may come in any case; the body is then read
                // and dropped so the client finishes sending before the reply starts, and with no
                // Content-Length 0 bytes are read.
                Matcher length = Pattern.compile("(?i)content-length: *(\\d+)").matcher(head);
                in.readNBytes(length.find() ? Integer.parseInt(length.group(1)) : 0);
                OutputStream out = client.getOutputStream();
                // The status line and chunked header go out with the first chunk and are flushed
                // at once, so the client sees the start of the reply while the thread may still
                // wait at the gate.
                out.write(("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n" + chunk(first)).getBytes("US-ASCII"));
                out.flush();
                if (rest != null) {
                    gate.await();
                    // The rest as one chunk, then the zero-length chunk and blank line that end a
                    // chunked body.
                    out.write((chunk(rest) + "0\r\n\r\n").getBytes("US-ASCII"));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
        return "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + socket.getLocalPort() + "/feedback";
    }

    private static String chunk(String text) {
        // Length in hexadecimal, CRLF, the text and CRLF: 45 characters give 2d, CRLF, the text,
        // CRLF.
        return Integer.toHexString(text.length()) + "\r\n" + text + "\r\n";
    }

    /** What the feedback menu's item opens. */
    private static Intent fromMenu(int item) {
        // Builds the feedback menu, clicks the item at that index and returns the intent it
        // started, so tests build the target screen as the menu would open it.
        Feedback menu = Robolectric.buildActivity(Feedback.class).setup().get();
        ((GDMenuItem) menu.menuItems.get(item)).onItemClick();
        return shadowOf(menu).getNextStartedActivity();
    }
}
