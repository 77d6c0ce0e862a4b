/*
 * Builds and shows a modal dialog that collects one server entry: name, MAC address, IP address,
 * device type and subnet. The constructor calls makeDialog, which lays out a title, a menu bar and
 * OK/Cancel buttons, then fills the centre grid through fillPanel. fillPanel binds the first five
 * input fields to the getters. Because the dialog is modal, the constructor returns only after OK,
 * Cancel or closing the window. The caller then reads getServer, which returns values only if OK
 * set the accept flag.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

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
import javax.swing.JSeparator;
import javax.swing.SwingConstants;

class addDialog extends JDialog
{
	private ImageIcon icon=null;
	/**
	 * Every configField made by fillPanel, with or without an input component, in creation order;
	 * emptied in finalize.
	 */
	private Vector fields=new Vector();
	private addDialog me;
	/**
	 * Set only by OK or apply; it stays false after Cancel or closing the window, so getServer
	 * then returns null.
	 */
	private boolean accept=false;
	
	/**
	 * Border positions handed to configField.addBorder for the title, field and button panels.
	 */
	private final static int TOP=1;
	private final static int MID=2;
	private final static int LOW=3;
	private void setComponent(JComponent jc)
	{
		configField.setComponent(jc);
	}
	
	private void setContainer(Container ac)
	{
		configField.setContainer(ac);
	}
	
	private void addBorder(JPanel ajcom, int where)
	{
		configField.addBorder(ajcom, where);
	}
	
	private String CoName="EasyLAN";

	/**
	 * Order in which fillPanel binds input fields: the n-th field component found, counted from
	 * zero, goes to the slot with value n, and any after the fifth stay unbound.
	 */
	private final static int NAME=0;
	private final static int MAC_ADDRESS=1;
	private final static int IP_ADDRESS=2;
	private final static int HW_TYPE=3;
	private final static int SUB_ADDRESS=4;
	
	private configField nameConfigField;
	private configField macConfigField;
	private configField ipConfigField;
	private configField typeConfigField;
	private configField subConfigField;

	private JFrame myFrame;
	private void setFrame(JFrame jf)
	{
		myFrame=jf;
	}
	private JFrame getFrame()
	{
		return myFrame;
	}
	
	private JMenu helpMenu=null;
	/**
	 * Bit flags for addActionToScreen; BOTH_MB is 3, so both the menu test and the button test
	 * pass.
	 */
	private static final int MENU=1, BUTTON=2, BOTH_MB=BUTTON|MENU;
	/**
	 * Field descriptions read by configField through fillPanel; the constructor always passes this
	 * one to makeDialog.
	 */
	private static final String S1="\"\",\"\",OCTETSTRING,RWRW,\"DEVICE NAME"+
		"\",String,0,1,0,24,0;\n00.40.17.00.00.00,\"\",OCTETSTRING,RWRW,\"MA"+
		"C ADDRESS\",String,0,2,0,24,0;\n192.0.0.192,\"\",OCTETSTRING,RWRW,\""+
		"IP ADDRESS\",String,0,3,0,24,0;\n0, \"\", INTEGER,RWRW,\"DEVICE TYP"+
		"E\",List,0,4,0,24,0,UNKNOWN:0,EasyLAN:2816;\n255.255.255.255,\"\","+
		"OCTETSTRING,RWRW,\"SUBNET\",String,0,5,0,24,0;\n\"MAC ADDRESS\","+
		"\"\",OCTETSTRING,RORO,\"REQUIRED FIELD:\",Label,0,0,0,24,0;";

	private static final String S2="\"\",\"\",OCTETSTRING,RWRW,\"DEVICE NAM"+
		"E\",String,0,1,0,24,0;\n00.40.17.00.00.00,\"\",OCTETSTRING,RWRW,\"MA"+
		"C ADDRESS\",String,0,2,0,24,0;\n192.0.0.192,\"\",OCTETSTRING,RWRW,\""+
		"IP ADDRESS\",String,0,3,0,24,0;\n0, \"\", INTEGER,RWRW,\"DEVICE TYP"+
		"E\",List,0,4,0,24,0,UNKNOWN:0,EasyLAN:2816,:3072;\n255.255.255.255,"+
		"\"\",OCTETSTRING,RWRW,\"SUBNET\",String,0,5,0,24,0;\n\"MAC ADDRESS"+
		"\",\"\",OCTETSTRING,RORO,\"REQUIRED FIELD:\",Label,0,0,0,24,0;";

	private JMenu getHelpMenu()
	{
		return helpMenu;
	}
	
	private void setHelpMenu(JMenu jm)
	{
		helpMenu=jm;
	}
	
	private void setIcon(ImageIcon ai)
	{
		icon=ai;
	}

	private ImageIcon getIcon()
	{
		return icon;
	}
	
	public void setCoName(String an)
	{
		CoName=an;
	}

	public String getCoName()
	{
		return CoName;
	}
	
	public void setName(configField cf)
	{
		nameConfigField=cf;
	}

	/**
	 * Overrides Component.getName, so it returns the name field's current text and throws
	 * NullPointerException while no field is bound.
	 */
	public String getName()
	{
		return nameConfigField.getNow();
	}
	
	public void setMacAddress(configField cf)
	{
		macConfigField=cf;
	}

	public String getMacAddress()
	{
		return macConfigField.getNow();
	}
	
	public void setIpAddress(configField cf)
	{
		ipConfigField=cf;
	}

	public String getIpAddress()
	{
		return ipConfigField.getNow();
	}
	
	public void setType(configField cf)
	{
		typeConfigField=cf;
	}

	public String getDeviceType()
	{
		return typeConfigField.getNow();
	}
	
	public void setSubnet(configField cf)
	{
		subConfigField=cf;
	}

	public String getSubnet()
	{
		return subConfigField.getNow();
	}
		
	/**
	 * Returns null after Cancel or closing the window. Otherwise it returns six entries in a
	 * fixed order: name, MAC, IP, "NONE", type and subnet. Empty IP and subnet fall back to their
	 * defaults. All five fields must have been bound by fillPanel, or a getter throws
	 * NullPointerException.
	 */
	public Vector getServer()
	{
		Vector rv=null;
		if (accept)
		{
			rv=new Vector();
			
			rv.addElement(getName());
			rv.addElement(getMacAddress());
			String ipString=getIpAddress();
			if (ipString==null || ipString.length()==0)
				ipString="192.0.0.192";
			rv.addElement(ipString);
			rv.addElement("NONE");
			rv.addElement(getDeviceType());
			String subString=getSubnet();
			if (subString==null || subString.length()==0)
				subString="255.255.255.255";
			rv.addElement(subString);		
		}
		return rv;	
	}
	
	private void addActionToScreen(JMenu sm, JPanel ap,Action aa, int how)
	{
		addActionToScreen(sm, ap, aa, how, false);
	}
	
	/**
	 * The button is always built, even when only the menu gets the action. With df set it becomes
	 * the root pane's default button, fired by Enter; this uses me, so makeDialog must set me
	 * before calling here.
	 */
	private void addActionToScreen(JMenu sm, JPanel ap,Action aa, int how, boolean df)
	{
		if ((how&MENU)==MENU)
			sm.add(aa);
		JButton sb=ServerConfig.addActionToButton(aa);
		if ((how&BUTTON)==BUTTON)
			ap.add(sb);
		if (df)
			me.getRootPane().setDefaultButton(sb);
	}
		
	public addDialog(JFrame aj, String at, 
				ImageIcon ai, String an, String a,JMenu am)
	{
		super(aj, at,true);
		setFrame(aj);
		setHelpMenu(am);
		// the extended field list is only used when this string is set
		final String aS="";
		if (aS.length()>0)
			makeDialog(at, ai, an, S2);
		else
			makeDialog(at, ai, an, S1);	
	}

	private void makeDialog(String at, 
				ImageIcon ai, String an, String aS)
	{
		setIcon(ai);
		setCoName(an);
		me=this;
		Container rp=getContentPane();
		rp.setLayout(new BorderLayout());
		// Each new container and component is handed to configField's static setters before it is
		// used.
		setContainer(rp);
		JPanel iP=new JPanel();
		setComponent(iP);
		addBorder(iP, TOP);
		JLabel asl=new JLabel(at, icon, JLabel.CENTER);
		setComponent(asl);
		asl.setFont(ServerConfig.resetFontHeight(asl.getFont()));
		asl.setVerticalTextPosition(JLabel.BOTTOM);
		asl.setIconTextGap(10);
		iP.add(asl);
		rp.add(iP, BorderLayout.NORTH);

		JMenuBar amb=new JMenuBar();
		setComponent(amb);
		setJMenuBar(amb);
		
		JMenu amen=new JMenu(CoName);
		amb.add(amen);
		amb.add(new JSeparator(SwingConstants.VERTICAL));
		JMenu ah=getHelpMenu();
		if (ah!=null)
			amb.add(ah);
		
		JPanel hP=new JPanel();
		setComponent(hP);
		addBorder(hP, LOW);
	
		rp.add(hP, BorderLayout.SOUTH);

		// OK is added first and made the default button; both actions go into the menu and into
		// the button row.
		addActionToScreen(amen, hP, new OKAction(this), BOTH_MB, true);
		addActionToScreen(amen, hP,  new cancelAction(this), BOTH_MB);
		
		JPanel fP=new JPanel(new GridBagLayout());
		setComponent(fP);
		addBorder(fP, MID);
		rp.add(fP, BorderLayout.CENTER);
		// Fields are added before pack so the dialog is sized to fit them.
		fillPanel(aS, 0, fP, fields);
		pack();
		Dimension sd=getToolkit().getScreenSize();
		Dimension ad=getSize();
		// Centres the dialog: a 1024x768 screen and a 300x200 dialog give (362, 284); a dialog
		// larger than the screen is pinned to 0 on that axis.
		int ax=(sd.width-ad.width)/2;
		if (ax<0)
			ax=0;
		int ao=(sd.height-ad.height)/2;
		if (ao<0)
			ao=0;
		setLocation(ax, ao);
		// The dialog is modal, so this call blocks until Close hides it, and the constructor
		// returns only then.
		setVisible(true);
	}
	
	private void fillPanel(String aS, int an, JPanel aP, Vector af)
	{
		configField acf;
		int asn=0;
		// The loop condition never fails, since new never yields null; the loop ends only when a
		// parsed field reports a length of 1 or less. Each next start index is the previous one
		// plus that length plus one: starting at 0 with a length of 40, the next read starts at
		// 41.
		for (int i=an; (acf=new configField(aS, (i), getIcon()))!=null; 
			i+=1+an)
		{
			an=acf.getLength();
			if (an<=1)
				break;
			// Labels and inputs are added separately with their own GridBag constraints; only
			// input components advance asn.
			if (acf.isNameComponent())
				aP.add(acf.getNameComponent(),acf.getNamePlace());
			if (acf.isFieldComponent())
			{
				aP.add(acf.getFieldComponent(), acf.getFieldPlace());
				switch (asn++)
				{
					case NAME:
						setName(acf);
						break;
					case MAC_ADDRESS:
						setMacAddress(acf);
						break;
					case IP_ADDRESS:
						setIpAddress(acf);
						break;
					case HW_TYPE:
						setType(acf);
						break;
					case SUB_ADDRESS:
						setSubnet(acf);
						break;
					default:
						break;
				}
			}
			// Every parsed field is kept here, even one without an input component.
			af.addElement(acf);
		} 
	}
	
	private void Close()
	{
		setVisible(false);
	}
	
	private void Cancel()
	{
		accept=false;
	}
	
	private void Accept()
	{
		accept=true;
	}
	
	static class OKAction extends AbstractAction
	{
		private final addDialog value;
		public OKAction(addDialog ajd)
		{
			super(OK, buttonIcon);
			value=ajd;
			putValue(Action.SHORT_DESCRIPTION, OK_TEXT);
		}

		public void actionPerformed(ActionEvent ae)
		{
			// accept is set before hiding, so the value is ready when the blocked constructor
			// returns.
			value.Accept();
			value.Close();
		}
	}

	static class cancelAction extends AbstractAction
	{
		private final addDialog value;
		public cancelAction(addDialog ajd)
		{
			super(cancel, buttonIcon);
			value=ajd;
			putValue(Action.SHORT_DESCRIPTION, CAN_TEXT);
		}

		public void actionPerformed(ActionEvent ae)
		{
			value.Cancel();
			value.Close();
		}
	}
		
	static class applyAction extends AbstractAction
	{
		private final addDialog value;
		public applyAction(addDialog ajd)
		{
			super(apply, buttonIcon);
			value=ajd;
			putValue(Action.SHORT_DESCRIPTION, APL_TEXT);
		}

		public void actionPerformed(ActionEvent ae)
		{
			// Sets accept but leaves the dialog open.
			value.Accept();
		}
	}

	private final static Icon buttonIcon=null; // blanks button icons.
	private final static String OK="OK";
	private final static String cancel="CANCEL";
	private final static String apply="APPLY";
	
	private final static String OK_TEXT="Apply Changes and Close";
	private final static String CAN_TEXT="Cancel Changes and Close";
	private final static String APL_TEXT="Apply Changes";	
	
	/**
	 * On garbage collection, empties and drops the field list, then disposes the window.
	 */
	protected void finalize()
	{
		if (fields!=null)
		{
			fields.removeAllElements();
			fields=null;
		}
		dispose();
	}
}
