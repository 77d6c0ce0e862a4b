import com.netaphor.snmp.PDU;
import com.netaphor.snmp.PDUEvent;
import com.netaphor.snmp.PDUListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.Timer;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;

public class ServerConfig extends JFrame
{
public String REBOOT = null;
public String BOOT_TOOLTIP = null;
public String RESET = null;
public String RESET_TOOLTIP = null;

protected ServerConfig myFrame = null;
protected Container cpane;
protected JPanel Title;
protected JPanel buttons;
protected JButton searchButton = null;
protected JButton configButton = null;
protected JButton clearButton = null;
protected JLabel searchLabel = null;
protected JPanel table;
protected JLabel title;
protected JTable jt = null;
protected JTableHeader jth;	
protected JMenu baseMenu;
protected DefaultTableModel tm;
private Vector nodes = null;
private Vector subnets = null;
private String currentFile = null;

private readDefFile rdf = null;

private static ImageIcon icon = null;
private static ImageIcon buttonIcon = null;
private Vector dialogs = null;
/**
 * The column order here sets the indices used with tm, such as 4 for TYPE.
 */
public static final String[] headers = {"DEVICE NAME","MAC ADDRESS","IP ADDRESS","SIGNAL","TYPE"};
private deleteAction deleteAct = null;
private CommandAction rebootAct = null;
private CommandAction resetAct = null;
private CommandAction testPageAct = null;
private configAction configAct = null;
private searchAction searchAct = null;
private clearAction clearAct = null;
private addAction addAct = null;
private loadAction loadAct = null;
private saveAction saveAct = null;
private quitAction quitAct = null;
private subnetAction subnetAct = null;
private aclAction aclAct = null;
private templateConfigAction templateConfigAct = null;
private addDialog add = null;

/**
 * These action classes are static, so each one holds its frame in master.
 */
static class contentsAction extends AbstractAction
{

	private final ServerConfig master;

    public contentsAction(ServerConfig sc)
    {
        super("CONTENTS", buttonIcon);
		master = sc;
        putValue("ShortDescription", "Display Help Contents");
		setEnabled(true);
    }

    public void actionPerformed(ActionEvent ae)
    {
        // The dialog is stored in master.help so finalize can dispose of it.
        master.help = new helpDialog(master.myFrame, "HELP CONTENTS" , icon, master.getCurrentName());
    }

	protected void finalize() { 
		if(master.help != null) {
			master.help.dispose();
			master.help = null;
		}
	}
}


static class aboutAction extends AbstractAction
{

	private final ServerConfig master;

    public aboutAction(ServerConfig sc)
    {
        super("ABOUT", buttonIcon);
		master = sc;
		StringBuffer text = new StringBuffer();
		text.append("Display About ");
		text.append(sc.getCurrentName());
        putValue("ShortDescription", text.toString());
		setEnabled(true);
    }

    public void actionPerformed(ActionEvent ae)
    {
        master.AboutDisplay();
    }

}


static class addAction extends AbstractAction
{

    private final ServerConfig master;

    public addAction(ServerConfig sc)
    {
        super(sc.rdf.getDefine("ADD"), buttonIcon);
        master = sc;

        putValue("ShortDescription", sc.rdf.getDefine("ADD_TOOLTIP"));
        setEnabled(true);
    }

    public void actionPerformed(ActionEvent ae)
    {
      String s = master.rdf.getDefine("ADD_HEADER");
      addDialog add = new addDialog(master.myFrame,s, icon, master.getCurrentName(), null, master.helpMenuBuilder());
      // Discovered servers pass true here, while manual adds pass false.
      master.handleServerInTable(add.getServer(),false);
      master.Changed = true;
    }
}


static class deleteAction extends AbstractAction
{

    private final ServerConfig master;

    public deleteAction(ServerConfig sc)
    {
        super("DELETE", buttonIcon);
        master = sc;

        putValue("ShortDescription", "Delete Selected Server");
        setEnabled(false);
    }

    public void actionPerformed(ActionEvent ae)
    {
      master.deleteSelectedServer();
      master.Changed = true;
    }
}


static class clearAction extends AbstractAction
{

	private final ServerConfig master;

    public clearAction(ServerConfig sc)
    {
        super("CLEAR", buttonIcon);
		master = sc;
        putValue("ShortDescription", "Clear All Servers");
		setEnabled(false);
    }

    public void actionPerformed(ActionEvent ae)
    {
        master.deleteAllServers();
    }

}


static class loadAction extends AbstractAction
{

	private final ServerConfig master;

    public loadAction(ServerConfig sc)
    {
        super("LOAD", buttonIcon);
		master = sc;
        putValue("ShortDescription", "Load Servers from File");
		setEnabled(true);
    }

    public void actionPerformed(ActionEvent ae)
    {
        Object[] possibleValues = null;
        // The prompt is prefilled with the current file. A null result means cancel, which loads
        // nothing and leaves Changed as it was.
        String selectedValue = (String) InputDisplay(master.myFrame,
		                           "Enter Datafile Name",
                                   "LOAD FILE",
                                   JOptionPane.QUESTION_MESSAGE,
                                   JOptionPane.OK_CANCEL_OPTION,
                                   master.getIcon(),
                                   possibleValues,
                                   master.currentFile);
       if (selectedValue != null) {
	      master.readFile(selectedValue);
		  master.Changed = true;
	   }
    }

}
//
// NAT and firewall OIDs
public static final String NATIpAddrOID = "1.3.6.1.4.1.1240.10.7.1.1.3.0";
public static final String NATPortOID = "1.3.6.1.4.1.1240.10.7.1.1.4.0";
public static final String NATDescriptionOID = "1.3.6.1.4.1.1240.10.7.1.1.5.0";
public static final String FirewallOID = "1.3.6.1.4.1.1240.10.8.1.0";
public static final String defaultSNMPVer = "1";
public static final String defaultVersion = "1";
public static final String defaultUserName = "MD5";
public static final String defaultPassword = "MD5UserAuthPassword";
public static final int ADD_TO_MENU = 1;
public static final int ADD_BUTTON = 2;
public static final int ADD_BOTH = 3;
public static final int LABEL = 0;
public static final int TAB = 1;
public static final int zPORTAL = 0;
public static final int zWAN = 1;
public static final int zWIRELESS = 2;


private class discover implements PDUListener, ActionListener
{
    private discover me;
    private searchAction doit = null;
    private SnmpHandler search;
    private Timer searchTimer = null;

    public void onPDU(PDUEvent e)
    {
        PDU response = e.getResponse();
        // Responses that fail isMessageOK are dropped. Every accepted response is passed to the
        // table with the flag true, whereas manual adds use false.
        if (isMessageOK(response))
            handleServerInTable(getVariables(response), true);
    }

    // search timeout expired
    public void actionPerformed(ActionEvent e)
    {
        searchAct.flipState();
    }

    /**
     * Both cancel and finalize may run, so each step checks for null and clears its field to make
     * a second call do nothing.
     */
    private void cancel()
    {
        setMyCursor(0);
        if (searchTimer != null) {
            searchTimer.stop();
            searchTimer = null;
        }
        if (search != null) {
            search.closeSnmp();
            search = null;
        }
    }

    public discover(searchAction doit)
    {
        me = this;
        this.doit = doit;
        // If the key enumeration ends before sizeList, the remaining readOids entries stay null.
        int listSize = rdf.sizeList();
        Vector[] readOids = new Vector[listSize];
        Enumeration keys = rdf.keysList();
        for (int i = 0; i < listSize && keys.hasMoreElements(); i++) {
            String key = (String) keys.nextElement();
            readOids[i] = rdf.getReadOids(key, 4);
        }
        Vector firstOids = readOids[0];
        search = new SnmpHandler(myFrame, rdf, 0, subnets, null, readOids, me, "");
        setMyCursor(2);
        // This is a one-shot 20000 ms (20 s) timer. When it fires, actionPerformed flips the
        // search action's state instead of stopping the search directly.
        searchTimer = new Timer(20000, this);
        searchTimer.setRepeats(false);
        searchTimer.start();
        search.start();
    }

    protected void finalize()
    {
        if (searchTimer != null) {
            searchTimer.stop();
            searchTimer = null;
        }
        cancel();
    }
}


/**
 * Closing the window goes through closeDialog.
 */
static class MyWindowAdapter extends WindowAdapter
{
    public void windowClosing(WindowEvent e)
    {
        master.closeDialog();
    }
    MyWindowAdapter(ServerConfig sc) { master = sc; }
    private final ServerConfig master;
}


/**
 * The button copies the action's name, icon, enabled state and tooltip once and only listens to
 * it. Later setEnabled or NAME changes on the action reach menu items made with JMenu.add(Action),
 * but not this button.
 */
static JButton addActionToButton(Action a)
{
    JButton b = new JButton();
    b.setText((String) a.getValue(Action.NAME));
    b.setIcon((Icon) a.getValue(Action.SMALL_ICON));
    b.setEnabled(a.isEnabled());
    b.setToolTipText((String) a.getValue(Action.SHORT_DESCRIPTION));
    b.addActionListener(a);
    return b;
}


private void addActionToScreen(JMenu m, JPanel t, Action a, int option)
{
    addActionToScreen(m, t, a, option, false);
}


private void addActionToScreen(JMenu m, JPanel t, Action a, int option, boolean isDefault)
{
    // The option is a bit mask: ADD_TO_MENU is 1 and ADD_BUTTON is 2, so ADD_BOTH (3) does both. A
    // button is built every time, but it is added to the panel only when bit 2 is set, so t may be
    // null without that bit.
    if ((option & ADD_TO_MENU) == ADD_TO_MENU) m.add(a);
    JButton b = addActionToButton(a);
    if ((option & ADD_BUTTON) ==  ADD_BUTTON) t.add(b);
    // myFrame must already be set. The constructor assigns it before the quit action is made the
    // default button.
    if (isDefault) myFrame.getRootPane().setDefaultButton(b);
}


private void addSeparatorToScreen(JMenu m, JPanel t)
{
    m.addSeparator();
    t.add(new JSeparator(JSeparator.VERTICAL));
}


/**
 * The entry is three strings: a name, the limited broadcast address and a flag. The subnet list
 * starts with this single entry.
 */
private Vector initialSubnetElement()
{
	Vector temp = new Vector();
	temp.addElement("Local Net");
	temp.addElement("255.255.255.255");
	temp.addElement("true");
	return temp;
}


private JMenu helpMenuBuilder()
{
  JMenu hm = new JMenu();
  hm.setText("Help");
  // TAB is 1, the same bit as ADD_TO_MENU, so these go into the menu only and the null panel is
  // never touched.
  addActionToScreen(hm, null, new contentsAction(this), TAB);
  addActionToScreen(hm, null, new aboutAction(this), TAB);
  return hm;
}


public ServerConfig()
{
    //set up local vars
	readObjFile("Combine.def");
	StringBuffer sb = new StringBuffer();
	sb.append(rdf.getDefine("SEARCH_HEADER"));
	sb.append(" ");
    setTitle(sb.toString());
    myFrame = this;
    nodes = new Vector();
	subnets = new Vector();
	subnets.addElement(initialSubnetElement());
    dialogs = new Vector();
    addWindowListener(new MyWindowAdapter(this));
	
    // setup main content pane
    cpane = getContentPane();
    cpane.setLayout(new BorderLayout());
	configField.setContainer(cpane);
	
    Title = new JPanel();
    setComponent(Title);
    addBorder(Title, 1);

    title = new JLabel(sb.toString(), icon, JLabel.CENTER);
    setComponent(title);
    title.setIconTextGap(10);
    title.setVerticalTextPosition(SwingConstants.BOTTOM);
    Title.add(title);
    cpane.add(Title, BorderLayout.NORTH);
    buttons = new JPanel();
    setComponent(buttons);
    addBorder(buttons, 3);
    cpane.add(buttons, BorderLayout.SOUTH);
    JMenuBar menuBar = new JMenuBar();
    setComponent(menuBar);
    setJMenuBar(menuBar);
    baseMenu = new JMenu();
    baseMenu.setText(getDefaultName());
    menuBar.add(baseMenu);
    menuBar.add(new JSeparator(JSeparator.VERTICAL));
	menuBar.add(helpMenuBuilder());
	// These fill REBOOT, RESET and their tooltips, which the command actions below take as names.
	getRebootNames();
	getResetNames();
	addAct = new addAction(this);
    deleteAct = new deleteAction(this);
	rebootAct = makeCommandAction(REBOOT, buttonIcon, BOOT_TOOLTIP , BOOT_TOOLTIP);
	resetAct = makeCommandAction(RESET, buttonIcon, RESET_TOOLTIP, RESET_TOOLTIP);
    testPageAct = makeCommandAction("TEST PAGE", buttonIcon, "Print Test Page for Selected Server", "Print Test Page for Selected Server");
	loadAct = new loadAction(this);
	saveAct = new saveAction(this);
	subnetAct = new subnetAction(this);
	aclAct = new aclAction(this);
	templateConfigAct = new templateConfigAction(this);
	
	// With ADD_TO_MENU only, these actions show in the menu and their buttons are dropped.
	addActionToScreen(baseMenu, buttons, addAct, ADD_TO_MENU);
    addActionToScreen(baseMenu, buttons, deleteAct, ADD_TO_MENU);
    addActionToScreen(baseMenu, buttons, rebootAct, ADD_TO_MENU);
    addActionToScreen(baseMenu, buttons, resetAct, ADD_TO_MENU);
	addActionToScreen(baseMenu, buttons, testPageAct, ADD_TO_MENU);
	addActionToScreen(baseMenu, buttons, loadAct, ADD_TO_MENU);
	addActionToScreen(baseMenu, buttons, saveAct, ADD_TO_MENU);
	addActionToScreen(baseMenu, buttons, subnetAct, ADD_TO_MENU);
	if("".length() > 0)
		addActionToScreen(baseMenu, buttons, aclAct, ADD_TO_MENU);
	addActionToScreen(baseMenu, buttons, templateConfigAct , ADD_TO_MENU);

    // Config, search and clear get their buttons built by hand so the frame keeps a reference to
    // each one.
    configAct = new configAction(this);
    baseMenu.add(configAct);
    configButton = addActionToButton(configAct);
    buttons.add(configButton);


    searchAct = new searchAction(this);
    baseMenu.add(searchAct);
    searchButton = addActionToButton(searchAct);
	sb = new StringBuffer();
	sb.append(rdf.getDefine("NOT_SEARCHING"));
	sb.append(" ");
    searchLabel = new JLabel(sb.toString());
    setComponent(searchLabel);
	JPanel bb = new JPanel();
	setComponent(bb);
	String blurb = rdf.getDefine("SEARCH");
	bb.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLineBorder(Color.black,1),
				blurb, TitledBorder.LEFT, TitledBorder.TOP,
				bb.getFont(),Color.black));
 
	bb.add(searchLabel);
	bb.add(searchButton);
	buttons.add(bb);
	
	clearAct = new clearAction(this);
    baseMenu.add(clearAct);
    clearButton = addActionToButton(clearAct);
    buttons.add(clearButton);;
	quitAct = new quitAction(this);
	addActionToScreen(baseMenu, buttons, quitAct, ADD_BOTH, true);

	// Every cell is shown as a String and nothing is editable from the table. Rows change only
	// through tm.
	tm = new DefaultTableModel() {
		public Class getColumnClass(int columnIndex)
		{
			return String.class;
		}
	    public boolean isCellEditable(int rowIndex, int columnIndex)
	    {
	        return false;
	    }
	};
	tm.setColumnIdentifiers(headers);
    //JTable
    jt = new JTable(tm);
    setComponent(jt);
	jt.setOpaque(false);
    // configAct also receives the table's mouse events.
    jt.addMouseListener(configAct);
	
    ListSelectionModel rowSM = jt.getSelectionModel();
    // With single selection, getMinSelectionIndex below is the one selected row, or -1 when none
    // is selected.
    rowSM.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    rowSM.addListSelectionListener(new ListSelectionListener() {

		// enables the action if the hardware type list has an entry at the option index
		private void setAction(AbstractAction a, Vector afterSearch, int option)
		{
	
			if (a == null) return;
			boolean isEnabled = false;
			if (afterSearch == null) isEnabled = false;
			else if (option < 0) isEnabled = false;
			else if (afterSearch.size() <= option) isEnabled = false;
			else {
				String loadFlag = (String) afterSearch.elementAt(option);
				// A null, empty or "NULL" flag disables the action. A disabled action keeps
				// whatever name it was last given.
				if ((loadFlag == null) || (loadFlag.length() == 0) || loadFlag.equalsIgnoreCase("NULL"))
					isEnabled = false;
				else {
					isEnabled = true;
					// An enabled action is renamed to the screen label of its flag, or to
					// "Unknown" when there is no label.
					String tempName = rdf.getLabelFromScreen(loadFlag);
					if ((tempName == null) || (tempName.length() <= 0))
						tempName = "Unknown";
					a.putValue(Action.NAME, tempName);
				}
			}
			a.setEnabled(isEnabled);
		}	
		
	    public void valueChanged(ListSelectionEvent e)
	    {
	        //Ignore extra messages.
	        if (e.getValueIsAdjusting()) return;
			if(e.getFirstIndex() == -1) return;
	
	        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			int rowIndex = lsm.getMinSelectionIndex();
	
			// With no row selected, a null list disables every per-row action.
			if(rowIndex < 0) {
				setAction(rebootAct, null, 6);
				setAction(resetAct, null, 7);
				setAction(testPageAct,null, 8);
				setAction(configAct, null, 9);
				setAction(templateConfigAct,null, 10);
				setAction(aclAct,null,11);
				return;
			}
			// Column 4 is "TYPE" in headers, so reordering headers changes this lookup.
			String currentType = (String)tm.getValueAt(rowIndex, 4);
			Vector theList = rdf.getListByHwType(currentType);
			
			// Positions 6 to 11 of the hardware-type list hold each action's screen flag. For
			// example, a list of size 9 disables the config, template and ACL actions.
			setAction(rebootAct, theList, 6);
			setAction(resetAct, theList, 7);
			setAction(testPageAct,theList, 8);
			setAction(configAct, theList, 9);
			setAction(templateConfigAct,theList, 10);
			setAction(aclAct,theList,11);
	
	    }
    });
	
    jth = jt.getTableHeader();
    setComponent(jth);
	jth.setOpaque(false);
	
	table = new JPanel(new BorderLayout());
	setComponent(table);
	table.setOpaque(false);
    table.add(jth, BorderLayout.NORTH);
	table.add(jt, BorderLayout.CENTER);
	addBorder(table,2);
	cpane.add(table, BorderLayout.CENTER);
	// The default file is used only when no file has been set.
	if(currentFile == null)
		setFile(getDefaultFile(), true);
	// The icon is static, so it is loaded once and shared by every frame and action.
	if(icon == null)
		setIcon("Intermec.gif");
}

/**
 * The second value of each pair is the string form of zPORTAL, zWAN and zWIRELESS.
 */
public static final String[][] portalTabFields = {{"PORTAL", "0"}, {"WAN", "1"}, {"WIRELESS", "2"}};
public static final int OID_COL = 0;
public static final int REST_COL = 1;
/**
 * These are indices of fields within a configuration record.
 */
public static final int CFG_NAME = 0;
public static final int CFG_SERL = 1;
public static final int CFG_HARD = 2;
public static final int CFG_REV1 = 3;
public static final int CFG_REV2 = 4;
public static final int CFG_PASS = 5;
public static final int CFG_MIB = 6;
public static final int CFG_OEM = 7;
/**
 * These are indices of the fields shown in the configuration window.
 */
public static final int CFG_WIND_SNAM = 0;
public static final int CFG_WIND_SERI = 1;
public static final int CFG_WIND_PASW = 2;
public static final int CFG_WIND_FWREV = 3;
public static final int CFG_WIND_IPAD = 4;
public static final int CFG_WIND_WGNAM = 5;
public static final int CFG_WIND_HWTYPE = 6;
public static final int CFG_WIND_SUBN = 7;
public static final int CFG_WIND_GATE = 8;
public static final int CFG_WIND_MACA = 9;
public static final int CFG_WIND_BOOT = 10;
public static final int CFG_WIND_CHAN = 11;
public static final int CFG_WIND_RATE = 12;
public static final int CFG_WIND_MODE = 13;
public static final int CFG_WIND_SSID = 14;
public static final int CFG_WIND_KEY = 15;
public static final int CFG_WIND_INDEX = 16;
}
