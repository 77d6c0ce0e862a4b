/*
 * Shows a modal dialog that lists subnets as rows of name, address and enabled flag. The rows come
 * from a caller-supplied Vector whose elements are three-element Vectors of strings. The
 * constructor stores the frame, help menu and list, then makeDialog builds the title, menu,
 * buttons and table, centres the dialog and shows it, blocking until DONE hides it. Add, Edit and
 * Delete change that Vector in place and keep the read-only table model in step with it, so a
 * table row index equals the list index. Each add or edit happens in a separate option pane built
 * by editSubnet.
 */
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/* ################################################################
   ###                                                          ###
   ###                          subnetDialog                        ###
   ###                                                          ###
   ################################################################
   ############################################################
   ### DESCRIPTION
   ### ===========
   ###
   ### This creates a dialog box used for configuring a list
   ### of subnetworks.  These are passed in as a vector of
   ### attributes.
   ############################################################
*/
class subnetDialog extends JDialog {
  private ImageIcon icon = null;
  private void setIcon(ImageIcon i) { icon = i; }
  private ImageIcon getIcon() {return icon; }

  /**
   * Set to this in makeDialog before any action is added, because addActionToScreen and
   * adjustTableSize reach the dialog through it.
   */
  private subnetDialog me;
  private boolean accept = true;
  /**
   * Created in fillPanel. Add, Edit and Delete read the selection from jt and mirror each list
   * change into tm.
   */
  protected JTable jt = null;
  protected JTableHeader jth;
  protected DefaultTableModel tm;
  private JPanel Title = null;
  private JPanel addSubnet = null;
  private JPanel buttons = null;
  /**
   * Kept as a field because fillPanel registers the same action as the table's mouse listener, so
   * it must exist before fillPanel runs.
   */
  private EditAction EditAct = null;

  /**
   * These helpers forward to configField; the dialog calls them on every panel and component it
   * builds.
   */
  private void setComponent(JComponent c) { configField.setComponent(c); }
  private void setContainer(Container c) { configField.setContainer(c); }
  private void addBorder(JPanel p, int where) { configField.addBorder(p, where); }
  private String CoName = "EasyLAN";
  /**
   * Border positions passed to addBorder: title panel, centre panel and button panel.
   */
  private static final int TOP = 1;
  private static final int MID = 2;
  private static final int LOW = 3;
  /* ############################
     ### DECLARE THE FIELDS
     ### ==================
  */
  private static final int SUBNET_NAME = 0;
  /**
   * Indexes into each subnet's Vector. Their order matches the headers, so a table column equals a
   * Vector position.
   */
  private static final int SUBNET_IP_ADDR = 1;
  private static final int SUBNET_ENABLE = 2;
  private JFrame myFrame;
  private void setFrame(JFrame frame) { myFrame = frame; }
  private JFrame getFrame() { return myFrame; }

  public void setCoName(String s) { CoName = s; }
  public String getCoName() { return CoName; }

  private JMenu helpMenu = null;
  private JMenu getHelpMenu() { return helpMenu; }
  private void setHelpMenu(JMenu m) { helpMenu = m; }

  /**
   * Shared with the caller and changed in place. Each element must be a Vector holding Strings at
   * the three SUBNET_ indexes, since editSubnet casts them to String.
   */
  Vector subnets = null;
  public void setServer(Vector subnet) { subnets = subnet; }
  public Vector getServer() { return subnets; }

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
  private void addActionToScreen(JMenu m, JPanel p, Action a) { addActionToScreen(m, p, a, false); }
  /**
   * The same action goes into the menu and onto a button. When d is true the button becomes the
   * root pane's default, so Enter triggers it; only DONE is added this way.
   */
  private void addActionToScreen(JMenu m, JPanel p, Action a, boolean d) {
    m.add(a);
    JButton b = ServerConfig.addActionToButton(a);
    p.add(b);
    if (d)
      me.getRootPane().setDefaultButton(b);
  }

  /* ###########################################################
     ### CONSTRUCTOR
     ### ===========
     ###
     ### This creates the main dialog for the subnets setup.
     ### It requires the parent frame, the title, icon and company name.
     ### Plus: the help menu and
     ###       a Vector of subnets, each a Vector holding the
     ###       name, address and enabled flag.
     ### #########################################################
  */
  public subnetDialog(JFrame owner, String title, ImageIcon i, String c, JMenu h, Vector s) {
    // The dialog is modal.
    super(owner, title, true);
    setFrame(owner);
    setHelpMenu(h);
    setServer(s);
    // The frame, help menu and list are stored before makeDialog, which reads them. makeDialog
    // also shows the dialog, so the constructor returns only after the dialog is hidden.
    makeDialog(title, i, c);
  }

  /* ###########################################################
     ### MAKE THE DIALOG
     ### ===============
     ###
     ### This is the main method to create the dialog.  It takes
     ### the title, image icon, and the name of the company.
     ############################################################
  */
  private void makeDialog(String title, ImageIcon i, String c) {
    setIcon(i);
    setCoName(c);
    // Must be set before addActionToScreen, which uses it to reach the root pane.
    me = this;
    Container f = getContentPane();
    f.setLayout(new BorderLayout());
    setContainer(f);
    Title = new JPanel();
    setComponent(Title);
    addBorder(Title, TOP);
      JLabel ttl = new JLabel(title, getIcon(), SwingConstants.CENTER);
      setComponent(ttl);
      ttl.setFont(ServerConfig.resetFontHeight(ttl.getFont()));
      ttl.setVerticalTextPosition(SwingConstants.BOTTOM);
      ttl.setIconTextGap(10);
      Title.add(ttl);
    f.add(Title, BorderLayout.NORTH);

    JMenuBar menu = new JMenuBar();
    setComponent(menu);
    setJMenuBar(menu);
    // The menu is titled with the company name and holds the same actions as the buttons.
    JMenu file = new JMenu(CoName);
    menu.add(file);
    menu.add(new JSeparator(SwingConstants.VERTICAL));
    // The help menu is optional; with null only the company menu and separator appear.
    JMenu help = getHelpMenu();
    if (help != null)
      menu.add(help);

    buttons = new JPanel();
    setComponent(buttons);
    addBorder(buttons, LOW);
    f.add(buttons, BorderLayout.SOUTH);
    addActionToScreen(file, buttons, new AddAction(this));
    addActionToScreen(file, buttons, new DeleteAction(this));
    // Assigned inline so that fillPanel, called below, can attach it to the table.
    addActionToScreen(file, buttons, EditAct = new EditAction(this));
    addActionToScreen(file, buttons, new DoneAction(this), true);
    addSubnet = new JPanel(new BorderLayout());
    setComponent(addSubnet);
    addBorder(addSubnet, MID);
    f.add(addSubnet, BorderLayout.CENTER);

    fillPanel(addSubnet);
    pack();
    Dimension tk = getToolkit().getScreenSize();
    Dimension s = getSize();
    // Centres the dialog on the screen: a 1280-wide screen and a 400-wide dialog give x = 440. The
    // offset is clamped to 0 when the dialog is larger than the screen.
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
     ### ADJUST TABLE SIZE
     ### =================
     ###
     ### This grows the dialog so that the title, table and
     ### buttons all fit, then packs it again.
     ### #########################################################
  */
  private void adjustTableSize() {
    // The wanted width is the widest of the three panels; for example, widths 300, 250 and 320
    // give 320. The wanted height is the sum of their heights.
    int wt = Title.getPreferredSize().width;
    int wa = addSubnet.getPreferredSize().width;
    int wb = buttons.getPreferredSize().width;
    int w = wt > wa ? wt : wa;
    w = w > wb ? w : wb;

    int h = Title.getPreferredSize().height +
            addSubnet.getPreferredSize().height +
            buttons.getPreferredSize().height;
    Dimension s = me.getSize();
    // Taking the larger of each wanted value and the current size means setSize never shrinks the
    // dialog.
    w = w > s.width ? w : s.width;
    h = h > s.height ? h : s.height;
    Dimension newSize = new Dimension(w, h);
    me.setSize(newSize);
    me.invalidate();
    me.pack();
  }

  /**
   * Column titles, in the same order as the SUBNET_ indexes.
   */
  private static final String headers[] =
    { "NAME", "ADDRESS", "ENABLED" };
  /**
   * Column count for the name and address text fields in editSubnet.
   */
  private static final int FIELD_WIDTH = 16;

  /* ###########################################################
     ### FILL THE SUBNET DIALOG
     ### ======================
     ###
     ### This method sets up the main display of the table of
     ### subnets.
     ### #########################################################
  */
  private void fillPanel(JPanel back) {
    // Every cell is read-only, so values change only through editSubnet.
    tm = new DefaultTableModel() {
      public boolean isCellEditable(int row, int column) { return false; }
    };
    tm.setColumnIdentifiers(headers);
    Vector server = getServer();
    // Each list element becomes one row in list order, so row i shows subnets element i.
    int max = server.size();
    for (int rw = 0; rw < max; ++rw) {
      Vector subnet = (Vector) server.elementAt(rw);
      tm.addRow(subnet);
    }
    jt = new JTable(tm);
    setComponent(jt);
    jt.setOpaque(false);
    // Column 2 holds the enabled flag as a string and is drawn as a check box.
    jt.getColumnModel().getColumn(2).setCellRenderer(new EnabledRenderer(this));
    // Single selection, so Edit and Delete always act on exactly one row.
    jt.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    jt.addMouseListener(EditAct);
    jth = jt.getTableHeader();
    setComponent(jth);
    jth.setOpaque(false);
    // Starts with the first row selected; row 0 is the one Delete refuses to remove.
    jt.setRowSelectionInterval(0, 0);
    // The table is not in a scroll pane, so its header has to be added as a separate component.
    back.add(jth, BorderLayout.NORTH);
    back.add(jt, BorderLayout.CENTER);
  }

  /* ###########################################################
     ### OPEN SUBNET DIALOG
     ### ==================
     ###
     ### Shows the name, address and enabled flag of a subnet
     ### for editing; on OK the changed values are written back.
     ### ###########################################################
  */
  private boolean editSubnet(String cmd, String name, Vector subnet) {
    String full;
    // Builds the heading: with an empty name it is the command alone, so Add gives "Add Subnet",
    // while editing "LAN" gives "Edit Subnet: LAN".
    if ((name == null) || (name.length() == 0))
      full = cmd;
    else
      full = cmd + ": " + name;
    String sname = (String) subnet.elementAt(SUBNET_NAME);
    String addr = (String) subnet.elementAt(SUBNET_IP_ADDR);
    String ents = (String) subnet.elementAt(SUBNET_ENABLE);
    // The flag is stored as a string. Any capitalisation of "true" checks the box; any other text
    // leaves it clear.
    boolean enab = ents.equalsIgnoreCase("true");
    JPanel main = new JPanel(new BorderLayout());
    setContainer(main);
    setComponent(main);
    JPanel title = new JPanel(new BorderLayout());
    setContainer(title);
    setComponent(title);
    addBorder(title, TOP);
    main.add(title, BorderLayout.NORTH);
    JPanel panel = new JPanel(new GridBagLayout());
    setContainer(panel);
    setComponent(panel);
    addBorder(panel, MID);
    main.add(panel, BorderLayout.CENTER);
    GridBagConstraints gc = new GridBagConstraints();
  /* ############################
     ### DECLARE THE FIELDS
     ### ==================
  */
    JLabel nl = new JLabel("NAME");
    setComponent(nl);
    // Each label is right-aligned in column 0 and its field left-aligned in column 1. The insets
    // give extra space above the first row and below the last.
    gc.insets = new Insets(10, 5, 5, 10);
    gc.anchor = GridBagConstraints.EAST;
    gc.gridx = 0;
    gc.gridy = 0;
    panel.add(nl, gc);
    JTextField tn = new JTextField(sname, FIELD_WIDTH);
    setComponent(tn);
    gc.insets = new Insets(10, 10, 5, 5);
    gc.anchor = GridBagConstraints.WEST;
    gc.gridx = 1;
    gc.gridy = 0;
    panel.add(tn, gc);

    JLabel iL = new JLabel("ADDRESS");
    setComponent(iL);
    gc.insets = new Insets(5, 5, 5, 10);
    gc.anchor = GridBagConstraints.EAST;
    gc.gridx = 0;
    gc.gridy = 1;
    panel.add(iL, gc);
    JTextField ti = new JTextField(addr, FIELD_WIDTH);
    setComponent(ti);
    gc.insets = new Insets(5, 10, 5, 5);
    gc.anchor = GridBagConstraints.WEST;
    gc.gridx = 1;
    gc.gridy = 1;
    panel.add(ti, gc);

    JLabel el = new JLabel("ENABLED");
    setComponent(el);
    gc.insets = new Insets(5, 5, 10, 10);
    gc.anchor = GridBagConstraints.EAST;
    gc.gridx = 0;
    gc.gridy = 2;
    panel.add(el, gc);
    JCheckBox ce = new JCheckBox();
    ce.setSelected(enab);
    setComponent(ce);
    gc.insets = new Insets(5, 10, 10, 5);
    gc.anchor = GridBagConstraints.WEST;
    gc.gridx = 1;
    gc.gridy = 2;
    panel.add(ce, gc);
    JLabel headline = new JLabel(full, SwingConstants.CENTER);
    setComponent(headline);
    title.add(headline, BorderLayout.NORTH);

    // Only OK_OPTION writes anything back. Cancel or closing the pane returns false and leaves the
    // subnet Vector untouched.
    int result = ServerConfig.OptionDisplay(
      getFrame(),
      main,
      cmd.toUpperCase(),
      JOptionPane.OK_CANCEL_OPTION,
      JOptionPane.QUESTION_MESSAGE,
      getIcon(),
      null,
      "");
    // Each value is written into the passed Vector only when it differs from what was read.
    if (result == JOptionPane.OK_OPTION) {
      String v = tn.getText();
      if (!sname.equals(v))
        subnet.setElementAt(v, SUBNET_NAME);
      v = ti.getText();
      if (!addr.equals(v))
        subnet.setElementAt(v, SUBNET_IP_ADDR);
      // The check box maps back to lowercase "true" or "false", so a stored "TRUE" left checked is
      // rewritten as "true".
      v = ce.isSelected() ? "true" : "false";
      if (!ents.equals(v))
        subnet.setElementAt(v, SUBNET_ENABLE);
      return true;
    }
    return false;
  }
  /* ###########################################################
     ###########################################################
     ##    DIALOG ACTIONS                                     ##
     ###########################################################
     ###########################################################
  */

/* ###########################################################
 ### SUBNET NETWORK CLOSE BUTTON
 ### ====================
 ###
 ### ###########################################################
*/
  protected void Close() {
    // Hiding the modal dialog lets the constructor return; the caller then reads the edited list
    // through getServer.
    setVisible(false);
  }

  /**
   * A single renderer instance is reused for every cell in the enabled column and reconfigured on
   * each call.
   */
  static class EnabledRenderer extends JCheckBox implements TableCellRenderer {
    private final subnetDialog owner;

    public EnabledRenderer(subnetDialog dialog) {
      owner = dialog;
      setHorizontalAlignment(SwingConstants.CENTER);
      owner.setComponent(this);
    }

    public Component getTableCellRendererComponent(
        JTable table, Object value,
        boolean isSelected, boolean hasFocus,
        int row, int column) {
      // String values are compared ignoring case, and a non-String value shows as unchecked.
      if (value != null) {
        if (value instanceof String) {
          String str = (String) value;
          setSelected(str.equalsIgnoreCase("true"));
        }
        else {
          setSelected(false);
        }
      }
      // The cell follows the table's selection colours, so the check box matches the rest of a
      // highlighted row.
      if (isSelected) {
        super.setForeground(table.getSelectionForeground());
        super.setBackground(table.getSelectionBackground());
      }
      else {
        super.setForeground(table.getForeground());
        super.setBackground(table.getBackground());
      }
      return this;
    }
  }

  /* ###########################################################
     ### DIALOG ACTIONS
     ### ==============
     ###
     ### These are the main action handlers for the subnet display.
     ### #########################################################
  */
  private void Add() {
    // Default values for a new subnet. It joins the list only when the user presses OK in
    // editSubnet.
    Vector s = new Vector();
    s.addElement("NEW_ROW");
    s.addElement("255.255.255.255");
    s.addElement("true");
    if (editSubnet("Add Subnet", "", s)) {
      subnets.addElement(s);
      // idx is the new list size, so the new row is idx - 1; for example, 3 subnets become 4 and
      // row 3 is selected.
      int idx = subnets.size();
      tm.addRow(s);
      jt.setRowSelectionInterval(idx - 1, idx - 1);
      adjustTableSize();
    }
  }

  private void Edit() {
    // Does nothing when no row is selected. The row index is used directly on subnets because rows
    // mirror list order.
    int idx = jt.getSelectedRow();
    if (idx < 0)
      return;
    Vector vt = (Vector) subnets.elementAt(idx);
    String name = (String) vt.elementAt(SUBNET_NAME);
    if (editSubnet("Edit Subnet", name, vt)) {
      // editSubnet changes the Vector in place. This call makes the table redraw that row.
      tm.fireTableRowsUpdated(idx, idx);
      jt.setRowSelectionInterval(idx, idx);
    }
  }

  private void Delete() {
    int idx = jt.getSelectedRow();
    if (idx < 0)
      return;
    // Row 0 cannot be deleted; the user is told it can only be disabled through Edit.
    if (idx == 0) {
      JOptionPane.showMessageDialog(
          getFrame(),
          "LOCAL NET is required. You may only disable it.",
          getCoName(),
          JOptionPane.INFORMATION_MESSAGE,
          getIcon());
    }
    else {
      // Removing at the same index from both the model and the list keeps them aligned.
      tm.removeRow(idx);
      subnets.removeElementAt(idx);
      // Selection moves to the row that took the deleted one's place, or to the new last row. For
      // example, deleting row 2 of 3 leaves max = 2, so row 1 is selected.
      int max = subnets.size();
      if (max > idx)
        jt.setRowSelectionInterval(idx, idx);
      else
        jt.setRowSelectionInterval(max - 1, max - 1);
    }
  }

  private static final String ADD = "ADD";
  private static final String ADD_TEXT = "Add Subnet to List";
  /**
   * Each dialog action forwards to a private method of the owning dialog, and one instance serves
   * both the menu item and the button.
   */
  static class AddAction extends AbstractAction  {
    private final subnetDialog owner;
    public AddAction(subnetDialog d) {
      super(ADD, buttonIcon);
      owner = d;
      putValue(SHORT_DESCRIPTION, ADD_TEXT);
    }
    public void actionPerformed(ActionEvent e) {
      owner.Add();
    }
  }

  private static final String DELETE = "DELETE";
  private static final String DELETE_TEXT = "Delete Selected Network";
  static class DeleteAction extends AbstractAction  {
    private final subnetDialog owner;
    public DeleteAction(subnetDialog d) {
      super(DELETE, buttonIcon);
      owner = d;
      putValue(SHORT_DESCRIPTION, DELETE_TEXT);
    }
    public void actionPerformed(ActionEvent e) {
      owner.Delete();
    }
  }

  private static final String EDIT = "EDIT";
  private static final String EDIT_TEXT = "Edit Selected Network";
  /**
   * Also listens for mouse events on the table, so a double click edits the clicked row as well.
   */
  static class EditAction extends AbstractAction implements MouseListener {
    private final subnetDialog owner;
    public EditAction(subnetDialog d) {
      super(EDIT, buttonIcon);
      owner = d;
      putValue(SHORT_DESCRIPTION, EDIT_TEXT);
    }
    public void actionPerformed(ActionEvent e) {
      owner.Edit();
    }
    public void mouseClicked(MouseEvent e) {
      // Only a click count above one edits; a single click just changes the selection.
      if (e.getClickCount() > 1)
        owner.Edit();
    }
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}
  }

  /**
   * A null icon leaves every button text-only.
   */
  private static final Icon buttonIcon = null;
  private static final String DONE = "DONE";
  private static final String DONE_TEXT = "Apply Changes and Close";
  static class DoneAction extends AbstractAction {
    private final subnetDialog owner;
    public DoneAction(subnetDialog d) {
      super(DONE, buttonIcon);
      owner = d;
      putValue(SHORT_DESCRIPTION, DONE_TEXT);
    }
    public void actionPerformed(ActionEvent e) {
      // Done only hides the dialog, because each add, edit or delete has already changed the list.
      owner.Close();
    }
  }

  /**
   * Drops the list reference and disposes the dialog when it is collected.
   */
  protected void finalize() {
    if (subnets != null)
      subnets = null;
    dispose();
  }
}
