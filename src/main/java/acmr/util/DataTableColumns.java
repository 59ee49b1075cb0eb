/*
 * Column list of a DataTable with case-insensitive lookup by name.
 */
package acmr.util;

import java.util.ArrayList;

public class DataTableColumns extends ArrayList<DataTableColumn> {

    /**
     * 序列化；
     */
    private static final long serialVersionUID = 1L;

    /**
     * 查找列名索引（忽略大小写），找不到返回-1；
     *
     * @param columnName
     */
    public int IndexOf(String columnName) {
        for (int i = 0; i < size(); i++) {
            // The first match wins, so "Name" and "NAME" resolve to the same column.
            if (get(i).columnName.equalsIgnoreCase(columnName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 按列名返回列；
     *
     * @param columnName
     */
    public DataTableColumn get(String columnName) {
        // An unknown name gives -1, and ArrayList.get(-1) throws IndexOutOfBoundsException.
        return get(IndexOf(columnName));
    }

    @Override
    public String toString() {
        StringBuilder cc=new StringBuilder();
        for(int i=0;i<size();i++){
            cc.append(","+get(i).toString());
        }
        // Drops the leading comma; an empty list yields an empty string.
        cc.delete(0, 1);
        return cc.toString();
    }
}
