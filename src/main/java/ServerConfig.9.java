import com.netaphor.snmp.PDU;
import com.netaphor.snmp.PDUEvent;
import com.netaphor.snmp.PDUListener;
import java.text.ChoiceFormat;
import java.text.FieldPosition;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * The frame for Server configuration.
 */
public class ServerConfig extends JFrame {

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

  /** store the server hardware elements as a Vector of Vectors */
  private Vector nodes = null;

  /** store the subnet definitions */
  private Vector subnets = null;

  /** Default File to use */
  private String currentFile = null;

  /** Master definition Object */
  private readDefFile rdf = null;

  /** Default icon */
  private static ImageIcon icon = null;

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

  /** Formats hardware type codes as hardware type names */
  private ChoiceFormat cf = null;

  /**This loads the Server list from a file */
  static class loadAction extends AbstractAction {
    private final ServerConfig outer;

    public loadAction(ServerConfig outer) {
      super("LOAD", buttonIcon);
      this.outer = outer;
      putValue(SHORT_DESCRIPTION, "Load Servers from File");
      setEnabled(true);    // allow Load/Save to work.
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      Object obj = null;
      String filename = (String)
                        InputDisplay(outer.myFrame,
                                      "Enter Datafile Name" ,
                                      "LOAD FILE" , 3,
                                      2,
                                      outer.getIcon(), null,
                                      outer.currentFile);
      // A null name, from a cancelled input, leaves the file and flag unchanged.
      if (filename != null) {
        outer.readFile(filename);
        // Marks the list as coming from a file read.
        outer.Changed = true;
      }
    }
  }

  /**This saves the Server list to a file */
  static class saveAction extends AbstractAction {
    private final ServerConfig outer;

    public saveAction(ServerConfig outer) {
      super("SAVE", buttonIcon);
      this.outer = outer;
      putValue(SHORT_DESCRIPTION, "Save Servers to File");
      setEnabled(true);// allow Load/Save to work.
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      Object obj = null;
      String filename = (String)
                        InputDisplay(outer.myFrame,
                                      "Enter Datafile Name" ,
                                      "SAVE FILE" , 3,
                                      2,
                                      outer.getIcon(), null,
                                      outer.currentFile);
      if (filename != null) {
        outer.WriteFile(filename);
        // After a save the list matches the file, so the flag is cleared.
        outer.Changed = false;
      }
    }
  }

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
      // A running search is stopped before the dialog opens.
      if (outer.searchAct != null) outer.searchAct.stopState();
      // The dialog is built once and later clicks only reshow it. It therefore keeps the subnets
      // reference passed the first time.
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
      // Starts disabled. When invoked it reads the selected row, so it needs a selection.
      setEnabled(false);
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      if (outer.searchAct != null) outer.searchAct.stopState();
      // Built once, from the row selected on the first click. Later clicks reshow the same dialog
      // whatever row is selected then.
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
      // Repeating the current state is a no-op, so a running search is not recreated and a stopped
      // one is not cancelled twice.
      if (state == newState) return;
      switch (newState) {
        case RUNNING:
          state = RUNNING;
          putValue(AbstractAction.NAME, "STOP");
          putValue(SHORT_DESCRIPTION, "Stop Network Search");
          outer.searchButton.setText("STOP");
          outer.searchLabel.setText(outer.rdf.getDefine("SEARCHING"));
          // One discover object per run. Stopping cancels and drops it, so the next start builds a
          // new one.
          if (search == null) {
            search = outer.new discover(this);
          }

          break;

        // Any state other than RUNNING is treated as STOPPED.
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

    /**
     * Stops a running search only if the garbage collector finalizes this action.
     */
    protected void finalize() {
      stopState();
    }
  }

  /** The Label for quitting the Application */
  public final static String QUIT = "QUIT";
  /** The TipText for quitting the Application */
  public final static String QUIT_TOOLTIP = "Quit Application";

  /**This quits the execution */
  static class quitAction extends AbstractAction {
    private final ServerConfig outer;

    public quitAction(ServerConfig outer) {
      super("QUIT", buttonIcon);
      this.outer = outer;
      putValue(SHORT_DESCRIPTION, "Quit Application");
      setEnabled(true); // allow quit to work
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      outer.closeDialog();
    }
  }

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
      while (true) { }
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
      // Starts disabled. When invoked it reads the selected row, so it needs a selection.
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
      // Unlike the access control dialog, a new dialog is built on every click from the current
      // row.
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
    // Every row is scanned, so with duplicate IP addresses the last matching row wins.
    for (i = 0; i < nodes.size(); i++) {
      obj = (Vector)nodes.elementAt(i);
      if (ipAddrStr.equals((String)obj.elementAt(2))) {
        code = (String)obj.elementAt(4);
        try {
          // A non-numeric code returns at once. The result is null if no earlier row matched, or
          // the name from an earlier matching row.
          devType = Integer.parseInt(code);
        }
        catch (NumberFormatException nfe) {
          return dev;
        }
        // Built lazily on first use; callers elsewhere use cf without this check.
        if (cf == null) makeChoiceFormat();
        dev = (String)(new String(cf.format((double)devType,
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
      // Collects the MAC of every row with this IP. It is empty when none match and has several
      // entries for duplicate IPs.
      if (ipAddrStr.equals((String)obj.elementAt(2)))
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
    // The last matching row wins. Returns null when no row has this IP.
    for (i = 0; i < nodes.size(); i++) {
      obj = (Vector)nodes.elementAt(i);
      if (ipAddrStr.equals((String)obj.elementAt(2)))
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

    // row must be a valid index into nodes, or elementAt throws.
    obj = (Vector)nodes.elementAt(row);
    code = (String)obj.elementAt(4);
    try {
      devType = Integer.parseInt(code);
    }
    catch (NumberFormatException nfe) {
      // A non-numeric type code yields null rather than a name.
      return dev;
    }
    if (cf == null) makeChoiceFormat();
    dev = (String)(new String(cf.format((double)devType,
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
      // Prefixed with the menu name so the user can tell which command the result belongs to.
      outer.MessageDisplay(getName() + " " + s);
    }

    /**This negates the Timeout (if not already cancelled or completed) */
    private void cancel() {
      // The handler is null when no SNMP session was opened, so there is nothing to close.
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
      String macStr, tagStr, ipStr;
      String value1 = null;
      String value2 = null;
      int iter = 0;
      int contents = 0;
      boolean changed = false;

      // An empty or null list sends nothing and reports no change.
      if (vector == null || vector.size() == 0) {
        outer.MessageDisplay("No Fields Changed");
        return false;
      }

      //Begin moving the contents of the vector to the
      //vectors that are sent to the server.

      l = vector.size();
      // The option list is sent in batches. For example, 16 usable entries go out as requests of
      // 7, 7 and 2.
      for (iter = 0; iter < l; ) {
        j = contents = 0;
        optVec = new Vector();

        //send at most seven option changes in one request

        while (j < 7 && iter < l) {
          value1 = value2 = null;
          // Every element must be a String[] or null. Index 0 is the tag, 1 the MAC string and 2
          // the IP string. Null entries and entries with fewer than three strings are skipped and
          // do not count toward the seven.
          String[] contents2 = (String[])vector.elementAt(iter++);
          if (contents2 != null && contents2.length > 2) {
            macStr = contents2[1];
            ipStr  = contents2[2];
            tagStr = contents2[0];
            optVec.addElement(outer.makeElement(macStr, ipStr, tagStr));
            contents++;
            j++;
          }
        }

        // A batch with no usable entries sends no request.
        if (contents > 0 ||
            value1 != null || value2 != null) {
          if (outer.runHandler(controllerName,
                                ipAddrStr, subnetAddrStr,
                                macAddrStr, pass, hardwareType,
                                optVec,
                                3,
                                "WIRELESS COMMUNICATION",
                                this, true)) {
            changed = true;
          }
          else {
            // The first rejected batch stops the loop and returns false. Batches sent before it
            // are not undone.
            return false;//change passed back
          }
        }
      }
      // The table is refreshed only when at least one batch was accepted.
      if (changed) {
        int selectRow = outer.jt.getSelectedRow();
        if (value1 != null) outer.updateNameInTable(selectRow, value1);
        if (value2 != null) outer.updateIpAddrInTable(selectRow, value2);
      }
      return changed;
    }

    public void actionPerformed(java.awt.event.ActionEvent e) {
      Vector optList;
      String pass, macAddrStr;

      String command = e.getActionCommand();

      // stop a running search before talking to the server
      if (outer.searchAct != null) outer.searchAct.stopState();

      // A row must be selected. getSelectedRow returns -1 when none is, and elementAt(-1) throws.
      int selectedRow = outer.jt.getSelectedRow();
      String hardwareType = null;
      // Row layout of nodes: 0 name, 1 MAC address, 2 IP address, 4 numeric hardware type code, 5
      // subnet address.
      Vector obj = (Vector)outer.nodes.elementAt(selectedRow);
      String controllerName = e.getActionCommand();
      String name = (String)obj.elementAt(0);
      macAddrStr = (String)obj.elementAt(1);
      String ipAddrStr = (String)obj.elementAt(2);
      String type =  (String)obj.elementAt(4);
      String subNetAddr = (String)obj.elementAt(5);

      // cf is used directly here, so makeChoiceFormat must already have run. ChoiceFormat picks
      // the name whose limit is the largest one not above the code, and a code below the first
      // limit gets the first name.
      hardwareType = new String(outer.cf.format(new Double(type),
                                  new StringBuffer(),
                                  (FieldPosition)null));

      //get the Display String
      String str = outer.getDisplay(controllerName, name,
                         ipAddrStr, subNetAddr,
                         macAddrStr, hardwareType,
                         this);  //this MUST be a listener.

      // A null or empty display string aborts before any dialog is shown.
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
      // Falls back to the frame's default icon when the definition gives none.
      if (icon == null) icon = ServerConfig.icon;

      configDialog listDialog = new configDialog(
                           outer.myFrame,
                           controllerName,
                           icon,
                           outer.getCurrentName(),
                           outer.helpMenuBuilder(),
                           str, hardwareType);
      // Cancelling the dialog returns before the password is asked for.
      if (listDialog.isCanceled()) return;

      // Get then check the password for this server.

      pass = outer.getPasswordDisplay(command, getToolTip(), name);
      // A null password means the user backed out.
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

      // Nothing was edited, so no request is made.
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
        // Only the IP SETUP command shows the reboot notice.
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
      // The timeout clock starts at the first reply, not when the request was sent. cancel() sets
      // it back to null so the next command starts a fresh window.
      if (outer.startTime == null) outer.startTime = new Date();
      // With a broadcast, several servers may reply to one request. With a single address, the
      // first reply decides the result.
      if ((outer.commandAddress).equals("255.255.255.255")) {
        if (outer.isMessageOK(pdu)) {
          outer.setResult(outer.getSnmpMsgStr(), 2);
        }
        else { // test to see if we've run out of time
          // Only for the all-ones broadcast address: a reply that is not OK is ignored for 10000
          // ms after the first reply arrived, because another server may still answer OK. After
          // that window the next such reply is reported as a failure (code 3).
          if ((new Date().getTime() - outer.startTime.getTime()) <=
               10000L)
            return;

          outer.setResult(outer.getSnmpMsgStr(), 3);
        }
      }
      else {
        if (outer.isMessageOK(pdu)) {
          outer.setResult(outer.getSnmpMsgStr(), 2);
        }
        else {
          outer.setResult(outer.getSnmpMsgStr(), 3);
        }
      }
      // Reached only after a result has been set. It closes the SNMP session, so a broadcast reply
      // that returned early inside the window keeps the session open for later replies.
      cancel();
    }

    /**This closes all the dialogs for only this Session */
    private void closeConfigDialogs() {
      // Nothing to close when no configDialogs were recorded.
      if (outer.dialogs == null)  return;

      // Disposed from the last entry to the first. The vector is then dropped, so a second call
      // returns at once and the next session must create a new one.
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

} // ServerConfig
