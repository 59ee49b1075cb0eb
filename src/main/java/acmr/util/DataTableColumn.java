/*
 * Describes one DataTable column: its name, a java.sql.Types code and a display caption.
 * DataTable.AddColumn creates these, and DataTableColumns looks them up by name.
 */
package acmr.util;

import java.io.Serializable;

public class DataTableColumn implements Serializable, Cloneable {

    /**
     * 序列化；
     */
    private static final long serialVersionUID = 1L;

    public DataTableColumn() {
    }

    public DataTableColumn(String colname, int type, String coltitle) {
        this.columnName = colname;
        this.caption = coltitle;
        this.datatype = type;
    }

    /**
     * 浅度克隆；
     */
    @Override
    public DataTableColumn clone() {
        DataTableColumn returnvalue = null;
        try {
            // The fields are two Strings and an int, so a field-by-field copy can be changed
            // without touching the source. The catch cannot fire because the class implements
            // Cloneable.
            returnvalue = (DataTableColumn) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return returnvalue;
    }

    String columnName;

    int datatype;

    String caption;

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getDatatype() {
        return datatype;
    }

    public void setDatatype(int datatype) {
        this.datatype = datatype;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    @Override
    public String toString() {
        // DataTableColumns.toString joins these names.
        return this.columnName;
    }
}
