/*
 * Drives the main window against the devices started by TestSupport.startStandIns. Each test first
 * runs a search so that exactly two rows exist, then picks a row by its name, opens CONFIGURE or
 * REBOOT and answers the password prompt and dialogs through TestSupport. It checks the result
 * both in the table and by reading the device back over SNMP, using the same library the program
 * uses. Dialogs are found by part of their title. An empty task run on the EDT after a dialog
 * closes makes sure the action behind it has finished before anything is asserted.
 */
import static org.junit.Assert.*;

import com.netaphor.snmp.CommunityTarget;
import com.netaphor.snmp.IpAddress;
import com.netaphor.snmp.OID;
import com.netaphor.snmp.PDU;
import com.netaphor.snmp.Session;
import com.netaphor.snmp.VariableBinding;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import javax.swing.Action;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Configure, the commands and print against the stand-ins, rows found by a search. */
public class ConfigureTest {
    /**
     * Object identifiers passed to read and send; each is only meaningful on the device type in
     * its name, so NAME_2816 and NAME_3072 are read from different devices.
     */
    static final String NAME_2816 = "1.3.6.1.4.1.1240.2.3.4.1.1.0", SSID_2816 = "1.3.6.1.4.1.1240.2.3.4.7.3.4.0";
    static final String NAME_3072 = "1.3.6.1.4.1.1240.10.1.6.0", REBOOT_2816 = "1.3.6.1.4.1.1240.2.3.4.2.3.0";

    /**
     * Kept so closeAll can shut down the devices that setup started.
     */
    DeviceStandIn[] devices;
    ServerConfig app;
    JTable jt;

    @Before
    public void searchTheStandIns() throws Exception {
        devices = TestSupport.startStandIns();
        app = TestSupport.appWithStandIns();
        TestSupport.onEdt(app::display);
        jt = (JTable) TestSupport.get(app, "jt");
        // fire runs the search action, and answer then presses OK on the prompt whose text
        // contains network traffic.
        TestSupport.fire((Action) TestSupport.get(app, "searchAct"));
        TestSupport.answer("network traffic", "OK");
        // Search answers arrive asynchronously, so the loop polls every 100 ms, for at most
        // TestSupport.WAIT_MS, until there are two rows, one per device; the assertion then fails
        // the setup if fewer came.
        long end = System.currentTimeMillis() + TestSupport.WAIT_MS;
        while (jt.getRowCount() < 2 && System.currentTimeMillis() < end) Thread.sleep(100);
        assertEquals(2, jt.getRowCount());
    }

    @After
    public void closeAll() throws Exception {
        // Disposing on the EDT and then closing the devices keeps one test's windows and sockets
        // from carrying over into the next.
        TestSupport.onEdt(app::dispose);
        TestSupport.close(devices);
    }

    @Test
    public void changedNamesReachBothTypesOfDeviceAndTheTable() throws Exception {
        // The row index is kept so the table cell can be checked once the dialog has closed.
        int row = select("Server2816");
        TestSupport.click(app, "CONFIGURE");
        changeAndOk("Server2816", "Renamed2816");
        assertEquals("Renamed2816", jt.getValueAt(row, 0));
        assertEquals("Renamed2816", read("127.0.0.2", NAME_2816));

        // the 3072 type: four-step password check, no leading MAC binding in the reads; opened by a double click
        row = select("Portal3072");
        Rectangle r = jt.getCellRect(row, 0, true);
        // A click two pixels inside the cell, with a click count of 2, is the double click that
        // opens the dialog without the button; it is posted with invokeLater so this thread stays
        // free to answer the password prompt that follows.
        SwingUtilities.invokeLater(() -> jt.dispatchEvent(new MouseEvent(jt, MouseEvent.MOUSE_CLICKED,
            System.currentTimeMillis(), 0, r.x + 2, r.y + 2, 2, false)));
        changeAndOk("Portal3072", "Renamed3072");
        assertEquals("Renamed3072", jt.getValueAt(row, 0));
        assertEquals("Renamed3072", read("127.0.0.3", NAME_3072));
    }

    @Test
    public void aDialogShownAgainSendsOnlyNewChangesAndCancelSendsNothing() throws Exception {
        select("Server2816");
        TestSupport.click(app, "CONFIGURE");
        changeAndOk("Server2816", "Renamed2816");
        send("127.0.0.2", NAME_2816, "Other"); // changed on the device meanwhile

        TestSupport.click(app, "CONFIGURE");
        changeAndOk("Net2816", "NewNet");
        assertEquals("NewNet", read("127.0.0.2", SSID_2816));
        assertEquals("the earlier name change is not sent again", "Other", read("127.0.0.2", NAME_2816));

        // Third round: CANCEL restores the stored values, so the device keeps the SSID from the
        // second round.
        TestSupport.click(app, "CONFIGURE");
        password("access");
        Dialog cd = TestSupport.waitForDialog("SSID");
        setField(cd, "NewNet", "Cancelled");
        TestSupport.click(cd, "CANCEL");
        TestSupport.waitGone(cd);
        TestSupport.onEdt(() -> { }); // the action has ended
        assertEquals("NewNet", read("127.0.0.2", SSID_2816));
    }

    @Test
    public void aWrongPasswordShowsTheErrorAndOpensNoDialog() throws Exception {
        // a loaded 3072 row whose MAC is not the device's: the device rejects the check's first step
        File rows = File.createTempFile("rows", ".dat");
        // One row in the comma-separated data file layout with its leading _N_ marker, loaded
        // through LOAD so it joins the two rows found by the search.
        Files.writeString(rows.toPath(), "_N_ Mistyped3072, 02.00.00.00.30.99, 127.0.0.3, NONE, 3072, 127.0.0.3\n");
        TestSupport.fire(MainWindowTest.action(app, "LOAD"));
        Dialog load = TestSupport.waitForDialog("LOAD FILE");
        TestSupport.type(load, 0, rows.getPath());
        TestSupport.click(load, "OK");
        TestSupport.waitGone(load);
        // Each of the three rows must show the failure message and leave no configure dialog
        // showing.
        for (String name : new String[] {"Server2816", "Portal3072", "Mistyped3072"}) {
            select(name);
            TestSupport.click(app, "CONFIGURE");
            password("wrong");
            TestSupport.answer("MAC address and Password check failed", "OK");
            TestSupport.onEdt(() -> { }); // the action has ended
            for (Window w : Window.getWindows()) assertFalse(name, w instanceof configDialog && w.isShowing());
        }
        // the failed first step leaves no 30 s timeout running to fail a later check
        javax.swing.Timer timer = (javax.swing.Timer) TestSupport.get(app, "checkPasswordTimer");
        // A null timer counts as none running; the check comes after all three failures.
        assertTrue(timer == null || !timer.isRunning());
    }

    @Test
    public void aCommandReachesTheDevice() throws Exception {
        select("Server2816");
        TestSupport.click(app, "REBOOT");
        Dialog cd = TestSupport.waitForDialog("REBOOT");
        TestSupport.click(cd, "OK");
        password("access");
        TestSupport.answer("REBOOT PASSED", "OK");
        assertEquals("21930", read("127.0.0.2", REBOOT_2816));
    }

    @Test
    public void aCancelledPrintDialogPrintsNothing() throws Exception {
        select("Server2816");
        TestSupport.click(app, "REBOOT");
        Dialog cd = TestSupport.waitForDialog("REBOOT");
        TestSupport.click(cd, "PRINT");
        // the toolkit's print dialog ("Print", cancelled); with no print service (as here) the toolkit
        // shows "No print service found." instead, and getPrintJob returns null either way
        Dialog pd = TestSupport.waitForDialog("rint");
        // Both possible toolkit dialogs contain rint in their titles, so the actual title decides
        // which prompt text and button to answer.
        boolean printDialog = "Print".equals(pd.getTitle());
        TestSupport.answer(printDialog ? "Print" : "No print service", printDialog ? "Cancel" : "OK");
        assertTrue(cd.isShowing());
        TestSupport.click(cd, "CANCEL");
        TestSupport.waitGone(cd);
        assertEquals("nothing sent", "0", read("127.0.0.2", REBOOT_2816));
    }

    // ---- helpers

    /** The password answered, one field of the configure dialog changed, OK, the reboot notice answered. */
    private void changeAndOk(String from, String to) throws Exception {
        password("access");
        Dialog cd = TestSupport.waitForDialog("SSID");
        setField(cd, from, to);
        TestSupport.click(cd, "OK");
        // The notice shown after OK is matched by the words only take.
        TestSupport.answer("only take", "OK");
    }

    private int select(String name) throws Exception {
        // Matches column 0 exactly and selects on the EDT; a name with no row fails the test
        // instead of returning an index.
        for (int i = 0; i < jt.getRowCount(); i++) {
            if (name.equals(jt.getValueAt(i, 0))) {
                final int row = i;
                TestSupport.onEdt(() -> jt.setRowSelectionInterval(row, row));
                return row;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /** Answers the password prompt. */
    private static void password(String password) throws Exception {
        Dialog pw = TestSupport.waitForDialog("What is the Password?");
        TestSupport.type(pw, 0, password);
        TestSupport.click(pw, "OK");
        TestSupport.waitGone(pw);
    }

    private static void setField(Dialog d, String old, String value) throws Exception {
        // The field is found by its current text, so old must be unique among the dialog's text
        // components; only the first match is changed.
        for (JTextComponent t : TestSupport.find(d, JTextComponent.class)) {
            if (old.equals(t.getText())) {
                TestSupport.onEdt(() -> t.setText(value));
                return;
            }
        }
        throw new AssertionError("no field " + old);
    }

    /** The device's value, asked over SNMP with the program's library. */
    private static String read(String ip, String oid) {
        // A null value makes send issue a GET; the first binding's variable is turned into its
        // string form.
        return String.valueOf(send(ip, oid, null).getVariableBinding(0).getVariable());
    }

    private static PDU send(String ip, String oid, String value) {
        CommunityTarget t = new CommunityTarget();
        t.setAddress(new IpAddress(ip));
        // Each request waits up to 2000 ms, and a null answer fails through assertNotNull; the
        // finally block closes the session either way.
        t.setTimeout(2000);
        PDU p = new PDU();
        VariableBinding vb = new VariableBinding();
        vb.setOid(new OID(oid));
        if (value != null) vb.setVariable(new com.netaphor.snmp.OctetString(value));
        p.append(vb);
        Session s = new Session();
        try {
            // null means GET; any other value is sent as an octet string in a SET.
            PDU answer = value == null ? s.get(p, t) : s.set(p, t);
            assertNotNull("device answers", answer);
            return answer;
        } finally {
            s.close();
        }
    }
}
