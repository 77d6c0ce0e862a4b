import com.netaphor.snmp.Address;
import com.netaphor.snmp.IpAddress;
import com.netaphor.snmp.PDU;
import com.netaphor.snmp.Target;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

public class ServerConfig extends JFrame {
protected ServerConfig myFrame = null;

  protected JButton configButton = null;
  protected JButton clearButton = null;
  protected JTable jt = null;
  protected DefaultTableModel tm;
  private boolean Changed = false;
  private Vector nodes = null;
  private Vector subnets = null;

  private readDefFile rdf = null;
  private SnmpHandler handler;

  private static ImageIcon icon = null;
  private static ImageIcon buttonIcon = null;
  private Vector dialogs = null;

/* table column titles */
  public static final String[] headers = {"DEVICE NAME","MAC ADDRESS",
                                "IP ADDRESS", "SIGNAL", "TYPE"};


  public static final int HEADER_NAME = 0;
  public static final int HEADER_MAC_ADDR = 1;
  public static final int HEADER_IP_ADDR = 2;
  public static final int HEADER_SIGNAL = 3;
  public static final int HEADER_HWTYPE = 4;
  /**
   * HEADER_SUBNET indexes past the end of headers, which has five titles at indexes 0 to 4. Only
   * six-field server records use it, as SERVER_FIELDS counts.
   */
  public static final int HEADER_SUBNET = 5;


  public static final int SERVER_FIELDS = 6;

  protected static final int SUBNET_NAME = 0;
  protected static final int SUBNET_IP_ADDR = 1;
  protected static final int SUBNET_ENABLE = 2;


// VARIOUS STATIC NUMBER CONSTANTS
  public static final int TOP = 1;
  public static final int MID = 2;
  public static final int LOW = 3;

  public static final int TIMEOUT = 2000;
  public static final int RETRIES = 5;

// the vendor SNMP data type strings
  public final static String BITSTRING = "BITSTRING";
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

  private static void addBorder(JPanel panel, int type)
  {
    configField.addBorder(panel, type);
  }

  private static void setComponent(JComponent component)
  {
    configField.setComponent(component);
  }

  private static void setTargetVars(Target target, Address address, int version,
                        int retries, int timeout)
  {
    target.setAddress(address);
    target.setVersion(version);
    target.setRetries(retries);
    target.setTimeout(timeout);
  }


  /**
   * Name matching ignores case. Any string not listed here, including the other type constants
   * above, yields 4, which is the OCTETSTRING code. Keep this in step with getSyntaxString.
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

  private String getSyntaxString(int value)
  {
    String ret = UNKNOWN;

    // The hex cases equal the decimal codes in getSyntaxValue: 0x40 is 64, 0x41 is 65, 0x46 is 70
    // and 0x47 is 71. Code 1 and unlisted codes return "Unknown".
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
  private int currentIndex;

  /**
   * One flag drives every action that needs a selected row. Add, load, save, quit and subnet
   * actions are left enabled.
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
   * setActions runs only on a real state change, so repeated calls do nothing.
   */
  private void disableActions()
  {
    if (actionsEnabled)
    {
      actionsEnabled = false;

      setActions();
    }
  }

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
   * A null message counts as a failure. A message passes only if its error index is 0 and its
   * status text is exactly "noError".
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



  private Integer status;

  private String display;
  private int SnmpMsgType;
  private String SnmpMsgStr;

  public static final int SNMP_NONE = 0;
  public static final int SNMP_CHECK = 1;
  protected static final int SNMP_GET = 2;
  protected static final int SNMP_SET = 3;

  public static final int NOT_DONE = 0;
  public static final int CANCELED = 1;
  public static final int PASSED = 2;
  public static final int FAILED = 3;

  public static final String SET_MESSAGE = "Writing Changes";
  public static final String GET_MESSAGE = "Reading Configuration";
  public static final String CHECK_MESSAGE = "Checking Password";
  public static final String UNKN_MESSAGE = "Unknown Management Action";
  public static final String CANCEL = "CANCEL";

  private String getStep()
  {
    return(display);
  }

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

  protected int getResult()
  {
    return(status.intValue());
  }

  protected void setResult(int stat)
  {
    synchronized (status)
    {
      status = new Integer(stat);
    }
  }

  /**
   * The display text is set first. Any stat other than CANCELED, PASSED or FAILED, including
   * NOT_DONE, is stored as NOT_DONE and shown as "DEVICE NOT FOUND".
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
   * The step text is shown to the user only when the last result was not PASSED.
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


  private void setSnmpMsg(int op)
  {
    SnmpMsgType = op;

    // The default label falls through to the SNMP_GET case. As a result, SNMP_NONE and unknown ops
    // get the wireless text, while SnmpMsgType keeps the raw op.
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

  protected void setSnmpVars(int op, String disp, int stat)
  {
    setSnmpMsg(op);
    setResult(disp, stat);
  }


  /**
   * Hiding keeps the dialog so that startMessage can show it again. killMessage is what disposes
   * it.
   */
  protected void stopMessage()
  {
    if (jd != null)
    {
      jd.setVisible(false);
    }

    stopHandler();
  }

  protected void killMessage()
  {
    if (jd != null)
    {
      jd.dispose();
      jd = null;
    }
  }


  private JDialog jd;

  private void startMessage()
  {
    if (jd != null)
    {
      jd.setVisible(true);
    }
  }

  /**
   * Nothing is built while there is no handler, so startMessage then has no dialog to show. The
   * dialog is modal to myFrame, so showing it blocks the caller until stopMessage hides it.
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
        // The result must be recorded as CANCELED before hiding. Hiding releases the blocked
        // caller, which then reads the result.
        setResult(getSnmpMsgStr(), CANCELED);

        stopMessage();
      }
    });
    p.add(buttons, BorderLayout.SOUTH);

    jd.pack();

// center the dialog on the screen
    Dimension screenSize = getToolkit().getScreenSize();
    Dimension ddim = jd.getSize();
    // The position is clamped at 0 so an oversized dialog stays on screen. A 300-wide dialog on a
    // 1024-wide screen lands at x = 362.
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
  public static final int WAIT = 1;
  public static final int OTHER = 2;


// MANAGEMENT ACTIONS
  public static final String CMD_SET_IP = "SET IP ADDRESS";
  public static final String CMD_REBOOT = "REBOOT DEVICE";
  public static final String CMD_RESET = "RESET DEFAULTS";
  public static final String CMD_TEST_PG = "SEND TEST PAGE";
  public static final String GET_SIGNAL = "GET SIGNAL STRENGTH";


  static class addAction extends AbstractAction {
    private final ServerConfig myReg;

    public addAction(ServerConfig reg) {
      // Labels come from rdf, so rdf must be loaded before this action is created.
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

      // The Changed flag is set even when the dialog adds nothing, so quitting still writes the
      // file.
      myReg.handleServerInTable(dialog.getServer(), false);
      myReg.Changed = true;
    }
  }

  static class deleteAction extends AbstractAction {
    private final ServerConfig myReg;

    public deleteAction(ServerConfig reg) {
      super("DELETE", buttonIcon);

      myReg = reg;
      putValue(SHORT_DESCRIPTION, "Delete Selected Server");
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
      myReg.deleteSelectedServer();
      myReg.Changed = true;
    }
  }

  static class clearAction extends AbstractAction {
    private final ServerConfig myReg;

    public clearAction(ServerConfig reg) {
      super("CLEAR", buttonIcon);

      myReg = reg;
      putValue(SHORT_DESCRIPTION, "Clear All Servers");
      setEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
      myReg.deleteAllServers();
    }
  }

  private subnetDialog subDialog = null;

  static class subnetAction extends AbstractAction {
    private final ServerConfig myReg;

    public subnetAction(ServerConfig reg) {
      super("IP SUBNETS", buttonIcon);

      myReg = reg;
      putValue(SHORT_DESCRIPTION, "Add/Delete Search Subnets");
      setEnabled(true);
    }

    /**
     * Any running search is stopped before the subnet list is edited. The dialog is built once and
     * reshown on later clicks.
     */
    public void actionPerformed(ActionEvent e) {
      if (myReg.searchAct != null)
        myReg.searchAct.stopState();

      if (myReg.subDialog == null)
        myReg.subDialog = new subnetDialog(myReg.myFrame, "IP SUBNETS", icon,
                                           myReg.getCurrentName(), myReg.helpMenuBuilder(),
                                           myReg.subnets);
      else
        myReg.subDialog.setVisible(true);
    }
  }

  static class loadAction extends AbstractAction {
    private final ServerConfig myReg;

    public loadAction(ServerConfig reg) {
      super("LOAD", buttonIcon);

      myReg = reg;
      putValue(SHORT_DESCRIPTION, "Load Servers from File");
      setEnabled(true);
    }

    public void actionPerformed(ActionEvent e) {
      Object[] poss = null;

      String datafile = (String)InputDisplay(myReg.myFrame,
                                             "Enter Datafile Name",
                                             "LOAD FILE",
                                             JOptionPane.QUESTION_MESSAGE,
                                             JOptionPane.OK_CANCEL_OPTION,
                                             myReg.getIcon(),
                                             poss, myReg.currentFile);
      // A cancelled prompt returns null and leaves the table unchanged. A completed load marks the
      // data changed so that quitting writes it back.
      if (datafile != null)
      {
        myReg.readFile(datafile);
        myReg.Changed = true;
      }
    }
  }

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
        // Saving clears the flag, so closeDialog does not write the file a second time.
        myReg.Changed = false;
      }
    }
  }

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

    // Values above 16 bits use only their upper half. For example, 327680 (0x50000) becomes 5,
    // which gives the same channels as a mask of 5.
    if (mask > 65535)
      mask >>>= 16;

    Vector channels = new Vector<>();
    int max = 16;
    int channel = 1;
    int bit = 1;
    // This walks channels 1 to 15 against bits 0 to 14, so bit 15 is never read. A mask of 5 adds
    // "1:1" and "3:3".
    while (channel < max)
    {
      if ((mask & bit) == bit)
        channels.addElement(new StringBuffer().append("").append(channel).append(":").append(channel).toString());

      channel++;
      bit <<= 1;
    }

    String first = (String)fields.elementAt(0);
    String second = (String)fields.elementAt(1);

    // The first 17 entries are kept and everything after them is replaced. A list shorter than 17
    // simply gets the channels appended.
    while (fields.size() > 17)
      fields.removeElementAt(fields.size() - 1);

    int count = channels.size();
    for (int idx = 0; idx < count; idx++)
      fields.addElement((String)channels.elementAt(idx));

    Enumeration elements = fields.elements();
    while (elements.hasMoreElements())
    {
      String element = (String)elements.nextElement();
    }
  }

  /**
   * Pending changes are written before the servers, node lists and handler are cleared below. The
   * method ends by exiting the VM, so it never returns to its caller.
   */
  private void closeDialog()
  {
    // The search is stopped first so it cannot add rows while the table is being emptied.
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

    // The frame is cleared last, after every dialog and action that uses myFrame as owner has been
    // closed.
    if (myFrame != null)
    {
      myFrame.removeAll();
      myFrame.setVisible(false);
      myFrame.dispose();
      myFrame = null;
    }

    java.lang.System.exit(0);
  }


// ACTIONS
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

  private helpDialog help = null;
  private addDialog add = null;
}
