import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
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

class configDialog extends JDialog
{
	private ImageIcon icon=null;
	private Vector fields=new Vector();
	private configDialog me;
	private boolean canceled=false;
	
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
	
	private String CoName=null;

	private JMenu helpMenu=null;
	/**
	 * BOTH_MB is 3, so it adds the action both to the menu and as a button.
	 */
	private static final int MENU=1, BUTTON=2, BOTH_MB=BUTTON|MENU;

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
	
	private void setCoName(String an)
	{
		CoName=an;
	}

	public boolean isCanceled()
	{
		return canceled;
	}

	/**
	 * One String[]{value, oid, asnType} for each field that must be sent: the changed ones and
	 * the always-sent ones. Each field is first compared with its stored value, so the rows
	 * follow what is on screen now. An empty Vector means nothing to send.
	 */
	public Vector toCommandVector()
	{
		Vector rv=new Vector();
		for (int i=0; i<fields.size(); i++)
		{
			configField acf=(configField) fields.elementAt(i);
			acf.setChanged();
			String[] arow=acf.toCommandRow();
			if (arow!=null)
				rv.addElement(arow);
		}
		return rv;
	}

	/**
	 * Called once the device took the change: the values on screen become the stored ones, so a
	 * dialog shown again compares against them.
	 */
	public void Accept()
	{
		for (int i=0; i<fields.size(); i++)
			((configField) fields.elementAt(i)).Accept();
	}

	/**
	 * Called with Accept: drops the changed marks, so old changes are not sent again.
	 */
	public void Clear()
	{
		for (int i=0; i<fields.size(); i++)
			((configField) fields.elementAt(i)).Clear();
	}

	/**
	 * Every show starts un-canceled. configAction keeps one dialog per table row, shows it again
	 * with setVisible(true) and reads isCanceled once that returns.
	 */
	public void setVisible(boolean ab)
	{
		if (ab)
			canceled=false;
		super.setVisible(ab);
	}
	
	private void addActionToScreen(JMenu sm, JPanel ap,Action aa, int how)
	{
		addActionToScreen(sm, ap, aa, how, false);
	}
	
	private void addActionToScreen(JMenu sm, JPanel ap,Action aa, int how, boolean df)
	{
		if ((how&MENU)==MENU)
			sm.add(aa);
		JButton sb=ServerConfig.addActionToButton(aa);
		if ((how&BUTTON)==BUTTON)
			ap.add(sb);
		// The default button fires on Enter. This relies on me, which makeDialog sets before
		// adding any actions.
		if (df)
			me.getRootPane().setDefaultButton(sb);
	}
		
	/**
	 * The dialog is modal and makeDialog ends with setVisible(true), so this constructor returns
	 * only after OK or Cancel hides the dialog; isCanceled and toCommandVector are meant to be
	 * read after that. ad is the display string, one configField entry per field, tabs
	 * included. The hardware type label is not shown: the entries already carry all the labels.
	 */
	public configDialog(JFrame aj, String at, ImageIcon ai, String an,
				JMenu am, String ad, String hwTypeLabel)
	{
		super(aj, at, true);
		setHelpMenu(am);
		// Closing the window counts as CANCEL.
		addWindowListener(new closeAdapter(this));
		makeDialog(aj, at, ai, an, ad);
	}

	private void makeDialog(JFrame aj, String at, 
				ImageIcon ai, String an, String aS)
	{
		setIcon(ai);
		setCoName(an);
		// me must be set before addActionToScreen runs.
		me=this;
		Container rp=getContentPane();
		rp.setLayout(new BorderLayout());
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

		addActionToScreen(amen, hP, new OKAction(this), BOTH_MB, true);
		addActionToScreen(amen, hP,  new cancelAction(this), BOTH_MB);
		
		// The middle panel is built the way the template screen builds its own: a plain panel,
		// or a tabbed one when the first entry is a tab. Tabs are kept apart in zOrders and never
		// reach fields.
		Vector zOrders=new Vector();
		JComponent fP=templateConfigDialog.configFillPanel(aS, 0, fields, zOrders, getIcon());
		rp.add(fP, BorderLayout.CENTER);
		// PRINT goes on the menu only, and prints the field panel.
		addActionToScreen(amen, hP, new printAction(fP, aj, at, CoName), MENU);
		// The size is only valid after pack, so the centering below must follow it.
		pack();
		Dimension sd=getToolkit().getScreenSize();
		Dimension ad=getSize();
		int ax=(sd.width-ad.width)/2;
		if (ax<0)
			ax=0;
		int ao=(sd.height-ad.height)/2;
		if (ao<0)
			ao=0;
		setLocation(ax, ao);
		setVisible(true);
	}
	
	private void Close()
	{
		setVisible(false);
	}
	
	/**
	 * Marks the dialog canceled and puts every field back to its stored value.
	 */
	private void Cancel()
	{
		canceled=true;
		for (int i=0; i<fields.size(); i++)
			((configField) fields.elementAt(i)).Cancel();
	}
	
	static class OKAction extends AbstractAction
	{
		private final configDialog value;
		public OKAction(configDialog ajd)
		{
			super(OK, buttonIcon);
			value=ajd;
			putValue(Action.SHORT_DESCRIPTION, OK_TEXT);
		}

		public void actionPerformed(ActionEvent ae)
		{
			// The show already cleared canceled, so hiding is all that is left.
			value.Close();
		}
	}

	static class cancelAction extends AbstractAction
	{
		private final configDialog value;
		public cancelAction(configDialog ajd)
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

	static class closeAdapter extends WindowAdapter
	{
		private final configDialog value;
		public closeAdapter(configDialog ajd)
		{
			value=ajd;
		}

		// The window then hides itself, as a JDialog does by default.
		public void windowClosing(WindowEvent we)
		{
			value.Cancel();
		}
	}

	private final static Icon buttonIcon=null; // blanks button icons.
	private final static String OK="OK";
	private final static String cancel="CANCEL";
	
	private final static String OK_TEXT="Apply Changes and Close";
	private final static String CAN_TEXT="Cancel Changes and Close";
	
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
