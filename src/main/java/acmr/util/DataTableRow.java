/*
 * One row of a DataTable: a list of cell values aligned by index with the table's columns.
 * Name-based accessors look up the index through the owning table's DataTableColumns.IndexOf, so
 * setTable must be called first, as NewRow and FillDataSet do. Typed getters read the cell as text
 * and parse it, treating null as zero.
 */
package acmr.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

public class DataTableRow implements Serializable {

    public ArrayList<Object> getRows() {
        return rows;
    }

    public boolean add(Object e) {
        return rows.add(e);
    }

    public void add(int index, Object e) {
        rows.add(index, e);
    }

    public Object set(int index, Object e) {
        return rows.set(index, e);
    }

    public void set(String ColumnName, Object value) {
        // An unknown name gives index -1, which ArrayList rejects with IndexOutOfBoundsException;
        // every name-based accessor works this way.
        int i = table.getColumns().IndexOf(ColumnName);
        rows.set(i, value);
    }

    public Object get(int i) {
        return rows.get(i);
    }

    public Object get(String ColumnName) {
        int i = table.getColumns().IndexOf(ColumnName);
        return rows.get(i);
    }

    public Object get(DataTableColumn colum) {
        return get(colum.getColumnName());
    }

    public boolean isNull(int index) {
        if (rows.get(index) == null)
            return true;
        return false;
    }

    public boolean isNull(String ColumnName) {
        int i = table.getColumns().IndexOf(ColumnName);
        return isNull(i);
    }

    public int getint(int index) {
        // Parses the cell's text form. An Integer 5 gives "5" and then 5, and a null cell gives 0.
        // A stored 5.0 gives "5.0", and Integer.parseInt then throws NumberFormatException.
        String cc=getString(index);
        if(cc.equals("")){
            return 0;
        }
        return Integer.parseInt(cc);
    }

    public int getint(String ColumnName) {
        int i = table.getColumns().IndexOf(ColumnName);
        return getint(i);
    }

    public String getString(int index) {
        if (rows.get(index) == null) {
            return "";
        }
        return String.valueOf(rows.get(index));
    }

    public String getString(String ColumnName) {
        int i = table.getColumns().IndexOf(ColumnName);
        return getString(i);
    }

    public Double getDouble(int i) {
        String cc=getString(i);
        if(cc.equals("")){
            return 0.0;
        }
        return Double.parseDouble(cc);
    }

    public Double getDouble(String ColumnName) {
        int i = table.getColumns().IndexOf(ColumnName);
        return getDouble(i);
    }

    public Date getDate(int i) {
        // The cell is cast, not parsed: it must hold a java.util.Date or a subclass, and a null
        // cell returns null.
        return (Date) rows.get(i);
    }

    public Date getDate(String ColumnName) {
        int i = table.getColumns().IndexOf(ColumnName);
        return getDate(i);
    }

    public Long getlong(int i) {
        String cc=getString(i);
        if(cc.equals("")){
            return 0L;
        }
        return Long.parseLong(cc);
    }

    public Long getlong(String ColumnName) {
        int i = table.getColumns().IndexOf(ColumnName);
        return getlong(i);
    }

    public float getfloat(int i) {
        String cc=getString(i);
        if(cc.equals("")){
            return 0;
        }
        return Float.parseFloat(cc);
    }

    public float getfloat(String ColumnName) {
        int i = table.getColumns().IndexOf(ColumnName);
        return getfloat(i);
    }

    public DataTable getTable() {
        return table;
    }

    public void setTable(DataTable table) {
        this.table = table;
    }

    /**
     * 序列化；
     */
    private static final long serialVersionUID = 1L;

    private DataTable table;

    /**
     * Holds the cell values; index i matches column i of the table.
     */
    private ArrayList<Object> rows = new ArrayList<Object>();

    /**
     * Package-private helper for DataTable.NewRow that adds one null cell per column currently in
     * the table.
     */
    void _initCells() {
        int c = table.getColumns().size();
        for (int i = 0; i < c; i++) {
            rows.add(null);
        }
    }

    @Override
    public String toString() {
        StringBuilder cc=new StringBuilder();
        for(int i=0;i<rows.size();i++){
            // Null cells print as "null"; the leading comma is removed below.
            cc.append(","+String.valueOf(rows.get(i)));
        }
        cc.delete(0, 1);
        return cc.toString();
    }
}
