package de.daltebex.tools.table;

import de.daltebex.tools.util.TableHelper;

import java.awt.Component;
import java.awt.Dimension;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * Spezieller Header-Renderer - Hintergrund- und Schriftfarbe wird hier eingestellt.
 */
public class MyTableHeaderRenderer extends DefaultTableCellRenderer
{
  /**
   * Die Methode aus der DefaultTableCellRenderer-Klasse wird überschrieben.
   * Zuzüglich wird die minimale Größe des Headers gesetzt
   */
  public Component getTableCellRendererComponent(JTable table,
                                                 Object value,
                                                 boolean isSelected,
                                                 boolean hasFocus,
                                                 int row,
                                                 int column)
  {
    // One renderer instance serves every header cell, so every property is set again on each call.
    Dimension dim = getPreferredSize();
    // Minimum size is the column's minimum width by 20 pixels high. The preferred size still comes
    // from the text.
    dim.width = getMinHeaderWidth(table, column);
    dim.height = 20;
    setMinimumSize(dim);
    // A new etched border is created for every header cell painted.
    setBorder(BorderFactory.createEtchedBorder(EtchedBorder.LOWERED));
    // Textausrichtung
    setHorizontalAlignment(SwingConstants.CENTER);
    setVerticalAlignment(SwingConstants.CENTER);
    // die Hintergrundfarbe und Schriftfarbe wird über den
    // TableHelper gesteuert
    setBackground(TableHelper.getHeaderBackground());
    setForeground(TableHelper.getHeaderForeground());
    // A null header value shows "Spalte" plus the view column index, e.g. "Spalte 2".
    setText(value != null ? value.toString() : "Spalte " + column);
    return this;
  }

  /**
   * Liefert die minimale Breite der Spalte = Header-Breite
   *
   * @param table Table
   * @param col Spaltenindex
   */
  private int getMinHeaderWidth(JTable table, int col)
  {
    // Looks the column up by name, so duplicate names resolve to the first such column.
    TableColumn column = table.getColumn(table.getColumnName(col));
    return column.getMinWidth();
  }
}
