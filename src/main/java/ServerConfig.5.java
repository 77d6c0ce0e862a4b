import com.netaphor.snmp.Session;
import com.netaphor.snmp.usm.Authenticator;
import java.util.Vector;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * Each table row is mirrored by the same index in nodes and dialogs, so row deletions must remove
 * from all three together. Subnet rows come from subnets, selected by currentIndex.
 */
public class ServerConfig extends JFrame {
    
    // instance variables
    protected JTable  jt      = null;
    protected DefaultTableModel tm;
    private   Vector  nodes   = null;  // server nodes
    private   Vector  subnets = null;  // sub net list
    private   Vector  dialogs = null;  // dialogs, one per server row
    /**
     * Index into subnets. It picks the subnet whose name handleServerInTable appends to a new
     * server vector.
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
        int  row;
        boolean getSignal = false;  // signal quality is not fetched here
        
        // Element 1 is the IP address. A null vector, or one with a null or empty IP, is dropped
        // without touching the table.
        if ( v == null ) return;
        
        String inIP = (String) v.elementAt(1);
        if( ( inIP == null ) || ( inIP.length() == 0 ) ) return;
        
        // Only a vector with five or fewer elements gets the subnet name appended. It lands at
        // index 5 only when exactly five are present. This needs subnets non-null and currentIndex
        // in range, or it throws.
        if( v.size() <= 5 )
            v.addElement(  (String) ((Vector)subnets.elementAt(currentIndex)).elementAt(1) ); //sub net name
        
        // inNodes returns -1 (already listed, unchanged), -2 (not listed) or the row to replace.
        switch ( row = inNodes( v ) )
        {
        case -1:  // in the list, present status: ignore
            break;
        case -2:  // not in the list: add entry
            row = addServerToTable( v );  // add to ip table
            // getSignal is fixed false, so doSigGet has no effect and signal quality is never
            // queried from here.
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
        int  row;
        
        // Same guard as for servers: element 1 must be a non-empty IP. Unlike servers, no subnet
        // name is appended.
        if ( v == null ) return;
        
        String inIP = (String) v.elementAt(1);
        if( ( inIP == null ) || ( inIP.length() == 0 ) ) return;
        
        // inSubnets uses the same return codes as inNodes: -1 unchanged, -2 new, otherwise the
        // row.
        switch ( row = inSubnets( v ) )
        {
        case -1:  // in the list, present status: ignore
            break;
        case -2:  // not in the list: add entry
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
        // Walks from the last row down, so each removal leaves the lower indices still valid.
        // Deleting the final row ends with disableActions.
        for ( int i = jt.getRowCount(); i > 0 ; i-- )
            deleteServer( i - 1 );
    }
    
    //-----------------------------------------------------------------------
    // DeleteServer deletes the indexed server.
    //-----------------------------------------------------------------------
    private void deleteServer( int doomed )
    {
        // JTable.getSelectedRow returns -1 when nothing is selected. Any negative index therefore
        // leaves everything untouched.
        if ( doomed >= 0 )
        {
            // Must run before tm.removeRow so nodes and the table model stay index-aligned.
            nodes.removeElementAt( doomed );
            // dialogs may hold fewer entries than rows. A missing entry is skipped rather than
            // failing the whole delete.
            try { 
                dialogs.removeElementAt( doomed );
            } catch ( ArrayIndexOutOfBoundsException ignore ) {}
            
            tm.removeRow( doomed );
            int size = tm.getRowCount();
            // The selection stays on the same index, or moves to the new last row. Example:
            // deleting row 4 of 5 leaves 4 rows, so row 3 is selected.
            if ( doomed >= size ) doomed = size - 1;
            // After the table empties, size - 1 is -1 and the actions are disabled instead of
            // selecting.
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
        // With no selection this passes -1, which deleteServer ignores.
        deleteServer( jt.getSelectedRow() );       
    }
    
    //-----------------------------------------------------------------------
    //  return: -1 if server ip0 <  server ip1
    //           0 if server ip0 == server ip1
    //           1 if server ip0 >  server ip1
    //-----------------------------------------------------------------------
    private int ipAddressCompare( String ip0, String ip1 )
    {
        byte[]  s0 = string2Bytes( ip0 );
        byte[]  s1 = string2Bytes( ip1 );
        int     i;
        int     cntr;
        byte    nib0, nib1;
        
        // Only the common length is compared. When one array is a prefix of the other, the result
        // is 0, not an ordering by length.
        cntr = ( s0.length > s1.length ) ? s1.length : s0.length;
        for ( i = 0;     i < cntr;     i++)
        {
            nib0 = s0[i];
            nib1 = s1[i];
            // Elements compare as signed Java bytes, so a value above 127 sorts below one from 0
            // to 127.
            if ( nib0 < nib1 ) return -1;
            if ( nib0 > nib1 ) return  1;
        }
        return 0;
        
    }
    
    //***********************************************************************
    // virtual methods come here
    //***********************************************************************
    protected Object[] makeElement( String ip, String comm, byte[] sc )
    {
        // Row element of IP, community and raw bytes. Subclasses may override this to change the
        // row layout.
        return new Object[] { ip, comm, sc };
    }
    
    protected Object[] makeElement( String ip, String comm, String sc )
    {
        // String.getBytes uses the platform default charset, and a null sc throws
        // NullPointerException.
        return makeElement( ip, comm, sc.getBytes() );
    }
    
    protected Object[] makeElement( String ip )
    {
        // Returns a String[], not an Object[] of the three-field form, so callers get a
        // single-column element.
        return new String[] { ip };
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
     * This is the IPv4 limited-broadcast address.
     */
    public static final String defaultAddress    = "255.255.255.255";
    public static final String initialAddress    = "192.0.0.192";
    
    public static final String  TestPageVal        =  "1";          // For set test page
    public static final int    iTestPageVal        =   1;
    
    /**
     * The string and int forms name the same value. 0x5AA5 = 23205 and 0x55AA = 21930, so keep
     * each pair in step when changing one.
     */
    public static final String ResetDefaultVal =  "5AA5";
    public static final int iResetDefaultVal =  23205;
    public static final String SoftResetVal = "55AA";
    public static final int iSoftResetVal = 21930;      
    
    public static final int  pResetVal           =   1;
    
    public static final String SERVER_STATIC   =   "7";
    public static final String PORTAL_STATIC  =   "3";
    
    /**
     * A /24 netmask.
     */
    public  static final String MASK  = "255.255.255.0";
    
    /**
     * This sits under the SNMP private enterprises subtree 1.3.6.1.4.1.
     */
    public final static String INITIAL        = "1.3.6.1.4.1.1240";
    /**
     * This resolves to "1.3.6.1.4.1.1240.2.3.4". The *OID constants below append the matching
     * *Suff tail to it.
     */
    public final static String PREFIX         = INITIAL + ".2" + ".3" + ".4";
    
    /**
     * Relative tails only. A full OID is PREFIX or INITIAL plus "." plus the tail; for example,
     * CFGNameSuff gives "1.3.6.1.4.1.1240.2.3.4.1.1.0".
     */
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
    
    /**
     * This ends with a dot so a key index 1 to 4 can be appended directly.
     */
    public static final String WKValueSuff    = "7.3.7.1.2.";
    public static final String WKValue1ASuff   = WKValueSuff+ "1";
    public static final String WKValue2ASuff   = WKValueSuff+ "2";
    public static final String WKValue3ASuff   = WKValueSuff+ "3";
    public static final String WKValue4ASuff   = WKValueSuff+ "4"; 
    
    /**
     * These resolve to the same strings as the A set above, so A and B address the same objects.
     */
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
    
    /**
     * These 10.x tails pair with INITIAL, not PREFIX. Compare SysModelOID.
     */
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
    
    /**
     * Each value must equal PREFIX + "." + the matching *Suff. Changing one side alone makes the
     * two forms disagree.
     */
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
    /**
     * RebootOID uses the same tail as SoftReset (2.3.0). ResetOID matches ResetDefault (2.2.0).
     */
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
    
    /**
     * The A and B sets are identical strings. Each one equals WKValuePre plus its key number.
     */
    public static final String WKValue1AOID   =PREFIX + ".7.3.7.1.2.1";
    public static final String WKValue2AOID   =PREFIX + ".7.3.7.1.2.2";
    public static final String WKValue3AOID   =PREFIX + ".7.3.7.1.2.3";
    public static final String WKValue4AOID   =PREFIX + ".7.3.7.1.2.4";
    
    public static final String WKValue1BOID   =PREFIX + ".7.3.7.1.2.1";
    public static final String WKValue2BOID   =PREFIX + ".7.3.7.1.2.2";
    public static final String WKValue3BOID   =PREFIX + ".7.3.7.1.2.3";
    public static final String WKValue4BOID   =PREFIX + ".7.3.7.1.2.4";
    
    /**
     * Append a key index 1 to 4 to address one key value, for example WKValuePre + "2" equals
     * WKValue2AOID.
     */
    public static final String WKValuePre    = PREFIX + ".7.3.7.1.2.";
    public static final String WChannelsOID  = PREFIX + ".7.3.8.0";
    public static final String WSignalOID    = PREFIX + ".7.3.12.0";
    
    public static final String NBNameOID     = PREFIX + ".5.8.3.0";
    
    public static final String ATSupportOID  = PREFIX + ".5.4.1.0";
    public static final String ATEnableOID   = PREFIX + ".5.4.2.0";
    public static final String ATTalkZoneOID = PREFIX + ".5.4.3.0";
    
    /**
     * Everything from here on is rooted at INITIAL, so it lacks the ".2.3.4" segment that the
     * PREFIX-based OIDs carry.
     */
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
    
}
