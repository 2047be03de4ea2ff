package de.daltebex.tools.model;

import de.daltebex.tools.util.DosScreen;

import java.util.Collection;
import java.util.List;

import javax.swing.table.TableModel;

/**
 * <p>
 * Mit diesem Interface wird festgelegt welche Methoden eine Tabelle
 * bereitstellen muss.
 * <p>
 */
public interface IMyTableModel extends TableModel 
{
	/**
	 * Liefert alle Spaltennamen der Tabelle in der richtigen Reihenfolge
	 * zurück.
	 */
	public List getHeader();
	public List getRow(int row);
	public Object [] getRecord(int rowIndex);
	public Collection getData();
	public void setData(Collection aData);
	public void clear();
	public boolean isEmpty();
	/**
	 * In MyArrayTableModel the add methods return the index of the new row, or -1 when the input
	 * is rejected.
	 */
	public int add(Object [] aRow);
	public int add(Collection aValues);
	public int add(List aValues);
	/**
	 * In MyArrayTableModel this returns the index to select next, or -1 when the table is empty.
	 */
	public int remove(int rowIndex);
	public void setAscending(boolean anAsc);
	/**
	 * In MyArrayTableModel sorting the same column again reverses the order.
	 */
	public void sort(int aColumn);
	/**
	 * Diese Methode liefert die Tabelle im HTML-Format zurück.
	 * @return Ein String im HTML-Format.
	 */
	public String toHTML();
	/**
	 * Diese Methode liefert die Tabelle im CSV-Format zurück.
	 * @return Ein String im CSV-Format.
	 */
	public String toCSV();
	/**
	 * Diese Methode liefert die Tabelle im XML-Format zurück.
	 * @return Ein String im XML-Format.
	 */
	public String toXML();
	/**
	 * Diese Methode gibt die Tabelle auf der Konsole per Formatierung
	 * aus.
	 */
	public void print(DosScreen out);
	
	/**
	 * Diese Methode fügt der Tabelle eine Spalte hinzu.
	 * @param col Der Spaltenname.
	 */
	public void addColumn(String col);	
}
