/*
 * Runs one-shot database calls. Each method borrows a DataQuery from the shared DataQueryPool,
 * makes one call and releases the connection in a finally block, so callers never hold a
 * connection. SQLExceptions are printed and replaced by a fallback value (a null table, an empty
 * string or -1) instead of being thrown. The list form of executeSql runs every statement in one
 * transaction. getDataPage and getDataSize wrap a query in paging SQL for the pool's database kind
 * and then run it through getDataTableSql.
 */
package acmr.data;

import acmr.util.DataTable;
import acmr.util.PubInfo;

import java.sql.SQLException;
import java.util.Arrays;
import java.util.List;

public class DataQuickQuery {

    private DataQueryPool pool = null;

    public DataQuickQuery(DataQueryPool poolParam) {
        super();
        this.pool = poolParam;
    }

    /**
     * 一次执行多条sql语句，有一条出错则全部回滚；
     *
     * @param sqls ：多条sql语句；
     * @return :返回执行结果，如果所有sql都执行完成则反回执行条数和；出现异常或者错误返回-1；
     */
    public int executeSql(List<DataSql> sqls) {
        DataQuery query = pool.getDataQuery();
        int resultcount = 0;
        try {
            // All statements share this query's transaction. Each statement's count is stored back
            // into its DataSql before it is summed, so after a commit the caller can read
            // per-statement counts; counts of 2 and 3 give a return of 5.
            query.beginTranse();
            // 循环取用sql；
            for (int i = 0; i < sqls.size(); i++) {
                DataSql sql = sqls.get(i);
                sql.setReturncount(query.executeSql(sql.getSql(),
                        sql.getParms()));
                resultcount += sql.getReturncount();
            }
            query.commit();
            return resultcount;
        } catch (SQLException e) {
            // One failing statement undoes the whole batch, and -1 replaces the partial sum.
            query.rollback();
            resultcount = -1;
            e.printStackTrace();
        } finally {
            query.releaseConnl();
        }
        return resultcount;
    }

    public DataTable getDataTableSql(String sql) {
        DataQuery query = pool.getDataQuery();
        DataTable result = null;
        try {
            result = query.getDataTableSql(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            query.releaseConnl();
        }
        return result;
    }

    public DataTable getDataTableSql(String sql, Object[] parms) {
        DataQuery query = pool.getDataQuery();
        DataTable result = null;
        try {
            result = query.getDataTableSql(sql, parms);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            query.releaseConnl();
        }
        return result;
    }

    public String getDataScarSql(String sql) {
        DataQuery query = pool.getDataQuery();
        // Stays empty when the query throws; otherwise the scalar goes through PubInfo.getString.
        String result = "";
        try {
            result = PubInfo.getString(query.getDataScarSql(sql));
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            query.releaseConnl();
        }
        return result;
    }

    public String getDataScarSql(String sql, Object[] parms) {
        DataQuery query = pool.getDataQuery();
        String result = "";
        try {
            result = PubInfo.getString(query.getDataScarSql(sql, parms));
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            query.releaseConnl();
        }
        return result;
    }

    public int executeSql(String sqlText) {
        DataQuery query = pool.getDataQuery();
        int intcount = -1;
        try {
            intcount = query.executeSql(sqlText);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            query.releaseConnl();
        }
        return intcount;
    }

    public int executeSql(String sqlText, Object[] parms) {
        DataQuery query = pool.getDataQuery();
        int intcount = -1;
        try {
            intcount = query.executeSql(sqlText, parms);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            query.releaseConnl();
        }
        return intcount;
    }

    public DataTable executeSql(String sqlText, Object[] parms,
            String... inserts) {
        DataQuery query = pool.getDataQuery();
        DataTable intcount = null;
        try {
            // The extra names are passed to executeInsertSql and its table is returned; the result
            // is null on failure.
            intcount = query.executeInsertSql(sqlText, parms, inserts);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            query.releaseConnl();
        }
        return intcount;
    }

    /**
     * 分页方法，返回第pageindex页的记录，每页记录数为pagesize条；
     */
    public DataTable getDataPage(String sql, String sortname,
            Object[] sqlParm, int pageindex, int pagesize) {
        // pageindex is zero-based: pageindex 2 with pagesize 10 gives startRow 20 and endRow 30,
        // which selects rows 21 to 30.
        int startRow = pageindex * pagesize;
        int endRow = startRow + pagesize;
        return getDataSize(sql, sortname, sqlParm, startRow, endRow);
    }

    /**
     * 分区方法，返回第startCount到endCount条记录；
     *
     * @param sql :原始sql
     * @param sortname : 排序字段，
     * @param sqlParm :sql语句中的参数数组
     * @param startCount :开始记录
     * @param endCount :结束记录，不包括此记录
     */
    public DataTable getDataSize(String sql, String sortname, Object[] sqlParm,
            int startCount, int endCount) {
        String strdo = "";
        // Oracle and SQL Server put the row bounds into the SQL text, while MySQL receives them as
        // bind parameters.
        switch (pool.getDbsort()) {
            case "oracle":
                strdo = getOracleSql(sql, sortname, startCount, endCount);
                break;
            case "sqlserver":
                strdo = getSqlserverSql(sql, sortname, startCount, endCount);
                break;
            case "mysql": {
                strdo = getMysqlSql(sql, sortname);
                // MySQL limit takes an offset and a row count, so the range becomes two parameters
                // appended after the caller's. With {x}, start 20 and end 30, the array becomes
                // {x, 20, 10}. A null array counts as empty.
                Object[] parms = sqlParm == null ? new Object[0] : sqlParm;
                sqlParm = Arrays.copyOf(parms, parms.length + 2);
                sqlParm[parms.length] = startCount;
                sqlParm[parms.length + 1] = endCount - startCount;
                break;
            }
        }
        return getDataTableSql(strdo, sqlParm);
    }

    private String getOracleSql(String sql, String sortname, int startRow,
            int endRow) {
        // 先排序再编号，rownum在order by之前生成
        String do1 = "select rownum row1, d1.* from (select * from (" + sql
                + ") d0 order by " + sortname + ") d1";
        // Filters on the numbering from the inner select. row1 starts at 1, so bounds 20 and 30
        // keep rows 21 to 30, which matches the exclusive end of getDataSize.
        do1 = " select * from (" + do1 + ") d2" + " where row1>" + startRow
                + " and row1" + "<=" + endRow;
        return do1;
    }

    private String getSqlserverSql(String sql, String sortname, int startRow,
            int endRow) {
        // ROW_NUMBER orders by sortname itself, so the inner query needs no order by; the same
        // row1 bounds as the Oracle form then apply.
        String do1 = "select ROW_NUMBER()  over(order by " + sortname
                + ") row1, * from (" + sql + ") d1";
        do1 = " select * from (" + do1 + ") d2" + " where row1>" + startRow
                + " and row1" + "<=" + endRow;
        return do1;
    }

    // limit的两个值（起始偏移、行数）作为参数追加在sqlParm之后
    private String getMysqlSql(String sql, String sortname) {
        // The two placeholders are the last ones in the statement, which is why getDataSize
        // appends their values at the end of the parameter array.
        return "select * from (" + sql + ") d0 order by " + sortname
                + " limit ?, ?";
    }

}
