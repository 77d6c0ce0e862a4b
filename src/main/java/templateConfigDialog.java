import com.netaphor.snmp.PDU;
import com.netaphor.snmp.PDUEvent;
import com.netaphor.snmp.PDUListener;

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
import java.text.DateFormat;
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
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

/*
 * Dialog box for Template Configuration
 *
 */
class templateConfigDialog extends JDialog {
    private static final Icon buttonIcon = null;
    private ImageIcon icon = null;
    private templateConfigDialog me;
    private boolean accept = true;

    // Definition file handler
    private readDefFile rdf = null;

    protected JTable devicesTable = null;      // Table of all device parameters

    protected DefaultTableModel devicesModel;  // Backing store for devices table above

    private Vector devices = null;              // Backup Vector for devices table model
    //   (used in case model table is destroyed inadvertently)

    // Table for All Configurable Portals

    private static final int PORTALS_VIEWPORT_HEIGHT = 60;
    private static final int PORTALS_VIEWPORT_WIDTH = 550;

    private EditAction PortalsEditAct = null;
    // Table of all Portals
    protected JTable portalsTable = null;
    protected DefaultTableModel portalsModel;
    private JPanel portalsButtons = null;
    private JPanel portalsActionButtons = null;
    private JPanel portalsTablePanel = null;
    private JScrollPane portalsScrollPane = null;


    private Vector portals = null;               // Backup Vector for portals table model

    private JPanel file = null;                 // filename

    private JLabel fileLabel = null;
    private JTextField fileText = null;

    private JPanel Title = null;
    private JPanel acl = null;
    private JPanel buttons = null;

    private boolean Changed = false;           // TRUE once any changes made

    // DateFormat to handle date time strings passed
    private DateFormat  dateFormat;


    // Frame so we don't lose parent window menubar
    private JFrame myFrame;

    // Menu to display Help Text
    private JMenu helpMenu = null;

    // Company Name - to label application name
    private String CoName  = "EasyLAN";

    private String version = null;

    // Vector of all configField type objects
    private Vector fields = new Vector();

    // fields zOrder - for placement of component in Top/Middle/Low location
    private static final int TOP = 1;
    private static final int MID = 2;
    private static final int LOW = 3;
	
	// Required Device attributes
	private static final int DEVICE_NAME = 0;
	private static final int DEVICE_MAC_ADDR = 1;
	
	// Required parameters
	private static final int PORTAL_NAME = 0;
	private static final int PORTAL_IP_ADDR = 1;
	private static final int PORTAL_DATE = 2;
	
    // Our date format for the PORTAL updated date string
    private static final String ISO_8601_DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
        

    // Unknown token (no device name or no mac address)
    private static final String UNKNOWN            = "Unknown";

    // String to modify menu
    private static final int MENU = 1;
    private static final int BUTTON = 2;
    private static final int BOTH = (MENU|BUTTON);

    // Current output data file
    private String currentFile = null;
    private static final String FILE_SUFFIX = ".cfg";

    // Prefix to be added before each PORTAL line in configuration file
    private static final String PortalLine = "_P_,";

    // Prefix to be added before each ACL line in configuration file
    private static final String ACLLine = "_A_,";


    

    /**
     * Method to add JComponent to JPanel's component list
     */
    private static void setComponent(JComponent comp)
    { configField.setComponent(comp); }

    /**
     * Method to add Container to JPanel's container list
     */
    private void setContainer(Container cont)
    { configField.setContainer(cont); }

    /**
     * Method to add title border around panel
     */
    private static void addBorder(JPanel p, int place)
    {   configField.addBorder(p, place); }

    /**
     * Method to store calling window - as a proper JFrame
     */
    private void setFrame(JFrame frame)
    { myFrame = frame; }

    /**
     * Method to retrieve calling window - returned as a proper JFrame
     */
    private JFrame getFrame()
    { return myFrame; }

    /**
     * Method to store icon for proper formatting of dialog boxes
     */
    private void setIcon(ImageIcon icon) { this.icon = icon; }

    /**
     * Method to retrieve current icon for proper formatting of dialog boxes
     */
    private ImageIcon getIcon() { return icon; }
 
    /**
     * Method to store Company Name to identify application
     * @param str company name
     */
    public void setCoName(String str) { CoName = str; }

    /**
     * Method to return Company Name identifying application
     * @return company name
     */
    public String getCoName() { return CoName; }
  

    /**
     * Method to return the help menu for application
     * @return help menu
     */
    private JMenu getHelpMenu() { return helpMenu; }
  
    /**
     * Method to pass in the help menu
     * @param menu help menu of application
     */
    private void setHelpMenu(JMenu menu) { helpMenu = menu; }

    /**
     * Method to return application version String
     * @return application version
     */
    private String getVersion() { return version; }
  
  

    /**
     * Method to store application version
     * @param str version string
     */
    private void setVersion(String str) { version = str; }

    

    /**
     * Method to add button/label to screen
     * @param mmenu Main Menu
     * @param panel dialogbox panel to install button
     * @param action to install
     */
    private void addActionToScreen(JMenu mmenu, JPanel panel,
				   Action action,
				   int place, boolean isDefault) {

	// place is a bit set. MENU (1) adds the action to the menu, BUTTON (2) adds it to the panel,
	// and BOTH (3) does both.
	if((place & MENU) == MENU) mmenu.add(action);
	JButton button = ServerConfig.addActionToButton(action);
	if((place & BUTTON) == BUTTON) {
	    panel.add(button);
	    // Making the button the root pane default lets the Enter key trigger it.
	    if(isDefault) me.getRootPane().setDefaultButton(button);
	}
    }

    private void addActionToScreen(JMenu mmenu, JPanel panel,
				   Action action,
				   int place) {
	addActionToScreen(mmenu, panel, action, place, false);
    }

    // Constructor
    public templateConfigDialog(JFrame frame,
		  String name,
		  ImageIcon icon,
		  String coName,
		  JMenu helpMenu,
		  readDefFile rdfFile,
          String version)
    {
		// Standard call
		super(frame, name, true);

		setFrame(frame);                  // store parent frame
		setHelpMenu(helpMenu);            // store parent help menu
		setVersion(version);              // store application version

        
	// Date format for the PORTAL Updated column in the Portals Table
	// The PORTAL Updated column saves the last modified time/date of each.
	
        dateFormat = DateFormat.getDateTimeInstance();
        ((SimpleDateFormat)dateFormat).applyPattern(ISO_8601_DATE_FORMAT);

	// Get Def file handler for cross-referencing
	rdf = rdfFile;

	// Create data vectors for tables
	portals = new Vector();
	// The vectors must exist before makeDialog, because the button-state methods read
	// portals.size().
	devices = new Vector();

	setFileName(coName + ".cfg");
		
	makeDialog(name, icon, coName);  // Draw screen
		
    }

    /**
     * make template Config menu display 
     */
    private void makeDialog(String name, ImageIcon icon, String coName) {
		setIcon(icon);           // Save icon for dialog boxes
        
		setCoName(coName);
	
	// Standard Container on the Dialog panel for the Menu/Buttons
	me = this;
	Container contentPane = getContentPane();
	contentPane.setLayout(new BorderLayout());
	setContainer(contentPane);

	// Menu Title area of Dialog
	Title             = new JPanel();
	setComponent(Title);
	setContainer(Title);
	addBorder(Title, TOP);
	JLabel titleLabel = new JLabel(name, this.icon, SwingConstants.CENTER);
	setComponent(titleLabel);
	titleLabel.setFont(ServerConfig.resetFontHeight(titleLabel.getFont()));
	titleLabel.setVerticalTextPosition(SwingConstants.BOTTOM);
	titleLabel.setIconTextGap(10);
	Title.add(titleLabel);
	contentPane.add(Title, BorderLayout.NORTH);

	// Main Menu
	JMenuBar menuBar  = new JMenuBar();
	setComponent(menuBar);
	setJMenuBar(menuBar);
	JMenu mmenu =  new JMenu(CoName);
	menuBar.add(mmenu);

	JSeparator separator = new JSeparator(JSeparator.VERTICAL);
	menuBar.add(separator);

	// Put HELP menu at far right of screen
	JMenu menu = getHelpMenu();
	if(menu != null) menuBar.add(menu);

	// Button panel area with Close
	buttons           = new JPanel();
	setComponent(buttons);
	setContainer(buttons);
	addBorder(buttons, LOW);
	contentPane.add(buttons, BorderLayout.SOUTH);

	// Load and Save appear only in the menu
	addActionToScreen(mmenu, buttons, new LoadAction(this), MENU);
	addActionToScreen(mmenu, buttons, new SaveAction(this), MENU);

	// Close window action
	addActionToScreen(mmenu, buttons, new QuitAction(this),
			  BOTH, true);

	// Acl control panel
	acl = new JPanel(new BorderLayout());
	setComponent(acl);
	setContainer(acl);
	addBorder(acl, MID);
	contentPane.add(acl, BorderLayout.CENTER);
	
	// Set up actions needing parent's information
	PortalsEditAct = new EditAction(this);

	// Fill in Dialog middle panel with Acl control panel
	fillPanel(acl);
		
	// Define initial button states
	enablePortalsButtons();
	enableApplyButton();
		
	// Try to read configuration file on startup
	readFile(getFileName(), true);
	fileText.setText(getFileName());
	
	// Now all data is loaded, pack screen and set
	pack();
	
	// Center in screen
	Dimension screenSize = this.getToolkit().getScreenSize();
	Dimension dialogSize = this.getSize();
	
	int xgap = (screenSize.width - dialogSize.width)/2;
	// Negative gaps are clamped to 0, so a dialog larger than the screen keeps its top-left corner
	// visible. A 600-pixel-wide dialog on a 1024-pixel screen gets xgap 212.
	if(xgap < 0) xgap = 0;
	int ygap = (screenSize.height - dialogSize.height)/2;
	if(ygap < 0) ygap = 0;
	this.setLocation(xgap, ygap);
	// On a modal dialog this call blocks until the dialog is hidden, so the constructor returns
	// only after the user closes the screen.
	this.setVisible(true);

    }

    // Private class to map panels to zOrder
    private static class zMap {
		// Tab Index on dialog box, if any
		private int tabIndex;

		// zOrder of panel
		private int zOrder;

		// JPanel associated with the zOrder
		private JComponent panel;

		// Set zOrder -> panel map first field
		private void setZOrder(int order) { zOrder = order; }

		// Get zOrder -> panel map first field
		private int getZOrder() { return zOrder; }

		// Set zOrder -> panel map second field
		private void setPanel(JComponent pane) { panel = pane; }

		// Get zOrder -> panel map second field
		private JComponent getPanel() { return panel; }

		// Set zOrder -> dialog box tab index
		private void setTabIndex(int i) { tabIndex = i; }

		// Get zOrder -> dialog box tab index
		private int getTabIndex() { return tabIndex; }
	    
		// Default constructor
		public zMap(int zo, int idx, JComponent p) {
			setZOrder(zo);
			setTabIndex(idx);
			setPanel(p);
		}
    }

    /**
     * Method to create a configurable screen, based upon the input display string.
     * Fields will be produced in a GridBagLayout pattern, with or without tabs.
     */
    private JComponent configFillPanel(String fcn, int y, 
					Vector _fields, Vector tabs) {
	return configFillPanel(fcn, y, _fields, tabs, getIcon());
    }

    // The same with the icon passed in, so configDialog can build its panel with it too
    static JComponent configFillPanel(String fcn, int y, 
					Vector _fields, Vector tabs, ImageIcon icon) {

	JComponent jp = null;    // return JComponent container built here
	int positionCounter = 0;

	// Make an initial JPanel scratch-pad for all new components
	JPanel child = null;

	configField configField = null;

	while(true) {

	    // make a new configurable data screen structure
	    // line of names with value field(s) if any
	    configField = new configField(fcn, y, icon);
	    if(configField == null ) break; // bail out if done - return jp

	    // If no parent, create it here plain or tabbed
	    if(jp == null) {
		// The first field decides the layout. If it is a tab, the container becomes a JTabbedPane.
		// Otherwise it is a single GridBagLayout panel.
		if(configField.isTab()) jp = new JTabbedPane();
		else {
		    jp = new JPanel(new GridBagLayout());
		    addBorder((JPanel) jp, MID);
		}
		setComponent(jp);
	    }

	    // get position counter for following row
	    int len = configField.getLength();       // get length of entry
	    // A length of 1 or less ends the scan. y then moves past the entry, plus one more row.
	    if(len <= 1) break;   // bail out if done - return jp
	    y += (len+1);         // y is current screen row

	    // add new configurable data object to parent panel
	    if(jp instanceof JTabbedPane) {
		// tabbed pane child

		JTabbedPane tabbedPanel = (JTabbedPane) jp;

		int zOrder = configField.getZ();
		String zName = configField.getName();

		if (!configField.isTab()) {
		    // create entry on existing panel

		    // process =isZ entry
		    if(zOrder < 0) zOrder = 0;
		    // zOrder is clamped to 0..n before looking up the tab panel with the same zOrder.
		    int n = tabs.size();
		    if(zOrder >= n) zOrder = n;
		    for (int j=0; j<n; j++) {
			zMap item = (zMap) tabs.elementAt(j);
			if (zOrder == item.getZOrder()) {
			    child = (JPanel) item.getPanel();
			    break;
			}
		    }

		    // Add entire entry to this zOrder panel
		    _fields.addElement(configField);

		    // When no tab matches, child keeps the panel from the previous entry. Only before any
		    // tab exists is the field recorded without being shown.
		    if (child == null) {
			continue;
		    }

		    if (configField.isNameComponent())
			child.add(configField.getNameComponent(),
				  configField.getNamePlace());

		    if (configField.isFieldComponent())
			child.add(configField.getFieldComponent(),
				  configField.getFieldPlace());
		}
		else {
		    // create a new panel with title on tabs

		    // create a new JPanel
		    child = new JPanel(new GridBagLayout());
		    setComponent(child);

		    // add new panel to parent JTabbedPane
		    tabbedPanel.addTab(zName, child);

		    // generate tab mapping for this element 
		    int ret = tabbedPanel.indexOfTab(zName);
		    // Tab entries are recorded only in tabs, not in _fields, so they produce no command
		    // rows.
		    tabs.addElement(new zMap(zOrder, ret, child));
		}

	    } 
	    else {
		child = (JPanel) jp;  // standard child

		// Add entire entry to this zOrder panel
		configField.getOld();
		
		_fields.addElement(configField);

		if (configField.isNameComponent())
		    child.add(configField.getNameComponent(),
			      configField.getNamePlace());

		if (configField.isFieldComponent())
		    child.add(configField.getFieldComponent(),
			      configField.getFieldPlace());
	    }
	}

	return jp;
    }

    /**
     * Generate template Config screen display based upon def file info
     */
    private String getDisplay(String templateLabel,
			      String hardwareType) {

	// Go through all the defined fields of the template screen and build
	// the display string from the write-only fields.

		int x = 0;
		String val = "";             // string to return
		String firstElementName = (String) rdf.getListByLabel(hardwareType).elementAt(0);
		Vector fields = rdf.getScreenByLabel(firstElementName, templateLabel);
		String screenName = (String) fields.elementAt(0);
	
	// set up vectors to collect next 7 sets of SNMP operations
		int size = fields.size();
		int recordCount = 0;
		Vector commands = new Vector();
		Vector texts = new Vector();
	
		// Scanning of the screen vector starts at index 4. Empty names and the literal "null" are
		// skipped.
		for(int i=4; i < size; i++) {

		// Separate the field definition's elements
		String name = (String) fields.elementAt(i);

		// Continue if null name
		if(name == null || 
		   name.length() == 0 || name.equalsIgnoreCase("null"))
		    continue;
	    
		String oid1 = rdf.getFieldOid(name, false);  // read oid
		String oid2 = rdf.getFieldOid(name, true);
		String type = rdf.getFieldTypeOid(name);
		String text = rdf.getFieldRest(name);   // user visible text
		String rwd = rdf.getFieldRWD(name);
		String dflt = rdf.getFieldDefault(name);
		String oid = null;
		
		// An access string shorter than 4 characters ends the scan, and only the text built so far
		// is returned.
		if (rwd == null || rwd.length() < 4) return val;
		String where = rwd.substring(0,2);
		
		// The first two access characters choose the OID. RO uses the read OID. OW, RW and any
		// other code use the write OID.
		if(where.equalsIgnoreCase("RO")) {
		    oid = oid1;
		} else if(where.equalsIgnoreCase("OW")) {
		    oid = oid2;
		} else if(where.equalsIgnoreCase("RW")) {
		    if(!oid1.equalsIgnoreCase(oid2)) {
		    }
		    oid = oid2;
		} else {
		    // unknown access - use the write oid
		    oid = oid2;
		}

		// Fields whose access starts with "R" are collected apart. Only the remaining fields are
		// added to the display string.
		if(where.startsWith("R")) {
		    //read from device
		    String[] vals = new String[2];
		    vals[0] = oid;
		    vals[1] = text;
		    commands.addElement(vals);
		    texts.addElement(name);
		    recordCount++;
		} else {

		    val = val + ((ServerConfig)myFrame).makeDisplayString(dflt, oid, type, text);
	
		}

		if(recordCount >= 7) {
		    // set up next set of command vectors

		    recordCount = 0;
		    commands = new Vector();
		    texts = new Vector();
	
		}
	    }

	return val;
    }




    // Button to add a new device
    private JButton nodesAdd = null;

    // Button to delete a device
    private JButton nodesDelete = null;

    // Button to clear all devices
    private JButton nodesClear = null;

    // Button to edit a device
    private JButton nodesEdit = null;

    // Button to apply a template to selected devices
    private JButton templateApplyButton = null;

    /** Portals Table column headers */
    private static final String portalsHeaders[] = { "NAME", "IP ADDRESS", "LAST MODIFIED" };
    

    /** Panel to store template fields layout */
    private JPanel list = null;
    
    // Portals equated to file ACL access
    private static final int PORTAL = 1;
    private static final int NODE = 2;

    /**
     * NAME and ADDR index the same columns as PORTAL_NAME and PORTAL_IP_ADDR, in the order of
     * portalsHeaders.
     */
    private static final int NAME = 0;
    private static final int ADDR = 1;

    // Default field length for text fields
    private static final int FIELD_WIDTH = 16;

    /**
     * Fill panel with the DEVICES and TEMPLATE tabs
     * @param jp JPanel to install panel into
     */
    private void fillPanel(JPanel jp) {

	// File name display
	file = new JPanel();
	setComponent(file);
	setContainer(file);
	jp.add(file, BorderLayout.NORTH);

	// File selection/display
	fileLabel = new JLabel("Filename: ");
	file.add(fileLabel);
	setComponent(fileLabel);
	fileText = new JTextField(FIELD_WIDTH);
	fileText.setEditable(false);
	file.add(fileText);
	setComponent(fileText);

	
	// Tabbed pane holding the DEVICES and TEMPLATE panels
	JTabbedPane jtp = new JTabbedPane();
	setComponent(jtp);
	setContainer(jtp);
	jp.add(jtp, BorderLayout.CENTER);

	// Devices Panel - includes portals table and Apply
	JPanel panel =  new JPanel(new BorderLayout());
	setComponent(panel);
	setContainer(panel);
	jtp.addTab("DEVICES", panel);

	// Template configurable content
	list = new JPanel(new BorderLayout());
	setComponent(list);
	setContainer(list);
	jtp.addTab("TEMPLATE", list);

	// NODES panel - Table with Add/Edit/Delete/Clear buttons
	portalsTablePanel = new JPanel(new BorderLayout());
	setComponent(portalsTablePanel);
	setContainer(portalsTablePanel);
	panel.add(portalsTablePanel, BorderLayout.NORTH);

	// Nodes Table
	portalsModel = new DefaultTableModel() {
		// Cells are read-only. All edits go through editDevice, so the table never changes without
		// the matching portals vector.
		public boolean isCellEditable(int row, int col) {
		return false;
	    } 
	};
	portalsModel.setColumnIdentifiers(portalsHeaders);
	portalsTable = new JTable(portalsModel);
	setComponent(portalsTable);
	
	// Several rows may be selected. Apply, Delete and Edit then act on every selected row.
	portalsTable.getSelectionModel().setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
	portalsTable.addMouseListener( PortalsEditAct );
	portalsTable.setPreferredScrollableViewportSize(new Dimension(PORTALS_VIEWPORT_WIDTH,
							  PORTALS_VIEWPORT_HEIGHT));
	portalsScrollPane = new JScrollPane(portalsTable);
	setComponent(portalsScrollPane);
	setContainer(portalsScrollPane);

	portalsTablePanel.add(portalsScrollPane, BorderLayout.CENTER);

	// Nodes Table Buttons - Add, Delete, Edit, Clear
	portalsActionButtons = new JPanel();
	setComponent(portalsActionButtons);
	setContainer(portalsActionButtons);
	portalsTablePanel.add(portalsActionButtons, BorderLayout.SOUTH);
	portalsActionButtons.setBorder(BorderFactory.createEtchedBorder());
	
	// Now add our buttons
	// Buttons to Add nodes to Nodes Table
	AddAction addAction = new AddAction(this);
	nodesAdd = new JButton(addAction);
	setComponent(nodesAdd);
	portalsActionButtons.add(nodesAdd);

	// Buttons to Delete Nodes from Nodes Table
	DeleteAction delAction = new DeleteAction(this);
	nodesDelete = new JButton(delAction);
	setComponent(nodesDelete);
	portalsActionButtons.add(nodesDelete);

	// Buttons to Edit Nodes in Nodes Table
	EditAction editAction = new EditAction(this);
	nodesEdit = new JButton(editAction);
	setComponent(nodesEdit);
	portalsActionButtons.add(nodesEdit);

	// Buttons to Clear all Nodes from Nodes Table
	ClearAction clearAction = new ClearAction(this);
	nodesClear = new JButton(clearAction);
	setComponent(nodesClear);
	portalsActionButtons.add(nodesClear);

	// Apply Template Button at bottom of Devices panel
	JPanel portalsApplyPanel = new JPanel();
	setComponent(portalsApplyPanel);
	setContainer(portalsApplyPanel);
	panel.add(portalsApplyPanel, BorderLayout.SOUTH);
	portalsApplyPanel.setBorder(new TitledBorder("TEMPLATE"));

	ApplyAction applyAction = new ApplyAction(this);
	templateApplyButton = new JButton(applyAction);
	setComponent(templateApplyButton);       
	portalsApplyPanel.add(templateApplyButton);

	//
	// Now process template fields
	int row = ((ServerConfig)myFrame).jt.getSelectedRow();
	String templateLabel = rdf.getDefine("TEMPLATE_LABEL");
	String hardwareType = ((ServerConfig)myFrame).getHardwareTypeForRow(row);

	// Get parameters from definition file
	String result = getDisplay(templateLabel, hardwareType);

	// make our return structures
	Vector zOrders = new Vector();

	JComponent ret = configFillPanel(result, 0, 
					 fields, zOrders);

	JScrollPane pane = new JScrollPane(ret);
	setComponent(pane);
	setContainer(pane);
	list.add(pane, BorderLayout.CENTER);


	// button for reset defaults
	JPanel edit = new JPanel();
	setComponent(edit);
	setContainer(edit);
	list.add(edit, BorderLayout.SOUTH);
	edit.setBorder(BorderFactory.createEtchedBorder());

	ResetDefaultsAction resetDefaultsAction = new ResetDefaultsAction(this);
	JButton jb = new JButton(resetDefaultsAction);
	setComponent(jb);
	edit.add(jb);

    }

    /**
     * Disable Apply button if no devices entered into Nodes table
     */
    private void enableApplyButton() {
	// The Apply button depends on the number of rows in the table, not on the current selection.
	if (portals.size() > 0)
	    templateApplyButton.setEnabled(true);
	else
	    templateApplyButton.setEnabled(false);
    }

    /**
     * Enable/Disable Edit/Delete/Clear button in Nodes panel
     */
    private void enablePortalsButtons() {

	if(portals.size() > 0) {
	    nodesClear.setEnabled(true);
	    nodesDelete.setEnabled(true);
	    nodesEdit.setEnabled(true);
	}
	else {
	    nodesClear.setEnabled(false);
	    nodesDelete.setEnabled(false);
	    nodesEdit.setEnabled(false);
	}
    }

    
    private boolean editDevice(Vector vals, 
				 boolean _new) {
        String title;
        String op;
	if(_new) {
	    op = "ADD";
	    title = "Add Device";
	}
	else {
	    op = "EDIT";
	    title = "Edit Device ";
	}
	    
	String name = "IP ADDRESS ";

	String n = (String) vals.elementAt(PORTAL_NAME);
	String a = (String) vals.elementAt(PORTAL_IP_ADDR);
	String t = (String) vals.elementAt(PORTAL_DATE);

	JPanel panel = new JPanel(new BorderLayout());
	setContainer(panel);
	setComponent(panel);

	JPanel titlePanel = new JPanel(new BorderLayout());
	setContainer(titlePanel);
	setComponent(titlePanel);
	addBorder(titlePanel, TOP);
	panel.add(titlePanel, BorderLayout.NORTH);

	JPanel aPanel = new JPanel(new GridBagLayout());
	setContainer(aPanel);
	setComponent(aPanel);
	addBorder(aPanel, MID);
	panel.add(aPanel, BorderLayout.CENTER);

	GridBagConstraints constraints= new GridBagConstraints();
	
	JLabel jLabel = new JLabel("NAME");
	setComponent(jLabel);
	constraints.insets = new Insets(10, 5, 5, 10);	
	constraints.anchor = GridBagConstraints.EAST;
	constraints.gridx = 0;
	constraints.gridy = 0;
	aPanel.add(jLabel, constraints);

	JTextField jNameText = new JTextField(n, FIELD_WIDTH);	
	setComponent(jNameText);
	constraints.insets = new Insets(10, 10, 5, 5);	
	constraints.anchor = GridBagConstraints.WEST;
	constraints.gridx = 1;
	constraints.gridy = 0;
	aPanel.add(jNameText, constraints);

	jLabel = new JLabel(name); 
	setComponent(jLabel);
	constraints.insets = new Insets(5, 5, 5, 10);	
	constraints.anchor = GridBagConstraints.EAST;
	constraints.gridx = 0;
	constraints.gridy = 1;
	aPanel.add(jLabel, constraints);

	JTextField jAddrText = new JTextField(a, FIELD_WIDTH);
	setComponent(jAddrText);
	constraints.insets = new Insets(5, 10, 5, 5);	
	constraints.anchor = GridBagConstraints.WEST;
	constraints.gridx = 1;
	constraints.gridy = 1;
	aPanel.add(jAddrText, constraints);

	jLabel = new JLabel("DATE-TIME MODIFIED"); 
	setComponent(jLabel);
	constraints.insets = new Insets(5, 5, 5, 10);	
	constraints.anchor = GridBagConstraints.EAST;
	constraints.gridx = 0;
	constraints.gridy = 2;
	aPanel.add(jLabel, constraints);

	JTextField jTime = new JTextField(t, FIELD_WIDTH);
	setComponent(jTime);
	jTime.setEditable(false);
	constraints.insets = new Insets(10, 10, 5, 5);	
	constraints.anchor = GridBagConstraints.WEST;
	constraints.gridx = 1;
	constraints.gridy = 2;
	aPanel.add(jTime, constraints);

	JLabel dialogLabel = new JLabel(title, SwingConstants.CENTER);
	setComponent(dialogLabel);
        titlePanel.add(dialogLabel, BorderLayout.NORTH);

        // get return options for next screen
        int ret = ServerConfig.OptionDisplay(getFrame(), 
					  panel,
					  op,
					  JOptionPane.OK_CANCEL_OPTION,
					  JOptionPane.QUESTION_MESSAGE,
					  getIcon(),
					  null, "");

	// Upon OK, set return values to panel values
	if(ret == 0) {

	    String s = jNameText.getText();
	    if(!n.equals(s)) vals.setElementAt(s, NAME);
	    
	    s = jAddrText.getText();
	    if(!a.equals(s)) vals.setElementAt(s, ADDR);
	    
	    // OK returns true even when nothing was edited, so callers mark the file as changed.
	    return true;
	}
	
	return false;
    }

    /**
     * Method to add an node to the nodes table.
     */
    private boolean addDevice(Vector vals) {

	return editDevice(vals, true);    
    }

    /**
     * Method to edit an node in the nodes table.
     */
    private boolean editDevice(Vector vals) {

	return editDevice(vals, false);    
    }

    
    /**
     * Method to display info string in a message display box
     */
    private void MessageDisplay(String msg) {
	ServerConfig.MessageDisplay(myFrame,
				    msg,
				    JOptionPane.INFORMATION_MESSAGE,
				    JOptionPane.DEFAULT_OPTION,
				    getIcon(),
				    null, null, " ");
    }
		
    /**
     * Method to display error string in a title-specific error dialog
     */
    private void ErrorDisplay(String msg) {
	ServerConfig.MessageDisplay(myFrame,
				    msg,
				    JOptionPane.ERROR_MESSAGE,
				    JOptionPane.DEFAULT_OPTION,
				    getIcon(),
				    null, null,
				    getFileName() + " Error");
    }
		
    /**
     * Method to parse a line into its comma-delimited substrings
     */
    private Vector getVariables (String match) {
	// Now parse out Name, IP address, date fields
	// Input consists of Comma-Delimited line in the form "val1, val2, ..."
	Vector v = new Vector();
	String variable = null;
    
	int start = 0;
	// The loop runs at least once, so an empty input still yields one element, [UNKNOWN]. Each
	// field is trimmed, and one leading and one trailing quote mark are stripped independently of
	// each other.
	do {
	    // get first variable
	    int end = match.indexOf(',', start);

	    if (end >= start) {
		// split on the comma
		variable = match.substring(start, end).trim();
		start = end + 1;
	    }
	    else {
		// no more ?

		variable = match.substring(start).trim();
		start = match.length();
	    }

	    if(variable != null && variable.length() != 0) {

		// Trim any quotes
		if(variable.startsWith("\"") ||
		   variable.startsWith("'"))
		    variable = variable.substring(1);
		    
		if(variable.endsWith("\"") ||
		   variable.endsWith("'"))
		    variable = variable.substring(0, variable.length()-1);
		    
		// add to List ..
		v.addElement(variable);                        

	    }
	    else {
		// plug in dummy string for unknown
		v.addElement(UNKNOWN);
	    }

	} while (start < match.length());

	return v;
    }

    /**
     * Method to set the current filename
     *
     * @param fileName Name of output file
     */
    private void setFileName(String fileName) { currentFile = fileName; }

    /**
     * Method to get current filename
     *
     * @return string filename
     */
    private String getFileName() { return currentFile; }
		
    /**
     * Method to write the portals to a comma-separated file.
     */
    private void writeFile() {
		
	String fileName = getFileName();

	// With no file name set, the default is the company name plus ".cfg".
	if(fileName == null) {
	    fileName = getCoName() + FILE_SUFFIX;
	    setFileName(fileName);
	}
	
	PrintStream out = null;                       
	
	try {
	    // open the file

	    out = new PrintStream(new FileOutputStream (fileName, false), true);  
	}
	catch (IOException e) {
	    ErrorDisplay("File " + fileName + " not found.");
	}
	    
	// abort if stream is screwed up
	if (out == null) return;

	// print header comments in stream
	out.println("#");
	out.println("# Template Configuration File");
	out.println("# File: " + fileName);
	out.println("# Created: " + (new Date()));
	out.println("# Application: " + getCoName() + " ver. " + getVersion());
	out.println("#");


	// dump the table to the data file
	
	boolean star;
	int i=0;

	out.println("\n# Portals");
	out.println("# " + PortalLine + " Portal Name, IP Address, Date-Time Updated");

	// Enumerate portals panel table
	Enumeration portalsEnum = portals.elements();
	while (portalsEnum.hasMoreElements()) {

	    // Get next portal vector
	    Vector v = (Vector) portalsEnum.nextElement();

	    star = true;
	    
	    // Now get all elements in the portal
	    Enumeration e = v.elements();
	    
	    while (e.hasMoreElements()) {

		// print comma-delimited items on each line
		if(star) {
		    star = false;
		    out.print(PortalLine + " ");
		}
		else {
		    out.print(", ");
		}
		
		// Get next element of portal
		Object obj = e.nextElement();

		// quote strings that are empty or contain whitespace
		if (obj instanceof String) {
		    String str = ((String) obj).trim();
		    
		    if (str == null) {
			out.println("\"\"");
		    } 
		    else if (str.length() == 0 ||
			     str.indexOf(' ') > 0  ||
			     str.indexOf('\b') > 0 ||
			     str.indexOf('\f') > 0 ||
			     str.indexOf('\n') > 0 ||
			     str.indexOf('\r') > 0 ||
			     str.indexOf('\t') > 0) {

			out.print("\"" + str + "\"");
		    }
		    else {
			out.print(str);
		    }
		    
		} else {
		    out.print(obj.toString());
		}
	    }
	    
	    out.println();
	}
	
	// close file if possible
	if(out != null) {
	    out.close();
	    out = null;
	}

    }
			
    /**
     * Method to write the portals to the named comma-separated file.
     */
    private void writeFile(String fileName) {
	setFileName(fileName);
	writeFile();
    }

    /**
     * Method to reset the screen to the configuration given in the file.
     */
    private void readFile(boolean quiet) {

	String fileName = getFileName();

	if(fileName == null) {
	    fileName = getCoName() + FILE_SUFFIX;
	    setFileName(fileName);
	}

	// open the data file
	BufferedReader in = null;

	try {
	    // open the file

	    in = new BufferedReader(new FileReader (fileName));  
	}
	catch (FileNotFoundException e) {
	    // quiet is true at startup, so a missing configuration file is not reported then.
	    if(!quiet)
		ErrorDisplay("File " + fileName + " not found.");
	}

	// abort if stream is screwed up
	if (in == null) return;

	// read data to table
	
	String line;
	
	while (true) {
	    try {
		line = in.readLine();
	    }
	    catch (IOException e) {
		// A read error ends the load quietly, keeping the rows read so far.
		break;
	    }
	    if (line == null) break;
	    
	    // process into appropriate Vector elements ...
	    // ignore comments, and process portal items
	    line = line.trim();
	    if(line.length()== 0 ||
	       line.startsWith("#") || line.startsWith("//")) {
		
	    } else if (line.startsWith(PortalLine) ||
		       line.startsWith(PortalLine.toLowerCase())) {

		line = line.substring(PortalLine.length()).trim();
		Vector v = getVariables (line);
		handlePortalInTable(v,  false);
		
	    }
	    
	}
	
	// close file if possible
	if(in != null) {
	    try { 
		in.close();                   
		in = null;
	    }
	    catch (IOException e2) {
		ErrorDisplay("File " + fileName + " did not close.");
	    }
	}

	//
	// after all parameters reloaded into portals table,
	// - set button states

	// Enable/Disable Edit/Delete/Clear button in Portals panel
	enablePortalsButtons();

	// Enable/Disable Apply button in Template panel
	enableApplyButton();

	return;
    }
			
    /**
     * Method to load configuration from named comma-separated file
     */
    private void readFile(String fileName, boolean quiet) {
	setFileName(fileName);
	readFile(quiet);
    }

    private void readFile(String fileName) {
	setFileName(fileName);
	readFile(false);
    }
		
    
    /**
     * Method to Close the Screen.
     */
    protected void Close() {
	setVisible(false);
	// The dialog is hidden first. The file is written only if something changed since the last
	// load or save.
	if(Changed) {
	    // write data back to file
	    writeFile();  
	    Changed = false;
	}
    }

 
 private void Add()
    {
	Vector vals = new Vector();
	// These defaults prefill the add dialog. The row is appended only if the dialog is confirmed
	// with OK.
	vals.addElement("NEW_ROW");
	vals.addElement("255.255.255.255");
	vals.addElement("");               // date/time column
	
	// call ADD device
	if (addDevice (vals))
	{
		// store new node into data structures

		portals.addElement(vals);
		// Since the row was just appended, n is its index in both the vector and the model.
		int n = portals.size()-1;
		portalsModel.addRow(vals);
		portalsTable.setRowSelectionInterval(n, n); // highlight new row

		enablePortalsButtons();
		enableApplyButton();

		Changed = true;
	}
    }
    
    // Clear the Portals Table
    private void Clear()
    {
		
	// empty the Portals table
	while(portals.size() > 0) {
	    // Always remove row 0 from the model and the backing vector together, so row i of the
	    // table and element i of portals stay aligned throughout.
	    portalsModel.removeRow(0);
	    portals.removeElementAt(0);
	}

	
	// Disable all editing functions 
	enablePortalsButtons();

	// Disable Apply button 
	enableApplyButton();

	Changed = true;
    }

    // Delete item in the Nodes Table
    private void Delete()
    {

	int[] rows = portalsTable.getSelectedRows();
	int n = portalsTable.getSelectedRowCount();

	if(n > 0) {                        // delete selected row(s)

	    int n1 = n-1;
	    // Walk the selection from last to first. getSelectedRows returns ascending indices, so
	    // deleting a higher row first leaves the lower indices still valid. With rows {1,3},
	    // removing 3 and then 1 hits the right rows, while forward order would remove 1 and then
	    // the row that moved from 4 to 3.
	    for(int i = n1; i>=0; i--) {
		portalsModel.removeRow(rows[i]);
		portals.removeElementAt(rows[i]);
	    }

	    // Enable/Disable editing functions 
	    enablePortalsButtons();

	    // Enable/Disable Apply button 
	    enableApplyButton();

	    Changed = true;
	}
    }

    // Edit item in the Portals Table
    private void Edit()
    {
	int[] rows = portalsTable.getSelectedRows();
	int n = portalsTable.getSelectedRowCount();

	if(n > 0) {                        // edit selected row(s)

	    // Each selected row gets its own edit dialog. Cancelling one does not stop the rest.
	    for(int i = 0; i<n; i++) {

		Vector vals = 
		    (Vector) portals.elementAt(rows[i]);

		// call EDIT device
		if (editDevice (vals))
		{
		    portalsModel.fireTableRowsUpdated(rows[i],
						       rows[i]);
		    Changed = true;
		}
	    }
	}
    }

     /**
      * Method to store a read element for a field in the Vector of variables.
      *
      * @param name field name
      */
     private void setVariableInVector(Vector v, String name) {

	 String new_oid = rdf.getFieldReadOid(name);
	 Object obj = ((ServerConfig) myFrame).makeElement(new_oid);
	 v.addElement(obj);
     }

     /**
      * Method to store a write element for a field in the Vector of variables.
      *
      * @param name field name
      * @param value Operand value
      */
     private void setVariableInVector(Vector v, String name, String value) {


	 // Translate field into write OID
	 String new_oid = rdf.getFieldWriteOid(name);
	 String type = rdf.getFieldTypeOid(name);
	 Object obj = ((ServerConfig) myFrame).makeElement(new_oid,
					   type, value);
	 v.addElement(obj);
     }

    /**
     * Check box renderer for table cells holding "true"/"false" strings.
     */
    static class EnabledRenderer extends JCheckBox implements TableCellRenderer {

	private final templateConfigDialog dialog;

	public EnabledRenderer(templateConfigDialog d)
	{
	    dialog = d;
	    setHorizontalAlignment(JLabel.CENTER);
	    dialog.setComponent(this);
	}

	public Component getTableCellRendererComponent (JTable table,
						   Object value, 
						   boolean selected,
						   boolean focused, 
						   int row, 
						   int col) {
	    
	    // Translate value to check or no check
	    if (value != null) {

		if(value instanceof String)
		    setSelected(((String) value).equalsIgnoreCase("true"));
		else
		    setSelected(false);
	    }
	    
	    // Colors follow the row's selection state so the checkbox blends with the table rendering.
	    if (selected) {
		super.setForeground (table.getSelectionForeground());
		super.setBackground (table.getSelectionBackground());
	    } else {
		super.setForeground (table.getForeground());
		super.setBackground (table.getBackground());
	    }
	    
	    return this;
	}
    }

    /*
     * Convert the chain of configFields from the Template panel
     * into a single Command vector in template order for processing
     * Input is the template panel, obtained with configField objects
     * from the template definition in the definition file. This fn
     * converts all of the configField objects into the form
     * vector[i] = { value, OID, type}
     */
    private Vector convertFieldsToCommandVector() {
	
	Vector commandVector = new Vector();

	for(int i=0; i < fields.size(); i++) {
	    configField config = (configField) fields.elementAt(i);

	    // Disregard entries without a command row
	    String[] line = config.toTemplateCommandRow();
	    // Fields that yield no command row are left out, so the result holds only rows of the form
	    // {value, OID, type}.
	    if(line != null)
		commandVector.addElement(line);	    
	}

	return commandVector;
    }

    /**
     * Action to add a portal to the Portals list
     */
    static class AddAction extends AbstractAction {

	private static final String ADD =
	"ADD";
	private static final String ADD_TOOLTIP =
	"Add a Portal to the Portals List";

	private final templateConfigDialog dialog;

	public AddAction(templateConfigDialog d) {
	    super(ADD, buttonIcon);
	    dialog = d;
	    putValue(SHORT_DESCRIPTION, ADD_TOOLTIP);
	}
    
	public void actionPerformed(ActionEvent ae) {
	    dialog.Add();
	}
    }

    /**
     * Action to clear the Portals list.
     */
    static class ClearAction extends AbstractAction {

	private static final String CLEAR =
	"CLEAR";
	private static final String CLEAR_TOOLTIP =
	"Clear the Portals List";

	private final templateConfigDialog dialog;

	public ClearAction(templateConfigDialog d) {
	    super(CLEAR, buttonIcon);
	    dialog = d;
	    putValue(SHORT_DESCRIPTION, CLEAR_TOOLTIP);
	}

	public void actionPerformed(ActionEvent ae) {
	    dialog.Clear();
	}
    }

    /**
     * Action to delete selected portals
     */
    static class DeleteAction extends AbstractAction {

	private static final String DELETE =
	"DELETE";
	private static final String DELETE_TOOLTIP =
	"Delete Portal(s) from Portals List";

	private final templateConfigDialog dialog;

	public DeleteAction(templateConfigDialog d) {
	    super(DELETE, buttonIcon);
	    dialog = d;
	    putValue(SHORT_DESCRIPTION, DELETE_TOOLTIP);
	}
    
	public void actionPerformed(ActionEvent ae) {
	    dialog.Delete();
	}
    }

    /**
     * Action to edit selected portals, also on double click.
     */
    static class EditAction extends AbstractAction implements MouseListener {

	private static final String EDIT =
	"EDIT";
	private static final String EDIT_TOOLTIP =
	"Edit Portal entry(s) in Portals List";

	private final templateConfigDialog dialog;

	public EditAction(templateConfigDialog d) {
	    super(EDIT, buttonIcon);
	    dialog = d;
	    putValue(SHORT_DESCRIPTION, EDIT_TOOLTIP);
	}
    
	public void actionPerformed(ActionEvent ae) {
	    dialog.Edit();
	}

	public void	mouseClicked(MouseEvent e) {
	    if(e.getClickCount() > 1)
		dialog.Edit();
	}

	public void	mouseEntered(MouseEvent e) {}
	public void	mouseExited(MouseEvent e) {}
	public void	mousePressed(MouseEvent e) {}
	public void	mouseReleased(MouseEvent e) {}

    }

    /**
     * Action to apply the template to the selected portals.
     */
    static class ApplyAction extends AbstractAction
    implements
    PDUListener,
    ServerConfig.Reporter
    {

	private static final String APPLY =
	"APPLY";
	private static final String APPLY_TOOLTIP =
	"Apply Template to selected Portals";

	private static final String APPLY_STEP = "Template Config";
	private static final String APPLY_MESSAGE = "Configuring";
	private final templateConfigDialog dialog;
	private int row;
	private int rowCount;
	private int[] rows;
	private Vector snmpVariables;
	private String portalIPAddress;
	private String portalName;
	private Vector macAddress;
	private String deviceSubnet;
	private String deviceHardwareType;
	private String newPassword;
	private Vector thisCommandVector;

	public ApplyAction(templateConfigDialog d) {
	    super(APPLY, buttonIcon);
	    dialog = d;
	    putValue(SHORT_DESCRIPTION, APPLY_TOOLTIP);
	}

	// will do command batches of 1 ..
	private boolean setConfig(String deviceName,
			   String deviceIpAddr,
			   String deviceSubnet,
			   String deviceMacAddr,
			   String deviceNewPassword,
			   String deviceHardwareType,
			   Vector	thisCommandVector) {
	    if(thisCommandVector == null || thisCommandVector.size() == 0)
		return false;

	    boolean changeMade = false;
	    int answer = 0;
	    int tries = 0;
        
	    int size = thisCommandVector.size();

	    // Commands are sent in batches of mx, here one per runHandler call. Each batch must
	    // succeed before the next one is built.
	    int mx = 1;
	    int n = 0;

	    Vector	tempCommands = new Vector();

	    for(int i=0; i < size; ) {

		// generate next member of subset vector
		while(n < mx && i < size) {
		    String[] commandVector = (String[]) thisCommandVector.elementAt(i);
		    // A row needs value, OID and type at indices 0, 1 and 2. Shorter or null rows are
		    // skipped and do not count toward the batch.
		    if(commandVector != null &&
		       commandVector.length > 2)
		    {
			String oid = commandVector[1];
			String type = commandVector[2];
			String value = commandVector[0];

			tempCommands.addElement(((ServerConfig) dialog.myFrame).makeElement(oid,
									  type,
									  value));

			n++;
		    }
		    i++;
		}

		// issue new SNMP command sequence
		if(n > 0) {
		    boolean ret = 
			((ServerConfig) dialog.myFrame).runHandler(deviceName,
					  deviceIpAddr,
					  deviceSubnet,
					  deviceMacAddr,
					  deviceNewPassword,
					  deviceHardwareType,
					  tempCommands,
					  ServerConfig.SNMP_SET,
					  APPLY_STEP,
					  this,
					  false,
					  APPLY_MESSAGE);
		    if(ret == true) {
			changeMade = true;

			// generate new subset vector
			n = 0;
			tempCommands = 
			    new Vector();
		    } else {
			// The first failed batch stops this device. Batches already sent stay applied on the
			// device.
			dialog.ErrorDisplay("Unable to update configuration for " +
				   deviceName +
				   ",  IP Address " +
				   deviceIpAddr);
			return false;
		    }
		    
		}
	    }

	    dialog.Changed = true;
	    return changeMade;
	}

	private void doNextTemplateConfigSelection()
	{
		// The command vector is built once from the current template fields and then sent
		// unchanged to every selected device.
		thisCommandVector = dialog.convertFieldsToCommandVector();

	    // Loop through all selected rows and configure each device
	    while (row < rowCount)
	    {
			// get next selected device
			Vector vals = (Vector) dialog.portals.elementAt(rows[row++]);
			// row is incremented before use, so rows[row-1] below is the table row of the device
			// being configured.
			portalIPAddress = (String) vals.elementAt(dialog.ADDR);
			portalName = (String) vals.elementAt(dialog.NAME);

			// Get correct mac address from addresses Table
			macAddress = ((ServerConfig) dialog.myFrame).getMACAddressForDevice(portalIPAddress,
							 portalName);
			deviceSubnet = ((ServerConfig) dialog.myFrame).getSubnetAddressForDevice (portalIPAddress,
							portalName);
			deviceHardwareType = ((ServerConfig) dialog.myFrame).getHardwareTypeForDevice (portalIPAddress,
							portalName);

			// The device is skipped when zero or several MAC addresses are found for it, and the
			// loop continues with the next selected row.
			if (macAddress.size() == 0)
			{
				dialog.ErrorDisplay("No mac address found for " +
						 portalName +
						 ",  IP Address " +
						 portalIPAddress);
					continue;
			}

			if (macAddress.size() > 1)
			{
				dialog.ErrorDisplay("Multiple mac addresses found for " +
						 portalName +
						 ",  IP Address " +
						 portalIPAddress);
					continue;
			}

			newPassword = ((ServerConfig) dialog.myFrame).getPasswordDisplay("Template Config",
							"Configure Device",
							portalName);
			// A null password means the prompt was cancelled. Only this device is skipped.
			if (newPassword == null)
			{
				System.out.println("doNextTemplateConfigSelection: password input was cancelled ");
				continue;
			}

			if (((ServerConfig) dialog.myFrame).checkPassword(portalName,
						   portalIPAddress,
						   deviceSubnet,
						   ((String)macAddress.elementAt(0)),
						   newPassword,
						   deviceHardwareType,
						   "Template Config",
						   this) == false)
			{
				continue;
			}

			boolean ok = setConfig(portalName, portalIPAddress, deviceSubnet, ((String)macAddress.elementAt(0)),newPassword, deviceHardwareType, thisCommandVector);

			if( ok == true) {
			    // On success the LAST MODIFIED column is stamped in both the backing vector and
			    // the table model, so the next save writes the new time.
			    String date = dialog.dateFormat.format(new Date());
			    
			    ((Vector) dialog.portals.elementAt(rows[row-1])).
				setElementAt(date, dialog.PORTAL_DATE);
			    
		            // update table cell ..
		            dialog.portalsModel.setValueAt(date,
				       rows[row-1], dialog.PORTAL_DATE);
		    
		            dialog.portalsModel.fireTableRowsUpdated(rows[row-1], rows[row-1]);
			}

        }
    }
    
	
	public void actionPerformed(ActionEvent ae) {


	    row = 0;
	    rows = dialog.portalsTable.getSelectedRows();
	    rowCount = dialog.portalsTable.getSelectedRowCount();

	    if(rowCount > 0) {
		// configure all selected devices
		doNextTemplateConfigSelection();
                boolean isMultiple;
		// The reboot notice is shown once after all selected rows are processed, whatever the
		// per-device outcome, worded for one or many devices.
		if (rowCount == 1) isMultiple = false;
		else isMultiple = true;
		((ServerConfig) dialog.myFrame).rebootNeededMessage (isMultiple);
		}
	}

	/**
	 * Method called on SNMP response
	 *
	 * @param eve PDUEvent triggering
	 */

	public void onPDU (PDUEvent eve) {

	    PDU pdu = eve. getResponse();
	    ((ServerConfig) dialog.myFrame).showVariables(pdu);
	    // The step result depends on isMessageOK. The pending SNMP handler is cancelled on both
	    // outcomes.
	    if (((ServerConfig) dialog.myFrame).isMessageOK(pdu)) {
		((ServerConfig) dialog.myFrame).setResult(APPLY_STEP, ServerConfig.PASSED);

	    }
	    else {
		((ServerConfig) dialog.myFrame).setResult(APPLY_STEP, ServerConfig.FAILED);
	    }

	    // release the pending SNMP handler
	    ((ServerConfig) dialog.myFrame).cancelHandlerSnmp();
	} 

	public void reportResult(String msg) {
	    dialog.MessageDisplay("APPLY " + msg);
	}
    }

    /**
     * Reset the template Config screen with the default values from
     * the template definition file
     */
    static class ResetDefaultsAction extends AbstractAction {

	private static final String RESET_DEFAULTS =
	"RESET DEFAULTS";
	private static final String RESET_DEFAULTS_TOOLTIP =
	"Reset Template to Defaults";

	private final templateConfigDialog dialog;


	public ResetDefaultsAction(templateConfigDialog d) {
	    super(RESET_DEFAULTS, buttonIcon);
	    dialog = d;
	    putValue(SHORT_DESCRIPTION, RESET_DEFAULTS_TOOLTIP);
	}

	private void setScreenDefaults() {

	    // get selected row in device table that
	    // has template information
	    int row = ((ServerConfig) dialog.myFrame).jt.getSelectedRow();

	    String templateLabel = dialog.rdf.getDefine("TEMPLATE_LABEL");
	    String hardwareType = ((ServerConfig)dialog.myFrame).getHardwareTypeForRow(row);

	    String result = dialog.getDisplay(templateLabel,  hardwareType);

	    // make our return structures
	    Vector zOrders = new Vector();

	    // the new fields replace the old ones, which APPLY would otherwise send too
	    dialog.fields.removeAllElements();
	    JComponent ret = dialog.configFillPanel(result, 0, 
						      dialog.fields, zOrders);

	    JScrollPane pane = new JScrollPane(ret);
	    dialog.setComponent(pane);
	    dialog.setContainer(pane);
	    // The template is rebuilt from the parent's currently selected row, which may differ from
	    // the row used when the dialog opened.
	    dialog.list.remove(((BorderLayout) dialog.list.getLayout()).getLayoutComponent(BorderLayout.CENTER));
	    dialog.list.add(pane, BorderLayout.CENTER, 0);
	    dialog.validate();

	}


	public void actionPerformed(ActionEvent ae) {
	    setScreenDefaults();
	    dialog.repaint();

	}
    }

    /**
     * Action to save the portals to a data file.
     */
    static class SaveAction extends AbstractAction {

	private static final String SAVE =
	"SAVE";
	private static final String SAVE_FILE =
	"SAVE FILE";
	private static final String SAVE_TOOLTIP =
	"Save ACL to File";

	private final templateConfigDialog dialog;

	public SaveAction(templateConfigDialog d) {
	    super (SAVE, buttonIcon);
	    dialog = d;
	    putValue(SHORT_DESCRIPTION, SAVE_TOOLTIP);
	    setEnabled(true);
	}

	public void actionPerformed(ActionEvent ae) {

	    String s = null;

	    // ask for filename
	    String str = dialog.getFileName();
	    s = (String) ServerConfig.InputDisplay(dialog.myFrame, "Enter Datafile Name", 
					  SAVE_FILE, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
					  dialog.getIcon(),
					  null, str);

	    if(s != null) {
		// if non-canceled, set the name of the file, and store into fileText
		dialog.writeFile(s);
		dialog.fileText.setText(s);
		// After an explicit save nothing is pending, so Close will not rewrite the file.
		dialog.Changed = false;
	    }

	}
    }

    /**
     * Action to load the portals from a data file.
     */
    static class LoadAction extends AbstractAction {

	private static final String LOAD =
	"LOAD";
	private static final String LOAD_FILE =
	"LOAD FILE";
	private static final String LOAD_TOOLTIP =
	"Load Devices from File";

	private final templateConfigDialog dialog;

	public LoadAction(templateConfigDialog d) {
	    super (LOAD, buttonIcon);
	    dialog = d;
	    putValue(SHORT_DESCRIPTION, LOAD_TOOLTIP);
	    setEnabled(true);
	}

	public void actionPerformed(ActionEvent ae) {

	    String s = null;

	    // ask for filename
	    String str = dialog.getFileName();
	    s = (String) ServerConfig.InputDisplay(dialog.myFrame, "Enter Datafile Name", 
					  LOAD_FILE, JOptionPane.QUESTION_MESSAGE, JOptionPane.OK_CANCEL_OPTION,
					  dialog.getIcon(),
					  null, str);

	    if(s != null) {
		// if non-canceled, set the name of the file, and store into fileText
		dialog.readFile(s);
		dialog.fileText.setText(s);
		// A loaded file counts as a change, so closing the screen writes the rows back to the
		// current file name.
		dialog.Changed = true;
	    }

	}
    }

    /**
     * Action to close the screen
     */
    static class QuitAction extends AbstractAction {

	private static final String QUIT =
	"QUIT";

	private static final String QUIT_TEXT =
	"Close Screen";


	private final templateConfigDialog dialog;

	public QuitAction(templateConfigDialog d) {
	    super(QUIT, buttonIcon);
	    dialog = d;
	    putValue(SHORT_DESCRIPTION, QUIT_TEXT);
	}

	public void actionPerformed(ActionEvent ae) {
	    dialog.Close();
	}

    }

    // Release the dialog's resources
    protected void finalize() { dispose(); }


    // NODES table constants
    private static final int NOT_IN_LIST = -2;    // No match in any row for IP address
    /**
     * Both markers are negative so they can never collide with a real row index, which is always 0
     * or greater.
     */
    private static final int MATCH_IN_LIST = -1;  // Exact Match found on all fields

    // Utility functions for NODES save status
    // Method to match two String vectors
    private boolean matchVector(Vector v1, Vector v2) {
	for(int i = 0; i < v1.size(); i++)
	    if(!((String) v1.elementAt(i)).equals(v2.elementAt(i)))
		return false;
	return true;
    }
     
    // Method to match vector string fields
    private boolean match(int field, Vector v1, Vector v2) {
	return ((String) v1.elementAt(field)).equals(v2.elementAt(field));
    }

    //
    // Determine whether entry already in portals Table or not
    // Input is Vector containing Name, IP Address
    private int inPortals(Vector v) {
	for(int i=0; i<portals.size(); i++) {
	    Vector w = (Vector) portals.elementAt(i);
	    
	    // see if Full Match of all fields
	    if(matchVector(w,v)) return MATCH_IN_LIST;
	    
	    // look for the new entry by portal IP address
	    if (match(PORTAL_IP_ADDR, w, v)) return i;
	    
	}

	// no match
	return NOT_IN_LIST;
    }
	
    private boolean
	updatePortalsTable(int here, int which, String str) {

	// Store non-existent fields to vector

	Vector field = null;
	if(here < portals.size())
	    field = (Vector) portals.elementAt(here);

	if(field == null) {
	    field = new Vector();
	    portals.setElementAt(field, here);
	}
    
	String name = null;
	if(which < field.size())
	    name = (String) field.elementAt(which);

	// This returns true only when the stored value was missing or differed from str, so callers
	// can tell whether anything changed.
	if(name == null) {   
	    field.setElementAt(str, which);
	    return true;
	}
	else if(!name.equals(str)) {
	    field.setElementAt(str, which);
	    return true;
	}

	return false;
    }


    //
    // Store Portal name to Vector
    private boolean updateNameInPortalsTable(int here, String str) {
	return updatePortalsTable(here, PORTAL_NAME, str);
    }
    
    //
    // Store Portal IP Address to Vector
    private boolean updateIpAddrInPortalsTable(int here, String str) {
	return updatePortalsTable(here, PORTAL_IP_ADDR, str ); 
    }
 
    //
    // Store new entry in portals Table
    // Input is Vector containing Name, IP Address
    private void addPortalToPortalsTable(Vector v) {

	portals.addElement(v);
	int i = portals.size() - 1;
	portalsModel.addRow(v);
        portalsTable.setRowSelectionInterval(i, i); // highlight new row
	Changed = true;
    }

    //
    // Store replacement device parameters for entry in portals Table
    // Input is the row of the portals Table to change, and a Vector
    // containing the latest data for the row.
    private void updatePortalInPortalsTable(int i, Vector v) {

	// sync the Name and IP Address fields
	String str = (String) v.elementAt(PORTAL_NAME);
	updateNameInPortalsTable(i, str);

	str = (String) v.elementAt(PORTAL_IP_ADDR);
	updateIpAddrInPortalsTable(i, str);

    }

    //
    // Store new entry into portals Table, or update an existing
    // entry with the same IP address
    private void handlePortalInTable(Vector v, boolean col3) {
	// add portals table item
	if(v == null)
	    return;

	String s = v.size() > PORTAL_IP_ADDR ? (String) v.elementAt(PORTAL_IP_ADDR) : null;
	// Entries without an IP address are dropped, because the IP address is the key for finding an
	// existing row.
	if(s == null || s.length() == 0) return;
	// A missing date is taken as empty, as a new row's is, so the row matches and saves as the others.
	while(v.size() <= PORTAL_DATE) v.addElement("");
    
	// MATCH_IN_LIST leaves the table untouched. NOT_IN_LIST appends a new row. Any other value is
	// the row whose IP address matches, and only its name and IP are refreshed.
	int i = inPortals(v);

	switch (i) {

	    case MATCH_IN_LIST:
		// exact match in Table
		break;

	    case NOT_IN_LIST:
		// add Vector entry to list
		addPortalToPortalsTable(v);
		break;

	    default:
		// update Vector entry in list
		updatePortalInPortalsTable(i, v);
		break;
	}

	return; 

    }

}
