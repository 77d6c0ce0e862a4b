/*
 * Builds and shows a modal help window. A title label with the icon sits at the top, the help text
 * in a read-only area sits in the middle, and a CLOSE action appears both on the menu bar and as a
 * button. All building happens in makeDialog, which ends with setVisible(true), so the constructor
 * blocks until the dialog is hidden. The content pane goes to configField.setContainer before any
 * setComponent or addBorder call.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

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
import javax.swing.JTextArea;

class helpDialog extends JDialog
{
	private ImageIcon icon=null;
	/**
	 * Set in makeDialog before addActionToScreen reads it; without that, the default-button step
	 * would throw NullPointerException.
	 */
	private helpDialog me;
	
	/**
	 * Where addBorder puts a panel: TOP for the title panel, MID for the text panel, LOW for the
	 * button panel.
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
	
	private String CoName=null;

	/**
	 * The help text ships with the classes, at the root of the jar.
	 */
	private static final String HELP_FILE="/help.txt";

	private void setIcon(ImageIcon ai)
	{
		icon=ai;
	}

	private void setCoName(String an)
	{
		CoName=an;
	}
	
	/**
	 * One Action backs both the menu item and the button, so both run the same code. With df set,
	 * the button becomes the root pane's default and Enter presses it.
	 */
	private void addActionToScreen(JMenu sm, JPanel ap,Action aa, boolean df)
	{
		sm.add(aa);
		JButton sb=ServerConfig.addActionToButton(aa);
		ap.add(sb);
		if (df)
			me.getRootPane().setDefaultButton(sb);
	}
		
	/**
	 * The dialog is modal and makeDialog ends with setVisible(true), so this constructor returns
	 * only after CLOSE hides the dialog.
	 */
	public helpDialog(JFrame aj, String at, ImageIcon ai, String an)
	{
		super(aj, at, true);
		makeDialog(at, ai, an);
	}

	private void makeDialog(String at, ImageIcon ai, String an)
	{
		setIcon(ai);
		setCoName(an);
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
		
		JPanel hP=new JPanel();
		setComponent(hP);
		addBorder(hP, LOW);
	
		rp.add(hP, BorderLayout.SOUTH);

		addActionToScreen(amen, hP, new closeAction(this), true);
		
		JPanel fP=new JPanel(new BorderLayout());
		setComponent(fP);
		addBorder(fP, MID);
		rp.add(fP, BorderLayout.CENTER);
		// readHelp runs during construction, so a missing help file only leaves the text area
		// empty.
		JTextArea ata=new JTextArea(readHelp());
		setComponent(ata);
		ata.setEditable(false);
		ata.setMargin(new Insets(5, 10, 5, 10));
		fP.add(ata, BorderLayout.CENTER);
		pack();
		Dimension sd=getToolkit().getScreenSize();
		Dimension ad=getSize();
		// Centres the dialog, e.g. screen width 1920 and dialog width 600 give x=660. A dialog
		// larger than the screen would give a negative value, which is clamped to 0 so its
		// top-left corner stays visible.
		int ax=(sd.width-ad.width)/2;
		if (ax<0)
			ax=0;
		int ao=(sd.height-ad.height)/2;
		if (ao<0)
			ao=0;
		setLocation(ax, ao);
		setVisible(true);
	}

	/**
	 * Reads the whole help text, one line at a time. A missing or unreadable file gives what was
	 * read so far, so the dialog still opens.
	 */
	private String readHelp()
	{
		StringBuffer sb=new StringBuffer();
		// Gives null when the resource is absent, which is handled just below.
		InputStream strm=getClass().getResourceAsStream(HELP_FILE);
		if (strm==null)
		{
			System.err.println("helpDialog: no "+HELP_FILE);
			return "";
		}
		try
		{
			// Naming UTF-8 makes the text decode the same whatever the platform default charset
			// is.
			BufferedReader br=new BufferedReader(new InputStreamReader(strm, "UTF-8"));
			String aline;
			// readLine strips line ends, so each is put back as '\n'.
			while ((aline=br.readLine())!=null)
				sb.append(aline).append('\n');
			br.close();
		}
		catch (IOException e1)
		{
			// Lines appended before the failure stay in sb and are still returned.
			System.err.println("helpDialog Read Error: "+HELP_FILE+"\n"+e1);
		}
		return sb.toString();
	}
	
	/**
	 * Hides the dialog. closeDialog calls it when the program quits.
	 */
	public void Close()
	{
		setVisible(false);
	}
	
	static class closeAction extends AbstractAction
	{
		private final helpDialog value;
		public closeAction(helpDialog ajd)
		{
			// The name becomes the text of both the menu item and the button; buttonIcon is null,
			// so neither shows an icon.
			super(close, buttonIcon);
			value=ajd;
			putValue(Action.SHORT_DESCRIPTION, CLOSE_TEXT);
		}

		public void actionPerformed(ActionEvent ae)
		{
			value.Close();
		}
	}

	private final static Icon buttonIcon=null; // blanks button icons.
	private final static String close="CLOSE";
	private final static String CLOSE_TEXT="Close Help";
}
