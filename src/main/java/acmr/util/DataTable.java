/*
 * An in-memory table of query results: a list of DataTableColumns, rows whose cells line up with
 * the columns by index, an optional caption and an ordered map of extra values. FillDataSet builds
 * the columns from ResultSet metadata and copies every row, turning large objects into strings.
 * AddColumn keeps existing rows as wide as the column list. Rows keep a reference back to the
 * table so they can find cells by column name.
 */
package acmr.util;

import java.io.Serializable;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.NClob;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DataTable implements Serializable, Cloneable {

    /**
     * 序列化；
     */
    private static final long serialVersionUID = 1L;

    /**
     * 深度克隆；
     */
    @Override
    public DataTable clone() {
        return (DataTable) PubInfo.deepclone(this);
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    String caption = "";
    List<DataTableRow> rows = new ArrayList<DataTableRow>();
    DataTableColumns columns = new DataTableColumns();
    /**
     * Extra values kept in insertion order; FillDataSet records the load time in milliseconds
     * under "querytime".
     */
    Map<String,Object> exps=new LinkedHashMap<String,Object>();

    public List<DataTableRow> getRows() {
        return rows;
    }

    /**
     * 表格标题；
     */
    public String getCaption() {
        return caption;
    }

    /**
     * 表标题；
     *
     * @param captionParam
     */
    public void setCaption(String captionParam) {
        caption = captionParam;
    }


    public DataTableColumns getColumns() {
        return columns;
    }

    public Map<String,Object> getExps(){
        return exps;
    }

    /**
     * 产生新行，并于表关联；
     *
     * @return 返回新行；
     */
    public DataTableRow NewRow() {
        // The row is only linked to the table and given one null cell per current column. It is
        // not added to rows, so callers add it through getRows().
        DataTableRow nrow = new DataTableRow();
        nrow.setTable(this);
        nrow._initCells();
        return nrow;
    }

    /**
     * 增加一列，默认列标为列名，类型默认为nvarchar;
     *
     * @param colname : 列名；
     * @return :增加的列；
     */
    public DataTableColumn AddColumn(String colname) {
        return AddColumn(colname, Types.NVARCHAR, colname);
    }

    /**
     * 增加一列，列类型默认为nvarchar;
     *
     * @param colname ：列名；
     * @param colcaption ：列标；
     * @return ：增加的列；
     */
    public DataTableColumn AddColumn(String colname, String colcaption) {
        return AddColumn(colname, Types.NVARCHAR, colcaption);
    }

    /**
     * 增加一列，默认列标为列名；
     *
     * @param colname : 列名；
     * @param datatype ：列类型；
     * @return :增加的列；
     */
    public DataTableColumn AddColumn(String colname, int datatype) {
        return AddColumn(colname, datatype, colname);
    }

    /**
     * 增加一列；
     *
     * @param colname : 列名；
     * @param datatype ：列类型；
     * @param colcaption ：列标；
     * @return :增加的列；
     */
    public DataTableColumn AddColumn(String colname, int datatype,
            String colcaption) {
        DataTableColumn newcolumn = new DataTableColumn(colname, datatype,
                colcaption);
        columns.add(newcolumn);
        // Appends a null cell to every existing row so that each row stays as wide as the column
        // list.
        _fillRow();
        return newcolumn;
    }

    private void _fillRow() {
        for (int i = 0; i < this.getRows().size(); i++) {
            this.getRows().get(i).add(null);
        }
    }

    public void FillDataSet(ResultSet querydata) throws SQLException {
        Date startdo=new Date();
        ResultSetMetaData rsmaData = querydata.getMetaData();
        int columncounts = rsmaData.getColumnCount();
        // 添加列；
        for (int i = 1; i <= columncounts; i++) {
            String fcolum = rsmaData.getColumnName(i);
            // Column types are java.sql.Types codes taken from the metadata; names come from
            // getColumnName.
            AddColumn(fcolum, rsmaData.getColumnType(i));
        }
        Object obj;
        while (querydata.next()) {
            DataTableRow tablerow = new DataTableRow();
            tablerow.setTable(this);
            for (int i = 1; i <= columncounts; i++) {
                obj = querydata.getObject(i);
                // JDBC columns are 1-based while cells are 0-based, hence i - 1.
                tablerow.add(i - 1,getObject(obj));
            }
            // 添加行；
            rows.add(tablerow);
        }
        // The measured time covers the metadata, the column setup and the reading of every row.
        Date enddo=new Date();
        long dvalue=enddo.getTime()-startdo.getTime();
        exps.put("querytime", dvalue);
    }

    /**
     * Turns driver objects into plain values. Clob text is read whole from position 1, Blob and
     * byte[] contents are passed through PubInfo.Base64FromBytes, and anything else is stored
     * unchanged. A read failure is printed and the cell becomes null. Lengths are cast to int.
     */
    private Object getObject(Object obj) {
        if(obj==null)
        return null;
        if(obj instanceof Clob){
            String dd=null;
            Clob b=(Clob) obj;
        try {
            dd=b.getSubString(1, (int)b.length());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dd;
        }
        if(obj instanceof NClob){
            String dd=null;
            NClob b=(NClob) obj;
        try {
            dd=b.getSubString(1, (int)b.length());
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dd;
        }
        if(obj instanceof Blob){
            String dd=null;
            Blob b=(Blob) obj;
        try {
            byte[] rb=b.getBytes(1, (int)b.length());
            dd=PubInfo.Base64FromBytes(rb);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return dd;
        }
        if(obj instanceof byte[]){
            return PubInfo.Base64FromBytes((byte[]) obj);
        }
        return obj;
    }

    @Override
    public String toString() {
        // Writes one line each for the caption and the comma-joined column names, then one line
        // per row.
        StringBuilder tablestr=new StringBuilder();
        tablestr.append("caption:"+caption+"\n");
        tablestr.append("columns:"+"\n");
        tablestr.append(columns.toString()+"\n");
        tablestr.append("data:"+"\n");
        for(int i=0;i<rows.size();i++){
            tablestr.append(rows.get(i).toString()+"\n");
        }
        return tablestr.toString();
    }

}
