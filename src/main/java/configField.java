/*
 * Parses one semicolon-terminated item of a configuration text into a Swing label and input
 * component, and tracks the value the user edits there. setSource finds the item's extent with
 * getItemLen. It then reads tokens separated by commas, equals signs or white space through the
 * private tokenizer state, in a fixed order: value, field identifier, ASN type, access code, name,
 * type, grid x, y, z, width, height, then optional list entries. The access bits and type decide
 * which component is built and whether it is shown and editable, while x and y place it on a
 * two-column GridBag grid. The stored old value and the component's current value drive
 * setChanged, Accept and Cancel, and the command and text outputs write the item back out.
 */
import java.awt.Color;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Each instance holds one parsed item: source, start and length locate the item's text inside the
 * whole source string, and setSource fills the other fields in token order.
 */
class configField {

    private String source = null;
    private int start = 0;
    private int end = 0;
    private int length = 0;
    /**
     * Last accepted value; setOld may rewrite it for password and key names, and getChanged,
     * getNow and toCommandString fall back to it or print it.
     */
    private String strOld = null;
    /**
     * Index of the list entry whose value matched the old value; setFieldComponent preselects it
     * in the combo box.
     */
    private int oldSelect = 0;

    /* Access definitions */
    private static final int NO = 0;	/* 0 */
    /**
     * The low two bits give read and write access to the value, and the next two bits give the
     * same for display; DRO, DOW and DRW are the value bits shifted left by two.
     */
    private static final int RO = 1;	/* 1<<0 */
    private static final int OW = 2;	/* 1<<1 */
    private static final int RW = (RO | OW); /* (1<<0)|(1<<1) */
    private static final int DRO = 4;   /* RO<<2 */
    private static final int DOW = 8;   /* OW<<2 */
    private static final int DRW = (RW << 2); /* RW<<2 */

    /* Indexes into a command row */
    public static final int CMD_VAL = 0;
    public static final int CMD_OID = 1;
    public static final int CMD_ASN = 2;

    /* Strings for writing out data */

    private static final String S_UNKNOWN = "Unknown";

    private static final String S_PASSWORD = "Password";
    private static final String S_WEPKEY = "WEPKey";

    /**
     * Access codes indexed by access value 0 to 15: the first two letters spell the value bits and
     * the last two the display bits, so 7 (RO|OW|DRO) reads RWRO and 14 (OW|DRW) reads OWRW.
     */
    private static final String[] sRW = {"OOOO","ROOO","OWOO","RWOO","OORO",
					 "RORO","OWRO","RWRO","OOOW","ROOW",
					 "OWOW","RWOW","OORW","RORW","OWRW",
					 "RWRW"};
    private String strReadWrite = null;
    private int readWrite = NO;
    private String asnType = null;
    private String strType = null;
    private int intType = 0;
    /**
     * Grid column: the label goes into column 2x and the field into column 2x+1, and a negative x
     * or y drops both components.
     */
    private int x = 0;
    private int y = 0;
    private int z = 0;
    /**
     * Width in text columns for text fields, and in 12-pixel units for labels sized by
     * setComponent.
     */
    private int wide = 0;
    private int high = 0;
    private String strField = null;
    private JComponent field = null;
    private GridBagConstraints gbcField = null;
    private String strName = null;
    private JLabel label = null;
    private GridBagConstraints gbcLabel = null;
    /**
     * Combo box labels, kept in step with selection: entry i of list is the label of listItem i in
     * selection.
     */
    private Vector list = new Vector();
    private Vector selection = new Vector();
    /**
     * Set by setChanged when the shown value differs from the old one; together with isConstant it
     * decides whether the command outputs emit anything.
     */
    private boolean changed = false;

    /* Field Type definitions */
    private static final int NO_VALUE = -1;
    /**
     * Type codes are indexes into FieldTypes, so their order must match that array; MAXTYPE bounds
     * the name search and leaves out its last entry.
     */
    private static final int UNKNOWN = 0;
    private static final int STRING = 1;
    private static final int LIST = 2;
    private static final int IPADDRESS = 3;
    private static final int MACADDRESS = 4;
    private static final int PASSWORD = 5;
    private static final int LABEL = 6;
    private static final int INTEGER = 7;
    private static final int ICON = 8;
    private static final int TAB = 9;
    private static final int WEPKEY = 10;
    private static final int MAXTYPE = 11;

    /**
     * One list choice parsed from a token of the form label:value, where the value is an integer.
     */
    private class listItem {
	private String label;
	private int value;

	/**
	 * Example: Off:0 gives label Off and value 0, and Auto:x gives label Auto with NO_VALUE
	 * because x is not a number; a token with no colon, or one that starts with a colon, keeps its
	 * whole text as the label and gets NO_VALUE.
	 */
	private listItem(String strValue) {
	    int start = 0;
	    int colon = strValue.indexOf(":");
	    int end = colon;
	    // Trims at most one quote character from each end of the label; the text after the colon
	    // is parsed as is.
	    if (end > 0) {
		if (strValue.charAt(start) == '\"'
		    || strValue.charAt(start) == '\'')
		    ++start;
		if (strValue.charAt(end - 1) == '\"'
		    || strValue.charAt(end - 1) == '\'')
		    --end;
		setLabel(strValue.substring(start, end));
		try {
		    setValue(Integer
			     .parseInt(strValue.substring(colon + 1)));
		} catch (NumberFormatException err) {
		    setValue(NO_VALUE);
		}
	    } else {
		setLabel(strValue);
		setValue(NO_VALUE);
	    }
	}

	public String getLabel() {
	    return label;
	}

	public void setLabel(String value) {
	    label = value;
	}

	public int getValue() {
	    return value;
	}

	public String getStrValue() {
	    return "" + value;
	}

	public void setValue(int value) {
	    this.value = value;
	}

	/**
	 * True only for the NO_VALUE marker, while isLabel is true for zero and positive values, so
	 * any other negative value makes both false.
	 */
	public boolean isString() {
	    if (value == NO_VALUE)
		return true;
	    else
		return false;
	}

	public boolean isLabel() {
	    if (value > NO_VALUE)
		return true;
	    else
		return false;
	}

	/**
	 * Writes the entry in the form the constructor reads, such as Off:0, or just the label (quoted
	 * when needed) when the value is negative.
	 */
	public String toString() {
	    if (isLabel())
		return checkQuotes(getLabel()) + ":" + getStrValue();
	    else
		return checkQuotes(getLabel());
	}

    }

    private static boolean isValidIpAddress(String strIp) {
	int count;
	int start = 0;
	int end;

	for (count = 0; count < 4; count++) {
	    String part;
	    // The first three parts must end at a dot; the fourth takes the rest of the text, and a
	    // fourth dot is rejected.
	    end = strIp.indexOf('.', start);
	    if (end > start) {
		if (count > 2)
		    return false;
		else
		    part = strIp.substring(start, end);
		start = end + 1;
	    } else if (count < 3)
		return false;
	    else
		part = strIp.substring(start);

	    // Starts at -1, so a part that parses in neither base fails the range check.
	    int value = -1;
	    /* Allow hex values as well */
	    try {
		value = Integer.parseInt(part);
	    } catch (NumberFormatException err) {
		try {
		    value = Integer.parseInt(part, 16);
		} catch (NumberFormatException herr) {
		}
	    }
	    if (value < 0 || value > 255)
		return false;
	}
	if (count == 4)
	    return true;
	else
	    return false;
    }

    /* Type names, indexed by type value */
    private static final String[] FieldTypes = {
	S_UNKNOWN, "String", "List", "IPAddress", "MACAddress", "Password",
	"Label", "Integer", "Icon", "Tab", S_WEPKEY, "ERROR" };

    public configField() {
    }

    /**
     * Parses the item that begins at start in source; the icon is used only by the warning dialog.
     */
    public configField(String source, int start, ImageIcon icon) {
	setSource(source, start);
	setIcon(icon);
    }

    private ImageIcon icon = null;
    /**
     * Source of zero padding for password and key values; its 32 characters cover the longest size
     * used.
     */
    private static final String ZEROES = "00000000000000000000000000000000";

    private void setIcon(ImageIcon icon) {
	this.icon = icon;
    }

    private ImageIcon getIcon() {
	return icon;
    }

    /**
     * Returns only this item's text, without its terminating semicolon.
     */
    String getSource() {
	return source.substring(start, start + length);
    }

    /**
     * The token reads must stay in this order, because each getStrToken or getIntToken call
     * consumes the next token of the item.
     */
    void setSource(String source, int start) {
	String Tsrc = null;
	this.source = source;
	this.start = start;

	// getItemLen gives the distance to the next unescaped, unquoted semicolon, or to the end of
	// the text when there is none.
	end = getItemLen(this.source, this.start);
	if (end > 0)
	    length = end;
	else
	    length = this.source.length() - this.start;

	setTokenizer(this.source, this.start, length);
	// The value is held back until the name and list entries are known, because setOld rewrites
	// password and key values by name and looks up the list index.
	Tsrc = getStrToken(); /* Keep for value field */
	setField(getStrToken());
	setASNType(getStrToken());
	setReadWrite(getStrToken());
	setName(getStrToken());
	setType(getStrToken());
	// Missing or non-numeric coordinates become -1, which later discards the components.
	setX(getIntToken());
	setY(getIntToken());
	setZ(getIntToken());
	setWide(getIntToken());
	setHigh(getIntToken());

	/* Reset the selected list entry */
	oldSelect = 0;

	// Any remaining tokens are list entries; new vectors replace the old ones only when entries
	// exist, otherwise the previous list is kept.
	if (hasMoreTokens()) {
	    if (selection != null)
		selection.removeAllElements();
	    selection = new Vector();
	    if (list != null)
		list.removeAllElements();
	    list = new Vector();
	    listItem item;
	    while (hasMoreTokens()) {
		item = new listItem(getStrToken());
		selection.addElement(item);
		list.addElement(item.getLabel());
	    }
	}
	// Components are built last because they read the old value, access bits, type, size and
	// position set above.
	setOld(Tsrc);
	setNameComponent();
	setFieldComponent();
    }

    int getLength() {
	return length;
    }

    void setLength(int length) {
	this.length = length;
    }

    String getField() {
	return strField;
    }

    void setField(String field) {
	strField = field;
    }

    String getASNType() {
	return asnType;
    }

    void setASNType(String type) {
	asnType = type;
    }

    int getReadWrite() {
	return getIntReadWrite();
    }

    int getIntReadWrite() {
	return readWrite;
    }

    String getStrReadWrite() {
	return strReadWrite;
    }

    /**
     * Keeps any of the sixteen four-bit combinations and maps everything else to NO, so
     * strReadWrite can always index sRW.
     */
    void setReadWrite(int access) {
	switch (access) {
	case NO:
	case RO:
	case OW:
	case RW:
	case DRO:
	case (DRO | RO):
	case (DRO | OW):
	case (DRO | RW):
	case DOW:
	case (DOW | RO):
	case (DOW | OW):
	case (DOW | RW):
	case DRW:
	case (DRW | RO):
	case (DRW | OW):
	case (DRW | RW):
	    readWrite = access;
	    break;
	default:
	    readWrite = NO;
	}
	strReadWrite = sRW[readWrite];
    }

    /**
     * Case-insensitive lookup in sRW; an unknown code leaves count at 16, which the int overload
     * turns into NO, while a null code keeps the current access.
     */
    void setReadWrite(String access) {
	int count;
	if (access != null) {
	    for (count = 0; count <= 15; count++)
		if (access.equalsIgnoreCase(sRW[count]))
		    break;
	    setReadWrite(count);
	} else
	    return;
    }

    /**
     * True only for access OW (2) or OW with DRO (6, code OWRO); such items are emitted by the
     * command outputs even when unchanged.
     */
    private boolean isConstant() {
	int access = getReadWrite();
	boolean dispWriteOnly = access==(DRO | OW);
	boolean writeOnly = access==OW;
	return dispWriteOnly || writeOnly;
    }

    String getName() {
	return strName;
    }

    void setName(String name) {
	strName = name;
    }

    /**
     * Returns the value to send, taken from the component and normalized by type; without a
     * component it returns the old value.
     */
    String getChanged() { /*throws NullPointerException */
	if (field == null)
	    return strOld;
	switch (getIntType()) {
	case STRING:
	case INTEGER:
	    return ((JTextField) field).getText();
	case LIST:
	    int index = ((JComboBox) field).getSelectedIndex();
	    // Returns the numeric value of the chosen entry, not its label.
	    return ((listItem)selection.elementAt(index)).getStrValue();
	case IPADDRESS:
	    String strAddr = ((JTextField) field).getText();
	    // An invalid address is reported in a dialog, and both the component and the returned
	    // value fall back to the old value.
	    if (!isValidIpAddress(strAddr)) {
		String strOld = getOld();
		String strName = getName();
		fieldMessageDisplay("Invalid "
				    + strName
				    + " (" + strAddr + ")\n"
				    + "Reverting to prior value ("
				    + strOld + ")");
		resetComponent(strOld);
		strAddr = strOld;
	    }
	    return strAddr;
	case PASSWORD:
	    String newPassword = new String(((JPasswordField) field)
					 .getPassword());
	    String name = getName();
	    // The field name decides the result: a name containing Password keeps the text as entered,
	    // while other names are sized to 32 characters for 128bit, 16 for 64bit and 10 otherwise.
	    int pwIndex = name.indexOf(S_PASSWORD);
	    int x_128 = name.indexOf("128bit");
	    int x_64 = name.indexOf("64bit");

	    // Example: an empty entry under a name containing 64bit becomes sixteen zeros, and under a
	    // Password name it becomes 0.
	    if (newPassword == null || newPassword.length() == 0) {
		/* A blank password is clearText */
		if (pwIndex >= 0) {
		    newPassword = "0";
		} else {
		    int y;
		    if (x_128 < 0)
			if (x_64 < 0)
			    y = 10;
			else
			    y = 16;
		    else
			y = 32;
		    newPassword = ZEROES
			.substring(0, y);
		}
	    } else { /* There is a password */
		/* Convert to string of size */
		if (pwIndex >= 0) {
		    /* A password of only zeros becomes "0", */
		    /* all others are kept as entered */
		    int g = 1;
		    // g stays 1 only if every character is '0', so both 000 and 0 collapse to 0.
		    for (int x = 0; x < newPassword
			     .length(); x++)
			if (newPassword
			    .charAt(x) != '0') {
			    g = 0;
			    break;
			}
		    if (g == 1)
			newPassword = "0";
		} else {
		    /* Make sure it is correct size */
		    int y;
		    // The else clauses bind to the nearest if, so the sizes match the empty-entry case;
		    // e.g. abc under a 64bit name becomes abc plus thirteen zeros, and a 20-character
		    // entry is cut to its first 16.
		    if (x_128 < 0)
			if (x_64 < 0)
			    y = 10;
		    else
			y = 16;
		    else
			y = 32;
		    int currentSize = newPassword.length();
		    if (currentSize >= y)
			/* It's too big, Chop it */
			newPassword = newPassword
			    .substring(0,y);
		    else {
			/* It's too small Add trailing 0's */
			newPassword += ZEROES
			    .substring(0, y - currentSize);
		    }
		}
	    }
	    return newPassword;
	case WEPKEY:
	    String newWepKey = new String(((JPasswordField) field)
					 .getPassword());
	    String wepName = getName();
	    // Follows the same rules as the password case, keyed on WEPKey in the name instead of
	    // Password.
	    int wepIndex = wepName.indexOf(S_WEPKEY);
	    int wep128 = wepName.indexOf("128bit");
	    int wep64 = wepName.indexOf("64bit");

	    if (newWepKey == null || newWepKey.length() == 0) {
		/* A blank newWepKey is clearText */
		if (wepIndex >= 0) {
		    newWepKey = "0";
		} else {
		    int y;
		    if (wep128 < 0)
			if (wep64 < 0)
			    y = 10;
			else
			    y = 16;
		    else
			y = 32;
		    newWepKey = ZEROES
			.substring(0, y);
		}
	    } else { /* There is a newWepKey */
		/* Convert to string of size */
		if (wepIndex >= 0) {
		    /* A WepKey of only zeros becomes "0", */
		    /* all others are kept as entered */
		    int g = 1;
		    for (int x = 0; x < newWepKey
			     .length(); x++)
			if (newWepKey
			    .charAt(x) != '0') {
			    g = 0;
			    break;
			}
		    if (g == 1)
			newWepKey = "0";
		} else {
		    /* Make sure it is correct size */
		    int y;
		    if (wep128 < 0)
			if (wep64 < 0)
			    y = 10;
		    else
			y = 16;
		    else
			y = 32;
		    int currentSize = newWepKey.length();
		    if (currentSize >= y)
			/* It's too big, Chop it */
			newWepKey = newWepKey
			    .substring(0,y);
		    else {
			/* It's too small Add trailing 0's */
			newWepKey += ZEROES
			    .substring(0, y - currentSize);
		    }
		}
	    }
	    return newWepKey;
	default:
	    return strOld;
	}
    }

    /**
     * Returns the raw component value with no padding or validation, for setChanged and Accept;
     * list fields give the chosen entry's numeric value.
     */
    String getNow() {
	if (field == null)
	    return strOld;
	switch (getIntType()) {
	case STRING:
	case INTEGER:
	case IPADDRESS:
	    return ((JTextField) field).getText();
	case LIST:
	    int index = ((JComboBox) field).getSelectedIndex();
	    return "" + ((listItem)selection.elementAt(index)).getValue();
	case PASSWORD:
	case WEPKEY:
	    char[] password = ((JPasswordField) field).getPassword();
	    if (password == null || password.length == 0)
		return "";
	    else
		return new String(password);
	default:
	    return strOld;
	}
    }

    /* Shows the given value when it differs from the stored one */
    void setNow(String now) {
	// The first value seeds the old value; a later value that differs, ignoring case, only changes
	// what is shown and leaves the old value as it was.
	if (this.strOld == null)
	    this.strOld = now;
	else
	    if (this.strOld.equalsIgnoreCase(now))
		return;
	    else {
		resetComponent(now);
	    }
    }

    /* When we get the old value */
    String getOld() {
	return strOld;
    }

    /**
     * Checked in order: names containing Password or 64bit store ten zeros and names containing
     * 128bit store twenty-six, whatever value is passed; other names store the value, or an empty
     * string for null or empty input.
     */
    void setOld(String old) {
	String name = getName();
	boolean isPW = false;
	boolean is128 = false;
	boolean is64 = false;
	if (name != null) {
	    isPW = (name.indexOf(S_PASSWORD) >= 0);
	    is128 = (name.indexOf("128bit") >= 0);
	    is64 = (name.indexOf("64bit") >= 0);
	}

	if (old == null || old.length() == 0) {
	    if (name == null) {
		strOld = "";
	    } else if (isPW) {
		strOld = ZEROES
		    .substring(0, 10);
	    } else if (is128) {
		strOld = ZEROES
		    .substring(0, 26);
	    } else if (is64) {
		strOld = ZEROES
		    .substring(0, 10);
	    } else {
		strOld = "";
	    }
	} else if (isPW) {
	    strOld = ZEROES.substring(0,10);
	} else if (is128) {
	    strOld = ZEROES.substring(0,26);
	} else if (is64) {
	    strOld = ZEROES.substring(0,10);
	} else {
	    strOld = old;
	}
	// For list fields the raw value, not the rewritten one, picks the preselected entry.
	if (selection.size() > 0) {
	    setOldListSelect(old);
	}
    }

    /**
     * Matches the value against each entry's numeric value as text, ignoring case; with no match
     * oldSelect keeps its earlier index.
     */
    void setOldListSelect(String old) {
	for (int count = 0; count < selection.size(); count++) {
	    if (old.equalsIgnoreCase(((listItem)selection
					   .elementAt(count))
				     .getStrValue())) {
		oldSelect = count;
		break;
	    }
	}
    }

    /* Properly display the selected old value */
    void resetComponent(String s) {
	// Builds the component first if it does not exist yet.
	if (field == null)
	    setFieldComponent();
	switch (getIntType()) {
	case STRING:
	case IPADDRESS:
	case INTEGER:
	    ((JTextField) field).setText(s);
	    break;
	case LIST:
	    // List fields are matched by label, not by value; text that matches no label leaves the
	    // selection as it is.
	    for (int count = 0; count < list.size(); count++) {
		if (s.equalsIgnoreCase(((listItem)selection.elementAt(count))
				       .getLabel())) {
		    ((JComboBox) field).setSelectedIndex(count);
		    break;
		}
	    }
	    break;
	case PASSWORD:
	case WEPKEY:
	    ((JPasswordField) field).setText(s);
	    break;
	}
    }

    /**
     * Case-insensitive lookup among the first MAXTYPE names; an unmatched name becomes UNKNOWN,
     * while null sets intType to UNKNOWN but leaves strType unchanged.
     */
    void setType(String type) {
	intType = UNKNOWN;
	if (type != null) {
	    for (int count = 0; count < MAXTYPE; count++)
		if (type.equalsIgnoreCase(FieldTypes[count])) {
		    intType = count;
		    break;
		}
	    strType = FieldTypes[intType];
	}
    }

    /**
     * Codes outside 1 to 10 become UNKNOWN.
     */
    void setType(int type) {
	if (type > UNKNOWN && type < MAXTYPE)
	    intType = type;
	else
	    intType = UNKNOWN;
	strType = FieldTypes[intType];
    }

    public String getStrType() {
	return strType;
    }

    public int getIntType() {
	return intType;
    }

    public boolean isTab() {
	return intType == TAB;
    }

    void setX(int x) {
	this.x = x;
    }

    int getX() {
	return x;
    }

    String getStrX() {
	return "" + x;
    }

    void setY(int y) {
	this.y = y;
    }

    int getY() {
	return y;
    }

    String getStrY() {
	return "" + y;
    }

    void setZ(int z) {
	this.z = z;
    }

    int getZ() {
	return z;
    }

    String getStrZ() {
	return "" + z;
    }

    void setWide(int wide) {
	this.wide = wide;
    }

    int getWide() {
	return wide;
    }

    String getStrWide() {
	return "" + wide;
    }

    void setHigh(int high) {
	this.high = high;
    }

    int getHigh() {
	return high;
    }

    String getStrHigh() {
	return "" + high;
    }

    boolean isNameComponent() {
	if (label == null)
	    return false;
	return true;
    }

    JLabel getNameComponent() {
	return label;
    }

    /**
     * Creates the name label only when the name is non-empty, does not start with a dot and at
     * least one display bit is set; a negative x or y then discards it.
     */
    void setNameComponent() {
	int readWrite = getReadWrite() & DRW;
	if (strName == null
	    || strName.length() <= 0
	    || strName.charAt(0) == '.')
	    return;

	if (readWrite == 0)
	    return;

	label = new JLabel(strName + " ", JLabel.LEFT);
	setComponent(label);
	setNamePlace();

	if (gbcLabel == null)
	    label = null;
    }

    GridBagConstraints getNamePlace() {
	return gbcLabel;
    }

    /* ALWAYS setComponent() first */
    void setNamePlace() {
	// Example: x=1, y=3 puts the label at column 2, row 3, aligned right against the field in
	// column 3.
	if (x < 0 || y < 0) {
	    gbcLabel = null;
	    return;
	}

	gbcLabel = new GridBagConstraints();

	gbcLabel.anchor = GridBagConstraints.EAST;

	gbcLabel.gridx = (x * 2) + 0;
	gbcLabel.gridy = y;
	gbcLabel.insets = new Insets(5, 5, 5, 4);
    }

    boolean isFieldComponent() {
	if (field == null)
	    return false;
	return true;
    }

    JComponent getFieldComponent() {
	return field;
    }

    /* DONT forget to create panel */
    /* and add component to PANEL */

    /* ALWAYS setComponent() first */
    void setFieldComponent() {
	String old = getOld();
	/* The display bits decide whether the */
	/* field is shown and whether it is editable */
	/* Passwords are their own case */
	/* since they need passwordFields */
	int readWrite = getReadWrite() & DRW;

	switch (getIntType()) {
	case STRING:
	    field = new JTextField(old, wide);
	    switch (readWrite) {
	    case DRO:
		((JTextField) field).setEditable(false);
		field.setVisible(true);
		break;
	    case DOW:
	    case DRW:
		((JTextField) field).setEditable(true);
		field.setVisible(true);
		break;
	    default:
		((JTextField) field).setEditable(false);
		field.setVisible(false);
	    }
	    break;
	case LIST:
	    // A null list shows the old value as plain text instead of a combo box.
	    if (list == null) {
		field = new JLabel(old, JLabel.LEFT);
		setComponent(field, high, wide);
		break;
	    }
	    // An empty list gets one Unknown entry with value 0 and the item becomes read-only, but
	    // the display bits masked above still decide how this combo box is shown.
	    if (list.isEmpty()) {
		list.addElement(S_UNKNOWN);
		selection.addElement(new listItem(S_UNKNOWN+":0"));
		setReadWrite(RO);
		oldSelect = 0;
	    }
	    // The combo box shows the labels in list; its indexes line up with selection, which
	    // getChanged and getNow rely on.
	    field = new JComboBox(list);
	    ((JComboBox) field).setSelectedIndex(oldSelect);
	    switch (readWrite) {
	    case DRO:
		((JComboBox) field).setEnabled(false);
		field.setVisible(true);
		break;
	    case DOW:
	    case DRW:
		((JComboBox) field).setEnabled(true);
		field.setVisible(true);
		break;
	    default:
		((JComboBox) field).setEnabled(false);
		field.setVisible(false);
	    }
	    break;
	case IPADDRESS:
	    field = new JTextField(old, wide);
	    switch (readWrite) {
	    case DRO:
		((JTextField) field).setEditable(false);
		field.setVisible(true);
		break;
	    case DOW:
	    case DRW:
		((JTextField) field).setEditable(true);
		field.setVisible(true);
		break;
	    default:
		((JTextField) field).setEditable(false);
		field.setVisible(false);
	    }
	    break;
	case MACADDRESS:
	    field = new JTextField(old, wide);
	    switch (readWrite) {
	    case DRO:
		((JTextField) field).setEditable(false);
		field.setVisible(true);
		break;
	    case DOW:
	    case DRW:
		((JTextField) field).setEditable(true);
		field.setVisible(true);
		break;
	    default:
		((JTextField) field).setEditable(false);
		field.setVisible(false);
	    }
	    break;
	case PASSWORD:
	    // A Password-named item whose stored value is 0 shows an empty field, matching getChanged,
	    // which turns an empty entry back into 0.
	    if (getName().startsWith(S_PASSWORD)
		&& old.equals("0"))
		field = new JPasswordField("", wide);
	    else
		field = new JPasswordField(old, wide);
	    ((JPasswordField) field).setEchoChar('*');
	    switch (readWrite) {
	    case DRO:
		((JTextComponent) field).setEditable(false);
		field.setVisible(true);
		break;
	    case DOW:
	    case DRW:
		((JTextComponent) field).setEditable(true);
		field.setVisible(true);
		break;
	    default:
		((JTextComponent) field).setEditable(false);
		field.setVisible(false);
	    }
	    break;
	case WEPKEY:
	    if (getName().startsWith(S_WEPKEY)
		&& old.equals("0"))
		field = new JPasswordField("", wide);
	    else
		field = new JPasswordField(old, wide);
	    ((JPasswordField) field).setEchoChar('*');
	    switch (readWrite) {
	    case DRO:
		((JTextComponent) field).setEditable(false);
		field.setVisible(true);
		break;
	    case DOW:
	    case DRW:
		((JTextComponent) field).setEditable(true);
		field.setVisible(true);
		break;
	    default:
		((JTextComponent) field).setEditable(false);
		field.setVisible(false);
	    }
	    break;
	case LABEL:
	    field = new JLabel(old, JLabel.RIGHT);
	    setComponent(field, high, wide);
	    // Labels are never editable; any display bit makes them visible.
	    switch (readWrite) {
	    case DRO:
	    case DOW:
	    case DRW:
		field.setVisible(true);
		break;
	    default:
		field.setVisible(false);
		break;
	    }
	    break;
	case INTEGER:
	    field = new JTextField(old, wide);
	    switch (readWrite) {
	    case DRO:
		((JTextField) field).setEditable(false);
		field.setVisible(true);
		break;
	    case DOW:
	    case DRW:
		((JTextField) field).setEditable(true);
		field.setVisible(true);
		break;
	    default:
		((JTextField) field).setEditable(false);
		field.setVisible(false);
	    }
	    break;
	// Icons and tabs get no component here, so field is left unchanged.
	case ICON:
	case TAB:

	    break;
	default:
	    // Unknown types show the old value as right-aligned text.
	    field = new JLabel(old, JLabel.RIGHT);
	    setComponent(field, high, wide);
	    switch (readWrite) {
	    case DRO:
	    case DOW:
	    case DRW:
		field.setVisible(true);
		break;
	    default:
		field.setVisible(false);
		break;
	    }
	    break;
	}
	/* Drop the field when it has no place */
	setFieldPlace();

	if (gbcField == null)
	    field = null;

    }

    GridBagConstraints getFieldPlace() {
	return gbcField;
    }

    /* ALWAYS setComponent() first */
    void setFieldPlace() {
	// Mirrors setNamePlace one column to the right with left alignment, so the label and the field
	// sit side by side on row y.
	if (x < 0 || y < 0) {
	    gbcField = null;
	    return;
	}

	gbcField = new GridBagConstraints();

	gbcField.anchor = GridBagConstraints.WEST;

	gbcField.gridx = (x * 2) + 1;
	gbcField.gridy = y;
	gbcField.insets = new Insets(5, 4, 5, 5);
    }

    /**
     * Sizes in 12-pixel units per column and per row, e.g. columns 10 and rows 2 give 120 by 24; a
     * non-positive count keeps the current size on that axis.
     */
    private static void setComponent(JComponent component,
				     int rows, int columns) {
	setComponent(component);
	if (columns > 0)
	    if (rows > 0)
		component.setSize(columns * 12,
				  rows * 12);
	    else
		component.setSize(columns * 12,
				  component.getHeight());
	else
	    if (rows > 0)
		component.setSize(component.getWidth(),
				  rows * 12);
    }

    /**
     * Colors applied by both setComponent and setContainer: black text on white.
     */
    private static final Color bg = Color.white;
    private static final Color fg = Color.black;

    /* Obviously no border draw */
    public static final int NO_BORDER = 0;
    /* Obviously the top border */
    public static final int TOP_BORDER = 1;
    /* Obviously a middle border */
    public static final int MID_BORDER = 2;
    /* Obviously a low border */
    public static final int LOW_BORDER = 3;
    /* Entire border */
    public static final int UNK_BORDER = 4;
    private static final int ERROR = -1;

    public static void setComponent(JComponent comp) {
	if (comp == null)
	    return;
	if (fg != null)
	    comp.setForeground(fg);
	if (bg != null)
	    comp.setBackground(bg);
    }

    /* set Components colors before adding */

    public static void setContainer(Container comp) {
	if (comp == null)
	    return;
	if (fg != null)
	    comp.setForeground(fg);
	if (bg != null)
	    comp.setBackground(bg);
    }

    /* Draw the border for the given position */

    public static void addBorder(JPanel panel, int type) {
	// Matte widths are top, left, bottom, right, so stacked panels meet with 1-pixel inner edges
	// and keep 2-pixel outer edges; NO_BORDER and unknown types leave the border unchanged.
	switch (type) {
	case TOP_BORDER:
	    panel.setBorder(BorderFactory
			  .createMatteBorder(2, 2, 1, 2, fg));
	    break;
	case MID_BORDER:
	    panel.setBorder(BorderFactory
			  .createMatteBorder(1, 2, 1, 2, fg));
	    break;
	case LOW_BORDER:
	    panel.setBorder(BorderFactory
			  .createMatteBorder(1, 2, 2, 2, fg));
	    break;
	case UNK_BORDER:
	    panel.setBorder(BorderFactory
			  .createMatteBorder(2, 2, 2, 2, fg));
	    break;
	}
    }

    /**
     * Tokenizer state: Tstr is the whole source, Tstart the next unread position and Tlength the
     * number of characters left in the item; getNextToken advances Tstart and shrinks Tlength
     * together.
     */
    private String Tstr = null;
    private int Tstart = -1;
    private int Tlength = -1;

    private static final char COMMA = ',';
    private static final char COLON = ':';
    private static final char DOT   = '.';
    private static final char EQUALS = '=';
    private static final char SEMI  = ';';
    private static final char SLASH = '\\';
    private static final char SPACE = ' ';
    private static final char STAR  = '*';
    private static final char D_QUOT = '\"';
    private static final char S_QUOT = '\'';

    private void setTokenizer(String str, int start, int length) {
	Tstr = str;
	Tstart = start;
	Tlength = length;
    }

    /**
     * Returns -1 when the item has no more tokens or the token is not an integer; a non-numeric
     * token is still consumed.
     */
    private int getIntToken() {
	if (hasMoreTokens()) {
	    try {
		return Integer.parseInt(getNextToken());
	    } catch (NumberFormatException err) {
		return -1;
	    }
	} else
	    return -1;
    }

    private String getStrToken() {
	if (hasMoreTokens())
	    return getNextToken();
	else
	    return null;
    }

    /**
     * True while any of the item's characters remain, even if they are only white space.
     */
    private boolean hasMoreTokens() {
	if (Tlength > 0)
	    return true;
	else
	    return false;
    }

    /**
     * Returns strP between start and end with at most one quote character removed from each end; a
     * negative end stands for the string's length.
     */
    private String stripQuotes(String strP, int start, int end) {
	int length = strP.length();
	if (length == 0)
	    return strP;
	if (end < 0)
	    end = length;
	if (start < 0)
	    start = end;
	if (start < length)
	    if (strP.charAt(start) == D_QUOT
		|| strP.charAt(start) == S_QUOT)
		++start;
	if (end > 0 && end <= length)
	    if (strP.charAt(end-1) == D_QUOT
		|| strP.charAt(end-1) == S_QUOT)
		--end;
	return strP.substring(start, end);
    }

    /**
     * Returns the next token and consumes it plus exactly one following character; a token ends at
     * a comma, equals sign or white space that is neither escaped nor quoted, and a backslash
     * escape stays in the returned text.
     */
    private String getNextToken() {
	/* STEP ONE: strip over all leading white spaces */
	while (Character.isWhitespace(Tstr.charAt(Tstart))) {
	    ++Tstart;
	    --Tlength;
	}
	/* STEP TWO: find the end of the token */
	int tokenStart = Tstart;
	// Example: for the item "abc", 1.2.3 the first call finds the comma at 5 and white space at 6,
	// cuts at 5, steps over the quotes at 0 and 4, consumes six characters and returns abc.
	int nextComma = tokenStart;
	int smallestComma = tokenStart;
	int nextWhite = tokenStart;
	int nextEquals = tokenStart;
	int sqClose = tokenStart;
	int dqClose = tokenStart;
	do {
	    // A missing comma or equals sign is treated as lying at the end of the item.
	    nextComma = Tstr.indexOf(COMMA, nextComma);
	    if (nextComma < 0)
		nextComma = tokenStart + Tlength;
	    nextEquals = Tstr.indexOf(EQUALS, nextEquals);
	    if (nextEquals < 0)
		nextEquals = tokenStart + Tlength;
	    /* An escaped separator does not end the token */
	    if (nextComma < nextEquals) {
		if (nextComma >= tokenStart
		    && nextComma < tokenStart + Tlength
		    && nextComma > 0
		    && Tstr.charAt(nextComma-1) == SLASH) {
		    nextComma++;
		    nextEquals = tokenStart;
		    continue;
		}
	    } else if (nextEquals >= tokenStart
		       && nextEquals < tokenStart + Tlength
		       && Tstr.charAt(nextEquals-1) == SLASH) {
		nextEquals++;
		nextComma = tokenStart;
		continue;
	    }
	    /* Keep the separators inside the remaining input */
	    if (nextComma < nextEquals) {
		if (nextComma >= Tlength + tokenStart
		    || nextComma < tokenStart)
		    nextComma = Tlength + tokenStart;
	    } else if (nextEquals >= Tlength + tokenStart
		       || nextEquals < tokenStart)
		nextEquals = Tlength + tokenStart;
	    // Finds the first white space at or after nextWhite, stopping at the item's end.
	    while (!Character.isWhitespace(Tstr.charAt(nextWhite))) {
		nextWhite++;
		if (nextWhite == Tlength + tokenStart)
		    break;
	    }
	    if (Tstr.charAt(nextWhite-1) != SLASH) {
		/* The token ends at the first separator or white space */
		if (nextComma < nextEquals)
		    smallestComma = nextComma < nextWhite ? nextComma : nextWhite;
		else
		    smallestComma = nextEquals < nextWhite ? nextEquals : nextWhite;
		/* Separators inside double quotes do not count */
		int dqOpen = Tstr.indexOf(D_QUOT, dqClose);
		// When the cut point lies past an opening double quote, the closing quote is found; if the
		// cut falls inside the quotes, scanning restarts from the closing quote, so separators
		// inside are kept.
		if (dqOpen >= 0 && smallestComma > dqOpen) {
		    dqClose = Tstr.indexOf(D_QUOT, dqOpen + 1);
		    if (dqClose < dqOpen) {
			/* Unbalanced quote, take the rest of the input */
			smallestComma = Tlength + tokenStart;
			tokenStart++;
			break;
		    }
		    if (smallestComma < dqClose) {
			nextWhite = dqClose;
			nextEquals = dqClose;
			nextComma = dqClose;
			dqClose++;
			continue;
		    }
		    dqOpen++;
		    dqClose--;
		}
		/* Same for single quotes */
		int sqOpen = Tstr.indexOf(S_QUOT, sqClose);
		if (sqOpen >= 0) {
		    sqClose = Tstr.indexOf(S_QUOT, sqOpen + 1);
		    if (sqClose <= sqOpen) {
			smallestComma = dqClose;
			break;
		    }
		    if (sqOpen < dqOpen) {
			if (sqClose < dqOpen) {
			    smallestComma = dqClose;
			    break;
			}
			if (sqClose > dqClose) {
			    smallestComma = sqClose;
			    break;
			}
			continue;
		    }
		    if (sqOpen > dqClose) {
			sqOpen = Tstr.indexOf(S_QUOT, dqClose);
			if (sqOpen < 0)
			    break;
		    }
		    if (smallestComma > sqOpen) {
			sqClose = Tstr.indexOf(S_QUOT, sqOpen + 1);
			if (sqClose < sqOpen) {
			    /* Unbalanced quote, take the rest of the input */
			    smallestComma = Tlength + tokenStart;
			    tokenStart++;
			    break;
			}
			if (smallestComma < sqClose) {
			    nextWhite = sqClose;
			    nextEquals = sqClose;
			    nextComma = sqClose;
			    sqClose++;
			    continue;
			}
			sqOpen++;
			sqClose--;
		    }
		}
		break;
	    }
	    /* Escaped white space, keep scanning */
	    nextWhite++;
	    nextEquals = tokenStart;
	    nextComma = tokenStart;
	} while (smallestComma >= tokenStart);
	// Consumes the token and one separator character; in a, b the comma goes with a, and the next
	// call skips the space before b.
	Tlength -= (smallestComma - tokenStart) + 1;
	Tstart += (smallestComma - tokenStart) + 1;

	return stripQuotes(Tstr, tokenStart, smallestComma);
    }

    /**
     * Returns the length up to, but not including, the next semicolon after start that is neither
     * escaped nor inside double quotes, or the rest of the text when there is none or a double
     * quote stays open; an open single quote ends the item at the current semicolon.
     */
    private int getItemLen(String str, int start) {
	int sqLabel = start;
	int dqLabel = start;
	int semi = start;
	while (true) {
	    semi = str.indexOf(SEMI, semi + 1);
	    if (semi < start)
		return (str.length()-start);
	    if (str.charAt(semi-1) == SLASH)
		if (semi > start)
		    continue;
		else
		    return (str.length() - start);
	    /* Skip semicolons inside quotes */
	    int dqOpen = str.indexOf(D_QUOT, dqLabel);
	    if (dqOpen >= 0 && semi > dqOpen) {
		dqLabel = str.indexOf(D_QUOT, dqOpen + 1);
		if (dqLabel < dqOpen)
		    return (str.length() - start);
		if (semi < dqLabel) {
		    semi = dqLabel;
		    dqLabel += 1;
		    continue;
		}
	    }
	    int sqOpen = str.indexOf(S_QUOT, sqLabel);
	    if (sqOpen >= 0 && semi > sqOpen) {
		sqLabel = str.indexOf(S_QUOT, sqOpen + 1);
		if (sqLabel < sqOpen)
		    return (semi-start);
		if (semi < sqLabel) {
		    semi = sqLabel;
		    sqLabel += 1;
		    continue;
		}
	    }
	    return (semi-start);
	}
    }

    /**
     * Quotes text that is empty, spelled null in any case, or holds white space, and writes a
     * missing value as NULL; other text is returned unchanged.
     */
    private static String
	checkQuotes(String str)
    {
	if (str == null)
	    return "NULL";
	else if (str.length() == 0)
	    return "\"\"";
	else if (str.equalsIgnoreCase("null"))
	    return "\"" + str + "\"";
	else if (str.indexOf(' ') >= 0
		 || str.indexOf('\t') >= 0
		 || str.indexOf('\n') >= 0
		 || str.indexOf('\r') >= 0
		 || str.indexOf('\b') >= 0
		 || str.indexOf('\f') >= 0)
	    return "\"" + str + "\"";
	else
	    return str;
    }

    /**
     * Emits a row only for changed or constant items; the value comes from getChanged, so it is
     * normalized and may trigger the invalid-address dialog.
     */
    public String[] toCommandRow() {
	if (changed || isConstant()) {
	    String[] row = new String[3];

	    row[CMD_VAL] = getChanged();
	    row[CMD_OID] = getField();
	    row[CMD_ASN] = getASNType();

	    return row;
	}
	return null;
    }

    /**
     * Writes field = value; using the stored old value rather than the component's, so an edit
     * appears here only after Accept has stored it.
     */
    public String toCommandString() {
	char EQUALS = '=';
	char SEMI = ';';
	char SPACE = ' ';

	if (changed || isConstant())
	    return checkQuotes(getField())
		+ SPACE + EQUALS + SPACE
		+ checkQuotes(getOld()) + SEMI;
	return null;
    }

    /**
     * Rebuilds the item in the token order setSource reads and ends it with a semicolon; list
     * entries are written as label:value.
     */
    public String toString() {
	String COMMA = ",";
	String SEMI = ";";
	String SPACE = " ";
	String row = checkQuotes(getOld());
	row += COMMA + SPACE + checkQuotes(getField());
	row += COMMA + SPACE + checkQuotes(getASNType());
	row += COMMA + SPACE + checkQuotes(getStrReadWrite());
	row += COMMA + SPACE + checkQuotes(getName());
	row += COMMA + SPACE + checkQuotes(getStrType());
	row += COMMA + SPACE + checkQuotes(getStrX());
	row += COMMA + SPACE + checkQuotes(getStrY());
	row += COMMA + SPACE + checkQuotes(getStrZ());
	row += COMMA + SPACE + checkQuotes(getStrWide());
	row += COMMA + SPACE + checkQuotes(getStrHigh());
	if (selection != null) {
	    for (int count = 0; count < selection.size(); count++)
		row += COMMA + SPACE
		    + ((listItem)(selection.elementAt(count))).toString();
	} else if (list != null) {
	    for (int count = 0; count < list.size(); count++)
		row += COMMA + SPACE
		    + checkQuotes((String)list.elementAt(count));
	}
	return row += SEMI;
    }

    /**
     * Only items with access OWRW (14: write-only value, readable and writable display) yield a
     * row.
     */
    public String[] toTemplateCommandRow() {
	if (getReadWrite() == (DRW | OW)) {
	    String[] row = new String[3];
	    row[CMD_VAL] = getChanged();
	    row[CMD_OID] = getField();
	    row[CMD_ASN] = getASNType();
	    return row;
	}
	return null;
    }

    /**
     * Unlike toCommandString, returns a line whatever the access or changed state.
     */
    public String toTemplateCommandString() {
	char EQUALS = '=';
	char SEMI = ';';
	char SPACE = ' ';

	return checkQuotes(getField())
	    + SPACE + EQUALS + SPACE
	    + checkQuotes(getOld()) + SEMI;
    }

    /**
     * Compares with case sensitivity, unlike setNow, so a change of case alone counts as a change.
     */
    public void setChanged() {

	if (!getNow().equals(getOld()))
	    changed = true;
	else
	    changed = false;
    }

    /**
     * Clears only the flag; the component and the old value stay as they are.
     */
    public void Clear() {
	changed = false;
    }

    public void Cancel() {
	resetComponent(getOld());
    }

    /**
     * Stores the shown value as the new old value, then redisplays it, because setOld may have
     * rewritten it, for example to zeros for password names.
     */
    public void Accept() {
	setOld(getNow());
	resetComponent(getOld());
    }

    /**
     * Shows a modal information dialog titled with the field name and showing this item's icon.
     */
    private void fieldMessageDisplay(String message) {
	JOptionPane.showMessageDialog(JOptionPane.getRootFrame(),
				      message,
				      getName(),
				      JOptionPane.INFORMATION_MESSAGE,
				      getIcon());
    }

    /**
     * Empties both vectors and drops the component and constraint references when the object is
     * collected.
     */
    protected void finalize() {
	if (selection != null) {
	    selection.removeAllElements();
	    selection = null;
	}
	if (list != null) {
	    list.removeAllElements();
	    list = null;
	}
	if (label != null) {
	    label = null;
	}
	if (gbcLabel != null && gbcLabel.insets != null) {
	    gbcLabel.insets = null;
	}
	if (gbcLabel != null) {
	    gbcLabel = null;
	}
	if (field != null) {
	    field = null;
	}
	if (gbcField != null && gbcField.insets != null) {
	    gbcField.insets = null;
	}
	if (gbcField != null) {
	    gbcField = null;
	}
    }

}
