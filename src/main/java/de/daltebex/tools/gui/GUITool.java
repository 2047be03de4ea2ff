/*
 * Static helpers for Swing screens: frame sizing and placement, preset buttons and button panels,
 * combo selection, input checks that switch a component on or off while a text field is edited,
 * borders, labels, colors, scroll panes and beeping message dialogs. The button factories all go
 * through getButton for one fixed size and give each button an action command, so one
 * ActionListener passed in can tell the buttons apart by command string. The three document
 * listener helpers share one pattern: every edit first enables the target, then disables it if the
 * trimmed, non-blank text fails the check.
 */
package de.daltebex.tools.gui;

import de.daltebex.tools.tree.MyTreeCellRenderer;
import de.daltebex.tools.util.DateHelper;
import de.daltebex.tools.util.NumberHelper;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.Document;

public class GUITool
{
	/**
	 * Only grows the frame and never shrinks it; the frame is resized only when at least one side
	 * is below its minimum. Example: a 300x500 frame with minimum 400x400 becomes 400x500 and true
	 * is returned.
	 */
	public static synchronized boolean resize(JFrame frame, int minWidth,
	        int minHeight)
	{
		boolean resize = false;

		Dimension dim = frame.getSize();

		if (dim.width < minWidth)
		{
			resize = true;
			dim.width = minWidth;
		}

		if (dim.height < minHeight)
		{
			resize = true;
			dim.height = minHeight;
		}

		if (resize)
		{
			frame.setSize(dim);
		}

		return resize;
	}

	public static JMenuItem getMenuItem(final String label,
	        final String command, final ActionListener listener)
	{
		JMenuItem item = new JMenuItem(label);
		item.setActionCommand(command);
		item.addActionListener(listener);
		return item;
	}

	public static void setLocation(JFrame frame, JDialog dialog)
	{
		Point p = frame.getLocationOnScreen();
		// Places the dialog 50 pixels right of and below the frame's top-left corner;
		// getLocationOnScreen throws IllegalComponentStateException if the frame is not showing.
		dialog.setLocation(p.x + 50, p.y + 50);
	}

	public static void centerFrame(JFrame frame)
	{
		Dimension dim = frame.getSize();
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();

		// Example: a 1920x1080 screen and an 800x600 frame give (560, 240); a frame larger than
		// the screen gets negative coordinates.
		Point p = new Point(screen.width / 2 - dim.width / 2, screen.height / 2 - dim.height / 2);
		frame.setLocation(p);
	}

	/**
	 * Both buttons share the listener, which tells them apart by the commands cmd_Okay and
	 * cmd_Cancel.
	 */
	public static JPanel getOkayCancelButtonPanel(ActionListener listener)
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
		panel.setBorder(new EmptyBorder(5, 0, 5, 0));
		panel.add(getOkayButton(listener));
		panel.add(getCancelButton(listener));
		return panel;
	}

	/**
	 * Matches by toString rather than equals, so an item equal in text to the given object is
	 * selected; a null box or value does nothing.
	 */
	public static void select(JComboBox box, Object select)
	{
		if ((box == null) || (select == null))
		{
			return;
		}

		int count = box.getItemCount();

		for (int i = 0; i < count; i++)
		{
			Object o = box.getItemAt(i);

			// Only the first matching index is selected; if none matches, the current selection is
			// kept.
			if (select.toString().equals(o.toString()))
			{
				box.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * Meant as a text field's action listener so that pressing Enter moves focus to the given
	 * component.
	 */
	public static ActionListener getEnterListener(final JComponent nextFocusable)
	{
		return new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				nextFocusable.requestFocus();
			}
		};
	}

	public static void addDateDocumentListener(final JTextField field,
	        final JComponent disable)
	{
		Document doc = field.getDocument();

		doc.addDocumentListener(new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
				check();
			}

			public void insertUpdate(DocumentEvent e)
			{
				check();
			}

			public void removeUpdate(DocumentEvent e)
			{
				check();
			}

			private void check()
			{
				// Enable first so that fixing or clearing invalid text turns the target back on;
				// blank or whitespace-only text leaves it enabled.
				disable.setEnabled(true);
				String text = field.getText();

				if (text != null)
				{
					text = text.trim();

					if (text.length() > 0)
					{
						if (!DateHelper.matchGerman(text))
						{
							disable.setEnabled(false);
						}
					}
				}
			}
		});
	}

	public static void addIntDocumentListener(final JTextField field,
	        final JComponent disable)
	{
		Document doc = field.getDocument();

		doc.addDocumentListener(new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
				check();
			}

			public void insertUpdate(DocumentEvent e)
			{
				check();
			}

			public void removeUpdate(DocumentEvent e)
			{
				check();
			}

			private void check()
			{
				// Same pattern as the date check, using Integer.parseInt as the test.
				disable.setEnabled(true);
				String text = field.getText();

				if (text != null)
				{
					text = text.trim();

					if (text.length() > 0)
					{
						try
						{
							// Rejects decimals such as "12.5" and values outside int range such as
							// "3000000000", either of which disables the target.
							Integer.parseInt(text);
						}
						catch (NumberFormatException e)
						{
							disable.setEnabled(false);
						}
					}
				}
			}
		});
	}

	public static void addNumberDocumentListener(final JTextField field,
	        final JComponent disable)
	{
		Document doc = field.getDocument();

		doc.addDocumentListener(new DocumentListener()
		{
			public void changedUpdate(DocumentEvent e)
			{
				check();
			}

			public void insertUpdate(DocumentEvent e)
			{
				check();
			}

			public void removeUpdate(DocumentEvent e)
			{
				check();
			}

			private void check()
			{
				disable.setEnabled(true);
				String text = field.getText();

				if (text != null)
				{
					text = text.trim();

					if (text.length() > 0)
					{
						if (!NumberHelper.match(text))
						{
							disable.setEnabled(false);
						}
					}
				}
			}
		});
	}

	public static JComponent createTextArea(JTextArea area)
	{
		return new JScrollPane(area, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
		        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
	}

	public static void setDesktopColor(JPanel panel)
	{
		panel.setBackground(Colors.get(Colors.DESKTOP_WIN2000));
		panel.setForeground(Color.yellow);
	}

	public static JLabel getColoredLabelRight(String text, Color color)
	{
		JLabel label = new JLabel(text, SwingConstants.RIGHT);
		label.setForeground(color);
		return label;
	}

	public static JLabel getColoredLabelLeft(String text, Color color)
	{
		JLabel label = new JLabel(text, SwingConstants.LEFT);
		label.setForeground(color);
		return label;
	}

	public static BevelBorder getBevelBorder()
	{
		return new BevelBorder(BevelBorder.RAISED);
	}

	public static Border getBorder(String title, Color color)
	{
		// The title is framed with bars, so "Daten" is shown as "| Daten |".
		StringBuffer buffer = new StringBuffer("| ");
		buffer.append(title);
		buffer.append(" |");
		TitledBorder border = new TitledBorder(buffer.toString());
		border.setTitleColor(color);
		return border;
	}

	public static JPanel getEditButtonPanel(ActionListener listener)
	{
		return getEditButtonPanel(listener, true);
	}

	/**
	 * Builds the New, Edit and Delete buttons with the commands cmd_New, cmd_Update and
	 * cmd_Delete; colored applies the desktop colors.
	 */
	public static JPanel getEditButtonPanel(ActionListener listener,
	        boolean colored)
	{
		JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 5, 0));
		panel.setBorder(new EmptyBorder(5, 0, 5, 0));

		if (colored)
		{
			setDesktopColor(panel);
		}

		panel.add(getNewButton(listener));
		panel.add(getEditButton(listener));
		panel.add(getDeleteButton(listener));
		return panel;
	}

	public static JButton getNewButton(ActionListener listener)
	{
		JButton button = getButton("Neu");
		button.setActionCommand("cmd_New");
		button.addActionListener(listener);
		return button;
	}

	public static JButton getEditButton(ActionListener listener)
	{
		JButton button = getButton("Bearbeiten");
		button.setActionCommand("cmd_Update");
		button.addActionListener(listener);
		return button;
	}

	public static JButton getDeleteButton(ActionListener listener)
	{
		JButton button = getButton("L\ufffdschen");
		button.setActionCommand("cmd_Delete");
		button.addActionListener(listener);
		return button;
	}

	public static JButton getSaveButton(ActionListener listener)
	{
		JButton button = getButton("Speichern");
		button.setActionCommand("cmd_Save");
		button.addActionListener(listener);
		return button;
	}

	public static JButton getOkayButton(ActionListener listener)
	{
		JButton button = getButton("Okay");
		button.setActionCommand("cmd_Okay");
		button.addActionListener(listener);
		return button;
	}

	public static JButton getCancelButton(ActionListener listener)
	{
		JButton button = getButton("Abbrechen");
		button.setActionCommand("cmd_Cancel");
		button.addActionListener(listener);
		return button;
	}

	/**
	 * Every preset button gets a fixed preferred size of 80x25 with 2-pixel margins, so long
	 * labels may not fit.
	 */
	public static JButton getButton(String label)
	{
		JButton button = new JButton(label);
		button.setMargin(new Insets(2, 2, 2, 2));
		button.setPreferredSize(new Dimension(80, 25));
		return button;
	}

	public static JScrollPane getJScrollPane(Component view)
	{
		int horizontal = JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED;
		int vertical = JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED;

		// A tree gets the shared renderer and takes the renderer's background so the empty area
		// behind the nodes matches the cells.
		if (view instanceof JTree)
		{
			JTree tree = (JTree)view;
			MyTreeCellRenderer renderer = new MyTreeCellRenderer();
			tree.setCellRenderer(renderer);
			tree.setBackground(renderer.getBackground());
		}

		// A text area takes a text field's default font and always shows its vertical scrollbar.
		if (view instanceof JTextArea)
		{
			view.setFont(new JTextField().getFont());
			vertical = JScrollPane.VERTICAL_SCROLLBAR_ALWAYS;
		}

		return new JScrollPane(view, vertical, horizontal);
	}

	public static void setColor(JPanel panel)
	{
		panel.setBackground(Color.CYAN);
		panel.setForeground(Color.YELLOW);
	}

	public static void setColor(JList list)
	{
		list.setBackground(Colors.get(Colors.EINGABEFELD));
		list.setSelectionBackground(Color.blue);
		list.setSelectionForeground(Color.white);
	}

	public static boolean ask(Component aParent, String aQuestion,
	        String aTitle)
	{
		beep();

		// A question mark is appended to the question, so callers pass it without one.
		int result = JOptionPane.showConfirmDialog(aParent, aQuestion + "?", aTitle,
		        JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

		// Only Yes counts; No or closing the dialog returns false.
		if (result == JOptionPane.YES_OPTION)
		{
			return true;
		}

		return false;
	}

	public static void error(Component aParent, String aMessage)
	{
		show(aParent, aMessage, "Fehler", JOptionPane.ERROR_MESSAGE);
	}

	public static void warning(Component aParent, String aMessage)
	{
		show(aParent, aMessage, "Warnung", JOptionPane.WARNING_MESSAGE);
	}

	public static void info(Component aParent, String aMessage)
	{
		show(aParent, aMessage, "Information", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * Each message dialog beeps first, then blocks until the user dismisses it.
	 */
	private static void show(Component parent, String message, String title,
	        int type)
	{
		beep();
		JOptionPane.showMessageDialog(parent, message, title, type);
	}

	private static void beep()
	{
		Toolkit.getDefaultToolkit().beep();
	}
}
