import com.netaphor.snmp.OctetString;
import com.netaphor.snmp.PDU;
import com.netaphor.snmp.PDUListener;
import com.netaphor.snmp.Target;
import com.netaphor.snmp.Variable;
import com.netaphor.snmp.VariableBinding;
import java.awt.Dimension;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.text.ChoiceFormat;
import java.text.FieldPosition;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public class ServerConfig extends JFrame {

    protected ServerConfig myFrame = null;
    protected JPanel table;
    protected JTable jt = null;
    protected JTableHeader jth;
    protected DefaultTableModel tm;
    private boolean Changed = false;
    private Vector nodes = null;
    private Vector subnets = null;
    private String currentFile = null;

//------------------------------------
    private readDefFile rdf = null;
    private SnmpHandler handler;

    /**
     * Lines starting with "#" or "//" are skipped. Lines tagged "_N_" or "_n_" are servers and
     * "_S_" or "_s_" are subnets; untagged lines are also read as servers. A read error ends the
     * file quietly, as end of file does.
     */
    private void readFile(boolean quiet) {
	BufferedReader reader = null;

	try {
	    reader = new BufferedReader(new FileReader(currentFile));
	} catch (FileNotFoundException e) {
	    if ( ! quiet ) ErrorDisplay("File " + currentFile + " not found.");
        }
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

        // Actions are enabled only when at least one server row was loaded.
        if ( tm.getRowCount() == 0 ) {
	    disableActions();
        } else {
	    enableActions();
	}

    }


    /**
     * Writes the format readFile expects: "#" header lines, then one "_N_" line per server and one
     * "_S_" line per subnet, with values separated by ", ".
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
			// Nonempty strings with no blank, tab or line-break characters are written bare; any
			// other string is quoted. Quoting does not protect commas, because getVariables splits
			// on every comma.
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
				// Values that are not Strings are written through toString, always unquoted.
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
     * Also sets currentFile, so later saves and reads use this name.
     */
    private void WriteFile( String fileName )
    {	//-- This method writes a file.
      currentFile = fileName;
      WriteFile();
    }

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

	// Syntax 4 is OCTET STRING. MAC OIDs match ignoring case and are shown through bytes2String;
	// password OIDs must match exactly and are shown as hex; any other value uses toString.
	if ( type == 4 ) {	// OCTET STRING
	  v = rdf.getMacAddresses();
	  int k;
	  int n = v.size();
	  s1 = null;
	  for ( k = 0; k < n; k++ ) {
	    s1 = (String) v.elementAt( k );
	    if (oid.equalsIgnoreCase( s1 )) break;
	  }
	  // If nothing matched, s1 holds the last list entry (or null for an empty list), so this test
	  // decides whether the OID was found.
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
     * An empty or blank value becomes "Unknown". One leading and one trailing quote, either ' or
     * ", are removed independently. Values therefore cannot contain commas.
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
	    if ( index > pointer ) {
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
     * The address goes in as the third value so the vector lines up with the table columns name,
     * MAC, IP. A PDU with fewer than three bindings gets no address.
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
     * Only v1's length is walked, so v2 must be at least as long. Every compared element must be a
     * String.
     */
    private boolean matchVector( Vector v1, Vector v2 )
    { //	Returns true if the data values in v1 match the values in v2.
      //	    Of course, the position of the data values in the vectors
      //	    must match.

	for(int i = 0; i < v1.size(); i++) {
		if ( ! ((String)v1.elementAt(i)).equals(((String)v2.elementAt(i))) )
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

    private boolean match( int m, Vector v1, Vector v2 )
    {	// This method compares a single element in each vector to see if
      // they match.

	return ((String)v1.elementAt(m)).equals(((String)v2.elementAt(m)));
    }

    /**
     * Returns -1 when an identical row exists, the row index when only the MAC column (1) matches,
     * and -2 when nothing matches. Each row is tested for identity before its MAC is tested.
     */
    private int inNodes( Vector v )
    {	// Compares the Vector passed in to current "nodes" Vector to
	// see if the 'key' exists in the nodes Vector and if an identical
	// Vector already exists in it.

	Vector v1;
	
for (int i = 0; i < nodes.size(); i++) {
		v1 = (Vector)nodes.elementAt(i);
		if ( matchVector( v1, v ) ) return -1;
		if ( match(1, v1, v) ) return i;
	    }
	return -2;		// Nothing matches.
    }

    private int inSubnets( Vector v )
    {	// Compares the Vector passed in to current "subnets" Vector to
	// see if the 'key' exists in the subnets Vector and if an identical
	// Vector already exists in it.

	Vector v1;

for (int i = 0; i < subnets.size(); i++) {
		v1 = (Vector)subnets.elementAt(i);
		if ( matchVector( v1, v ) ) return -1;
		if ( match(1, v1, v) ) return i;
	    }
	return -2;		// Nothing matches.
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
	return updateTable( i, NAME_COLUMN, name );
    }

    /**
     * The MAC is the key used by inNodes, so it is never rewritten and this never reports a
     * change.
     */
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

    //-------------------------------
    // Methods for ChoiceFormat conversion for hardware type display in table.
    private ChoiceFormat cf = null;
    public static final int CF_MIN = 0;
    public static final int CF_MAX = 1;
    public static final int CF_LABEL = 2;
    public static final int NAME_COLUMN = 0;
    public static final int MAC_COLUMN = 1;
    public static final int IP_COLUMN = 2;
    public static final int SIG_Q_COLUMN = 3;
    public static final int NAME_COL_WIDE = 150;
    public static final int MAC_COL_WIDE = 120;
    public static final int IP_COL_WIDE = 130;
    public static final int SIG_Q_COL_WIDE = 60;
    public static final int DEFAULT_WIDE = 75;

    /**
     * Type entries supply the label at element 1, the minimum at 4 and the maximum at 5.
     * Integer.decode accepts hex ("0x1F") and octal (leading 0); anything unparsable becomes 0.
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
	    o[i][CF_LABEL] = (String)v.elementAt(1);		// set the label
	}
// bubble sort the array by minimum value
boolean flag = true;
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
	String unknown = rdf.getDefine("UNKNOWN");
	// make the pattern string
	String pattern = "0#" + unknown;
	// With UNKNOWN "?" and one type with min 2, max 4 and label "A", the pattern is "0#?| 2#A|
	// 4<?": 2 through 4 show "A", and values above 4 show "?".
	for ( i = 0; i < size; i++ ) {
	    pattern += "| " + o[i][CF_MIN] + "#" + (String)o[i][CF_LABEL]
	            + "| " + o[i][CF_MAX] + "<" + unknown;
	}
	cf = new ChoiceFormat(pattern);
    }

    /**
     * Changes only the vector passed in. A non-numeric type, such as "(null)", is left as it is.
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
	// The format is built once, so type definitions read later are not reflected.
	if (cf == null) makeChoiceFormat();
	v.setElementAt( new String(cf.format((double)i, new StringBuffer(), (FieldPosition)null)),
		4);	// set the string for the label in place
				    // of the number
    }

    /**
     * Updates both the nodes data and the JTable cell, and returns true only when the value really
     * changed. An out-of-range row or column does nothing.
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
	return updateSubTable( i, 0, name );
    }

    private boolean updateIpAddrInSubTable( int i, String ip )
    {
	return updateSubTable( i, 1, ip );
    }

    private boolean updateEnableInSubTable( int i, String enable )
    {
	return updateSubTable( i, 2, enable );
    }

    /**
     * Returns true when the old value was missing or differs. Unlike updateTable, this touches
     * only the subnets data and not any JTable.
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
	// A row with fewer than six values gets the widest minimum subnet appended once.
	if ( values.size() < 6 )
		values.addElement("255.255.255.255");

	// Replace hardware type 1027 with 2816.
	if ( "Examplecorp".startsWith("Examplecorp") && (((String)values.elementAt(4)).equals("1027")) ) {
		values.setElementAt("2816", 4);
	}

	// nodes keeps the numeric type for WriteFile. Only the clone shown in the table gets the
	// label.
	nodes.addElement( values );

	Vector v = (Vector) values.clone();
	displayHardwareType( v );
	tm.addRow( v );		// display with helpful labels
	adjustTableSize();
	// The new row is the last one, and it is selected.
	int q = jt.getRowCount() - 1;
	jt.setRowSelectionInterval( q, q );
	enableActions();
	Changed = true;
	return q;
}

private void updateServerInTable( int i, Vector element )
{
	String name = (String) element.elementAt(NAME_COLUMN);
	String mac = (String) element.elementAt(MAC_COLUMN);
	String ip = (String) element.elementAt(IP_COLUMN);
	// A missing signal value shows as "NONE", and a missing subnet counts as 255.255.255.255.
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

	// The subnet column is not part of delta, so a subnet change alone does not resize the table.
	if ( delta ) {
		adjustTableSize();
	}


	Object o;
	o = (Object) nodes.elementAt(i);
	Vector v = (Vector) o;

	String sn = (String) v.elementAt(5);

	// The stored minimum subnet is replaced only when ipAddressCompare reports the new value as
	// the lesser one, so the lowest value seen is kept.
	int rc = ipAddressCompare( sn, subnet );
	if ( rc == SECOND_LESS ) {
		updateSubnetInTable( i, subnet );
	}
}

	// Updates a table row from the values in the PDU.
private void updateServerInTable( int i, PDU pdu )
{
	Vector v = getVariables(pdu);
	updateServerInTable( i, v );
}


	// Adds a subnet to the subnet list.
private void addSubnetToSubTable( Vector values )
{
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

	// The header's preferred width is used when it is wider than the sum of the column widths.
	if ( tableWidth > jp ) {

		jp = tableWidth;
	}

	int headerHeight = jth.getPreferredSize().height;
	int tableHeight = jt.getPreferredSize().height + headerHeight;

	Dimension td = table.getSize();

	// The panel never shrinks: each dimension keeps the larger of the computed size and the
	// current size.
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

protected void doSignalQuality( int row )
{	String address = null;
	PDUListener iv = null;
	String SEPARATOR = "";

	int SNMPversion = 2;			//  SNMP version
	int targetType	= 1;	    //  target type
	Vector commands = new Vector();

  commands.addElement( makeElement("1.3.6.1.4.1.1240.2.3.4.7.3.12.0") ); // Signal Level

	Vector v = (Vector) nodes.elementAt( row );
	String name = (String) v.elementAt( NAME_COLUMN );
	String ip = (String) v.elementAt( IP_COLUMN );				// get the IP address
	String hardware = (String) v.elementAt( MAC_COLUMN );		// it's really the MAC address
	String sig = (String) v.elementAt( SIG_Q_COLUMN );
	String minSubnet = (String) v.elementAt( 5 );

	// A missing IP, or this particular address, is marked "NONE" without sending any query.
	if ( ip == null || ip.length() == 0 || ip.equals("192.0.0.192") ) {
	  updateSignalInTable( row, "NONE" );
	  return;
	}

	address = handleAddress( address, ip, minSubnet, hardware, commands, targetType );

	handler = new SnmpHandler(
	  myFrame, rdf, SNMPversion, address, hardware, commands, iv, SEPARATOR );

	Target t = handler.getTarget();
	// Two retries at the library's timeout of 1000 limit how long an unreachable node delays the
	// update.
	t.setRetries(2);
	t.setTimeout(1000);

	setSnmpVars( 2, "GET SIGNAL STRENGTH", 0 );
 
	PDU results = handler.doSnmp();

	if ( isMessageOK( results ) == true ) {
	  for ( int i = 0; i < results.length(); i++ ) {
	    VariableBinding vb = results.getVariableBinding(i);
	    Variable var = vb.getVariable();
	    String oid = vb.getOid().toString();

	    // Only the signal-level binding is used. The cell is rewritten only when the value
	    // differs, and a failed query sets "NONE".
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
}
