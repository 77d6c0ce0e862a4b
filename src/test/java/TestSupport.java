import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Test helpers: reach the program's private members, drive its modal dialogs from the test thread,
 * start the device stand-ins on loopback. Tests run in the build's classes folder, where the program
 * finds Combine.def and its icon.
 */
class TestSupport {
    static final int PORT = Integer.getInteger("standin.port", 16161);
    static final File STUBS = new File(System.getProperty("basedir", "../.."), "stubs");
    static final long WAIT_MS = 30000;

    // ServerConfig.finalize() ends in System.exit: every main window made in the test JVM is kept from the collector
    private static final List<Frame> KEPT = new ArrayList<>();

    static {
        System.setProperty("com.netaphor.snmp.port", String.valueOf(PORT));
        Thread keeper = new Thread(() -> {
            while (true) {
                for (Frame f : Frame.getFrames())
                    if (f instanceof ServerConfig && !KEPT.contains(f)) KEPT.add(f);
                try { Thread.sleep(20); } catch (InterruptedException e) { return; }
            }
        });
        keeper.setDaemon(true);
        keeper.start();
    }

    /** Two stand-ins: code 2816 on 127.0.0.2, code 3072 on 127.0.0.3. */
    static DeviceStandIn[] startStandIns() throws Exception {
        return new DeviceStandIn[] {
            new DeviceStandIn("127.0.0.2", PORT, new File(STUBS, "device-2816.txt").getPath()),
            new DeviceStandIn("127.0.0.3", PORT, new File(STUBS, "device-3072.txt").getPath()) };
    }

    static void close(DeviceStandIn[] devices) throws Exception {
        if (devices != null)
            for (DeviceStandIn d : devices) d.close();
    }

    /** A copy of a stubs/ file in a fresh temporary folder, so a run may write it. */
    static File copyOfStub(String name) throws Exception {
        File dir = Files.createTempDirectory("serverconfig").toFile();
        File f = new File(dir, name);
        Files.copy(new File(STUBS, name).toPath(), f.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return f;
    }

    /** The main window as main() builds it, its data file the stand-ins' subnets (a copy). */
    static ServerConfig appWithStandIns() throws Exception {
        ServerConfig app = new ServerConfig();
        call(app, "setFile", copyOfStub("standins.dat").getPath());
        return app;
    }

    /** Runs main() as the start command does, answers the About box and returns the main window it shows. */
    static ServerConfig startMain(String... args) throws Exception {
        Thread main = new Thread(() -> ServerConfig.main(args));
        main.start();
        answer("Version 1.6-B", "OK");
        main.join(WAIT_MS);
        for (Frame f : Frame.getFrames())
            if (f instanceof ServerConfig && f.isShowing()) return (ServerConfig) f;
        throw new AssertionError("main window not showing");
    }

    // ---- private members

    static Field field(Class c, String name) throws Exception {
        for (; c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) { }
        }
        throw new NoSuchFieldException(name);
    }

    static Object get(Object o, String name) throws Exception {
        return field(o.getClass(), name).get(o);
    }

    static void set(Object o, String name, Object value) throws Exception {
        field(o.getClass(), name).set(o, value);
    }

    /** Calls the method of that name and argument count (the first one found). */
    static Object call(Object o, String name, Object... args) throws Exception {
        for (Class c = o.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    return m.invoke(o, args);
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    // ---- Swing

    /** Starts the action on the event thread and returns at once: its modal dialogs are driven by the test. */
    static void fire(Action a) {
        SwingUtilities.invokeLater(() -> a.actionPerformed(new ActionEvent(a, ActionEvent.ACTION_PERFORMED, "test")));
    }

    static void onEdt(Runnable r) throws Exception {
        SwingUtilities.invokeAndWait(r);
    }

    /** Waits for a showing dialog whose title or text holds the given text. */
    static Dialog waitForDialog(String text) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (w instanceof Dialog && w.isShowing()
                    && (String.valueOf(((Dialog) w).getTitle()).contains(text) || holdsText(w, text)))
                    return (Dialog) w;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no dialog showing " + text);
    }

    /** Waits until no showing dialog holds the given text. */
    static void waitGone(Dialog d) throws Exception {
        long end = System.currentTimeMillis() + WAIT_MS;
        while (d.isShowing() && System.currentTimeMillis() < end) Thread.sleep(100);
        if (d.isShowing()) throw new AssertionError("dialog still showing: " + d.getTitle());
    }

    static boolean holdsText(Container c, String text) {
        for (Component k : all(c)) {
            String s = null;
            if (k instanceof JLabel) s = ((JLabel) k).getText();
            else if (k instanceof JTextComponent) s = ((JTextComponent) k).getText();
            else if (k instanceof JOptionPane) s = String.valueOf(((JOptionPane) k).getMessage());
            if (s != null && s.contains(text)) return true;
        }
        return false;
    }

    static List<Component> all(Container c) {
        List<Component> out = new ArrayList<>();
        for (Component k : c.getComponents()) {
            out.add(k);
            if (k instanceof Container) out.addAll(all((Container) k));
        }
        if (c instanceof javax.swing.JFrame) out.addAll(all(((javax.swing.JFrame) c).getJMenuBar()));
        if (c instanceof javax.swing.JDialog && ((javax.swing.JDialog) c).getJMenuBar() != null)
            out.addAll(all(((javax.swing.JDialog) c).getJMenuBar()));
        if (c instanceof javax.swing.JMenu) for (Component k : ((javax.swing.JMenu) c).getMenuComponents()) out.add(k);
        return out;
    }

    static <T> List<T> find(Container c, Class<T> type) {
        List<T> out = new ArrayList<>();
        for (Component k : all(c)) if (type.isInstance(k)) out.add(type.cast(k));
        return out;
    }

    static AbstractButton button(Container c, String text) {
        for (AbstractButton b : find(c, AbstractButton.class))
            if (text.equals(b.getText())) return b;
        throw new AssertionError("no button " + text);
    }

    /** Clicks the button with that text on the event thread, without waiting for what it opens. */
    static void click(Container c, String text) {
        AbstractButton b = button(c, text);
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Types into the n-th text field of the dialog. */
    static void type(Container c, int n, String text) throws Exception {
        JTextComponent t = find(c, JTextComponent.class).get(n);
        onEdt(() -> t.setText(text));
    }

    /** Waits for a dialog holding the text and presses one of its buttons. */
    static Dialog answer(String text, String button) throws Exception {
        Dialog d = waitForDialog(text);
        click(d, button);
        waitGone(d);
        return d;
    }
}
