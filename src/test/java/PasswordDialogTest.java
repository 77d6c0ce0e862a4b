import static org.junit.Assert.*;

import java.awt.Dialog;
import java.awt.event.WindowEvent;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.Test;

/** The password dialog shows its two new-password fields; OK and CANCEL close it; closing the window counts as CANCEL. */
public class PasswordDialogTest {
    @Test
    public void okReturnsThePasswordTypedTwiceCancelOrClosingReturnsNone() throws Exception {
        assertEquals("secret", show("OK", "secret"));
        assertNull(show("CANCEL", "secret"));
        assertNull(show(null, "secret"));   // closing the window
    }

    /** Shows the dialog as its test entry does, types the password in both fields, presses the button (null: closes the window). */
    private String show(String button, String password) throws Exception {
        AtomicReference<passwordDialog> made = new AtomicReference<>();
        Thread t = new Thread(() -> made.set(new passwordDialog(null, "TEST", null, "PasswordMenu")));
        t.start();
        Dialog d = TestSupport.waitForDialog("TEST");
        TestSupport.type(d, 0, password);
        TestSupport.type(d, 1, password);
        if (button == null) TestSupport.onEdt(() -> d.dispatchEvent(new WindowEvent(d, WindowEvent.WINDOW_CLOSING)));
        else TestSupport.click(d, button);
        TestSupport.waitGone(d);
        t.join(TestSupport.WAIT_MS);
        String got = made.get().getPassword();
        made.get().dispose();
        return got;
    }
}
