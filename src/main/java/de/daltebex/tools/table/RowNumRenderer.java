/*
 * Cell renderer that draws a row number centred, in the table header's colours, so the number
 * column looks like part of the header.
 */
package de.daltebex.tools.table;

import de.daltebex.tools.util.TableHelper;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renderer für Zeilennummern (RowNum) in der Datentabelle: zentriert, in den Farben des Headers.
 */
public class RowNumRenderer extends MyDefaultCellRenderer
{
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {
        setHorizontalAlignment(SwingConstants.CENTER);
        // A null value is drawn as an empty cell.
        finish(table, isSelected, (value != null ? value.toString() : ""));
        // The header colours are set after finish, so they override any colours finish sets,
        // including the selection colours.
        setBackground(TableHelper.getHeaderBackground());
        setForeground(TableHelper.getHeaderForeground());
        return this;
    }
}
