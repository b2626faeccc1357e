/*
 * Builds a Swing panel that lays out a scrollable Map, or a placeholder image when there is no
 * map, together with an optional caller-supplied sidebar and an optional text console. The console
 * has an output area, a one-line entry field and a button that opens a larger editing window. init
 * must run before anything else, because it installs the TableLayout that setText and the cell
 * strings passed to add depend on. Text typed in the entry field, or sent back from the pop-up
 * window, goes into an up/down history and is then handed to every registered MapPanelListener in
 * turn.
 */
package org.zaltelor.MapPanel;

import info.clearthought.layout.TableLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.LayoutManager;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;

import org.zaltelor.OldCartographer.Map;

/**
 * MapPanel is a GUI widget which lets you interact with a {@link Map}.
 * There is a text entry field which you can optionally enable and a Text
 * window that pops up.  There is also an optional sidebar which you can use
 * to add buttons to.
 */
public class MapPanel extends JPanel implements ActionListener {
	protected Map map;
	protected JScrollPane mapscroll;
	protected JPanel sidebar;
	protected FireableTextField textentry;
	protected JTextArea textoutput;
	protected JScrollPane textscroll;
	
	protected JFrame textWindow;
	protected JTextArea windowTextEntry;
	
	/**
	 * Called in registration order each time a line is submitted; a listener added twice is called
	 * twice.
	 */
	protected List<MapPanelListener> listeners = new LinkedList<MapPanelListener> ();
	private boolean text;
	
	public static final int BORDER = 10;
	private static final String IMAGEPATH = "/org/zaltelor/hippo/blueHippo.png";
	
	public MapPanel(Map map, JPanel sidebar, boolean text) {
		init(map, sidebar, text);
	}
	
	/**
	 * Leaves the panel with no layout; a subclass using this must call one of the init methods
	 * before setMap or setText is used or the panel is shown.
	 */
	protected MapPanel () {
		
	}
	
	protected void init(Map map) {
		init(map, null, false);
	}
	
	protected void init(Map map, JPanel sidebar, boolean text) {
		this.map = map;
		this.sidebar = sidebar;
		this.text = text;
		// Columns are border, map (fills), entry button, sidebar, border; rows are border, map
		// (fills), output area at 0.25, entry line, border. TableLayout treats values between 0
		// and 1 as a share of the leftover space, so the output area gets a quarter of it.
		double[][] sizes = { { BORDER, TableLayout.FILL, TableLayout.PREFERRED, TableLayout.PREFERRED, BORDER },
							 { BORDER, TableLayout.FILL, 0.25, TableLayout.PREFERRED, BORDER } };
		setLayout(new TableLayout(sizes));
		setMap(map);
		// The constraint string is col1, row1, col2, row2, so the sidebar spans rows 1 to 3 of
		// column 3, beside both the map and the console.
		if (sidebar != null)
			add(sidebar, "3, 1, 3, 3");
		
		textentry = new FireableTextField();
		textoutput = new JTextArea();
		textoutput.setEditable(false);
		textscroll = new JScrollPane(textoutput);
		textscroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		JButton showTextWindow = new JButton("...");
		showTextWindow.addActionListener(this);
		add(textscroll, "1, 2, 2, 2");
		add(textentry, "1, 3");
		add(showTextWindow, "2, 3");
		// The console widgets are always created, so showString and the history always have
		// objects to work on; hiding only collapses rows 2 and 3 to zero height.
		if (!text) {
			((TableLayout)getLayout()).setRow(2, 0.0);
			((TableLayout)getLayout()).setRow(3, 0.0);
		}
		validate(); 
	}
	
	/**
	 * Converts a cell coordinate to pixels: with 32x32 cells, cell (3, 2) becomes the rectangle
	 * (96, 64, 32, 32), which the map passes up to the enclosing scroll pane.
	 */
	public void scrollToCell(int x, int y) {
		if (map == null)
			return;
		Dimension c = map.getCellsize();
		Rectangle r = new Rectangle(x * c.width, y * c.height, c.width, c.height);
		map.scrollRectToVisible(r);
	}
	
	public void addActionListener(MapPanelListener a) {
		listeners.add(a);
	}
	
	public void showString(String message) {
		// With the console off, messages are dropped, not queued.
		if (!text)
			return;
		textoutput.append(message);
		if (!message.endsWith("\n"))
			textoutput.append("\n");
		// A one-pixel rectangle at the bottom edge scrolls the output to its last line.
		textoutput.scrollRectToVisible(new Rectangle(0, textoutput.getHeight(), 1, 1));
	}
	
	public Map getMap() {
		return map;
	}

	public JPanel getSidebar() {
		return sidebar;
	}
	
	public boolean isText() {
		return text;
	}

	public void setMap(Map map) {
		this.map = map;
		// The old scroll pane is removed first so that replacing the map never leaves two
		// components in the same table cell.
		if (mapscroll != null)
			remove(mapscroll);
		if (map != null) {
			mapscroll = new JScrollPane(new CenteredPanel(map));
			// Each scroll unit moves half a cell, for example 16 pixels for 32-pixel cells.
			mapscroll.getVerticalScrollBar().setUnitIncrement(map.getCellsize().height / 2);
			mapscroll.getHorizontalScrollBar().setUnitIncrement(map.getCellsize().width / 2);
		} else {
			try {
				// With no map, a bundled classpath image is shown centred instead; a read failure
				// is only printed.
				Image img = ImageIO.read(getClass().getResource(IMAGEPATH));
				JComponent imgpanel = new ImageComponent(img);
				mapscroll = new JScrollPane(imgpanel);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		add(mapscroll, "1, 1, 2, 1");
		validate();
	}

	public void setSidebar(JPanel sidebar) {
		if (this.sidebar != null)
			remove(this.sidebar);
		this.sidebar = sidebar;
		if (sidebar != null)
			add(sidebar, "3, 1, 3, 3");
		validate();
	}

	public void setText(boolean text) {
		// Turning the console back on gives the rows the heights set in init: the output area a
		// 0.25 share, the entry line its preferred height. The panel is invalidated so that
		// validate lays it out again at once.
		this.text = text;
		((TableLayout)getLayout()).setRow(2, isText() ? 0.25 : 0.0);
		((TableLayout)getLayout()).setRow(3, isText() ? TableLayout.PREFERRED : 0.0);
		invalidate();
		validate();
	}
	
	/**
	 * Draws an image centred in whatever space it is given, and asks for exactly the image's size.
	 */
	private class ImageComponent extends JComponent {
		private Image img;

		public ImageComponent(Image img) {
			this.img = img;
		}
		
		protected void paintComponent(Graphics g) {
			super.paintComponent(g);
			int w = getWidth();
			int h = getHeight();
			int iw = img.getWidth(null);
			int ih = img.getHeight(null);
			
			g.drawImage(img, (w / 2) - (iw / 2), (h / 2) - (ih / 2), null);
		}
		
		public Dimension getPreferredSize () {
			return new Dimension(img.getWidth(null), img.getHeight(null));
		}
		
	}

	// This class causes its comp to track the center of the bigger container.
	private class CenteredPanel extends Container implements LayoutManager {	
		public JComponent comp;

		public CenteredPanel(JComponent comp) {
			this.comp = comp;
			add(comp);
			setLayout(this);
		}
		
		/**
		 * Reports the wrapped component's preferred size, so the scroll pane's extent follows the
		 * map as soon as it changes.
		 */
		public Dimension getPreferredSize() {
			return comp.getPreferredSize();
		}

		public void layoutContainer(Container parent) {
			int basex = 0, basey = 0;
			
			Dimension d = comp.getPreferredSize();
			int reqx = d.width;
			int reqy = d.height;
			
			// Example: a 500-pixel-wide panel and a 320-pixel map give basex 250 - 160 = 90; when
			// the panel is narrower, basex stays 0 so the map starts at the left edge and scrolls.
			if (getWidth() > reqx) {
				basex = (getWidth() / 2) - (reqx / 2);
			}
			
			if (getHeight() > reqy) {
				basey = (getHeight() / 2) - (reqy / 2);
			}
			
			comp.setBounds(basex, basey, d.width, d.height);
		}

		public Dimension minimumLayoutSize(Container parent) {
			return getPreferredSize();
		}

		public Dimension preferredLayoutSize(Container parent) {
			return getPreferredSize();
		}

		public void addLayoutComponent(String name, Component comp) {
		}

		public void removeLayoutComponent(Component comp) {
		}
	
	}

/* (non-Javadoc)
 * A super secret text entry method.
 */
	public void actionPerformed(ActionEvent event) {
		// The pop-up frame is built once, on first use, and then reused; each opening copies the
		// current one-line text into it.
		if (textWindow == null) {
			textWindow = new JFrame();
			textWindow.setSize(300, 400);
			
			windowTextEntry = new JTextArea();
			JScrollPane textscroll = new JScrollPane(windowTextEntry);
			textscroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
			
			textWindow.setLayout(new BorderLayout());
			textWindow.getContentPane().add(textscroll, BorderLayout.CENTER);
			
			JButton enter = new JButton("Enter");
			enter.addActionListener(new WindowButtonListener());
			textWindow.getContentPane().add(enter, BorderLayout.SOUTH);
		}
		
		windowTextEntry.setText(textentry.getText());
		textWindow.setVisible(true);
	}
	
	private class WindowButtonListener implements ActionListener {

		/**
		 * Sending from the pop-up replaces the entry line and fires it, so the text goes through
		 * the same history and listener path as pressing Enter.
		 */
		public void actionPerformed(ActionEvent event) {
			String str = windowTextEntry.getText();
			textWindow.setVisible(false);
			textentry.setText(str);
			textentry.fireAction();
		}
		
	}

	private class FireableTextField extends JTextField implements KeyListener,
																  ActionListener {
		/**
		 * values holds submitted lines newest first, hist is the index being shown (-1 for the
		 * line being typed), and working keeps that typed line while browsing.
		 */
		private LinkedList<String> values = new LinkedList<String>();
		private int hist = -1;
		private String working = "";
		
		public FireableTextField () {
			addKeyListener(this);
			addActionListener(this);
		}
		
		/**
		 * Exposes JTextField's protected fireActionPerformed, which reaches this field's own
		 * actionPerformed because the field registered itself as a listener.
		 */
		public void fireAction () {
			fireActionPerformed();
		}
		
		public void keyReleased(KeyEvent event) {
			// Blank Implementation
		}

		public void keyTyped(KeyEvent event) {
			// Blank Implementation
		}

		public void keyPressed(KeyEvent event) {
			// Before moving, the text on screen is saved: into working at the live line, otherwise
			// over the shown history entry, so edits to a recalled line are kept. With values [c,
			// b, a] and x typed, Up shows c (hist 0), Up shows b, Down shows c, and Down restores
			// x.
			if (event.getKeyCode() == KeyEvent.VK_UP) {
				if (hist == -1)
					working = getText();
				else
					values.set(hist, getText());
				// Stops at the oldest entry; with an empty history, Up leaves the text as it is.
				if (hist < values.size() - 1) {
					hist++;
					setText(values.get(hist));
				}
			}
			else if (event.getKeyCode() == KeyEvent.VK_DOWN) {
				if (hist == -1)
					working = getText();
				else
					values.set(hist, getText());
				if (hist > 0) {
					hist--;
					setText(values.get(hist));
				}
				else if (hist > -1) {
					hist--;
					setText(working);
				}
			}
		}

		/**
		 * Every submission, even an empty one, is pushed onto the front of the history; then the
		 * field is cleared and listeners get the text.
		 */
		public void actionPerformed(ActionEvent evt) {
			String str = getText();
			values.addFirst(str);
			hist = -1;
			working = "";
			setText(working);
			for (MapPanelListener m: listeners)
				m.textEntered(str);
		}
		
	}

    public JTextField getTextEntry() {
        return textentry;
    }
}
