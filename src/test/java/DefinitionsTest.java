/*
 * Checks readDefFile in two ways. The first is against the definitions file shipped with the
 * program, through the dump its main prints and through the lookups the program makes. The second
 * is against small files that parse writes into a temporary folder and feeds to handleFlatFile.
 * The dump test swaps System.out for a buffer and restores it in finally, so output still works
 * for later tests even if main throws.
 */
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.Vector;
import org.junit.Test;

/** The definitions dump of the shipped Combine.def, and the lookups the program makes in it. */
public class DefinitionsTest {
    @Test
    public void dumpOfTheShippedFileHasNoErrorMarker() {
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf, true));
        try {
            readDefFile.main(new String[] {"Combine.def"});
        } finally {
            System.setOut(out);
        }
        String dump = buf.toString();
        // The three section names must appear and no error marker; the whole dump is the failure
        // message, so a failure shows what was printed.
        assertTrue(dump, dump.contains("DEFINES") && dump.contains("SRV_LIST") && dump.contains("PTL_CONFIG"));
        assertFalse(dump, dump.contains("_ERROR"));
    }

    @Test
    public void everyHardwareTypeHasTheScreensTheProgramLooksUp() {
        readDefFile rdf = new readDefFile();
        rdf.handleFile("Combine.def");
        // Both hardware type labels are checked, the empty one included; element 0 of each list is
        // the key that the screen lookups take.
        for (String label : new String[] {"Wireless Server", ""}) {
            Vector list = rdf.getListByLabel(label);
            assertNotNull(label, list);
            String key = (String) list.elementAt(0);
            for (String screen : new String[] {"REBOOT", "RESET", "TEST PAGE", "CONFIGURE", "TEMPLATE CONFIG"})
                assertNotNull(label + " " + screen, rdf.getScreenByLabel(key, screen));
            // the list's REBOOT screen holds the MAC field in slot 5 and the password field in slot 6
            Vector reboot = rdf.getScreen((String) list.elementAt(6));
            // Slots 5 and 6 of that screen are resolved to write OIDs, which must be in the
            // program's MAC and password sets.
            assertTrue(rdf.getMacAddresses().contains(rdf.getFieldWriteOid((String) reboot.elementAt(5))));
            assertTrue(rdf.getPasswords().contains(rdf.getFieldWriteOid((String) reboot.elementAt(6))));
            // the PRIMARY screen: name, MAC, signal, hardware type
            assertEquals(4, rdf.getReadOids(key, 4).size());
        }
        assertEquals("Unknown", rdf.getDefine("UNKNOWN"));
        assertEquals("CONFIGURE", rdf.getDefine("CONFIG"));
    }

    /** Parses the lines as a definitions file in a temporary folder, the way handleFile reads a plain file. */
    private static readDefFile parse(String... lines) throws Exception {
        File dir = Files.createTempDirectory("defs").toFile();
        Files.write(new File(dir, "test.def").toPath(), java.util.Arrays.asList(lines));
        readDefFile rdf = new readDefFile();
        assertTrue(rdf.handleFlatFile(dir.getPath(), "test.def"));
        return rdf;
    }

    @Test
    public void eachDefineOnASharedLineKeepsItsOwnValue() throws Exception {
        // Several defines share each line and each must keep its own value: + joins quoted
        // strings, $A substitutes an earlier define, and the unquoted value plain leaves G
        // undefined.
        readDefFile rdf = parse("DEFINES",
            "A = \"one\"; B = \"two\" + \"three\";",
            "C = \"x\" + $A; D = \"y\";",
            "E = \"z\"; F = $A;",
            "G = plain;");
        assertEquals("one", rdf.getDefine("A"));
        assertEquals("twothree", rdf.getDefine("B"));
        assertEquals("xone", rdf.getDefine("C"));
        assertEquals("y", rdf.getDefine("D"));
        assertEquals("z", rdf.getDefine("E"));
        assertEquals("one", rdf.getDefine("F"));
        assertFalse(rdf.defineContains("G"));
    }

    @Test
    public void fieldByLabelPassesOverNullAndUndefinedScreenEntries() throws Exception {
        // The screen lists NULL and the undefined name GONE before CH, and the label lookup must
        // pass over both to reach the Channel field.
        readDefFile rdf = parse("FIELDS",
            "CH, \"Channel\", DISPLAY, NULL, \"\", \"\", 1.2.0, 1.2.0, INTEGER, Integer, RWRW, 0, 1, 0, 8, 0, NULL;",
            "SCREENS",
            "S, \"CONFIGURE\", CONFIG, NULL, NULL, GONE, CH;",
            "LISTS",
            "L, \"Wireless Server\", NULL, NULL, S;");
        assertEquals("CH", rdf.getFieldByLabel("L", "S", "Channel").elementAt(0));
    }
}
