/*
 * Non-floating toolbar with one button per file-system root, labelled with the root path padded by
 * spaces, plus buttons added later. Drive buttons pass clicks to the external listener. Every
 * button also gets the internal listener, which paints the clicked button red and all others
 * black. activate applies the same highlight by first character without firing an action.
 */
package de.daltebex.tools.gui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JToolBar;
import javax.swing.border.TitledBorder;

public final class MyDriveBar extends JToolBar {
    
    /**
     * Width of the 2-pixel gaps placed between buttons.
     */
    private static final Dimension dim = new Dimension(2, 0);
    private final File[] drives = File.listRoots();
    private ActionListener externalListener;
    private Collection buttons = new ArrayList();
    
    public MyDriveBar(Window aParent, ActionListener aListener) {
        externalListener = aListener;
        init();
    }//MyDriveBar()

    public void addButton(JButton aButton) {
        buttons.add(aButton);
        aButton.addActionListener(internalListener);
        addSeparator(dim);
        add(aButton);
    }//addButton()

    public JButton addButton(String aText) {
        JButton btn = getButton(aText);
        buttons.add(btn);
        btn.addActionListener(internalListener);
        addSeparator(dim);
        add(btn);
        return btn;
    }//addButton()
    
    /**
     * Compares the first character of the trimmed label, case-sensitively: 'C' matches " C:\ ".
     * Only the first match is highlighted, and with no match the colours stay as they are.
     */
    public void activate(char lw) {
        Iterator iterator = buttons.iterator();
        while (iterator.hasNext()) {
            JButton button = (JButton)iterator.next();
            if (button.getText().trim().charAt(0) == lw) {
                clearColor();
                button.setForeground(Color.red);
                break;
            }//if 
        }//while
    }//activate()

    private void init() {
        setFloatable(false);
        setBorder(new TitledBorder("| Laufwerke |"));
        // A gap goes only between drive buttons, while addButton always puts one before the new
        // button.
        for (int i = 0; i < drives.length; i++) {
            File drive = drives[i];
            JButton btn = getDriveButton(drive);
            if (i > 0) {
                addSeparator(dim);
            }//if
            add(btn);
            buttons.add(btn);
        }//for
    }//init()

    private void clearColor() {
        Iterator iterator = buttons.iterator();
        while (iterator.hasNext()) {
            JButton button = (JButton)iterator.next();
            button.setForeground(Color.black);
        }//while
    }//clearColor()
    
    /**
     * Shared by every button, so only one button is red at a time across drive and added buttons.
     */
    private ActionListener internalListener = 
        new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                clearColor();
                JButton btn = (JButton)e.getSource();
                btn.setForeground(Color.red);
            }//actionPerformed()
        };

    private JButton getButton(String label) {
        JButton button = new JButton(label);
        button.setMargin(new Insets(1, 1, 1, 1));
        button.setFont(new Font(button.getFont().getName(), Font.BOLD, 11)); 
        button.setAlignmentX(0.5f);
        button.setAlignmentY(0.5f); 
        return button;
    }//getButton()
    
    /**
     * Because of the leading space, index 1 is the first character of the path; roots A and B do
     * not take focus when clicked.
     */
    private JButton getDriveButton(File drive) {
        JButton button = getButton(new StringBuffer(" ")
                .append(drive.getAbsolutePath()).append(" ").toString());
        button.addActionListener(externalListener);
        button.addActionListener(internalListener); 
        if (button.getText().charAt(1) == 'A'
            || button.getText().charAt(1) == 'B') {
            button.setRequestFocusEnabled(false);
        }//if 
        return button;
    }//getDriveButton() 
    
}
