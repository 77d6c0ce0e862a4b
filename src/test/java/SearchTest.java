/*
 * Drives the main window's device search against DeviceStandIn devices on loopback, and the IP
 * SUBNETS dialog that decides which subnets are searched and what is written to the data file.
 * Each test builds a ServerConfig on a copied or temporary data file and presses buttons through
 * TestSupport from the test thread. It then polls with waitFor until the table or the status text
 * shows the expected state. Row checks read the main table's model cell by cell, looked up by
 * device name, and every test disposes the window on the event thread in finally.
 */
import static org.junit.Assert.*;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.function.BooleanSupplier;
import javax.swing.Action;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableModel;
import org.junit.Test;

/** SEARCH START / STOP against the stand-ins; IP SUBNETS (subnetDialog) feeds the search and the data file. */
public class SearchTest {
    @Test
    public void searchUpdatesOrAddsOneRowPerStandIn() throws Exception {
        DeviceStandIn[] devices = TestSupport.startStandIns();
        // the stand-ins' subnets, and a stale row for the 2816 device (same MAC) that the search must update
        File data = TestSupport.copyOfStub("standins.dat");
        // The appended row has the MAC of the 2816 device but another name and address, so the
        // later counts of exactly two rows and the Server2816 assertion pass only if the search
        // rewrites that row instead of adding one.
        Files.write(data.toPath(), "_N_ Old2816, 02.00.00.00.28.16, 127.0.0.9, NONE, 2816, 255.255.255.255\n".getBytes(),
                    StandardOpenOption.APPEND);
        ServerConfig app = new ServerConfig();
        TestSupport.call(app, "setFile", data.getPath());
        try {
            search(app);
            waitFor("both rows", () -> rows(app) == 2 && row(app, "Server2816") >= 0 && row(app, "Portal3072") >= 0);
            TestSupport.click(app, "STOP");
            waitFor("search stopped", () -> TestSupport.holdsText(app, "NOT SEARCHING"));
            assertRow(app, "Server2816", "02.00.00.00.28.16", "127.0.0.2", "80", "Wireless Server");
            assertRow(app, "Portal3072", "02.00.00.00.30.72", "127.0.0.3", "60", "");

            // searching again doubles nothing; this time the 20 s timer ends the search
            search(app);
            // Sleeping past the timer instead of pressing STOP is what lets this pass show that
            // the search ends on its own; waitFor then allows up to WAIT_MS more.
            Thread.sleep(20000);
            waitFor("search timed out", () -> TestSupport.holdsText(app, "NOT SEARCHING"));
            assertEquals(2, rows(app));
        } finally {
            TestSupport.close(devices);
            TestSupport.onEdt(app::dispose);
        }
    }

    @Test
    public void aSearchWithNoSubnetEnabledEnds() throws Exception {
        File data = TestSupport.copyOfStub("standins.dat");
        // Every "true" in the copy becomes "false"; subnet lines end in their enabled flag, as the
        // saved text in the tests below shows, so no subnet is left enabled.
        Files.write(data.toPath(), new String(Files.readAllBytes(data.toPath())).replace("true", "false").getBytes());
        ServerConfig app = new ServerConfig();
        TestSupport.call(app, "setFile", data.getPath());
        try {
            search(app);
            TestSupport.onEdt(() -> { });                 // START's action has made the search
            // Reads the search thread through the private fields searchAct, search and search; the
            // test passes only once that thread ends by itself, before STOP is pressed.
            Thread handler = (Thread) TestSupport.get(TestSupport.get(TestSupport.get(app, "searchAct"), "search"), "search");
            waitFor("search thread ended", () -> !handler.isAlive());
            TestSupport.click(app, "STOP");
            waitFor("search stopped", () -> TestSupport.holdsText(app, "NOT SEARCHING"));
        } finally {
            TestSupport.onEdt(app::dispose);
        }
    }

    @Test
    public void subnetsFromTheDialogAreSearchedAndSaved() throws Exception {
        DeviceStandIn[] devices = TestSupport.startStandIns();
        ServerConfig app = new ServerConfig();   // the default subnets: "Local Net" 255.255.255.255 alone
        File saved = new File(Files.createTempDirectory("serverconfig").toFile(), "subnets.dat");
        try {
            TestSupport.fire((Action) TestSupport.get(app, "subnetAct"));
            Dialog d = TestSupport.waitForDialog("IP SUBNETS");
            TestSupport.click(d, "EDIT");                 // row 0, Local Net: never searched here
            editSubnet("EDIT SUBNET", null, null, false);
            TestSupport.click(d, "ADD");
            editSubnet("ADD SUBNET", "Portal net", "127.0.0.3", true);
            TestSupport.click(d, "ADD");
            editSubnet("ADD SUBNET", "Server net", "127.0.0.2", false);
            TestSupport.click(d, "DONE");
            TestSupport.waitGone(d);

            search(app);
            waitFor("the 3072 row", () -> rows(app) == 1);
            Thread.sleep(6000);                           // a disabled subnet's turn would have come by now
            TestSupport.click(app, "STOP");
            waitFor("search stopped", () -> TestSupport.holdsText(app, "NOT SEARCHING"));
            assertEquals(1, rows(app));
            assertRow(app, "Portal3072", "02.00.00.00.30.72", "127.0.0.3", "60", "");

            save(app, saved);
            String text = new String(Files.readAllBytes(saved.toPath()));
            // The saved subnet lines follow the dialog's table order, Local Net first and then the
            // added ones in order, each ending in its enabled flag.
            assertTrue(text, text.contains("_S_ \"Local Net\", 255.255.255.255, false\n"
                                           + "_S_ \"Portal net\", 127.0.0.3, true\n"
                                           + "_S_ \"Server net\", 127.0.0.2, false\n"));
        } finally {
            TestSupport.close(devices);
            TestSupport.onEdt(app::dispose);
        }
    }

    @Test
    public void deleteRemovesTheSelectedSubnetButNeverLocalNet() throws Exception {
        ServerConfig app = TestSupport.appWithStandIns();
        File saved = new File(Files.createTempDirectory("serverconfig").toFile(), "subnets.dat");
        try {
            Action subnets = (Action) TestSupport.get(app, "subnetAct");
            TestSupport.fire(subnets);
            Dialog d = TestSupport.waitForDialog("IP SUBNETS");
            JTable table = TestSupport.find(d, JTable.class).get(0);
            // Row 1 is deleted, and the wait below expects two of the copied file's three subnet
            // rows to remain.
            TestSupport.onEdt(() -> table.setRowSelectionInterval(1, 1));
            TestSupport.click(d, "DELETE");               // "Stand-in 2816"
            waitFor("row deleted", () -> table.getRowCount() == 2);
            TestSupport.click(d, "DONE");
            TestSupport.waitGone(d);

            TestSupport.fire(subnets);                    // shown again: the same dialog
            d = TestSupport.waitForDialog("IP SUBNETS");
            // The table found during the first showing is reused here, which works only because
            // the action shows the same dialog again.
            TestSupport.onEdt(() -> table.setRowSelectionInterval(0, 0));
            TestSupport.click(d, "DELETE");
            // Deleting Local Net brings up a message instead; the saved text below checks that
            // Local Net is still the first line.
            TestSupport.answer("LOCAL NET is required", "OK");
            TestSupport.click(d, "DONE");
            TestSupport.waitGone(d);

            save(app, saved);
            String text = new String(Files.readAllBytes(saved.toPath()));
            assertTrue(text, text.contains("_S_ \"Local Net\", 255.255.255.255, false\n"
                                           + "_S_ \"Stand-in 3072\", 127.0.0.3, true\n"));
            assertFalse(text, text.contains("127.0.0.2"));
        } finally {
            TestSupport.onEdt(app::dispose);
        }
    }

    /** START, then the traffic warning answered. */
    static void search(ServerConfig app) throws Exception {
        // The click is queued with invokeLater, so the warning dialog can be awaited and answered
        // from the test thread while START's action waits on it.
        TestSupport.click(app, "START");
        TestSupport.answer("network traffic", "OK");
    }

    /** Fills the ADD / EDIT SUBNET dialog (null keeps a field) and presses OK. */
    private static void editSubnet(String title, String name, String address, boolean enabled) throws Exception {
        Dialog e = TestSupport.waitForDialog(title);
        if (name != null) TestSupport.type(e, 0, name);
        if (address != null) TestSupport.type(e, 1, address);
        // The dialog's first check box is set on every call, even when the name and address are
        // kept.
        JCheckBox box = TestSupport.find(e, JCheckBox.class).get(0);
        TestSupport.onEdt(() -> box.setSelected(enabled));
        TestSupport.click(e, "OK");
        TestSupport.waitGone(e);
    }

    /** SAVE, answering its prompt with the file's path. */
    private static void save(ServerConfig app, File file) throws Exception {
        TestSupport.fire((Action) TestSupport.get(app, "saveAct"));
        Dialog save = TestSupport.waitForDialog("Enter Datafile Name");
        TestSupport.type(save, 0, file.getPath());
        TestSupport.click(save, "OK");
        TestSupport.waitGone(save);
        TestSupport.onEdt(() -> { });                     // SAVE writes once its prompt is gone
    }

    private static TableModel model(ServerConfig app) {
        return TestSupport.find(app, JTable.class).get(0).getModel();
    }

    private static int rows(ServerConfig app) {
        return model(app).getRowCount();
    }

    /**
     * Searches column 0, the device name, row by row; -1 when nothing matches, which assertRow
     * turns into a failure naming the device.
     */
    private static int row(ServerConfig app, String name) {
        for (int r = 0; r < rows(app); r++) if (name.equals(model(app).getValueAt(r, 0))) return r;
        return -1;
    }

    private static void assertRow(ServerConfig app, String... cells) {
        int r = row(app, cells[0]);
        assertTrue("no row " + cells[0], r >= 0);
        // cells holds the expected columns from 0 on, so a shorter array checks only the leading
        // columns.
        for (int c = 0; c < cells.length; c++) assertEquals(cells[0] + " column " + c, cells[c], model(app).getValueAt(r, c));
    }

    static void waitFor(String what, BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + TestSupport.WAIT_MS;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) Thread.sleep(100);
        // Polls every 100 ms until the condition holds or WAIT_MS passes, then asserts once more,
        // so a condition that became true right at the deadline still passes.
        assertTrue(what, done.getAsBoolean());
    }
}
