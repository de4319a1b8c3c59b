/*
 * Starts the program with its feedback address pointed at a local StandInServer. One test sends
 * software, e-dog and road feedback through their screens, then opens the history and checks that
 * the road item's detail shows its name, text and accepted state. A second test checks that empty
 * feedback is refused. Each screen is reached with the intent its menu item starts.
 */
package com.autonavi.xmgd.navigator.toc;

import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.autonavi.xmgd.controls.GDMenuItem;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.server.FeedbackService;
import standin.server.StandInServer;

/** The feedback jobs against the stand-in feedback server, behind the program's start. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    private StandInServer server;

    @Before
    public void startWithAFeedbackServer() throws Exception {
        server = new StandInServer().add("/feedback", new FeedbackService()).start();
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        data.mkdirs();
        // servers.txt is removed before pointAt runs, so no copy from an earlier test stays in the
        // data folder.
        new File(data, "servers.txt").delete();
        server.pointAt(data, "FEEDBACK_URL", "/feedback");
        StartRun.walk(RuntimeEnvironment.getApplication(), null);
    }

    @After
    public void endProcess() {
        server.stop();
        StartRun.endProcess();
    }

    @Test
    public void eachKindIsSentAndShownInTheHistoryWithItsState() throws Exception {
        // Software and e-dog feedback, from the feedback menu's first two items.
        for (int item = 0; item < 2; item++) {
            // Menu items 0 and 1 both open GeneralFeedback; the intent from fromMenu tells it
            // which kind to send.
            GeneralFeedback screen = Robolectric.buildActivity(GeneralFeedback.class, fromMenu(item)).setup().get();
            ((EditText) screen.findViewById(R.id.entry_detail)).setText("反馈" + item);
            screen.findViewById(R.id.up).performClick();
            // run(1500) lets the program handle the send, so its toast exists before it is
            // checked.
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

        FeedbackHistory history = Robolectric.buildActivity(FeedbackHistory.class, fromMenu(2)).setup().get();
        run(1500);
        ExpandableListView groups = (ExpandableListView) history.findViewById(R.id.list);
        // Three groups are expected, one per kind sent above; their order is not relied on, so the
        // data group is found by its title.
        assertEquals(3, history.adapter.getGroupCount());
        int dataGroup = -1;
        for (int g = 0; g < 3; g++) {
            // Each group is a Map.Entry whose key is the group's title.
            if (history.getString(R.string.feedback_err_data)
                    .equals(((java.util.Map.Entry<?, ?>) history.adapter.getGroup(g)).getKey())) {
                dataGroup = g;
            }
        }
        // The listener is called directly with child 0 of the data group, which holds the one road
        // feedback sent above, so no rendered row is needed.
        new ChildClickListener(history).onChildClick(groups, null, dataGroup, 0, 0);
        Intent opened = shadowOf(history).getNextStartedActivity();
        FeedbackDetail detail = Robolectric.buildActivity(FeedbackDetail.class, opened).setup().get();
        run(1500);
        String info = ((TextView) detail.findViewById(R.id.info)).getText().toString();
        // The whole text is the assertion message, so a failure shows what the detail screen held.
        assertTrue(info, info.contains("健康路") && info.contains("道路不通") && info.contains("已受理"));
    }

    @Test
    public void emptyFeedbackIsNotSent() throws Exception {
        // Nothing is typed and no run follows, so the not-null toast must appear at once and
        // nothing is sent.
        GeneralFeedback screen = Robolectric.buildActivity(GeneralFeedback.class, fromMenu(0)).setup().get();
        screen.findViewById(R.id.up).performClick();
        assertEquals(screen.getString(R.string.feedback_notnull), ShadowToast.getTextOfLatestToast());
    }

    /** What the feedback menu's item opens. */
    private static Intent fromMenu(int item) {
        // Builds the Feedback menu, clicks the given item directly and returns the intent that
        // click starts.
        Feedback menu = Robolectric.buildActivity(Feedback.class).setup().get();
        ((GDMenuItem) menu.menuItems.get(item)).onItemClick();
        return shadowOf(menu).getNextStartedActivity();
    }
}
