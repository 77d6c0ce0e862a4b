import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.List;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import org.junit.Test;

/** Job 1: start as main() does: About box, then the main window built from the shipped Combine.def. */
public class StartTest {
    @Test
    public void mainShowsAboutThenTheMainWindow() throws Exception {
        ServerConfig app = TestSupport.startMain();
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
        // no row yet: the per-row actions start disabled
        assertFalse(TestSupport.button(app, "CONFIGURE").isEnabled());
        TestSupport.onEdt(app::dispose);
    }
}
