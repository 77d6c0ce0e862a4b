/*
 * Builds a modal dialog that keeps two lists, network devices by IP address in the DEVICES tab and
 * MAC-address entries in the ACCESS LIST tab, and pushes access-control settings to the selected
 * devices over SNMP. Each list is a Vector of String Vectors, mirrored row for row by an
 * uneditable table model of clones, so add, edit, delete, clear and merge methods update both
 * sides together. The lists are saved to, and merged from, a comma-separated file of _P_ and _A_
 * lines. The four ACL actions loop over selected device rows through the owning ServerConfig frame
 * and read replies in onPDU by a per-action state field.
 */
import com.netaphor.snmp.Integer32;
import com.netaphor.snmp.PDU;
import com.netaphor.snmp.PDUEvent;
import com.netaphor.snmp.PDUListener;
import com.netaphor.snmp.Variable;
import com.netaphor.snmp.VariableBinding;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.text.ChoiceFormat;
import java.text.DateFormat;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

class aclDialog extends JDialog {

    /**
     * Passed as the icon by every action constructor in this class; it is null, so the actions
     * carry text only.
     */
    private static final Icon buttonIcon = null;
    /**
     * Set in makeDialog; shown beside the title and passed to every message, input and option box
     * opened from this dialog.
     */
    private ImageIcon icon = null;
    /**
     * Self reference set in makeDialog before any action is added, because addActionToScreen needs
     * it to reach the root pane for the default button.
     */
    private aclDialog me;
    private boolean accept = true;
    /**
     * Supplies the SNMP OIDs and value types that setVariableInVector looks up by field name.
     */
    private readDefFile rdf = null;

    /////////////////////////// DEVICES

    private static final int DEVICES_VIEWPORT_HEIGHT = 115;
    private static final int DEVICES_VIEWPORT_WIDTH = 400;

    // double-click edit listener for the table
    private EditAction DevicesEditAct = null;

    // Vector of Vectors (String)
    // To match our internal list with the table (NODES)
    protected JTable devicesTable = null;
    /**
     * Holds a clone of each vector in devices, in the same order, so a table row index is also an
     * index into devices; every method that changes one changes the other at the same index.
     */
    protected DefaultTableModel devicesModel;
    private JPanel devicesButtons = null;
    private JScrollPane devicesScrollPane = null;
    /**
     * Access-list entries, each a two-element String Vector of name and MAC address in
     * DEVICE_NAME, DEVICE_MAC_ADDR order.
     */
    private Vector devices = null;

    //
    //	PORTALS (AKA NODES)
    //

    private static final int PORTALS_VIEWPORT_HEIGHT = 60;
    private static final int PORTALS_VIEWPORT_WIDTH = 400;

    // double-click edit listener for the table
    private EditAction PortalsEditAct = null;

    // Vector of Vectors (String)
    // To match our internal list with the table (PORTALS)
    protected JTable portalsTable = null;
    /**
     * Holds clones of the portals vectors in the same order, with the mode number replaced by its
     * label, so row indices line up with portals.
     */
    protected DefaultTableModel portalsModel;
    private JPanel portalsButtons = null;
    private JPanel portalsActionButtons = null;
    private JPanel portalsTablePanel = null;
    private Dimension portalsTablePanelSize = null;
    private JScrollPane portalsScrollPane = null;
    /**
     * Rows of the DEVICES tab, each a String Vector of name, IP address, ACL mode number and
     * last-modified date in PORTAL_* order; the mode stays a number here and only the table copy
     * shows its label.
     */
    private Vector portals = null;

    // file name holder
    private JPanel file = null;
    private JLabel fileLabel = null;
    /**
     * Read-only display of the current file name; set after the constructor's read and by Save and
     * Load.
     */
    private JTextField fileText = null;

    private JPanel Title = null;
    private JPanel acl = null;
    private JPanel buttons = null;

    /**
     * Dirty flag set by every list change; Close writes the file only while it is true, and Save
     * clears it.
     */
    private boolean Changed = false;
    /**
     * Built from aclModeLimits and aclModeLabels; turns a mode number into its label for the table
     * and the edit form.
     */
    private ChoiceFormat aclModeFormat = null;
    /**
     * Formats the time stamped into the LAST MODIFIED column; the constructor gives it the
     * ISO_8601_DATE_FORMAT pattern.
     */
    private DateFormat dateFormat;

    /**
     * Owning frame; the ACL actions and setVariableInVector cast it to ServerConfig, so those
     * paths need it to be one.
     */
    private JFrame myFrame;

    private JMenu helpMenu = null;
    /**
     * Menu title and base of the default file name; makeDialog replaces it with the name passed to
     * the constructor.
     */
    private String CoName = "EasyLAN";
    private String version = null;

    private void makeACLModeFormat() {
        aclModeFormat = new ChoiceFormat(aclModeLimits, aclModeLabels); //create a new format
    }

    /**
     * Position codes handed to addBorder for the top, middle and bottom panels of this dialog and
     * of the small forms.
     */
    private final static int TOP = 1;
    private final static int MID = 2;
    private final static int LOW = 3;

    private void setComponent(JComponent x) {
        configField.setComponent(x);
    }

    private void setContainer(Container x) {
        configField.setContainer(x);
    }

    private void addBorder(JPanel p, int where) {
        configField.addBorder(p, where);
    }

    private void setFrame(JFrame x) {
        myFrame = x;
    }

    private JFrame getFrame() {
        return myFrame;
    }

    private void setIcon(ImageIcon x) {
        icon = x;
    }

    private ImageIcon getIcon() {
        return icon;
    }

    public void setCoName(String x) {
        CoName = x;
    }

    public String getCoName() {
        return CoName;
    }

    private JMenu getHelpMenu() {
        return helpMenu;
    }

    private void setHelpMenu(JMenu x) {
        helpMenu = x;
    }

    private String getVersion() {
        return version;
    }

    private void setVersion(String x) {
        version = x;
    }
    
    /**
     * Replaces the mode number at PORTAL_ACL_MODE with its label, in place. Callers pass a clone
     * (the table model's row, or the one editDevice shows), so the portals vector keeps the
     * number. A value that is not an integer, such as UNKNOWN from a blank file field, is left
     * unchanged.
     */
    private void displayACLMode(Vector aVector) {
        String value = (String)aVector.elementAt(PORTAL_ACL_MODE);
        int mode;
        try {
            mode = Integer.parseInt(value);
            if (aclModeFormat == null) { makeACLModeFormat(); }
            // The int is widened to double because ChoiceFormat formats doubles; the label
            // replaces the number at the same index of the clone.
            aVector.setElementAt(new String(aclModeFormat.format((double)mode, new StringBuffer(), null)), PORTAL_ACL_MODE);
        } catch (NumberFormatException e1) { }
    }

    /**
     * Bit flags for addActionToScreen; BOTH is MENU | BUTTON, so both bit tests pass for it.
     */
    private final static int MENU = 1;
    private final static int BUTTON = 2;
    private final static int BOTH = 3;

    /**
     * A button is built from the action on every call, even for MENU alone, but it is placed, and
     * made the root pane's default button when isDefault, only if the BUTTON bit is set. Example:
     * type 3 with isDefault true adds a menu item and a button that fires on Enter.
     */
    private void addActionToScreen(JMenu menu, JPanel panel, Action act, int type, boolean isDefault) {
        boolean doMenu = ((type & MENU) == MENU);
        boolean doButton = ((type & BUTTON) == BUTTON);
        if (doMenu) { menu.add(act); }
        JButton button = ServerConfig.addActionToButton(act);
        if (doButton) { panel.add(button); if (isDefault) { me.getRootPane().setDefaultButton(button); } }
    }

    private void addActionToScreen(JMenu menu, JPanel panel, Action act, int type) {
        addActionToScreen(menu, panel, act, type, false);
    }

    private static final String ISO_8601_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Stores the frame, help menu, version and date format, sets the default file name, then
     * builds and shows the dialog. Because the dialog is modal and makeDialog ends with
     * setVisible(true), the constructor does not return until the dialog is hidden.
     */
    public aclDialog(JFrame myFrame, String title, ImageIcon myIcon, String coName, JMenu helpMenu, readDefFile rdf, String version) {

        // The true argument makes the dialog modal.
        super(myFrame, title, true);

        setFrame(myFrame); // needed for all kinds of dialogs in this object
        setHelpMenu(helpMenu); // needed for all kinds of dialogs in this object
        setVersion(version);

        dateFormat = DateFormat.getDateTimeInstance();
        ((SimpleDateFormat)dateFormat).applyPattern(ISO_8601_DATE_FORMAT);
        this.rdf = rdf;

        // Must exist before any updateACLMode call, which formats without checking for null.
        if (aclModeFormat == null) { makeACLModeFormat(); }

        // Both lists must exist before makeDialog, whose button-state checks and initial file read
        // use them.
        portals = new Vector();
        devices = new Vector();

        // The default file is the company name plus FILE_SUFFIX, so coName X gives X.acl;
        // makeDialog then tries to read it quietly.
        setFileName(new StringBuffer().append(coName).append(FILE_SUFFIX).toString());

        makeDialog(title, myIcon, coName);
    }

    /**
     * Builds the layout in a fixed order: title, menu bar, bottom buttons, then the tabbed lists.
     * fillPanel must run before the enable calls because it creates the buttons they toggle, and
     * the quiet readFile that follows fills the tables and refreshes those buttons again.
     */
    private void makeDialog(String title, ImageIcon myIcon, String coName) {

        // set dialog's icon
        setIcon(myIcon);
        // set menu strings
        setCoName(coName);

        // Must be set before addActionToScreen runs, since that method calls me.getRootPane() for
        // the default button.
        me = this;	// for those who need to know...

        // main container
        Container cn = getContentPane();
        cn.setLayout(new BorderLayout());
        setContainer(cn);

        // initialize the top label panel
        Title = new JPanel();
        setComponent(Title);
        setContainer(Title);
        addBorder(Title,TOP);

        // Window title
        int alignment = JLabel.CENTER;
        JLabel info = new JLabel(title, icon, alignment);
        setComponent(info);
        info.setFont(ServerConfig.resetFontHeight(info.getFont()));
        info.setVerticalTextPosition(JLabel.BOTTOM);
        info.setIconTextGap(10);
        Title.add(info);

        cn.add(Title, BorderLayout.NORTH);

        // MENUS

        JMenuBar menuBar = new JMenuBar();
        setComponent(menuBar);
        setJMenuBar(menuBar);

        JMenu menu = new JMenu(CoName); // company name
        menuBar.add(menu);
        JSeparator menuSeparator = new JSeparator(JSeparator.VERTICAL);
        menuBar.add(menuSeparator);
        // Shadows the field with the same value; a null help menu is simply left out of the bar.
        JMenu helpMenu = getHelpMenu(); // from initialization of this object
        if (helpMenu != null) { menuBar.add(helpMenu); }

        buttons = new JPanel();
        setComponent(buttons);
        setContainer(buttons);
        addBorder(buttons,LOW);

        cn.add(buttons, BorderLayout.SOUTH);

        // Load and Save appear only in the company menu; Quit is both a menu item and the default
        // button.
        addActionToScreen(menu, buttons, new LoadAction(this), MENU);
        addActionToScreen(menu, buttons, new SaveAction(this), MENU);

        addActionToScreen(menu, buttons, new QuitAction(this), BOTH, true); // default button

        acl = new JPanel(new BorderLayout());
        setComponent(acl);
        setContainer(acl);
        addBorder(acl,MID);

        cn.add(acl, BorderLayout.CENTER);

        // add listeners
        PortalsEditAct = new EditAction(this);
        // Double-click listeners for the two tables; the DEVICE one edits portals rows and the MAC
        // ADDRESS one edits devices rows, the same mapping the list actions use.
        PortalsEditAct.setType("DEVICE");

        DevicesEditAct = new EditAction(this);
        DevicesEditAct.setType("MAC ADDRESS");

        fillPanel(acl);

        //
        // set button states
        //
        enableMacsButtons();
        enablePortalsButtons();
        enableACLButtons();

        // attempt to read defined acl file (quietly)
        readFile(getFileName(), true);

        // Shows the name readFile settled on, which here is the default built in the constructor.
        fileText.setText(getFileName());

        // pack sizes the dialog from its children's preferred sizes, including the table viewport
        // sizes, before it is centred.
        pack();

        Dimension scrSize = this.getToolkit().getScreenSize();
        Dimension frmSize = this.getSize();
        // Centres the dialog and clamps at 0 when it is larger than the screen. Example: a 1024
        // wide screen and a 600 wide dialog give x = 212; an 800 wide dialog on a 700 wide screen
        // gives -50, clamped to 0.
        int x = ((scrSize.width - frmSize.width) / 2);
        if (x < 0) { x = 0; }
        int y = ((scrSize.height - frmSize.height) / 2);
        if (y < 0) { y = 0; }
        this.setLocation(x, y);

        // On a modal dialog this call blocks until the dialog is hidden, for example by Close.
        setVisible(true);
    }

    /**
     * Column titles for the access-list table; DEVICE_NAME and DEVICE_MAC_ADDR index both these
     * columns and the elements of each devices vector.
     */
    private static final String[] devicesHeaders = { "NAME", "MAC ADDRESS" };
    /**
     * These indices equal PORTAL_NAME and PORTAL_IP_ADDR, which lets editDevice and Edit read and
     * write the first two elements of a portal row with the DEVICE_* constants.
     */
    private static final int DEVICE_NAME = 0;
    private static final int DEVICE_MAC_ADDR = 1;

    /**
     * Column order matches the element order of each portals vector, so a model row can be a clone
     * of that vector.
     */
    private static final String[] portalsHeaders = { "NAME", "IP ADDRESS", "MODE", "LAST MODIFIED" };
    private static final int PORTALS_TABLE_COLUMNS = 4;
    private static final int PORTAL_NAME = 0;
    private static final int PORTAL_IP_ADDR = 1;
    private static final int PORTAL_ACL_MODE = 2;
    private static final int PORTAL_DATE = 3;

    // Access Control
    // CONTROL
    // 0 disable  read/write
    // 1 block        write
    // 2 allow        write

    private static final String UNKNOWN = "Unknown";

    /**
     * ChoiceFormat limits: a value below 0 formats as the first label and one at or above 2 as the
     * last. Example: 0 gives Disabled, 1 Deny Access, 2 Affirm Access, and 7 also Affirm Access.
     */
    private static final double aclModeLimits[]= { 0, 1, 2 };
    /**
     * Also the items of the mode combo box, so the index chosen there is the mode number.
     */
    private static final String aclModeLabels[]= { "Disabled", "Deny Access", "Affirm Access" };

    // modes (for the modal dialogs)
    private static final int PORTAL = 1;
    /**
     * Selects the list that Add, Edit, Delete, Clear and editDevice work on: PORTAL means portals,
     * NODE means devices.
     */
    private static final int NODE = 2;

    private static final int NAME = 0;
    private static final int ADDR = 1;
    /**
     * Column width, in characters, of every text field built in this class.
     */
    private static final int FIELD_WIDTH = 16;

    /**
     * Lays out the file-name row and two tabs. The DEVICES tab holds the portals table, its list
     * buttons and the four ACL buttons; the ACCESS LIST tab holds the devices table and its list
     * buttons. Each list action gets a type string that its actionPerformed maps to PORTAL for
     * DEVICE and NODE otherwise.
     */
    private void fillPanel(JPanel acl) {
        //
        // add sections
        //

        file = new JPanel();
        setComponent(file);
        setContainer(file);
        acl.add(file, BorderLayout.NORTH);
        fileLabel = new JLabel("Filename: ");
        file.add(fileLabel);
        setComponent(fileLabel);

        fileText = new JTextField(FIELD_WIDTH);
        // Display only; the name changes through the Save and Load prompts.
        fileText.setEditable(false);
        file.add(fileText);
        setComponent(fileText);

        // ========================== TABS

        JTabbedPane tabs = new JTabbedPane();
        setComponent(tabs);
        setContainer(tabs);
        acl.add(tabs, BorderLayout.CENTER);

        // ================= TAB 1

        JPanel tab1 = new JPanel(new BorderLayout());
        setComponent(tab1);
        setContainer(tab1);
        tabs.addTab("DEVICES", tab1);

        JPanel tab2 = new JPanel(new BorderLayout());
        setComponent(tab2);
        setContainer(tab2);
        tabs.addTab("ACCESS LIST", tab2);

        //
        // devices in net
        //
        portalsTablePanel = new JPanel(new BorderLayout());
        setComponent(portalsTablePanel);
        setContainer(portalsTablePanel);
        tab1.add(portalsTablePanel, BorderLayout.NORTH);

        // No cell is editable, so every change goes through the dialogs and methods that keep
        // portals and the model in step.
        portalsModel = new DefaultTableModel() {
            public boolean isCellEditable(int row, int columnIndex) { return false; }
        };
        portalsModel.setColumnIdentifiers(portalsHeaders);
        portalsTable = new JTable(portalsModel);
        setComponent(portalsTable);
        // Several rows can be selected; Delete, Edit and the ACL actions all loop over
        // getSelectedRows.
        portalsTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        portalsTable.addMouseListener(PortalsEditAct);
        portalsTable.setPreferredScrollableViewportSize(new Dimension(PORTALS_VIEWPORT_WIDTH, PORTALS_VIEWPORT_HEIGHT));
        portalsScrollPane = new JScrollPane(portalsTable);
        setComponent(portalsScrollPane);
        setContainer(portalsScrollPane);
        portalsTablePanel.add(portalsScrollPane, BorderLayout.CENTER);

        portalsActionButtons = new JPanel();
        setComponent(portalsActionButtons);
        setContainer(portalsActionButtons);
        portalsTablePanel.add(portalsActionButtons, BorderLayout.SOUTH);
        portalsActionButtons.setBorder(BorderFactory.createEtchedBorder());

        // The Add button is never disabled; the other three follow enablePortalsButtons.
        AddAction nodesAdd_Action = new AddAction(this);
        nodesAdd_Action.setType("DEVICE");
        nodesAdd = new JButton(nodesAdd_Action);
        setComponent(nodesAdd);
        portalsActionButtons.add(nodesAdd);

        DeleteAction nodesDelete_Action = new DeleteAction(this);
        nodesDelete_Action.setType("DEVICE");
        nodesDelete = new JButton(nodesDelete_Action);
        setComponent(nodesDelete);
        portalsActionButtons.add(nodesDelete);

        EditAction nodesEdit_Action = new EditAction(this);
        nodesEdit_Action.setType("DEVICE");
        nodesEdit = new JButton(nodesEdit_Action);
        setComponent(nodesEdit);
        portalsActionButtons.add(nodesEdit);

        ClearAction nodesClear_Action = new ClearAction(this);
        nodesClear_Action.setType("DEVICE");
        nodesClear = new JButton(nodesClear_Action);
        setComponent(nodesClear);
        portalsActionButtons.add(nodesClear);

        // add calls to portals

        JPanel aclButtonsHolder = new JPanel();
        setComponent(aclButtonsHolder);
        setContainer(aclButtonsHolder);
        tab1.add(aclButtonsHolder, BorderLayout.SOUTH);
        // These four send SNMP requests to the rows selected in the portals table; the write
        // action also sends the MAC addresses held in the devices list.
        aclButtonsHolder.setBorder(new TitledBorder("ACL"));

        ReadACLAction ReadACL = new ReadACLAction(this);
        aclReadButton = new JButton(ReadACL);
        setComponent(aclReadButton);
        aclButtonsHolder.add(aclReadButton);

        WriteACLAction WriteACL = new WriteACLAction(this);
        aclWriteButton = new JButton(WriteACL);
        setComponent(aclWriteButton);
        aclButtonsHolder.add(aclWriteButton);

        ClearACLAction ClearACL = new ClearACLAction(this);
        aclClearButton = new JButton(ClearACL);
        setComponent(aclClearButton);
        aclButtonsHolder.add(aclClearButton);

        SetACLModeAction SetACLMode = new SetACLModeAction(this);
        aclSetModeButton = new JButton(SetACLMode);
        setComponent(aclSetModeButton);
        aclButtonsHolder.add(aclSetModeButton);

        //
        // devices in acl
        //
        devicesModel = new DefaultTableModel() {
            // Same rule as the portals model: no cell edits, so devices and devicesModel change
            // only together.
            public boolean isCellEditable(int row, int columnIndex) { return false; }
        };
        devicesModel.setColumnIdentifiers(devicesHeaders);
        devicesTable = new JTable(devicesModel);
        setComponent(devicesTable);
        devicesTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        devicesTable.addMouseListener(DevicesEditAct);
        devicesTable.setPreferredScrollableViewportSize(new Dimension(DEVICES_VIEWPORT_WIDTH, DEVICES_VIEWPORT_HEIGHT));
        devicesScrollPane = new JScrollPane(devicesTable);
        setComponent(devicesScrollPane);
        setContainer(devicesScrollPane);
        tab2.add(devicesScrollPane, BorderLayout.CENTER);

        JPanel devicesActionButtons = new JPanel();
        setComponent(devicesActionButtons);
        setContainer(devicesActionButtons);
        tab2.add(devicesActionButtons, BorderLayout.SOUTH);
        devicesActionButtons.setBorder(BorderFactory.createEtchedBorder());

        // The same four list actions, typed MAC ADDRESS so they act on the devices list.
        AddAction macsAdd_Action = new AddAction(this);
        macsAdd_Action.setType("MAC ADDRESS");
        macsAdd = new JButton(macsAdd_Action);
        setComponent(macsAdd);
        devicesActionButtons.add(macsAdd);

        DeleteAction macsDelete_Action = new DeleteAction(this);
        macsDelete_Action.setType("MAC ADDRESS");
        macsDelete = new JButton(macsDelete_Action);
        setComponent(macsDelete);
        devicesActionButtons.add(macsDelete);

        EditAction macsEdit_Action = new EditAction(this);
        macsEdit_Action.setType("MAC ADDRESS");
        macsEdit = new JButton(macsEdit_Action);
        setComponent(macsEdit);
        devicesActionButtons.add(macsEdit);

        ClearAction macsClear_Action = new ClearAction(this);
        macsClear_Action.setType("MAC ADDRESS");
        macsClear = new JButton(macsClear_Action);
        setComponent(macsClear);
        devicesActionButtons.add(macsClear);

    }

    // the buttons
    private JButton aclClearButton  = null;
    private JButton aclReadButton   = null;
    private JButton aclSetModeButton  = null;
    private JButton aclWriteButton  = null;
    private JButton nodesAdd        = null;
    private JButton nodesClear      = null;
    private JButton nodesDelete     = null;
    private JButton nodesEdit       = null;
    private JButton macsAdd       = null;
    private JButton macsClear     = null;
    private JButton macsDelete      = null;
    private JButton macsEdit        = null;

    /**
     * The ACL buttons are usable only while at least one device row exists; every method that adds
     * or removes portal rows calls this again.
     */
    private void enableACLButtons() {
        if (portals.size() > 0) {
            aclClearButton.setEnabled(true);
            aclReadButton.setEnabled(true);
            aclSetModeButton.setEnabled(true);
            aclWriteButton.setEnabled(true);
        } else {
            aclClearButton.setEnabled(false);
            aclReadButton.setEnabled(false);
            aclSetModeButton.setEnabled(false);
            aclWriteButton.setEnabled(false);
        }
    }

    /**
     * Edit, Delete and Clear for the access list are off while it is empty; Add stays on.
     */
    private void enableMacsButtons() {
        if (devices.size() > 0) {
            macsClear.setEnabled(true);
            macsDelete.setEnabled(true);
            macsEdit.setEnabled(true);
        } else {
            macsClear.setEnabled(false);
            macsDelete.setEnabled(false);
            macsEdit.setEnabled(false);
        }
    }

    /**
     * Edit, Delete and Clear for the device list are off while it is empty; Add stays on.
     */
    private void enablePortalsButtons() {
        if (portals.size() > 0) {
            nodesClear.setEnabled(true);
            nodesDelete.setEnabled(true);
            nodesEdit.setEnabled(true);
        } else {
            nodesClear.setEnabled(false);
            nodesDelete.setEnabled(false);
            nodesEdit.setEnabled(false);
        }
    }

    /**
     * Shows a modal form for one row and, on OK, writes a changed name or address back into
     * aVector in place; on Cancel aVector is untouched. For PORTAL the mode label and date are
     * shown read-only, so only the first two elements can change. Returns true for OK even when
     * nothing was edited, false for Cancel or an unknown which.
     */
    private boolean editDevice(Vector aVector, int which, boolean addNew) {
        String title;
        String Acting;
        String acting;
        String sValue;
        if (addNew) {
            Acting = "ADD";
            acting = "Add ";
        } else {
            Acting = "EDIT";
            acting = "Edit ";
        }
        String value;
        switch (which) {
        case PORTAL:
            title = new StringBuffer().append(acting).append("Device ").toString();
            value = "IP ADDRESS ";
            break;
        case NODE:
            title = new StringBuffer().append(acting).append("Node ").toString();
            value = "MAC ADDRESS ";
            break;
        default:
            System.err.println(new StringBuffer().append("editDevice ERROR: unknown device ").append(which).toString());
            return false;
        }

        // Elements 0 and 1 are name and address for both kinds of row.
        String name = (String)aVector.elementAt(DEVICE_NAME);
        String addr = (String)aVector.elementAt(DEVICE_MAC_ADDR);

        JPanel panel = new JPanel(new BorderLayout());
        setContainer(panel);
        setComponent(panel);
        JPanel top = new JPanel(new BorderLayout());
        setContainer(top);
        setComponent(top);
        addBorder(top,TOP);
        panel.add(top,BorderLayout.NORTH);
        JPanel mid = new JPanel(new GridBagLayout());
        setContainer(mid);
        setComponent(mid);
        addBorder(mid,MID);
        panel.add(mid,BorderLayout.CENTER);

        // The CONSTRAINTS are used thru out...!!!
        GridBagConstraints constraints = new GridBagConstraints();

        JLabel nameLabel = new JLabel("NAME");
        setComponent(nameLabel);
        // One constraints object is reused for every cell; GridBagLayout copies it on each add, so
        // later changes do not move components already added.
        constraints.insets = new Insets(10,5,5,10);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridx = 0;
        constraints.gridy = 0;
        mid.add(nameLabel, constraints);

        JTextField nameText = new JTextField(name,FIELD_WIDTH);
        setComponent(nameText);
        constraints.insets = new Insets(10,10,5,5);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 1;
        constraints.gridy = 0;
        mid.add(nameText, constraints);

        JLabel ipLabel = new JLabel(value);
        setComponent(ipLabel);
        constraints.insets = new Insets(5,5,5,10);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridx = 0;
        constraints.gridy = 1;
        mid.add(ipLabel, constraints);

        JTextField ipText = new JTextField(addr,FIELD_WIDTH);
        setComponent(ipText);
        constraints.insets = new Insets(5,10,5,5);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 1;
        constraints.gridy = 1;
        mid.add(ipText, constraints);

        // Only portal rows have the third and fourth elements; asking a two-element devices row
        // for them would throw.
        if (which == PORTAL) {	// vector includes these extra elements:
            String date = (String)aVector.elementAt(PORTAL_DATE);
            // ASSUME ISO 8601 :-)
            // add read-only values here
            JLabel modeLabel = new JLabel("MODE");
            setComponent(modeLabel);
            constraints.insets = new Insets(5,5,5,10);
            constraints.anchor = GridBagConstraints.EAST;
            constraints.gridx = 0;
            constraints.gridy = 2;
            mid.add(modeLabel, constraints);
            // The label of the mode number, or a value that is not a number (such as UNKNOWN from a
            // blank file field) as it is.
            Vector shown = (Vector)aVector.clone();
            displayACLMode(shown);
            JTextField modeText = new JTextField((String)shown.elementAt(PORTAL_ACL_MODE), FIELD_WIDTH);
            setComponent(modeText);
            modeText.setEditable(false); // read-only!!!
            constraints.insets = new Insets(10,10,5,5);
            constraints.anchor = GridBagConstraints.WEST;
            constraints.gridx = 1;
            constraints.gridy = 2;
            mid.add(modeText, constraints);
            JLabel dateLabel = new JLabel("DATE-TIME MODIFIED");
            setComponent(dateLabel);
            constraints.insets = new Insets(5,5,5,10);
            constraints.anchor = GridBagConstraints.EAST;
            constraints.gridx = 0;
            constraints.gridy = 3;
            mid.add(dateLabel, constraints);
            JTextField dateText = new JTextField(date, FIELD_WIDTH);
            setComponent(dateText);
            dateText.setEditable(false); // read-only!!!
            constraints.insets = new Insets(10,10,5,5);
            constraints.anchor = GridBagConstraints.WEST;
            constraints.gridx = 1;
            constraints.gridy = 3;
            mid.add(dateText, constraints);
        }
        // add all this as the page contents
        JLabel info = new JLabel(title, JLabel.CENTER);
        setComponent(info);
        top.add(info,BorderLayout.NORTH);
        // Any return other than JOptionPane.OK_OPTION counts as Cancel.
        int status =
        ServerConfig.OptionDisplay(getFrame(), panel, Acting, JOptionPane.OK_CANCEL_OPTION,
        JOptionPane.QUESTION_MESSAGE, getIcon(), null, "");
        if (status == JOptionPane.OK_OPTION) {
            // get changes
            sValue = nameText.getText();
            // Only changed fields are written, so an unchanged field keeps its original String
            // object.
            if (!name.equals(sValue)) {
                aVector.setElementAt(sValue, DEVICE_NAME);
            }
            sValue = ipText.getText();
            if (!addr.equals(sValue)) {
                aVector.setElementAt(sValue, DEVICE_MAC_ADDR);
            }
            // true tells the caller to copy the row into its table and mark the list changed.
            return true;
        }
        return false;

    }

    /**
     * Same form with ADD titles; the caller passes a new vector already filled with the values the
     * form starts from.
     */
    private boolean addDevice(Vector aVector, int which) {
        return editDevice(aVector, which, true);
    }

    private boolean editDevice(Vector aVector, int which) {
        return editDevice(aVector, which, false);
    }

    // ===================================================== UTILITY CODE

    private void MessageDisplay(String message) {
        // Information box with the dialog icon and a blank title.
        ServerConfig.MessageDisplay(myFrame, message, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION, getIcon(), null, null, " ");
    }

    /**
     * Error box titled with the current file name followed by Error.
     */
    private void ErrorDisplay(String message) {
        ServerConfig.MessageDisplay(myFrame, message, JOptionPane.ERROR_MESSAGE, JOptionPane.DEFAULT_OPTION, getIcon(), null, null, new StringBuffer().append(getFileName()).append(" Error").toString());
    }

    /**
     * Splits one data line into trimmed fields at every comma. A blank field becomes UNKNOWN, and
     * one leading and one trailing quote, double or single, are removed, but a comma inside quotes
     * still splits. Example: x, 'y y', ,z gives [x, y y, Unknown, z]. A trailing comma adds no
     * empty field, since the loop stops once sStart reaches the end, and an empty line gives the
     * single element Unknown.
     */
    private Vector getVariables(String Values) {
        int pos, sStart, sEnd;
        String s, sTrim;
        Vector vector = new Vector();

        pos = 0;
        sStart = 0;
        do {
            // scan for comma (end of element)
            pos = Values.indexOf(',', sStart);
            if (pos >= sStart) {			// comma found
                s = Values.substring(sStart, pos); // get element
                sStart = pos + 1;			// first get rid of comma
            } else {				// all one string
                s = Values.substring(sStart);	// get rest of string
                sStart = Values.length();
            }
            // could be string (delimited by " or ', or other chars)
            sTrim = s.trim();
            // The blank test runs before quote stripping, so a quoted empty field "" comes out as
            // an empty string rather than UNKNOWN.
            if ((sTrim == null) || (sTrim.length() == 0)) { sTrim =UNKNOWN; }
            if (sTrim.startsWith("\"") || sTrim.startsWith("'")) { sTrim = sTrim.substring(1); } // bottom trim
            // Each end is checked on its own, so a lone quote at either end is dropped too.
            if (sTrim.endsWith("\"") || sTrim.endsWith("'")) { sEnd = sTrim.length(); sTrim = sTrim.substring(0,sEnd-1); } // top trim
            vector.addElement(sTrim);
        } while (sStart < Values.length());
        return vector;
    }

    // ===================================================== FILE I/O CODE

    private String currentFile = null;
    /**
     * Added to the company name to form the default file name.
     */
    private static final String FILE_SUFFIX = ".acl";

    /**
     * Line prefixes in the file: _P_ starts a portal row and _A_ an access-list row; readFile also
     * accepts their lower-case forms.
     */
    private static final String DeviceLine = "_P_,";
    private static final String ACLLine = "_A_,";

    private static final String ADD = "ADD";

    /**
     * Returned by getACLModeDialog on Cancel; SetACLModeAction then does nothing.
     */
    private static final int INVALID_MODE = -1;
    /**
     * ReadACLAction skips any entry read back from a device that equals this string.
     */
    private static final String INVALID_MAC_ADDRESS = "00.00.00.00.00.00";
    /**
     * Results of inDevices and inPortals; both are negative so they can never be mistaken for a
     * row index.
     */
    private static final int NOT_IN_LIST = -2;
    private static final int MATCH_IN_LIST = -1;

    // Portal SNMP entries

    private static final String EPACG_CONTROL           = "EPACG_CONTROL";
    private static final String EPACG_MAX_ENT           = "EPACG_MAX_ENT";
    private static final String EPACG_CUR_ENT           = "EPACG_CUR_ENT";
    private static final String EPACG_REMAIN_ENT        = "EPACG_REMAIN_ENT";
    private static final String EPACG_CLEAR_ACL         = "EPACG_CLEAR_ACL";
    private static final String EPACG_SEEK_ENT          = "EPACG_SEEK_ENT";
    private static final String EPACG_ENTRY             = "EPACG_ENTRY";
    private static final String EPACG_DEL_ITEM          = "EPACG_DEL_ITEM";
    private static final String EPACG_DEL_ENT           = "EPACG_DEL_ENT";
    private static final String EPACG_LOOKUP_ENT        = "EPACG_LOOKUP_ENT";
    private static final String EPACG_RESULT            = "EPACG_RESULT";

    // EasyLAN SNMP entries
    private static final String EPCK_MAC_ADDR           = "EPCK_MAC_ADDRESS";
    private static final String EPCK_PASSWORD           = "EPCK_PASSWORD";

    private void setFileName(String x) {
        currentFile = x;
    }

    private String getFileName() {
        return currentFile;
    }

    /**
     * Overwrites the current file (or the default name) with # header lines, then one _P_ line per
     * portal and one _A_ line per access-list entry, in list order. Each String is trimmed, and
     * one that is empty or holds a space, backspace, form feed, newline, carriage return or tab is
     * written in double quotes. Example: portal [Hub 1, h, 2, ""] is written as _P_, "Hub 1", h,
     * 2, "", which readFile turns back into the same four strings.
     */
    private void writeFile() {
        if (getFileName() == null) {
            setFileName(new StringBuffer().append(getCoName()).append(FILE_SUFFIX).toString());
        }
        String fName = getFileName();
        PrintStream out = null;
        Object who;
        String s;
        String t;
        Vector vector;
        try {
            boolean append = false;
            // append false replaces any existing file, and the true argument flushes the stream on
            // every println.
            out = new PrintStream(new FileOutputStream(fName, append), true);
        } catch (IOException io) {
            ErrorDisplay(new StringBuffer().append("File ").append(fName).append(" not found.").toString());
        }

        // If opening failed, the error has already been shown and nothing is written.
        if (out == null) { return; }

        out.println("#");
        out.println("# Access Control List File");
        out.println(new StringBuffer().append("# File: ").append(fName).toString());
        // Header lines start with #, which readFile skips.
        out.println(new StringBuffer().append("# Created: ").append(new Date()).toString());
        out.println(new StringBuffer().append("# Application: ").append(getCoName()).append(" ver. ").append(getVersion()).toString());
        out.println("#");

        boolean first;

        // device lines

        int ndx = 0;
        out.println("\n# Devices");
        out.println("# _P_, Device Name, IP Address, ACL Mode, Date-Time Updated");
        for (Enumeration e1 = portals.elements(); e1.hasMoreElements() ;) {
            vector = (Vector)e1.nextElement();
            first = true;
            for (Enumeration e2 = vector.elements(); e2.hasMoreElements() ;) {
                // The prefix goes before the first field only; later fields are preceded by a
                // comma and space, which getVariables splits and trims.
                if (first == true) { first = false; out.print(DeviceLine); out.print(" "); } else { out.print(", "); }
                who = e2.nextElement();
                if (who instanceof String) {
                    s = (String)who;
                    t = s.trim();
                    if (t == null) { out.println("\"\""); }
                    else if (t.length() == 0 || t.indexOf(' ') > 0 || t.indexOf('\b') > 0 || t.indexOf('\f') > 0 ||
                    t.indexOf('\n') > 0 || t.indexOf('\r') > 0 || t.indexOf('\t') > 0 ){
                        out.print(new StringBuffer().append("\"").append(t).append("\"").toString());
                    } else {
                        out.print(t);
                    }
                } else {
                    // Non-String elements are written through toString() without quoting.
                    out.print(who.toString());
                }
            }
            out.println();
        }

        // access list lines

        out.println("\n\n# Access Managed Devices");
        out.println("# _A_, Device Name, MAC Address");
        // Same line format for the access list, with the _A_ prefix.
        for (Enumeration e1 = devices.elements(); e1.hasMoreElements() ;) {
            vector = (Vector)e1.nextElement();
            first = true;
            for (Enumeration e2 = vector.elements(); e2.hasMoreElements() ;) {
                if (first == true) { first = false; out.print(ACLLine); out.print(" "); } else { out.print(", "); }
                who = e2.nextElement();
                if (who instanceof String) {
                    s = (String)who;
                    t = s.trim();
                    if (t == null) { out.println("\"\""); }
                    else if (t.length() == 0 || t.indexOf(' ') > 0 || t.indexOf('\b') > 0 || t.indexOf('\f') > 0 ||
                    t.indexOf('\n') > 0 || t.indexOf('\r') > 0 || t.indexOf('\t') > 0 ){
                        out.print(new StringBuffer().append("\"").append(t).append("\"").toString());
                    } else {
                        out.print(t);
                    }
                } else {
                    out.print(who.toString());
                }
            }
            out.println();
        }

        if (out != null) { out.close(); out = null; }

    }

    /**
     * Makes x the current file, so later Close writes also go there, then writes.
     */
    private void writeFile(String x) {
        setFileName(x);
        writeFile();
    }

    /**
     * Reads the current file (or the default name) line by line and merges each _P_ or _A_ line
     * through handlePortalInTable or handleDeviceInTable, so existing rows stay and matching rows
     * are updated rather than duplicated. Blank lines and lines starting with # or // are skipped,
     * and lines with any other start are ignored without notice. quiet suppresses only the
     * not-found message; a read error ends the loop and keeps what was merged so far.
     */
    private void readFile(boolean quiet) {

        String fName = getFileName();
        if (fName == null) {
            setFileName(new StringBuffer().append(getCoName()).append(FILE_SUFFIX).toString());
            fName = getFileName();
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(fName));
        } catch (FileNotFoundException fnf) {
            if (!quiet) { ErrorDisplay(new StringBuffer().append("File ").append(fName).append(" not found.").toString()); }
        }

        if (reader == null) { return;	}

        String line = null;
        Vector vector = null;
        String Values;
        while (true) {
            try {
                line = reader.readLine();
            } catch (IOException io) {
                break;
            }
            if (line == null) { break; }
            Values = line.trim();
            if ((Values.length() == 0) || Values.startsWith("#") || Values.startsWith("//")) { continue; }
            // The prefix is cut off and the rest trimmed before splitting, so field 0 is the name.
            if (Values.startsWith(DeviceLine) || Values.startsWith(DeviceLine.toLowerCase())) {
                Values = Values.substring(DeviceLine.length()).trim();
                vector = getVariables(Values);
                handlePortalInTable(vector);
            } else if (Values.startsWith(ACLLine) || Values.startsWith(ACLLine.toLowerCase())) {
                Values = Values.substring(ACLLine.length()).trim();
                vector = getVariables(Values);
                handleDeviceInTable(vector);
            }
        }

        try {
            reader.close();
            reader = null;
        } catch (IOException io) {
            ErrorDisplay(new StringBuffer().append("File ").append(fName).append(" did not close.").toString());
        }

        // The lists may have grown, so the button states are refreshed.
        enableMacsButtons();
        enablePortalsButtons();
        enableACLButtons();

    }

    /**
     * Used by the constructor with quiet true, so a missing default file raises no message.
     */
    private void readFile(String x, boolean quiet) {
        setFileName(x);
        readFile(quiet);

    }

    /**
     * Used by Load: the name becomes current and a missing file is reported.
     */
    private void readFile(String x) {
        setFileName(x);
        readFile(false);
    }

    // ===================================================== PROGRAM HOUSEKEEPING CODE

    protected void Close() {
        // Hides the dialog, which ends the modal wait in the constructor, then saves to the
        // current file if anything changed. The constructor's quiet read also sets Changed
        // whenever it adds rows, so closing after it rewrites the file.
        setVisible(false);
        if (Changed) {
            writeFile();
            Changed = false;
        }
    }

    /**
     * Builds a new row with fixed starting values, lets the user edit it through addDevice, and
     * only on OK appends it to the list, adds a clone to the table with the mode shown as its
     * label, selects that last row and marks the list changed. No duplicate check is made here,
     * unlike the file merge.
     */
    private void Add(int which) {
        Vector vector = new Vector();

        vector.addElement("NEW_ROW");
        if (which == PORTAL) {
            vector.addElement("255.255.255.255");
            vector.addElement("0");
            vector.addElement("");
        } else {
            vector.addElement("00.40.17.00.00.00");
        }

        if (addDevice(vector, which)) {
            if (which == PORTAL) {
                portals.addElement(vector);
                // Size after the append, so the new row's index is ndx - 1.
                int ndx = portals.size();
                Vector newCopy = (Vector)vector.clone();
                displayACLMode(newCopy);
                portalsModel.addRow(newCopy);
                portalsTable.setRowSelectionInterval(ndx - 1, ndx - 1);
                enablePortalsButtons();
                enableACLButtons();
            } else {
                devices.addElement(vector);
                int ndx = devices.size();
                Vector newCopy = (Vector)vector.clone();
                // Access-list rows have no mode, so the clone goes into the table unchanged.
                devicesModel.addRow(newCopy);
                devicesTable.setRowSelectionInterval(ndx - 1, ndx - 1);
                enableMacsButtons();
            }
            Changed = true;
        }

    }

    // ========================================== TABLE SUPPORT

    private void Clear(int which) {

        // Removing index 0 from the model and the list together keeps them aligned at every step;
        // Changed is set even when the list was already empty.
        if (which == PORTAL) {
            while (portals.size() > 0) {
                portalsModel.removeRow(0);
                portals.removeElementAt(0);
            }
            enablePortalsButtons();
            enableACLButtons();
        } else {
            while (devices.size() > 0) {
                devicesModel.removeRow(0);
                devices.removeElementAt(0);
            }
            enableMacsButtons();
        }
        Changed = true;
    }

    // ========================================== TABLE SUPPORT

    private void Delete(int which) {

        // Selected rows come back in ascending order, so deleting from the last keeps lower
        // indices valid. Example: with rows 1 and 3 selected, row 3 goes first; deleting row 1
        // first would shift old row 3 to index 2.
        if (which == PORTAL) {
            // get selected rows
            int[] rows = portalsTable.getSelectedRows();
            int rowCount = portalsTable.getSelectedRowCount();
            if (rowCount > 0) {
                for (int ndx = rowCount - 1; ndx >= 0; ndx--) {
                    portalsModel.removeRow(rows[ndx]);
                    portals.removeElementAt(rows[ndx]);
                }
            } else {
                // Nothing selected: no change, and Changed keeps its value.
                return;
            }
            enablePortalsButtons();
            enableACLButtons();
        } else {
            // get selected rows
            int[] rows = devicesTable.getSelectedRows();
            int rowCount = devicesTable.getSelectedRowCount();
            if (rowCount > 0) {
                for (int ndx = rowCount - 1; ndx >= 0; ndx--) {
                    devicesModel.removeRow(rows[ndx]);
                    devices.removeElementAt(rows[ndx]);
                }
            } else {
                return;
            }
            enableMacsButtons();
        }
        Changed = true;
    }

    // ========================================= SUB ACTION CODE

    // edit Nodes in Net or addrs in DevMgr

    private void Edit(int which) {

        // Opens one edit form per selected row, in ascending order, on the live list vector; after
        // OK the name and address are copied into the same table row. Mode and date cannot be
        // edited, so their columns are left alone.
        int[] rows;
        int rowCount;
        int row;
        int ndx;
        Vector theRow;
        String name;
        String addr;

        if (which == PORTAL) {
            // get selected rows
            rows = portalsTable.getSelectedRows();
            rowCount = portalsTable.getSelectedRowCount();

            if (rowCount > 0) {
                // enter loop
                for (ndx = 0; ndx < rowCount; ndx++) {
                    row = rows[ndx];
                    theRow = (Vector)portals.elementAt(row);
                    if (editDevice(theRow, which)) {
                        name = (String)theRow.elementAt(DEVICE_NAME);
                        // The model holds clones, so the edited values must be copied over
                        // explicitly.
                        portalsModel.setValueAt(name, row, DEVICE_NAME);
                        addr = (String)theRow.elementAt(DEVICE_MAC_ADDR);
                        portalsModel.setValueAt(addr, row, DEVICE_MAC_ADDR);
                        portalsModel.fireTableRowsUpdated(row,row);
                        Changed = true;
                    }
                }
            } else { return; }
        } else {
            // get selected rows
            rows = devicesTable.getSelectedRows();
            rowCount = devicesTable.getSelectedRowCount();

            if (rowCount > 0) {
                // enter loop
                for (ndx = 0; ndx < rowCount; ndx++) {
                    row = rows[ndx];
                    theRow = (Vector)devices.elementAt(row);
                    if (editDevice(theRow, which)) {
                        name = (String)theRow.elementAt(DEVICE_NAME);
                        devicesModel.setValueAt(name, row, DEVICE_NAME);
                        addr = (String)theRow.elementAt(DEVICE_MAC_ADDR);
                        devicesModel.setValueAt(addr, row, DEVICE_MAC_ADDR);
                        devicesModel.fireTableRowsUpdated(row,row);
                        Changed = true;
                    }
                }
            } else { return; }
        }
    }

    // ================================================== INNER CLASSES

    // custom table cell renderers

    static class EnabledRenderer extends JCheckBox implements TableCellRenderer {

        private final aclDialog owner;

        public EnabledRenderer(aclDialog owner) {
            super();
            this.owner = owner;
            // center the check box in the cell
            setHorizontalAlignment(JLabel.CENTER);
            owner.setComponent(this);
        }

        /**
         * Shows a centred check box: a String equal to true, ignoring case, is checked, any other
         * non-null value is unchecked, and null leaves the box as last drawn. Colours follow the
         * table's selection colours for selected rows.
         */
        public Component getTableCellRendererComponent(JTable table, Object value,
                                                    boolean isSelected, boolean hasFocus, int row, int column) {

            if (value != null) {
                if (value instanceof String) {
                    setSelected(((String)value).equalsIgnoreCase("true"));
                } else {
                    setSelected(false);
                }
            }

            if (isSelected) {
                super.setForeground(table.getSelectionForeground());
                super.setBackground(table.getSelectionBackground());
            } else {
                super.setForeground(table.getForeground());
                super.setBackground(table.getBackground());
            }
            return this;
        }

    }

    // Action Classes

    static class AddAction extends AbstractAction {

        /**
         * Pattern shared by the list actions: setType stores DEVICE or MAC ADDRESS and builds the
         * tooltip, and actionPerformed maps DEVICE to PORTAL and any other type to NODE; with no
         * type set the action does nothing.
         */
        private static final String ADD_TEXT = "TO LIST";
        private String str;
        private Vector vector;
        private final aclDialog owner;

        public AddAction(aclDialog owner) {
            super(ADD, buttonIcon);
            this.owner = owner;
            str = null;
            vector = null;
        }

        public void setType(String s) {
            str = s;
            // Example: type DEVICE gives the tooltip ADD DEVICE TO LIST.
            putValue(SHORT_DESCRIPTION, new StringBuffer().append(ADD).append(" ").append(str).append(" ").append(ADD_TEXT).toString());
        }

        public String getType() {
            return str;
        }

        public void addVector(Vector v) {
            vector = v;
        }

        public Vector getVector() {
            return vector;
        }

        public void actionPerformed(ActionEvent evt) {
            if (str == null) { return; }
            int what;
            if (str.equals("DEVICE")) { what = PORTAL; } else { what = NODE; }
            owner.Add(what);
        }

    }

    /**
     * Clears the whole list picked by its type.
     */
    static class ClearAction extends AbstractAction {

        private static final String CLEAR = "CLEAR";
        private static final String CLEAR_TEXT = "LIST";
        private String str;
        private final aclDialog owner;

        public ClearAction(aclDialog owner) {
            super(CLEAR, buttonIcon);
            this.owner = owner;
            str = null;
        }

        public void setType(String s) {
            str = s;
            putValue(SHORT_DESCRIPTION, new StringBuffer().append(CLEAR).append(" ").append(str).append(" ").append(CLEAR_TEXT).toString());
        }

        public String getType() {
            return str;
        }

        public void actionPerformed(ActionEvent evt) {
            if (str == null) { return; }
            int what;
            if (str.equals("DEVICE")) { what = PORTAL; } else { what = NODE; }
            owner.Clear(what);
        }

    }

    /**
     * Deletes the selected rows of the list picked by its type.
     */
    static class DeleteAction extends AbstractAction {

        private static final String DELETE = "DELETE";
        private static final String DELETE_TEXT = "FROM LIST";
        private String str;
        private final aclDialog owner;

        public DeleteAction(aclDialog owner) {
            super(DELETE, buttonIcon);
            this.owner = owner;
            str = null;
        }

        public void setType(String s) {
            str = s;
            putValue(SHORT_DESCRIPTION, new StringBuffer().append(DELETE).append(" ").append(str).append(" ").append(DELETE_TEXT).toString());
        }

        public String getType() {
            return str;
        }

        public void actionPerformed(ActionEvent evt) {
            if (str == null) { return; }
            int what;
            if (str.equals("DEVICE")) { what = PORTAL; } else { what = NODE; }
            owner.Delete(what);
        }

    }

    /**
     * Serves both as a button action and as a table mouse listener.
     */
    static class EditAction extends AbstractAction implements MouseListener {

        // this is more for display purposes only
        private static final String EDIT = "EDIT";
        private static final String EDIT_TEXT = "IN LIST";
        private String str;
        private final aclDialog owner;

        public EditAction(aclDialog owner) {
            super(EDIT, buttonIcon);
            this.owner = owner;
            str = null;
        }

        public void setType(String s) {
            str = s;
            putValue(SHORT_DESCRIPTION, new StringBuffer().append(EDIT).append(" ").append(str).append(" ").append(EDIT_TEXT).toString());
        }

        public String getType() {
            return str;
        }

        public void actionPerformed(ActionEvent evt) {
            if (str == null) { return; }
            int what;
            if (str.equals("DEVICE")) { what = PORTAL; } else { what = NODE; }
            owner.Edit(what);
        }

        public void mousePressed(MouseEvent evt) {
        }

        public void mouseReleased(MouseEvent evt) {
        }

        /**
         * Only a click count above one triggers Edit, and it edits every selected row, not just
         * the one clicked.
         */
        public void mouseClicked(MouseEvent evt) {
            if (evt.getClickCount() > 1) {
                if (str == null) { return; }
                int what;
                if (str.equals("DEVICE")) { what = PORTAL; } else { what = NODE; }
                owner.Edit(what);
            }
        }

        public void mouseEntered(MouseEvent evt) {
        }

        public void mouseExited(MouseEvent evt) {
        }

    }

    // get mode selection from user dialog
    private int getACLModeDialog() {
        // Asks for a mode in a combo box of aclModeLabels and returns the selected index, which is
        // the mode number because the labels follow aclModeLimits; Cancel returns INVALID_MODE.
        // Example: choosing Deny Access returns 1.
        String title = "Set ACL Mode";
        JPanel panel = new JPanel(new BorderLayout());
        setContainer(panel);
        setComponent(panel);
        JPanel top = new JPanel(new BorderLayout());
        setContainer(top);
        setComponent(top);
        addBorder(top,TOP);
        panel.add(top,BorderLayout.NORTH);
        JPanel mid = new JPanel(new GridBagLayout());
        setContainer(mid);
        setComponent(mid);
        addBorder(mid,MID);
        panel.add(mid,BorderLayout.CENTER);

        // The CONSTRAINTS are used thru out...!!!
        GridBagConstraints constraints = new GridBagConstraints();

        JLabel modeLabel = new JLabel("MODE");
        setComponent(modeLabel);
        constraints.insets = new Insets(5,5,5,10);
        constraints.anchor = GridBagConstraints.EAST;
        constraints.gridx = 0;
        constraints.gridy = 0;
        mid.add(modeLabel, constraints);

        // A combo box built from an array starts on index 0, Disabled.
        JComboBox modeText = new JComboBox(aclModeLabels);
        constraints.insets = new Insets(10,10,5,5);
        constraints.anchor = GridBagConstraints.WEST;
        constraints.gridx = 1;
        constraints.gridy = 0;
        mid.add(modeText, constraints);

        JLabel info = new JLabel(title, JLabel.CENTER);
        setComponent(info);
        top.add(info,BorderLayout.NORTH);

        if (ServerConfig.OptionDisplay(getFrame(), panel, "ACL MODE", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, getIcon(), null, "") == JOptionPane.OK_OPTION) {
            return modeText.getSelectedIndex();
        }

        return INVALID_MODE;

    }

    /**
     * Stores the mode as a number string in the portals vector and as its label in the table, and
     * with doDate also stamps the current time into both. Example: mode 2 stores 2 in the vector
     * and shows Affirm Access. ReadACLAction passes false, so a read leaves the date as it was.
     */
    private void updateACLMode(int row, int mode, boolean doDate) {
        // update table vector
        ((Vector)portals.elementAt(row)).setElementAt(String.valueOf(mode), PORTAL_ACL_MODE);
        // update table
        String sValue = new String(aclModeFormat.format((double)mode, new StringBuffer(), null));
        portalsModel.setValueAt(sValue, row, PORTAL_ACL_MODE);
        if (doDate) {
            String Value = dateFormat.format(new Date());
            // update table vector
            ((Vector)portals.elementAt(row)).setElementAt(Value, PORTAL_DATE);
            // update table
            String Values = new String(Value);
            portalsModel.setValueAt(Values, row, PORTAL_DATE);
        }
        portalsModel.fireTableRowsUpdated(row,row);
    }

    /**
     * Mode changes made by this program stamp the date.
     */
    private void updateACLMode(int row, int mode) {
        updateACLMode(row, mode, true);
    }

    /**
     * Variable for an SNMP get: the read OID of the named field, with no value.
     */
    private void setVariableInVector(Vector variables, String name) {
        String oid = rdf.getFieldReadOid(name);
        variables.addElement(((ServerConfig)myFrame).makeElement(oid));
    }

    /**
     * Variable for an SNMP set: the write OID and type of the named field plus the value string.
     */
    private void setVariableInVector(Vector variables, String name, String value) {
        String oid = rdf.getFieldWriteOid(name);
        String oidType = rdf.getFieldTypeOid(name);
        variables.addElement(((ServerConfig)myFrame).makeElement(oid, oidType, value));
    }

    // ================================================= ACL HANDLER ACTION CLASSES

    static class ClearACLAction extends AbstractAction implements PDUListener, ServerConfig.Reporter {

        /**
         * Clears the access list on each selected device by setting EPACG_CLEAR_ACL to 1, then
         * marks that row's mode 0 with a new date.
         */
        private static final String CLEAR_ACL = "CLEAR";
        private static final String CLEAR_ACL_MESSAGE = "Clearing ACL";
        private static final String CLEAR_ACL_STEP = "Clear ACL";
        private static final String CLEAR_ACL_TOOLTIP = "Clear ACL on selected Devices";

        private final aclDialog owner;

        /**
         * Per-device values filled in again on each pass of the loop.
         */
        private String deviceHardwareType;
        private String deviceSubnet;
        private String newPassword;
        private String portalIPAddress;
        private String portalName;
        private Vector macAddress;
        private Vector snmpVariables;
        /**
         * Cursor into rows, reset by actionPerformed.
         */
        private int row;
        private int rowCount;
        private int rows[];

        public ClearACLAction(aclDialog owner) {
            super(CLEAR_ACL, buttonIcon);
            this.owner = owner;
            putValue(SHORT_DESCRIPTION, CLEAR_ACL_TOOLTIP);
        }

        /**
         * Processes every remaining selected row in one call, not only the next. A row is skipped,
         * with a message where one is shown, when the frame finds no MAC address or more than one,
         * when the password prompt is cancelled, when checkPassword returns false, or when
         * runHandler returns false.
         */
        private void doNextClearACLSelection() {
	    while (row < rowCount) {
            // row is advanced here, so rows[row-1] below is the row being handled.
            Vector portalDevice = (Vector)owner.portals.elementAt(rows[row++]);

            portalIPAddress = (String)portalDevice.elementAt(PORTAL_IP_ADDR);
            portalName = (String)portalDevice.elementAt(PORTAL_NAME);
            macAddress = ((ServerConfig)owner.myFrame).getMACAddressForDevice(portalIPAddress, portalName);
            deviceSubnet = ((ServerConfig)owner.myFrame).getSubnetAddressForDevice(portalIPAddress, portalName);
            deviceHardwareType = ((ServerConfig)owner.myFrame).getHardwareTypeForDevice(portalIPAddress, portalName);

            // The device needs exactly one MAC address from the frame, since element 0 is passed
            // to checkPassword and runHandler.
            if (macAddress.size() == 0) {
                owner.ErrorDisplay(new StringBuffer().append("No mac address found for ").append(portalName).append(",  IP Address ").append(portalIPAddress).toString());
                continue;
            }

            if (macAddress.size() > 1) {
                owner.ErrorDisplay(new StringBuffer().append("Multiple mac addresses found for ").append(portalName).append(",  IP Address ").append(portalIPAddress).toString());
                continue;
            }

            // prompt for password
            newPassword = ((ServerConfig)owner.myFrame).getPasswordDisplay("Clear ACL", "Clear ACL on Device", portalName);

            if (newPassword == null) {
                System.out.println("doNextClearACLSelection: password input was cancelled");
                continue;
            }

            // check password

            if (!((ServerConfig)owner.myFrame).checkPassword(portalName, portalIPAddress, deviceSubnet, (String)macAddress.elementAt(0), newPassword, deviceHardwareType, CLEAR_ACL_STEP, this)) {
                continue;
            }

            // build vars vector with clear ACL variable

            snmpVariables = new Vector();

            owner.setVariableInVector(snmpVariables, EPACG_CLEAR_ACL, "1");   // clear

            // SNMP set
            if (!((ServerConfig)owner.myFrame).runHandler(portalName, portalIPAddress, deviceSubnet, (String)macAddress.elementAt(0), newPassword, deviceHardwareType, snmpVariables, ServerConfig.SNMP_SET, CLEAR_ACL_STEP, this, false, CLEAR_ACL_MESSAGE)) {
                owner.ErrorDisplay(new StringBuffer().append("Unable to clear the Access Control List for ").append(portalName).append(",  IP Address ").append(portalIPAddress).toString());
                continue;
            }

            // success!!!

            owner.updateACLMode(rows[row-1], 0);

	    // end while loop
	    }

        }

        /**
         * Runs the loop over the current selection, then calls rebootNeededMessage with whether
         * more than one row was selected, whatever each row's outcome.
         */
        public void actionPerformed(ActionEvent evt) {
            // initialization
            row = 0;
            rows = owner.portalsTable.getSelectedRows();
            rowCount = owner.portalsTable.getSelectedRowCount();
            if (rowCount > 0) {
                doNextClearACLSelection();
                boolean multiple;
                if (rowCount == 1) { multiple = false; } else { multiple = true; }
                ((ServerConfig)owner.myFrame).rebootNeededMessage(multiple);
            } else {
                return;
            }
        }

        /**
         * Records PASSED or FAILED for the step from the response, then calls cancelHandlerSnmp in
         * both cases.
         */
        public void onPDU(PDUEvent ev) {
            PDU pdu = ev.getResponse();

            if (((ServerConfig)owner.myFrame).isMessageOK(pdu)) {
                ((ServerConfig)owner.myFrame).setResult(CLEAR_ACL_STEP, ServerConfig.PASSED);
            } else {
                ((ServerConfig)owner.myFrame).setResult(CLEAR_ACL_STEP, ServerConfig.FAILED);
            }

            ((ServerConfig)owner.myFrame).cancelHandlerSnmp(); // this can be called from any PDU event
        }

        /**
         * Called by the frame with the outcome text, shown with a CLEAR prefix.
         */
        public void reportResult(String result) {
            owner.MessageDisplay(new StringBuffer().append("CLEAR ").append(result).toString());
        }

    }

    /**
     * Reads each selected device's entry count, mode and MAC entries over up to three SNMP
     * requests, adds new addresses to the access list, and shows the mode read back in the device
     * row.
     */
    static class ReadACLAction extends AbstractAction implements PDUListener, ServerConfig.Reporter {

        /**
         * readState tells onPDU which request a response answers: A idle, B the seek set, C the
         * count and mode get, D the entry get. Only C and D responses are parsed.
         */
        private static final int READ_STATE_A = 0;
        private static final int READ_STATE_B = 1;
        private static final int READ_STATE_C = 2;
        private static final int READ_STATE_D = 3;
        private static final String READ_ACL = "READ";
        private static final String READ_ACL_MESSAGE = "Reading ACL";
        private static final String READ_ACL_STEP = "Read ACL";
        private static final String READ_ACL_TOOLTIP = "Read ACL from selected Devices";

        private final aclDialog owner;

        private int readState;
        private String deviceHardwareType;
        private String deviceSubnet;
        private String newPassword;
        private String portalIPAddress;
        private String portalName;
        private Vector macAddress;
        private Vector snmpVariables;
        private PDU pdu;
        private int row;
        private int rowCount;
        private int rows[];
        /**
         * Set by onPDU in state C and shown once the requests for the device finish.
         */
        private int aclMode;
        private int currentEntries;

        public ReadACLAction(aclDialog owner) {
            super(READ_ACL, buttonIcon);
            this.owner = owner;
            readState = READ_STATE_A;
            putValue(SHORT_DESCRIPTION, READ_ACL_TOOLTIP);
        }

        /**
         * Same row loop and skip rules as the clear action. Each device then gets the seek set,
         * the get of count and mode, and, if the count is above 0, one get with that many
         * EPACG_ENTRY variables. Example: a count of 3 sends one get with three entry variables,
         * and onPDU adds each returned address not yet listed.
         */
        private void doNextReadACLSelection() {
            while (row < rowCount) {
            Vector portalDevice = (Vector)owner.portals.elementAt(rows[row++]);

            portalIPAddress = (String)portalDevice.elementAt(PORTAL_IP_ADDR);
            portalName = (String)portalDevice.elementAt(PORTAL_NAME);
            macAddress = ((ServerConfig)owner.myFrame).getMACAddressForDevice(portalIPAddress, portalName);
            deviceSubnet = ((ServerConfig)owner.myFrame).getSubnetAddressForDevice(portalIPAddress, portalName);
            deviceHardwareType = ((ServerConfig)owner.myFrame).getHardwareTypeForDevice(portalIPAddress, portalName);

            if (macAddress.size() == 0) {
                owner.ErrorDisplay(new StringBuffer().append("No mac address found for ").append(portalName).append(",  IP Address ").append(portalIPAddress).toString());
                continue;
            }

            if (macAddress.size() > 1) {
                owner.ErrorDisplay(new StringBuffer().append("Multiple mac addresses found for ").append(portalName).append(",  IP Address ").append(portalIPAddress).toString());
                continue;
            }

            newPassword = ((ServerConfig)owner.myFrame).getPasswordDisplay("Read ACL", "Read ACL from Device", portalName);

            if (newPassword == null) {
                System.out.println("doNextReadACLSelection: password input was cancelled");
                continue;
            }

            // check password

            if (!((ServerConfig)owner.myFrame).checkPassword(portalName, portalIPAddress, deviceSubnet, (String)macAddress.elementAt(0), newPassword, deviceHardwareType, READ_ACL_STEP, this)) {
                continue;
            }

            // Set before each runHandler so onPDU parses that request's response the right way.
            readState = READ_STATE_B;

            /**
             * Request 1: SNMP set, move to the start of the ACL entries.
             **/

            snmpVariables = new Vector();

            owner.setVariableInVector(snmpVariables, EPACG_SEEK_ENT, "1");              // start

            // call runHandler
            if (((ServerConfig)owner.myFrame).runHandler(portalName, portalIPAddress, deviceSubnet, (String)macAddress.elementAt(0), newPassword, deviceHardwareType, snmpVariables, ServerConfig.SNMP_SET, READ_ACL_STEP, this, false, READ_ACL_MESSAGE)) {

                /**
                 * Request 2: SNMP get of the current number of entries in the ACL
                 * and the access control mode (stored by the PDU handler below).
                 **/

                readState = READ_STATE_C;

                // Added in the order onPDU reads them: count as binding 0, mode as binding 1.
                snmpVariables = new Vector();
                owner.setVariableInVector(snmpVariables, EPACG_CUR_ENT);                // get
                owner.setVariableInVector(snmpVariables, EPACG_CONTROL);                // get

                // call runHandler
                if (((ServerConfig)owner.myFrame).runHandler(portalName, portalIPAddress, deviceSubnet, (String)macAddress.elementAt(0), newPassword, deviceHardwareType, snmpVariables, ServerConfig.SNMP_GET, READ_ACL_STEP, this, false, READ_ACL_MESSAGE)) {

                    /**
                     * Request 3:
                     *
                     * If required, read MAC ADDRESSES
                     **/

                    if (currentEntries > 0) {

                        // From here onPDU treats the bindings as MAC entries.
                        readState = READ_STATE_D;

                        snmpVariables = new Vector();
                        for (int ndx = 0; ndx < currentEntries; ndx++) {
                            owner.setVariableInVector(snmpVariables, EPACG_ENTRY);      // get
                        }

                        // call runHandler; entries are added by the PDU handler
                        if (((ServerConfig)owner.myFrame).runHandler(portalName, portalIPAddress, deviceSubnet, (String)macAddress.elementAt(0), newPassword, deviceHardwareType, snmpVariables, ServerConfig.SNMP_GET, READ_ACL_STEP, this, false, READ_ACL_MESSAGE)) {
                            // Shows the mode read in request 2 without touching the date.
                            owner.updateACLMode(rows[row-1], aclMode, false);
                        } else {
                            owner.ErrorDisplay(new StringBuffer().append("Unable to read the Access Control List for ").append(portalName).append(",  IP Address ").append(portalIPAddress).append(" (location 3)").toString());
                        }
                    } else {
                        // With no entries there is no third request, and the mode is shown at
                        // once.
                        owner.updateACLMode(rows[row-1], aclMode, false);
                    }

                } else {
                        owner.ErrorDisplay(new StringBuffer().append("Unable to read the Access Control List for ").append(portalName).append(",  IP Address ").append(portalIPAddress).append(" (location 2)").toString());
                }
            } else {
                owner.ErrorDisplay(new StringBuffer().append("Unable to read the Access Control List for ").append(portalName).append(",  IP Address ").append(portalIPAddress).append(" (location 1)").toString());
            }
            // Back to idle after each device, whatever branch ran, so onPDU parses nothing until
            // the next request sets a state.
            readState = READ_STATE_A;

            // end while loop
	    }

        }

        /**
         * Resets state and cursor, then reads every selected row; unlike the clear, set and write
         * actions it calls no reboot message.
         */
        public void actionPerformed(ActionEvent evt) {
            // initialization
            readState = READ_STATE_A;
            row = 0;
            rows = owner.portalsTable.getSelectedRows();
            rowCount = owner.portalsTable.getSelectedRowCount();
            if (rowCount > 0) {
                doNextReadACLSelection();
            } else {
                return;
            }
        }

        /**
         * This does the results of the state machine
         * It is listening for various PDU responses
         * Last part of the action
         **/
        public void onPDU(PDUEvent ev) {
            // Parsing depends on readState; every response, parsed or not, sets the step result
            // and ends with cancelHandlerSnmp.
            PDU pdu = ev.getResponse();

            if (((ServerConfig)owner.myFrame).isMessageOK(pdu)) {
                if (readState == READ_STATE_C) {
                    // get values
                    Variable scratch = pdu.getVariableBinding(0).getVariable();
                    // Binding 0 is EPACG_CUR_ENT and binding 1 EPACG_CONTROL, the order of request
                    // 2; a value that is not Integer32 leaves the field as it was.
                    if (scratch instanceof Integer32) { // current
                        currentEntries = ((Integer32)scratch).getValue();
                    }
                    scratch = pdu.getVariableBinding(1).getVariable();
                    if (scratch instanceof Integer32) { // mode
                        aclMode = ((Integer32)scratch).getValue();
                    }
                } else if (readState == READ_STATE_D) {
                    // put mac addresses in devices table if correct
                    VariableBinding[] vbs = pdu.getVariableBindingList();
                    // One binding per requested entry, in request order.
                    for (int ndx = 0; ndx < vbs.length; ndx++) {
                        String value = ((ServerConfig)owner.myFrame).getVariable(vbs[ndx]);
                        // Entries equal to INVALID_MAC_ADDRESS are skipped. Every other address not
                        // yet in devices is added with an empty name; an address already listed
                        // keeps its row and name.
                        if (!value.equals(INVALID_MAC_ADDRESS)) {
                            // add to devices (check for duplicates)
                            Vector aVector = new Vector();
                            aVector.addElement("");
                            aVector.addElement(value);
                            if (owner.inDevices(aVector) == NOT_IN_LIST) { owner.handleDeviceInTable(aVector); }
                        }
                    }
                }
                ((ServerConfig)owner.myFrame).setResult(READ_ACL_STEP, ServerConfig.PASSED);
            } else {
                ((ServerConfig)owner.myFrame).setResult(READ_ACL_STEP, ServerConfig.FAILED);
            }

            ((ServerConfig)owner.myFrame).cancelHandlerSnmp(); // this can be called from any PDU event
        }

        /**
         * Called by the frame with the outcome text, shown with a READ prefix.
         */
        public void reportResult(String result) {
            owner.MessageDisplay(new StringBuffer().append("READ ").append(result).toString());
        }

    }

    /**
     * Asks once for a mode, then sets EPACG_CONTROL to that number on every selected device and
     * records it, with a new date, in the row.
     */
    static class SetACLModeAction extends AbstractAction implements PDUListener, ServerConfig.Reporter {

        private static final String SET_ACL_MODE = "SET MODE";
        private static final String SET_ACL_MODE_MESSAGE = "Setting ACL Mode";
        private static final String SET_ACL_MODE_STEP = "Set ACL Mode";
        private static final String SET_ACL_MODE_TOOLTIP = "Set ACL mode for selected Devices";

        private final aclDialog owner;

        private int theACLMode;
        private String deviceHardwareType;
        private String deviceSubnet;
        private String newPassword;
        private String portalIPAddress;
        private String portalName;
        private Vector macAddress;
        private Vector snmpVariables;
        private int row;
        private int rowCount;
        private int rows[];

        public SetACLModeAction(aclDialog owner) {
            super(SET_ACL_MODE, buttonIcon);
            this.owner = owner;
            putValue(SHORT_DESCRIPTION, SET_ACL_MODE_TOOLTIP);
        }

        private void doNextSetACLModeSelection() {
            while (row < rowCount) {
            Vector portalDevice = (Vector)owner.portals.elementAt(rows[row++]);

            portalIPAddress = (String)portalDevice.elementAt(PORTAL_IP_ADDR);
            portalName = (String)portalDevice.elementAt(PORTAL_NAME);
            macAddress = ((ServerConfig)owner.myFrame).getMACAddressForDevice(portalIPAddress, portalName);
            deviceSubnet = ((ServerConfig)owner.myFrame).getSubnetAddressForDevice(portalIPAddress, portalName);
            deviceHardwareType = ((ServerConfig)owner.myFrame).getHardwareTypeForDevice(portalIPAddress, portalName);

            if (macAddress.size() == 0) {
                owner.ErrorDisplay(new StringBuffer().append("No mac address found for ").append(portalName).append(",  IP Address ").append(portalIPAddress).toString());
                continue;
            }

            if (macAddress.size() > 1) {
                owner.ErrorDisplay(new StringBuffer().append("Multiple mac addresses found for ").append(portalName).append(",  IP Address ").append(portalIPAddress).toString());
                continue;
            }

            // prompt for password
            newPassword = ((ServerConfig)owner.myFrame).getPasswordDisplay("Set ACL Mode", "Set ACL Mode on Device", portalName);

            if (newPassword == null) {
                System.out.println("doNextSetACLModeSelection: password input was cancelled");
                continue;
            }

            // check password

            if (!((ServerConfig)owner.myFrame).checkPassword(portalName, portalIPAddress, deviceSubnet, (String)macAddress.elementAt(0), newPassword, deviceHardwareType, SET_ACL_MODE_STEP, this)) {
                continue;
            }

            // build variables with set config variable

            snmpVariables = new Vector();
            // The number chosen in the dialog, such as 1 for Deny Access, sent as a string.
            owner.setVariableInVector(snmpVariables, EPACG_CONTROL, Integer.toString(theACLMode));
            // SNMP set
            if (!((ServerConfig)owner.myFrame).runHandler(portalName, portalIPAddress, deviceSubnet, (String)macAddress.elementAt(0), newPassword, deviceHardwareType, snmpVariables, ServerConfig.SNMP_SET, SET_ACL_MODE_STEP, this, false, SET_ACL_MODE_MESSAGE)) {
                owner.ErrorDisplay(new StringBuffer().append("Unable to set the Access Control List mode for ").append(portalName).append(",  IP Address ").append(portalIPAddress).toString());
                continue;
            }

            // success!!!

            owner.updateACLMode(rows[row-1], theACLMode);

            // end while loop
	    }

        }

        /**
         * Cancel in the mode dialog ends the action before any row is touched and without the
         * reboot message.
         */
        public void actionPerformed(ActionEvent evt) {
            // check for good mode return
            theACLMode = owner.getACLModeDialog();
            if (theACLMode != INVALID_MODE) {
                // initialization
                row = 0;
                rows = owner.portalsTable.getSelectedRows();
                rowCount = owner.portalsTable.getSelectedRowCount();
                if (rowCount > 0) {
                    doNextSetACLModeSelection();
                    boolean multiple;
                    if (rowCount == 1) { multiple = false; } else { multiple = true; }
                    ((ServerConfig)owner.myFrame).rebootNeededMessage(multiple);
                } else {
                    return;
                }
            }
        }

        /**
         * Records PASSED or FAILED for the step, then calls cancelHandlerSnmp in both cases.
         */
        public void onPDU(PDUEvent ev) {
            PDU pdu = ev.getResponse();

            if (((ServerConfig)owner.myFrame).isMessageOK(pdu)) {
                ((ServerConfig)owner.myFrame).setResult(SET_ACL_MODE_STEP, ServerConfig.PASSED);
            } else {
                ((ServerConfig)owner.myFrame).setResult(SET_ACL_MODE_STEP, ServerConfig.FAILED);
            }

            ((ServerConfig)owner.myFrame).cancelHandlerSnmp(); // this can be called from any PDU event
        }

        /**
         * Called by the frame with the outcome text, shown with a SET MODE prefix.
         */
        public void reportResult(String result) {
            owner.MessageDisplay(new StringBuffer().append("SET MODE ").append(result).toString());
        }

    }

    /**
     * Writes the access list to each selected device: gets the remaining and current entry counts,
     * disables the ACL (seeking to the start when the device holds no entries), then sets as many
     * EPACG_ENTRY values from devices as the remaining count allows.
     */
    static class WriteACLAction extends AbstractAction implements PDUListener, ServerConfig.Reporter {

        /**
         * writeState marks the request in flight; onPDU parses only the state B response.
         */
        private static final int WRITE_STATE_A = 0;
        private static final int WRITE_STATE_B = 1;
        private static final int WRITE_STATE_C = 2;
        private static final int WRITE_STATE_D = 3;
        private static final String WRITE_ACL = "WRITE";
        private static final String WRITE_ACL_MESSAGE = "Writing ACL";
        private static final String WRITE_ACL_STEP = "Write ACL";
        private static final String WRITE_ACL_TOOLTIP = "Write ACL to selected Devices";

        private final aclDialog owner;

        private int writeState;
        private String deviceHardwareType;
        private String deviceSubnet;
        private String newPassword;
        private String portalIPAddress;
        private String portalName;
        private Vector macAddress;
        private Vector snmpVariables;
        private int row;
        private int rowCount;
        private int rows[];
        /**
         * Set by onPDU in state B from EPACG_CUR_ENT; only decides whether request 2 includes the
         * seek.
         */
        private int currentEntries;
        /**
         * From EPACG_REMAIN_ENT in state B, then capped at devices.size() before request 3.
         */
        private int numberOfEntriesToSend;

        private int devicesIndex;

        public WriteACLAction(aclDialog owner) {
            super(WRITE_ACL, buttonIcon);
            this.owner = owner;
            writeState = WRITE_STATE_A;
            putValue(SHORT_DESCRIPTION, WRITE_ACL_TOOLTIP);
        }

        private void doNextWriteACLSelection() {
            while (row < rowCount) {
            Vector portalDevice = (Vector)owner.portals.elementAt(rows[row++]);

            portalIPAddress = (String)portalDevice.elementAt(PORTAL_IP_ADDR);
            portalName = (String)portalDevice.elementAt(PORTAL_NAME);
            macAddress = ((ServerConfig)owner.myFrame).getMACAddressForDevice(portalIPAddress, portalName);
            deviceSubnet = ((ServerConfig)owner.myFrame).getSubnetAddressForDevice(portalIPAddress, portalName);
            deviceHardwareType = ((ServerConfig)owner.myFrame).getHardwareTypeForDevice(portalIPAddress, portalName);

            if (macAddress.size() == 0) {
                owner.ErrorDisplay(new StringBuffer().append("No mac address found for ").append(portalName).append(",  IP Address ").append(portalIPAddress).toString());
                continue;
            }

            if (macAddress.size() > 1) {
                owner.ErrorDisplay(new StringBuffer().append("Multiple mac addresses found for ").append(portalName).append(",  IP Address ").append(portalIPAddress).toString());
                continue;
            }

            // prompt for password
            newPassword = ((ServerConfig)owner.myFrame).getPasswordDisplay("Write ACL", "Write ACL to Device", portalName);

            if (newPassword == null) {
                System.out.println("doNextWriteACLSelection: password input was cancelled");
                continue;
            }

            // check password

            if (!((ServerConfig)owner.myFrame).checkPassword(portalName, portalIPAddress, deviceSubnet, (String)macAddress.elementAt(0), newPassword, deviceHardwareType, WRITE_ACL_STEP, this)) {
                continue;
            }

            writeState = WRITE_STATE_B;

            /**
             * Request 1: SNMP get of the remaining and current number of entries
             * (stored by the PDU handler below).
             **/

            snmpVariables = new Vector();

            // Order matters: onPDU reads binding 0 as the remaining count and binding 1 as the
            // current count.
            owner.setVariableInVector(snmpVariables, EPACG_REMAIN_ENT);   // get remain entries
            owner.setVariableInVector(snmpVariables, EPACG_CUR_ENT);     // get current entries

            // call runHandler
            if (((ServerConfig)owner.myFrame).runHandler(portalName, portalIPAddress, deviceSubnet, (String)macAddress.elementAt(0), newPassword, deviceHardwareType, snmpVariables, ServerConfig.SNMP_GET, WRITE_ACL_STEP, this, false, WRITE_ACL_MESSAGE)) {

                /**
                 * Request 2: SNMP set, disable the ACL and, if the list is empty,
                 * move to the start of the entries.
                 **/

                writeState = WRITE_STATE_C;

                snmpVariables = new Vector();
                // The disable and the optional seek travel in one set request.
                owner.setVariableInVector(snmpVariables, EPACG_CONTROL, "0");        // disable ACL
                // The seek is added only when the device reports no current entries.
                if (currentEntries == 0) {
                    owner.setVariableInVector(snmpVariables, EPACG_SEEK_ENT, "1");   // start entering list
                }

                // call runHandler
                if (((ServerConfig)owner.myFrame).runHandler(portalName, portalIPAddress, deviceSubnet, (String)macAddress.elementAt(0), newPassword, deviceHardwareType, snmpVariables, ServerConfig.SNMP_SET, WRITE_ACL_STEP, this, false, WRITE_ACL_MESSAGE)) {

                    /**
                     * Request 3:
                     *
                     * If required, write MAC ADDRESSES
                     **/

                    if (numberOfEntriesToSend > 0) {

                        writeState = WRITE_STATE_D;

                        // Sends at most the remaining count, taken from the start of devices.
                        // Example: a remaining count of 5 with 8 listed addresses sends the first
                        // 5; 10 with 3 listed sends all 3.
                        if (owner.devices.size() < numberOfEntriesToSend) { numberOfEntriesToSend = owner.devices.size(); }

                        snmpVariables = new Vector();
                        for (int ndx = 0; ndx < numberOfEntriesToSend; ndx++) {
                            // set as many variables as will fit...
                            Vector device = (Vector)owner.devices.elementAt(ndx);
                            // Only the MAC address of each entry is sent; names stay in this
                            // program.
                            owner.setVariableInVector(snmpVariables, EPACG_ENTRY, (String)device.elementAt(DEVICE_MAC_ADDR));      // set
                        }

                        // call runHandler
                        if (((ServerConfig)owner.myFrame).runHandler(portalName, portalIPAddress, deviceSubnet, (String)macAddress.elementAt(0), newPassword, deviceHardwareType, snmpVariables, ServerConfig.SNMP_SET, WRITE_ACL_STEP, this, false, WRITE_ACL_MESSAGE)) {
                            // Request 2 set the mode to 0, so the row shows Disabled with a new
                            // date. When request 3 is not sent, this update is skipped and the row
                            // keeps its old mode.
                            owner.updateACLMode(rows[row-1], 0);
                        } else {
                            owner.ErrorDisplay(new StringBuffer().append("Unable to write the Access Control List for ").append(portalName).append(",  IP Address ").append(portalIPAddress).append("  (location 3)").toString());
                        }
                    }

                } else {
                        owner.ErrorDisplay(new StringBuffer().append("Unable to write the Access Control List for ").append(portalName).append(",  IP Address ").append(portalIPAddress).append("  (location 2)").toString());
                }
            } else {
                owner.ErrorDisplay(new StringBuffer().append("Unable to write the Access Control List for ").append(portalName).append(",  IP Address ").append(portalIPAddress).append("  (location 1)").toString());
            }
            writeState = WRITE_STATE_A;

            // end while loop
	    }

        }

        /**
         * Resets state and cursor, writes to every selected row, then calls rebootNeededMessage
         * with whether more than one row was selected.
         */
        public void actionPerformed(ActionEvent evt) {
            // initialization
            writeState = WRITE_STATE_A;
            row = 0;
            rows = owner.portalsTable.getSelectedRows();
            rowCount = owner.portalsTable.getSelectedRowCount();
            if (rowCount > 0) {
                doNextWriteACLSelection();
                boolean multiple;
                if (rowCount == 1) { multiple = false; } else { multiple = true; }
                ((ServerConfig)owner.myFrame).rebootNeededMessage(multiple);
            } else {
                return;
            }
        }

        /**
         * This does the results of the state machine
         * It is listening for various PDU responses
         * Last part of the action
         **/
        public void onPDU(PDUEvent ev) {
            // Only the state B response carries values; ents stays 0 when the remaining count is
            // not an Integer32, and then no entries are sent.
            PDU pdu = ev.getResponse();

            if (((ServerConfig)owner.myFrame).isMessageOK(pdu)) {
                if (writeState == WRITE_STATE_B) {
                    // get values
                    int ents = 0;
                    Variable scratch = pdu.getVariableBinding(0).getVariable();
                    if (scratch instanceof Integer32) { // remain <-- allowed to send
                        ents = ((Integer32)scratch).getValue();
                    }
                    numberOfEntriesToSend = ents;

                    scratch = pdu.getVariableBinding(1).getVariable();
                    if (scratch instanceof Integer32) { // current <-- current entries
                        currentEntries = ((Integer32)scratch).getValue();
                    }
                }
                ((ServerConfig)owner.myFrame).setResult(WRITE_ACL_STEP, ServerConfig.PASSED);
            } else {
                ((ServerConfig)owner.myFrame).setResult(WRITE_ACL_STEP, ServerConfig.FAILED);
            }

            ((ServerConfig)owner.myFrame).cancelHandlerSnmp(); // this can be called from any PDU event
        }

        /**
         * Called by the frame with the outcome text, shown with a WRITE prefix.
         */
        public void reportResult(String result) {
            owner.MessageDisplay(new StringBuffer().append("WRITE ").append(result).toString());
        }

    }

    /**
     * Prompts for a file name, defaulting to the current one; on OK writes the lists there, makes
     * it the current file and clears Changed.
     */
    static class SaveAction extends AbstractAction {

        private static final String SAVE = "SAVE";
        private static final String SAVE_FILE = "SAVE FILE";
        private static final String SAVE_TOOLTIP = "Save ACL to File";
        private final aclDialog owner;

        public SaveAction(aclDialog owner) {
            super(SAVE, buttonIcon);
            this.owner = owner;
            putValue(SHORT_DESCRIPTION, SAVE_TOOLTIP);
            setEnabled(true);
        }

        public void actionPerformed(ActionEvent evt) {

            String fname = null;
            fname = (String)(ServerConfig.InputDisplay(owner.myFrame, "Enter Datafile Name", SAVE_FILE,
            JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, owner.getIcon(), null, owner.getFileName()));
            // null means the prompt was cancelled, and nothing changes.
            if (fname == null) { return; }

            owner.writeFile(fname);
            owner.fileText.setText(fname);
            owner.Changed = false;
        }

    }

    /**
     * Prompts for a file name and merges its rows into the lists already shown rather than
     * replacing them; the name becomes current even when the file is missing, and Changed is set
     * so Close writes the merged lists back.
     */
    static class LoadAction extends AbstractAction {

        private static final String LOAD = "LOAD";
        private static final String LOAD_FILE = "LOAD FILE";
        private static final String LOAD_TOOLTIP = "Load Devices from File";
        private final aclDialog owner;

        public LoadAction(aclDialog owner) {
            super(LOAD, buttonIcon);
            this.owner = owner;
            putValue(SHORT_DESCRIPTION, LOAD_TOOLTIP);
            setEnabled(true);
        }

        public void actionPerformed(ActionEvent evt) {

            String fname = null;
            fname = (String)(ServerConfig.InputDisplay(owner.myFrame, "Enter Datafile Name", LOAD_FILE,
            JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION, owner.getIcon(), null, owner.getFileName()));
            if (fname == null) { return; }
            owner.readFile(fname);
            owner.fileText.setText(fname);
            owner.Changed = true;
        }

    }

    /**
     * Ends the dialog through owner.Close, which saves only when Changed.
     */
    static class QuitAction extends AbstractAction {

        private static final String QUIT = "QUIT";
        private static final String QUIT_TEXT = "Close Screen";
        private final aclDialog owner;

        public QuitAction(aclDialog owner) {
            super(QUIT, buttonIcon);
            this.owner = owner;
            putValue(SHORT_DESCRIPTION, QUIT_TEXT);
        }

        public void actionPerformed(ActionEvent evt) {
            owner.Close();
        }

    }

    /**
     * Disposes the dialog's window when the object is finalized.
     */
    protected void finalize() {
        dispose();
    }


    /**
     * True when both vectors have the same length and equal strings at every index; elements must
     * be Strings or the cast throws. Example: [a, m] and [a, m, 0] differ by length.
     */
    private boolean matchVector(Vector v1, Vector v2) {

        if (v1.size() != v2.size()) { return false; }
        for (int ndx = 0; ndx < v1.size(); ndx++) {
            String s1, s2;
            s1 = (String)v1.elementAt(ndx);
            s2 = (String)v2.elementAt(ndx);
            if (!s1.equals(s2)) { return false; }
        }
        return true;
    }

    /**
     * Compares one element by index; both vectors must have that index.
     */
    private boolean match(int what, Vector v1, Vector v2) {
        String s1, s2;
        s1 = (String)v1.elementAt(what);
        s2 = (String)v2.elementAt(what);
        return s1.equals(s2);
    }

    // these return a match
    private int inDevices(Vector aVector) {
        // Scans devices in order and returns MATCH_IN_LIST for an identical row, the index of the
        // first row with the same MAC address, or NOT_IN_LIST. Each row is tested for a full match
        // before its address, so the first row matching either way decides.
        Vector v;
        for (int ndx = 0; ndx < devices.size(); ndx++) {
            v = (Vector)devices.elementAt(ndx);
            // check for full match, then mac addr match
            if (matchVector(v,aVector)){
                return MATCH_IN_LIST;
            } else if (match(DEVICE_MAC_ADDR,v,aVector)) { return ndx; }
        }
        return NOT_IN_LIST;
    }

    /**
     * Same scan keyed on the IP address. A two-field file line never fully matches a stored
     * four-field portal row, so a known IP address from such a line always leads to an update.
     */
    private int inPortals(Vector aVector) {
        Vector v;
        for (int ndx = 0; ndx < portals.size(); ndx++) {
            v = (Vector)portals.elementAt(ndx);
            // check for full match, then ip addr match
            if (matchVector(v,aVector)){
                return MATCH_IN_LIST;
            } else if (match(PORTAL_IP_ADDR,v,aVector)) { return ndx; }
        }
        return NOT_IN_LIST;
    }

    /**
     * Writes value into element column of the row, in devices and in the table, only when it
     * differs, and returns whether it wrote; a row past the end is ignored.
     */
    private boolean updateDevicesTable(int row, int column, String value) {
        Vector aVector = null;
        String s;
        if (devices.size() > row) {
            aVector =(Vector)devices.elementAt(row);
            if (aVector.size() >= column) {
                s = (String)aVector.elementAt(column);
                if (!s.equals(value)) {
                    aVector.setElementAt(value, column);
                    devicesTable.setValueAt(value, row, column);
                    return true;
                }
            }
        }
        return false;
    }

    private boolean updateNameInDevicesTable(int row, String value) {
        return updateDevicesTable(row, DEVICE_NAME, value);
    }

    private boolean updateMacAddrInDevicesTable(int row, String value) {
        return updateDevicesTable(row, DEVICE_MAC_ADDR, value);
    }

    /**
     * Changes only the portals vector, not the table, and returns true when the stored string
     * changed; updatePortalInPortalsTable copies the row to the table afterwards.
     */
    private boolean updatePortalsTable(int row, int column, String value) {
        Vector aVector = null;
        if (row < portals.size()) { aVector =(Vector)portals.elementAt(row);	}

        if (aVector == null) {
            aVector = new Vector();
            portals.setElementAt(aVector, row);
        }

        String s = null;
        if (column < aVector.size()) { s = (String)aVector.elementAt(column); }
        if (s == null) {
            s = "";
            aVector.setElementAt(value, column);
            return true;
        } else if (!s.equals(value)) {
            aVector.setElementAt(value, column);
            return true;
        }

        return false;
    }

    private boolean updateNameInPortalsTable(int row, String value) {
        return updatePortalsTable(row, PORTAL_NAME, value);
    }

    private boolean updateIpAddrInPortalsTable(int row, String value) {
        return updatePortalsTable(row, PORTAL_IP_ADDR, value);
    }

    private boolean updateModeInPortalsTable(int row, String value) {
        return updatePortalsTable(row, PORTAL_ACL_MODE, value);
    }

    /**
     * Appends the row, adds a clone to the table so list and model hold separate objects, selects
     * the new last row and marks the list changed; always returns 1.
     */
    private int addDeviceToDevicesTable(Vector what) {
        devices.addElement(what);
        int count = devices.size();
        Vector newCopy = (Vector)what.clone();
        devicesModel.addRow(newCopy);
        devicesTable.setRowSelectionInterval(count - 1, count - 1);
        Changed = true;
        return 1;
    }

    /**
     * Reached when the MAC address is already listed but the row is not identical; the name is
     * overwritten, and the address, being equal, stays as it is.
     */
    private void updateDeviceInDevicesTable(int ndx, Vector aVector) {
        boolean updated = false;
        String name = (String)aVector.elementAt(DEVICE_NAME);
        String addr = (String)aVector.elementAt(DEVICE_MAC_ADDR);

        // update name?
        updated |= updateNameInDevicesTable(ndx, name);
        updated |= updateMacAddrInDevicesTable(ndx, addr);
	}

    private void addPortalToPortalsTable(Vector what) {
        // A line holding only name and IP address gets mode 0, shown as "Disabled", and a line
        // without a date gets an empty one, as Add gives a new row, so editDevice finds all four.
        if (what.size() < 3) {
            what.addElement("0");
        }
        if (what.size() < 4) {
            what.addElement("");
        }
        portals.addElement(what);
        int count = portals.size();
        Vector newCopy = (Vector)what.clone();
        // The stored vector keeps the mode number and only the table clone gets the label, e.g. 1
        // stored, Deny Access shown.
        displayACLMode(newCopy);
        portalsModel.addRow(newCopy);
        portalsTable.setRowSelectionInterval(count - 1, count - 1);
        Changed = true;
    }

    /**
     * Copies name, IP address and mode from aVector into the matched row and, if any changed,
     * rewrites table columns 0 to 2 from a labelled clone; the date column is not touched.
     * Example: stored [hub, h, 1, d] merged with file row [hub2, h] becomes [hub2, h, 0, d] and
     * shows hub2 and Disabled.
     */
    private void updatePortalInPortalsTable(int ndx, Vector aVector) {
        boolean updated = false;
        String name = (String)aVector.elementAt(PORTAL_NAME);
        String addr = (String)aVector.elementAt(PORTAL_IP_ADDR);
        String value;
        // The portals vector keeps the mode number ("0", shown as "Disabled", for a row with no
        // mode field); the table shows its label.
        if (aVector.size() < 3) {
            value = "0"; // default mode
        } else {
            value = (String)aVector.elementAt(PORTAL_ACL_MODE);
        }

        // update name?
        updated |= updateNameInPortalsTable(ndx, name);

        // update ip?
        updated |= updateIpAddrInPortalsTable(ndx, addr);

        updated |= updateModeInPortalsTable(ndx, value);

        // the table row is a copy with the mode label
        if (updated) {
            Vector newCopy = (Vector)((Vector)portals.elementAt(ndx)).clone();
            displayACLMode(newCopy);
            for (int column = PORTAL_NAME; column <= PORTAL_ACL_MODE; column++) { portalsModel.setValueAt(newCopy.elementAt(column), ndx, column); }
        }
	}

    /**
     * Merge rule for one access-list row. Element 1 (the MAC address) must be present and
     * non-empty. An identical row is ignored, a row whose MAC address is already listed overwrites
     * that row's name and address, and anything else is appended and selected.
     */
    private void handleDeviceInTable(Vector aVector) {

        int ndx;

        // getVariables always returns at least one field, so a one-field _A_ line stops here.
        if ((aVector == null) || (aVector.size() < 2)) { return; }

        // match mac addr
        String addr = (String)aVector.elementAt(DEVICE_MAC_ADDR);	// addr
        if ((addr == null) || (addr.length() == 0)) { return; }

        // The sentinels are negative, so any other return is the index of the row sharing this
        // address.
        ndx = inDevices(aVector);
        switch (ndx) {
        case NOT_IN_LIST:
            addDeviceToDevicesTable(aVector);
            break;
        case MATCH_IN_LIST:
            // do nothing
            break;
        default:
            // updates take place...
            updateDeviceInDevicesTable(ndx, aVector);
            break;
        }

    }

    /**
     * Merge rule for one portal row. Element 1 (the IP address) must be present and non-empty.
     * An identical row is ignored, a row with a known IP address updates that row, and anything
     * else is appended and selected.
     */
    private void handlePortalInTable(Vector aVector) {

        int ndx;

        // A one-field _P_ line stops here.
        if ((aVector == null) || (aVector.size() < 2)) { return; }

        // match ip addr
        String addr = (String)aVector.elementAt(PORTAL_IP_ADDR);		// addr
        if ((addr == null) || (addr.length() == 0)) { return; }

        // Example: a second _P_ line with the same IP address but another name updates the first
        // row instead of adding a new one.
        ndx = inPortals(aVector);
        switch (ndx) {
        case NOT_IN_LIST:
            addPortalToPortalsTable(aVector);
            break;
        case MATCH_IN_LIST:
            // do nothing
            break;
        default:
            // updates take place...
            updatePortalInPortalsTable(ndx, aVector);
            break;
        }

    }

}
