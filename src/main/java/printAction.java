/*
 * Prints one Swing component, centred on a single page, through the AWT print job API. The
 * constructor stores the component, its frame, the job title and a tooltip prefix. actionPerformed
 * asks the frame's toolkit for a job, then outlines the component, clips to its bounds and renders
 * it with printAll before ending the job.
 */
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.Properties;

import javax.swing.AbstractAction;
import javax.swing.JFrame;

public class printAction extends AbstractAction {
  private static final String PRNT = "PRINT";
  private static final String PRNT_TOOLTIP = "Print Window";
  private static final int PRNT_KEY = KeyEvent.VK_P;

  public printAction(Component c, JFrame r, String t, String cc) {
    super(PRNT);
    setComponent(c);
    setFrame(r);
    setTitle(t);
    setDescriptor(cc);
    putValue(SHORT_DESCRIPTION, getDescriptor());
    setEnabled(true);
  }

  private Component myComponent = null;
  private void setComponent(Component c) { myComponent = c; }
  private Component getComponent() { return myComponent; }

  private JFrame myFrame = null;
  private void setFrame(JFrame r) { myFrame = r; }
  private JFrame getFrame() { return myFrame; }

  private String myTitle = null;
  private void setTitle(String s) { myTitle = s; }
  private String getTitle() { return myTitle; }

  private String descriptor = null;
  private void setDescriptor(String c) {
    // The tooltip is the given prefix plus " Print Window", so a prefix of "Server" gives "Server
    // Print Window".
    descriptor = c + " " + PRNT_TOOLTIP;
  }
  private String getDescriptor() { return descriptor; }

  public void actionPerformed(ActionEvent e) {
    JFrame r = getFrame();
    Toolkit tk = r.getToolkit();
    Properties p = new Properties();
    // getPrintJob shows the platform print dialog and returns null when the user cancels it, so
    // nothing is printed in that case.
    PrintJob pj = tk.getPrintJob(r, getTitle(), p);
    if (pj == null)
      return;
    Graphics g = pj.getGraphics();
    if (g == null)
      return;

    Component c = getComponent();
    Dimension s = c.getSize();
    Dimension pg = pj.getPageDimension();

    // center the component on the page
    int x = (pg.width - s.width) / 2;
    // When the component is wider than the page, the offset becomes a fixed 10 instead of being
    // centred; for example, a page 500 wide and a component 400 wide give x = 50.
    if (x < 0)
      x = 10;
    int y = (pg.height - s.height) / 2;
    if (y < 0)
      y = 10;
    g.translate(x, y);
    // The rectangle sits one pixel outside the component's area, so the clip set next does not cut
    // it off.
    g.drawRect(-1, -1, s.width + 1, s.height + 1);
    g.setClip(0, 0, s.width, s.height);
    // printAll paints the component and its children into the page graphics. Disposing the
    // graphics and ending the job then sends the page.
    c.printAll(g);
    g.dispose();
    pj.end();
  }

}
