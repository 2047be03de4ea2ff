/*
 * Holds one row number, set at construction, and prints it as plain digits.
 */
package de.daltebex.tools.util;

public class RowNum
{
    private int rownum = 0;
    
    public RowNum(final int num)
    {
        this.rownum = num;
    }
    
    public int getRowNum()
    {
        return rownum;
    }
    
    public String toString()
    {
        return String.valueOf(rownum);
    }
}
