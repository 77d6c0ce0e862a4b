import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

class passwordDialog extends JDialog {
  private static final String password = "ADD";

  private ImageIcon icon = null;
  private void setIcon(ImageIcon i) { icon = i; }
  private ImageIcon getIcon() {return icon; }

  private passwordDialog me;
  /**
   * Only the OK action sets this flag (CANCEL and closing the window leave it clear), and
   * getPassword checks it before returning anything.
   */
  private boolean accept = false;

  private String newPassword = null;

  private void setComponent(JComponent c) { configField.setComponent(c); }
  private void setContainer(Container c) { configField.setContainer(c); }
  private void addBorder(JPanel p, int where) { configField.addBorder(p, where); }
  private String CoName = "EasyLAN";
  public void setCoName(String s) { CoName = s; }
  public String getCoName() { return CoName; }
  private static final int TOP = 1;
  private static final int MID = 2;
  private static final int LOW = 3;

  private static final int PASSWORD_1 = 0;
  private static final int PASSWORD_2 = 1;
  private configField password1Field;
  public void setPassword1(configField cf) { password1Field = cf; }
  public String getPassword1() { return password1Field.getNow(); }

  private configField password2Field;
  public void setPassword2(configField cf) { password2Field = cf; }
  public String getPassword2() { return password2Field.getNow(); }

  /**
   * Returns the first entry only when the dialog was accepted and both entries are non-empty and
   * identical; otherwise it returns null. Because the dialog is modal, this is meaningful only
   * after the constructor has returned.
   */
  public String getPassword() {
    if (accept) {
      String one = getPassword1();
      String two = getPassword2();
      if ((one != null) && (one.length() > 0) && (one.equals(two)))
        return one;
    }
    return null;
  }

  /* ###########################################################
     ### ADD ACTIONS TO THE DISPLAY
     ### ==========================
     ###
     ### This adds the specified action to both the menu items
     ### and the button for the action.
     ###
     ### If this action is a default it also sets the button to
     ### the default button.
     ### #########################################################
  */
  private void addActionToScreen(JMenu m, JPanel p, Action a, boolean d) {
    m.add(a);
    JButton b = ServerConfig.addActionToButton(a);
    p.add(b);
    if (d)
      me.getRootPane().setDefaultButton(b);
  }

  public passwordDialog(JFrame owner, String type, ImageIcon i, String c) {
    // The dialog is modal, and makeDialog ends in setVisible(true), so the constructor does not
    // return until OK or CANCEL hides the dialog.
    super(owner, type, true);
    makeDialog(type, i, c, S);
  }
  /* ############################################################
   ### MAKE THE DIALOG
   ### ===============
   ###
   ### This is the main method to create the dialog.  It takes
   ### the title, image icon, and the name of the company.
   ############################################################
  */
  private static final String S =
"\"\",\"\",OCTETSTRING,RWRW,\"Enter New Password\",String,0,1,0,16,0;\n" +
"\"\",\"\",OCTETSTRING,RWRW,\"Reenter Password\",String,0,2,0,16,0;";
  /**
   * Each semicolon-terminated entry in spec describes one field. fillPanel consumes the entries in
   * order, so the first becomes password1Field and the second becomes password2Field.
   */
  private void makeDialog(String type, ImageIcon i, String c, String spec) {
    setIcon(i);
    setCoName(c);
    // me must be set before addActionToScreen runs, because it installs the default button through
    // me.
    me = this;
    Container f = getContentPane();
    f.setLayout(new BorderLayout());
    setContainer(f);
    JPanel titlePanel = new JPanel();
    setComponent(titlePanel);
    addBorder(titlePanel, TOP);
      JLabel title = new JLabel(type, getIcon(), SwingConstants.CENTER);
      setComponent(title);
      title.setFont(ServerConfig.resetFontHeight(title.getFont()));
      title.setIconTextGap(10);
      titlePanel.add(title);
    f.add(titlePanel, BorderLayout.NORTH);

    JMenuBar menu = new JMenuBar();
    setComponent(menu);
    setJMenuBar(menu);
    JMenu psw = new JMenu(CoName);
    menu.add(psw);

    JPanel buttonsPanel = new JPanel();
    setComponent(buttonsPanel);
    addBorder(buttonsPanel, LOW);
    f.add(buttonsPanel, BorderLayout.SOUTH);
    // OK is the default button, so Enter accepts the dialog.
    addActionToScreen(psw, buttonsPanel, new OKAction(this), true);
    addActionToScreen(psw, buttonsPanel, new cancelAction(this), false);

    JPanel propertyPanel = new JPanel(new GridBagLayout());
    setComponent(propertyPanel);
    addBorder(propertyPanel, MID);
    f.add(propertyPanel, BorderLayout.CENTER);

    fillPanel(spec, 0, propertyPanel);
    pack();
    Dimension tk = getToolkit().getScreenSize();
    Dimension s = getSize();
    // Centres the dialog on the screen. For example, a 1280-wide screen and a 400-wide dialog give
    // x = 440. A dialog larger than the screen is pinned to the edge instead of taking a negative
    // position.
    int x = (tk.width - s.width) / 2;
    if (x < 0)
      x = 0;
    int y = (tk.height - s.height) / 2;
    if (y < 0)
      y = 0;
    setLocation(x, y);

    setVisible(true);
  }
  /* ###########################################################
     ### FILL THE CONFIGURATION PANEL
     ### ============================
     ###
     ### This method sets up the display of the password panels.
     ###
     ### The display is 'two' columns, with each named attribute
     ### as a label on the left and the value on the right.
     ### #########################################################
  */
  private void fillPanel(String spec, int start, JPanel back) {
    // Reads field specs from spec starting at offset start. Each step advances by the reported
    // length plus one, and the loop stops at a length of 1 or less. Only specs with a field
    // component are counted, so the first two displayed fields are bound to the password slots and
    // any later ones are shown but not bound.
    int next = start;
    int pcount = 0;
    for (;;) {
      configField cf = new configField(spec, next, getIcon());
      if (cf == null)
        break;
      int len = cf.getLength();
      if (len <= 1)
        break;
      next += len + 1;
      if (cf.isNameComponent())
        back.add(cf.getNameComponent(), cf.getNamePlace());
      if (cf.isFieldComponent())
        back.add(cf.getFieldComponent(), cf.getFieldPlace());
      else
        continue;
      switch (pcount) {
        case PASSWORD_1:
          setPassword1(cf);
          break;
        case PASSWORD_2:
          setPassword2(cf);
          break;
      }
      ++pcount;
    }
  }
  /* ###########################################################
     ###########################################################
     ##    DIALOG ACTIONS                                     ##
     ###########################################################
     ###########################################################
  */

  private static final Icon buttonIcon = null;

  /* ###########################################################
     ### DIALOG OK/CANCEL ACTIONS
     ### ====================
     ###
     ### These are the main action handlers for the main page.
     ### #########################################################
  */

    private void Close() {
      // This only hides the dialog, so the fields remain readable by getPassword after the
      // constructor returns.
      setVisible(false);
  }
/* ###########################################################
 ### PASSWORD CANCEL BUTTON
 ### ====================
 ###
 ### This just sets the accept flag to false.
 ### #########################################################
*/
    private void Cancel() {
    accept = false;
  }

/* ###########################################################
 ### PASSWORD OK BUTTON
 ### ====================
 ###
 ### This just sets the accept flag to true.
 ### #########################################################
*/
    private void Accept() {
    accept = true;
  }

  private static final String OK = "OK";
  private static final String OK_TEXT = "Apply Password and Close";
  static class OKAction extends AbstractAction {
    private final passwordDialog owner;
    public OKAction(passwordDialog d) {
      super(OK, buttonIcon);
      owner = d;
      putValue(SHORT_DESCRIPTION, OK_TEXT);
    }
    public void actionPerformed(ActionEvent e) {
      // The flag must be set before hiding the dialog releases the blocked constructor.
      owner.Accept();
      owner.Close();
    }
  }

  private static final String cancel = "CANCEL";
  private static final String CAN_TEXT = "Cancel Password and Close";
  static class cancelAction extends AbstractAction {
    private final passwordDialog owner;
    public cancelAction(passwordDialog d) {
      super(cancel, buttonIcon);
      owner = d;
      putValue(SHORT_DESCRIPTION, CAN_TEXT);
    }
    public void actionPerformed(ActionEvent e) {
      owner.Cancel();
      owner.Close();
    }
  }


  /* ##### Test entry point for the dialog.
   */
  public static void main(String[] args) {
    // The constructor blocks until the dialog is closed, so dispose runs only after that.
    passwordDialog s = new passwordDialog(null, "TEST", null, "PasswordMenu");
    s.dispose();
    s = null;
    System.exit(0);
  }

}
