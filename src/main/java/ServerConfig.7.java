import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;

/**
 * <P>
 * The <code>ServerConfig</code> Class is an application that is installed on
 * the desktop as a JAR file.
 */

public class ServerConfig extends JFrame{

       //
       // Class data fields
       //
       protected ServerConfig myFrame = null;
       //
       // Application data fields
       //
       private boolean Changed = false;
       private String currentFile = null;      // filename (full path) from -f 
       
       private readDefFile rdf = null;      // Class for read of DEF file (install dir)

       //
       // ToolBar and Menu Help Information
       //
       private static ImageIcon icon = null;        // icon file (if uses default, else updated at runtime
       private static ImageIcon buttonIcon = null;        // icon for buttons in Menu & Tool Bar, in Actions
       private helpDialog help = null;

       //
       // Device Configuration
       //

       private String display;

//------------------------------------------------------------------
//-----------------------------------------------------------------
//
// Window Configuration Stuff
	public static final int CFG_WIND_128KEY1 = 17;
	/**
	 * Numbering continues from CFG_P_FIREWALL (16), so these values stay distinct from the CFG_P_
	 * indices.
	 */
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
    public static final String SEMI = ";";
    public static final String RO = "RO";	// Read Only
    public static final String WO = "WO";	// Write Only
    public static final String NO = "NO";	// Not OK (Disabled)
    public static final String RW = "RW";	// Read/Write

    /**
     * PASSWORD_INDEX and MAC_ADDR_INDEX are row positions in an OID table, not CFG_P_ values.
     */
    public static final int PASSWORD_INDEX = 0;	// Index of password OID in table
    public static final int MAC_ADDR_INDEX = 1;	// Index of MAC Add OID in table

//
// Configuration Parameters
//

	public static final String USER_DIR = "user.dir";
	public static final String FILE_SEPARATOR = "file.separator";

//
// Help Menu Constants
//
    public static final String CONTENTS = "CONTENTS";
    public static final String CONTENTS_TIP = "Display Help Contents";
    public static final String CONTENTS_HEADER = "HELP CONTENTS";

    public static final String ABOUT        = "ABOUT";
    /**
     * The current name is appended when the action is built, so a later name change does not
     * update the tooltip.
     */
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
     * VAR_OID, VAR_TYPE and VAR_VALUE are positions within a single variable entry.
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

	private String makeDisplayRest(String mode, String label, String type, int page,
					int row, int col, int cols, int ro)
	{
		// Numeric fields are turned into their decimal text, so page -1 becomes "-1".
		return makeDisplayRest(mode, label, type, ""+page, ""+row, ""+col,
					""+cols, ""+ro, null);
	}

	private String makeDisplayRest(String mode, String label, String type, String page,
				String row, String col, String cols, String ro, String[] labels)
	{
		String out = null;

		// Fields are joined with ", ". With labels null the result has exactly the eight fields of
		// the table rows above.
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
	 * Each entry ends in SEMI, so entries can be concatenated into one string and split on ';'.
	 */
	protected String makeDisplayString(String oid, String type, String ph, String dis)
	{
		//
		// Get CARP parameters
		//	Wireless Configuration Strings
		//	for example:
		// RO, \"Firmware Rev.\", \tString, 2, 2, 1, 8, 1"
		// RO, \"Serial Number\", Integer, 2, 1, 1, 8, 1"
		// RO, \"MAC Address\", MacAddress, 1, 6, 1, 16, 1
		//
		return oid+COM+type+COM+ph+COM+dis+SEMI;
	}

	/**
	 * A tab entry is a read-only "Label" with page and row -1, the text in the column field, and
	 * width and ro 0. The null type and ph become the text "null" through string concatenation.
	 */
	private String makeTabString(String oid, String text)
	{
		return makeDisplayString(oid, null, null, 
			makeDisplayRest(RO,null,"Label", -1, -1, 
					  text, 0, 0, null));
	}

	protected String handleAddress(String oid, String ipstr, String macstr,
		String servType, Vector servers, int index)
	{
		if (ipstr != null && ipstr.length() != 0  )
		{
			if (ipstr.equals("192.0.0.192"))
				return macstr;
			return ipstr;
		}
		return macstr;
	}

	/**
	 * Each row supplies the OID at [0] and the text at [1]. An empty array returns "".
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
     * Looks first for fname inside the default JAR in the user.dir directory, then for a plain
     * file of that name in the same directory. Returns null when neither can be opened. Stream
     * failures are logged, never thrown.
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
		// ZipFile.getInputStream throws NullPointerException when getEntry finds no such entry.
		// That is caught below, leaving strm null so the plain-file fallback runs.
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

	// The buffer is sized from the entry or file length, so the read loop can never write past it.
	byte[] idata = new byte[size];
	int dSize = size;
	int bytesOut = 0;
	int got = 0;

	// dSize is the room left in idata, and each read asks for at most that. For example, with size
	// 1000 a first read of 600 leaves bytesOut at 600 and dSize at 400. The loop ends when the
	// buffer is full, when available() reports 0, or when a read returns 0. A negative count or
	// IOException closes the stream and returns null.
	while (true) {
	    try {
		if (bytesOut >= size || strm.available() == 0)
		    break;
		got = strm.read(idata, bytesOut, dSize);
	    } catch (IOException e2) {
		System.err.println("makeIcon Read Error: "+path+"\n"+e2);
		try { strm.close(); } catch (IOException e1) { }
		return null;
	    }
	    if (got == 0)
		break;
	    else if (got < 0)
	    {
		System.err.println("makeIcon Read Error: "+path);
		try { strm.close(); } catch (IOException e1) { }
		return null;
	    }
	    dSize -= got;
	    bytesOut += got;
	}

	try { strm.close(); } catch (IOException e) { }

	return new ImageIcon(idata, "Icon "+fname+" from Jar file");
    }

    public void display()
    {
	// A -f option handled in main sets currentFile first, so the default file is loaded only when
	// none was given.
	if (currentFile == null)
	    setFile(getDefaultFile(), true);	// load default file

	if (icon == null)
	    setIcon("Intermec.gif");			// default icon

	pack();		// Size window to fit

	//Center the window
	Dimension screenSize = this.getToolkit().getScreenSize();
	Dimension frameSize = this.getSize();
	int win_x, win_y;
	// Centers the frame but clamps each coordinate at 0. For example, a 1024-wide screen with an
	// 800-wide frame gives x = 112, while a 1200-wide frame would give -88 and is placed at 0.
	setLocation((win_x = (screenSize.width - frameSize.width) / 2) < 0 ? 0 : win_x, (win_y = (screenSize.height - frameSize.height) / 2) < 0 ? 0 : win_y);

	// Finally, show the window
	setVisible(true);
    }

    public void usage(String s)
    {
	System.err.println(getDefaultName()+" Error: "+s);
	usage();
    }

    public void usage()
    {
	System.err.println("\nusage\t: java -jar "+getDefaultJar()+" [options]");

	System.err.println("options\t: [-d number] [-f file] [-i icon] [-n name] ["+
			"-o readObjectFile]");

	// Debug levels are bit flags. For example, 2^3 = 8 selects the first SNMP level, and several
	// -d values combine.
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

    public static void main(String[] args)
    {
	ServerConfig myApp = new ServerConfig();

	if (args.length > 0)
	{
		for (int i = 0; i < args.length; i++)
		{
		// usage never returns, because it ends in System.exit, so an argument without a dash stops
		// the program here.
		if (!args[i].startsWith("-"))
			myApp.usage("Missing Argument "+args[i]);

		// Only the second character selects the option, in either case, so "-file" acts like "-f".
		switch (args[i].charAt(1))
		{
			case 'd':					// debug
			case 'D':
				myApp.setDebug(args[++i]);
				break;
			case 'f':					// Save File
			case 'F':
				// Options that take a value require one more argument. For example, with i = 3 and
				// four arguments, 4 < 5 and usage() exits before args[++i] is read.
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

	// The about box is shown on every start, before the main window.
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
	/**
	 * Releases the help dialog created by actionPerformed, if one is still held.
	 */
	protected void finalize()
	{
	    if (that.help != null)
	    {
		that.help.dispose();
		that.help = null;
	    }
	}
    }

    static class aboutAction extends AbstractAction
    {
	private final ServerConfig that;
	public aboutAction(ServerConfig pass)
	{
	    super(ABOUT, buttonIcon);
	    that = pass;		// save reference to calling class
	    putValue(AbstractAction.SHORT_DESCRIPTION, ABOUT_TOOLTIP + pass.getCurrentName());
	    this.setEnabled(true);
	}
	public void actionPerformed(ActionEvent e)
	{
	    that.AboutDisplay();		// Display the about box
	}
    }

    static class addAction extends AbstractAction
    {
	private final ServerConfig that;
	/**
	 * The constructor reads its label and tooltip through pass.rdf, so rdf must be set before this
	 * action is built.
	 */
	public addAction(ServerConfig pass)
	{
	    super(pass.rdf.getDefine("ADD"), buttonIcon);
	    that = pass;		// save reference to calling class
	    putValue(AbstractAction.SHORT_DESCRIPTION, pass.rdf.getDefine("ADD_TOOLTIP"));
	    this.setEnabled(true);
	}
	public void actionPerformed(ActionEvent e)
	{
	    addDialog newServer = new addDialog(that.myFrame, that.rdf.getDefine("ADD_HEADER"), icon, that.getCurrentName(), null, that.helpMenuBuilder());

	    // The table change is recorded in Changed, which every add marks.
	    that.handleServerInTable(newServer.getServer(), false);
	    that.Changed = true;
	}
    }

    static class deleteAction extends AbstractAction
    {
	private final ServerConfig that;
	public deleteAction(ServerConfig pass)
	{
	    super(DELETE, buttonIcon);				// use common button icon
	    that = pass;
	    putValue(AbstractAction.SHORT_DESCRIPTION, DEL_TOOLTIP);
	    // Delete and clear start disabled and must be enabled by other code once a server exists
	    // or is selected.
	    this.setEnabled(false);			// disable delete at startup
	}
	public void actionPerformed(ActionEvent e)
	{
	    that.deleteSelectedServer();
	    that.Changed = true;
	}
    }

    static class clearAction extends AbstractAction
    {
	private final ServerConfig that;
	public clearAction(ServerConfig pass)
	{
	    super(CLEAR, buttonIcon);				// use common button icon
	    that = pass;
	    putValue(AbstractAction.SHORT_DESCRIPTION, CLR_TOOLTIP);
	    this.setEnabled(false);			// disable clear at startup
	}
	public void actionPerformed(ActionEvent e)
	{
	    that.deleteAllServers();
	}
    }

} // end class ServerConfig
