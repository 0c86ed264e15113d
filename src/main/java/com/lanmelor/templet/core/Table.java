/*
 * Describes a grid of rows by columns with a stroke width, a single flag and an optional
 * two-dimensional array of TableItem cells. copy() deep-copies the cells one by one.
 */
package com.lanmelor.templet.core;

public class Table {
    public int row;
    public int cloum;
    public int strokeWidth;
    public boolean single = true;
    public TableItem[][] tableItems = null;

    public Table copy(){
        Table currentTable = new Table();
        currentTable.row = row;
        currentTable.cloum = cloum;
        currentTable.strokeWidth = strokeWidth;
        currentTable.single = single;
        if(tableItems != null){
            // Sizes the new grid from row and cloum, not from the array's own length. Each of the
            // first row × cloum cells must exist and be non-null, or the loop fails; a 2×3 table
            // needs tableItems[0..1][0..2] filled.
            TableItem[][] currentTableItems = new TableItem[currentTable.row][currentTable.cloum];
            for(int i=0; i<currentTable.row; i++){
                for(int j=0; j<currentTable.cloum; j++){
                    currentTableItems[i][j] = tableItems[i][j].copy();
                }
            }
            currentTable.tableItems = currentTableItems;
        }
        return currentTable;
    }
}
