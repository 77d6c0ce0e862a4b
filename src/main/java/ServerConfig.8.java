import com.netaphor.snmp.Integer32;
import com.netaphor.snmp.OctetString;
import com.netaphor.snmp.PDU;
import com.netaphor.snmp.PDUEvent;
import com.netaphor.snmp.PDUListener;
import com.netaphor.snmp.Variable;
import com.netaphor.snmp.VariableBinding;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.ChoiceFormat;
import java.util.Date;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

public class ServerConfig extends JFrame {

  protected ServerConfig myFrame = null;
  protected JTable jt = null;
  protected DefaultTableModel tm;

  private Vector nodes = null;
  private String password = "access";
  private readDefFile rdf = null;
  private static ImageIcon icon = null;
  private static ImageIcon buttonIcon = null;

  private Vector dialogs = null;

  private searchAction searchAct = null;
  private Integer status;
  private String display;

  private SnmpHandler handler;
  private String commandAddress;
  private ChoiceFormat cf = null;

  static class passwordAction extends AbstractAction {
    private String oldPassword;
    private String newPassword;
    private final ServerConfig server;

    public passwordAction(ServerConfig config, String currentPassword) {
      super("PASSWORD", buttonIcon);
      server = config;
      putValue(SHORT_DESCRIPTION, "Modify Server Password");
      setCurrentPassword(currentPassword);
      setEnabled(true);
    }

    private void setCurrentPassword(String oldPassword) {
      this.oldPassword = oldPassword;
    }

    private String getCurrentPassword() {
      return oldPassword;
    }

    private void setFuturePassword(String newPassword) {
      this.newPassword = newPassword;
    }

    private String getFuturePassword() {
      return newPassword;
    }

    public void actionPerformed(ActionEvent e) {
      while (true) {}
    }
  }

  public interface Reporter {
    public void reportResult(String caption);
  }

  static class configAction extends AbstractAction implements Reporter, MouseListener, PDUListener {
    private configAction myConfigActPointer;
    private Date startTime;
    private final ServerConfig server;

    public configAction(ServerConfig config) {
      super("CONFIGURE", buttonIcon);
      server = config;
      startTime = null;
      putValue(SHORT_DESCRIPTION, "Configure Selected Device");
      // The action starts disabled. Creating it also resets the shared server status to 0.
      setEnabled(false);
      myConfigActPointer = this;
      server.status = Integer.valueOf(0);
    }

    public void reportResult(String message) {
      server.MessageDisplay("CONFIGURE " + message);
    }

    /**
     * Any running search is stopped before the configure dialog opens.
     */
    private void doConfigAct() {
      if (server.searchAct != null) {
        server.searchAct.stopState();
      }
      makeConfigDialog();
    }

    public void actionPerformed(ActionEvent e) {
      doConfigAct();
    }

    public void mouseClicked(MouseEvent e) {
      // A single click only selects a row; a double click opens the configure dialog.
      if (e.getClickCount() > 1) {
        doConfigAct();
      }
    }

    private void stopSession() {
      // The SNMP request is cancelled first, then the handler thread is interrupted.
      if (server.handler != null) {
        server.handler.cancelSnmp();
        server.handler.interrupt();
      }
    }

    public void onPDU(PDUEvent event) {
      int ToConfigDialog = server.getSnmpMsg();
      String NoStr = server.getSnmpMsgStr();
      PDU response = event.getResponse();

      if (startTime == null) {
        startTime = new Date();
      }
      int row = server.jt.getSelectedRow();
      Vector vec = (Vector) server.nodes.elementAt(row);
      String currentName = (String) vec.elementAt(0);
      String currentMacAddr = (String) vec.elementAt(1);
      String currentVersion = (String) vec.elementAt(2);
      String hwType = (String) vec.elementAt(4);
      String currentIpAddr = (String) vec.elementAt(5);
      // The hardware type string is parsed as a double and mapped through cf to a label. An empty
      // label means the replies carry no leading address binding.
      String version2 = new String(server.cf.format(Double.valueOf(hwType),new StringBuffer(), null));
      String cmdLabel = server.rdf.getDefine("CONFIG");
      String cmdLabeled = server.rdf.getListKeyByLabel(version2);
      server.rdf.getScreenKeyByLabel(cmdLabeled, cmdLabel);

      // On a broadcast, only the reply carrying the selected device's MAC address is accepted
      if (server.commandAddress.equals("255.255.255.255")) {
        int pkt;
        int failed = 0;

        if (server.isMessageOK(response)) {
          if (ToConfigDialog == 2) {
            // With an empty hardware label, any OK reply counts as a match and there is no MAC
            // filtering.
            if (version2.equals("")) {
              pkt = 0;
            } else {
              VariableBinding[] varlist = response.getVariableBindingList();
              int numItems = varlist.length;
              if (numItems > 0) {
                VariableBinding binding = varlist[0];
                if (binding == null) {
                  pkt = 1;
                } else {
                  // OCTET STRING
                  if (binding.getSyntax() == 4) {
                    String NoString = binding.getOid().toString();
                    String chkAddr = bytes2String(((OctetString) binding.getVariable()).getValue());
                    Vector modules = server.rdf.getMacAddresses();
                    int len = modules.size();
                    String moduleOid = null;
                    // After this loop moduleOid holds the matching entry, or else the last entry,
                    // or null for an empty list. That is why the OID is compared again below.
                    for (int i = 0; i < len; i++) {
                      moduleOid = (String) modules.elementAt(i);
                      if (NoString.equalsIgnoreCase(moduleOid)) {
                        break;
                      }
                    }
                    Object match = null;
                    if (NoString != null && NoString.equalsIgnoreCase(moduleOid)) {
                      if (chkAddr != null && chkAddr.equals(currentMacAddr)) {
                        pkt = 0;
                      } else {
                        pkt = 1;
                      }
                    } else {
                      pkt = 1;
                    }
                  } else {
                    pkt = 1;
                  }
                }
              } else {
                pkt = 1;
              }
            }
          } else {
            pkt = 0;
          }

          if (pkt == 0) {
            server.setCommandDisplayString(response);
            server.setResult(NoStr, 2);
            server.handler.cancelSnmp();
          } else {
            failed = 1;
          }
        } else {
          failed = 1;
        }

        // The 10 second window counts from the first reply to this exchange, not from the request,
        // because startTime is set on the first PDU. Nulling startTime before each exchange
        // restarts the window.
        if ((failed != 0) && (new Date().getTime() - startTime.getTime()) > 10000l) {
          server.setResult(NoStr, 3);
          server.handler.cancelSnmp();
        }
      } else {
        if (server.isMessageOK(response)) {
          if (ToConfigDialog == 2) {
            server.setCommandDisplayString(response);
          }
          server.setResult(NoStr, 2);
        } else {
          server.setResult(NoStr, 3);
        }
        server.handler.cancelSnmp();
      }
    }

    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}

    private String LegalChannels(String[][] MIBdataset) {
      PDU msg = server.getCommandDisplayString();

      // Clearing the stored PDU means each response is turned into display text only once.
      server.setCommandDisplayString(null);

      VariableBinding[] varlist;
      Variable ivar;
      String currenttval;
      String options = "", type;

      String nlDisplayString = "";
      int row = server.jt.getSelectedRow();
      Vector vec = (Vector) server.nodes.elementAt(row);
      String hwType = (String) vec.elementAt(4);
      String MIBdescription = new String(server.cf.format(Double.valueOf(hwType), new StringBuffer(), null));

      if ((msg != null) && server.isMessageOK(msg)) {
        varlist = msg.getVariableBindingList();
        int numberOfItems;
        if (MIBdescription.equals("")) {
          numberOfItems = varlist.length;
        } else {
          // With a non-empty label, binding 0 is skipped, so the binding at varlist[j + 1] lines
          // up with MIBdataset[j].
          numberOfItems = varlist.length - 1;
        }

        for (int j = 0; j < numberOfItems; j++) {
          if (MIBdescription.equals("")) {
            ivar = varlist[j].getVariable();
            currenttval = server.getVariable(varlist[j]);
          } else {
            ivar = varlist[j + 1].getVariable();
            currenttval = server.getVariable(varlist[j + 1]);
          }
          if ((currenttval != null) && (currenttval.toString().equalsIgnoreCase("null") == false)) {
            if (MIBdescription.equals("")) {
              type = server.getSyntaxString(varlist[j].getVariable().getSyntax());
            } else {
              type = server.getSyntaxString(varlist[j + 1].getVariable().getSyntax());
            }
            if ((type == null) || type.length() <= 0) {
              continue;
            }

            String paramOID;
            if (MIBdescription.equals("")) {
              paramOID = varlist[j].getOid().toString();
            } else {
              paramOID = varlist[j + 1].getOid().toString();
            }
            String helpText1 = "Unknown";
            String customOID1 = "1.3.6.1.4.1.1240.2.3.4.7.3.8";
            if (paramOID.equals(customOID1 + ".0")) {
              int auxint = ((Integer32) ivar).getValue();
              // Values above 0xffff keep only their upper 16 bits as the channel mask.
              if (auxint > 0xffff) {
                auxint >>>= 16;
              }
              int divisor = 1;

              // each set bit of the mask adds the matching channel to the options
              for (int b = 1; b < 16; ++b) {
                if ((auxint & divisor) == divisor) {
                  options += ", " + b + ":" + b;
                }
                divisor <<= 1;
              }
              // The mask binding adds no display line of its own. Its options reach only the help
              // text of the customOID2 binding, so they appear only if the mask binding comes
              // first in the response.
              continue;
            } else {
              String customOID2 = "1.3.6.1.4.1.1240.2.3.4.7.3.2";
              if (paramOID.equals(customOID2 + ".0")) {
                if (j < MIBdataset.length) {
                  if (MIBdataset[j].length >= 1) {
                    helpText1 = MIBdataset[j][1] + options;
                  } else {
                    helpText1 = "Unknown";
                  }
                } else {
                  helpText1 = "Unknown";
                }
              } else {
                if (j < MIBdataset.length) {
                  if (MIBdataset[j].length >= 1) {
                    helpText1 = MIBdataset[j][1];
                  } else {
                    helpText1 = "Unknown";
                  }
                } else {
                  helpText1 = "Unknown";
                }
              }
              nlDisplayString += server.makeDisplayString(currenttval, paramOID, type, helpText1);
            }
          }
        }
      }
      return nlDisplayString;
    }

    private String fillDisplayString(String[][] MIBdataset) {
      PDU msg = server.getCommandDisplayString();
      server.setCommandDisplayString(null);

      VariableBinding[] varlist;
      String currenttval;
      String type;

      String nlDisplayString = "";
      int row = server.jt.getSelectedRow();
      Vector vec = (Vector) server.nodes.elementAt(row);
      String hwType = (String) vec.elementAt(4);
      String MIBdescription = new String(server.cf.format(Double.valueOf(hwType), new StringBuffer(), null));

      if ((msg != null) && server.isMessageOK(msg)) {
        varlist = msg.getVariableBindingList();
        int numberOfItems;
        if (MIBdescription.equals("")) {
          numberOfItems = varlist.length;
        } else {
          numberOfItems = varlist.length - 1;
        }

        for (int j = 0; j < numberOfItems; j++) {
          if (MIBdescription.equals("")) {
            currenttval = server.getVariable(varlist[j]);
          } else {
            currenttval = server.getVariable(varlist[j + 1]);
          }
          if ((currenttval != null) && (currenttval.toString().equalsIgnoreCase("null") == false)) {
            // A value with no double quote is wrapped in double quotes if it has a space, comma,
            // semicolon or single quote. One with a double quote but no single quote is wrapped in
            // single quotes. One with both has its double quotes turned into single quotes, then
            // is wrapped in double quotes: ab"c'd becomes "ab'c'd".
            if (currenttval.indexOf(34) < 0) {

              if ((
                (currenttval.indexOf(' ') >= 0)       |
                (currenttval.indexOf(',') >= 0) |
                (currenttval.indexOf(';') >= 0) |
                (currenttval.indexOf(39) >= 0)
              )) {
                currenttval = "\"" + currenttval + "\"";
              }
            } else if (currenttval.indexOf(39) < 0) {
              currenttval = "\'" + currenttval + "\'";
            } else {
              String auxval = currenttval.replace('\"', '\'');
              currenttval = "\"" + auxval + "\"";
            }

            if (MIBdescription.equals("")) {
              type = server.getSyntaxString(varlist[j].getVariable().getSyntax());
            } else {
              type = server.getSyntaxString(varlist[j + 1].getVariable().getSyntax());
            }
            if ((type == null) || type.length() <= 0) {
              continue;
            }

            String paramOID;
            if (MIBdescription.equals("")) {
              paramOID = varlist[j].getOid().toString();
            } else {
              paramOID = varlist[j + 1].getOid().toString();
            }
            String helpText1 = "Unknown";

            if (j < MIBdataset.length) {
              if (MIBdataset[j].length >= 1) {
                helpText1 = MIBdataset[j][1];
              } else {
                helpText1 = "Unknown";
              }
            } else {
              helpText1 = "Unknown";
            }

            nlDisplayString += server.makeDisplayString(currenttval, paramOID, type, helpText1);
          }
        }
      }
      return nlDisplayString;
    }

    /**
     * Each taggedTraps entry is {value, oid, type}; entries that are null or have fewer than 3
     * fields are skipped. Returns false for an empty list, for a failed batch, or when only the
     * fourth screen field (element 8) is set.
     */
    private boolean setConfig(String caption, String target, String targetIp, String targetMac, String targetPassword, String type, Vector taggedTraps) {
      if ((taggedTraps == null) || (taggedTraps.size() == 0)) {
        return false;
      }

      String[] profile;
      Object[] preVector = null;
      Object[] postVector = null;
      Object element = null;
      boolean success = false;
      Vector commands;
      int selection;
      byte[] fromAddr = null;

      String name = null;
      String ipAddr = null;

      Vector info = server.rdf.getListByHwType(type);

      String screenLabel = (String) info.elementAt(6);

      // The screen label comes from the first non-null of elements 6 and 7. If both are null and
      // element 8 is set, nothing is sent; otherwise element 9 is used.
      if (screenLabel == null) {
        screenLabel = (String) info.elementAt(7);

        if (screenLabel == null) {
          screenLabel = (String) info.elementAt(8);

          if (screenLabel != null) {
            return false;
          }
          screenLabel = (String) info.elementAt(9);
        }
      }

      String screenKey = (String) server.rdf.getScreen(screenLabel).elementAt(5);
      String destination = server.rdf.getFieldWriteOid(screenKey);
      String atype = server.rdf.getFieldTypeOid(screenKey);

      int currPosition = 0;

      int numSteps = taggedTraps.size();

      // Changes go out in batches of up to six bindings, each batch led by the device address binding;
      // the IP address and the 1.7.0 binding are held back for the last batch.
      while (currPosition < numSteps) {
        // bindingNbr counts the leading address binding, so each batch gets at most six change
        // bindings. The held-back IP and 1.7.0 bindings take no slot.
        int bindingNbr = 1;
        commands = new Vector();
        commands.addElement(server.makeElement(destination, atype, targetMac));
        while (bindingNbr < 7 && currPosition < numSteps) {
          profile = (String[]) taggedTraps.elementAt(currPosition);
          if ((profile != null) && (profile.length > 2)) {
            String oid = profile[1];
            String oidType = profile[2];
            String oidValue = profile[0];

            if (oid.equals("1.3.6.1.4.1.1240.2.3.4.1.1.0") || oid.equals("1.3.6.1.4.1.1240.10.1.6.0")) {
              name = oidValue;
            }

            if (oid.equals("1.3.6.1.4.1.1240.2.3.4.5.2.3.0") || oid.equals("1.3.6.1.4.1.1240.10.2.6.0")) {
              ipAddr = oidValue;
              // If several IP entries appear, only the last one is sent.
              preVector = server.makeElement(oid, oidType, oidValue);
              ++currPosition;
              continue;
            }

            if (oid.equals("1.3.6.1.4.1.1240.2.3.4.1.7.0") ) {
              // A value of "0" or "00" is sent as a one-byte zero value instead of the text.
              if (oidValue.equals("0") || oidValue.equals("00")) {
                fromAddr = server.hexString2Bytes("00");
                postVector = server.makeElement(oid, oidType, fromAddr);
              } else {
                postVector = server.makeElement(oid, oidType, oidValue);
              }
              ++currPosition;
              continue;
            }

            commands.addElement(server.makeElement(oid, oidType, oidValue));
            ++bindingNbr;
          }
          ++currPosition;
        }

        if (bindingNbr > 0 || preVector != null || postVector != null) {
          // The held-back bindings go only into the batch that uses up the list.
          if (currPosition >= numSteps) {
            if (preVector != null) {
              commands.addElement(preVector);
            }
            if (postVector != null) {
              commands.addElement(postVector);
            }
          }

          if (server.runHandler(caption, target, targetIp, targetMac, targetPassword, type, commands, 3, "WIRELESS COMMUNICATION", this, false)) {
            success = true;
            continue;
          }

          // A failed batch stops the run. Batches already accepted stay applied, and the table is
          // not updated.
          server.ErrorDisplay("Server Not Updated");
          return false;
        }
      }

      // The name and IP shown in the table change only after every batch has succeeded. They go to
      // the row selected at that moment.
      if (success) {
        selection = server.jt.getSelectedRow();
        if (name != null) {
          server.updateNameInTable(selection, name);
        }
        if (ipAddr != null) {
          server.updateIpAddrInTable(selection, ipAddr);
        }
      }

      return success;
    }

    private void makeConfigDialog() {
      configDialog cd = null;


      int selection = server.jt.getSelectedRow();
      String oper = (String) server.tm.getValueAt(selection,4);
      // Rows whose column 4 reads "Unknown" cannot be configured.
      if (oper.equals("Unknown")) {
        return;
      }
      Vector vec = (Vector) server.nodes.elementAt(selection);
      String currentName = (String) vec.elementAt(0);
      String currentMacAddr = (String) vec.elementAt(1);
      String currentIpAddr = (String) vec.elementAt(5);
      String currentVersion = (String) vec.elementAt(2);

      String cmdLabel = server.rdf.getDefine("CONFIG");
      String hwType = (String) vec.elementAt(4);
      String hwTypeLabel = new String(server.cf.format(Double.valueOf(hwType), new StringBuffer(), null));
      int nbr = server.dialogs.size();
      // A row with no IP is addressed by broadcast, and the broadcast address is written back into
      // the node vector.
      if ((currentIpAddr == null) || (currentIpAddr.length() == 0)) {
        currentIpAddr = "255.255.255.255";
        vec.setElementAt(currentIpAddr, 5);
      }

      String password = server.getPasswordDisplay("CONFIGURE", "CONFIGURE DEVICE", currentName);
      // A null password means the prompt was cancelled.
      if (password == null) {
        return;
      }
      if (password.length() < 1) {
      }
      startTime = null;
      if (!server.checkPassword(currentName, currentVersion, currentIpAddr, currentMacAddr, password, hwTypeLabel, "PASSWORD CHECK", myConfigActPointer)) {
        return;
      }
      new passwordAction(server, server.password);
      // dialogs is indexed by table row. It is padded with nulls up to this row, and a cached
      // dialog is shown again instead of being rebuilt.
      if (selection >= nbr) {
        server.dialogs.setSize(selection);
        cd = null;
      } else {
        cd = (configDialog) server.dialogs.elementAt(selection);
      }
      if (cd == null) {
        startTime = null;
        // The dataset is fetched only when a new dialog is built.
        String dataset = server.getDisplay("CONFIGURE", currentName, currentVersion, currentIpAddr, currentMacAddr, hwTypeLabel, this);

        if ((dataset == null) || (dataset.length() == 0)) {
          return;
        }

        String hwTypeKey = (String) server.rdf.getListByLabel(hwTypeLabel).elementAt(0);
        Vector screen = server.rdf.getScreenByLabel(hwTypeKey, cmdLabel);
        String hwLabel = (String) screen.elementAt(0);
        String iconLabel = (String) screen.elementAt(3);
        ImageIcon newIcon = (javax.swing.ImageIcon) server.rdf.getIcon(iconLabel).elementAt(4);

        if (newIcon == null) {
          newIcon = icon;
        }
        String title = server.rdf.getDefine("CONFIG");

        cd = new configDialog(server.myFrame, title, newIcon, server.getCurrentName(),
                              server.helpMenuBuilder(), dataset, hwTypeLabel);

        if (selection >= nbr) {
          server.dialogs.setSize(selection + 1);
        }
        server.dialogs.setElementAt(cd, selection);
      } else {
        cd.setVisible(true);
      }

      if (!cd.isCanceled()) {
        Vector toServerVector = cd.toCommandVector();

        if ((toServerVector != null) && (toServerVector.size() > 0)) {
          startTime = null;
          // Arguments follow setConfig's order: name as caption, version as target, then IP, MAC,
          // password and hardware label.
          if (setConfig(currentName, currentVersion, currentIpAddr, currentMacAddr, password, hwTypeLabel, toServerVector)) {
            cd.Accept();
            cd.Clear();
            server.rebootNeededMessage();
          }
        }
      }
    }

    private void closeConfigDialogs() {
      if (server.dialogs == null) {
        return;
      }

      // Null slots left by padding are skipped. Afterwards dialogs is null, so a second call
      // returns at once.
      for (int i = server.dialogs.size() - 1; i >= 0; --i) {
        configDialog cd = (configDialog) server.dialogs.elementAt(i);

        if (cd != null) {
          cd.dispose();
        }
      }

      server.dialogs.removeAllElements();
      server.dialogs = null;
    }

    protected void finalize() {
      closeConfigDialogs();
    }
  }

  /**
   * The action is returned disabled.
   */
  public CommandAction makeCommandAction(String name, ImageIcon icon, String toolTip, String helpString) {
    CommandAction action;

    action = new CommandAction(this);
    action.setEnabled(false);
    action.setName(name);
    action.setIcon(icon);
    action.setToolTip(toolTip);
    action.setHelpString(helpString);
    return action;
  }
}
