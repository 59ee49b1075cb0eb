/*
 * Manual check of DataQuery. It borrows one query from a pool built from a properties file and
 * prints the rows of test1. It then inserts a row whose last two parameters are a Blob and an
 * NClob created on the same connection and filled from local files. The connection is released in
 * finally after both steps have run or failed.
 */
package acmr.test;

import acmr.data.DataQuery;
import acmr.data.DataQueryPool;
import acmr.util.DataTable;
import acmr.util.PubInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.sql.Blob;
import java.sql.NClob;
import java.sql.SQLException;

public class testdataquery {
    public static void main(String[] args) {
        DataQueryPool pool = new DataQueryPool("acmrcubedb.properties");
        DataQuery dquery = pool.getDataQuery();

        try {
            DataTable table=dquery.getDataTableSql("select * from test1");
            PubInfo.printStr(table.toString());
            String sql="insert into test1 values(?,?,?,?,?,?)";
            NClob bb=getClob(dquery);
            Blob bbb=getBlob(dquery);
            Object[] obs={12,90,"cc","2016-4-1",bbb,bb};
            dquery.executeSql(sql,obs);

        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            dquery.releaseConnl();
        }
        PubInfo.printStr("ok!");

    }

    static Blob getBlob(DataQuery query) throws SQLException {
        String inputFile = "d:\\focus_1407117393377.jpg";
        Blob blob = query.getConnl().createBlob();
        FileInputStream fin = null;
        try {
            byte[] tempbytes = new byte[1000]; // 定义每次读取的字节数
            int byteread = 0; // 读取的字节数
            fin = new FileInputStream(inputFile); //建立读取数据的文件流
            int bytetotal = 1;
            while ((byteread = fin.read(tempbytes)) != -1) {
                // Blob positions are 1-based, and only the first byteread bytes of the buffer are
                // written; after a full first read of 1000 bytes, the next chunk starts at
                // position 1001.
                blob.setBytes(bytetotal, tempbytes, 0, byteread); //将读取的数据写入数据块
                bytetotal += byteread;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            if (fin != null) {
                try {
                   fin.close();
                } catch (IOException ex) {
                }
            }
        }

        return blob;
    }
    
    static NClob getClob(DataQuery query) throws SQLException {
        String inputFile = "d:\\73217353287727369855.txt";
        NClob clob = query.getConnl().createNClob();
        clob.setString(1, PubInfo.readFileAll(inputFile));
       
        return clob;
    }
}
