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

/**
 * ServerConfig - This is the main, general class definition for
 *	 the program's main window display, and as such, includes
 *	 the tabular elements, the menu bar, and various other 
 *	 display state information and production methods
 */
public class ServerConfig
	extends JFrame
	{
	public static String getDefaultJar()
		{
		return "WP-Admin.jar";
		}

	// Title icon
	private static ImageIcon icon = null;
	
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
	private String password = DEFAULT_PW;
	
	// Various hardware type codes
	public static final String ETHER_PORTAL_HARDWARE_TYPE_CODE = "3072";
	public static final String ETHER_WIND_HARDWARE_TYPE_CODE = "2816";
	public static final String PONY_HARDWARE_TYPE_CODE = "1027";

	/**
	 * 20000 ms is 20 seconds.
	 */
	private static final int SEARCH_TIMEOUT_DELAY = 20000;  // Number of milliseconds to wait for a reply
	public static final String ORIGINAL_DEFAULT_NAME = "WP-Admin";
	private String DEFAULT_NAME = null;
	/**
	 * Cached on first call. If called before the object file is read, the built-in name stays even
	 * after rdf is loaded.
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
	 * Fills the names only once, guarded by REBOOT. Must run before rebootNeededMessage, or "null"
	 * is printed in place of REBOOT_VERB.
	 */
	public void getRebootNames()
		{
		if(REBOOT == null)
			{
			if(rdf == null)
				{
				REBOOT = ORIGINAL_REBOOT;
				REBOOT_HDR = ORIGINAL_REBOOT;
				REBOOT_MSG = ORIGINAL_REBOOT;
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
	 * Cached. ".dat" is appended once, so "WP-Admin" becomes "WP-Admin.dat".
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
	 * Operation codes; getSnmpVars passes SET.
	 */
	public static final int FIND = 0;
	public static final int GET = 1;
	public static final int SET = 2;

	// The window frame
	protected ServerConfig myFrame = null;

	// Main display elements
	protected Container cpane;		// Content pane
	protected JPanel Title;			// Title display panel
	protected JPanel buttons;		// Buttons panel
	protected JButton searchButton = null;	// Search button
	protected JButton configButton = null;	// Config button
	protected JButton clearButton = null;	// Clear button
	
	protected JLabel searchLabel = null;	// Search thing
	protected JPanel table;			// Table panel
	protected JLabel title;			// Name of the company title
	protected JTable jt = null;		// Info table
	protected JTableHeader jth;		// Info headers
	protected JScrollPane jsp = null;	// Scroller for the info table

	// Menu bar elements
	protected JMenu baseMenu;

	// Table model
	protected DefaultTableModel tm;

	// Changed flag
	private boolean Changed = false;

	// Nodes info ?
	private Vector nodes = null;
	
	// Subnets info, if available ?
	private Vector subnets = null;

	// Current filename
	private String currentFile = null;
	private String currentIcon = null;
	private String currentName = null;

	// Debugging levels...
	public static final int DBG_OFF =		0x00000000;
	/**
	 * Bit masks, combined with OR into debug.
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
		// Null is ignored, so once set the name never reverts to null.
		if(s != null)
			{
			currentName = s;
			}
		}
	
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

	private void setDebug(String s)
		{
		int newDebug = 0;
		try
			{
			// Integer.decode accepts decimal, 0x hex and leading-zero octal, with a sign. With
			// debug 0x11, "-0x10" leaves 0x01; "0x200" then gives 0x201. Unparseable input leaves
			// debug unchanged.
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
		setFile(filename, false);
		}

	/**
	 * The filename is set before reading so later writes go to the same file.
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
		return new Font(f.getName(), f.getStyle(), TITLE_HEIGHT);
		}
	
	public ImageIcon getIcon()
		{
		return icon;
		}
	
	/**
	 * setIcon - set filename
	 */
	private void setIcon(String newIcon)
		{
		// Set current file, make thing an icon
		icon = makeIcon(newIcon);
		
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
		// Entry 3 of the device's config screen names its icon, and entry 4 of that icon entry
		// holds the image. Null falls back to the title icon.
		Object myIcon = null;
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
		setCurrentName(newName);

		baseMenu.setText(getCurrentName());
		}

	// This is for the object files...
	private readDefFile rdf = null;

	/**
	 * The reader is created once, on the default jar; later calls reuse it.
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
		// Walks the screen's field keys and returns the concatenated display text. Returns null as
		// soon as an SNMP batch fails checkResult.
		String val = "";
		String fval = "";
		
		boolean willWrite = false;

		String od = null;		// OID
		String od2 = null;		// OID
		String dt = null;
		String tag = null;
		String rwd = null; // RWD

		Vector mtype = rdf.getListByLabel(type);
		String lkey = (String)mtype.elementAt(0);
		Vector s = rdf.getScreenByLabel(lkey, screen);
		String skey = (String)s.elementAt(0);

		int count = 0;
		Vector ovec = new Vector();
		Vector oids = new Vector();
		
		int len = s.size();
		// Entries before index 4 are not field keys; entry 0 is the screen key.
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
				
			// A non-empty caller value becomes the field default; otherwise the stored default is
			// used.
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
				// A missing or short RWD stops the walk, but any queued readable fields are still
				// fetched after the loop.
				System.err.println("getDisplay ERROR: No RWD");
				break;
				}
			else if(rwd.length() < 4)	// i.e. "FFFF"
				{
				System.err.println("getDisplay ERROR: RWD too short:" + rwd);
				break;
				}
			// RO uses the read OID for both; every other access code uses the write OID.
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
				val += makeDisplayString(fval, od, dt, tag);
				}

			// Fetch the readable fields in batches of six
			if(count >= 6)
				{
				// willWrite stays false here, so batches go out with that flag off.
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
		// A null or empty list gives null, not an empty string.
		if(ovec == null || ovec.size() == 0)
			{
			return null;
			}

		int len = ovec.size();
		// Copies each [oid, tag] pair into the array form.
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
		return getSnmpVars(ip, ptype, key, oids, updateLock, true, type, oids2);
		}
	
	/**
	 * Builds the variable list and runs it through runHandler with the SET code. When the handler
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
		
		String lkey = rdf.getListKeyByHwType(type);
		String skey = rdf.getScreenKeyByLabel(lkey, rdf.getDefine("CONFIG"));
	
		Vector vbox = new Vector();
		
		// With a hardware type, the hardware info OID goes first. Its screen key is the first
		// non-null of entries 6, 7 and 9. If 6 and 7 are null and 8 is set, nothing is queried and
		// an empty string is returned.
		if(!type.equals(""))
			{
			// This is the "hardware info" OID, it goes first in the list
			String mtkey = null;
			Vector t = rdf.getListByHwType(type);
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
			String key2 = (String)u.elementAt(5);
			// Entry 5 of that screen is the field whose read OID is requested.
			vbox.addElement(makeElement(rdf.getFieldReadOid(key2)));
			}

		for(int i=0; i<oids.length; i++)
			{
			String[] p = oids[i];
			String key2 = p[0];

			vbox.addElement(makeElement(key2));
			}

		if(runHandler(null, ip, ptype, key, null, type, vbox, SET, "WIRELESS COMMUNICATION", updateLock, willGet))
			{
			val = commandDisplayString(lkey, skey, oids, oids2);
			}

		return val;
		}

	/**
	 * Consumed and cleared by commandDisplayString.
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
	 * Reads the stored response once and clears it. Bindings line up with keys by position,
	 * shifted by one when the formatted channel number is non-empty.
	 */
	private String commandDisplayString(String lkey, String skey, String[][] oids, Vector keys)
		{
		String val = "";
		
		PDU pdu = getCommandDisplayString();
		
		JTable mytable = jt;
		int index = mytable.getSelectedRow();
		String accessPoint = (String)((Vector)nodes.elementAt(index)).elementAt(4);

		// Column 4 of the selected node row, run through the channel format. An empty result means
		// the response has no extra leading binding.
		String num = new String(cf.format(new Double(accessPoint), new StringBuffer(), (FieldPosition)null));

		// The stored response is used only once
		setCommandDisplayString(null);

		// No response, or one that fails isMessageOK, gives an empty string rather than null.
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

			String key2 = (String)keys.elementAt(i);
			Vector v = rdf.getField(key2);
			// Null values and the literal text "null" are skipped, but i still advances, so later
			// keys stay aligned with their bindings.
			if(dr == null || dr.toString().equalsIgnoreCase("null"))
				{
				continue;
				}
				
			// Cleanup the result string, might contain commas, spaces, etc...
			if(dr.indexOf('"') < 0)
				{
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

			// Only bindings whose syntax maps to a non-empty name are stored in the field table
			// and displayed.
			if(dt2 != null && dt2.length() > 0)
				{
				rdf.setFieldValue(key2, dr);
				String myKey = (String)v.elementAt(16);

				// The legal-channels action can replace the field's translation table, so
				// oids[i][1] is refreshed before the display string is built.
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

				String val2 = "";

				// Falls back to "Unknown" when the response holds more bindings than the request
				// pairs.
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

	} // End ServerConfig class
