/*
 * Sends SNMP get or set requests, built from variable rows, to one or more agent addresses, either
 * one PDU at a time through doSnmp or repeatedly from its own thread. Every constructor funnels
 * into init, which normalizes the address list, turns each variable vector into at most one queued
 * PDU, and builds a session and a target from defines read through readDefFile. The address list
 * and the PDU queue each keep a cursor that advances round robin and wraps to zero, and run,
 * doSnmp and the getNext methods all move those shared cursors. run sends every queued PDU to each
 * enabled address in turn, pausing after each send and passing replies to the listener, until
 * cancelSnmp sets the stop flag or no address is enabled; it then tells the owning frame to stop.
 * The frame passed in must be a ServerConfig, since it is cast to one for byte conversion, the
 * version 3 authenticator and the final stop call.
 */
import com.netaphor.snmp.Address;
import com.netaphor.snmp.BitString;
import com.netaphor.snmp.CommunityTarget;
import com.netaphor.snmp.Counter;
import com.netaphor.snmp.Counter64;
import com.netaphor.snmp.Gauge;
import com.netaphor.snmp.Integer32;
import com.netaphor.snmp.IpAddress;
import com.netaphor.snmp.OID;
import com.netaphor.snmp.OctetString;
import com.netaphor.snmp.Opaque;
import com.netaphor.snmp.PDU;
import com.netaphor.snmp.PDUListener;
import com.netaphor.snmp.SecureTarget;
import com.netaphor.snmp.Session;
import com.netaphor.snmp.Target;
import com.netaphor.snmp.TimeTicks;
import com.netaphor.snmp.UnsignedInteger32;
import com.netaphor.snmp.UsmUser;
import com.netaphor.snmp.Variable;
import com.netaphor.snmp.VariableBinding;
import com.netaphor.snmp.usm.Authenticator;

import java.io.IOException;
import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFrame;

/**
 * cancelSnmp runs on a different thread from run and reads the stop flag and the last sent PDU, so
 * both fields are volatile and run's writes to them are seen.
 */
public class SnmpHandler extends Thread
{
    /**
     * Key text lengths in characters for ETHER_PORTAL_HARDWARE. A key longer than the 16 limit is
     * cut to 26 characters, and any other key to 10; a shorter key is kept whole.
     */
    private static final int ETHER_PORTAL_128_BIT_WEP_KEY_LENGTH_IN_OCTETS = 26;
    private static final int ETHER_PORTAL_64_BIT_WEP_KEY_LENGTH_IN_OCTETS = 10;
    private static final int ETHER_PORTAL_MAX_64_BIT_WEP_KEY_LENGTH_IN_OCTETS = 16;

    public static final int MAX_SNMP_FIELDS = 7;
    /**
     * Hardware codes chosen in init by matching the hardware type string against the EP_HW_TYPE
     * define; only the WEP key branch of setVariable acts on them.
     */
    private static final int ETHER_PORTAL_HARDWARE = 1;
    private static final int ETHER_WIND_HARDWARE = 0;

    private static final long SECS = 10;


    /**
     * The number of sleep intervals to wait between successive SNMP messages.
     */
    private static final long LOOP_SECS = 2;

    /**
     * One sleep interval: run sleeps LOOP_SECS of these after each send, so 2 × 1000 ms gives a
     * two-second pause.
     */
    private static final int SLEEP_TIME = 1000; // milliseconds

    /**
     * Must be a ServerConfig at run time, because setVariable, setTarget and run cast it to reach
     * its conversion helpers, defaultA and stopMessage.
     */
    private JFrame myFrame;

    /**
     * Each entry is a Vector of strings, with the address read at ServerConfig.SUBNET_IP_ADDR and
     * the enabled flag at ServerConfig.SUBNET_ENABLE; init always leaves at least one entry.
     */
    private Vector ipAddrs;
    /**
     * Shared cursor for getNextIpAddress and getNextEnabledIpAddress; both keep it in 0..size-1 by
     * wrapping.
     */
    private int ipAddrIndex;

    /**
     * Created once in init and used by run, doSnmp, cancelSnmp and closeSnmp; after closeSnmp
     * closes it, nothing here creates another.
     */
    private Session session;

    /**
     * Built in setTarget with the first address; run replaces that address with each enabled one
     * before sending, so a later doSnmp goes to whichever address run set last.
     */
    private Target target;

    /**
     * Read by setTarget: 2 selects a v2c target, 3 a v3 target, and any other value v1; init sets
     * 1.
     */
    private int version;

    /**
     * Holds the last vector handed to setVars(Vector); no other code here reads it.
     */
    private Vector newVars;

    /**
     * Last PDU that run handed to the session. run writes it and cancelSnmp reads it from another
     * thread.
     */
    private volatile PDU pdu;
    /**
     * Receives the asynchronous replies to run's sends; run will not start without it.
     */
    private PDUListener listener;
    /**
     * Request kind, kept in 0..2 by setType and compared with ServerConfig.FIND, GET and SET.
     */
    private int type;

    /**
     * Queue of PDUs built by setVars, at most one per variable vector, with pduIndex as the
     * round-robin cursor used by getNextPdu, doSnmp and run.
     */
    private Vector Pdu = null; private int pduIndex;

    /**
     * Source of the defines (hardware type, communities) and of the OID lists that decide how
     * OCTETSTRING values are encoded.
     */
    private readDefFile rdf = null;

    private String macAddr;

    private IpAddress ipAddr;

    /**
     * Set by cancelSnmp; run checks it before each address and again after each send's pause.
     */
    private volatile boolean stopMe = false;

    /**
     * Wraps a single address and a single variable vector. With no listener, run prints an error
     * and returns, so this form suits doSnmp.
     */
    public SnmpHandler(JFrame f, readDefFile rdf, int type, String ipAddr, String macAddr, Vector vars, String strHdwType)
    {
        Vector vIpAddrs = string2vec(ipAddr);
        Vector[] varsArray = vec2array(vars);
        init(f, rdf, type, vIpAddrs, macAddr, varsArray, null, strHdwType);
    }

 /**
  * establishes a new SnmpHandler with all its constants
  */
    public SnmpHandler(JFrame f, readDefFile rdf, int type, String ipAddr, String macAddr, Vector vars, PDUListener listener, String strHdwType)
    {
        Vector vIpAddrs = string2vec(ipAddr);
        Vector[] varsArray = vec2array(vars);
        init(f, rdf, type, vIpAddrs, macAddr, varsArray, listener, strHdwType);
    }

    /**
     * Takes a ready address list, whose entries must already have the shape that getIpAddress and
     * getNextEnabledIpAddress read.
     */
    public SnmpHandler(JFrame f, readDefFile rdf, int type, Vector vIpAddrs, String macAddr, Vector vars, PDUListener listener, String strHdwType)
    {
        Vector[] varsArray = vec2array(vars);
        init(f, rdf, type, vIpAddrs, macAddr, varsArray, listener, strHdwType);
    }

    /**
     * Each vector in varsArray becomes its own PDU, so run sends them one after another to each
     * enabled address.
     */
    public SnmpHandler(JFrame f, readDefFile rdf, int type, Vector vIpAddrs, String macAddr, Vector varsArray[], PDUListener listener, String strHdwType)
    {
      init(f, rdf, type, vIpAddrs, macAddr, varsArray, listener, strHdwType);
    }

    private Vector string2vec(String ipAddr)
    {
        Vector vIpAddrs = new Vector();

        Vector aIpAddr = null;

        aIpAddr = new Vector();
        vIpAddrs.addElement(aIpAddr);

        if ((ipAddr == null) || (ipAddr.length() == 0) || ipAddr.equals("192.0.0.192"))
        {
            aIpAddr.addElement("DEFAULT SUBNET ADDRESS");
            aIpAddr.addElement("255.255.255.255");
        }
        else
        {
            aIpAddr.addElement("UNKNOWN IP ADDRESS");
            aIpAddr.addElement(ipAddr);
        }
        aIpAddr.addElement("true");

        return(vIpAddrs);
    }

    /**
     * Wraps one vector in a one-element array so the single-vector constructors can use init's
     * array form, giving one PDU.
     */
    private Vector[] vec2array(Vector vars)
    {
        Vector varsArray[] = new Vector[1];

        varsArray[0] = vars;

        return(varsArray);
    }

    /**
     * Called last in setTarget, so the address, version, retries and timeout set here override
     * whatever the target was created with.
     */
    private static void setTargetVars(
        Target target, Address address, int ver, int retries, int timeout) {

        target.setAddress(address);
        target.setVersion(ver);
        target.setRetries(retries);
        target.setTimeout(timeout);
    }

    /**
     * Used for FIND and GET rows, where the request carries only the OID and the agent supplies
     * the value.
     */
    private VariableBinding setOID(OID oid)
    {
      /*
       * Creates a binding for the specified OID without a value.
       */
        VariableBinding var = new VariableBinding();
        var.setOid(oid);
        return var;
    }

    /**
     * The value must be a String, converted with the platform default charset, or a byte array;
     * any other type fails the cast with a ClassCastException.
     */
    private VariableBinding setVariable(OID oid, String type, Object value, int hdwType)
    {
      /*
    * Sets a variable value for a specified OID.
      */

        if (value instanceof String)
          return( setVariable(oid, type, ((String) value).getBytes(), hdwType) );
        else
          return( setVariable(oid, type, (byte []) value, hdwType) );
      }

    /**
     * Builds a typed binding from the text or bytes of a value. Type names are matched
     * case-sensitively in upper case, and an unknown name falls through to a raw OctetString. Any
     * check or parse failure prints to standard error and returns null instead of a binding.
     */
    private VariableBinding setVariable(OID oidObject, String type, byte[] bytes, int hdwType)
    {
        Variable variable = null;
        VariableBinding var = null;

        if (oidObject == null) {
          System.err.println("setVariable: null OID");
          return(var);
        }

        if (oidObject.length() == 0) {
          System.err.println("setVariable: empty OID");
          return(var);
        }

        if ( type == null) {
          System.err.println("setVariable: null type");
          return(var);
        }

        if ( type.length() == 0) {
          System.err.println("setVariable: empty type");
          return(var);
        }

        // Numeric types parse this text, so the bytes must hold decimal digits: "42" with type
        // INT32 gives Integer32 42, while "4x" leaves variable null and no binding is made.
        String asciiMsg = new String(bytes);
        String strOID = oidObject.toString();
        String subType = null;

        if ( type.equals("INTEGER") || type.equals("INTEGER32") || type.equals("INT32") )
        {
            subType = "INTEGER";
            try {
              variable = new Integer32(Integer.parseInt(asciiMsg));
            }
            catch (NumberFormatException e) {
              System.err.println("setVariable: signed number format: " + asciiMsg);
            }
        }
        else
        if ( type.equals("UNSIGNEDINTEGER32") || type.equals("UINT32") )
        {
            subType = "UNSIGNED INTEGER";
            try {
              // Parsed as a long, so values above Integer.MAX_VALUE, such as 4294967295, still
              // reach UnsignedInteger32.
              variable = new UnsignedInteger32(Long.parseLong(asciiMsg));
            }
            catch (NumberFormatException e) {
              System.err.println("setVariable: unsigned number format: " + asciiMsg);
            }
        }
        else
        if ( type.equals("OCTETSTRING") || type.equals("OCTET") )
        {
            subType = "OCTETSTRING";
            // The encoding of an OCTETSTRING value depends on which OID list, if any, holds this
            // OID: MAC addresses are checked first, then passwords, then WEP keys, and anything
            // else is sent as plain text.
            Vector vMacAddrs = rdf.getMacAddresses();
            String strMacAddr = null;
            int size = vMacAddrs.size();
            // After the loop the variable holds either the matching entry or the last entry tried,
            // so the test below repeats the comparison; an empty list leaves it null, and
            // equalsIgnoreCase(null) is false.
            for (int ii = 0; ii < size; ii++) {
                strMacAddr = (String) vMacAddrs.elementAt(ii);
                if (strOID.equalsIgnoreCase(strMacAddr)) {
                    break;
                }
            }
            if (strOID.equalsIgnoreCase(strMacAddr)) {
                subType += " (MacAddress)";
                try {
                    // MAC values are converted from text by ServerConfig.string2Bytes; any
                    // exception leaves variable null and the row without a binding.
                    byte[] hexBytes = ((ServerConfig) myFrame).string2Bytes(asciiMsg);
                    variable = new OctetString(hexBytes);
                }
                catch (Exception e) {
                  System.err.println("setVariable: OctetString bytes: " + new String(bytes));
                }
            }
            else {
                Vector vPasswords = rdf.getPasswords();
                String strPassword = null;
                size = vPasswords.size();
                for (int ii = 0; ii < size; ii++) {
                    strPassword = (String) vPasswords.elementAt(ii);
                    if (strOID.equalsIgnoreCase(strPassword)) {
                      break;
                    }
                }
                if (strOID.equalsIgnoreCase(strPassword)) {
                    subType += " (Password)";
                    // An empty value or the text "0" is replaced by whatever hexString2Bytes
                    // produces from "00"; any other password is sent as its raw bytes.
                    if ((bytes == null) || (bytes.length == 0) || asciiMsg.equals("0"))
                    {
                        subType += " null ";
                        bytes = ((ServerConfig) myFrame).hexString2Bytes("00");
                    }
                    try
                    {
                        variable = new OctetString(bytes);
                    }
                    catch (Exception e) {
                        System.err.println("setVariable: OctetString byte format: " + asciiMsg);
                    }
                }
                else {
                    Vector vWepKeys = rdf.getWepKeys();
                    String strWepKey = null;
                    size = vWepKeys.size();
                    for (int ii = 0; ii < size; ii++) {
                        strWepKey = (String) vWepKeys.elementAt(ii);
                        if (strOID.equalsIgnoreCase(strWepKey)) {
                          break;
                        }
                    }
                    if (strOID.equalsIgnoreCase(strWepKey)) {
                        subType += " (WEPKey)";
                        if ((bytes == null) || (bytes.length == 0) || asciiMsg.equals("0"))
                        {
                            subType += " null ";
                            bytes = ((ServerConfig) myFrame).hexString2Bytes("00");
                        }
                        else {
                            // On EtherPortal hardware the key stays text and is cut: a
                            // 30-character key exceeds 16, gets the 26 limit and keeps its first
                            // 26 characters, while a 12-character key keeps its first 10.
                            if (hdwType == ETHER_PORTAL_HARDWARE) {
                                int maxKeyLen = ETHER_PORTAL_64_BIT_WEP_KEY_LENGTH_IN_OCTETS;
                                if( (asciiMsg.length() > ETHER_PORTAL_MAX_64_BIT_WEP_KEY_LENGTH_IN_OCTETS) )
                                  maxKeyLen = ETHER_PORTAL_128_BIT_WEP_KEY_LENGTH_IN_OCTETS;

                                // A key shorter than maxKeyLen, for example a 5-character key,
                                // is kept whole.
                                bytes = asciiMsg.substring(0, Math.min(maxKeyLen, asciiMsg.length())).getBytes();
                            }
                            else {
                                // On other hardware the key is treated as hex text and converted
                                // to bytes.
                                bytes = ((ServerConfig) myFrame).hexString2Bytes(asciiMsg);
                            }
                        }
                        try {
                            variable = new OctetString(bytes);
                        }
                        catch (Exception e) {
                            System.err.println("setVariable: OctetString byte format: " + asciiMsg);
                        }
                    }
                    else {
                        subType += " (Other)";
                        try {
                          // Other octet strings are built from the decoded text, not from the
                          // original byte array.
                          variable = new OctetString(asciiMsg);
                        }
                        catch (Exception e) {
                            System.err.println("setVariable: OctetString format: " + asciiMsg);
                        }
                    }
                }
            }
        }
        else
        if ( type.equals("COUNTER32") || type.equals("COUNTER") )
        {
            subType = "COUNTER32";
            try {
                variable = new Counter(Long.parseLong(asciiMsg));
            }
            catch (NumberFormatException e) {
                System.err.println("setVariable: counter number format: " + asciiMsg);
            }
        }
        else
        if ( type.equals("COUNTER64") )
        {
            subType = "COUNTER64";
            try {
                // Counter, Counter64, Gauge and TimeTicks all parse the text as a signed long, so
                // a value such as 18446744073709551615 fails the parse and leaves no binding.
                variable = new Counter64(Long.parseLong(asciiMsg));
            }
            catch (NumberFormatException e) {
                System.err.println("setVariable: counter64 number format: " + asciiMsg);
            }
        }
        else
        if ( type.equals("GAUGE") || type.equals("GAUGE32") )
        {
            subType = "GAUGE";
            try {
                variable = new Gauge(Long.parseLong(asciiMsg));
            }
            catch (NumberFormatException e) {
                System.err.println("setVariable: gauge number format: " + asciiMsg);
            }
        }
        else
        if ( type.equals("TIMETICKS") )
        {
            subType = "TIMETICKS";
            try {
                variable = new TimeTicks(Long.parseLong(asciiMsg));
            }
            catch (NumberFormatException e) {
                System.err.println("setVariable: Time Ticks format: " + asciiMsg);
            }
        }
        else
        if ( type.equals("OPAQUE") )
        {
            subType = "OPAQUE";
            try
            {
                variable = new Opaque(asciiMsg);
            }
            catch (Exception e) {
                System.err.println("setVariable: Opaque format: " + asciiMsg);
            }
        }
        else
        if ( type.equals("OID") )
        {
            subType = "OID";
            try
            {
                variable = new OID(asciiMsg);
            }
            catch (Exception e) {
                System.err.println("setVariable: OID format: " + asciiMsg);
            }
        }
        else
        if ( type.equals("IPADDRESS") )
        {
            subType = "IPADDRESS";
            try
            {
                variable = new IpAddress(asciiMsg);
            }
            catch (Exception e) {
              System.err.println("setVariable: IPADDRESS format: " + asciiMsg);
            }
        }
        else
        if ( type.equals("BITSTRING") )
        {
            subType = "BITSTRING";
            try
            {
                // Among the non-octet types only BitString uses the raw bytes rather than the
                // decoded text.
                variable = new BitString(bytes);
            }
            catch (Exception e) {
              System.err.println("setVariable: BitString format: " + asciiMsg);
            }
        }
        else
        {
            subType = "OCTETSTRING (default)";
            try
            {
                variable = new OctetString(bytes);
            }
            catch (Exception e) {
              System.err.println("setVariable: default format: " + asciiMsg);
            }
        }

        // A binding is made only when the chosen constructor succeeded, and the OID is attached
        // after the value.
        if (variable != null)
        {
            var = new VariableBinding();
            var.setVariable(variable);
            var.setOid(oidObject);
        }

        return var;
    }

  /**
   * Instance initialization method
   */

    private void init(JFrame myFrame, readDefFile rdf, int type, Vector vIpAddrs, String macAddr, Vector vars[], PDUListener listener, String strHdwType)
  {
      this.myFrame = myFrame;
      this.rdf = rdf;

      int hdwType = ETHER_WIND_HARDWARE;
      stopMe = false;

      // EtherPortal hardware is chosen when strHdwType matches the EP_HW_TYPE define, ignoring
      // case; strHdwType must not be null.
      if ( strHdwType.equalsIgnoreCase(this.rdf.getDefine("EP_HW_TYPE") ))
          hdwType = ETHER_PORTAL_HARDWARE;

      // The order matters: setVars reads the type to choose value bindings or OID-only bindings,
      // and setTarget reads the first address, the version and, for version 3, the session, so all
      // of these must be set first.
      setType(type);
      setIpAddress(vIpAddrs);
      setMacAddress(macAddr);
      setVars(vars, hdwType);

      setListener(listener);

      setVersion(1);

      setSession(new Session());
      setTarget(strHdwType, type);
  }

    public int getType()
    {
        return type;
    }

    /**
     * Any type other than FIND, GET or SET gives "UNKN".
     */
    public String getStrType()
    {
        String tmpString = "UNKN";
        switch (type) {
            case ServerConfig.FIND: tmpString = "FIND"; break;
            case ServerConfig.GET: tmpString = "GET";  break;
            case ServerConfig.SET: tmpString = "SET";  break;
        }
        return tmpString;
    }

    private void setType(int type)
    {
        // An out-of-range type prints an error and falls back to 0, so type 5 is stored as 0.
        if ((type < 0 ) || (type > 2))
        {
            System.err.println("SnmpHandler.setType ERROR: unknown type (" + type + ")");
            type = 0;
        }

        this.type = type;
    }

    public Address getIpAddress()
    {
        // Although it takes no index, this advances the shared address cursor exactly as
        // getNextIpAddress does.
        return getNextIpAddress();
    }

  public Address getIpAddress(int index)
    {
        // Indexes are clamped rather than rejected: with three entries, -1 reads the first and 7
        // reads the third.
        if (ipAddrs == null) return null;

        int size = ipAddrs.size();

        Vector aIpAddr = null;

        if (index <= 0)
            aIpAddr = (Vector) ipAddrs.elementAt(0);
        else
        if (index >= size)
            aIpAddr = (Vector) ipAddrs.elementAt(size - 1);
        else
            aIpAddr = (Vector) ipAddrs.elementAt(index);

        String ipAddr = (String) aIpAddr.elementAt(ServerConfig.SUBNET_IP_ADDR);

        // The address text is parsed on every call, so each call returns a new IpAddress.
        return (new IpAddress(ipAddr));
    }

  public Address getNextIpAddress()
    {
        // The cursor is read, incremented, then wrapped: with two entries, calls return entries 0,
        // 1, 0, 1 and so on.
        Address ipAddr = getIpAddress(ipAddrIndex++);
        if (ipAddrIndex >= ipAddrs.size()) ipAddrIndex = 0;
        return ipAddr;
    }

    /**
     * Round robin over entries whose enabled flag is "true", ignoring case. Disabled entries are
     * skipped but still advance the index. Returns null when no entry is enabled.
     */
    public Address getNextEnabledIpAddress()
    {
        String strIpAddr = null;
        Vector aIpAddr = null;

        // Tries at most size entries, one full cycle from the cursor. With A disabled, B enabled
        // and the cursor at 0, A is skipped, B is returned and the cursor wraps to 0, so the next
        // call skips A again.
        for (int ii = ipAddrs.size(); ii > 0; ii--)
        {
            aIpAddr = (Vector) ipAddrs.elementAt(ipAddrIndex++);
            if (ipAddrIndex >= ipAddrs.size()) ipAddrIndex = 0;

            strIpAddr = (String) aIpAddr.elementAt(ServerConfig.SUBNET_IP_ADDR);

            if (((String) aIpAddr.elementAt(ServerConfig.SUBNET_ENABLE)).equalsIgnoreCase("true") )
            {
                return( new IpAddress(strIpAddr) );
            }
        }
        return null;
    }

  private void setIpAddress(String ipAddr)
    {
        if (ipAddrs == null)
        {
            ipAddrs = new Vector();
            ipAddrIndex = 0;
        }

        String ipName = "Unknown";
        String ipAddrEnabled = "true";

        Vector aIpAddr = null;

        aIpAddr = new Vector();
        ipAddrs.addElement(aIpAddr);
        aIpAddr.addElement(ipName);

        if ((ipAddr == null) || (ipAddr.length() == 0) || ipAddr.equals("192.0.0.192"))
        {
            aIpAddr.addElement("255.255.255.255");
        }
        else
        {
            aIpAddr.addElement(ipAddr);
         }
        aIpAddr.addElement(ipAddrEnabled);
    }

  private void setIpAddress(Vector vIpAddrs)
    {
        // A null or empty list falls back to one broadcast entry, so ipAddrs is never empty after
        // init.
        if (vIpAddrs == null)
        {
            setIpAddress("255.255.255.255");
            return;
        }

        if (ipAddrs == null)
        {
            ipAddrs = new Vector();
            ipAddrIndex = 0;
        }

        Vector aIpAddr = null;

        int length = vIpAddrs.size();

        if (length == 0)
        {
            setIpAddress("255.255.255.255");
            return;
        }

        // Entries are added by reference, so the caller and this handler share each entry vector,
        // including its enabled flag.
        for (int i=0; i < length; i++)
        {
            aIpAddr = (Vector) vIpAddrs.elementAt(i);
            ipAddrs.addElement(aIpAddr);
        }
    }

    public String getMacAddress()
    {
        return macAddr;
    }

    private void setMacAddress(String macAddr)
    {
        this.macAddr = macAddr;
    }

    public PDUListener getListener()
    {
        return listener;
    }

    private void setListener(PDUListener listener)
    {
        this.listener = listener;
    }

    private void setVars(Vector vars[], int hdwType)
    {
        // Each vector becomes a PDU through setVars(Vector); a vector whose rows are all null adds
        // nothing to the queue.
        int length = Array.getLength(vars);

        for (int i=0; i < length; i++)
        {
            setVars(vars[i], hdwType);
        }
    }

    private void setVars(Vector vars, int hdwType)
    {
        this.newVars = vars;

        OID object_ID;

        int varsFirstIdx = 0;

        Object[] row;

        PDU pdu = new PDU();

        int length = vars.size();

        for (int i=varsFirstIdx; i < length; i++)
        {
            // Null rows are skipped, but an empty row abandons the whole vector, so no PDU is
            // queued for it even if earlier rows were already appended.
            row = (Object[]) vars.elementAt(i);
            if (row == null) continue;
            if ((row.length <= 0))
            {
                System.err.println("setVar: row too short (<0)");
                return;
            }

            // Rows are Object arrays indexed by ServerConfig.VAR_OID, VAR_TYPE and VAR_VALUE, and
            // the OID cell must hold a String.
            String strOID = (String) row[ServerConfig.VAR_OID];
            object_ID = new OID(strOID);

            if (getType() == ServerConfig.SET) // type SET, replace values with edited values
            {
                pdu.append(setVariable(object_ID, (String) row[ServerConfig.VAR_TYPE], row[ServerConfig.VAR_VALUE], hdwType));
            }
            else {
                pdu.append(setOID(object_ID));
            }
        }

        // Queues the PDU; addPdu drops it when it has no bindings.
        setPdu(pdu);
    }

    /**
     * Creates the queue lazily and resets the cursor only then, so later additions keep the
     * current position.
     */
    private void initPdu()
    {
        if (Pdu == null)
        {
            Pdu = new Vector();
            pduIndex = 0;
        }
    }

    private void quitPdu()
    {
        if (Pdu != null)
        {
          Pdu.clear();
        }
        Pdu = null;
    }

    /**
     * Lists the queued PDUs in insertion order; the queue must already exist.
     */
    public Enumeration getPduEnum()
    {
        return Pdu.elements();
    }

    /**
     * Returns queued PDUs round robin: with three PDUs and the cursor at 2, it returns the third
     * and wraps the cursor to 0. An out-of-range cursor is reset first, and a missing or empty
     * queue gives null.
     */
    public PDU getNextPdu()
    {
        if (Pdu == null) return null;

        int size = Pdu.size();
        if (size == 0)  return null;

        if ((pduIndex < 0) || (pduIndex >= size))
            pduIndex = 0;
        PDU pdu = (PDU) Pdu.elementAt(pduIndex++);
        if (pduIndex >= size) pduIndex = 0;
        return pdu;
    }

    /**
     * Clamps like getIpAddress(int): indexes below 0 give the first PDU and indexes past the end
     * give the last; the queue must not be empty.
     */
    public PDU getPdu(int index)
    {
        if (index <= 0)
            return (PDU) Pdu.elementAt(0);

        int size = Pdu.size();
        if (index >= size)
            return (PDU) Pdu.elementAt(size - 1);

        return (PDU) Pdu.elementAt(index);
    }

    private void addPdu(PDU pdu)
    {
        if (Pdu == null) initPdu();
        // Null PDUs and PDUs without bindings are never queued, so getNextPdu only returns PDUs
        // that have at least one binding.
        if ((pdu != null) && (pdu.length() > 0))
          Pdu.addElement(pdu);
    }

    private void setPdu(PDU pdu)
    {
        addPdu(pdu);
    }

    public Session getSession()
    {
        return session;
    }

    private void setSession(Session sess)
    {
        session = sess;
    }

    public Target getTarget()
    {
        return target;
    }

    private void setTarget(String strHdwType, int type)
    {
            Target t = null;

            // These are the version numbers SNMP puts on the wire for v1, v2c and v3.
            final int V1 = 0x00;
            final int V2C = 0x01;
            final int V3 = 0x03;

            String strSnmpOperation;

            // FIND uses the GET community, since only SET selects the SET name.
            if (type == ServerConfig.SET)
                strSnmpOperation = new String("SET");
            else
                strSnmpOperation = new String("GET");

            // The define name joins the hardware type, the operation and "Community", so hardware
            // type X with a GET looks up XGETCommunity; a result ending in _DEFINE_ERROR falls
            // back to the community "public".
            String strSnmpCommunity = new String(strHdwType + strSnmpOperation + "Community");

            String snmpCommunity = rdf.getDefine(strSnmpCommunity);

            if (snmpCommunity.endsWith("_DEFINE_ERROR") )
                snmpCommunity = new String ("public");

            int snmpVersion = V1;

            final String _USER_PASSWORD_ = "CHANGE_ME_AUTH_PASSWORD";
            final String _AUTH_ALG_      = "MD5";

            // The target starts at the first address, and run later points it at each enabled
            // address.
            Address ipAddress = getIpAddress(0);

            // init sets version 1, which takes the default branch and builds a v1 community
            // target.
            switch (version)
            {
                case 2:
                    snmpVersion = V2C;
                    t = makeV2Target(snmpCommunity);
                    break;
                case 3:
                    snmpVersion = V3;
                    t = makeV3Target(session, ipAddress, _AUTH_ALG_,
                            _USER_PASSWORD_, ((ServerConfig) myFrame).defaultA);
                    break;
                default:
                    snmpVersion = V1;
                    t = makeV1Target(snmpCommunity);
            }

            // Five retries with a 2000 ms timeout each, applied by setTargetVars below.
            int sessionRetries = 5;
            int refreshTimeoutMSecs = 2000;

            target = t;

            setTargetVars(target, ipAddress, snmpVersion, sessionRetries, refreshTimeoutMSecs);
    }

    public int getVersion()
    {
        return version;
    }

    private void setVersion(int version)
    {
        this.version = version;
    }

    /**
     * Sends the next queued PDU synchronously to the target's current address and returns the
     * session's reply, or null when nothing is queued. Each call advances the same PDU cursor that
     * run uses.
     */
    public PDU doSnmp()
    {
        PDU pdu = getNextPdu();
        if (pdu == null) return null;
        if (getType() == ServerConfig.SET)
            return( session.set(pdu, target) );
        else
         return( session.get(pdu, target) );
    }

    /**
     * stopMe makes run leave at its next check. The cancel is for the PDU that run sent last.
     */
    public void cancelSnmp()
    {
        stopMe = true;
        Session s = getSession();
        if ( s != null )
        {
            // Read once into a local, so run replacing the field between the null check and the
            // cancel cannot change which PDU is cancelled.
            PDU pdu = this.pdu;
            if ( pdu != null )
            {
                PDUListener pl = getListener();
                if ( pl != null )
                {
                    s.cancel(pdu, pl);
                }
            }
        }
   }

    public void closeSnmp()
    {
      // Cancels before closing so the outstanding request is removed from the session first; the
      // session must exist, which init ensures.
      cancelSnmp();
      getSession().close();
    }

    /**
     * Gets the engine ID for the address, synchronizes the session with that engine, then builds a
     * user and a secure target on the same engine ID; the synchronize step needs the ID, so this
     * order is fixed.
     */
    private static Target makeV3Target(Session s, Address a,
        String username, String pass, Authenticator authenticator) {

        byte[] engineId = s.discoverAuthoritativeEngineID(a);

        s.synchronizeWithEngine(engineId, a, username, pass, authenticator);
        UsmUser user = new UsmUser(username, pass, authenticator, null, null);
        SecureTarget t = new SecureTarget(a, engineId, user);
        return t;
    }

    private static Target makeV2Target(String community)
    {
        // v2c reuses the v1 community target; setTargetVars then stamps it with the v2c version
        // number.
        return makeV1Target(community);
    }

    private static Target makeV1Target(String community) {
        CommunityTarget t = new CommunityTarget();
        t.setCommunity(community);
        return t;
    }

   /**
     * This method is the check loop
     */
    public void run()
    {
        // The listener is read once. Without one the thread prints an error and returns without
        // calling stopMessage.
        PDUListener listener = getListener();
        if (listener == null)
        {
            System.err.println("SnmpHandler.run: can't run thread, no listener" );
            return;
        }

        looper:
        while (true)
        {

            if (stopMe) break looper;

            // Each pass of the outer loop moves the target to the next enabled address, and
            // none enabled ends the loop.
            Address na = getNextEnabledIpAddress();
            if (na == null) break looper;

            target.setAddress(na);

            // hi_index records where the PDU cursor stood when this address began; once the cursor
            // wraps back to it, every queued PDU has gone to this address. With three PDUs and the
            // cursor at 0, the sends move it to 1, 2 and back to 0, and the third send ends this
            // address's turn.
            int hi_index = pduIndex;

            while (true)
            {
                PDU pdu = getNextPdu();
                // With no queued PDU, control returns to the outer loop and moves on to the next
                // address.
                if (pdu == null) continue looper;
                // Stored before the send so that cancelSnmp can cancel this request.
                this.pdu = pdu;

                if (session == null)
                {
                  System.err.println("null session");
                  continue looper;
                }

                if (target == null)
                {
                  System.err.println("null target");
                  continue looper;
                }

                if (listener == null)
                {
                  System.err.println("null listener");
                  continue looper;
                }

                // FIND has no case of its own and is sent as a get through the default branch;
                // send errors are printed and the loop carries on.
                switch (getType())
                {
                    case ServerConfig.GET :
                        try {
                            session.get(pdu, target, "SNMP Get", listener);
                        }
                        catch (IOException ex) {
                            System.err.println("SNMP Get Error " + ex);
                        }
                        break;

                    case ServerConfig.SET:
                        try {
                            session.set(pdu, target, "SNMP Set", listener);
                        }
                        catch (IOException ex) {
                            System.err.println("SNMP Set Error " + ex);
                        }
                        break;
                    default:
                        try {
                            session.get(pdu, target, "SNMP Find", listener);
                        }
                        catch (IOException ex) {
                            System.err.println("SNMP Find Error " + ex);
                        }
                        break;
                }

                // After each send the thread sleeps LOOP_SECS intervals of SLEEP_TIME, two seconds
                // in all; an interrupt ends the pause early but not the loop.
                int send_ct = 0;
                int send_limit = 0;
                send_limit = (int) LOOP_SECS;

                sleeper:
                while (send_ct < send_limit)
                {
                    try
                    {
                        Thread.sleep(SLEEP_TIME);
                    }
                    catch (InterruptedException e) {
                        break sleeper;
                    }
                    ++send_ct;
                } // end of sleeper
                // The stop flag is checked after the pause, so cancelSnmp takes effect within
                // about two seconds of a send.
                if (stopMe) break looper;

                if (hi_index == pduIndex) continue looper;

            } // end of sender
        } // end of looper

    ((ServerConfig) myFrame).stopMessage();

    } // end of run

    /**
     * Closes the session when the handler is garbage collected, after cancelling the last request
     * that run sent.
     */
    protected void finalize()
    {
        closeSnmp();
    }
}
