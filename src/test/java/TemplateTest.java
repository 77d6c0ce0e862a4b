/*
 * Exercises the TEMPLATE CONFIG dialog opened from the main window. It covers the device list with
 * ADD, EDIT, DELETE, CLEAR, SAVE and LOAD, the template fields of the selected row's hardware
 * type, RESET DEFAULTS, and APPLY, which writes the template to each selected device. Every test
 * starts from appWithRows(), whose data file holds two type-2816 rows with the first one selected,
 * and with no WP-Admin.cfg in the working folder. The dialog reads that file when it opens and
 * writes it on QUIT, and APPLY's result is checked by reading the value back from the
 * DeviceStandIn devices with an SNMP get.
 */
import static org.junit.Assert.*;

import com.netaphor.snmp.CommunityTarget;
import com.netaphor.snmp.IpAddress;
import com.netaphor.snmp.OID;
import com.netaphor.snmp.PDU;
import com.netaphor.snmp.Session;
import com.netaphor.snmp.VariableBinding;
import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardOpenOption;
import java.util.List;
import java.util.Vector;
import javax.swing.AbstractAction;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;
import org.junit.Test;

/** TEMPLATE CONFIG: device list, template fields, RESET DEFAULTS, APPLY, SAVE/LOAD/QUIT of the .cfg file. */
public class TemplateTest {
    // SRV_TMPL_SSID, the template field of hardware type 2816 (default "Wireless")
    static final String SSID = "1.3.6.1.4.1.1240.2.3.4.7.3.4.0";
    /**
     * Lives in the working folder, where the dialog reads and writes it.
     */
    static final File CFG = new File("WP-Admin.cfg");

    @Test
    public void applyWritesTheTemplateToEachSelectedDeviceAndQuitWritesTheList() throws Exception {
        // the template is the selected row's type, so both devices are of type 2816 (the second: another MAC)
        File second = TestSupport.copyOfStub("device-2816.txt");
        // In the copy, 0x020000002816 becomes 0x020000002817, matching the Second2816 row's
        // 02.00.00.00.28.17 in appWithRows.
        Files.write(second.toPath(), new String(Files.readAllBytes(second.toPath())).replace("0x020000002816",
            "0x020000002817").getBytes());
        DeviceStandIn[] d = {
            new DeviceStandIn("127.0.0.2", TestSupport.PORT, new File(TestSupport.STUBS, "device-2816.txt").getPath()),
            new DeviceStandIn("127.0.0.4", TestSupport.PORT, second.getPath()) };
        ServerConfig app = appWithRows();
        try {
            Dialog dlg = open(app);
            add(dlg, "Server2816", "127.0.0.2");
            add(dlg, "Second2816", "127.0.0.4");
            JTextField f = templateField(dlg);
            TestSupport.onEdt(() -> f.setText("TmplNet"));
            JTable devices = (JTable) TestSupport.get(dlg, "portalsTable");
            TestSupport.onEdt(() -> devices.setRowSelectionInterval(0, 1));
            TestSupport.click(dlg, "APPLY");
            // APPLY asks for a password once for each selected device, so two prompts are answered
            // before the final message.
            for (int i = 0; i < 2; i++) {
                Dialog p = TestSupport.waitForDialog("What is the Password?");
                TestSupport.type(p, 0, "access");
                TestSupport.click(p, "OK");
                TestSupport.waitGone(p);
            }
            TestSupport.answer("remote devices", "OK");
            // Both devices must now hold the typed value under the SSID OID, read back over SNMP.
            assertEquals("TmplNet", read("127.0.0.2", SSID));
            assertEquals("TmplNet", read("127.0.0.4", SSID));

            TestSupport.click(dlg, "QUIT");
            TestSupport.onEdt(() -> { });   // QUIT hides the dialog, then writes the file
            String cfg = new String(Files.readAllBytes(CFG.toPath()));
            // The Server2816 line's last field is quoted and starts with 20, unlike the empty
            // quotes written for lines loaded without one; Second2816's last field is not checked.
            assertTrue(cfg, cfg.contains("_P_, Server2816, 127.0.0.2, \"20") && cfg.contains("_P_, Second2816, 127.0.0.4, "));
            TestSupport.onEdt(dlg::dispose);
        } finally {
            CFG.delete();
            TestSupport.onEdt(app::dispose);
            TestSupport.close(d);
        }
    }

    @Test
    public void saveAndLoadTheDeviceList() throws Exception {
        ServerConfig app = appWithRows();
        File saved = new File(Files.createTempDirectory("template").toFile(), "list.cfg");
        try {
            Dialog dlg = open(app);
            add(dlg, "NEW_ROW", "127.0.0.9");
            add(dlg, "Server2816", "127.0.0.2");
            JTable devices = (JTable) TestSupport.get(dlg, "portalsTable");
            TestSupport.onEdt(() -> devices.setRowSelectionInterval(0, 0));
            // Row 0 is NEW_ROW, added first, so after this delete row 0 is Server2816, the row
            // that EDIT renames.
            TestSupport.click(dlg, "DELETE");
            TestSupport.onEdt(() -> devices.setRowSelectionInterval(0, 0));
            TestSupport.click(dlg, "EDIT");
            Dialog e = TestSupport.waitForDialog("Edit Device");
            TestSupport.type(e, 0, "Edited");
            TestSupport.click(e, "OK");
            TestSupport.waitGone(e);

            TestSupport.click(dlg, "SAVE");
            Dialog s = TestSupport.waitForDialog("SAVE FILE");
            TestSupport.type(s, 0, saved.getPath());
            TestSupport.click(s, "OK");
            TestSupport.waitGone(s);
            TestSupport.click(dlg, "CLEAR");
            TestSupport.onEdt(() -> { });
            assertEquals(0, devices.getRowCount());
            TestSupport.click(dlg, "LOAD");
            // LOAD offers the name last saved, so pressing OK reloads the file just written, and
            // its path then shows in the dialog.
            TestSupport.answer("LOAD FILE", "OK");   // the name offered is the one saved
            TestSupport.onEdt(() -> { });
            assertEquals(1, devices.getRowCount());
            assertEquals("Edited", devices.getValueAt(0, 0));
            assertEquals("127.0.0.2", devices.getValueAt(0, 1));
            assertTrue(TestSupport.holdsText(dlg, saved.getPath()));
            TestSupport.onEdt(dlg::dispose);
        } finally {
            TestSupport.onEdt(app::dispose);
        }
    }

    @Test
    public void shortPortalLinesLoadReloadAndAreWrittenBack() throws Exception {
        ServerConfig app = appWithRows();
        try {
            // The file is written before the dialog opens, so the row count below shows that it is
            // read on opening.
            Files.write(CFG.toPath(), "_P_, OnlyName\n_P_, Server2816, 127.0.0.2\n".getBytes());
            Dialog dlg = open(app);   // a line with only a name is dropped
            JTable devices = (JTable) TestSupport.get(dlg, "portalsTable");
            assertEquals(1, devices.getRowCount());
            // The appended line is picked up only by LOAD, and the count of two rather than three
            // shows that LOAD replaces the rows shown instead of adding to them.
            Files.write(CFG.toPath(), "_P_, Second2816, 127.0.0.4\n".getBytes(), StandardOpenOption.APPEND);
            TestSupport.click(dlg, "LOAD");
            TestSupport.answer("LOAD FILE", "OK");
            TestSupport.onEdt(() -> { });
            assertEquals(2, devices.getRowCount());
            TestSupport.click(dlg, "QUIT");
            TestSupport.onEdt(() -> { });
            String cfg = new String(Files.readAllBytes(CFG.toPath()));
            // QUIT writes every row back, with a third field of empty quotes when none was read.
            assertTrue(cfg, cfg.contains("_P_, Server2816, 127.0.0.2, \"\"\n_P_, Second2816, 127.0.0.4, \"\"\n"));
            TestSupport.onEdt(dlg::dispose);
        } finally {
            CFG.delete();
            TestSupport.onEdt(app::dispose);
        }
    }

    @Test
    public void resetDefaultsShowsAndSendsOnlyTheNewFields() throws Exception {
        ServerConfig app = appWithRows();
        try {
            Dialog dlg = open(app);
            JTextField f = templateField(dlg);
            TestSupport.onEdt(() -> f.setText("Stale"));
            // The field is given a stale value first, so the check below shows that RESET DEFAULTS
            // puts back the default and rebuilds the field.
            TestSupport.click(dlg, "RESET DEFAULTS");
            TestSupport.onEdt(() -> { });
            assertEquals("Wireless", templateField(dlg).getText());
            assertTrue("the new field is laid out", templateField(dlg).getWidth() > 0);
            // Called by reflection; the vector must hold one entry of value, OID and type, so only
            // the template field is sent.
            Vector sent = (Vector) TestSupport.call(dlg, "convertFieldsToCommandVector");
            assertEquals(1, sent.size());
            assertArrayEquals(new String[] {"Wireless", SSID, "OCTETSTRING"}, (String[]) sent.elementAt(0));
            TestSupport.onEdt(dlg::dispose);
        } finally {
            TestSupport.onEdt(app::dispose);
        }
    }

    /** The main window with two rows of type 2816 from its data file, the first selected. */
    private static ServerConfig appWithRows() throws Exception {
        File dat = new File(Files.createTempDirectory("template").toFile(), "rows.dat");
        Files.write(dat.toPath(), ("_N_ Server2816, 02.00.00.00.28.16, 127.0.0.2, 80, 2816, 127.0.0.2\n"
            + "_N_ Second2816, 02.00.00.00.28.17, 127.0.0.4, 80, 2816, 127.0.0.4\n").getBytes());
        // Deleting the .cfg here makes the dialog open with an empty device list, unless a test
        // writes the file first.
        CFG.delete();
        ServerConfig app = new ServerConfig();
        TestSupport.call(app, "setFile", dat.getPath());
        JTable jt = (JTable) TestSupport.get(app, "jt");
        // Selecting row 0 gives the dialog its hardware type, 2816, for the template fields.
        TestSupport.onEdt(() -> jt.setRowSelectionInterval(0, 0));
        return app;
    }

    private static Dialog open(ServerConfig app) throws Exception {
        TestSupport.fire((AbstractAction) TestSupport.get(app, "templateConfigAct"));
        return TestSupport.waitForDialog("TEMPLATE CONFIG");
    }

    private static void add(Dialog dlg, String name, String ip) throws Exception {
        TestSupport.click(dlg, "ADD");
        Dialog a = TestSupport.waitForDialog("Add Device");
        TestSupport.type(a, 0, name);
        TestSupport.type(a, 1, ip);
        TestSupport.click(a, "OK");
        TestSupport.waitGone(a);
    }

    /** The one text field in the TEMPLATE tab. */
    private static JTextField templateField(Dialog dlg) throws Exception {
        // Looks only at the text fields in the dialog's private panel named list and asserts there
        // is exactly one, so a field left over after RESET DEFAULTS fails here.
        List<JTextField> shown = TestSupport.find((JPanel) TestSupport.get(dlg, "list"), JTextField.class);
        assertEquals(1, shown.size());
        return shown.get(0);
    }

    private static String read(String ip, String oid) {
        VariableBinding vb = new VariableBinding();
        vb.setOid(new OID(oid));
        PDU pdu = new PDU();
        pdu.append(vb);
        CommunityTarget t = new CommunityTarget();
        t.setAddress(new IpAddress(ip));
        // The get waits up to 2000 ms, and the session is closed in finally whether or not it
        // returns; the result is the first binding's variable as text.
        t.setTimeout(2000);
        Session s = new Session();
        try {
            return s.get(pdu, t).getVariableBinding(0).getVariable().toString();
        } finally {
            s.close();
        }
    }
}
