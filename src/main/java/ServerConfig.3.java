import com.netaphor.snmp.OctetString;
import com.netaphor.snmp.PDU;
import com.netaphor.snmp.PDUEvent;
import com.netaphor.snmp.PDUListener;
import com.netaphor.snmp.Variable;
import com.netaphor.snmp.VariableBinding;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Date;
import java.util.Vector;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.Timer;

public class ServerConfig extends JFrame {
	
	protected ServerConfig myFrame = null;
	
	private String password = "access";
	private String currentFile = null;

	private readDefFile rdf = null;

    // callback that receives the textual result of a handler run
    public interface Reporter { public void reportResult(String str); }

    private void buildMessage() {
	String result;
	// Message codes 1 to 3 match the checking, reading and writing actions; 0 and anything else
	// show a generic text.
	switch(getSnmpMsg()) {
	    case 1:
		result = "Checking Password";
		break;
	    case 2:
		result = "Reading Configuration";
		break;
	    case 3:
		result = "Writing Changes";
		break;
	    default:
		result = "Unknown Management Action";
		break;
	}
	buildMessage(result);
    }
	   	
    private void setMyCursor(int whichCursor) {
	Cursor cursor = null;
	// 1 selects the wait cursor, 2 the hand cursor, anything else the default cursor.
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
	   	
    private Date startTime = null;
    private SnmpHandler handler;
    private String commandAddress;
	private void stopHandler() {
		// Cancels the SNMP activity first, then interrupts the thread in case it is blocked.
		if (handler!=null) {
			handler.cancelSnmp();
			handler.interrupt();
		}
	}

	private String getStringValue(int result) {
		// Result codes: 0 not done, 1 canceled, 2 passed, 3 failed.
		switch(result) {
			case 0: return "NOT_DONE";
			case 1: return "CANCELED";
			case 2: return "PASSED";
			case 3: return "FAILED";
			default: return "Unknown";
		}
	}
	protected void cancelHandlerSnmp() {
		if (handler!=null) {
			handler.cancelSnmp();
		}
	}
	protected boolean runHandler(String deviceName,
								 String ipAddress,
								 String connectionType,
								 String devicePassword,
								 String macAddress,
								 String hwType,
								 Vector vector,
								 int whichMessage,
								 String param,
								 PDUListener listener,
								 boolean doingDefaultValues,
								 String msg) {
		int resultValue;
		int handlerType;
		// Messages 1 and 3 use handler type 2, every other message type 1.
		switch(whichMessage) {
			case 1:
			case 3:
				handlerType = 2;
				break;
			default:
				handlerType = 1;
				break;
		}
		commandAddress = handleAddress(macAddress, ipAddress, connectionType, devicePassword, vector, whichMessage);
		handler = new SnmpHandler(myFrame, rdf, handlerType, commandAddress, devicePassword, vector, listener, hwType);
		setSnmpVars(whichMessage,param,0);

		setMyCursor(1);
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
			// Blocks the calling thread until the handler thread ends, either by a response or by
			// cancelHandlerSnmp from a listener or the check-password timer.
			handler.join();
		} catch (InterruptedException e2) {
			// interrupted while waiting for the handler
		}
		killMessage();
		// The handler is cleared only after closeSnmp, so cancelHandlerSnmp and stopHandler become
		// no-ops between runs.
		if (handler != null) {
			handler.closeSnmp();
			handler = null;
		}
		setSnmpMsg( 0 );
		setMyCursor(0);
		resultValue = getResult();
		// When doingDefaultValues is true the listener must also implement Reporter, or this cast
		// throws ClassCastException.
		if (doingDefaultValues) {
			((Reporter) listener).reportResult(getStringValue(resultValue));
		}
		// Only result code 2 ("PASSED") counts as success; 0, 1, 3 and unknown codes all return
		// false.
		return (resultValue == 2);
	}

	protected boolean runHandler(String deviceName,
								 String ipAddress,
								 String connectionType,
								 String devicePassword,
								 String macAddress,
								 String hwType,
								 Vector vector,
								 int whichMessage,
								 String param,
								 PDUListener listener,
								 boolean doingDefaultValues) {
		return runHandler(deviceName,
							ipAddress,
							connectionType,
							devicePassword,
							macAddress,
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
   		// Sizes the result for one byte per pair of hex digits, rounding up, so an odd-length
   		// string gets a last byte from one digit, e.g. "0A1" gives {0x0A, 0x01}.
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

	protected byte[] string2Bytes(String str) {
		String delimiter = ".";
		byte[] bytes = new byte[6];
		int len = str.length(),ii=0,start=0,end=0;
		String strLetter1="";
		while((end>=0)&&(end<len)) {
			end = str.indexOf(delimiter,start);
			if ((end>start)&&(end<len)){
				strLetter1 = str.substring(start, end);
				start = end+1;
			}
			else {
				strLetter1 = str.substring(start,len);
				start = len;
				end = len;
			}
			// Each dot-separated field is read as hex into a fixed six-byte array, and fields
			// never supplied stay zero, e.g. "00.1A.FF" gives {0x00, 0x1A, 0xFF, 0, 0, 0}.
			bytes[ii] = Integer.valueOf(strLetter1,16).byteValue();
			ii++;
		}
		return bytes;
	}

	private static String byte2String(byte bItem) {
		int iItem;
		// A negative byte keeps its low seven bits and gets 0x80 set again, so the hex text is
		// always 00 to FF, e.g. (byte)0xFF gives 0x7F | 0x80 = "FF" rather than a sign-extended
		// int.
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
	
	private static String bytes2HexString(byte[] bArray) {
		String str = "";
		int ii, iMax = bArray.length;
		for (ii=0;ii<iMax;ii++) {
			str += byte2String(bArray[ii]);
		}
		return str;
	}

	private static String bytes2String(byte[] bArray) {
		// An empty array returns null, not an empty string; otherwise bytes are joined with dots,
		// e.g. {0x00, 0x1A} gives "00.1A".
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
	 * Returns false when index ii is past the end, null or an empty String; a non-String element
	 * is taken as a byte array and printed.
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

	private void showVariable(Object[] saOneVariable) {
		System.out.print("showVariable: ");
		// Elements print in order oid, type, value, and printing stops at the first one that is
		// missing.
		if (saOneVariable==null)
			System.out.print("null variable");
		else if (checkAndPrintVar("  oid",0,saOneVariable))
			if (checkAndPrintVar(" type",1,saOneVariable))
				checkAndPrintVar("value",2,saOneVariable);
		System.out.println();
	}

	protected void showVariables(Vector vector) {
		System.out.print("showVariables: ");
		if (vector==null) {
			System.out.println("null Vector");
			return;
		}
		int ii, iMax = vector.size();
		System.out.println("\tVector Variables: "+iMax);
		for (ii=0;ii<iMax;ii++) {
			System.out.print(""+ii+" ");
			showVariable((Object[])(vector.elementAt(ii)));
		}
	}
	
	private boolean checkAndPrintVar(String msg, String theString) {
		boolean bVar = true;
		if (theString==null)
			bVar = false;
		else if (theString.length()==0)
				bVar = false;
		return bVar;
	}
	private String getValue(String sOid,int theSyntax, String strSyntax, Variable var) {
		// For syntax 4 the binding is cast to OctetString; MAC OIDs (matched ignoring case) print
		// as dotted hex, password OIDs (matched exactly) as plain hex, and any other OID as
		// var.toString().
		if (theSyntax==4) {
			Vector vEPMacAddresses = rdf.getMacAddresses();
			int ii,iMax = vEPMacAddresses.size();
			String sItem = null;
			for (ii=0;ii<iMax; ii++) {
				sItem = (String) vEPMacAddresses.elementAt(ii); 
				if (sOid.equalsIgnoreCase(sItem))
					break;
			}
			// When no element matched, sItem holds the last element, or null for an empty list, so
			// the comparison is made again here instead of trusting the loop.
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
	protected void showVariables(PDU pdu) {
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
	private static String getVersion() {
		return "1.6-B";
	}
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
      			// A JComponent is itself a Container, so every Swing child is both set and
      			// descended into.
      			setComponents(((Container) thisComponent)); // cascade if it's a container itself!
      		}
      	}
	}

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
    	dialog.show();
    	dialog.dispose();

    	Object selectedValue = pane.getInputValue();

    	// UNINITIALIZED_VALUE means no input was committed, for example on cancel, and is reported
    	// as null.
    	if (selectedValue == NULL_VAL)
    	    return null;
    	return selectedValue;
    }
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
    public static int OptionDisplay(Component parentComponent,
			   Object message,
			   String title,
			   int messageType,
			   int optionType,
			   Icon icon,
			   Object[] options,
			   Object initialValue) {

    	// JOptionPane takes the message type before the option type, so messageType from the
    	// caller is used as the option type and optionType as the message type; callers pass them
    	// in that order.
    	JOptionPane pane = new JOptionPane(message, optionType,
					messageType, icon, options, initialValue);
		JDialog dialog = pane.createDialog(parentComponent, title);
		pane.selectInitialValue();
      	setComponents(dialog.getContentPane());
		dialog.show();
		dialog.dispose();
		// getValue is null when the dialog was closed without a choice, which falls through to
		// CLOSED_OPTION.
		Object selectedValue = pane.getValue();
		if(selectedValue != null) {
		    // With no options the chosen value is the Integer option code; with options the index
		    // of the matching option is returned.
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
    
    private void MessageDisplay(String msg) {
    	MessageDisplay( myFrame, msg, ServerConfig.INFO_MSG, ServerConfig.INFO_OPT,
    			    getIcon(), null, null, getCurrentName());
    }
    
    public void AboutDisplay() {
    	MessageDisplay(getDefaultName()+"\n"+
    				   "Version "+getVersion()+"\n"+
    				   "Copyright (c) 2002."+"\n"+
    				   "All rights reserved."+"\n"+
    				   "Example Systems");
    }
    
    private void ErrorDisplay(String msg) {
    	MessageDisplay(myFrame, msg, ServerConfig.ERR_MSG, ServerConfig.ERR_OPT,
    			   getIcon(), null, null, getCurrentName()+" Error");
    }
    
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
      	int response = OptionDisplay(myFrame, panel, heading,
      							    ServerConfig.OK_CAN_OPT,
		  				            ServerConfig.QUESTION_OPT,
			                        getIcon(), null, "");
      	// Returns null on cancel or close, and an empty string when OK is pressed with nothing
      	// typed.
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

    class EtherPortalPasswordCheckListener implements PDUListener {

	public EtherPortalPasswordCheckListener() {
	}

	public void onPDU(PDUEvent evt) {
		int iMsg = getSnmpMsg();
	    PDU pdu = evt.getResponse();
		if (isMessageOK(pdu)) {
			// Only a read (message 2) stores the status text from the first binding; writes only
			// set the result.
			if (iMsg==2) {
			    VariableBinding vb = pdu.getVariableBinding(0);
				    Variable var = vb.getVariable();
				    checkStatus = ((OctetString) var).toString();
			}
			setResult(getSnmpMsgStr(), 2);
		}
		else {
			setResult(getSnmpMsgStr(), 3);
		}
	   	// Ends the handler after the first response so runHandler stops waiting on join.
	   	cancelHandlerSnmp();
	}
   }

    private EtherPortalPasswordCheckListener etherPortalListener = null;


    private static final String MAC_ADDR_VERIFY_OK    = "MacVerifyOK";
    private static final String PASSWORD_VERIFY_OK    = "VerifyOK";

    private static final int CHECK_PASSWORD_TIMEOUT_DELAY = 30000; // 30 second check password timeout delay
    // if no response occurs during this time, we report OID FAILED

    private boolean checkPasswordTimeoutOccurred = false;   // set to true if CheckPasswordTimeout occurs

    private CheckPasswordTimeoutListener  checkPasswordTimeoutListener = null;
    private Timer checkPasswordTimer = null;

    public static final int VECT_IPADDRESS = 1;
    public static final int NOT_IN_LIST = -2;
    public static final int MATCH_IN_LIST = -1;

    class CheckPasswordTimeoutListener implements ActionListener {
		public CheckPasswordTimeoutListener() {
			// Each check builds a new listener, so a timeout from an earlier check does not carry
			// over.
			checkPasswordTimeoutOccurred = false;
		}

		/**
		 * CheckPasswordTimeout Timer event handler, called when the timer times out.
		 */
    	public void actionPerformed(ActionEvent evt) {
			checkPasswordTimeoutOccurred = true;   // remember that CheckPasswordTimeout has occurred
	    	// Marks the run as FAILED (3) and cancels the handler so the blocked join returns
	    	// after 30000 ms without a response.
	    	setResult(getSnmpMsgStr(), 3);
			cancelHandlerSnmp(); 		   // terminate the check Password activity, we're done
		}
    }

    protected boolean checkPassword(String deviceName,
			    					String ipAddress,
			    					String connectionType,
			    					String devicePassword,
			    					String macAddress,
			    					String hwType,
			    					String param,
			    					PDUListener listener) {
    	Object obj = null;
    	Vector vector = new Vector();
    	Vector vPropertyIds = rdf.getListByHwType(hwType);
    	// Property ids at indexes 6, 7 and 9 are tried in turn; if 6 and 7 are null and 8 is set,
    	// the check returns false without contacting the device.
    	String id = (String) vPropertyIds.elementAt(6);
    	if (id==null) {
			id = (String) vPropertyIds.elementAt(7);
			if (id==null) {
				if ((String) vPropertyIds.elementAt(8)==null) {
	    			id = (String) vPropertyIds.elementAt(9);
				}
				else {
					return false;
				}
			}
		}

    	Vector vTheScreen = rdf.getScreen(id);
    	String passwordExpr = (String)vTheScreen.elementAt(5);
    	String macExpr = (String)vTheScreen.elementAt(6);

    	boolean passed;
        checkPasswordTimeoutListener = new CheckPasswordTimeoutListener();
        // An empty hwType runs a four-step sequence: write the password, read the MAC check
        // status, write the MAC address, then read the password check status; each step runs only
        // if the previous one passed.
        if (hwType.equals("")) {
    		etherPortalListener = new EtherPortalPasswordCheckListener();
    		String oidfield = rdf.getDefine("PortalPasswordCheckStatus");
    		String macfield = rdf.getDefine("PortalMACAddressCheckStatus");
    	String passwordOid = rdf.getFieldReadOid(oidfield);
        String checkMacOid = rdf.getFieldReadOid(macfield);

    	String passwordWriteOid = rdf.getFieldWriteOid(passwordExpr);
    	String passwordWriteType = rdf.getFieldTypeOid(passwordExpr);
        vector.addElement(myFrame.makeElement(passwordWriteOid,passwordWriteType,devicePassword));
        checkPasswordTimer = new Timer(CHECK_PASSWORD_TIMEOUT_DELAY, checkPasswordTimeoutListener);
        // One-shot timer, so a timeout fires at most once per check.
        checkPasswordTimer.setRepeats(false);
        checkPasswordTimer.start();

        passed = myFrame.runHandler(deviceName,
								  	ipAddress,
								  	connectionType,
								  	devicePassword,
								  	macAddress,
								    hwType,
								  	vector,
								  	1,
								  	param,
								  	etherPortalListener,
								  	false,
									"Checking Password");
	  	if (passed) {
            checkPasswordTimer.stop();
            checkPasswordTimer = null;
			// Cleared before each read so the status compared afterwards comes from this read's
			// response.
			checkStatus = null;
			Vector mvector = new Vector();
			mvector.addElement(myFrame.makeElement(checkMacOid));
			passed = myFrame.runHandler(deviceName,
								  	ipAddress,
								  	connectionType,
								  	devicePassword,
								  	macAddress,
								    hwType,
								  	mvector,
								  	2,
								  	param,
								  	etherPortalListener,
								  	false,
									"Checking Password");
			if (passed) {
				// Either status string is accepted at both status reads.
				if (checkStatus.equals(MAC_ADDR_VERIFY_OK) || checkStatus.equals(PASSWORD_VERIFY_OK)) {
					Vector nvector = new Vector();
	    			{
    					String macWriteOid = rdf.getFieldWriteOid(macExpr);
    					String macWriteType = rdf.getFieldTypeOid(macExpr);
			            nvector.addElement(myFrame.makeElement(macWriteOid,macWriteType,macAddress));
		    			passed = myFrame.runHandler(deviceName,
											  	ipAddress,
											  	connectionType,
											  	devicePassword,
											  	macAddress,
    											hwType,
										  		nvector,
										  		1,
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
											  	connectionType,
											  	devicePassword,
											  	macAddress,
											    hwType,
											  	mmvector,
											  	2,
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
	    	String passwordWriteOid = rdf.getFieldWriteOid(passwordExpr);
	    	String passwordWriteType = rdf.getFieldTypeOid(passwordExpr);
	        vector.addElement(myFrame.makeElement(passwordWriteOid,passwordWriteType,devicePassword));
	    	String macWriteOid = rdf.getFieldWriteOid(macExpr);
	    	String macWriteType = rdf.getFieldTypeOid(macExpr);
            			// Other hardware types write the password and MAC address together in one
            			// set request.
            			vector.addElement(myFrame.makeElement(macWriteOid,macWriteType,macAddress));
        	checkPasswordTimer = new Timer(CHECK_PASSWORD_TIMEOUT_DELAY, checkPasswordTimeoutListener);
        	checkPasswordTimer.setRepeats(false);
        	checkPasswordTimer.start();

			passed = myFrame.runHandler(deviceName,
									  	ipAddress,
									  	connectionType,
									  	devicePassword,
									  	macAddress,
									    hwType,
									  	vector,
									  	1,
									  	param,
									  	listener,
									  	false,
										"Checking Password");
            checkPasswordTimer.stop();
            checkPasswordTimer = null;
	    }
    	if (!passed) { // if the check failed
	    	// The flag only chooses the error text; a timeout and a failed response both return
	    	// false.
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
    private void readFile(String fileName, boolean busy) {
    	currentFile = fileName;
    	readFile(busy);
    }
    
    private void readFile(String fileName) {
    	readFile(fileName,false);
    }
}
