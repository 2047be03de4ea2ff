/*
 * Modal dialog listing every installed Swing look and feel, sorted by display name, with the
 * active one preselected. OK stores the chosen class name in a static field, which callers read
 * with getSelected() once the modal setVisible call returns. Closing brings a visible owner back
 * to front, or ends the JVM when there is no owner, as in main.
 */
package de.daltebex.tools.gui;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;

public final class LFDialog extends JDialog {

    static {
        // Runs once when the class loads, so these entries exist before any dialog builds its
        // list; on an exception it is only printed, and entries not yet added are missing.
        try {
            // fügt die JGoodies Plastic-LookAndFeels zur Liste hinzu
            UIManager.installLookAndFeel("Plastic Standard Stil", "com.jgoodies.looks.plastic.PlasticLookAndFeel");
            UIManager.installLookAndFeel("Plastic 3D Stil", "com.jgoodies.looks.plastic.Plastic3DLookAndFeel");
            UIManager.installLookAndFeel("Plastic XP Stil", "com.jgoodies.looks.plastic.PlasticXPLookAndFeel");
            UIManager.installLookAndFeel("Windows Stil (erweitert)", "com.jgoodies.looks.windows.WindowsLookAndFeel");
        } catch (Exception ex) {
            System.err.println(ex);
        }
    }

    /**
     * Class name confirmed with OK, shared by all instances; it is set to null whenever a dialog
     * is built or cancelled.
     */
    static String selected = null;
    private Window parent = null;

    public LFDialog(JFrame owner) {
        super(owner, " Look & Feel ausw\ufffdhlen:", true);
        parent = owner;
        init();
    }

    public static String getSelected() {
        return selected;
    }

    private void init() {
        selected = null;
        Container root = getContentPane();
        root.setLayout(new BorderLayout(5, 5));
        root.add(new JLabel("W\ufffdhlen Sie ein Look & Feel aus der Liste aus:", SwingConstants.CENTER),
                BorderLayout.NORTH);
        root.add(new JLabel("   "), BorderLayout.EAST);
        root.add(new JLabel("   "), BorderLayout.WEST);
        root.add(getList(), BorderLayout.CENTER);
        root.add(getButtons(), BorderLayout.SOUTH);
        finish();
    }

    /**
     * The window listener routes the title-bar close through exit(false), so closing acts like
     * cancel. The fixed 300 x 250 size set after pack replaces the packed size.
     */
    private void finish() {
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit(false);
            }
        });
        pack();
        setSize(300, 250);
        setLocation(100, 50);
    }

    /**
     * Prints only when saving with a choice made. Dispose is used only while the owner is showing;
     * with a null or hidden owner the process exits with status 0.
     */
    final void exit(boolean toSave) {
        if (toSave && selected != null) {
            System.out.println(new StringBuffer("Auswahl: ").append(selected).toString());
        }
        if (parent != null && parent.isVisible()) {
            dispose();
            parent.toFront();
        } else {
            System.exit(0);
        }
    }

    private JList list = null;
    private DefaultListModel model = new DefaultListModel();
    private ArrayList lfEntries = new ArrayList();

    /**
     * Sorting lfEntries before filling the model keeps list index i equal to lfEntries index i.
     * idx ends on the entry whose class name equals the active look and feel, or stays 0 when none
     * matches.
     */
    private JPanel getList() {
        String current = UIManager.getLookAndFeel().getClass().getName();
        final UIManager.LookAndFeelInfo[] lfInfo = UIManager.getInstalledLookAndFeels();
        int len = lfInfo.length;
        for (int i = 0; i < len; i++) {
            lfEntries.add(lfInfo[i]);
        }
        Collections.sort(lfEntries, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                UIManager.LookAndFeelInfo info1 = (UIManager.LookAndFeelInfo) o1;
                UIManager.LookAndFeelInfo info2 = (UIManager.LookAndFeelInfo) o2;
                return info1.getName().toLowerCase().compareTo(info2.getName().toLowerCase());
            }
        });
        int idx = 0;
        String name = null;
        int size = lfEntries.size();
        for (int i = 0; i < size; i++) {
            name = ((UIManager.LookAndFeelInfo) lfEntries.get(i)).getClassName();
            model.addElement(((UIManager.LookAndFeelInfo) lfEntries.get(i)).getName());
            if (current.equals(name)) {
                idx = i;
            }
        }
        list = new JList(model);
        list.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // aktuelles Look & Feel wird in der Liste markiert
        list.setSelectedIndex(idx);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.add(GUITool.getJScrollPane(list), BorderLayout.CENTER);
        return panel;
    }

    /**
     * Linear search by display name: with duplicate names the first in sorted order wins, and an
     * unknown name gives null.
     */
    private String getClassNameFromList(String lfName) {
        UIManager.LookAndFeelInfo info = null;
        int size = lfEntries.size();
        for (int i = 0; i < size; i++) {
            info = (UIManager.LookAndFeelInfo) lfEntries.get(i);
            if (lfName.equals(info.getName())) {
                return info.getClassName();
            }
        }
        return null;
    }

    private JPanel getButtons() {
        JPanel panel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 5));
        panel.add(GUITool.getOkayButton(listener));
        panel.add(GUITool.getCancelButton(listener));
        return panel;
    }

    /**
     * Reacts only to the commands cmd_Okay and cmd_Cancel; any other command is ignored.
     */
    private ActionListener listener = new ActionListener() {
        public void actionPerformed(ActionEvent e) {
            String cmd = e.getActionCommand();
            if ("cmd_Okay".equals(cmd)) {
                String lfName = list.getSelectedValue().toString();
                selected = getClassNameFromList(lfName);
                exit(true);
            } else if ("cmd_Cancel".equals(cmd)) {
                selected = null;
                exit(false);
            }
        }
    };

    /**
     * No owner is passed, so closing the dialog terminates the JVM through exit.
     */
    public static void main(String[] args) {
        LFDialog dialog = new LFDialog(null);
        dialog.setVisible(true);
    }
}
