/*
 * Runs a Swing window that lists network devices in a table, finds them by SNMP search over a list
 * of subnets, saves and reloads them in a text file, and reads or writes their settings through
 * dialogs driven by a definitions file. The constructor loads the definitions into rdf and builds
 * the menus, actions and table; main applies the command-line options and display() loads the
 * saved devices. Each device is a Vector in nodes whose index matches its table row. Password
 * checks, configuration reads and writes go through runHandler, which starts an SnmpHandler thread
 * behind a modal dialog, joins it, and returns the status that listeners store through setResult.
 */
import com.netaphor.snmp.PDU;
import com.netaphor.snmp.PDUListener;
import com.netaphor.snmp.VariableBinding;
import java.awt.Container;
import java.awt.Font;
import java.text.ChoiceFormat;
import java.text.FieldPosition;
import java.util.Vector;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import com.netaphor.snmp.Address;
import com.netaphor.snmp.IpAddress;
import com.netaphor.snmp.Target;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import com.netaphor.snmp.OctetString;
import com.netaphor.snmp.PDUEvent;
import com.netaphor.snmp.Variable;
import java.awt.Component;
import java.awt.Cursor;
import java.util.Date;
import javax.swing.Icon;
import javax.swing.JPasswordField;
import javax.swing.Timer;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import com.netaphor.snmp.Session;
import com.netaphor.snmp.usm.Authenticator;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.JMenuBar;
import javax.swing.JSeparator;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import com.netaphor.snmp.Integer32;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

/**
 * ServerConfig - This is the main, general class definition for
 *	 the program's main window display, and as such, includes
 *	 the tabular elements, the menu bar, and various other 
 *	 display state information and production methods
 */
public class ServerConfig
	extends JFrame
	{
	/**
	 * Both readObjFile, which hands this name to the definitions reader, and makeIcon, which opens
	 * a file of this name in the user.dir directory, take the JAR name from here, so icons and
	 * definitions are looked up in the same archive.
	 */
	public static String getDefaultJar()
		{
		return "WP-Admin.jar";
		}

	
	/**
	 * Channel format for ALL channel numbers...
	 *	Expects real channel numbers...
	 */
	private ChoiceFormat cf = null;
	
	// Version for this program...
	private static final String THIS_WP_ADMIN_VERSION = "1.6-B";
	
	// This is the number of pixels for padding between items
	//	A Constant...
	public static final int PAD = 10;
	public static final String DEFAULT_PW = "access";
	/**
	 * Starts as DEFAULT_PW; makeConfigDialog passes it to a new passwordAction after a passed
	 * password check, and that action's handler overwrites it whenever its dialog returns a newly
	 * entered password.
	 */
	private String password = DEFAULT_PW;
	
	// Various hardware type codes
	public static final String ETHER_PORTAL_HARDWARE_TYPE_CODE = "3072";
	public static final String ETHER_WIND_HARDWARE_TYPE_CODE = "2816";
	public static final String PONY_HARDWARE_TYPE_CODE = "1027";

	/**
	 * discover starts a one-shot Timer with this delay; when it fires, the search action flips to
	 * stopped and cancels the discover, so a search lasts at most this long unless the user stops
	 * it sooner.
	 */
	private static final int SEARCH_TIMEOUT_DELAY = 20000;  // Number of milliseconds to wait for a reply
	public static final String ORIGINAL_DEFAULT_NAME = "WP-Admin";
	/**
	 * Cached by getDefaultName; it stays null, and is looked up again on the next call, for as
	 * long as the definitions give no DEFAULT_NAME define.
	 */
	private String DEFAULT_NAME = null;
	/**
	 * The constructor calls readObjFile before anything asks for the name, so the value normally
	 * comes from the DEFAULT_NAME define; the built-in name is used only while rdf is still null.
	 * The result is cached, so loading another definitions file later with -o does not change it.
	 */
	public String getDefaultName()
		{
		if(DEFAULT_NAME == null)
			{
			if(rdf == null)
				{
				DEFAULT_NAME = ORIGINAL_DEFAULT_NAME;
				}
			else
				{
				DEFAULT_NAME = rdf.getDefine("DEFAULT_NAME");
				}
			}
		
		return DEFAULT_NAME;
		}

	// Common item...
	public static final String ORIGINAL_REBOOT = "REBOOT";
	public static final String ORIGINAL_REBOOT_HDR = "REBOOT DEVICE";
	public static final String ORIGINAL_REBOOT_MSG = "REBOOT DEVICE ";
	public static final String ORIGINAL_BOOT_TOOLTIP = "Reboot Selected Node";
	public static final String ORIGINAL_REBOOT_VERB = "Rebooted";
	public String REBOOT = null;
	public String REBOOT_HDR = null;
	public String REBOOT_MSG = null;
	public String BOOT_TOOLTIP = null;
	public String REBOOT_VERB = null;
	
	/**
	 * Fills the five reboot texts once, guarded by REBOOT alone. The constructor calls it before
	 * makeCommandAction builds the reboot action from REBOOT and BOOT_TOOLTIP, and
	 * rebootNeededMessage reads REBOOT_VERB, so it must have run before either.
	 */
	public void getRebootNames()
		{
		if(REBOOT == null)
			{
			if(rdf == null)
				{
				REBOOT = ORIGINAL_REBOOT;
				REBOOT_HDR = ORIGINAL_REBOOT_HDR;
				REBOOT_MSG = ORIGINAL_REBOOT_MSG;
				BOOT_TOOLTIP = ORIGINAL_BOOT_TOOLTIP;
				REBOOT_VERB = ORIGINAL_REBOOT_VERB;
				}
			else
				{
				REBOOT = rdf.getDefine("REBOOT");
				REBOOT_HDR = rdf.getDefine("REBOOT_HDR");
				REBOOT_MSG = rdf.getDefine("REBOOT_MSG");
				BOOT_TOOLTIP = rdf.getDefine("BOOT_TOOLTIP");
				REBOOT_VERB = rdf.getDefine("REBOOT_VERB");
				}
			}
		}

	// Common item...
	public static final String ORIGINAL_RESET = "RESET";
	public static final String ORIGINAL_RESET_HDR = "RESET NODE DEFAULTS";
	public static final String ORIGINAL_RESET_MSG = "RESET NODE ";
	public static final String ORIGINAL_RESET_TOOLTIP = "RESET NODE DEFAULTS";
	public static final String ORIGINAL_RESET_VAR = " TO DEFAULTS";
	public String RESET = null;
	public String RESET_HDR = null;
	public String RESET_MSG = null;
	public String RESET_TOOLTIP = null;
	public String RESET_VAR = null;
	
	/**
	 * Same pattern as getRebootNames for the reset texts; the constructor calls it before the
	 * reset action is named from RESET and given RESET_TOOLTIP.
	 */
	public void getResetNames()
		{
		if(RESET == null)
			{
			if(rdf == null)
				{
				RESET = ORIGINAL_RESET;
				RESET_MSG = ORIGINAL_RESET_MSG;
				RESET_VAR = ORIGINAL_RESET_VAR;
				RESET_HDR = ORIGINAL_RESET_HDR;
				RESET_TOOLTIP = ORIGINAL_RESET_TOOLTIP;
				}
			else
				{
				RESET = rdf.getDefine("RESET");
				RESET_MSG = rdf.getDefine("RESET_MSG");
				RESET_VAR = rdf.getDefine("RESET_VAR");
				RESET_HDR = rdf.getDefine("RESET_HDR");
				RESET_TOOLTIP = rdf.getDefine("RESET_TOOLTIP");
				}
			}
		}

	// Default name items...
	private String DEFAULT_FILE = null;
	/**
	 * Derives the data file name from the same DEFAULT_NAME define as getDefaultName and appends
	 * .dat, so a name Admin gives Admin.dat; a missing define gives null.dat through string
	 * concatenation. display() reads this file quietly when no -f option named another one.
	 */
	public String getDefaultFile()
		{
		if(DEFAULT_FILE == null)
			{
			if(rdf == null)
				{
				DEFAULT_FILE = ORIGINAL_DEFAULT_NAME;
				}
			else
				{
				DEFAULT_FILE = rdf.getDefine("DEFAULT_NAME");
				}
			DEFAULT_FILE = DEFAULT_FILE + ".dat";
			}
	
		return DEFAULT_FILE;
		}
	
	public static final String DEFAULT_OBJECT_FILE = "Combine.def";

	protected static final String PRODUCT = "EasyLAN";
	protected static final String PRODUCT2 = "";
	protected static final String COMPANY = "Intermec";

	protected static final String LOGO = "Intermec.gif";

	public static final String DEFAULT_ICON = "Intermec.gif";
	public static final String NO_UPDATE = "Server Not Updated";
	public static final String HELP_NAME = "Help";
	public static final int DEFAULT_VERSION = 1;

	public static final String FILENAME_MSG = "Enter Datafile Name";

	/**
	 * Operation codes of SnmpHandler.
	 */
	public static final int FIND = 0;
	/**
	 * Handler type codes given to SnmpHandler: runHandler picks SET for SNMP_CHECK and SNMP_SET
	 * and GET for everything else, doSignalQuality uses SET, and discover uses FIND.
	 */
	public static final int GET = 1;
	public static final int SET = 2;


	// Main display elements
	protected Container cpane;		// Content pane
	protected JPanel Title;			// Title display panel
	protected JPanel buttons;		// Buttons panel
	protected JButton configButton = null;	// Config button
	protected JButton clearButton = null;	// Clear button
	
	/**
	 * Holds the table header and the table; adjustTableSize fixes its size from the column widths
	 * and packs the frame around it.
	 */
	protected JPanel table;			// Table panel
	protected JLabel title;			// Name of the company title
	protected JTableHeader jth;		// Info headers
	protected JScrollPane jsp = null;	// Scroller for the info table

	// Menu bar elements
	protected JMenu baseMenu;

	// Table model
	protected DefaultTableModel tm;


	// Nodes info ?
	private Vector nodes = null;
	
	// Subnets info, if available ?
	private Vector subnets = null;

	// Current filename
	private String currentFile = null;
	private String currentIcon = null;
	/**
	 * Name used for menu text and dialog titles; getCurrentName fills it from getDefaultName on
	 * first read, and setCurrentName ignores null.
	 */
	private String currentName = null;

	// Debugging levels...
	public static final int DBG_OFF =		0x00000000;
	/**
	 * Bit flags combined in debug by setDebug; showVariables prints outgoing request vectors only
	 * when DBG_SNMP_IO_WRITE is set and received PDUs only when DBG_SNMP_IO_READ is set.
	 */
	public static final int DBG_FILE_IO_READ =	0x00000001;
	public static final int DBG_FILE_IO_WRITE =	0x00000002;
	public static final int DBG_FILE_IO_PARSE =	0x00000004;
	public static final int DBG_SNMP_IO_READ =	0x00000010;
	public static final int DBG_SNMP_IO_WRITE =	0x00000020;
	public static final int DBG_SNMP_IO_PARSE =	0x00000040;
	public static final int DBG_ACTIONS_HIGH =	0x00000080;
	public static final int DBG_ACTIONS_DETAIL =	0x00000100;
	public static final int DBG_DISPLAYS_HIGH =	0x00000200;
	public static final int DBG_DISPLAYS_DETAIL =	0x00000400;
	public static final int DBG_FIELDS =		0x00000800;

	private int debug = DBG_OFF;

	// Font height of the title
	protected static final int TITLE_HEIGHT = 20;
	
	/**
	 * get/setCurrentName...
	 */
	public String getCurrentName()
		{
		if(currentName == null)
			{
			currentName = getDefaultName();
			}
		
		return currentName;
		}
	
	public void setCurrentName(String s)
		{
		if(s != null)
			{
			currentName = s;
			}
		}
	
	/**
	 * true gives the plural wording with the verb on a line of its own, false the singular
	 * wording; the verb is REBOOT_VERB, filled by getRebootNames, which the constructor calls
	 * before any action can reach this.
	 */
	public void rebootNeededMessage(boolean newline)
		{
		if(newline)
			{
			MessageDisplay("The changes that have been made will only take\n" +
				"effect after the remote devices have been\n" + 
				REBOOT_VERB);
			}
		else
			{
			MessageDisplay("The changes that have been made will only take\n" +
				"effect after the remote device has been " + REBOOT_VERB);
			}
		}

	/**
	 * Singular form, shown after a successful configuration write in makeConfigDialog and after a
	 * successful IP SETUP command in CommandAction.
	 */
	public void rebootNeededMessage()
		{
		rebootNeededMessage(false);
		}
	
	/**
	 * getDebug...
	 */
	private int getDebug()
		{
		return debug;
		}

	/**
	 * Integer.decode accepts decimal, 0x or # hex, leading-zero octal and a sign. Positive values
	 * OR bits in and negative values clear the bits of their absolute value: -d 0x30 sets
	 * DBG_SNMP_IO_READ and DBG_SNMP_IO_WRITE, and a later -d -16 clears DBG_SNMP_IO_READ again.
	 * Text that does not parse is reported on stderr and leaves newDebug at 0, so debug is
	 * unchanged.
	 */
	private void setDebug(String s)
		{
		int newDebug = 0;
		try
			{
			newDebug = Integer.decode(s).intValue();
			}
		catch(NumberFormatException ex)
			{
			System.err.println("setDebug: " + s + " " + ex);
			}
		
		// Positive values add debug bits, negative values clear them
		if(newDebug != 0)
			{
			if(newDebug > 0)
				{
				debug |= newDebug;
				}
			else
				{
				debug &= ~Math.abs(newDebug);
				}
			}
		}

	/**
	 * setFile - set filename
	 */
	private void setFile(String filename)
		{
		// Used by the -f option; the file is read with error dialogs enabled, so a missing file is
		// reported.
		setFile(filename, false);
		}

	/**
	 * overload reaches readFile as its quiet flag: display() passes true so a missing default file
	 * produces no error dialog, while -f passes false through the one-argument form.
	 */
	private void setFile(String filename, boolean overload)
		{
		// Set current filename, we'll write to it
		currentFile = filename;

		// Load up the nodes from the file given
		readFile(currentFile, overload);
		}

	/**
	 * resetFontHeight...
	 */
	protected static Font resetFontHeight(Font f)
		{
		// Keeps the font's name and style and sets the size to TITLE_HEIGHT, 20 points; used for
		// the title label and for the progress dialog text.
		return new Font(f.getName(), f.getStyle(), TITLE_HEIGHT);
		}
	
	public ImageIcon getIcon()
		{
		// icon is static, so every ServerConfig and the static inner actions share the same image.
		return icon;
		}
	
	/**
	 * setIcon - set filename
	 */
	private void setIcon(String newIcon)
		{
		// Set current file, make thing an icon
		icon = makeIcon(newIcon);
		
		// A failed load falls back to DEFAULT_ICON, and currentIcon records whichever name was
		// finally used. If that also fails, icon stays null and the title label keeps its previous
		// icon and font.
		if(icon == null)
			{
			currentIcon = DEFAULT_ICON;
			icon = makeIcon(currentIcon);
			}
		else
			{
			currentIcon = newIcon;
			}

		if(icon != null)
			{
			title.setIcon(icon);
			title.setFont(resetFontHeight(title.getFont()));
			}
		}

	/**
	 * getIconForDevice - icon of the device's config screen, or the title icon
	 */
	protected ImageIcon getIconForDevice(String type)
		{
		Object myIcon = null;
		// Follows the definitions from the hardware label to its list entry, whose key at index 0
		// selects that list's CONFIG screen; the screen's index 3 names an icon entry whose index
		// 4 holds the image. A null image falls back to the title icon.
		Vector mtype = rdf.getListByLabel(type);
		String key = (String)mtype.elementAt(0);
		Vector s = rdf.getScreenByLabel(key, rdf.getDefine("CONFIG"));
		String skey = (String)s.elementAt(0);
		String iconKey = (String)s.elementAt(3);
		Vector du = rdf.getIcon(iconKey);
		myIcon = du.elementAt(4);
		if(myIcon == null)
			{
			myIcon = getIcon();
			}
		
		return (ImageIcon)myIcon;
		}

	/**
	 * setDisplayName - set menu display name
	 */
	private void setDisplayName(String newName)
		{
		// setCurrentName ignores null, so a null name leaves the menu showing the previous name.
		setCurrentName(newName);

		baseMenu.setText(getCurrentName());
		}

	// This is for the object files...
	private readDefFile rdf = null;

	/**
	 * The reader is created once and pointed at the JAR; a later call, such as the -o option,
	 * hands another file to the same reader rather than building a new one.
	 */
	private void readObjFile(String filename)
		{
		if(rdf == null)
			{
			rdf = new readDefFile();
			rdf.setJarFile(getDefaultJar());
			}
		// Load up the object parameter table
		rdf.handleFile(filename);
		}


	/**
	 * getDisplay - get a display based on screen type and provided data
	 */
	public String getDisplay(
		String screen,
		String node,
		String ip,
		String ptype,
		String key,
		String type,
		PDUListener updateLock)
		{
		// Builds the display string for one screen of a device: the screen's field keys start at
		// index 4 and each field becomes one makeDisplayString entry. Readable fields are fetched
		// from the device, the rest are rendered from stored defaults. Returns null when a fetch
		// does not pass, after checkResult has shown the step message; otherwise the concatenated
		// entries, which may be empty.
		String val = "";
		String fval = "";
		
		boolean willWrite = false;

		String od = null;		// OID
		String od2 = null;		// OID
		String dt = null;
		String tag = null;
		String rwd = null; // RWD

		// The list entry for the hardware label gives its key at index 0, and that key together
		// with the screen name selects the screen vector.
		Vector mtype = rdf.getListByLabel(type);
		String lkey = (String)mtype.elementAt(0);
		Vector s = rdf.getScreenByLabel(lkey, screen);
		String skey = (String)s.elementAt(0);

		int count = 0;
		Vector ovec = new Vector();
		Vector oids = new Vector();
		
		int len = s.size();
		for(int v=4; v<len; v++)
			{
			String mykey = (String)s.elementAt(v);
			// Skip empty field keys
			if(mykey == null || mykey.length() == 0 || mykey.equalsIgnoreCase("null"))
				{
				continue;
				}
			od = rdf.getFieldOid(mykey, false);		// Get oid
			od2 = rdf.getFieldOid(mykey, true);	// Get oid
			dt = rdf.getFieldTypeOid(mykey);	// Get Type
			tag = rdf.getFieldRest(mykey);	// Get Translation table
			rwd = rdf.getFieldRWD(mykey);

			// Fields 4 to 7 take the caller's values, the others their defaults
			switch(v)
				{
				case(4):
					fval = node;
					break;
				case(5):
					fval = key;
					break;
				case(6):
					fval = "";
					break;
				case(7):
					fval = ip;
					break;
				default:
					fval = "";
					break;
				}
				
			// A non-empty caller value is stored as the field's default; an empty one reads the
			// stored default back, so position 6 and every position past 7 show whatever default
			// the definitions or an earlier call left.
			if(fval.length() > 0)
				{
				rdf.setFieldDefault(mykey, fval);
				}
			else
				{
				fval = (String)rdf.getFieldDefault(mykey);
				}

			if(rwd == null)
				{
				System.err.println("getDisplay ERROR: No RWD");
				break;
				}
			else if(rwd.length() < 4)	// i.e. "FFFF"
				{
				System.err.println("getDisplay ERROR: RWD too short:" + rwd);
				break;
				}
			// The first two RWD characters choose the OID: RO uses the read OID for both, while
			// OW, RW and any other code use the write OID, so an RW field with different read and
			// write OIDs is fetched through the write OID.
			String sw = rwd.substring(0, 2);
			if(sw.equalsIgnoreCase("RO"))
				{
				od2 = od;
				}
			else if(sw.equalsIgnoreCase("OW"))
				{
				od = od2;
				}
			else if(sw.equalsIgnoreCase("RW"))
				{
				if(!od.equalsIgnoreCase(od2))
					{
					}
				od = od2;
				}
			else
				{
				od = od2;
				}

			if(sw.startsWith("R"))	// Readable fields are fetched over SNMP
				{
				ovec.addElement(new String[]{od, tag});
				oids.addElement(mykey);
				count++;
				}
			else
				{
				// Fields that are not readable go into the result at once, while readable fields
				// arrive only when their batch is fetched, so the entries need not follow screen
				// order.
				val += makeDisplayString(fval, od, dt, tag);
				}

			// Fetch the readable fields in batches of six
			if(count >= 6)
				{
				// Passes false as willNotice, so runHandler does not report through a Reporter;
				// the batch vectors are then replaced so each request carries at most six fields.
				fval = getSnmpVars(ip, ptype, key, ovec, updateLock, willWrite, type, oids);
				if(!checkResult())
					{
					return null;
					}
				val += fval;
				count = 0;
				ovec = new Vector();
				oids = new Vector();
				}
			}

		// Fetches the last, partial batch; a loop ended early by a missing or short RWD still
		// sends the fields gathered before that point.
		if(count > 0)
			{
			fval = getSnmpVars(ip, ptype, key, ovec, updateLock, willWrite, type, oids);
			if(!checkResult())
				{
				return null;
				}
			val += fval;
			}
		return val;
		}

	/**
	 * getSnmpVars - 
	 */
	private String getSnmpVars(
		String ip,
		String ptype,
		String key,
		Vector ovec,
		PDUListener updateLock,
		String type,
		Vector oids)
		{
		// Same as the eight-argument form with willNotice true, so runHandler reports the outcome
		// through the listener as a Reporter.
		return getSnmpVars(ip, ptype, key, ovec, updateLock, true, type, oids);
		}

	private String getSnmpVars(
		String ip,
		String ptype,
		String key,
		Vector ovec,
		PDUListener updateLock,
		boolean willNotice,
		String type,
		Vector oids)
		{
		// An empty batch gives null rather than an empty string; getDisplay calls this only when
		// at least one readable field is waiting.
		if(ovec == null || ovec.size() == 0)
			{
			return null;
			}

		// Copies the first two strings of each OID and tag pair into a two-column array for the
		// array-based overload.
		int len = ovec.size();
		String[][] pairs = new String[len][2];
		for(int i=0; i<len; i++)
			{
			String[] p = (String[])ovec.elementAt(i);
			pairs[i][0] = p[0];
			pairs[i][1] = p[1];
			}
		
		return getSnmpVars(ip, ptype, key, pairs, updateLock, willNotice, type, oids);
		}

	
	/**
	 * getSnmpVars - 
	 */
	private String getSnmpVars(
		String ip,
		String ptype,
		String key,
		String[][] oids,
		PDUListener updateLock,
		String type,
		Vector oids2)
		{
		// Same as the full form with willGet true.
		return getSnmpVars(ip, ptype, key, oids, updateLock, true, type, oids2);
		}
	
	/**
	 * Builds the variable list and runs it through runHandler with the SNMP_GET code. When the handler
	 * succeeds, the stored response is turned into display text; otherwise the result is an empty
	 * string.
	 */
	private String getSnmpVars(
		String ip,
		String ptype,
		String key,
		String[][] oids,
		PDUListener updateLock,
		boolean willGet,
		String type,
		Vector oids2)
		{
		String val = "";
		
		// The list key for the hardware label and its CONFIG screen key are passed on to
		// commandDisplayString, which needs them for ChannelsAction.
		String lkey = rdf.getListKeyByHwType(type);
		String skey = rdf.getScreenKeyByLabel(lkey, rdf.getDefine("CONFIG"));
	
		Vector vbox = new Vector();
		
		// With a hardware label, one extra GET binding for the read OID of the screen's index-5
		// field goes first; commandDisplayString skips one leading binding when the selected row's
		// label is non-empty.
		if(!type.equals(""))
			{
			// This is the "hardware info" OID, it goes first in the list
			String mtkey = null;
			Vector t = rdf.getListByHwType(type);
			// Tries list slots 6, 7 and 9 in turn, the same slots the row-selection listener reads
			// for the reboot, reset and configure actions; when 6 and 7 are empty but slot 8 is
			// set, the result is an empty string and nothing is sent.
			mtkey = (String)t.elementAt(6);
			if(mtkey == null)
				{
				mtkey = (String)t.elementAt(7);
				if(mtkey == null)
					{
					if(t.elementAt(8) != null)
						{
						return val;
						}
					mtkey = (String)t.elementAt(9);
					}
				}

			Vector u = rdf.getScreen(mtkey);
			// Index 5 of the screen is the field checkPassword treats as the MAC-address field;
			// its read OID becomes the first binding.
			String key2 = (String)u.elementAt(5);
			vbox.addElement(makeElement(rdf.getFieldReadOid(key2)));
			}

		// Each pair's first string is the OID; makeElement(oid) gives a one-string row with no
		// type or value, which is what a GET carries.
		for(int i=0; i<oids.length; i++)
			{
			String[] p = oids[i];
			String key2 = p[0];

			vbox.addElement(makeElement(key2));
			}

		// The positional arguments put ip in the address slot, ptype in the subnet slot and key in
		// the MAC slot, with no device name or password; after a passed run commandDisplayString
		// formats whatever response the listener stored.
		if(runHandler(null, ip, ptype, key, null, type, vbox, SNMP_GET, "WIRELESS COMMUNICATION", updateLock, willGet))
			{
			val = commandDisplayString(lkey, skey, oids, oids2);
			}

		return val;
		}

	/**
	 * Holds the last GET response accepted by configAction.onPDU; commandDisplayString,
	 * LegalChannels and fillDisplayString each take it and clear it, so a response is formatted
	 * only once.
	 */
	private PDU storedCommandResponse;
	
	private PDU getCommandDisplayString()
		{
		return storedCommandResponse;
		}
	
	private void setCommandDisplayString(PDU response)
		{
		storedCommandResponse = response;
		}
	
	/**
	 * Turns the stored response into display entries, pairing binding i, after any skipped leading
	 * binding, with field key i from keys and tag i from oids. A row must be selected, since its
	 * hardware code decides the skip.
	 */
	private String commandDisplayString(String lkey, String skey, String[][] oids, Vector keys)
		{
		String val = "";
		
		PDU pdu = getCommandDisplayString();
		
		int index = jt.getSelectedRow();
		String accessPoint = (String)((Vector)nodes.elementAt(index)).elementAt(4);

		// cf turns the selected row's hardware code into its label; a non-empty label means the
		// response starts with one binding to skip.
		String num = new String(cf.format(new Double(accessPoint), new StringBuffer(), (FieldPosition)null));

		// The stored response is used only once
		setCommandDisplayString(null);

		if(pdu == null || !isMessageOK(pdu))
			{
			return val;
			}
		
		VariableBinding[] arr = pdu.getVariableBindingList();

		// If the formatted value is not empty, the response holds one extra
		// leading binding, so all the indexes shift by one
		int len = arr.length;
		if(!num.equals(""))
			{
			len = len - 1;
			}

		for(int i=0; i<len; i++)
			{
			VariableBinding vb;
			if(num.equals(""))
				{
				vb = arr[i];
				}
			else
				{
				vb = arr[i+1];
				}
			String dr = getVariable(vb);

			// keys holds the field keys in the same order as the bindings, so index i names the
			// field for binding i.
			String key2 = (String)keys.elementAt(i);
			Vector v = rdf.getField(key2);
			// Null results and the text null are skipped, but i still advances, so keys and tags
			// stay aligned with the bindings.
			if(dr == null || dr.toString().equalsIgnoreCase("null"))
				{
				continue;
				}
				
			// Cleanup the result string, might contain commas, spaces, etc...
			if(dr.indexOf('"') < 0)
				{
				// Entries are joined by commas and ended by semicolons, so values are quoted: a
				// value without double quotes is double-quoted when it holds a space, comma,
				// semicolon or apostrophe, a,b becoming "a,b"; one with a double quote but no
				// apostrophe is wrapped in apostrophes, say "hi" becoming 'say "hi"'; one with
				// both has its double quotes turned into apostrophes and is then double-quoted.
				if(dr.indexOf(' ') >= 0 || dr.indexOf(',') >= 0 || dr.indexOf(';') >= 0 || dr.indexOf('\'') >= 0)
					{
					dr = "\"" + dr + "\"";
					}
				}
			else if(dr.indexOf('\'') < 0)	// No '?
				{
				dr = "'" + dr + "'";
				}
			else
				{
				dr = dr.replace('"', '\'');
				dr = "\"" + dr + "\"";
				}

			String dt2;
			if(num.equals(""))
				{
				dt2 = getSyntaxString(arr[i].getVariable().getSyntax());
				}
			else
				{
				dt2 = getSyntaxString(arr[i+1].getVariable().getSyntax());
				}

			if(dt2 != null && dt2.length() > 0)
				{
				rdf.setFieldValue(key2, dr);
				// Index 16 of the field definition names an action; when it equals the
				// ActLegalChannels define, ChannelsAction rewrites the field's channel list and
				// the tag for this binding is read again, so the entry carries the new choices.
				String myKey = (String)v.elementAt(16);

				if(myKey != null && myKey.length() > 0
								&& !myKey.equalsIgnoreCase(null)
								&& myKey.equals(rdf.getDefine("ActLegalChannels")))
					{
					ChannelsAction(lkey, skey, myKey, v);
					oids[i][1] = rdf.getFieldRest(key2);
					}
					
				String key3;
				if(num.equals(""))
					{
					key3 = arr[i].getOid().toString();
					}
				else
					{
					key3 = arr[i+1].getOid().toString();
					}

				// Bindings beyond the tag array get the tag Unknown.
				String val2 = "";

				if(i < oids.length)
					{
					if(oids[i].length >= 1)
						{
						val2 = oids[i][1];
						}
					else
						{
						val2 = "Unknown";
						}
					}
				else
					{
					val2 = "Unknown";
					}

				val += makeDisplayString(dr, key3, dt2, val2);
				}
			}
		
		return val;
		}







  /**
   * Column positions of the table, matching headers; index 5, the subnet, is kept in each node
   * vector but has no column.
   */
  public static final int HEADER_NAME = 0;
  public static final int HEADER_MAC_ADDR = 1;
  public static final int HEADER_IP_ADDR = 2;
  public static final int HEADER_SIGNAL = 3;
  public static final int HEADER_HWTYPE = 4;
  public static final int HEADER_SUBNET = 5;


  /**
   * Length of a full node vector: name, MAC, IP, signal, hardware code and subnet;
   * addServerToTable pads a five-element vector to this length.
   */
  public static final int SERVER_FIELDS = 6;

  /**
   * Positions in a subnet vector, as built by initialSubnetElement: name, broadcast address and
   * enabled flag.
   */
  protected static final int SUBNET_NAME = 0;
  protected static final int SUBNET_IP_ADDR = 1;
  protected static final int SUBNET_ENABLE = 2;


// VARIOUS STATIC NUMBER CONSTANTS
  public static final int TOP = 1;
  /**
   * Panel positions passed to addBorder: TOP for the title panel, MID for the table panel and LOW
   * for the button panel.
   */
  public static final int MID = 2;
  public static final int LOW = 3;

  public static final int TIMEOUT = 2000;
  public static final int RETRIES = 5;

// the vendor SNMP data type strings
  public final static String BITSTRING = "BITSTRING";
  /**
   * Syntax names shared by getSyntaxValue and getSyntaxString; the name getSyntaxString returns
   * becomes the type field of each display entry.
   */
  public final static String COUNTER = "COUNTER";
  public final static String COUNTER32 = "COUNTER32";
  public final static String COUNTER64 = "COUNTER64";
  public final static String ENDOFMIBVIEW = "ENDOFMIBVIEW";
  public final static String GAUGE = "GAUGE";
  public final static String GAUGE32 = "GAUGE32";
  public final static String INTEGER = "INTEGER";
  public final static String INTEGER32 = "INTEGER32";
  public final static String IPADDRESS = "IPADDRESS";
  public final static String NOSUCHINSTANCE = "NOSUCHINSTANCE";
  public final static String NOSUCHOBJECT = "NOSUCHOBJECT";
  public final static String NULL = "NULL";
  public final static String OCTETSTRING = "OCTETSTRING";
  public final static String OID = "OID";
  public final static String OPAQUE = "OPAQUE";
  public final static String SEQUENCE = "SEQUENCE";
  public final static String TIMETICKS = "TIMETICKS";
  public final static String UNSIGNEDINTEGER32 = "UNSIGNEDINTEGER32";
  public final static String UNKNOWN = "Unknown";


  /**
   * Black two-pixel line border with the title centred at the top.
   */
  private Border getMyBorder(String title)
  {
    Color color = Color.black;
    LineBorder line = new LineBorder(color, 2);
    TitledBorder border = new TitledBorder(line, title);
    border.setTitleColor(color);
    border.setTitleJustification(TitledBorder.CENTER);
    border.setTitlePosition(TitledBorder.TOP);

    return(border);
  }

  /**
   * Thin wrappers that forward to configField's static methods; the constructor and the dialogs
   * call them for every panel and component they build.
   */
  private static void addBorder(JPanel panel, int type)
  {
    configField.addBorder(panel, type);
  }

  private static void setComponent(JComponent component)
  {
    configField.setComponent(component);
  }

  /**
   * Copies address, SNMP version, retry count and timeout onto a Target in one call.
   */
  private static void setTargetVars(Target target, Address address, int version,
                        int retries, int timeout)
  {
    target.setAddress(address);
    target.setVersion(version);
    target.setRetries(retries);
    target.setTimeout(timeout);
  }


  /**
   * Case-insensitive name to syntax code, the inverse of getSyntaxString: IpAddress gives 64,
   * which getSyntaxString turns back into IPADDRESS. Names without a branch, including COUNTER32,
   * GAUGE and INTEGER, fall back to 4, the OCTETSTRING code.
   */
  private int getSyntaxValue(String value)
  {
    int ret = 0;

    if (value.equalsIgnoreCase(BITSTRING))
      ret = 3;
    else if (value.equalsIgnoreCase(COUNTER))
      ret = 65;
    else if (value.equalsIgnoreCase(COUNTER64))
      ret = 70;
    else if (value.equalsIgnoreCase(ENDOFMIBVIEW))
      ret = -126;
    else if (value.equalsIgnoreCase(GAUGE32))
      ret = 66;
    else if (value.equalsIgnoreCase(INTEGER32))
      ret = 2;
    else if (value.equalsIgnoreCase(IPADDRESS))
      ret = 64;
    else if (value.equalsIgnoreCase(NOSUCHOBJECT))
      ret = -128;
    else if (value.equalsIgnoreCase(NULL))
      ret = 5;
    else if (value.equalsIgnoreCase(OCTETSTRING))
      ret = 4;
    else if (value.equalsIgnoreCase(OID))
      ret = 6;
    else if (value.equalsIgnoreCase(OPAQUE))
      ret = 68;
    else if (value.equalsIgnoreCase(SEQUENCE))
      ret = -80;
    else if (value.equalsIgnoreCase(TIMETICKS))
      ret = 67;
    else if (value.equalsIgnoreCase(NOSUCHINSTANCE))
      ret = -127;
    else if (value.equalsIgnoreCase(UNSIGNEDINTEGER32))
      ret = 71;
    else
      ret = 4;

    return(ret);
  }

  /**
   * Maps the syntax code of a received variable to its name; the cases 0x40 to 0x47 are the values
   * 64 to 71 that getSyntaxValue produces. Code 1 and any code without a case give Unknown, so
   * every result is a non-empty string.
   */
  private String getSyntaxString(int value)
  {
    String ret = UNKNOWN;

    switch (value)
    {
      case 1:
        break;
      case 2:
        ret = INTEGER32;
        break;
      case 3:
        ret = BITSTRING;
        break;
      case 4:
        ret = OCTETSTRING;
        break;
      case 5:
        ret = NULL;
        break;
      case 6:
        ret = OID;
        break;
      case 0x40:
        ret = IPADDRESS;
        break;
      case 0x41:
        ret = COUNTER;
        break;
      case 0x42:
        ret = GAUGE32;
        break;
      case 0x43:
        ret = TIMETICKS;
        break;
      case 0x44:
        ret = OPAQUE;
        break;
      case 0x46:
        ret = COUNTER64;
        break;
      case 0x47:
        ret = UNSIGNEDINTEGER32;
        break;
      case -128:
        ret = NOSUCHOBJECT;
        break;
      case -127:
        ret = NOSUCHINSTANCE;
        break;
      case -126:
        ret = ENDOFMIBVIEW;
        break;
      case -80:
        ret = SEQUENCE;
        break;
      default:
        ret = UNKNOWN;
    }

    return(ret);
  }




//*****************************
//* EVENT HANDLERS AND ACTIONS *
//*****************************


// ENABLED/DISABLED actions
  private boolean actionsEnabled = false;

  /**
   * Pushes actionsEnabled to every action that needs a selected row and to their buttons.
   * clearButton is set directly because addActionToButton copies the enabled state only once,
   * while configButton was built from its action and follows it. The row-selection listener can
   * later change reboot, reset, test page, configure and template individually per hardware type.
   */
  private void setActions()
  {
    deleteAct.setEnabled(actionsEnabled);
    configAct.setEnabled(actionsEnabled);
    configButton.setEnabled(actionsEnabled);
    rebootAct.setEnabled(actionsEnabled);
    resetAct.setEnabled(actionsEnabled);
    testPageAct.setEnabled(actionsEnabled);
    clearAct.setEnabled(actionsEnabled);
    clearButton.setEnabled(actionsEnabled);
    templateConfigAct.setEnabled(actionsEnabled);

// the condition is never true, so the ACL action is left as it is
    if ("".length() > 0)
      aclAct.setEnabled(actionsEnabled);
  }

  /**
   * Acts only on a change of state, so repeated calls from deleteServer or readFile leave the
   * actions alone.
   */
  private void disableActions()
  {
    if (actionsEnabled)
    {
      actionsEnabled = false;

      setActions();
    }
  }

  /**
   * Counterpart of disableActions, called when a row is added or a loaded file leaves rows in the
   * table.
   */
  private void enableActions()
  {
    if (!actionsEnabled)
    {
      actionsEnabled = true;

      setActions();
    }
  }

  public static final String NO_ERROR = "noError";

  /**
   * A response passes only when it is non-null, its error index is 0 and its error-status text is
   * exactly noError; a PDU with error index 0 but any other status still fails.
   */
  protected boolean isMessageOK(PDU msg)
  {
    boolean ret = false;

    if (msg != null)
    {
      ret = true;

      String errStatus = msg.toStringErrorStatus();
      if (msg.getErrorIndex().getValue() != 0)
        ret = false;
      else if (!NO_ERROR.equals(errStatus))
        ret = false;
    }

    return(ret);
  }

  /**
   * Peer address of the response as text: an IpAddress gives its host address, any other kind its
   * toString with everything from the first colon on removed, which drops a trailing port. A null
   * peer address gives null.
   */
  private String getAddressString(PDU msg)
  {
    String ret = null;

    Address address = msg.getPeerAddress();
    if (address != null)
    {
      if (address instanceof IpAddress)
      {
        ret = ((IpAddress)address).getInetAddress().getHostAddress();
      }
      else
      {
        ret = address.toString();
        int idx = ret.indexOf(':');
        if (idx > 0)
          ret = ret.substring(0, idx);
      }
    }

    return(ret);
  }



  /**
   * Outcome of the current SNMP run, one of NOT_DONE, CANCELED, PASSED or FAILED. Listeners and
   * timers write it through setResult under the object lock and runHandler reads it after the
   * handler thread ends; configAction's constructor sets the first value, which getResult needs in
   * order to unbox.
   */
  private Integer status;

  /**
   * Kind of exchange in progress and its label, set together by setSnmpMsg; listeners read the
   * kind to know whether a reply answers a GET.
   */
  private int SnmpMsgType;
  private String SnmpMsgStr;

  /**
   * Message kinds for runHandler: SNMP_CHECK and SNMP_SET send sets, SNMP_GET reads, and SNMP_NONE
   * marks that nothing is running.
   */
  public static final int SNMP_NONE = 0;
  public static final int SNMP_CHECK = 1;
  protected static final int SNMP_GET = 2;
  protected static final int SNMP_SET = 3;

  /**
   * Result codes held in status; runHandler reports success only for PASSED.
   */
  public static final int NOT_DONE = 0;
  public static final int CANCELED = 1;
  public static final int PASSED = 2;
  public static final int FAILED = 3;

  public static final String SET_MESSAGE = "Writing Changes";
  public static final String GET_MESSAGE = "Reading Configuration";
  public static final String CHECK_MESSAGE = "Checking Password";
  public static final String UNKN_MESSAGE = "Unknown Management Action";
  public static final String CANCEL = "CANCEL";

  /**
   * Text set by setStep and shown by checkResult when a run did not pass.
   */
  private String getStep()
  {
    return(display);
  }

  /**
   * Joins the operation label and the outcome, so PASSWORD CHECK with FAILED gives PASSWORD CHECK
   * FAILED. NOT_DONE and any other code give DEVICE NOT FOUND, which is what a run shows when no
   * reply decided it.
   */
  private void setStep(String op, int stat)
  {
    switch (stat)
    {
      case CANCELED:
        display = new StringBuffer().append(op).append(" ").append("CANCELED").toString();
        break;
      case PASSED:
        display = new StringBuffer().append(op).append(" ").append("PASSED").toString();
        break;
      case FAILED:
        display = new StringBuffer().append(op).append(" ").append("FAILED").toString();
        break;
      default:
        display = "DEVICE NOT FOUND";
        break;
    }
  }

  /**
   * Synchronized with the block in setResult, because results are written from listener and timer
   * threads while the caller reads them after the join.
   */
  protected synchronized int getResult()
  {
    return(status.intValue());
  }

  protected void setResult(int stat)
  {
    synchronized (this)
    {
      status = new Integer(stat);
    }
  }

  /**
   * Sets the step text first and then the code; an unknown stat becomes NOT_DONE.
   */
  protected void setResult(String op, int stat)
  {
    setStep(op, stat);

    switch (stat)
    {
      case CANCELED:
        setResult(CANCELED);
        break;
      case PASSED:
        setResult(PASSED);
        break;
      case FAILED:
        setResult(FAILED);
        break;
      default:
        setResult(NOT_DONE);
        break;
    }
  }


  /**
   * Shows the step text when the last run did not pass, such as DEVICE NOT FOUND after a run
   * nobody answered, and returns false so getDisplay gives up.
   */
  private boolean checkResult()
  {
    boolean ret = true;

    if (getResult() != PASSED)
    {
      ret = false;
      MessageDisplay(getStep());
    }

    return(ret);
  }


  /**
   * The default label sits just before case SNMP_GET without a break, so SNMP_NONE and any other
   * code fall into the SNMP_GET branch and get WIRELESS COMMUNICATION.
   */
  private void setSnmpMsg(int op)
  {
    SnmpMsgType = op;

    switch (SnmpMsgType)
    {
      case SNMP_CHECK:
        SnmpMsgStr = "PASSWORD CHECK";
        break;
      default:
      case SNMP_GET:
        SnmpMsgStr = "WIRELESS COMMUNICATION";
        break;
      case SNMP_SET:
        SnmpMsgStr = "WIRELESS COMMUNICATION";
        break;
    }
  }

  private int getSnmpMsg()
  {
    return(SnmpMsgType);
  }

  private String getSnmpMsgStr()
  {
    return(SnmpMsgStr);
  }

  /**
   * runHandler calls this with NOT_DONE before each run, so a run starts undecided and shows
   * DEVICE NOT FOUND unless a listener decides it.
   */
  protected void setSnmpVars(int op, String disp, int stat)
  {
    setSnmpMsg(op);
    setResult(disp, stat);
  }


  /**
   * Called from the dialog's CANCEL button after it marks the run CANCELED: hiding the modal
   * dialog releases runHandler, and the handler's SNMP exchange is cancelled and its thread
   * interrupted.
   */
  protected void stopMessage()
  {
    if (jd != null)
    {
      jd.setVisible(false);
    }

    stopHandler();
  }

  /**
   * Disposes the dialog and drops it, so buildMessage and startMessage always start from a fresh
   * one.
   */
  protected void killMessage()
  {
    if (jd != null)
    {
      jd.dispose();
      jd = null;
    }
  }


  /**
   * Modal progress dialog for the current run; buildMessage disposes any earlier one, so only one
   * exists at a time.
   */
  private JDialog jd;

  /**
   * jd is modal, so setVisible(true) blocks the calling thread until the dialog is hidden or
   * disposed, for example by stopMessage from CANCEL; runHandler calls it only after starting the
   * handler thread.
   */
  private void startMessage()
  {
    if (jd != null)
    {
      jd.setVisible(true);
    }
  }

  /**
   * Does nothing without a handler, so runHandler creates the handler before calling it; an
   * earlier dialog is disposed first. The CANCEL button records CANCELED under the current
   * operation label and then stops the run.
   */
  private void buildMessage(String message)
  {
    if (handler == null)
      return;

    if (jd != null)
      killMessage();

    jd = new JDialog(myFrame, true);
    JPanel p = (JPanel)jd.getContentPane();
    p.setLayout(new BorderLayout());
    configField.setContainer(p);

    JLabel l = new JLabel(message, JLabel.CENTER);
    setComponent(l);
    l.setFont(resetFontHeight(l.getFont()));
    p.add(l, BorderLayout.CENTER);

    JButton buttons = new JButton(CANCEL);
    buttons.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        setResult(getSnmpMsgStr(), CANCELED);

        stopMessage();
      }
    });
    p.add(buttons, BorderLayout.SOUTH);

    jd.pack();

// center the dialog on the screen
    Dimension screenSize = getToolkit().getScreenSize();
    Dimension ddim = jd.getSize();
    // A 300 by 100 dialog on a 1024 by 768 screen gets x 362 and y 334; a dialog larger than the
    // screen is clamped to 0.
    int x = (screenSize.width - ddim.width) / 2;
    if (x < 0)
      x = 0;
    int y = (screenSize.height - ddim.height) / 2;
    if (y < 0)
      y = 0;

    jd.setLocation(x, y);
  }


// CONSTANTS
  public static final int NORM = 0;
  /**
   * Cursor choices for setMyCursor, which is called with the literals 0, 1 and 2: WAIT gives the
   * wait cursor, OTHER the hand cursor, and anything else the default cursor.
   */
  public static final int WAIT = 1;
  public static final int OTHER = 2;


// MANAGEMENT ACTIONS
  public static final String CMD_SET_IP = "SET IP ADDRESS";
  public static final String CMD_REBOOT = "REBOOT DEVICE";
  public static final String CMD_RESET = "RESET DEFAULTS";
  public static final String CMD_TEST_PG = "SEND TEST PAGE";
  public static final String GET_SIGNAL = "GET SIGNAL STRENGTH";


  /**
   * Add entry of the main menu. Its name and tooltip come from the ADD and ADD_TOOLTIP defines, so
   * the definitions must be loaded first, as the constructor does. The entered server goes through
   * handleServerInTable, which ignores null and merges duplicates, and Changed is set so quitting
   * writes the file.
   */
  static class addAction extends AbstractAction {
    private final ServerConfig myReg;

    public addAction(ServerConfig reg) {
      super(reg.rdf.getDefine("ADD"), buttonIcon);

      myReg = reg;
      putValue(SHORT_DESCRIPTION, myReg.rdf.getDefine("ADD_TOOLTIP"));
      setEnabled(true);
    }

    public void actionPerformed(ActionEvent e) {
      String tag = myReg.rdf.getDefine("ADD_HEADER");
      addDialog dialog = new addDialog(myReg.myFrame, tag, icon,
                                       myReg.getCurrentName(), null,
                                       myReg.helpMenuBuilder());

      myReg.handleServerInTable(dialog.getServer(), false);
      myReg.Changed = true;
    }
  }






  /**
   * Asks for a file name with the current file preselected; OK writes nodes and subnets there and
   * makes it the current file, while cancel returns null and nothing is written.
   */
  static class saveAction extends AbstractAction {
    private final ServerConfig myReg;

    public saveAction(ServerConfig reg) {
      super("SAVE", buttonIcon);

      myReg = reg;
      putValue(SHORT_DESCRIPTION, "Save Servers to File");
      setEnabled(true);
    }

    public void actionPerformed(ActionEvent e) {
      Object[] poss = null;

      String datafile = (String)InputDisplay(myReg.myFrame,
                                             "Enter Datafile Name",
                                             "SAVE FILE",
                                             JOptionPane.QUESTION_MESSAGE,
                                             JOptionPane.OK_CANCEL_OPTION,
                                             myReg.getIcon(),
                                             poss, myReg.currentFile);
      if (datafile != null)
      {
        myReg.WriteFile(datafile);
        myReg.Changed = false;
      }
    }
  }

  /**
   * Quit goes through closeDialog, which saves pending changes, closes the dialogs and exits the
   * process.
   */
  static class quitAction extends AbstractAction {
    private final ServerConfig myReg;

    public quitAction(ServerConfig reg) {
      super("QUIT", buttonIcon);

      myReg = reg;
      putValue(SHORT_DESCRIPTION, "Quit Application");
      setEnabled(true);
    }

    public void actionPerformed(ActionEvent e) {
      myReg.closeDialog();
    }
  }

// replaces the channel entries after the first 17 with those enabled in the field's bit mask
  private void ChannelsAction(String section, String subsection, String label, Vector fields)
  {
    // Looks up the field by section, subsection and label; its index 4 holds the channel bit mask
    // as decimal text, and text that does not parse leaves the list unchanged.
    Vector field = rdf.getFieldByLabel(section, subsection, label);
    String fieldName = (String)field.elementAt(0);
    String fieldValue = (String)field.elementAt(1);
    String maskStr = (String)field.elementAt(4);

    int mask;
    try
    {
      mask = Integer.parseInt(maskStr);
    }
    catch (NumberFormatException e)
    {
      return;
    }

    // A mask above 65535 uses its upper 16 bits only: 0x07FF0000 becomes 0x07FF.
    if (mask > 65535)
      mask >>>= 16;

    Vector channels = new Vector<>();
    int max = 16;
    int channel = 1;
    int bit = 1;
    // Bit n-1 enables channel n for channels 1 to 15, each written as n:n; a mask of 0x421, with
    // bits 0, 5 and 10 set, gives 1:1, 6:6 and 11:11.
    while (channel < max)
    {
      if ((mask & bit) == bit)
        channels.addElement(new StringBuffer().append("").append(channel).append(":").append(channel).toString());

      channel++;
      bit <<= 1;
    }

    String first = (String)fields.elementAt(0);
    String second = (String)fields.elementAt(1);

    // Trims the vector in place to 17 entries before appending the enabled channels, so the list
    // part is rebuilt on each call instead of growing.
    while (fields.size() > 17)
      fields.removeElementAt(fields.size() - 1);

    int count = channels.size();
    for (int idx = 0; idx < count; idx++)
      fields.addElement(channels.elementAt(idx));

    Enumeration elements = fields.elements();
    while (elements.hasMoreElements())
    {
      String element = (String)elements.nextElement();
    }
  }

  /**
   * Shutdown order matters: the search stops first so no reply adds rows meanwhile, the file is
   * written while nodes still holds the rows, and deleteAllServers runs while jt, tm and dialogs
   * still exist, before configAct disposes the dialogs and drops that vector.
   */
  private void closeDialog()
  {
    if (searchAct != null)
    {
      searchAct.stopState();
      searchAct = null;
    }

    if (Changed)
    {
      WriteFile();
      Changed = false;
    }

    if (subDialog != null)
    {
      subDialog.Close();
      subDialog = null;
    }


    deleteAllServers();

    if (nodes != null)
    {
      nodes.removeAllElements();
      nodes = null;
    }
    if (subnets != null)
    {
      subnets.removeAllElements();
      subnets = null;
    }
    if (dialogs != null)
    {
      dialogs.removeAllElements();
      dialogs = null;
    }
    if (handler != null)
    {
      stopHandler();
      handler = null;
    }


    // stopSession cancels any run still going before the cached configuration dialogs are
    // disposed.
    if (configAct != null)
    {
      configAct.stopSession();
      configAct.closeConfigDialogs();
      configAct = null;
    }
    if (rebootAct != null)
    {
      rebootAct.cancel();
      rebootAct = null;
    }
    if (resetAct != null)
    {
      resetAct.cancel();
      resetAct = null;
    }
    if (testPageAct != null)
    {
      testPageAct.cancel();
      testPageAct = null;
    }

    clearAct = null;
    deleteAct = null;

    jt = null;
    tm = null;

    if (help != null)
    {
      help.Close();
      help = null;
    }
    if (add != null)
    {
      add.dispose();
      add = null;
    }

    if (myFrame != null)
    {
      myFrame.removeAll();
      myFrame.setVisible(false);
      myFrame.dispose();
      myFrame = null;
    }

    // Ends the process, so callers such as the window adapter and finalize never return from
    // closeDialog.
    java.lang.System.exit(0);
  }


// ACTIONS
  private deleteAction deleteAct = null;
  private CommandAction rebootAct = null;
  private CommandAction resetAct = null;
  private CommandAction testPageAct = null;
  private configAction configAct = null;
  private clearAction clearAct = null;
  private addAction addAct = null;
  private loadAction loadAct = null;
  private saveAction saveAct = null;
  private quitAction quitAct = null;
  private subnetAction subnetAct = null;

  private aclAction aclAct = null;
  private templateConfigAction templateConfigAct = null;

  private helpDialog help = null;
  private addDialog add = null;
	
	



    /**
     * Picks the progress text from the current message kind; the literals equal CHECK_MESSAGE,
     * GET_MESSAGE, SET_MESSAGE and UNKN_MESSAGE. runHandler uses this form when no message text is
     * given.
     */
    private void buildMessage() {
	String result;
	switch(getSnmpMsg()) {
	    case SNMP_CHECK:
		result = "Checking Password";
		break;
	    case SNMP_GET:
		result = "Reading Configuration";
		break;
	    case SNMP_SET:
		result = "Writing Changes";
		break;
	    default:
		result = "Unknown Management Action";
		break;
	}
	buildMessage(result);
    }
	   	
    /**
     * Sets the frame's cursor: runHandler shows the wait cursor during a run and restores the
     * default after it, and discover shows the hand cursor while searching.
     */
    private void setMyCursor(int whichCursor) {
	Cursor cursor = null;
	switch(whichCursor) {
	    case 1:
		cursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
		break;
	    case 2:
		cursor = Cursor.getPredefinedCursor(Cursor.HAND_CURSOR);
		break;
	    default:
		cursor = Cursor.getDefaultCursor();
		break;
	}
	myFrame.setCursor(cursor);
    }
	   	
	/**
	 * Reads the field once so the check and both calls act on the same handler even if another
	 * path clears handler meanwhile; it cancels the SNMP exchange and also interrupts the thread.
	 */
	private void stopHandler() {
		SnmpHandler h = handler;
		if (h!=null) {
			h.cancelSnmp();
			h.interrupt();
		}
	}

	/**
	 * Result names handed to a Reporter, such as PASSED for PASSED; any unknown code gives
	 * Unknown.
	 */
	private String getStringValue(int result) {
		switch(result) {
			case NOT_DONE: return "NOT_DONE";
			case CANCELED: return "CANCELED";
			case PASSED: return "PASSED";
			case FAILED: return "FAILED";
			default: return "Unknown";
		}
	}
	/**
	 * Cancels the exchange without interrupting the thread; the password listener and the password
	 * timer use it once they have decided the result.
	 */
	protected void cancelHandlerSnmp() {
		SnmpHandler h = handler;
		if (h!=null) {
			h.cancelSnmp();
		}
	}
	/**
	 * Runs one SNMP exchange and waits for it: the handler thread starts, the modal progress
	 * dialog blocks until hidden, the thread is joined, and the result a listener or timer stored
	 * decides the return value, true only for PASSED. With doingDefaultValues set, listener must
	 * also be a Reporter and is told the result name.
	 */
	protected boolean runHandler(String deviceName,
								 String ipAddress,
								 String subnetAddress,
								 String macAddress,
								 String devicePassword,
								 String hwType,
								 Vector vector,
								 int whichMessage,
								 String param,
								 PDUListener listener,
								 boolean doingDefaultValues,
								 String msg) {
		int resultValue;
		int handlerType;
		switch(whichMessage) {
			case SNMP_CHECK:
			case SNMP_SET:
				handlerType = SET;
				break;
			default:
				handlerType = GET;
				break;
		}
		// handleAddress chooses the target, the IP or else the subnet address; it is kept in
		// commandAddress, which the listeners compare with the broadcast address to choose their
		// reply rules.
		commandAddress = handleAddress(devicePassword, ipAddress, subnetAddress, macAddress, vector, whichMessage);
		handler = new SnmpHandler(myFrame, rdf, handlerType, commandAddress, macAddress, vector, listener, hwType);
		showVariables(vector);
		// Resets status to NOT_DONE under the label param before the thread starts, so a result
		// left by the previous run cannot be read.
		setSnmpVars(whichMessage,param,NOT_DONE);

		setMyCursor(1);
		// Start of the run; CommandAction.onPDU measures its 10-second broadcast window from this
		// time.
		startTime = new Date();
		if (msg==null) {
			buildMessage();
		}
		else {
			buildMessage(msg);
		}
		handler.start();
		startMessage();
		try {
			// Blocks until the handler thread ends; an interrupt of the waiting thread is ignored
			// and the run is treated as finished.
			handler.join();
		} catch (InterruptedException e2) {
			// interrupted while waiting for the handler
		}
		killMessage();
		// stopHandler or closeDialog may already have dropped the handler by now.
		if (handler != null) {
			handler.closeSnmp();
			handler = null;
		}
		setSnmpMsg( SNMP_NONE );
		setMyCursor(0);
		resultValue = getResult();
		if (doingDefaultValues) {
			((Reporter) listener).reportResult(getStringValue(resultValue));
		}
		return (resultValue == PASSED);
	}

	/**
	 * Same run with no message text, so buildMessage() chooses the text from whichMessage.
	 */
	protected boolean runHandler(String deviceName,
								 String ipAddress,
								 String subnetAddress,
								 String macAddress,
								 String devicePassword,
								 String hwType,
								 Vector vector,
								 int whichMessage,
								 String param,
								 PDUListener listener,
								 boolean doingDefaultValues) {
		return runHandler(deviceName,
							ipAddress,
							subnetAddress,
							macAddress,
							devicePassword,
							hwType,
							vector,
							whichMessage,
							param,
							listener,
							doingDefaultValues,
							null);

	}


	
	// expects str to hold hex digits only, two per byte
   	protected byte[] hexString2Bytes(String str) {
   		// Two hex digits per byte from the left; an odd length takes the last byte from one digit,
   		// so 0A1 gives 0x0A and 0x01. When the last pair ends exactly at the end, substring(start)
   		// takes the same two digits, so 00 gives one zero byte. Values above 7F wrap, FF giving
   		// -1; an empty string gives an empty array.
   		int hexStringLen = (str.length()+1)/2;
   		byte[] hexArray = new byte[hexStringLen];
		for (int ii=0;ii<hexStringLen;ii++) {
			int start = 2*ii;
			String strLetter;
			if (start+2 < str.length())
				strLetter = str.substring(start, start+2);
			else
				strLetter = str.substring(start);
			hexArray[ii] = Integer.valueOf(strLetter,16).byteValue();
		}
		return hexArray;
	}

	/**
	 * Parses dotted hex parts, the form bytes2String writes, into a fixed six-byte array: 00.1A.2B
	 * gives 0x00, 0x1A, 0x2B followed by three zero bytes. Each part is read as hex and keeps only
	 * its low eight bits, an empty string gives six zeros, and more than six parts overrun the
	 * array.
	 */
	protected byte[] string2Bytes(String str) {
		String delimiter = ".";
		byte[] bytes = new byte[6];
		int len = str.length(),ii=0,start=0,end=0;
		String strLetter1="";
		while((end>=0)&&(end<len)) {
			end = str.indexOf(delimiter,start);
			// A dot after a non-empty part ends that part; otherwise the rest of the string
			// becomes the last part and both indexes move to the end, which stops the loop.
			if ((end>start)&&(end<len)){
				strLetter1 = str.substring(start, end);
				start = end+1;
			}
			else {
				strLetter1 = str.substring(start,len);
				start = len;
				end = len;
			}
			bytes[ii] = Integer.valueOf(strLetter1,16).byteValue();
			ii++;
		}
		return bytes;
	}

	/**
	 * Two upper-case hex digits for any byte: a negative byte is first mapped into 128 to 255, so
	 * -1 gives FF, and a single digit is padded, so 10 gives 0A.
	 */
	private static String byte2String(byte bItem) {
		int iItem;
		if ((bItem&0x80)==0x80) {
			iItem = bItem&0x007f;
			iItem |= 0x0080;
		}
		else
			iItem = bItem;
		String str = Integer.toHexString(iItem);
		str = str.toUpperCase();
		int iLen = str.length();
		if (iLen==0)
			str = "00";
		else if (iLen==1) {
			StringBuffer strBuf = new StringBuffer();
			strBuf.append("0");
			strBuf.append(str);
			str = strBuf.toString();
		}
		return str;
	}
	
	/**
	 * Concatenates the two-digit forms, so {0x12, 0xAB} gives 12AB and an empty array an empty
	 * string; getVariable uses this for password OIDs.
	 */
	private static String bytes2HexString(byte[] bArray) {
		String str = "";
		int ii, iMax = bArray.length;
		for (ii=0;ii<iMax;ii++) {
			str += byte2String(bArray[ii]);
		}
		return str;
	}

	/**
	 * Dot-joined two-digit forms, so {0x00, 0x1A} gives 00.1A; an empty array gives null, not an
	 * empty string. MAC addresses are shown, stored and compared in this form.
	 */
	private static String bytes2String(byte[] bArray) {
		String tempStr = null;
		int ii,iMax = bArray.length;
		if (iMax>0) {
			ii=0;
			tempStr=byte2String(bArray[ii]);
			ii++;
			while (ii<iMax) {
				tempStr +="."+byte2String(bArray[ii]);
				ii++;
			}
		}
		return tempStr;
	}

	/**
	 * Reports whether position ii exists and is non-empty; byte[] entries are printed as text,
	 * while String entries are only checked. showVariable stops at the first position that fails.
	 */
	private boolean checkAndPrintVar(String msg, int ii, Object[] saOneVariable) {
		boolean bVar = true;
		Object objItem;
		if (saOneVariable.length<=ii)
			bVar = false;
		else {
			objItem = saOneVariable[ii];
			if (objItem==null)
				bVar = false;
			else {
				if (objItem instanceof String) {
					if (((String)objItem).length()==0)
						bVar = false;
				}
				else {
					System.out.print(new String((byte[])objItem));
				}
			}
		}
		return bVar;
	}

	/**
	 * Prints the OID, type and value of one request row in order, stopping at the first missing
	 * one; a one-string GET row from makeElement(oid) stops after the OID.
	 */
	private void showVariable(Object[] saOneVariable) {
		System.out.print("showVariable: ");
		if (saOneVariable==null)
			System.out.print("null variable");
		else if (checkAndPrintVar("  oid",0,saOneVariable))
			if (checkAndPrintVar(" type",1,saOneVariable))
				checkAndPrintVar("value",2,saOneVariable);
		System.out.println();
	}

	/** Prints only when the debug bit DBG_SNMP_IO_WRITE is set. */
	protected void showVariables(Vector vector) {
		if ((getDebug() & DBG_SNMP_IO_WRITE) == 0)
			return;
		System.out.print("showVariables: ");
		if (vector==null) {
			System.out.println("null Vector");
			return;
		}
		int ii, iMax = vector.size();
		System.out.println("\tVector Variables: "+iMax);
		// Each element must be an Object[] row such as makeElement builds, or the cast fails.
		for (ii=0;ii<iMax;ii++) {
			System.out.print(""+ii+" ");
			showVariable((Object[])(vector.elementAt(ii)));
		}
	}
	
	/**
	 * Prints msg=value for a non-empty string and reports whether it printed.
	 */
	private boolean checkAndPrintVar(String msg, String theString) {
		boolean bVar = true;
		if (theString==null)
			bVar = false;
		else if (theString.length()==0)
				bVar = false;
		else
			System.out.print(msg+"="+theString+" ");
		return bVar;
	}
	/**
	 * Same conversion as getVariable, without the trim: octet strings under one of the
	 * definitions' MAC OIDs, compared ignoring case, become dotted hex, those under a password
	 * OID, compared exactly, plain hex, and everything else the variable's toString.
	 */
	private String getValue(String sOid,int theSyntax, String strSyntax, Variable var) {
		if (theSyntax==4) {
			Vector vEPMacAddresses = rdf.getMacAddresses();
			int ii,iMax = vEPMacAddresses.size();
			String sItem = null;
			for (ii=0;ii<iMax; ii++) {
				sItem = (String) vEPMacAddresses.elementAt(ii); 
				if (sOid.equalsIgnoreCase(sItem))
					break;
			}
			// Tested again after the loop because a loop that finds nothing leaves sItem holding
			// the last entry, or null for an empty list.
			if (sOid.equalsIgnoreCase(sItem)) {
				return bytes2String(((OctetString) var).getValue());
			}
			else {
				Vector vPasswords = rdf.getPasswords();
				String sPassword = null;
				int ji, jMax = vPasswords.size();
				for (ji=0; ji<jMax; ji++) {
					sPassword = (String) vPasswords.elementAt(ji); 
					if (sOid.equals(sPassword))
						break;
				}
				if (sOid.equals(sPassword)) {
					return bytes2HexString(((OctetString) var).getValue());
				}
				else {
					return var.toString();
				}
			}
		}
		else {
			return var.toString();
		}
	}
	/**
	 * Debug print of one received binding, converted the same way getVariable converts it for
	 * display.
	 */
	private void showVariable(VariableBinding vb) {
		System.out.print("showVariable: ");
		if (vb==null) {
			System.out.println("null variable");
			return;
		}
		Variable var = vb.getVariable();
		String sOid = vb.getOid().toString();
		int theSyntax = var.getSyntax();
		String strSyntax = getSyntaxString(theSyntax);
		String strValue = getValue(sOid,theSyntax,strSyntax,var);
		if (checkAndPrintVar("oid",sOid))
			if (checkAndPrintVar("type",strSyntax))
				checkAndPrintVar("value",strValue);
		System.out.println();
	}
	/** Prints only when the debug bit DBG_SNMP_IO_READ is set. */
	protected void showVariables(PDU pdu) {
		if ((getDebug() & DBG_SNMP_IO_READ) == 0)
			return;
		System.out.print("showVariables: ");
		if (pdu==null) {
			System.out.println("null PDU");
			return;
		}
		int ii, iMax = pdu.length();
		System.out.println("\tPDU Variables: "+iMax);
		for (ii=0;ii<iMax;ii++) {
			System.out.print(""+ii+" ");
			showVariable(pdu.getVariableBinding(ii));
		}
	}
	/**
	 * Version text written into every saved file header, shown in the About box and handed to the
	 * ACL and template dialogs.
	 */
	private static String getVersion() {
		return "1.6-B";
	}
	/**
	 * Registers c with configField and then every component below it; since every JComponent is
	 * also a Container, each one is registered and then searched in turn, depth first.
	 */
	public static void setComponents(Container c) {
	      	configField.setContainer(c);
      	Component[] components = c.getComponents();
      	Component thisComponent;
      	int ii,iMax = components.length;
      	for (ii=0;ii<iMax;ii++) {
      		thisComponent = components[ii];
      		if (thisComponent instanceof JComponent)
      			setComponent((JComponent) thisComponent);
      		if (thisComponent instanceof Container) {
      			setComponents(((Container) thisComponent)); // cascade if it's a container itself!
      		}
      	}
	}

    /**
     * JOptionPane.getInputValue returns UNINITIALIZED_VALUE when the dialog is closed without
     * input; InputDisplay turns that into null.
     */
    public static final Object NULL_VAL;
    static {
    	NULL_VAL = JOptionPane.UNINITIALIZED_VALUE;
    }
    public static final int ASK_MSG = JOptionPane.QUESTION_MESSAGE;
    public static final int ASK_OPT = JOptionPane.OK_CANCEL_OPTION;
    public static final int OK_CAN_OPT  = JOptionPane.OK_CANCEL_OPTION;
    public static final int QUESTION_OPT = JOptionPane.QUESTION_MESSAGE;
    public static final int INFO_MSG = JOptionPane.INFORMATION_MESSAGE;
    public static final int INFO_OPT = JOptionPane.DEFAULT_OPTION;
    public static final int ERR_MSG = JOptionPane.ERROR_MESSAGE;
    public static final int ERR_OPT = JOptionPane.DEFAULT_OPTION;
    /**
     * Shows a modal input pane and returns the typed text, or the chosen value when
     * selectionValues is given; null when closed without input. With no selection values a text
     * field starts with initialSelectionValue, which is how LOAD and SAVE preset the current file
     * name.
     */
    public static Object InputDisplay(Component parentComponent,
    										   Object message,
    										   String title,
    										   int messageType,
    										   int optionType,
    										   Icon icon,
    										   Object[] selectionValues,
    										   Object initialSelectionValue) {

    	JOptionPane pane = new JOptionPane(message, messageType,
			 						   optionType, icon, null, null);

    	pane.setWantsInput(true);
    	pane.setSelectionValues(selectionValues);
    	pane.setInitialSelectionValue(initialSelectionValue);
		JDialog dialog = pane.createDialog(parentComponent, title);
      	setComponents(dialog.getContentPane());
    	// The dialog from createDialog is modal, so show() returns only after the user closes it,
    	// and the input is read after dispose.
    	dialog.show();
    	dialog.dispose();

    	Object selectedValue = pane.getInputValue();

    	if (selectedValue == NULL_VAL)
    	    return null;
    	return selectedValue;
    }
    /**
     * Modal message dialog, with the title last in the parameter list; returns after the user
     * dismisses it.
     */
    public static void MessageDisplay(Component parentComponent,
    										   Object message,
    										   int messageType,
    										   int optionType,
    										   Icon icon,
    										   Object[] options,
    										   Object initialValue,
    										   String title) {

		JDialog dialog = new JOptionPane(message, messageType,
					 						   optionType,	icon,	options, initialValue).createDialog(parentComponent, title);
		setComponents(dialog.getContentPane());
    	dialog.show();
    	dialog.dispose();
    	return;
    }
    /**
     * Returns the index of the chosen option, or the option code itself when options is null; a
     * closed dialog, whose value is null, or a value matching no option gives CLOSED_OPTION.
     */
    public static int OptionDisplay(Component parentComponent,
			   Object message,
			   String title,
			   int messageType,
			   int optionType,
			   Icon icon,
			   Object[] options,
			   Object initialValue) {

    	// optionType goes into JOptionPane's message-type slot and messageType into its
    	// option-type slot, so callers pass the two crosswise.
    	JOptionPane pane = new JOptionPane(message, optionType,
					messageType, icon, options, initialValue);
		JDialog dialog = pane.createDialog(parentComponent, title);
		pane.selectInitialValue();
      	setComponents(dialog.getContentPane());
		dialog.show();
		dialog.dispose();
		Object selectedValue = pane.getValue();
		if(selectedValue != null) {
		    if(options == null) {
		    	if (selectedValue instanceof Integer) {
		    		return ((Integer) selectedValue).intValue();
		    	}
		    }
		    else {
		    	int ii,iMax = options.length;
		    	for (ii=0;ii<iMax;ii++) {
		    		if (options[ii].equals(selectedValue)) {
		    			return ii;
		    		}
		    	}
		    	
		    }
		}
		return JOptionPane.CLOSED_OPTION;
	}
    
    /**
     * Information message owned by the frame and titled with the current name.
     */
    private void MessageDisplay(String msg) {
    	MessageDisplay( myFrame, msg, ServerConfig.INFO_MSG, ServerConfig.INFO_OPT,
    			    getIcon(), null, null, getCurrentName());
    }
    
    /**
     * Shown by main before the window appears and by the ABOUT help item; the first line is the
     * default name and the second the version text.
     */
    public void AboutDisplay() {
    	MessageDisplay(getDefaultName()+"\n"+
    				   "Version "+getVersion()+"\n"+
    				   "Copyright (c) 2002."+"\n"+
    				   "All rights reserved."+"\n"+
    				   "Example Systems");
    }
    
    /**
     * Error message titled with the current name followed by Error.
     */
    private void ErrorDisplay(String msg) {
    	MessageDisplay(myFrame, msg, ServerConfig.ERR_MSG, ServerConfig.ERR_OPT,
    			   getIcon(), null, null, getCurrentName()+" Error");
    }
    
    /**
     * Returns the typed password on OK, possibly empty, and null on Cancel or close; the pane
     * holds two labels above a 16-column password field.
     */
    protected String getPasswordDisplay(String heading, String hwSpecifier, String host) {
      	JPanel panel = new JPanel(new BorderLayout());
      	JPanel panel2 = new JPanel(new BorderLayout());
		panel.add(panel2, BorderLayout.NORTH);
		JLabel label = new JLabel(hwSpecifier + " " + host);
      	setComponent(label);
		panel2.add(label, BorderLayout.NORTH);
      	label = new JLabel("What is the Password?");
      	setComponent(label);
      	panel2.add(label, BorderLayout.SOUTH);
      	JPasswordField passwordField = new JPasswordField(16);
      	setComponent(passwordField);
      	panel.add(passwordField, BorderLayout.CENTER);
      	// OK_CAN_OPT goes in the messageType position and QUESTION_OPT in the optionType position,
      	// which OptionDisplay swaps back, so the pane is a question with OK and Cancel.
      	int response = OptionDisplay(myFrame, panel, heading,
      							    ServerConfig.OK_CAN_OPT,
		  				            ServerConfig.QUESTION_OPT,
			                        getIcon(), null, "");
      	if (response==JOptionPane.OK_OPTION) {
      		char passwordString[] = passwordField.getPassword();
      		if (passwordString.length==0) {
      		}
      		return new String(passwordString);
      	}
      	else
      		return null;
    }

   //for setting OID's for EtherPortal MAC/Password status

    protected String checkStatus = null;

    /**
     * Listener for the password steps: each reply is printed when debugging, a passing reply to a
     * GET puts its first variable's text into checkStatus, and the run is marked PASSED or FAILED
     * with its exchange cancelled on the first reply either way.
     */
    class EtherPortalPasswordCheckListener implements PDUListener {

	public EtherPortalPasswordCheckListener() {
	}

	public void onPDU(PDUEvent evt) {
		int iMsg = getSnmpMsg();
	    PDU pdu = evt.getResponse();
	    showVariables(pdu);
		if (isMessageOK(pdu)) {
			if (iMsg==SNMP_GET) {
			    VariableBinding vb = pdu.getVariableBinding(0);
				    Variable var = vb.getVariable();
				    checkStatus = ((OctetString) var).toString();
			}
			setResult(getSnmpMsgStr(), PASSED);
		}
		else {
			setResult(getSnmpMsgStr(), FAILED);
		}
	   	cancelHandlerSnmp();
	}
   }

    private EtherPortalPasswordCheckListener etherPortalListener = null;


    /**
     * checkPassword accepts either text as a good status after each status read.
     */
    private static final String MAC_ADDR_VERIFY_OK    = "MacVerifyOK";
    private static final String PASSWORD_VERIFY_OK    = "VerifyOK";

    private static final int CHECK_PASSWORD_TIMEOUT_DELAY = 30000; // 30 second check password timeout delay
    // if no response occurs during this time, we report OID FAILED

    private boolean checkPasswordTimeoutOccurred = false;   // set to true if CheckPasswordTimeout occurs

    private CheckPasswordTimeoutListener  checkPasswordTimeoutListener = null;
    private Timer checkPasswordTimer = null;

    public static final int VECT_IPADDRESS = 1;
    /**
     * Return codes of inNodes and inSubnets: MATCH_IN_LIST for an identical entry, a row index of
     * 0 or more when only the key matches, NOT_IN_LIST otherwise; both codes are negative so they
     * cannot be taken for a row.
     */
    public static final int NOT_IN_LIST = -2;
    public static final int MATCH_IN_LIST = -1;

    /**
     * Each checkPassword builds a new one, whose constructor clears the timeout flag, so the flag
     * describes only the current check. When the 30-second timer fires it marks the run FAILED and
     * cancels the exchange.
     */
    class CheckPasswordTimeoutListener implements ActionListener {
		public CheckPasswordTimeoutListener() {
			checkPasswordTimeoutOccurred = false;
		}

		/**
		 * CheckPasswordTimeout Timer event handler, called when the timer times out.
		 */
    	public void actionPerformed(ActionEvent evt) {
			checkPasswordTimeoutOccurred = true;   // remember that CheckPasswordTimeout has occurred
	    	setResult(getSnmpMsgStr(), FAILED);
			cancelHandlerSnmp(); 		   // terminate the check Password activity, we're done
		}
    }

    /**
     * Verifies the MAC address and password on the device before a configuration or command is
     * sent, returning true when it passes and showing an error otherwise. The field OIDs come from
     * the screen chosen through list slots 6, 7 or 9; when 6 and 7 are empty but 8 is set, it
     * returns false without sending anything.
     */
    protected boolean checkPassword(String deviceName,
			    					String ipAddress,
			    					String subnetAddress,
			    					String macAddress,
			    					String devicePassword,
			    					String hwType,
			    					String param,
			    					PDUListener listener) {
    	Object obj = null;
    	Vector vector = new Vector();
    	Vector vPropertyIds = rdf.getListByHwType(hwType);
    	String id = (String) vPropertyIds.elementAt(6);
    	if (id==null) {
			id = (String) vPropertyIds.elementAt(7);
			if (id==null) {
				if (vPropertyIds.elementAt(8)==null) {
	    			id = (String) vPropertyIds.elementAt(9);
				}
				else {
					return false;
				}
			}
		}

    	Vector vTheScreen = rdf.getScreen(id);
    	// Index 5 of the screen is the MAC-address field and index 6 the password field; their
    	// write OIDs and types build the bindings.
    	String macExpr = (String)vTheScreen.elementAt(5);
    	String passwordExpr = (String)vTheScreen.elementAt(6);

    	boolean passed;
        checkPasswordTimeoutListener = new CheckPasswordTimeoutListener();
        // An empty hwType runs a four-step sequence: write the MAC address, read the MAC check
        // status, write the password, then read the password check status; each step runs only
        // if the previous one passed.
        if (hwType.equals("")) {
    		etherPortalListener = new EtherPortalPasswordCheckListener();
    		String oidfield = rdf.getDefine("PortalPasswordCheckStatus");
    		String macfield = rdf.getDefine("PortalMACAddressCheckStatus");
    	// Read OIDs of the two status fields named by defines; each status read must return
    	// MacVerifyOK or VerifyOK for the check to go on.
    	String passwordOid = rdf.getFieldReadOid(oidfield);
        String checkMacOid = rdf.getFieldReadOid(macfield);

    	String macWriteOid = rdf.getFieldWriteOid(macExpr);
    	String macWriteType = rdf.getFieldTypeOid(macExpr);
        vector.addElement(myFrame.makeElement(macWriteOid,macWriteType,macAddress));
        // The one-shot timer is stopped once the MAC write returns, so the three later steps run
        // without it.
        checkPasswordTimer = new Timer(CHECK_PASSWORD_TIMEOUT_DELAY, checkPasswordTimeoutListener);
        checkPasswordTimer.setRepeats(false);
        checkPasswordTimer.start();

        passed = myFrame.runHandler(deviceName,
								  	ipAddress,
								  	subnetAddress,
								  	macAddress,
								  	devicePassword,
								    hwType,
								  	vector,
								  	SNMP_CHECK,
								  	param,
								  	etherPortalListener,
								  	false,
									"Checking Password");
        checkPasswordTimer.stop();
        checkPasswordTimer = null;
	  	if (passed) {
			// Cleared before each status read so the comparison sees only this read's reply; the
			// listener fills it only while the current message kind is SNMP_GET.
			checkStatus = null;
			Vector mvector = new Vector();
			mvector.addElement(myFrame.makeElement(checkMacOid));
			passed = myFrame.runHandler(deviceName,
								  	ipAddress,
								  	subnetAddress,
								  	macAddress,
								  	devicePassword,
								    hwType,
								  	mvector,
								  	SNMP_GET,
								  	param,
								  	etherPortalListener,
								  	false,
									"Checking Password");
			if (passed) {
				if (checkStatus.equals(MAC_ADDR_VERIFY_OK) || checkStatus.equals(PASSWORD_VERIFY_OK)) {
					Vector nvector = new Vector();
	    			{
    					String passwordWriteOid = rdf.getFieldWriteOid(passwordExpr);
    					String passwordWriteType = rdf.getFieldTypeOid(passwordExpr);
			            nvector.addElement(myFrame.makeElement(passwordWriteOid,passwordWriteType,devicePassword));
		    			passed = myFrame.runHandler(deviceName,
											  	ipAddress,
											  	subnetAddress,
											  	macAddress,
											  	devicePassword,
    											hwType,
										  		nvector,
										  		SNMP_CHECK,
										  		param,
										  		etherPortalListener,
										  		false,
										  		"Checking Password");
    					if (passed) {
							checkStatus = null;
							Vector mmvector = new Vector();
							mmvector.addElement(myFrame.makeElement(passwordOid));
							passed = myFrame.runHandler(deviceName,
											  	ipAddress,
											  	subnetAddress,
											  	macAddress,
											  	devicePassword,
											    hwType,
											  	mmvector,
											  	SNMP_GET,
											  	param,
											  	etherPortalListener,
											  	false,
												"Checking Password");
							if (passed) {
								if (checkStatus.equals(MAC_ADDR_VERIFY_OK) || checkStatus.equals(PASSWORD_VERIFY_OK)) {
								}
								else {
									passed = false;
								}
							}
						}
    				}
				}
				else {
					passed = false;
				}
			}
		}
    	}
		else {
	    	// With a hardware label, MAC and password go together in one set request, answered
	    	// through the caller's listener and guarded by the same 30-second timer.
	    	String macWriteOid = rdf.getFieldWriteOid(macExpr);
	    	String macWriteType = rdf.getFieldTypeOid(macExpr);
	        vector.addElement(myFrame.makeElement(macWriteOid,macWriteType,macAddress));
	    	String passwordWriteOid = rdf.getFieldWriteOid(passwordExpr);
	    	String passwordWriteType = rdf.getFieldTypeOid(passwordExpr);
            			vector.addElement(myFrame.makeElement(passwordWriteOid,passwordWriteType,devicePassword));
        	checkPasswordTimer = new Timer(CHECK_PASSWORD_TIMEOUT_DELAY, checkPasswordTimeoutListener);
        	checkPasswordTimer.setRepeats(false);
        	checkPasswordTimer.start();

			passed = myFrame.runHandler(deviceName,
									  	ipAddress,
									  	subnetAddress,
									  	macAddress,
									  	devicePassword,
									    hwType,
									  	vector,
									  	SNMP_CHECK,
									  	param,
									  	listener,
									  	false,
										"Checking Password");
            checkPasswordTimer.stop();
            checkPasswordTimer = null;
	    }
    	// A failure caused by the timeout adds a line saying the device is not responding; any
    	// other failure shows the plain message.
    	if (!passed) { // if the check failed
	    	if (checkPasswordTimeoutOccurred) {
	    		// a time-out has occurred
	    		ErrorDisplay("MAC address and Password check failed for\n"+deviceName+",  IP Address "+ipAddress+"\nDevice is not responding");
	    	}
	    	else {
	    		ErrorDisplay("MAC address and Password check failed for\n"+deviceName+",  IP Address "+ipAddress);
			}
    	}
        return passed;
    }
    /**
     * busy reaches readFile as its quiet flag.
     */
    private void readFile(String fileName, boolean busy) {
    	currentFile = fileName;
    	readFile(busy);
    }
    
    /**
     * Used by LOAD; a missing file is reported in an error dialog.
     */
    private void readFile(String fileName) {
    	readFile(fileName,false);
    }



    /**
     * Reads a data file written by WriteFile line by line: blank lines and lines starting with #
     * or // are skipped, _N_ lines and unprefixed lines become nodes, _S_ lines subnets, either
     * letter case, and each row merges with what is already listed, nothing being cleared first. A
     * read error ends the file quietly; afterwards the row-dependent actions follow whether any
     * row exists.
     */
    private void readFile(boolean quiet) {
	BufferedReader reader = null;

	try {
	    reader = new BufferedReader(new FileReader(currentFile));
	} catch (FileNotFoundException e) {
	    if ( ! quiet ) ErrorDisplay("File " + currentFile + " not found.");
        }
	// A missing file leaves the rows and the actions as they were.
	if (reader == null) return;
	String s;

while(true) {
	  try {
	    s = reader.readLine();
	    if ( s == null ) break;
	  } catch (IOException e) {
	    break;
	  }

	  s = s.trim();
	  if ( s.length() != 0 ) {
	    if ( ! ( s.startsWith("#") || s.startsWith("//") ))
	    {
		if (s.startsWith("_N_") || s.startsWith("_n_")) {
		   s = s.substring(3).trim();
	           handleServerInTable( getVariables(s), false );

			} else if (s.startsWith("_S_") || s.startsWith("_s_")) {
				s = s.substring(3).trim();
	         handleSubnetInTable( getVariables(s), false );
			}else {
	         handleServerInTable( getVariables(s), false );
				}
	    }
	  }
	if ( s == null ) break;
}

	try {
	  reader.close();
	  reader = null;
	} catch (IOException e) {
	    ErrorDisplay("File " + currentFile + " did not close.");
        }

        if ( tm.getRowCount() == 0 ) {
	    disableActions();
        } else {
	    enableActions();
	}

    }


    /**
     * Writes a header with the creation time, name and version, then one _N_ line per node and one
     * _S_ line per subnet with values separated by commas; lines starting with # are skipped when
     * the file is read back.
     */
    private void WriteFile()
    {	//-- This method writes a file.
	PrintStream out = null;

	try {
	  out = new PrintStream (new FileOutputStream(currentFile,false), true);
	} catch (IOException e) {
	  ErrorDisplay("File "+currentFile+" not found.");
	}
	if ( out == null ) return;

	out.println("#");
	out.println("# created: " + (new Date()));
	out.println("# "+getCurrentName()+" "+getVersion());
	out.println("#");

	int index;
	Object o;
	Enumeration e, k;

	out.println("\n# Servers");
	out.print("# _N_, Server Name, MAC Addr, IP Addr, ");
	out.println("Signal, HW Type, Min. Subnet");

	e = nodes.elements();
	while ( e.hasMoreElements() ) {
		index = 1;
		k = ((Vector)e.nextElement()).elements();
		while ( k.hasMoreElements() ) {
			if ( index != 0 ){
				out.print("_N_ ");
				index = 0;
			} else {
				out.print(", ");
			}
			o = k.nextElement();
			// Values are trimmed and written bare unless empty or holding a blank or control
			// character past the first position, in which case they are double-quoted, so Front
			// Desk is written as "Front Desk" and an empty value as ""; getVariables strips those
			// quotes when reading.
			if ( o instanceof String ) {
				String s = ((String)o).trim();
				if ( s == null ) {
					  out.println("\"\"");
					  continue;
				} else if ( s.length() != 0
						&& s.indexOf(' ') <= 0
						&& s.indexOf('\b') <= 0
						&& s.indexOf('\f') <= 0
						&& s.indexOf('\n') <= 0
						&& s.indexOf('\r') <= 0
						&& s.indexOf('\t') <= 0 ) {
				     out.print(s);
				} else {
				     out.print("\""+s+"\"");
				}
			} else {
				out.print(o.toString());
			}
		}
		out.println();
		}
	out.println("\n\n# Subnets");
	out.println("# _S_, Subnet ID, Broadcast Address, Enabled");

	e = subnets.elements();
	while ( e.hasMoreElements() ) {
		index = 1;
		k = ((Vector)e.nextElement()).elements();
		while ( k.hasMoreElements() ) {
			if ( index != 0 ){
				out.print("_S_ ");
				index = 0;
			} else {
				out.print(", ");
			}
			o = k.nextElement();
			if ( o instanceof String ) {
				String s = ((String)o).trim();
				if ( s == null ) {
					  out.println("\"\"");
					  continue;
				} else if ( s.length() != 0
						&& s.indexOf(' ') <= 0
						&& s.indexOf('\b') <= 0
						&& s.indexOf('\f') <= 0
						&& s.indexOf('\n') <= 0
						&& s.indexOf('\r') <= 0
						&& s.indexOf('\t') <= 0 ) {
				     out.print(s);
				} else {
				     out.print("\""+s+"\"");
				}

			} else {
				out.print(o.toString());
			}
		}
		out.println();
		}
	if ( out != null ) {
	  out.close();
	  out = null;
	}
    }

    /**
     * Makes fileName the current file, so later saves and the save on quit go there too.
     */
    private void WriteFile( String fileName )
    {	//-- This method writes a file.
      currentFile = fileName;
      WriteFile();
    }

/**
 * Text of one received variable: octet strings under a MAC OID become dotted hex, those under a
 * password OID plain hex, others their toString, and non-empty results are trimmed. A binding
 * without a variable gives null.
 */
protected String getVariable( VariableBinding vb )
{	byte[] bytes;
	Vector v;
	String s = null;
	String s1 = null;

	Variable var = vb.getVariable();
	if ( var == null ) return null;

	String oid = vb.getOid().toString();
	int type = var.getSyntax();

	rdf.getDefine("EW_WEPPrefix");
	rdf.getDefine("EP_WEPPrefix");
	s = null;

	if ( type == 4 ) {	// OCTET STRING
	  v = rdf.getMacAddresses();
	  int k;
	  int n = v.size();
	  s1 = null;
	  for ( k = 0; k < n; k++ ) {
	    s1 = (String) v.elementAt( k );
	    if (oid.equalsIgnoreCase( s1 )) break;
	  }
	  if (oid.equalsIgnoreCase( s1 )) {
	    bytes = ((OctetString)var).getValue();
	    s = bytes2String( bytes );

	  } else {
	    v = rdf.getPasswords();
	    n = v.size();
	    s1 = null;
	    for ( k = 0; k < n; k++ ) {
	      s1 = (String) v.elementAt( k );
	      if (oid.equals( s1 )) break;
	    }
	    if (oid.equals( s1 )) {
	      bytes = ((OctetString)var).getValue();
	      s = bytes2HexString( bytes );
	    } else {
	      s = var.toString();
	    }
	  }
	} else {
	  s = var.toString();
	}

	if ( s != null && s.length() > 0 )
		s = s.trim();

	return s;

}


    /**
     * Example: "Front Desk", 00.1A.2B,, 7 gives Front Desk, 00.1A.2B, Unknown and 7. An empty
     * field becomes Unknown, one leading and one trailing quote of either kind is removed, and a
     * trailing comma adds nothing, since the loop ends as soon as the pointer reaches the end.
     */
    private Vector getVariables( String s )
    {	// Parse a string and convert it to a Vector.  The values in
	// the Vector are set in the order they are found.  The string
	// is assumed to have been generated by WriteFile().
	int pointer = 0;
	int index = pointer;
	String object = null;
	Vector vector = new Vector();

	while ( true ) {
	    index = s.indexOf(',',pointer);
						// find next comma
	    if ( index >= pointer ) {
		// Extract the value string without the leading and
		// trailing blanks.
		object = s.substring(pointer,index).trim();
		pointer = index + 1;		// point past the comma
	    } else {
						// next comma not found, take
	// rest of string
		object = s.substring(pointer).trim();
		pointer = s.length();		// point to the end
	    }
	    if ( object == null || object.length() == 0 ) {
		vector.addElement("Unknown");
	    } else {
		// Check for quotes around value.
		if ( object.startsWith("\"") || object.startsWith("'") )
		    object = object.substring(1);
		if ( object.endsWith("\"") || object.endsWith("'") )
		    object = object.substring(0,object.length()-1);
		vector.addElement(object);
	    }
						// continue while not at EOS
	    if ( pointer >= s.length() ) {
		break;
	    }
	}
	return vector;
    }


    /**
     * Example: bindings name, MAC and type give name, MAC, peer address and type, so the address
     * lands at the IP position of a node vector; a PDU with fewer than three bindings gets no
     * address.
     */
    private Vector getVariables( PDU pdu )
    {	// Converts the variable bindings of the PDU to a Vector; the
	// sender's address is inserted before the third value.

	Vector v = new Vector();
	int len = pdu.length();

	for (int i = 0; i < len; i++) {
		if (i == 2) {
			v.addElement( getAddressString(pdu) );
		}

	    v.addElement( getVariable( pdu.getVariableBinding(i) ) );
	    }

	return v;
    }

    /**
     * Compares position by position over v1's length, so v2 must be at least that long; any extra
     * elements of v2 are not compared.
     */
    private boolean matchVector( Vector v1, Vector v2 )
    { //	Returns true if the data values in v1 match the values in v2.
      //	    Of course, the position of the data values in the vectors
      //	    must match.

	for(int i = 0; i < v1.size(); i++) {
		if ( ! ((String)v1.elementAt(i)).equals(v2.elementAt(i)) )
							return false;
							// return if no match
	    }
	return true;		// ALL match.
    }

    private boolean matchPDU( Vector v1, PDU pdu )
    {	// Returns true if the values in the vector passed in match
	// the values in the PDU passed in.

	Vector v2 = getVariables(pdu);

	if ( matchVector( v1, v2 ) ) {
		return true;
	}

	return false;
    }

    /**
     * Compares one position; inNodes and inSubnets use position 1 as the key, the MAC for nodes
     * and the broadcast address for subnets.
     */
    private boolean match( int m, Vector v1, Vector v2 )
    {	// This method compares a single element in each vector to see if
      // they match.

	return ((String)v1.elementAt(m)).equals(v2.elementAt(m));
    }

    /**
     * Rows are tried in order and the first row that matches fully or shares the MAC decides: an
     * identical row gives MATCH_IN_LIST, a row with the same MAC but other values gives its index
     * for an update.
     */
    private int inNodes( Vector v )
    {	// Compares the Vector passed in to current "nodes" Vector to
	// see if the 'key' exists in the nodes Vector and if an identical
	// Vector already exists in it.

	Vector v1;
	
for (int i = 0; i < nodes.size(); i++) {
		v1 = (Vector)nodes.elementAt(i);
		if ( matchVector( v1, v ) ) return MATCH_IN_LIST;
		if ( match(1, v1, v) ) return i;
	    }
	return NOT_IN_LIST;		// Nothing matches.
    }

    /**
     * Same rule for subnets, keyed on the broadcast address at position 1.
     */
    private int inSubnets( Vector v )
    {	// Compares the Vector passed in to current "subnets" Vector to
	// see if the 'key' exists in the subnets Vector and if an identical
	// Vector already exists in it.

	Vector v1;

for (int i = 0; i < subnets.size(); i++) {
		v1 = (Vector)subnets.elementAt(i);
		if ( matchVector( v1, v ) ) return MATCH_IN_LIST;
		if ( match(1, v1, v) ) return i;
	    }
	return NOT_IN_LIST;		// Nothing matches.
    }

    private int inNodes( PDU pdu )
    {	// Compares the PDU passed in to current "tables" to see if the
	// 'key' exists in the table and if an identical test value
	// exists in it.

	return inNodes( getVariables(pdu) );
    }

//
//      Update the fields in the 'table' that have changed.
//  Methods for updating a table column are:
//    updateXXXXInTable( int row, String value )
//

    private boolean updateNameInTable( int i, String name )
    {
	// Each update helper changes the node vector and the table cell only when the value differs,
	// and reports whether it did.
	return updateTable( i, NAME_COLUMN, name );
    }

    private boolean updateMacAddrInTable( int i, String mac )
    {
	//----------- MAC address won't change in the table
	return false;
    }

    private boolean updateIpAddrInTable( int i, String ip )
    {
	return updateTable( i, IP_COLUMN, ip );
    }

    private boolean updateSignalInTable( int i, String sig )
    {
	return updateTable( i, SIG_Q_COLUMN, sig );
    }

    private boolean updateSubnetInTable( int i, String subnet )
    {
	return updateTable( i, 5, subnet );
    }

    /**
     * Positions within each row of the array makeChoiceFormat builds.
     */
    public static final int CF_MIN = 0;
    public static final int CF_MAX = 1;
    public static final int CF_LABEL = 2;
    public static final int NAME_COLUMN = 0;
    public static final int MAC_COLUMN = 1;
    public static final int IP_COLUMN = 2;
    public static final int SIG_Q_COLUMN = 3;
    /**
     * Column widths in pixels used by adjustTableSize; columns without their own width get
     * DEFAULT_WIDE.
     */
    public static final int NAME_COL_WIDE = 150;
    public static final int MAC_COL_WIDE = 120;
    public static final int IP_COL_WIDE = 130;
    public static final int SIG_Q_COL_WIDE = 60;
    public static final int DEFAULT_WIDE = 75;

    /**
     * Builds cf, which maps a numeric hardware code to its label. Each type definition gives min
     * at index 4 and max at index 5, read with Integer.decode where bad text counts as 0, and the
     * label at index 1.
     */
    private void makeChoiceFormat()
    { //-- Extract the hardware type information from the wireless definition
	//-- file and set it into a choice format scale.
	int size = rdf.sizeType();
	Object o[][] = new Object[size][3];		// to hold lows & highs & labels
	int i = 0;
	for ( Enumeration e = rdf.keysType(); e.hasMoreElements(); i++ ) {
	    String s = (String)(e.nextElement());		// get the define string
	    Vector v = rdf.getType(s);
	    String min = (String)v.elementAt(4);
	    Integer oi = null;
	    try {
		oi = Integer.decode(min);
	    } catch (NumberFormatException nfe) {
		oi = new Integer(0);
	    }
	    String max = (String)v.elementAt(5);
	    Integer ma = null;
	    try {
		ma = Integer.decode(max);
	    } catch (NumberFormatException nfe) {
		ma = new Integer(0);
	    }
	    o[i][CF_MIN] = oi;
	    o[i][CF_MAX] = ma;
	    o[i][CF_LABEL] = v.elementAt(1);		// set the label
	}
// bubble sort the array by minimum value
boolean flag = true;
// Bubble sort by min, swapping min, max and label together, since ChoiceFormat needs its limits in
// ascending order; that holds only while the ranges do not overlap.
while ( flag ) {
  flag = false;
  for ( i = 0; i < size - 1; i++ ) {
    Integer i1 = (Integer)o[i][CF_MIN];
    Integer i2 = (Integer)o[i+1][CF_MIN];
    if ( i1.compareTo(i2) > 0 ) {
      flag = true;
      o[i+1][CF_MIN] = i1; o[i][CF_MIN] = i2;
      i1 = (Integer)o[i][CF_MAX];
      i2 = (Integer)o[i+1][CF_MAX];
      o[i+1][CF_MAX] = i1; o[i][CF_MAX] = i2;
      String s1 = (String)o[i][CF_LABEL];
      String s2 = (String)o[i+1][CF_LABEL];
      o[i+1][CF_LABEL] = s1; o[i][CF_LABEL] = s2;
    }
  }
}
	// For ranges 10 to 19 labelled A and 30 to 39 labelled B, with an UNKNOWN define of U, the
	// pattern is 0#U| 10#A| 19<U| 30#B| 39<U: 15 and 19 give A, 20 and 5 give U, 35 gives B, and
	// values above 39 or below 0 give U.
	String unknown = rdf.getDefine("UNKNOWN");
	// make the pattern string
	String pattern = "0#" + unknown;
	for ( i = 0; i < size; i++ ) {
	    pattern += "| " + o[i][CF_MIN] + "#" + o[i][CF_LABEL]
	            + "| " + o[i][CF_MAX] + "<" + unknown;
	}
	cf = new ChoiceFormat(pattern);
    }

    /**
     * Replaces the code at index 4 with its label in place; text that is not an integer, such as
     * Unknown from a file, is left as it is. cf is built on first use.
     */
    private void displayHardwareType( Vector v )
    { //-- Update the display of the Hardware Type field.
	String s = (String)v.elementAt(4);		// get the type number
	int i = 0;
	try {
	  i = Integer.parseInt(s);	    // could wind up here if "(null)"
	} catch (NumberFormatException nfe) {
	  return;
	}
	if (cf == null) makeChoiceFormat();
	v.setElementAt( new String(cf.format((double)i, new StringBuffer(), (FieldPosition)null)),
		4);	// set the string for the label in place
				    // of the number
    }

    /**
     * Changes both the node vector and the table cell when the value differs; a row or column
     * beyond the vector returns false without any change.
     */
    private boolean updateTable( int row, int col, String value )
    {	Object o = null;
	if ( nodes.size() > row ) {
	    o = nodes.elementAt( row );
	} else {
	    return false;
	}
	Vector v = (Vector) o;
	if ( v.size() > col ) {
	    String s = (String) v.elementAt( col );
	    if ( ! s.equals(value) ) {
		v.setElementAt( value, col );
		jt.setValueAt( value, row, col );
		return true;
	    }
	}
	return false;
    }

//-------------------------------------------------------------------------------
//
//	Update the fields in the 'table' that have changed,
//  Methods for updating a table column are:
//	updateSubTable( int row, int col, String value )
//

    private boolean updateNameInSubTable( int i, String name )
    {
	return updateSubTable( i, SUBNET_NAME, name );
    }

    private boolean updateIpAddrInSubTable( int i, String ip )
    {
	return updateSubTable( i, SUBNET_IP_ADDR, ip );
    }

    private boolean updateEnableInSubTable( int i, String enable )
    {
	return updateSubTable( i, SUBNET_ENABLE, enable );
    }

    /**
     * Grows the subnet's vector with setSize so the column exists; an entry that was missing or
     * null counts as a change and is set.
     */
    private boolean updateSubTable( int row, int col, String value )
    {	Vector v = null;
	if ( row < subnets.size() ) {
	    v = (Vector) subnets.elementAt( row );
	}
	String s;
	if ( v == null ) {
	    v = new Vector();
	    subnets.setElementAt( v, row );
	    s = null;
	} else {
	    s = null;
	    if ( col < v.size() ) {
		s = (String) v.elementAt( col );
	    }
	}
	if ( s == null ) {
	    s = "";
	    if ( col >= v.size() ) v.setSize( col + 1 );
	    v.setElementAt( value, col );
	    return true;
	}
	if ( ! s.equals(value) ) {
	    v.setElementAt( value, col );
	    return true;
	}
	return false;
    }

//-----------------------------------------------------------------

    // Adds a table row and fills the columns in it.  The order of the
    // columns in the vector MUST match the column order of the table.
private int addServerToTable( Vector values )
{
	// A vector lacking the subnet gets the broadcast address. The raw vector goes into nodes and a
	// shallow clone with the type label goes to the table, so nodes keeps the code while index i
	// of nodes matches table row i; the new row is selected and the data marked changed.
	if ( values.size() < 6 )
		values.addElement("255.255.255.255");

	// Replace hardware type 1027 with 2816.
	if ( "Examplecorp".startsWith("Examplecorp") && (((String)values.elementAt(4)).equals("1027")) ) {
		values.setElementAt("2816", 4);
	}

	nodes.addElement( values );

	Vector v = (Vector) values.clone();
	displayHardwareType( v );
	tm.addRow( v );		// display with helpful labels
	adjustTableSize();
	int q = jt.getRowCount() - 1;
	jt.setRowSelectionInterval( q, q );
	enableActions();
	Changed = true;
	return q;
}

/**
 * Updates name, IP and signal, using NONE when the vector has no signal; the MAC is left alone,
 * being the key that matched. The table is resized only when something changed.
 */
private void updateServerInTable( int i, Vector element )
{
	String name = (String) element.elementAt(NAME_COLUMN);
	String mac = (String) element.elementAt(MAC_COLUMN);
	String ip = (String) element.elementAt(IP_COLUMN);
	String sigQ = (element.size() >= SIG_Q_COLUMN + 1) ?
		(String) element.elementAt(SIG_Q_COLUMN) : "NONE";
	String subnet = "255.255.255.255";

	if ( element.size() >= 6 ) {
		subnet =  (String) element.elementAt(5);
	}

	boolean delta = false;
	delta |= updateNameInTable( i, name );
	delta |= updateMacAddrInTable( i, mac );
	delta |= updateIpAddrInTable( i, ip );
	delta |= updateSignalInTable( i, sigQ );

	if ( delta ) {
		adjustTableSize();
	}


	Object o;
	o = nodes.elementAt(i);
	Vector v = (Vector) o;

	String sn = (String) v.elementAt(5);

	// The stored subnet is replaced only when it compares greater than the incoming one.
	int rc = ipAddressCompare( sn, subnet );
	if ( rc == SECOND_LESS ) {
		updateSubnetInTable( i, subnet );
	}
}

	// Updates a table row from the values in the PDU.
private void updateServerInTable( int i, PDU pdu )
{
	// Converts the reply with getVariables, so the sender's address is compared as the IP.
	Vector v = getVariables(pdu);
	updateServerInTable( i, v );
}


	// Adds a subnet to the subnet list.
private void addSubnetToSubTable( Vector values )
{
	// Subnets have no table of their own; they live in the subnets vector, which discover receives
	// and WriteFile saves.
	subnets.addElement( values );		// add to other subnets
	Changed = true;		// mark data as changed
}

private void updateSubnetInSubTable( int i, Vector element )
{
	String subnet = (String) element.elementAt(0);
	String ip = (String) element.elementAt(1);
	String enable = (String) element.elementAt(2);
	updateNameInSubTable( i, subnet );
	updateIpAddrInSubTable( i, ip );
	updateEnableInSubTable( i, enable );
}

//--- Compute the new size of the table component and set that size.

private void adjustTableSize()
{
	// Sets each column's preferred and minimum width, 535 pixels for the five columns, then sizes
	// the table panel to the largest of that sum, the header width and its current width, and to
	// the larger of table plus header height and its current height; the panel therefore never
	// shrinks, and the frame is packed around it.
	int tableWidth = 0;

	TableColumnModel cm = jt.getColumnModel();

int j = 0;

	for ( int i = 0; i < jt.getColumnCount(); i++ ) {

		switch (i) {
		case NAME_COLUMN:
			j = NAME_COL_WIDE;
			break;
		case MAC_COLUMN:
			j = MAC_COL_WIDE;
			break;
		case IP_COLUMN:
			j = IP_COL_WIDE;
			break;
		case SIG_Q_COLUMN:
			j = SIG_Q_COL_WIDE;
			break;
		default:
			j = DEFAULT_WIDE;
			break;
		}
		TableColumn tc = cm.getColumn( i );
		tc.setPreferredWidth( j );
		tc.setMinWidth( j );
		tableWidth += j;
	}

	int jp = jth.getPreferredSize().width;

	if ( tableWidth > jp ) {

		jp = tableWidth;
	}

	int headerHeight = jth.getPreferredSize().height;
	int tableHeight = jt.getPreferredSize().height + headerHeight;

	Dimension td = table.getSize();

	tableWidth = jp > td.width ? jp : td.width;

	tableHeight = tableHeight > td.height ? tableHeight : td.height;

	Dimension newTableSize = new Dimension( tableWidth, tableHeight );
	table.setSize( newTableSize );
	table.setPreferredSize( newTableSize );
	table.setMinimumSize( newTableSize );
	table.setMaximumSize( newTableSize );
	table.invalidate();
	myFrame.pack();
}

  //-----------------------------------------------
  //   Signal Quality
  //-----------------------------------------------

    // ipAddressCompare() results
    public static final int FIRST_LESS = -1;
    public static final int SECOND_LESS = 1;
    public static final int BOTH_SAME = 0;

/**
 * Reads the single signal OID from one device with two retries and a 1-second timeout, calling
 * doSnmp directly with no progress dialog. A row with no IP or with the initial address shows
 * NONE, as does a failed read; a different value updates the signal column.
 */
protected void doSignalQuality( int row )
{	String address = null;
	PDUListener iv = null;
	String SEPARATOR = "";

	int handlerType = SET;			//  SnmpHandler type
	int targetType	= 1;	    //  target type
	Vector commands = new Vector();

  commands.addElement( makeElement("1.3.6.1.4.1.1240.2.3.4.7.3.12.0") ); // Signal Level

	Vector v = (Vector) nodes.elementAt( row );
	String name = (String) v.elementAt( NAME_COLUMN );
	String ip = (String) v.elementAt( IP_COLUMN );				// get the IP address
	String mac = (String) v.elementAt( MAC_COLUMN );		// get the MAC address
	String sig = (String) v.elementAt( SIG_Q_COLUMN );
	String minSubnet = (String) v.elementAt( 5 );

	if ( ip == null || ip.length() == 0 || ip.equals("192.0.0.192") ) {
	  updateSignalInTable( row, "NONE" );
	  return;
	}

	// handleAddress gives the IP here, since the check above has ruled out the cases where it
	// would pick the subnet.
	address = handleAddress( address, ip, minSubnet, mac, commands, targetType );

	handler = new SnmpHandler(
	  myFrame, rdf, handlerType, address, mac, commands, iv, SEPARATOR );

	Target t = handler.getTarget();
	t.setRetries(2);
	t.setTimeout(1000);

	setSnmpVars( SNMP_GET, "GET SIGNAL STRENGTH", NOT_DONE );
 
	PDU results = handler.doSnmp();

	if ( isMessageOK( results ) == true ) {
	  for ( int i = 0; i < results.length(); i++ ) {
	    VariableBinding vb = results.getVariableBinding(i);
	    Variable var = vb.getVariable();
	    String oid = vb.getOid().toString();

	    if ( oid.equals( "1.3.6.1.4.1.1240.2.3.4.7.3.12.0" ) ) {
		String s = var.toString();
		if ( ! sig.equals(s) ) {	// if different result, update signal quality
		    updateSignalInTable( row, s );
		}

	    }
	 }
	} else {
		updateSignalInTable( row, "NONE" );
	}
}
    
    /**
     * Index into subnets of the entry whose address handleServerInTable appends to a node vector
     * that has no subnet.
     */
    private int currentIndex;
    
    //***********************************************************************
    // private methods
    //***********************************************************************
    
    //-----------------------------------------------------------------------
    //  add or update a server in the table
    //-----------------------------------------------------------------------
    private void handleServerInTable( Vector v, boolean doSigGet )
    {
        // Entry point for every new node vector, from a file line, the add dialog or a search
        // reply. A null vector or one with an empty MAC at index 1 is ignored; a vector of five or
        // fewer elements gets the chosen subnet's address appended before the duplicate check.
        int  row;
        boolean getSignal = false;  // signal quality is not fetched here
        
        if ( v == null ) return;
        
        String inIP = (String) v.elementAt(1);
        if( ( inIP == null ) || ( inIP.length() == 0 ) ) return;
        
        if( v.size() <= 5 )
            v.addElement(  ((Vector)subnets.elementAt(currentIndex)).elementAt(1) ); //sub net name
        
        switch ( row = inNodes( v ) )
        {
        case MATCH_IN_LIST:  // in the list, present status: ignore
            break;
        case NOT_IN_LIST:  // not in the list: add entry
            row = addServerToTable( v );  // add to ip table
            if ( getSignal ) doSignalQuality( row );
            break;
        default:           // in the list, present status: replace
            updateServerInTable( row, v );
            if ( getSignal ) doSignalQuality( row );
            break;
        }
    }  
    
    //-----------------------------------------------------------------------
    //  add or update a subnet in the subnet table
    //-----------------------------------------------------------------------
    private void handleSubnetInTable( Vector v, boolean doSigGet )
    {
        // Subnet counterpart: ignored when the address at index 1 is empty, otherwise added,
        // updated or left alone according to inSubnets.
        int  row;
        
        if ( v == null ) return;
        
        String inIP = (String) v.elementAt(1);
        if( ( inIP == null ) || ( inIP.length() == 0 ) ) return;
        
        switch ( row = inSubnets( v ) )
        {
        case MATCH_IN_LIST:  // in the list, present status: ignore
            break;
        case NOT_IN_LIST:  // not in the list: add entry
            addSubnetToSubTable( v );  // add to sub net table
            break;
        default:           // in the list, present status: replace
            updateSubnetInSubTable( row, v );
            break;
        }
    }  
    
    //-----------------------------------------------------------------------
    // Delete all servers in table
    //-----------------------------------------------------------------------
    private void deleteAllServers()
    {
        // Deletes from the last row down so the remaining indexes do not shift under the loop.
        for ( int i = jt.getRowCount(); i > 0 ; i-- )
            deleteServer( i - 1 );
    }
    
    //-----------------------------------------------------------------------
    // DeleteServer deletes the indexed server.
    //-----------------------------------------------------------------------
    private void deleteServer( int doomed )
    {
        // A negative index, as jt.getSelectedRow gives with nothing selected, is ignored. The row
        // leaves nodes, the dialog cache and the table model together to keep their indexes
        // aligned; the cache is filled lazily and may be shorter, hence the ignored exception. The
        // same index, or the new last row, is then selected, and an empty table disables the
        // actions.
        if ( doomed >= 0 )
        {
            nodes.removeElementAt( doomed );
            try { 
                dialogs.removeElementAt( doomed );
            } catch ( ArrayIndexOutOfBoundsException ignore ) {}
            
            tm.removeRow( doomed );
            int size = tm.getRowCount();
            if ( doomed >= size ) doomed = size - 1;
            if ( doomed >= 0 )
                jt.setRowSelectionInterval(doomed,doomed);
            else
                disableActions();
            
            adjustTableSize( );
        }
    }
    
    //-----------------------------------------------------------------------
    //  Delete selected server in table
    //-----------------------------------------------------------------------
    private void deleteSelectedServer()
    {
        // Removes the one selected row, or nothing when no row is selected.
        deleteServer( jt.getSelectedRow() );       
    }
    
    //-----------------------------------------------------------------------
    //  return: -1 if server ip0 <  server ip1
    //           0 if server ip0 == server ip1
    //           1 if server ip0 >  server ip1
    //-----------------------------------------------------------------------
    private int ipAddressCompare( String ip0, String ip1 )
    {
        // string2Bytes always returns six bytes, so all six positions are compared and the first
        // difference decides.
        byte[]  s0 = string2Bytes( ip0 );
        byte[]  s1 = string2Bytes( ip1 );
        int     i;
        int     cntr;
        byte    nib0, nib1;
        
        cntr = ( s0.length > s1.length ) ? s1.length : s0.length;
        for ( i = 0;     i < cntr;     i++)
        {
            nib0 = s0[i];
            nib1 = s1[i];
            if ( nib0 < nib1 ) return FIRST_LESS;
            if ( nib0 > nib1 ) return SECOND_LESS;
        }
        return BOTH_SAME;
        
    }
    
    //***********************************************************************
    // virtual methods come here
    //***********************************************************************
    protected Object[] makeElement( String oid, String type, byte[] value )
    {
        // Row element of OID, type and raw bytes. Subclasses may override this to change the
        // row layout.
        return new Object[] { oid, type, value };
    }
    
    protected Object[] makeElement( String oid, String type, String value )
    {
        // String.getBytes uses the platform default charset, and a null value throws
        // NullPointerException.
        return makeElement( oid, type, value.getBytes() );
    }
    
    /**
     * One-string row naming only an OID, used for GET requests; set rows from the other overloads
     * hold OID, type and value at VAR_OID, VAR_TYPE and VAR_VALUE.
     */
    protected Object[] makeElement( String oid )
    {
        return new String[] { oid };
    }
    
    //***********************************************************************
    //***********************************************************************
    // Constants
    //***********************************************************************
    //***********************************************************************
    
    //***********************************************************************
    // Config Constants
    //***********************************************************************
    public  Authenticator defaultA = Session.MD5AUTHENTICATION;
    
    /**
     * Broadcast address used when a node has no subnet; listeners compare commandAddress with it
     * to apply their broadcast rules.
     */
    public static final String defaultAddress    = "255.255.255.255";
    /**
     * A node with this IP is reached through its subnet address by handleAddress and is given NONE
     * by doSignalQuality.
     */
    public static final String initialAddress    = "192.0.0.192";
    
    public static final String  TestPageVal        =  "1";          // For set test page
    public static final int    iTestPageVal        =   1;
    
    public static final String ResetDefaultVal =  "5AA5";
    public static final int iResetDefaultVal =  23205;
    public static final String SoftResetVal = "55AA";
    public static final int iSoftResetVal = 21930;      
    
    public static final int  pResetVal           =   1;
    
    public static final String SERVER_STATIC   =   "7";
    public static final String PORTAL_STATIC  =   "3";
    
    public  static final String MASK  = "255.255.255.0";
    
    public final static String INITIAL        = "1.3.6.1.4.1.1240";
    /**
     * INITIAL followed by .2.3.4; the OID constants below append their matching suffix text to
     * PREFIX or INITIAL, so CFGNameOID equals PREFIX followed by .1.1.0.
     */
    public final static String PREFIX         = INITIAL + ".2" + ".3" + ".4";
    
    public static final String CFGNameSuff    = "1.1.0";
    public static final String CFGSNSuff      = "1.2.0";
    public static final String CFGHWSuff      = "1.3.0";
    public static final String CFG1RevSuff    = "1.4.0";
    public static final String CFG2RevSuff    = "1.5.0";
    public static final String CFGPasswdSuff  = "1.6.0";
    public static final String CFGPasswdModSuff  = "1.7.0";
    public static final String CFGMIBSuff     = "1.8.0";
    public static final String CFGOEMSuff     = "1.9.0";
    
    public static final String TestPage       = "2.1.0";
    public static final String ResetDefault   = "2.2.0";
    public static final String SoftReset      = "2.3.0";
    
    public static final String IPSupportSuff  = "5.2.1.0";
    public static final String IPEnableSuff   = "5.2.2.0";
    public static final String IPAddrSuff     = "5.2.3.0";
    public static final String IPMaskSuff     = "5.2.4.0";
    public static final String IPGateSuff     = "5.2.5.0";
    public static final String IPBootSuff     = "5.2.6.0";
    public static final String IPTimeSuff     = "5.2.7.0";
    public static final String IPTriesSuff    = "5.2.8.0";
    public static final String IPMaxSuff      = "5.2.9.0";
    public static final String IPNoSubSuff    = "5.2.10.0";
    public static final String IPNoGWSuff     = "5.2.11.0";
    public static final String MacAddrSuff    = "5.2.12.0";
    
    public static final String WModeSuff      = "7.3.1.0";
    public static final String WChanSuff      = "7.3.2.0";
    public static final String WSpeedSuff     = "7.3.3.0";
    public static final String WSSIDSuff      = "7.3.4.0";
    public static final String WKSizeSuff     = "7.3.5.0";
    public static final String WKSelectSuff   = "7.3.6.0";
    
    public static final String WKValueSuff    = "7.3.7.1.2.";
    public static final String WKValue1ASuff   = WKValueSuff+ "1";
    public static final String WKValue2ASuff   = WKValueSuff+ "2";
    public static final String WKValue3ASuff   = WKValueSuff+ "3";
    public static final String WKValue4ASuff   = WKValueSuff+ "4"; 
    
    public static final String WKValue1BSuff   = WKValueSuff+ "1";
    public static final String WKValue2BSuff   = WKValueSuff+ "2";
    public static final String WKValue3BSuff   = WKValueSuff+ "3";
    public static final String WKValue4BSuff   = WKValueSuff+ "4"; 
    
    public static final String WChannelsSuff  = "7.3.8.0";
    public static final String WSignalSuff    = "7.3.12.0";
    
    public static final String ATSupportSuff  = "5.4.1.0";
    public static final String ATEnableSuff   = "5.4.2.0";
    public static final String ATTalkZoneSuff = "5.4.3.0";
    
    public static final String NBNameSuff     = "5.8.3.0";
    
    public static final String SysModelSuff       = "10.1.1.0";
    public static final String SysSerialNoSuff    = "10.1.2.0";
    public static final String SysHardwareRevSuff = "10.1.3.0";
    public static final String SysFirmwareRevSuff = "10.1.4.0";
    public static final String SysPrinterNameSuff = "10.1.5.0";
    public static final String SysPortalNameSuff  = "10.1.6.0";
    public static final String SysResetSuff       = "10.1.7.0";
    public static final String SysRestartSuff     = "10.1.8.0";
    public static final String SysPasswdSuff      = "10.1.10.0";
    
    public static final String WANConnectSuff     ="10.2.1.0";
    public static final String WANMACAddrSuff     ="10.2.2.0";
    public static final String WANIPAddrSuff      ="10.2.3.0";
    public static final String WANSubnetSuff      = "10.2.4.0";
    public static final String WANGatewaySuff     = "10.2.5.0";
    public static final String WANStatIPAddrSuff  ="10.2.6.0";
    public static final String WANStatSubnetSuff  = "10.2.7.0";
    public static final String WANStatGatewaySuff = "10.2.8.0";
    public static final String WANPrimaryDNSSuff  = "10.2.9.0";
    public static final String WANSecondDNSSuff   = "10.2.10.0";
    
    public static final String PPPoEUserSuff      = "10.3.1.0";
    public static final String PPPoEPassSuff      = "10.3.2.0";
    public static final String PPPoeServiceSuff   = "10.3.3.0";
    public static final String PPP0eIdleTimeSuff  = "10.3.4.0";
    
    public static final String LanIpAddressSuff   = "10.4.1.0";
    public static final String LanSubnetSuff      = "10.4.2.0";
    
    public static final String WLSStationSuff     = "10.5.1.0";
    public static final String WLSSSIDSuff        = "10.5.2.0";
    public static final String WLSChannelSuff     = "10.5.3.0";
    public static final String WLSBasicRateSuff   = "10.5.4.0";
    public static final String WLSXmitRateSuff    = "10.5.5.0";
    public static final String WLSControlSuff     = "10.5.6.0";
    public static final String WLSEnableSuff      = "10.5.7.0";
    public static final String WLSIndexSuff       = "10.5.8.0";
    
    public static final String WLS64WEPKey1Suff   = "10.5.9.0";
    public static final String WLS64WEPKey2Suff   = "10.5.10.0";
    public static final String WLS64WEPKey3Suff   = "10.5.11.0";
    public static final String WLS64WEPKey4Suff   = "10.5.12.0";
    public static final String WLS128WEPKey1Suff  = "10.5.13.0";
    public static final String WLS128WEPKey2Suff  = "10.5.14.0";
    public static final String WLS128WEPKey3Suff  = "10.5.15.0";
    public static final String WLS128WEPKey4Suff  = "10.5.16.0";
    
    public static final String DHCPControlSuff    = "10.6.1.0";
    public static final String DHCPIpStartSuff    = "10.6.2.0";
    public static final String DHCPIpCountSuff    = "10.6.3.0";
    
    public static final String NATIndexSuff       = "10.7.1.1.1.0";
    public static final String NATProtocolSuff    = "10.7.1.1.2.0";
    public static final String NATIpAddrSuff      = "10.7.1.1.3.0";
    public static final String NATPortSuff        = "10.7.1.1.4.0";
    public static final String NATDescriptionSuff = "10.7.1.1.5.0";
    
    public static final String FirewallSuff       = "10.8.1.0";
    
    //***********************************************************************
    //***********************************************************************
    // Constants
    //***********************************************************************
    //***********************************************************************
    public static final String MacAddressOID  = "1.3.6.1.2.1.2.2.1.6.1.0";
    
    public static final String CFGNameOID    = PREFIX + ".1.1.0";
    public static final String CFGSNOID      = PREFIX + ".1.2.0";
    public static final String CFGHWOID      = PREFIX + ".1.3.0";
    public static final String CFG1RevOID    = PREFIX + ".1.4.0";
    public static final String CFG2RevOID    = PREFIX + ".1.5.0";
    public static final String CFGPasswordOID= PREFIX + ".1.6.0";
    public static final String CFGPassModOID = PREFIX + ".1.7.0";
    public static final String CFGMIBOID     = PREFIX + ".1.8.0";
    public static final String CFGOEMOID     = PREFIX + ".1.9.0";
    
    public static final String TestPageOID   = PREFIX + ".2.1.0";
    public static final String ResetOID      = PREFIX + ".2.2.0";
    public static final String RebootOID     = PREFIX + ".2.3.0";  
    
    public static final String IPSupportOID  = PREFIX + ".5.2.1.0";
    public static final String IPEnableOID   = PREFIX + ".5.2.2.0";
    public static final String IPAddrOID     = PREFIX + ".5.2.3.0";
    public static final String IPMaskOID     = PREFIX + ".5.2.4.0";
    public static final String IPGatewyOID   = PREFIX + ".5.2.5.0";
    public static final String IPBootOID     = PREFIX + ".5.2.6.0";
    public static final String IPTimeOID     = PREFIX + ".5.2.7.0";
    public static final String IPTriesOID    = PREFIX + ".5.2.8.0";
    public static final String IPMaxOID      = PREFIX + ".5.2.9.0";
    public static final String IPNoSubOID    = PREFIX + ".5.2.10.0";
    public static final String IPNoGWOID     = PREFIX + ".5.2.11.0";
    public static final String IPRO_MacAddrOID=PREFIX + ".5.2.12.0";
    
    public static final String WModeOID      = PREFIX + ".7.3.1.0";
    public static final String WChanOID      = PREFIX + ".7.3.2.0";
    public static final String WSpeedOID     = PREFIX + ".7.3.3.0";
    public static final String WSSIDOID      = PREFIX + ".7.3.4.0";
    public static final String WKSizeOID     = PREFIX + ".7.3.5.0";
    public static final String WKSelectOID   = PREFIX + ".7.3.6.0";
    
    public static final String WKValue1AOID   =PREFIX + ".7.3.7.1.2.1";
    public static final String WKValue2AOID   =PREFIX + ".7.3.7.1.2.2";
    public static final String WKValue3AOID   =PREFIX + ".7.3.7.1.2.3";
    public static final String WKValue4AOID   =PREFIX + ".7.3.7.1.2.4";
    
    public static final String WKValue1BOID   =PREFIX + ".7.3.7.1.2.1";
    public static final String WKValue2BOID   =PREFIX + ".7.3.7.1.2.2";
    public static final String WKValue3BOID   =PREFIX + ".7.3.7.1.2.3";
    public static final String WKValue4BOID   =PREFIX + ".7.3.7.1.2.4";
    
    public static final String WKValuePre    = PREFIX + ".7.3.7.1.2.";
    public static final String WChannelsOID  = PREFIX + ".7.3.8.0";
    public static final String WSignalOID    = PREFIX + ".7.3.12.0";
    
    public static final String NBNameOID     = PREFIX + ".5.8.3.0";
    
    public static final String ATSupportOID  = PREFIX + ".5.4.1.0";
    public static final String ATEnableOID   = PREFIX + ".5.4.2.0";
    public static final String ATTalkZoneOID = PREFIX + ".5.4.3.0";
    
    public static final String SysModelOID       = INITIAL + ".10.1.1.0";
    public static final String SysSerialNoOID    = INITIAL + ".10.1.2.0";
    public static final String SysHardwareRevOID = INITIAL + ".10.1.3.0";
    public static final String SysFirmwareRevOID = INITIAL + ".10.1.4.0";
    public static final String SysPrinterNameOID = INITIAL + ".10.1.5.0";
    public static final String SysPortalNameOID  = INITIAL + ".10.1.6.0";
    public static final String SysResetOID       = INITIAL + ".10.1.7.0";
    public static final String SysRestartOID     = INITIAL + ".10.1.8.0";
    public static final String SysPasswdCkOID    = INITIAL + ".10.1.10.0";
    
    public static final String WANConnectOID     = INITIAL + ".10.2.1.0";
    public static final String WANMACAddrOID     = INITIAL + ".10.2.2.0";
    public static final String WANIPAddrOID      = INITIAL + ".10.2.3.0";
    public static final String WANSubnetOID      = INITIAL + ".10.2.4.0";
    public static final String WANGatewayOID     = INITIAL + ".10.2.5.0";
    public static final String WANStatIPAddrOID  = INITIAL + ".10.2.6.0";
    public static final String WANStatSubnetOID  = INITIAL + ".10.2.7.0";
    public static final String WANStatGatewayOID = INITIAL + ".10.2.8.0";
    public static final String WANPrimaryDNSOID  = INITIAL + ".10.2.9.0";
    public static final String WANSecondDNSOID   = INITIAL + ".10.2.10.0";
    
    public static final String PPPoEUserOID      = INITIAL + ".10.3.1.0";
    public static final String PPPoEPassOID      = INITIAL + ".10.3.2.0";
    public static final String PPPoeServiceOID   = INITIAL + ".10.3.3.0";
    public static final String PPP0eIdleTimeOID  = INITIAL + ".10.3.4.0";
    
    public static final String LanIpAddressOID   = INITIAL + ".10.4.1.0";
    public static final String LanSubnetOID      = INITIAL + ".10.4.2.0";
    
    public static final String WLSStationOID     = INITIAL + ".10.5.1.0";
    public static final String WLSSSIDOID        = INITIAL + ".10.5.2.0";
    public static final String WLSChannelOID     = INITIAL + ".10.5.3.0";
    public static final String WLSBasicRateOID   = INITIAL + ".10.5.4.0";
    public static final String WLSXmitRateOID    = INITIAL + ".10.5.5.0";
    public static final String WLSControlOID     = INITIAL + ".10.5.6.0";
    public static final String WLSEnableOID      = INITIAL + ".10.5.7.0";
    public static final String WLSIndexOID       = INITIAL + ".10.5.8.0";
    
    public static final String WLS64WEPKey1OID   = INITIAL + ".10.5.9.0";
    public static final String WLS64WEPKey2OID   = INITIAL + ".10.5.10.0";
    public static final String WLS64WEPKey3OID   = INITIAL + ".10.5.11.0";
    public static final String WLS64WEPKey4OID   = INITIAL + ".10.5.12.0";
    public static final String WLS128WEPKey1OID  = INITIAL + ".10.5.13.0";
    public static final String WLS128WEPKey2OID  = INITIAL + ".10.5.14.0";
    public static final String WLS128WEPKey3OID  = INITIAL + ".10.5.15.0";
    public static final String WLS128WEPKey4OID  = INITIAL + ".10.5.16.0";
    
    public static final String DHCPControlOID    = INITIAL + ".10.6.1.0";
    public static final String DHCPIpStartOID    = INITIAL + ".10.6.2.0";
    public static final String DHCPIpCountOID    = INITIAL + ".10.6.3.0";
    
    public static final String NATIndexOID       = INITIAL + ".10.7.1.1.1.0";
    public static final String NATProtocolOID    = INITIAL + ".10.7.1.1.2.0";
    



/**
 * Table column titles; the model gets one column per entry.
 */
public static final String[] headers = {"DEVICE NAME","MAC ADDRESS","IP ADDRESS","SIGNAL","TYPE"};



/**
 * Help menu item that shows the About box; its tooltip uses the current name at the time the
 * action is built.
 */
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




/**
 * Starts disabled; setActions enables it once rows exist. Deleting marks the data changed so
 * quitting saves the shorter list.
 */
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


/**
 * Removes every row and marks the data changed; the subnets are kept.
 */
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
        master.Changed = true;
    }

}


/**
 * Reads the chosen file into the rows already listed and makes it the current file; Changed is set
 * so quitting writes the merged list back to it.
 */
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
/**
 * Bit flags for addActionToScreen: ADD_BOTH is ADD_TO_MENU plus ADD_BUTTON.
 */
public static final int ADD_TO_MENU = 1;
public static final int ADD_BUTTON = 2;
public static final int ADD_BOTH = 3;
/**
 * helpMenuBuilder passes TAB as the option; its value 1 equals ADD_TO_MENU, so help items go only
 * to the menu and the null panel is never touched.
 */
public static final int LABEL = 0;
public static final int TAB = 1;
public static final int zPORTAL = 0;
public static final int zWAN = 1;
public static final int zWIRELESS = 2;


/**
 * Network search: the constructor starts a FIND handler over the subnets with this object as
 * listener, together with a one-shot timer; each passing reply is turned into a node vector and
 * merged into the table, and the timer's expiry stops the search through searchAct.
 */
private class discover implements PDUListener, ActionListener
{
    private discover me;
    private searchAction doit = null;
    private SnmpHandler search;
    private Timer searchTimer = null;

    public void onPDU(PDUEvent e)
    {
        PDU response = e.getResponse();
        // getVariables puts the sender's address at the IP position before the row is merged.
        showVariables(response);
        if (isMessageOK(response))
            handleServerInTable(getVariables(response), true);
    }

    // search timeout expired
    public void actionPerformed(ActionEvent e)
    {
        // The search is running when the timer fires, so flipping stops it, and setState then
        // calls cancel.
        searchAct.flipState();
    }

    /**
     * Restores the cursor, stops the timer and closes the handler; a second call finds both fields
     * null and only resets the cursor.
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
        // Collects the read OIDs of every list entry, through getReadOids with 4, for the handler;
        // the loop also stops if the keys run out early.
        int listSize = rdf.sizeList();
        Vector[] readOids = new Vector[listSize];
        Enumeration keys = rdf.keysList();
        for (int i = 0; i < listSize && keys.hasMoreElements(); i++) {
            String key = (String) keys.nextElement();
            readOids[i] = rdf.getReadOids(key, 4);
            showVariables(readOids[i]);
        }
        Vector firstOids = listSize > 0 ? readOids[0] : null;
        search = new SnmpHandler(myFrame, rdf, FIND, subnets, null, readOids, me, "");
        setMyCursor(2);
        searchTimer = new Timer(SEARCH_TIMEOUT_DELAY, this);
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
 * Closing the window runs closeDialog, so pending changes are saved before the process exits.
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
 * Copies name, icon, enabled state and tooltip once and adds the action as listener; unlike a
 * button built from the action, it does not follow later changes, which is why setActions and
 * searchAction update the clear and search buttons themselves.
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


/**
 * Adds a menu item when ADD_TO_MENU is set and the button when ADD_BUTTON is set; the button is
 * built either way, and with isDefault it becomes the root pane's default button, which Enter
 * activates, here QUIT.
 */
private void addActionToScreen(JMenu m, JPanel t, Action a, int option, boolean isDefault)
{
    if ((option & ADD_TO_MENU) == ADD_TO_MENU) m.add(a);
    JButton b = addActionToButton(a);
    if ((option & ADD_BUTTON) ==  ADD_BUTTON) t.add(b);
    if (isDefault) myFrame.getRootPane().setDefaultButton(b);
}


private void addSeparatorToScreen(JMenu m, JPanel t)
{
    m.addSeparator();
    t.add(new JSeparator(JSeparator.VERTICAL));
}


/**
 * First subnet entry, present from the constructor on: name Local Net, the broadcast address and
 * enabled true; handleServerInTable reads its address for nodes without a subnet.
 */
private Vector initialSubnetElement()
{
	Vector temp = new Vector();
	temp.addElement("Local Net");
	temp.addElement("255.255.255.255");
	temp.addElement("true");
	return temp;
}


/**
 * A new menu on each call, so every dialog gets its own help menu; option TAB puts the items in
 * the menu only.
 */
private JMenu helpMenuBuilder()
{
  JMenu hm = new JMenu();
  hm.setText("Help");
  addActionToScreen(hm, null, new contentsAction(this), TAB);
  addActionToScreen(hm, null, new aboutAction(this), TAB);
  return hm;
}


/**
 * The order matters: the definitions are read first because titles and action labels come from
 * their defines, myFrame is set before anything uses it, the subnet list gets its first entry
 * before rows can arrive, and getRebootNames and getResetNames run before the command actions are
 * named from their texts.
 */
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
    addBorder(Title, TOP);

    title = new JLabel(sb.toString(), icon, JLabel.CENTER);
    setComponent(title);
    title.setIconTextGap(10);
    title.setVerticalTextPosition(SwingConstants.BOTTOM);
    Title.add(title);
    cpane.add(Title, BorderLayout.NORTH);
    buttons = new JPanel();
    setComponent(buttons);
    addBorder(buttons, LOW);
    cpane.add(buttons, BorderLayout.SOUTH);
    JMenuBar menuBar = new JMenuBar();
    setComponent(menuBar);
    setJMenuBar(menuBar);
    baseMenu = new JMenu();
    baseMenu.setText(getDefaultName());
    menuBar.add(baseMenu);
    menuBar.add(new JSeparator(JSeparator.VERTICAL));
	menuBar.add(helpMenuBuilder());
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

    // Configure gets its own button built from the action, so the button follows the action's
    // enabled state.
    configAct = new configAction(this);
    baseMenu.add(configAct);
    configButton = new JButton(configAct);
    buttons.add(configButton);


    // The search button is made with addActionToButton, so searchAction relabels it itself
    // whenever the state changes.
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

	// Every column reports String and no cell is editable by the user; the code changes cells
	// through addRow, setValueAt and removeRow.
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
    // configAct is also a mouse listener, so a double click on a row opens the configuration.
    jt.addMouseListener(configAct);
	
    ListSelectionModel rowSM = jt.getSelectionModel();
    // One row at a time, the row every per-row action reads through getSelectedRow.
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
				if ((loadFlag == null) || (loadFlag.length() == 0) || loadFlag.equalsIgnoreCase("NULL"))
					isEnabled = false;
				else {
					isEnabled = true;
					String tempName = rdf.getLabelFromScreen(loadFlag);
					if ((tempName == null) || (tempName.length() <= 0))
						tempName = "Unknown";
					a.putValue(Action.NAME, tempName);
				}
			}
			a.setEnabled(isEnabled);
		}	
		
	    // Ignores adjusting events and events without an index; with no selection the six per-row
	    // actions are disabled. Otherwise the row's displayed type label selects the list entry,
	    // and slots 6 to 11 drive reboot, reset, test page, configure, template and ACL, each
	    // enabled and renamed after its screen's label when its slot is set.
	    public void valueChanged(ListSelectionEvent e)
	    {
	        //Ignore extra messages.
	        if (e.getValueIsAdjusting()) return;
			if(e.getFirstIndex() == -1) return;
	
	        ListSelectionModel lsm = (ListSelectionModel) e.getSource();
			int rowIndex = lsm.getMinSelectionIndex();
	
			if(rowIndex < 0) {
				setAction(rebootAct, null, 6);
				setAction(resetAct, null, 7);
				setAction(testPageAct,null, 8);
				setAction(configAct, null, 9);
				setAction(templateConfigAct,null, 10);
				setAction(aclAct,null,11);
				return;
			}
			String currentType = (String)tm.getValueAt(rowIndex, 4);
			Vector theList = rdf.getListByHwType(currentType);
			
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
	addBorder(table,MID);
	cpane.add(table, BorderLayout.CENTER);
	// Ends with the default icon unless one is already loaded; icon is static, so a later
	// ServerConfig would keep it.
	if(icon == null)
		setIcon("Intermec.gif");
}

/**
 * Pairs in the shape makeTabs reads: position 0 goes in as an entry's first field and position 1
 * as its text.
 */
public static final String[][] portalTabFields = {{"PORTAL", "0"}, {"WAN", "1"}, {"WIRELESS", "2"}};
/**
 * Columns of OID and display-rest pairs such as the ConfigWind3 rows.
 */
public static final int OID_COL = 0;
public static final int REST_COL = 1;
public static final int CFG_NAME = 0;
public static final int CFG_SERL = 1;
public static final int CFG_HARD = 2;
public static final int CFG_REV1 = 3;
public static final int CFG_REV2 = 4;
public static final int CFG_PASS = 5;
public static final int CFG_MIB = 6;
public static final int CFG_OEM = 7;
/**
 * Positions in ETHER_WIND_CFG_REST: CFG_WIND_CHAN, 11, is the RF Channel entry and CFG_WIND_KEY,
 * 15, the WEP Key entry.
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
/**
 * <P>
 * The <code>ServerConfig</code> Class is an application that is installed on
 * the desktop as a JAR file.
 */


       

       //
       // ToolBar and Menu Help Information
       //
       private static ImageIcon icon = null;        // icon file (if uses default, else updated at runtime

       //
       // Device Configuration
       //


//------------------------------------------------------------------
//-----------------------------------------------------------------
//
// Window Configuration Stuff
	public static final int CFG_WIND_128KEY1 = 17;
	public static final int CFG_WIND_64KEY1 = 18;
	public static final int CFG_WIND_128KEY2 = 19;
	public static final int CFG_WIND_64KEY2 = 20;
	public static final int CFG_WIND_128KEY3 = 21;
	public static final int CFG_WIND_64KEY3 = 22;
	public static final int CFG_WIND_128KEY4 = 23;
	public static final int CFG_WIND_64KEY4 = 24;

	// Wireless Configuration Stuff
	public static final String[] ETHER_WIND_CFG_REST =
	{
		// MODE, LABEL, TYPE, PAGE, ROW, COL, WIDTH, RO[, VALUES]
		//
		"RW, \"Server Name\",\tString, 1, 1, 1, 16, 1",
		"RO, \"Serial Number\",Integer, 2, 1, 1,  8, 1",
		"WO, Password,\t\t  Password, 1, 2, 1, 16, 1",
		"RO, \"Firmware Rev.\",\tString, 2, 2, 1,  8, 1",
		"RW, \"IP Address\", IpAddress, 1, 3, 1, 16, 1",
		"RW, \"Workgroup/Domain\", String, 2, 3, 1, 15, 1",
		"RO, \"Hardware Rev.\", String, 2, 3, 1,  8, 1",
		"RW, \"Subnet Mask\",IpAddress, 1, 4, 1, 16, 1",
		"RW, \"Gateway\",\t IpAddress, 1, 5, 1, 16, 1",
		"RO, \"MAC Address\",MacAddress,1, 6, 1, 16, 1",

		"RW, \"Boot Method\",\t  List, 2, 4, 1,  8, 1, "+
		  "AUTO:0, DHCP:3, BOOTP:5, RARP:6, STATIC:7",
		"RW, \"RF Channel\",\t  List, 2, 5, 1,  5, 1",
		"RW, \"Data Rate\",\t\t  List, 2, 6, 1,  8, 1, "+
		  "\" 1   Mb\":0, \" 2   Mb\":1, \" 5.5 Mb\":2, \"11   Mb\":3",
		"RW, \"Wireless Mode\",\t  List, 2, 7, 1,  8, 1,"+
		  " Auto:0, \"Ad Hoc (802.11)\":1, \"Pseudo Ad Hoc\":2, Infrastructure:3",
		"RW, \"SSID\",\t\t\t"+"String, 1, 7, 1, 16, 1",

		"RW, \"WEP Key\",\t\t  List, 1, 8, 1, 10, 1, Disabled:0, 64bits:1, 128bits:2",
		"RW, \"WEP Key Index\",\t  List, 2, 8, 1, 4, 1, 1:0, 2:1, 3:2, 4:3",
		"RW, \"128bit Key 1\", Password, 1, 9, 1, 16, 1",
		"RW, \" 64bit Key 1\", Password, 2, 9, 1,  8, 1",
		"RW, \"128bit Key 2\", Password, 1,10, 1, 16, 1",
		"RW, \" 64bit Key 2\", Password, 2,10, 1,  8, 1",
		"RW, \"128bit Key 3\", Password, 1,11, 1, 16, 1",
		"RW, \" 64bit Key 3\", Password, 2,11, 1,  8, 1",
		"RW, \"128bit Key 4\", Password, 1,12, 1, 16, 1",
		"RW, \" 64bit Key 4\", Password, 2,12, 1,  8, 1",
	};

	/**
	 * Index values for another field order; ConfigWind3 uses CFG_P_SSID, 11, on
	 * ETHER_WIND_CFG_REST, which selects its RF Channel entry.
	 */
	public static final int CFG_P_NAME = 0;
	public static final int CFG_P_MODEL = 1;
	public static final int CFG_P_PASSWORD = 2;
	public static final int CFG_P_SERIAL_NO = 3;
	public static final int CFG_P_PRINTER = 4;
	public static final int CFG_P_HWREV = 5;
	public static final int CFG_P_IPADDRESS = 6;
	public static final int CFG_P_FWREV = 7;
	public static final int CFG_P_SUBNETMASK = 8;
	public static final int CFG_P_MACADDRESS = 9;
	public static final int CFG_P_STATION = 10;
	public static final int CFG_P_SSID = 11;
	public static final int CFG_P_CONTROL = 12;
	public static final int CFG_P_CHANNEL = 13;
	public static final int CFG_P_DEFAULTDATARATE = 14;
	public static final int CFG_P_ACTUALDATARATE = 15;
	public static final int CFG_P_FIREWALL = 16;

	/**
	 * Pairs the WChannelsOID and WChanOID values with that RF Channel rest text; LegalChannels,
	 * given rows like these, turns the first binding into channel options and appends them to the
	 * second's text.
	 */
	public static final String[][] ConfigWind3 =
	{
/* 0*/	{"1.3.6.1.4.1.1240.2.3.4.7.3.8.0", ETHER_WIND_CFG_REST[CFG_P_SSID]},
/* 1*/	{"1.3.6.1.4.1.1240.2.3.4.7.3.2.0", ETHER_WIND_CFG_REST[CFG_P_SSID]},
	};
//-----------------------------------------------------------------
//-----------------------------------------------------------------

//
// Attribute Definitions
//
    public static final String COM = ", ";
    /**
     * COM joins the fields and SEMI ends each entry built by makeDisplayString and
     * makeDisplayRest.
     */
    public static final String SEMI = ";";
    /**
     * Mode codes at the start of a rest string; getDisplay tests the first two RWD characters
     * against the same texts.
     */
    public static final String RO = "RO";	// Read Only
    public static final String WO = "WO";	// Write Only
    public static final String NO = "NO";	// Not OK (Disabled)
    public static final String RW = "RW";	// Read/Write

    public static final int PASSWORD_INDEX = 0;	// Index of password OID in table
    public static final int MAC_ADDR_INDEX = 1;	// Index of MAC Add OID in table

//
// Configuration Parameters
//

	public static final String USER_DIR = "user.dir";
	/**
	 * System property names read by makeIcon.
	 */
	public static final String FILE_SEPARATOR = "file.separator";

//
// Help Menu Constants
//
    public static final String CONTENTS = "CONTENTS";
    public static final String CONTENTS_TIP = "Display Help Contents";
    public static final String CONTENTS_HEADER = "HELP CONTENTS";

    public static final String ABOUT        = "ABOUT";
    public static final String ABOUT_TOOLTIP= "Display About ";      // append name

    public static final String DELETE       = "DELETE";
    public static final String DEL_TOOLTIP  = "Delete Selected Server";
    public static final String CLEAR        = "CLEAR";
    public static final String CLR_TOOLTIP  = "Clear All Servers";

    //
    // Configure Menu Parameters
    //

    public static final String CONFIG_HEADER = "Wireless Configuration";
    public static final String WIRELESS_SERV = "Wireless Server Configuration";
    public static final String WIRELESS_PORT = "Wireless Portal Configuration";
    public static final String CONFIG        = "CONFIGURE";
    public static final String CFG_TOOLTIP   = "Configure Selected Device";

    public static final String CFG_PASSW  = "PASSWORD CHECK";
    public static final String CFG_GETD   = "DATA READ";
    public static final String CFG_SETD   = "DATA WRITE";
    public static final String CFG_WIRELESS = "WIRELESS COMMUNICATION";
    public static final String CFG_HDR    = "CONFIGURE DEVICE";

    public static final String SET_IP           = "IP SETUP";
    public static final String SET_IP_HDR       = "IP SETUP FOR NODE";
    public static final String SET_IP_TOOLTIP   = "IP SETUP FOR NODE";
    public static final String IP_ADDRESS_MSG   = "Enter IP Address";
    public static final String BAD_ADDRESS_MSG  = "Invalid IP Address: ";
    public static final String PASSWORD_MSG     = "What is the Password?";
    public static final String IP_ADDR_INFO_MESSAGE = 
	          "Notice: Server must reboot before new IP takes effect";
    public static final String SET_TOOLTIP      = "Set IP Address of Selected Server";

    public static final char DOT = '.';
    
    /**
     * Positions in a set row from makeElement: OID, type and value.
     */
    public static final int VAR_OID = 0;
    public static final int VAR_TYPE = 1;
    public static final int VAR_VALUE = 2;
    //
    // TEST Menu Parameters
    //

    public static final String TEST_PAGE      = "TEST PAGE";
    public static final String TEST_PAGE_MSG  = "SHOW TEST PAGE";
    public static final String TEST_PAGE_HDR  = "SHOW NODE TEST PAGE";
    public static final String TEST_TOOLTIP   = "Print Test Page for Selected Server";

    //
    // File Menu Parameters
    //

    public static final String LOAD = "LOAD";
    public static final String LOAD_FILE = "LOAD FILE";
    public static final String LOAD_TOOLTIP = "Load Servers from File";
    public static final String SAVE = "SAVE";
    public static final String SAVE_FILE = "SAVE FILE";
    public static final String SAVE_TOOLTIP = "Save Servers to File";

    //
    // Settings Menu Parameters
    //

    public static final String SUBNET         = "IP SUBNETS";
    public static final String SUBNET_TOOLTIP = "Add/Delete Search Subnets";

	/**
	 * Converts the numbers to text and passes no labels.
	 */
	private String makeDisplayRest(String mode, String label, String type, int page,
					int row, int col, int cols, int ro)
	{
		return makeDisplayRest(mode, label, type, ""+page, ""+row, ""+col,
					""+cols, ""+ro, null);
	}

	/**
	 * Joins mode, label, type, page, row, column, width and read-only flag with COM; labels is
	 * appended only when non-null, and the callers shown pass null.
	 */
	private String makeDisplayRest(String mode, String label, String type, String page,
				String row, String col, String cols, String ro, String[] labels)
	{
		String out = null;

		out = mode+COM+label+COM+type+COM+page+COM+row+COM+col+COM+cols+COM+ro;
		if (labels != null)
			out += COM+labels;

		return out;
	}

	private String makeDisplayRest(String mode, String label, String type, int page,
				int row, String col, int cols, int ro, String[] labels)
	{
		return makeDisplayRest(mode, label, type, ""+page, ""+row, col, ""+cols,
					""+ro, labels);
	}

	/**
	 * Example: value 12, type INTEGER32 and a rest text give 12, the oid, INTEGER32 and the rest
	 * joined by COM and ended by a semicolon.
	 */
	protected String makeDisplayString(String value, String oid, String type, String rest)
	{
		//
		// Get CARP parameters
		//	Wireless Configuration Strings
		//	for example:
		// RO, \"Firmware Rev.\", \tString, 2, 2, 1, 8, 1"
		// RO, \"Serial Number\", Integer, 2, 1, 1, 8, 1"
		// RO, \"MAC Address\", MacAddress, 1, 6, 1, 16, 1
		//
		return value+COM+oid+COM+type+COM+rest+SEMI;
	}

	/**
	 * A tab entry is a read-only "Label" with page and row -1, the text in the column field, and
	 * width and ro 0. The two nulls become the text "null" through string concatenation.
	 */
	private String makeTabString(String oid, String text)
	{
		// makeTabString with PORTAL and 0 gives PORTAL, null, null, RO, null, Label, -1, -1, 0, 0,
		// 0 followed by a semicolon.
		return makeDisplayString(oid, null, null, 
			makeDisplayRest(RO,null,"Label", -1, -1, 
					  text, 0, 0, null));
	}

	/**
	 * Target address for a run: a non-empty IP, except the initial address, for which, as for an
	 * empty or null IP, the subnet address is used, usually the broadcast address. A node still at
	 * the initial address on the broadcast subnet is therefore addressed by broadcast, and the
	 * listeners apply their broadcast rules.
	 */
	protected String handleAddress(String oid, String ipstr, String subnetstr,
		String macstr, Vector servers, int index)
	{
		if (ipstr != null && ipstr.length() != 0  )
		{
			if (ipstr.equals("192.0.0.192"))
				return subnetstr;
			return ipstr;
		}
		return subnetstr;
	}

	/**
	 * Concatenates one tab entry per pair, OID first and text second.
	 */
	private String makeTabs(String[][] base)	// OID and Tertiary Labels
	{
		String out = "";

		for (int i = 0; i < base.length; i++)
			out += makeTabString(base[i][0], base[i][1]);

		return out;
	}


    public static ImageIcon makeIcon()
    {
		return makeIcon("Intermec.gif");
    }

    /**
     * Loads image bytes by name, first from the JAR in user.dir, then from a plain file of that
     * name in user.dir; null when neither opens or reading fails. A missing JAR entry makes
     * getInputStream throw NullPointerException, which is caught and leads to the file fallback.
     */
    public static ImageIcon makeIcon(String fname)
    {
		String path = null;
		File file = null;
		ZipFile jar = null;
		ZipEntry entry = null;
		InputStream strm = null;
		int size = 0;
		String user_dir = System.getProperty(USER_DIR);
		System.getProperty(FILE_SEPARATOR);
		String JAR_FILE = ServerConfig.getDefaultJar();

	try {
		file = new File(user_dir, JAR_FILE);
		path = file.getPath();
		jar = new ZipFile(file);
		entry = jar.getEntry(fname);
		strm = jar.getInputStream(entry);
		size = (int) entry.getSize();
	} catch (IOException e1) {
		System.err.println("makeIcon Jar IOError: "+path+":"+fname+"\n"+e1);
	} catch (NullPointerException e2) {
		System.err.println("makeIcon Null Pointer Error: "+path+":"+fname+"\n"+e2);
	}

	if (strm == null)
	{
	    if (jar != null) try { jar.close(); } catch (IOException e) { }
	    try {
		file = new File(user_dir, fname);
		path = file.getPath();
		strm = new FileInputStream(file);
		size = (int) file.length();
	    } catch (IOException e3) {
		System.err.println("makeIcon File IO Error: "+path+"\n"+e3);
	    }
	}

	if (strm == null)
	    return null;

	byte[] idata = new byte[size];
	int dSize = size;
	int bytesOut = 0;
	int got = 0;

	// Asks for the remaining bytes each time and stops when size bytes are in, when available()
	// reports nothing, or when a read returns 0; end of stream before that closes both streams and
	// returns null.
	while (true) {
	    try {
		if (bytesOut >= size || strm.available() == 0)
		    break;
		got = strm.read(idata, bytesOut, dSize);
	    } catch (IOException e2) {
		System.err.println("makeIcon Read Error: "+path+"\n"+e2);
		try { strm.close(); if (jar != null) jar.close(); } catch (IOException e1) { }
		return null;
	    }
	    if (got == 0)
		break;
	    else if (got < 0)
	    {
		System.err.println("makeIcon Read Error: "+path);
		try { strm.close(); if (jar != null) jar.close(); } catch (IOException e1) { }
		return null;
	    }
	    dSize -= got;
	    bytesOut += got;
	}

	try { strm.close(); if (jar != null) jar.close(); } catch (IOException e) { }

	return new ImageIcon(idata, "Icon "+fname+" from Jar file");
    }

    /**
     * main applies the options first, so -f here suppresses the default file, which is otherwise
     * read quietly; the icon step repeats the constructor's fallback when no icon loaded, and the
     * frame is packed to the table and centred as the progress dialog is.
     */
    public void display()
    {
	if (currentFile == null)
	    setFile(getDefaultFile(), true);	// load default file

	if (icon == null)
	    setIcon("Intermec.gif");			// default icon

	pack();		// Size window to fit

	//Center the window
	Dimension screenSize = this.getToolkit().getScreenSize();
	Dimension frameSize = this.getSize();
	int win_x, win_y;
	setLocation((win_x = (screenSize.width - frameSize.width) / 2) < 0 ? 0 : win_x, (win_y = (screenSize.height - frameSize.height) / 2) < 0 ? 0 : win_y);

	// Finally, show the window
	setVisible(true);
    }

    public void usage(String s)
    {
	System.err.println(getDefaultName()+" Error: "+s);
	usage();
    }

    /**
     * Prints the options and ends the process with -1, so a call from main never returns to the
     * option loop.
     */
    public void usage()
    {
	System.err.println("\nusage\t: java -jar "+getDefaultJar()+" [options]");

	System.err.println("options\t: [-d number] [-f file] [-i icon] [-n name] ["+
			"-o readObjectFile]");

	System.err.println("\t: -d number\tprint debug messages\n"+
	"\t\t(file:2^0,2^1,2^2 SNMP:2^3,2^4,2^5)\n"+
	"\t\t(actions:2^6,2^7 displays:2^8,2^9, fields:2^10)\n"+
	"\t\t(multiple uses permitted, positives OR'd together, negatives excluded)");

	System.err.println("\t: -f file\tsaved from prior execution ("+getDefaultFile()+")");
	System.err.println("\t: -h (display help)");
	System.err.println("\t: -i icon\tfile w/ icon (.gif) (Intermec.gif)");
	System.err.println("\t: -n \"company name\"\tHeader Display ("+getDefaultName()+")");
	System.err.println("\t: -o \"ObjectDefinitionFile\"\tObject Definition (Combine.def)");

	System.exit(-1);
    }

    /**
     * The constructor runs before the options are read, so its labels come from the default
     * definitions file even when -o names another. Each option is matched on its second character
     * in either case, and one that needs a value calls usage, which exits, when none follows; the
     * About box appears before the window.
     */
    public static void main(String[] args)
    {
	ServerConfig myApp = new ServerConfig();

	if (args.length > 0)
	{
		for (int i = 0; i < args.length; i++)
		{
		if (!args[i].startsWith("-"))
			myApp.usage("Missing Argument "+args[i]);

		switch (args[i].charAt(1))
		{
			case 'd':					// debug
			case 'D':
				if (args.length < i+2)
				myApp.usage("Missing Debug Argument");
				myApp.setDebug(args[++i]);
				break;
			case 'f':					// Save File
			case 'F':
				if (args.length < i+2)
				myApp.usage("Missing File Argument");
				myApp.setFile(args[++i]);
				break;
			case 'h':				// HELP MESSAGE
			case 'H':
				myApp.usage();
				// exits from usage
				break;
			case 'i':					// Icon (Input)
			case 'I':
				if (args.length < i+2)
				myApp.usage("Missing Icon Argument");
				myApp.setIcon(args[++i]);
				break;
			case 'n':					// Name Attribute
			case 'N':
				if (args.length < i+2)
				myApp.usage("Missing Name Argument");
				myApp.setDisplayName(args[++i]);
				break;
			case 'o':			// Object Definition (Input)
			case 'O':
				if (args.length < i+2)
				myApp.usage("Missing Object Definition Argument");
				myApp.readObjFile(args[++i]);
				break;
			default:
				myApp.usage("Unknown Argument "+args[i]);
				break;
		}
		}
	}

	myApp.AboutDisplay();		// Always display
	myApp.display();
    }
//------------------------------------------------------------------
//
// Inner Classes
//
    static class contentsAction extends AbstractAction
    {
	private final ServerConfig that;
	public contentsAction(ServerConfig pass)
	{
	    super(CONTENTS, buttonIcon);
	    that = pass;		// save reference to calling class
	    putValue(AbstractAction.SHORT_DESCRIPTION, CONTENTS_TIP);
	    this.setEnabled(true);
	}
	public void actionPerformed(ActionEvent e)
	{
	    // Display the Help Contents
	    that.help = new helpDialog(that.myFrame, CONTENTS_HEADER, icon, that.getCurrentName());
	}
	protected void finalize()
	{
	    if (that.help != null)
	    {
		that.help.dispose();
		that.help = null;
	    }
	}
    }













  /**
   * Configure action, started from the menu, the button or a double click, and also the listener
   * for the reads and writes it starts, where it filters broadcast replies by MAC address; it
   * keeps its own startTime for that filter.
   */
  static class configAction extends AbstractAction implements Reporter, MouseListener, PDUListener {
    private configAction myConfigActPointer;
    private Date startTime;
    private final ServerConfig server;

    public configAction(ServerConfig config) {
      super("CONFIGURE", buttonIcon);
      server = config;
      startTime = null;
      putValue(SHORT_DESCRIPTION, "Configure Selected Device");
      setEnabled(false);
      myConfigActPointer = this;
      // First value of the shared status, so getResult never unboxes null; the constructor builds
      // this action before any run.
      server.status = Integer.valueOf(NOT_DONE);
    }

    /**
     * Prefixes the result name with CONFIGURE.
     */
    public void reportResult(String message) {
      server.MessageDisplay("CONFIGURE " + message);
    }

    /**
     * Stops a running search first so its replies cannot change rows while a device is configured.
     */
    private void doConfigAct() {
      if (server.searchAct != null) {
        server.searchAct.stopState();
      }
      makeConfigDialog();
    }

    public void actionPerformed(ActionEvent e) {
      doConfigAct();
    }

    /**
     * Only double clicks configure; single clicks just select.
     */
    public void mouseClicked(MouseEvent e) {
      if (e.getClickCount() > 1) {
        doConfigAct();
      }
    }

    /**
     * Cancels and interrupts the current handler; closeDialog calls it before disposing the
     * dialogs.
     */
    private void stopSession() {
      if (server.handler != null) {
        server.handler.cancelSnmp();
        server.handler.interrupt();
      }
    }

    /**
     * All values come from the selected row, so a row must stay selected for the whole run.
     */
    public void onPDU(PDUEvent event) {
      int msgType = server.getSnmpMsg();
      String msgStr = server.getSnmpMsgStr();
      PDU response = event.getResponse();
      server.showVariables(response);

      if (startTime == null) {
        startTime = new Date();
      }
      int row = server.jt.getSelectedRow();
      Vector vec = (Vector) server.nodes.elementAt(row);
      String currentName = (String) vec.elementAt(0);
      String currentMacAddr = (String) vec.elementAt(1);
      String currentIpAddr = (String) vec.elementAt(2);
      String hwType = (String) vec.elementAt(4);
      String currentSubnet = (String) vec.elementAt(5);
      String hwTypeLabel = new String(server.cf.format(Double.valueOf(hwType),new StringBuffer(), null));
      String cmdLabel = server.rdf.getDefine("CONFIG");
      String cmdLabeled = server.rdf.getListKeyByLabel(hwTypeLabel);
      server.rdf.getScreenKeyByLabel(cmdLabeled, cmdLabel);

      // On a broadcast, only the reply carrying the selected device's MAC address is accepted
      if (server.commandAddress.equals("255.255.255.255")) {
        int pkt;
        int failed = 0;

        // For a GET with a hardware label, the first binding must be an octet string under one of
        // the MAC OIDs whose dotted hex equals the row's MAC; only then is the response stored,
        // the run passed and the exchange cancelled. A set, or a GET without a label, passes on
        // any good reply.
        if (server.isMessageOK(response)) {
          if (msgType == SNMP_GET) {
            if (hwTypeLabel.equals("")) {
              pkt = 0;
            } else {
              VariableBinding[] varlist = response.getVariableBindingList();
              int numItems = varlist.length;
              if (numItems > 0) {
                VariableBinding binding = varlist[0];
                if (binding == null) {
                  pkt = 1;
                } else {
                  // OCTET STRING
                  if (binding.getSyntax() == 4) {
                    String bindingOid = binding.getOid().toString();
                    String chkAddr = bytes2String(((OctetString) binding.getVariable()).getValue());
                    Vector modules = server.rdf.getMacAddresses();
                    int len = modules.size();
                    String moduleOid = null;
                    for (int i = 0; i < len; i++) {
                      moduleOid = (String) modules.elementAt(i);
                      if (bindingOid.equalsIgnoreCase(moduleOid)) {
                        break;
                      }
                    }
                    Object match = null;
                    if (bindingOid != null && bindingOid.equalsIgnoreCase(moduleOid)) {
                      if (chkAddr != null && chkAddr.equals(currentMacAddr)) {
                        pkt = 0;
                      } else {
                        pkt = 1;
                      }
                    } else {
                      pkt = 1;
                    }
                  } else {
                    pkt = 1;
                  }
                }
              } else {
                pkt = 1;
              }
            }
          } else {
            pkt = 0;
          }

          if (pkt == 0) {
            server.setCommandDisplayString(response);
            server.setResult(msgStr, PASSED);
            server.handler.cancelSnmp();
          } else {
            failed = 1;
          }
        } else {
          failed = 1;
        }

        // Other replies are ignored until more than 10 seconds have passed since the first reply
        // after makeConfigDialog last cleared startTime; after that a reply that does not match
        // fails the run.
        if ((failed != 0) && (new Date().getTime() - startTime.getTime()) > 10000l) {
          server.setResult(msgStr, FAILED);
          server.handler.cancelSnmp();
        }
      } else {
        // A directly addressed device decides the run with its first reply, and only a GET reply
        // is stored.
        if (server.isMessageOK(response)) {
          if (msgType == SNMP_GET) {
            server.setCommandDisplayString(response);
          }
          server.setResult(msgStr, PASSED);
        } else {
          server.setResult(msgStr, FAILED);
        }
        server.handler.cancelSnmp();
      }
    }

    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}

    /**
     * Formats the stored response once, skipping the leading binding when the label is non-empty.
     * The WChannelsOID binding adds no entry of its own but turns its Integer32 mask into options,
     * 0x421 giving , 1:1, 6:6, 11:11; the WChanOID binding gets those options appended to its rest
     * text, so the mask must come earlier in the response. Values are not quoted here.
     */
    private String LegalChannels(String[][] MIBdataset) {
      PDU msg = server.getCommandDisplayString();

      server.setCommandDisplayString(null);

      VariableBinding[] varlist;
      Variable ivar;
      String currenttval;
      String options = "", type;

      String nlDisplayString = "";
      int row = server.jt.getSelectedRow();
      Vector vec = (Vector) server.nodes.elementAt(row);
      String hwType = (String) vec.elementAt(4);
      String MIBdescription = new String(server.cf.format(Double.valueOf(hwType), new StringBuffer(), null));

      if ((msg != null) && server.isMessageOK(msg)) {
        varlist = msg.getVariableBindingList();
        int numberOfItems;
        if (MIBdescription.equals("")) {
          numberOfItems = varlist.length;
        } else {
          numberOfItems = varlist.length - 1;
        }

        for (int j = 0; j < numberOfItems; j++) {
          if (MIBdescription.equals("")) {
            ivar = varlist[j].getVariable();
            currenttval = server.getVariable(varlist[j]);
          } else {
            ivar = varlist[j + 1].getVariable();
            currenttval = server.getVariable(varlist[j + 1]);
          }
          if ((currenttval != null) && (currenttval.toString().equalsIgnoreCase("null") == false)) {
            if (MIBdescription.equals("")) {
              type = server.getSyntaxString(varlist[j].getVariable().getSyntax());
            } else {
              type = server.getSyntaxString(varlist[j + 1].getVariable().getSyntax());
            }
            if ((type == null) || type.length() <= 0) {
              continue;
            }

            String paramOID;
            if (MIBdescription.equals("")) {
              paramOID = varlist[j].getOid().toString();
            } else {
              paramOID = varlist[j + 1].getOid().toString();
            }
            String helpText1 = "Unknown";
            String customOID1 = "1.3.6.1.4.1.1240.2.3.4.7.3.8";
            if (paramOID.equals(customOID1 + ".0")) {
              int auxint = ((Integer32) ivar).getValue();
              if (auxint > 0xffff) {
                auxint >>>= 16;
              }
              int divisor = 1;

              // each set bit of the mask adds the matching channel to the options
              for (int b = 1; b < 16; ++b) {
                if ((auxint & divisor) == divisor) {
                  options += ", " + b + ":" + b;
                }
                divisor <<= 1;
              }
              continue;
            } else {
              String customOID2 = "1.3.6.1.4.1.1240.2.3.4.7.3.2";
              if (paramOID.equals(customOID2 + ".0")) {
                // The rest text is taken from the dataset row at the same position, counting
                // bindings after the skipped one; missing rows or rows without a second column
                // give Unknown.
                if (j < MIBdataset.length) {
                  if (MIBdataset[j].length > 1) {
                    helpText1 = MIBdataset[j][1] + options;
                  } else {
                    helpText1 = "Unknown";
                  }
                } else {
                  helpText1 = "Unknown";
                }
              } else {
                if (j < MIBdataset.length) {
                  if (MIBdataset[j].length > 1) {
                    helpText1 = MIBdataset[j][1];
                  } else {
                    helpText1 = "Unknown";
                  }
                } else {
                  helpText1 = "Unknown";
                }
              }
              nlDisplayString += server.makeDisplayString(currenttval, paramOID, type, helpText1);
            }
          }
        }
      }
      return nlDisplayString;
    }

    private String fillDisplayString(String[][] MIBdataset) {
      PDU msg = server.getCommandDisplayString();
      server.setCommandDisplayString(null);

      VariableBinding[] varlist;
      String currenttval;
      String type;

      String nlDisplayString = "";
      int row = server.jt.getSelectedRow();
      Vector vec = (Vector) server.nodes.elementAt(row);
      String hwType = (String) vec.elementAt(4);
      String MIBdescription = new String(server.cf.format(Double.valueOf(hwType), new StringBuffer(), null));

      if ((msg != null) && server.isMessageOK(msg)) {
        varlist = msg.getVariableBindingList();
        int numberOfItems;
        if (MIBdescription.equals("")) {
          numberOfItems = varlist.length;
        } else {
          numberOfItems = varlist.length - 1;
        }

        for (int j = 0; j < numberOfItems; j++) {
          if (MIBdescription.equals("")) {
            currenttval = server.getVariable(varlist[j]);
          } else {
            currenttval = server.getVariable(varlist[j + 1]);
          }
          if ((currenttval != null) && (currenttval.toString().equalsIgnoreCase("null") == false)) {
            if (currenttval.indexOf('"') < 0) {

              if ((
                (currenttval.indexOf(' ') >= 0)       |
                (currenttval.indexOf(',') >= 0) |
                (currenttval.indexOf(';') >= 0) |
                (currenttval.indexOf('\'') >= 0)
              )) {
                currenttval = "\"" + currenttval + "\"";
              }
            } else if (currenttval.indexOf('\'') < 0) {
              currenttval = "\'" + currenttval + "\'";
            } else {
              String auxval = currenttval.replace('\"', '\'');
              currenttval = "\"" + auxval + "\"";
            }

            if (MIBdescription.equals("")) {
              type = server.getSyntaxString(varlist[j].getVariable().getSyntax());
            } else {
              type = server.getSyntaxString(varlist[j + 1].getVariable().getSyntax());
            }
            if ((type == null) || type.length() <= 0) {
              continue;
            }

            String paramOID;
            if (MIBdescription.equals("")) {
              paramOID = varlist[j].getOid().toString();
            } else {
              paramOID = varlist[j + 1].getOid().toString();
            }
            String helpText1 = "Unknown";

            if (j < MIBdataset.length) {
              if (MIBdataset[j].length > 1) {
                helpText1 = MIBdataset[j][1];
              } else {
                helpText1 = "Unknown";
              }
            } else {
              helpText1 = "Unknown";
            }

            nlDisplayString += server.makeDisplayString(currenttval, paramOID, type, helpText1);
          }
        }
      }
      return nlDisplayString;
    }

    private boolean setConfig(String caption, String targetIp, String targetSubnet, String targetMac, String targetPassword, String type, Vector taggedTraps) {
      if ((taggedTraps == null) || (taggedTraps.size() == 0)) {
        return false;
      }

      String[] profile;
      Object[] preVector = null;
      Object[] postVector = null;
      Object element = null;
      boolean success = false;
      Vector commands;
      int selection;
      byte[] fromAddr = null;

      String name = null;
      String ipAddr = null;

      Vector info = server.rdf.getListByHwType(type);

      String screenLabel = (String) info.elementAt(6);

      if (screenLabel == null) {
        screenLabel = (String) info.elementAt(7);

        if (screenLabel == null) {
          screenLabel = (String) info.elementAt(8);

          if (screenLabel != null) {
            return false;
          }
          screenLabel = (String) info.elementAt(9);
        }
      }

      String screenKey = (String) server.rdf.getScreen(screenLabel).elementAt(5);
      String destination = server.rdf.getFieldWriteOid(screenKey);
      String atype = server.rdf.getFieldTypeOid(screenKey);

      int currPosition = 0;

      int numSteps = taggedTraps.size();

      // Changes go out in batches of up to six bindings, each batch led by the device address binding;
      // the IP address and the 1.7.0 binding are held back for the last batch.
      while (currPosition < numSteps) {
        int bindingNbr = 1;
        commands = new Vector();
        commands.addElement(server.makeElement(destination, atype, targetMac));
        while (bindingNbr < 7 && currPosition < numSteps) {
          profile = (String[]) taggedTraps.elementAt(currPosition);
          if ((profile != null) && (profile.length > 2)) {
            String oid = profile[1];
            String oidType = profile[2];
            String oidValue = profile[0];

            if (oid.equals("1.3.6.1.4.1.1240.2.3.4.1.1.0") || oid.equals("1.3.6.1.4.1.1240.10.1.6.0")) {
              name = oidValue;
            }

            if (oid.equals("1.3.6.1.4.1.1240.2.3.4.5.2.3.0") || oid.equals("1.3.6.1.4.1.1240.10.2.6.0")) {
              ipAddr = oidValue;
              preVector = server.makeElement(oid, oidType, oidValue);
              ++currPosition;
              continue;
            }

            if (oid.equals("1.3.6.1.4.1.1240.2.3.4.1.7.0") ) {
              if (oidValue.equals("0") || oidValue.equals("00")) {
                fromAddr = server.hexString2Bytes("00");
                postVector = server.makeElement(oid, oidType, fromAddr);
              } else {
                postVector = server.makeElement(oid, oidType, oidValue);
              }
              ++currPosition;
              continue;
            }

            commands.addElement(server.makeElement(oid, oidType, oidValue));
            ++bindingNbr;
          }
          ++currPosition;
        }

        if (bindingNbr > 0 || preVector != null || postVector != null) {
          if (currPosition >= numSteps) {
            if (preVector != null) {
              commands.addElement(preVector);
            }
            if (postVector != null) {
              commands.addElement(postVector);
            }
          }

          if (server.runHandler(caption, targetIp, targetSubnet, targetMac, targetPassword, type, commands, SNMP_SET, "WIRELESS COMMUNICATION", this, false)) {
            success = true;
            continue;
          }

          server.ErrorDisplay("Server Not Updated");
          return false;
        }
      }

      if (success) {
        selection = server.jt.getSelectedRow();
        if (name != null) {
          server.updateNameInTable(selection, name);
        }
        if (ipAddr != null) {
          server.updateIpAddrInTable(selection, ipAddr);
        }
      }

      return success;
    }

    private void makeConfigDialog() {
      configDialog cd = null;


      int selection = server.jt.getSelectedRow();
      String oper = (String) server.tm.getValueAt(selection,4);
      if (oper.equals("Unknown")) {
        return;
      }
      Vector vec = (Vector) server.nodes.elementAt(selection);
      String currentName = (String) vec.elementAt(0);
      String currentMacAddr = (String) vec.elementAt(1);
      String currentSubnet = (String) vec.elementAt(5);
      String currentIpAddr = (String) vec.elementAt(2);

      String cmdLabel = server.rdf.getDefine("CONFIG");
      String hwType = (String) vec.elementAt(4);
      String hwTypeLabel = new String(server.cf.format(Double.valueOf(hwType), new StringBuffer(), null));
      int nbr = server.dialogs.size();
      // A row with no subnet is addressed by broadcast, and the broadcast address is written back into
      // the node vector.
      if ((currentSubnet == null) || (currentSubnet.length() == 0)) {
        currentSubnet = "255.255.255.255";
        vec.setElementAt(currentSubnet, 5);
      }

      String password = server.getPasswordDisplay("CONFIGURE", "CONFIGURE DEVICE", currentName);
      if (password == null) {
        return;
      }
      if (password.length() < 1) {
      }
      startTime = null;
      if (!server.checkPassword(currentName, currentIpAddr, currentSubnet, currentMacAddr, password, hwTypeLabel, "PASSWORD CHECK", myConfigActPointer)) {
        return;
      }
      new passwordAction(server, server.password);
      if (selection >= nbr) {
        server.dialogs.setSize(selection);
        cd = null;
      } else {
        cd = (configDialog) server.dialogs.elementAt(selection);
      }
      if (cd == null) {
        startTime = null;
        String dataset = server.getDisplay("CONFIGURE", currentName, currentIpAddr, currentSubnet, currentMacAddr, hwTypeLabel, this);

        if ((dataset == null) || (dataset.length() == 0)) {
          return;
        }

        String hwTypeKey = (String) server.rdf.getListByLabel(hwTypeLabel).elementAt(0);
        Vector screen = server.rdf.getScreenByLabel(hwTypeKey, cmdLabel);
        String hwLabel = (String) screen.elementAt(0);
        String iconLabel = (String) screen.elementAt(3);
        ImageIcon newIcon = (javax.swing.ImageIcon) server.rdf.getIcon(iconLabel).elementAt(4);

        if (newIcon == null) {
          newIcon = icon;
        }
        String title = server.rdf.getDefine("CONFIG");

        cd = new configDialog(server.myFrame, title, newIcon, server.getCurrentName(),
                              server.helpMenuBuilder(), dataset, hwTypeLabel);

        if (selection >= nbr) {
          server.dialogs.setSize(selection + 1);
        }
        server.dialogs.setElementAt(cd, selection);
      } else {
        cd.setVisible(true);
      }

      if (!cd.isCanceled()) {
        Vector toServerVector = cd.toCommandVector();

        if ((toServerVector != null) && (toServerVector.size() > 0)) {
          startTime = null;
          // Arguments follow setConfig's order: name as caption, then IP, subnet, MAC,
          // password and hardware label.
          if (setConfig(currentName, currentIpAddr, currentSubnet, currentMacAddr, password, hwTypeLabel, toServerVector)) {
            cd.Accept();
            cd.Clear();
            server.rebootNeededMessage();
          }
        }
      }
    }

    private void closeConfigDialogs() {
      if (server.dialogs == null) {
        return;
      }

      for (int i = server.dialogs.size() - 1; i >= 0; --i) {
        configDialog cd = (configDialog) server.dialogs.elementAt(i);

        if (cd != null) {
          cd.dispose();
        }
      }

      server.dialogs.removeAllElements();
      server.dialogs = null;
    }

    protected void finalize() {
      closeConfigDialogs();
    }
  }

  public CommandAction makeCommandAction(String name, ImageIcon icon, String toolTip, String helpString) {
    CommandAction action;

    action = new CommandAction(this);
    action.setEnabled(false);
    action.setName(name);
    action.setIcon(icon);
    action.setToolTip(toolTip);
    action.setHelpString(helpString);
    return action;
  }
/**
 * The frame for Server configuration.
 */

  /** a Reference to itself for displaying Dialogs */
  protected ServerConfig myFrame = null;
  /** The Search Button */
  protected JButton searchButton = null;
  /** The Search Label */
  protected JLabel searchLabel = null;
  /** The Main View Table */
  protected JTable jt = null;

  /**
   * flag to tell whether a file read has occurred
   * @see readFile
  */
  private boolean Changed = false;






  /** The default Icon for Buttons. */
  private static ImageIcon buttonIcon = null;

  /** Open configDialogs that are disposed of by closeConfigDialogs. */
  private Vector dialogs = null;

  /** The search action, kept so it can be stopped from other Classes */
  private searchAction searchAct = null;

  /** Display String */
  private String display;

  /** used to time out responses to broadcast commands */
  private Date startTime = null;


  /** Snmp communication handler */
  private SnmpHandler handler;

  /** IP Address, or Broadcast Address */
  private String commandAddress;




  /**The Dialog for the Subnet definitions */
  private subnetDialog subDialog = null;
  /** Label for access database Dialog */
  public final static String ACL = "ACCESS CONTROL";
  /** TipText for access database Dialog */
  public final static String ACL_TOOLTIP =
      "Create/Save Access Control Lists";

  /**
   * This pops up the Subnet Edit  Dialog
   */
  static class subnetAction extends AbstractAction {
    private final ServerConfig outer;

    public subnetAction(ServerConfig outer) {
      super("IP SUBNETS", buttonIcon);
      this.outer = outer;
      putValue(SHORT_DESCRIPTION, "Add/Delete Search Subnets");
      setEnabled(true);// allow Subnet Edit to work.
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      if (outer.searchAct != null) outer.searchAct.stopState();
      if (outer.subDialog == null) {
        outer.subDialog = new subnetDialog(outer.myFrame,
                            "IP SUBNETS",
                            icon,
                            outer.getCurrentName(),
                            outer.helpMenuBuilder(),
                            outer.subnets);
      }
      else {
        outer.subDialog.setVisible(true);
      }
    }
  }

  /**The Dialog for the Access Control Lists */
  private aclDialog aclDialog = null;
  /** Label for Search/Start function */
  public final static String START = "START";
  /** Label for Stop/stop Server Search functionality */
  public final static String STOP = "STOP";
  /** TipText for Searching function */
  public final static String SRCH_TOOLTIP =
                               "Network Server Search";
  /** TipText for Stopping Server Search */
  public final static String STOP_TOOLTIP =
                                "Stop Network Search";

  /** Server Search - not running */
  final static int STOPPED = 0;
  /** Server Search - running */
  final static int RUNNING = 1;

  /**
   * This pops up the Access Control Lists Dialog
   */
  static class aclAction extends AbstractAction {
    private final ServerConfig outer;

    public aclAction(ServerConfig outer) {
      super("ACCESS CONTROL", buttonIcon);
      this.outer = outer;
      putValue(SHORT_DESCRIPTION, "Create/Save Access Control Lists");
      setEnabled(false);
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      if (outer.searchAct != null) outer.searchAct.stopState();
      if (outer.aclDialog == null) {
        int selectedRow = outer.jt.getSelectedRow();
        String s = (String)((Vector)outer.nodes.elementAt(selectedRow)).elementAt(4);
        String hardwareType = new String(outer.cf.format(new Double(s),
                                         new StringBuffer(),
                                         (FieldPosition)null));
        outer.aclDialog = new aclDialog(outer.myFrame,
                            "ACCESS CONTROL",
                            outer.getIconForDevice(hardwareType),
                            outer.getCurrentName(),
                            outer.helpMenuBuilder(),
                            outer.rdf,
                            getVersion());
      }
      else {
        outer.aclDialog.setVisible(true);
      }
    }
  }

  /**
   * This starts and stops the Server Search.
   * It is kept outside the menu building code
   * so it can be stopped from other Classes
   */
  static class searchAction extends AbstractAction {
    private int state;
    private discover search;
    private final ServerConfig outer;

    public searchAction(ServerConfig outer) {
      super("START", buttonIcon);
      this.outer = outer;
      state = STOPPED;
      search = null;
      putValue(AbstractAction.NAME, "START");
      putValue(SHORT_DESCRIPTION, "Network Server Search");
      setEnabled(true);
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      if (state == STOPPED && ("ExampleVendor".startsWith("ExampleVendor"))) {
        outer.MessageDisplay(
        "The SEARCH function can generate significant\n" +
        "network traffic. Be sure to get your Network\n" +
        "Administrator's approval before continuing.");
      }
      flipState();
    }

    private void setState(int newState) {
      if (state == newState) return;
      switch (newState) {
        case RUNNING:
          state = RUNNING;
          putValue(AbstractAction.NAME, "STOP");
          putValue(SHORT_DESCRIPTION, "Stop Network Search");
          outer.searchButton.setText("STOP");
          outer.searchLabel.setText(outer.rdf.getDefine("SEARCHING"));
          if (search == null) {
            search = outer.new discover(this);
          }

          break;

        default:
          state = STOPPED;
          putValue(AbstractAction.NAME, "START");
          putValue(SHORT_DESCRIPTION, "Network Server Search");
          outer.searchButton.setText("START");
          outer.searchLabel.setText(
               outer.rdf.getDefine("NOT_SEARCHING") + " ");
          if (search != null) {
            search.cancel();
            search = null;
          }
          break;
      }
    }

    protected void runState() {
      setState(RUNNING);
    }

    protected void stopState() {
      setState(STOPPED);
    }

    protected void flipState() {
      if (state == STOPPED) {
        runState();
      }
      else {
        stopState();
      }
    }

    protected void finalize() {
      stopState();
    }
  }

  /** The Label for quitting the Application */
  public final static String QUIT = "QUIT";
  /** The TipText for quitting the Application */
  public final static String QUIT_TOOLTIP = "Quit Application";


  // constants
  /** The Label for changing passwords */
  public final static String PASSWORD = "PASSWORD";
  /** The TipText for changing passwords */
  public final static String PASSWORD_TOOLTIP =
                  "Modify Server Password";

  /**
  * This allows the Password  for the server to be modified
  */
  static class passwordAction extends AbstractAction {
    private String oldPassword;
    private String newPassword;
    private final ServerConfig outer;

    public passwordAction(ServerConfig outer, String oldpwd) {
      super("PASSWORD", buttonIcon);
      this.outer = outer;
      putValue(SHORT_DESCRIPTION, "Modify Server Password");
      setCurrentPassword(oldpwd);
      setEnabled(true);
    }

    private void setCurrentPassword(String password) {
      oldPassword = password;
    }

    private String getCurrentPassword() {
      return oldPassword;
    }

    private void setFuturePassword(String password) {
      newPassword = password;
    }

    private String getFuturePassword() {
      return newPassword;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      // The dialog is modal: it returns once OK or CANCEL hides it. getPassword is null on
      // CANCEL or when the two entries are empty or differ, and the password then stays.
      passwordDialog pd = new passwordDialog(outer.myFrame, PASSWORD, icon, outer.getCurrentName());
      setFuturePassword(pd.getPassword());
      pd.dispose();
      if (getFuturePassword() != null) {
        setCurrentPassword(getFuturePassword());
        outer.password = getFuturePassword();
      }
    }
  }

  /**The Dialog for the Template configuration Lists */
  private templateConfigDialog templateConfigDialog = null;
  /** Label for template configuration Dialog */
  public final static String TEMPLATE_CONFIG = "TEMPLATE CONFIG";
  /** TipText for template configuration Dialog */
  public final static String TEMPLATE_CONFIG_TOOLTIP =
      "Create/Save Template configuration Lists";

  /**
   * This pops up the Template configuration Dialog
   */
  static class templateConfigAction extends AbstractAction {
    private final ServerConfig outer;

    public templateConfigAction(ServerConfig outer) {
      super("TEMPLATE CONFIG", buttonIcon);
      this.outer = outer;
      putValue(SHORT_DESCRIPTION, "Create/Save Template configuration Lists");
      setEnabled(false);
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      int selectedRow;
      Vector obj;
      String s;
      selectedRow = outer.jt.getSelectedRow();
      obj = (Vector)outer.nodes.elementAt(selectedRow);
      s = (String)obj.elementAt(4);
      String hardwareType = new String(outer.cf.format(new Double(s),
                                       new StringBuffer(),
                                       (FieldPosition)null));
      outer.templateConfigDialog = new templateConfigDialog(
                                 outer.myFrame,
                                 "TEMPLATE CONFIG",
                                 outer.getIconForDevice(hardwareType),
                                 outer.getCurrentName(),
                                 outer.helpMenuBuilder(),
                                 outer.rdf,
                                 getVersion());
    }
  }


  /**
   * get HardwareTypeForDevice: get the internal
   * device type code for the internal name.
   * @param ipAddrStr -- String containg the IP Address.
   * @param pwd -- String containing the password
   * @return Device type code as a String.
   */
  protected String getHardwareTypeForDevice(
                   String ipAddrStr, String pwd) {
    int i;
    Vector obj;
    String dev = null;
    String code;
    int devType = 0;
    for (i = 0; i < nodes.size(); i++) {
      obj = (Vector)nodes.elementAt(i);
      if (ipAddrStr.equals(obj.elementAt(2))) {
        code = (String)obj.elementAt(4);
        try {
          devType = Integer.parseInt(code);
        }
        catch (NumberFormatException nfe) {
          return dev;
        }
        if (cf == null) makeChoiceFormat();
        dev = (new String(cf.format((double)devType,
                                  new StringBuffer(),
                                  (FieldPosition)null)));
      }
    }
    return dev;
  }

  /**
   * get MACAddressForDevice: get the MAC Address
   * for the device type.
   * @param ipAddrStr -- String containg the IP Address.
   * @param pwd -- String containing the password
   * @return MAC Address as a String Vector.
   */
  protected Vector getMACAddressForDevice(
                 String ipAddrStr, String pwd) {
    int i;
    Vector obj;
    Vector macAddr = new Vector();
    for (i = 0; i < nodes.size(); i++) {
      obj = (Vector)nodes.elementAt(i);
      if (ipAddrStr.equals(obj.elementAt(2)))
         macAddr.addElement(obj.elementAt(1));
    }
    return macAddr;
  }


  /**
   * get subnetAddressForDevice: get the subnet Address
   * for the device type. NOT A VECTOR.
   * @param ipAddrStr -- String containg the IP Address.
   * @param pwd -- String containing the password
   * @return Subnet Address as a String.
   */
  protected String getSubnetAddressForDevice(
                   String ipAddrStr, String pwd) {
    int i;
    Vector obj;
    String subNet = null;
    for (i = 0; i < nodes.size(); i++) {
      obj = (Vector)nodes.elementAt(i);
      if (ipAddrStr.equals(obj.elementAt(2)))
         subNet = new String((String)obj.elementAt(5));
    }
    return subNet;
  }


  /**This returns the Hardware Type for the Device Table Row */
  protected String getHardwareTypeForRow(int row) {
    Vector obj;
    String dev = null;
    String code;
    int devType = 0;

    obj = (Vector)nodes.elementAt(row);
    code = (String)obj.elementAt(4);
    try {
      devType = Integer.parseInt(code);
    }
    catch (NumberFormatException nfe) {
      return dev;
    }
    if (cf == null) makeChoiceFormat();
    dev = (new String(cf.format((double)devType,
                                  new StringBuffer(),
                                  (FieldPosition)null)));
    return dev;
  }


  /**This returns the IP Address for a particilar Device Table Row */
  protected String getIPAddressForRow(int row) {
    Vector obj;
    String str;

    obj = (Vector)nodes.elementAt(row);
    str = new String((String)obj.elementAt(2));
    return str;
  }


  /**This returns the MAC Address for a particilar Device Table Row */
  protected String getMACAddressForRow(int row) {
    Vector obj;
    String str;

    obj = (Vector)nodes.elementAt(row);
    str = new String((String)obj.elementAt(1));
    return str;
  }


  /**This returns the Name for a particilar Device Table Row */
  protected String getNameForRow(int row) {
    Vector obj;
    String str;

    obj = (Vector)nodes.elementAt(row);
    str = new String((String)obj.elementAt(0));
    return str;
  }


  /**This returns the Subnet for a particilar Device Table Row */
  protected String getSubnetAddressForRow(int row) {
    Vector obj;
    String str;

    obj = (Vector)nodes.elementAt(row);
    str = new String((String)obj.elementAt(5));
    return str;
  }

  /**
   * finalize(): close all open Dialogs.
   */
  protected void finalize() {
    closeDialog();
  }


  /**This is an attempt at creating a Reporting standard for all Menuactions.
   * The one method only should be sent the result of a command
   * action.
   */
  public interface Reporter {
    public void reportResult (String s);
  }

  /**
   * CommandAction: a class to build the Action for
   * SNMP top level menuing.
   */
  static class CommandAction
               extends AbstractAction
                implements PDUListener, Reporter {

    private final ServerConfig outer;

    public CommandAction(ServerConfig ServerConfig) {
      outer = ServerConfig;
    }

    /**This sets the name of the Menu item */
    public void setName(String s) {
      putValue(NAME, s);
    }

    /**This returns the name of the Menu item */
    public String getName() {
      return (String)getValue(NAME);
    }

    /**
     * Method for setting the tooltip for a Button
     * @param tip as a String
     */
    public void setToolTip(String tip) {
      putValue(SHORT_DESCRIPTION, tip);
    }

    /**
     * Method for getting the tooltip for a Button
     * as a String
     */
    public String getToolTip() {
      return (String)getValue(SHORT_DESCRIPTION);
    }

    /**
     * Method for setting the Icon for a Button
     * @param icon as a ImageIcon
     */
    public void setIcon(ImageIcon icon) {
      putValue(SMALL_ICON, icon);
    }

    /**
     * Method for getting the Icon for a Button
     * @return icon as a ImageIcon
     */
    public ImageIcon getIcon() {
      return (ImageIcon)getValue(SMALL_ICON);
    }

    /**
     * Method for setting the Long Description for a Button
     * @param string as a String
     */
    public void setHelpString(String s) {
      putValue(LONG_DESCRIPTION, s);
    }

    /**
     * Method for getting the Long Description for a Button
     * @return String as a String
     */
    public String getHelpString() {
      return (String)getValue(LONG_DESCRIPTION);
    }

    /**Displays the result of a command, prefixed by the
     * name of this action.
     */
    public void reportResult (String s) {
      outer.MessageDisplay(getName() + " " + s);
    }

    /**This negates the Timeout (if not already cancelled or completed) */
    private void cancel() {
      if (outer.handler != null) {
        outer.handler.closeSnmp();
      }
      outer.startTime = null;
    }

    /**This is the actual call to the Snmp communications method for the Server
     */
    private boolean setCommand(String controllerName,
                               String ipAddrStr,
                               String subnetAddrStr,
                               String macAddrStr,
                               String pass, //password
                               String hardwareType,
                               Vector vector) {
      Vector optVec;
      int j, l;
      String oid, oidValue, oidType;
      String name = null;
      String ipAddr = null;
      int iter = 0;
      int contents = 0;
      boolean changed = false;

      if (vector == null || vector.size() == 0) {
        outer.MessageDisplay("No Fields Changed");
        return false;
      }

      //Begin moving the contents of the vector to the
      //vectors that are sent to the server.

      l = vector.size();
      for (iter = 0; iter < l; ) {
        j = contents = 0;
        optVec = new Vector();

        //send at most seven option changes in one request

        while (j < 7 && iter < l) {
          // Every element must be a String[] or null: index 0 the value, 1 the OID and 2 the ASN
          // type (configField.toCommandRow). Null entries and entries with fewer than three
          // strings are skipped and do not count toward the seven. A new name or IP address is
          // kept for the table.
          String[] profile = (String[])vector.elementAt(iter++);
          if (profile != null && profile.length > 2) {
            oid = profile[1];
            oidType = profile[2];
            oidValue = profile[0];
            if (oid.equals("1.3.6.1.4.1.1240.2.3.4.1.1.0") || oid.equals("1.3.6.1.4.1.1240.10.1.6.0")) name = oidValue;
            if (oid.equals("1.3.6.1.4.1.1240.2.3.4.5.2.3.0") || oid.equals("1.3.6.1.4.1.1240.10.2.6.0")) ipAddr = oidValue;
            optVec.addElement(outer.makeElement(oid, oidType, oidValue));
            contents++;
            j++;
          }
        }

        if (contents > 0 ||
            name != null || ipAddr != null) {
          if (outer.runHandler(controllerName,
                                ipAddrStr, subnetAddrStr,
                                macAddrStr, pass, hardwareType,
                                optVec,
                                SNMP_SET,
                                "WIRELESS COMMUNICATION",
                                this, true)) {
            changed = true;
          }
          else {
            return false;//change passed back
          }
        }
      }
      if (changed) {
        int selectRow = outer.jt.getSelectedRow();
        if (name != null) outer.updateNameInTable(selectRow, name);
        if (ipAddr != null) outer.updateIpAddrInTable(selectRow, ipAddr);
      }
      return changed;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      Vector optList;
      String pass, macAddrStr;

      String command = e.getActionCommand();

      // stop a running search before talking to the server
      if (outer.searchAct != null) outer.searchAct.stopState();

      int selectedRow = outer.jt.getSelectedRow();
      String hardwareType = null;
      Vector obj = (Vector)outer.nodes.elementAt(selectedRow);
      String controllerName = e.getActionCommand();
      String name = (String)obj.elementAt(0);
      macAddrStr = (String)obj.elementAt(1);
      String ipAddrStr = (String)obj.elementAt(2);
      String type =  (String)obj.elementAt(4);
      String subNetAddr = (String)obj.elementAt(5);

      hardwareType = new String(outer.cf.format(new Double(type),
                                  new StringBuffer(),
                                  (FieldPosition)null));

      //get the Display String
      String str = outer.getDisplay(controllerName, name,
                         ipAddrStr, subNetAddr,
                         macAddrStr, hardwareType,
                         this);  //this MUST be a listener.

      if (str == null || str.length() == 0) {
        return;
      }

      //build the Menu Choices for this Server Dialog
      String imageName = (String)outer.rdf.getListByLabel(
                         hardwareType).elementAt(0);
      Vector vec = outer.rdf.getScreenByLabel(imageName, controllerName);
      String titleBarString = (String)vec.elementAt(0);

      imageName = (String)vec.elementAt(3);
      ImageIcon icon =
           (ImageIcon)outer.rdf.getIcon(imageName).elementAt(4);
      if (icon == null) icon = ServerConfig.icon;

      configDialog listDialog = new configDialog(
                           outer.myFrame,
                           controllerName,
                           icon,
                           outer.getCurrentName(),
                           outer.helpMenuBuilder(),
                           str, hardwareType);
      if (listDialog.isCanceled()) return;

      // Get then check the password for this server.

      pass = outer.getPasswordDisplay(command, getToolTip(), name);
      if (pass == null) return;

      if (!outer.checkPassword(name,
                               ipAddrStr,
                               subNetAddr,
                               macAddrStr,
                               pass, //password
                               hardwareType,
                               command,
                               this)) {
        return;
      }

      // get the new Server values from the dialog.

      optList = listDialog.toCommandVector();

      if (optList == null || optList.size() <= 0) {
        return;
      }

      for (int i = 0; i < optList.size(); i++) {
        Object element = optList.elementAt(i);
        if (element == null || (element instanceof String)) continue;
        if (element instanceof String[]) {
          String[] pair = (String[])element;
          for (int j = 0; j < pair.length; j++) {
          }
        }
      }
      if (setCommand(name, ipAddrStr,
                         subNetAddr, macAddrStr,
                         pass, //password
                         hardwareType,
                         optList) == true) {
        listDialog.Accept();
        listDialog.Clear();
        if (command.equals("IP SETUP")) {
          outer.rebootNeededMessage();
        }
      }
    }

    /**
     * Method for handling the PDU returned from the Server
     * @param event The PDUevent
     */
    public void onPDU(PDUEvent event) {
      PDU pdu = event.getResponse();
      outer.showVariables(pdu);
      if (outer.startTime == null) outer.startTime = new Date();
      if ((outer.commandAddress).equals("255.255.255.255")) {
        if (outer.isMessageOK(pdu)) {
          outer.setResult(outer.getSnmpMsgStr(), PASSED);
        }
        else { // test to see if we've run out of time
          if ((new Date().getTime() - outer.startTime.getTime()) <=
               10000L)
            return;

          outer.setResult(outer.getSnmpMsgStr(), FAILED);
        }
      }
      else {
        if (outer.isMessageOK(pdu)) {
          outer.setResult(outer.getSnmpMsgStr(), PASSED);
        }
        else {
          outer.setResult(outer.getSnmpMsgStr(), FAILED);
        }
      }
      cancel();
    }

    /**This closes all the dialogs for only this Session */
    private void closeConfigDialogs() {
      if (outer.dialogs == null)  return;

      for (int i = outer.dialogs.size() - 1; i >= 0; i--) {
        configDialog d = (configDialog)outer.dialogs.elementAt(i);
        if (d != null) d.dispose();
      }
      // drop the dialog vector
      outer.dialogs.removeAllElements();
      outer.dialogs = null;
    }

    /**This overides the Object finalize() method to behave properly for this
     * application.
     */
    protected void finalize() {
      cancel();
    }

   } // end CommandAction class declaration

	} // End ServerConfig class
