/*
 * Starts the program through main() on its own thread, answers the About box and checks the main
 * window that follows. The checks cover its title, the menu entries, the five-column device table,
 * the search status and the row loaded from the default data file WP-Admin.dat in the working
 * folder.
 */
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import org.junit.Test;

/** Start as main() does: About box, then the main window built from the shipped Combine.def, the default data file loaded. */
public class StartTest {
    @Test
    public void mainShowsAboutThenTheMainWindow() throws Exception {
        File defaultData = new File("WP-Admin.dat");     // the default data file, in the working folder
        Files.writeString(defaultData.toPath(), "_N_ Default-Row, 02.00.00.00.00.01, 127.0.0.5, NONE, 2816, 127.0.0.5\n");
        ServerConfig app;
        try {
            app = TestSupport.startMain();
        } finally {
            // Deleting here is done only after startMain returns, and startMain joins the main()
            // thread for up to WAIT_MS; the row check below expects the file to have been read by
            // then.
            defaultData.delete();
        }
        // The expected title keeps its trailing space.
        assertEquals("Wireless Configuration ", app.getTitle());

        List<String> menu = new ArrayList<>();
        for (JMenuItem m : TestSupport.find(app, JMenuItem.class)) menu.add(m.getText());
        for (String item : new String[] {"WP-Admin", "ADD", "DELETE", "REBOOT", "RESET", "TEST PAGE", "LOAD", "SAVE",
                                         "IP SUBNETS", "TEMPLATE CONFIG", "CONFIGURE", "START", "CLEAR", "QUIT",
                                         "Help", "CONTENTS", "ABOUT"})
            assertTrue(item + " in " + menu, menu.contains(item));

        JTable table = TestSupport.find(app, JTable.class).get(0);
        assertEquals(5, table.getColumnCount());
        assertEquals("DEVICE NAME", table.getColumnName(0));
        assertEquals("TYPE", table.getColumnName(4));
        assertTrue(TestSupport.holdsText(app, "NOT SEARCHING"));
        assertEquals(1, table.getRowCount());
        assertEquals("Default-Row", table.getValueAt(0, 0));
        TestSupport.onEdt(app::dispose);
    }
}
