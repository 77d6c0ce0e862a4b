/*
 * Exercises the main window's menu actions without a search. Actions are found through the menu
 * item that carries their text. Dialogs are answered by typing into text fields by index and
 * clicking buttons by their text. After each action, an empty task on the EDT waits out the events
 * it queued before the table is checked. Columns 1, 2 and 4 of a row hold the MAC, the address and
 * the type label, which is what assertRow compares.
 */
import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import javax.swing.Action;
import javax.swing.JComboBox;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** The main window: Help menu; ADD, DELETE, CLEAR; LOAD and SAVE. */
public class MainWindowTest {
    /**
     * One device row in the data file layout; its type shows an empty label in column 4, as
     * loadAndSaveRowsAndSubnets asserts.
     */
    private static final String ROWS = "_N_ Portal3072, 02.00.00.00.30.72, 127.0.0.3, NONE, 3072, 127.0.0.3\n";

    private ServerConfig app;
    private JTable table;

    @Before
    public void open() throws Exception {
        app = TestSupport.appWithStandIns();
        // The first table in the window's component tree is taken to be the device table.
        table = TestSupport.find(app, JTable.class).get(0);
    }

    @After
    public void close() throws Exception {
        TestSupport.onEdt(app::dispose);
    }

    @Test
    public void helpContentsAndAbout() throws Exception {
        TestSupport.fire(action(app, "CONTENTS"));
        Dialog help = TestSupport.waitForDialog("HELP CONTENTS");
        assertTrue(TestSupport.holdsText(help, "LOAD / SAVE - read or write"));
        TestSupport.click(help, "CLOSE");
        TestSupport.waitGone(help);

        TestSupport.fire(action(app, "ABOUT"));
        Dialog about = TestSupport.waitForDialog("Version 1.6-B");
        assertTrue(TestSupport.holdsText(about, "WP-Admin"));
        TestSupport.click(about, "OK");
        TestSupport.waitGone(about);
    }

    @Test
    public void addDeleteAndClearRows() throws Exception {
        File data = Files.createTempFile("rows", ".dat").toFile();
        Files.writeString(data.toPath(), ROWS);
        // After setFile with the one-row file, ADD must bring the table to two rows.
        TestSupport.call(app, "setFile", data.getPath());

        TestSupport.fire(action(app, "ADD"));
        Dialog add = TestSupport.waitForDialog("ADD DEVICE");
        TestSupport.type(add, 0, "Server2816");
        TestSupport.type(add, 1, "02.00.00.00.28.16");
        TestSupport.type(add, 2, "127.0.0.2");
        JComboBox type = TestSupport.find(add, JComboBox.class).get(0);
        // Index 1 is the type that shows as Wireless Server in the new row.
        TestSupport.onEdt(() -> type.setSelectedIndex(1));     // the 2816 item
        TestSupport.click(add, "OK");
        TestSupport.waitGone(add);
        TestSupport.onEdt(() -> { });
        assertEquals(2, table.getRowCount());
        assertRow(1, "02.00.00.00.28.16", "127.0.0.2", "Wireless Server");

        TestSupport.fire(action(app, "ADD"));    // closing the window adds nothing
        Dialog closed = TestSupport.waitForDialog("ADD DEVICE");
        TestSupport.type(closed, 1, "02.00.00.00.28.17");
        // WINDOW_CLOSING is the event the close box sends, so the dialog goes away without OK and
        // the typed MAC must not produce a row.
        TestSupport.onEdt(() -> closed.dispatchEvent(new WindowEvent(closed, WindowEvent.WINDOW_CLOSING)));
        TestSupport.waitGone(closed);
        TestSupport.onEdt(() -> { });
        assertEquals(2, table.getRowCount());

        // Deleting row 0 moves the remaining row to index 0, and CLEAR and CONFIGURE stay enabled
        // while a row is selected.
        TestSupport.onEdt(() -> table.setRowSelectionInterval(0, 0));
        TestSupport.fire(action(app, "DELETE"));
        TestSupport.onEdt(() -> { });
        assertEquals(1, table.getRowCount());
        assertRow(0, "02.00.00.00.28.16", "127.0.0.2", "Wireless Server");
        assertTrue(action(app, "CLEAR").isEnabled() && TestSupport.button(app, "CONFIGURE").isEnabled());
        TestSupport.onEdt(() -> table.setRowSelectionInterval(0, 0));
        TestSupport.onEdt(table::clearSelection);             // a ctrl-click on the selected row
        // With nothing selected, CONFIGURE must be off both as a menu action and as a button.
        assertFalse(action(app, "CONFIGURE").isEnabled() || TestSupport.button(app, "CONFIGURE").isEnabled());

        TestSupport.fire(action(app, "CLEAR"));
        TestSupport.onEdt(() -> { });
        assertEquals(0, table.getRowCount());
        // Once the table is empty every row action is disabled, and the CLEAR button follows its
        // action.
        for (String name : new String[] {"DELETE", "CLEAR", "CONFIGURE", "REBOOT"})
            assertFalse(name, action(app, name).isEnabled());
        assertFalse(TestSupport.button(app, "CLEAR").isEnabled());
    }

    @Test
    public void loadAndSaveRowsAndSubnets() throws Exception {
        File dir = Files.createTempDirectory("loadsave").toFile();
        File in = new File(dir, "in.dat");
        // The input holds device rows and a subnet line, and its last row has no spaces and an
        // empty field; all three device rows must load.
        Files.writeString(in.toPath(), ROWS
            + "_N_ Server2816, 02.00.00.00.28.16, 127.0.0.2, NONE, 2816, 127.0.0.2\n_S_ Lab, 127.0.0.9, true\n"
            + "_N_ Lab2816,02.00.00.00.99.99,127.0.0.9,,2816,127.0.0.9\n");   // written by hand: an empty field
        answerFileName("LOAD", in.getPath());
        assertEquals(3, table.getRowCount());
        assertRow(0, "02.00.00.00.30.72", "127.0.0.3", "");
        assertRow(1, "02.00.00.00.28.16", "127.0.0.2", "Wireless Server");
        assertRow(2, "02.00.00.00.99.99", "127.0.0.9", "Wireless Server");

        File out = new File(dir, "out.dat");
        answerFileName("SAVE", out.getPath());
        String saved = Files.readString(out.toPath());
        // SAVE writes rows back in the spaced form, along with subnet lines: the one from the file
        // and the one the window already knew.
        assertTrue(saved, saved.contains("_N_ Portal3072, 02.00.00.00.30.72, 127.0.0.3, NONE, 3072, 127.0.0.3\n"
            + "_N_ Server2816, 02.00.00.00.28.16, 127.0.0.2, NONE, 2816, 127.0.0.2\n"));
        assertTrue(saved, saved.contains("_S_ \"Stand-in 2816\", 127.0.0.2, true\n")
            && saved.contains("_S_ Lab, 127.0.0.9, true\n"));

        String missing = new File(dir, "none.dat").getPath();
        // A missing file is reported in a message that is answered with OK, and the test goes on
        // from there.
        answerFileName("LOAD", missing);
        TestSupport.answer("File " + missing + " not found.", "OK");
    }

    /** Fires LOAD or SAVE and answers its file name prompt. */
    private void answerFileName(String act, String name) throws Exception {
        TestSupport.fire(action(app, act));
        // The prompt's title is the action name followed by FILE.
        Dialog d = TestSupport.waitForDialog(act + " FILE");
        TestSupport.type(d, 0, name);
        TestSupport.click(d, "OK");
        TestSupport.waitGone(d);
        TestSupport.onEdt(() -> { });
    }

    private void assertRow(int row, String mac, String ip, String type) {
        assertEquals(mac, table.getValueAt(row, 1));
        assertEquals(ip, table.getValueAt(row, 2));
        assertEquals(type, table.getValueAt(row, 4));
    }

    /** The action behind the menu entry of that name. */
    static Action action(Container c, String name) {
        // Only items that have an action count, so an entry without an action but with the same
        // text is passed over; other test classes reuse this lookup.
        for (JMenuItem m : TestSupport.find(c, JMenuItem.class))
            if (name.equals(m.getText()) && m.getAction() != null) return m.getAction();
        throw new AssertionError("no menu entry " + name);
    }
}
