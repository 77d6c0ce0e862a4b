/*
 * Starts the program's main with every option at once and checks that each one took effect. It
 * then runs -h and an unknown option in a child JVM through QuitTest.child, whose output begins
 * with the exit status, 255 in both cases. The first test captures System.out to see the debug
 * printing. In finally it restores System.out, deletes the default data file it wrote, closes the
 * devices and disposes the window.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JTable;
import org.junit.Test;

/** The command line options; -h and a bad option print the usage text and exit (in a child JVM). */
public class OptionsTest {
    @Test
    public void optionsTakeEffect() throws Exception {
        File dir = Files.createTempDirectory("options").toFile();
        File data = new File(dir, "opt.dat");
        // the stand-ins' subnets and one row; a default data file that -f must keep out
        Files.copy(new File(TestSupport.STUBS, "standins.dat").toPath(), data.toPath());
        Files.writeString(data.toPath(), "_N_ Box4096, 02.00.00.00.40.96, 127.0.0.4, NONE, 4096, 127.0.0.4\n",
                          StandardOpenOption.APPEND);
        File defaultData = new File("WP-Admin.dat");
        // Written into the working folder under the default data name, so finally deletes it
        // explicitly.
        Files.writeString(defaultData.toPath(), "_N_ Default-Row, 02.00.00.00.00.01, 127.0.0.5, NONE, 2816, 127.0.0.5\n");
        Files.writeString(new File(dir, "extra.def").toPath(), "FIELDS\nBOX_TYPE, \"Box\", HW_TYPE, NULL, 4096, 4096;\n");
        Files.copy(Paths.get("Intermec.gif"), new File(dir, "other.gif").toPath());
        // -o and -i name files in the working folder
        String rel = Paths.get(System.getProperty("user.dir")).relativize(dir.toPath()) + "/";
        PrintStream stdout = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        DeviceStandIn[] devices = TestSupport.startStandIns();
        ServerConfig app = null;
        try {
            // Each option is checked below: -n sets the base menu text, -i the title icon, -o the
            // type label of the appended row, and -f the only row loaded.
            app = TestSupport.startMain("-d", "0x10", "-o", rel + "extra.def",
                "-i", rel + "other.gif", "-n", "Lab Admin", "-f", data.getPath());

            assertEquals("Lab Admin", ((JMenu) TestSupport.get(app, "baseMenu")).getText());
            ImageIcon icon = (ImageIcon) ((JLabel) TestSupport.get(app, "title")).getIcon();
            // The icon's description holds the file name it was loaded from, which shows that -i
            // was used.
            assertTrue(icon.getDescription(), icon.getDescription().contains("other.gif"));
            JTable table = TestSupport.find(app, JTable.class).get(0);
            assertEquals(1, table.getRowCount());               // the -f file's row alone
            assertEquals("02.00.00.00.40.96", table.getValueAt(0, 1));
            assertEquals("Box", table.getValueAt(0, 4));     // the type from the -o file

            // -d 0x10: each search answer is printed, the requests (0x20) are not
            SearchTest.search(app);
            // Three rows: the -f row plus one for each device found.
            SearchTest.waitFor("both stand-ins answered", () -> table.getRowCount() == 3);
            TestSupport.click(app, "STOP");
            String out = printed.toString();
            // The capture must hold the variable printing for a search answer but not the printing
            // of the request vector.
            assertTrue(out, out.contains("showVariables: \tPDU Variables: ") && out.contains("value=02.00.00.00.28.16"));
            assertFalse(out, out.contains("Vector Variables"));
        } finally {
            System.setOut(stdout);
            defaultData.delete();
            TestSupport.close(devices);
            if (app != null) TestSupport.onEdt(app::dispose);
        }
    }

    @Test
    public void helpAndUnknownOptionPrintUsageAndExit() throws Exception {
        // child gives back the exit status on the first line, followed by what the program
        // printed.
        String help = QuitTest.child("ServerConfig", "-h");
        assertTrue(help, help.startsWith("255\n") && help.contains("usage\t: java -jar WP-Admin.jar [options]")
            && help.contains("-o \"ObjectDefinitionFile\""));
        String bad = QuitTest.child("ServerConfig", "-x");
        assertTrue(bad, bad.startsWith("255\n") && bad.contains("WP-Admin Error: Unknown Argument -x")
            && bad.contains("usage\t:"));
    }
}
