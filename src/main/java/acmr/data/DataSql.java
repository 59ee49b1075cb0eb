/*
 * One statement for DataQuickQuery.executeSql(List<DataSql>): the SQL text, its bind values and
 * the row count it returned once run.
 */
package acmr.data;

public class DataSql {
	private String sql;
	private Object[] parms;
	private int returncount;

	public DataSql(String sql, Object[] parms){
		this.sql = sql;
		this.parms = parms;
	}

	public String getSql(){
		return sql;
	}

	public Object[] getParms(){
		return parms;
	}

	public int getReturncount(){
		return returncount;
	}

	public void setReturncount(int returncount){
		this.returncount = returncount;
	}
}
