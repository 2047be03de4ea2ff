package de.daltebex.tools.table;

import de.daltebex.tools.model.MyListTableModel;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Window;

/**
 * Tabelle auf Basis eines MyListTableModel.
 * 
 */
public final class MyListTable extends MyAbstractTable
{

	/**
	 * Konstruktor für dem eigenen Fenster.
	 * 
	 * @param model
	 */
    public MyListTable(final MyListTableModel model)
    {
        // The cast picks the owner constructor. No owner means the record view gets its own frame.
        this((Window)null, model);
    }

    /**
     * Konstruktor für dem Fenster als Dialog.
     * 
     * @param owner Elter Fenster
     * @param model
     */
    public MyListTable(final Window owner, final MyListTableModel model)
    {
        super(owner, model);
    }

    /** Geerbte Methoden berschreiben */

    /**
     * Farbe in der Daten-Tabelle festsetzen.
     */
    protected void setMyColor()
    {
        // Runs from the superclass constructor during init, before this class's constructor body.
        // It must not use fields of this class.
        setSelectionBackground(Color.blue);
        setSelectionForeground(Color.white);
        setGridColor(Color.gray);
        setIntercellSpacing(new Dimension(1, 1));
    }
}
