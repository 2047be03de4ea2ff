/*
 * Base list whose constructor fixes single selection and colours, black on cyan, white on magenta
 * when selected, so every subclass gets them.
 */
package de.daltebex.tools.gui;

import java.awt.Color;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.ListSelectionModel;

public abstract class MyAbstractList extends JList {

    protected MyAbstractList(ListModel model) {
        super(model);
        init();
    }

    private void init() {
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        setForeground(Color.BLACK);
        setBackground(Color.CYAN);
        setSelectionBackground(Color.MAGENTA);
        setSelectionForeground(Color.WHITE);
    }

}
