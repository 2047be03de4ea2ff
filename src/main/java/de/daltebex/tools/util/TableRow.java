/*
 * Pairs a record with a RowNum built from the given number; both are set in the constructor and
 * only read afterwards.
 */
package de.daltebex.tools.util;

public final class TableRow
{
    private RowNum rowNum = null;
    private Object record = null;
    
    public TableRow(int num,Object data){
        rowNum = new RowNum(num);
        record = data;
    }

    public RowNum getRowNum(){
        return rowNum;
    }
    
    public Object getRecord(){
        return record;
    }
}
