/*
 * Checks that the main window writes its data file on the way out only when something changed, and
 * that the program then ends its JVM. Each case runs QuitTest.main in a separate JVM through
 * child(), because the program exits on QUIT and would otherwise end the test run. The parent then
 * checks the child's exit code and reads the data file back.
 */
import static org.junit.Assert.*;

import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import javax.swing.JTable;
import org.junit.Test;

/** QUIT and closing the window write the data file when something changed, then exit (in a child JVM). */
public class QuitTest {
    @Test
    public void quitAndCloseWriteTheChangedFileThenExit() throws Exception {
        for (String how : new String[] {"QUIT", "close"}) {
            File data = Files.createTempFile("quit", ".dat").toFile();
            // Two rows give the child a row to DELETE; the assertion below expects Server2816 to
            // be the one removed, Portal3072 kept and a "# created: " line added.
            Files.writeString(data.toPath(), "_N_ Portal3072, 02.00.00.00.30.72, 127.0.0.3, NONE, 3072, 127.0.0.3\n"
                + "_N_ Server2816, 02.00.00.00.28.16, 127.0.0.2, NONE, 2816, 127.0.0.2\n");
            String run = child("QuitTest", how, data.getPath());
            assertTrue(how + ": " + run, run.startsWith("0\n"));
            String saved = Files.readString(data.toPath());
            assertTrue(how + ": " + saved, saved.contains("# created: ") && saved.contains("_N_ Portal3072, ")
                && !saved.contains("Server2816"));
        }
    }

    @Test
    public void quitWithNothingChangedWritesNothing() throws Exception {
        File data = Files.createTempFile("quit", ".dat").toFile();
        String run = child("QuitTest", "QUIT", data.getPath());
        assertTrue(run, run.startsWith("0\n"));
        // An empty data file gives no rows, so the child deletes nothing and the file must stay at
        // zero bytes.
        assertEquals(0, data.length());
    }

    /** The child: the main window on the data file; DELETE of the selected row, if any; then QUIT or closing. */
    public static void main(String[] args) throws Exception {
        ServerConfig app = new ServerConfig();
        TestSupport.call(app, "setFile", args[1]);
        app.display();
        if (TestSupport.find(app, JTable.class).get(0).getRowCount() > 0)
            TestSupport.fire(MainWindowTest.action(app, "DELETE"));
        if (args[0].equals("QUIT"))
            TestSupport.fire(MainWindowTest.action(app, "QUIT"));
        else
            Toolkit.getDefaultToolkit().getSystemEventQueue().postEvent(new WindowEvent(app, WindowEvent.WINDOW_CLOSING));
        // If QUIT or the close event has not ended the JVM within WAIT_MS, exit code 3 makes the
        // parent's "0\n" check fail.
        Thread.sleep(TestSupport.WAIT_MS);
        System.exit(3);
    }

    /** Runs a main class in a child JVM on the test classpath: "exit code\noutput". */
    static String child(String... args) throws Exception {
        List<String> cmd = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
            "-cp", System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"))));
        cmd.addAll(Arrays.asList(args));
        File out = File.createTempFile("child", ".txt");
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out).start();
        // A child still running after 60 s is killed, and its collected output, stderr included,
        // goes into the failure message.
        if (!p.waitFor(60, TimeUnit.SECONDS)) {
            p.destroyForcibly();
            fail("child did not exit: " + Files.readString(out.toPath()));
        }
        return p.exitValue() + "\n" + Files.readString(out.toPath());
    }
}
