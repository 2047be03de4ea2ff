/*
 * A modal dialog that lists a directory's files in a MyTable. The constructor builds the dialog
 * and shows it, so it blocks until the dialog is disposed. An empty listing shows an error and
 * leaves the dialog unbuilt. Escape and the close button both call exit. In test mode exit ends
 * the process; otherwise it disposes the viewer and brings the owner back to the front.
 */
package de.daltebex.tools.gui;

import de.daltebex.tools.model.MyFileTableModel;
import de.daltebex.tools.table.MyTable;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JScrollPane;

public class FileViewer extends JDialog {
    /**
     * Static and set only by main; while true, errors are shown without an owner and the dialog is
     * not placed relative to its owner.
     */
    private static boolean isMain = false;
    private Window parent = null;
    private boolean testMode = false;
    private static File home = new File(System.getProperty("user.home"));

    // --------------------------

    public static void main(String[] args) {
        isMain = true;
        FileViewer viewer = new FileViewer(new JFrame());
        viewer.setVisible(true);
        viewer.requestFocus();
        viewer.toFront();
    }

    private FileViewer(Frame owner) {
        super(owner, System.getProperty("user.home"), true);
        parent = owner;
        testMode = true;
        init(home);
    }

    public FileViewer(Frame owner, File root) {
        super(owner, root.getAbsolutePath(), true);
        parent = owner;
        testMode = false;
        init(root);
    }

    public FileViewer(Dialog owner, File root) {
        super(owner, root.getAbsolutePath(), true);
        parent = owner;
        testMode = false;
        init(root);
    }

    private void init(File start) {
        MyFileTableModel model = new MyFileTableModel(start);

        // With no rows the constructor returns after the error, so the dialog is neither filled
        // nor shown.
        if (model.getRowCount() <= 0) {
            GUITool.error(isMain ? null : parent, "Es wurden keine Dateien gefunden");
            return;
        }

        MyTable table = new MyTable(model);
        table.checkSize();

        JScrollPane pane = GUITool.getJScrollPane(table);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });

        table.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent event) {
                if (event.getKeyCode() == KeyEvent.VK_ESCAPE) {
                    exit();
                }
            }
        });

        Container root = getContentPane();
        root.setLayout(new BorderLayout());
        root.add(pane, BorderLayout.CENTER);
        pack();

        if (!isMain) {
            // Places the viewer 50 pixels right of and below its owner, so the owner must be on
            // screen, or getLocationOnScreen throws.
            Point p = parent.getLocationOnScreen();
            setLocation((p.x + 50), (p.y + 50));
        }

        // Width follows the table plus 30 pixels, with a fixed height of 480, both set after pack
        // so they replace the packed size.
        setSize((table.getTableWidth() + 30), 480);
        setVisible(true);
    }

    // --------------------------------

    final void exit() {
        // Test mode, as in main, and a missing owner both end the process; a normal viewer only
        // disposes and hands focus back to its owner.
        if (testMode) {
            System.exit(0);

        } else if (parent != null) {
            dispose();
            parent.setVisible(true);
            parent.toFront();
            parent.requestFocus();

        } else {
            System.exit(0);
        }
    }
}
