/*
 * Checks the licence and payment screens after the program's start has reached the map. A single
 * LicenceService under /navisoftware/ refuses every request. Before each test pointAt sets
 * CUSTOMER_URL and the start is walked. Each test opens one screen, triggers its request and reads
 * the latest dialog's message through message(). Expected messages join a string resource, an
 * AppConfig result code and "(1001)".
 */
package com.autonavi.xmgd.tocustomer;

import static com.autonavi.xmgd.navigator.toc.StartRun.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Environment;
import android.widget.EditText;
import android.widget.TextView;

import com.autonavi.xmgd.config.AppConfig;
import com.autonavi.xmgd.navigator.toc.R;
import com.autonavi.xmgd.navigator.toc.StartRun;

import java.io.File;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.server.LicenceService;
import standin.server.StandInServer;

/**
 * Behind the licence check (the program's start reaches the map), the licence and payment screens
 * ask the licence-server stand-in, which refuses every request.
 */
@RunWith(RobolectricTestRunner.class)
public class LicenceTest {

    /** One server for the process: the program keeps the address it read at its start. */
    private static StandInServer server;

    @Before
    public void startBehindTheLicenceCheck() throws Exception {
        // The server is created on the first test only and reused afterwards; stopServer stops it
        // once after all tests.
        if (server == null) {
            server = new StandInServer().add("/navisoftware/", new LicenceService()).start();
        }
        File data = new File(Environment.getExternalStorageDirectory(),
                RuntimeEnvironment.getApplication().getString(R.string.xmgd_data_path));
        data.mkdirs();
        // Any servers.txt from before is removed so pointAt sets only CUSTOMER_URL.
        new File(data, "servers.txt").delete();
        server.pointAt(data, "CUSTOMER_URL", "");
        StartRun.walk(RuntimeEnvironment.getApplication(), null);
    }

    @After
    public void endProcess() {
        StartRun.endProcess();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void serialNumberIsCheckedThenRefused() throws Exception {
        ActivateNavigation screen = Robolectric.buildActivity(ActivateNavigation.class).setup().get();
        // With the serial field empty, the screen refuses at once with a toast and no request.
        screen.findViewById(R.id.btnactivate).performClick();
        assertEquals(screen.getString(R.string.invalidSN), ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.inputSerialNumber)).setText("ABCD1234EFGH5678IJKL9012");
        screen.findViewById(R.id.btnactivate).performClick();
        run(3000);
        assertEquals(screen.getString(R.string.activeIllegalSn), message());
    }

    @Test
    public void trialIsRefused() throws Exception {
        // The gate as a device that never registered sees it again after its process was ended.
        Bundle saved = new Bundle();
        // mAuthResult -1 in the saved state restores the gate as it appears to a device that never
        // registered.
        saved.putInt("mAuthResult", -1);
        Authentication gate = Robolectric.buildActivity(Authentication.class).setup(saved).get();
        gate.findViewById(R.id.trial).performClick();
        run(2000);
        // The message joins the authError text, AUTH_RESULT_ERROR and "(1001)".
        assertEquals(gate.getString(R.string.authError) + AppConfig.AUTH_RESULT_ERROR + "(1001)", message());
    }

    @Test
    public void paymentInformationIsRefused() throws Exception {
        // The screen asks for payment information on its own at start, so no click is needed
        // before the run.
        Activity screen = Robolectric.buildActivity(PaymentInstruction.class).setup().get();
        run(2000);
        assertEquals(screen.getString(R.string.networkError) + AppConfig.PAY_DESC_RESULT_ERROR + "(1001)", message());
    }

    @Test
    public void rechargeCardIsRefused() throws Exception {
        RechargeCardActivate screen = Robolectric.buildActivity(RechargeCardActivate.class).setup().get();
        ((EditText) screen.findViewById(R.id.rechargecard_edit_phonenumber)).setText("13800000000");
        screen.findViewById(R.id.rechargecard_getverify).performClick();
        run(2000);
        assertTrue(message().endsWith(AppConfig.VALIDATE_RESULT_ERROR + "(1001)"));
        // The refusal dialog is closed before the card details are entered.
        ShadowDialog.getLatestDialog().dismiss();

        // With no code granted, the card is refused by the screen's own check.
        ((EditText) screen.findViewById(R.id.rechargecard_edit_verifynumber)).setText("123456");
        ((EditText) screen.findViewById(R.id.rechargecard_edit_cardnumber)).setText("1234567890");
        ((EditText) screen.findViewById(R.id.rechargecard_edit_password)).setText("654321");
        screen.findViewById(R.id.rechargecard_cardpay).performClick();
        // The check needs no network, so the dialog is read without running the loop.
        assertEquals(screen.getString(R.string.tipverifyCodeError), message());
    }

    private static String message() {
        // The text is read from the android.R.id.message view of the latest dialog, which is where
        // an AlertDialog puts its message.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
