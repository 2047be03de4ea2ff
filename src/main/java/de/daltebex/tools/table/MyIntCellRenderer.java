/*
 * Renders integer cells right-aligned with locale grouping, reusing the inherited finish step for
 * text, font and colors, then overrides the text colour with red for negative values in unselected
 * rows.
 */
package de.daltebex.tools.table;

import java.awt.Color;
import java.awt.Component;
import java.text.NumberFormat;

import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Renderer f?r Ganzzahlen in der Datentabelle.
 * 
 */
public class MyIntCellRenderer extends MyDefaultCellRenderer
{

    private static NumberFormat nf = NumberFormat.getIntegerInstance();

    /**
     * Renderer setzen.
     */
    public Component getTableCellRendererComponent(JTable table,
                                                   Object value,
                                                   boolean isSelected,
                                                   boolean hasFocus,
                                                   int row,
                                                   int column)
    {

        setHorizontalAlignment(SwingConstants.RIGHT);
        // Finish has to run before the red override, because it resets the foreground to the
        // table's colors.
        finish(table, isSelected, (value != null ? nf.format(value) : ""));
        
        // Negative Zahlen in rot darstellen
        if (isSelected == false && value != null && ((Number)value).doubleValue() < 0)
        {
            // The check skips selected rows, so they keep the selection foreground; -5 appears red
            // when unselected and in the selection colour when selected.
            setForeground(Color.red);
        }

        return this;
    }

}
