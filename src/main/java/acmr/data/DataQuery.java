/*
 * Wraps one JDBC connection owned by DataQueryPool, with a busy flag and start time the pool uses
 * to hand it out and reclaim it. Callers can prepare named statements with createStatement and run
 * them later by name through the *Cmd methods. They can also run one-off SQL through the *Sql
 * methods, which record every statement they create in a list. releaseConnl commits any open
 * transaction, closes all recorded statements and marks the object idle. beginTranse, commit and
 * rollback switch auto-commit and track the transaction state in istranse.
 */
package acmr.data;

import acmr.util.DataTable;
import acmr.util.PubInfo;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataQuery {
	private int pid;
	private boolean isUsing = false;
	private Connection objConnl = null;
	/**
	 * Named prepared statements from createStatement, keyed by the caller's command text; reusing
	 * a text replaces the earlier map entry, and the replaced statement goes to stlist.
	 */
	private Map<String, PreparedStatement> objPsmaps;
	/**
	 * Every Statement made by the *Sql and insert methods, and each one replaced in objPsmaps,
	 * closed again in releaseConnl.
	 */
	private List<Statement> stlist=null;
	private int istranse = -1;  //事务状态 -1 未开启  1 已开启   
	/**
	 * Reset whenever the object is marked in use; getUseTime measures from here.
	 */
	private Date dateBegin=new Date();
	
	public Connection getConnl(){
		return objConnl;
	}
		
	protected DataQuery(int pid){	
		objPsmaps = new HashMap<String, PreparedStatement> ();
		stlist = new ArrayList<Statement>();
		isUsing = false;
		objConnl = null;
		istranse = -1;
		this.pid = pid;
	}	

	private void printStr(String str){
		PubInfo.printStr("DBpool"+pid+":"+str);
	}

	/**
	 * Logs the SQL followed by the parameters joined with commas, printing nulls as "null".
	 * substring(1, 5000) drops the leading comma and keeps at most 4999 characters. For example,
	 * params {1, null} log as "sql param:1,null".
	 */
	private void printStr(String str, Object[] params){	
		StringBuffer stb = new StringBuffer();
		String str1 = "";
		if (params!= null){
			for(int i = 0; i < params.length; i++){
				stb.append( "," + (params[i] == null ? "null" : params[i].toString()));
			}
		}
		
		int len = stb.length();
		if (len > 1){
			//去掉开头的逗号
			if (len > 5000) str1 = stb.substring(1, 5000);
			else str1 = stb.substring(1);
			str = str + " param:" + str1;
		}
		
		printStr(str);
	}
	
	public boolean getIsUse(){
		return isUsing;
	}
	
	public void setIsUse(boolean value){
		isUsing = value;
		if (value) this.dateBegin = new Date();
	}
	
	public int getUseTime(){
    	Date now = new Date();
    	// Whole seconds since the last setIsUse(true). The pool compares this with usetimeout for
    	// busy connections and with freetimeout*60 for idle ones.
    	int timeb = (int)(now.getTime() - this.dateBegin.getTime())/1000;
		return timeb;
	}
	
	/*释放所有带打开的游标*/
	public void releaseConnl(){
		// Commits a pending beginTranse transaction before closing statements, so that work is
		// kept. Each failure is printed and the cleanup goes on. The connection itself stays open
		// for reuse.
		if (istranse == 1) {
			try {
				objConnl.commit();
				objConnl.setAutoCommit(true);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		for(PreparedStatement st : objPsmaps.values()){	
			try {
				if (st != null) st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}				
		for (Statement st : stlist){
			try {
				if (st != null) st.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		istranse = -1;
		objPsmaps.clear();
		stlist.clear();
		isUsing = false;
	}
	
	public boolean isOpened(){		
		if (objConnl != null){
			try {
				// isValid waits at most 20 seconds; an exception also counts as not open.
				if (!objConnl.isValid(20)) return false;
			} catch (SQLException e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		
		return false;
	}
	
	Boolean openConnl(String dirvername, String userName, String userPwd, String dbURl){		
    	Boolean isOpen = false;
    	    	
    	try {
    		// Reopening first closes the old connection, which also releases its statements.
    		if (isOpened()) {
    			closeConnl();
    		}
    		
    		// Loads the driver class by name before asking DriverManager. Any failure is printed
    		// and reported as false instead of thrown.
    		Class.forName(dirvername);
			objConnl = DriverManager.getConnection(dbURl, userName, userPwd);
			objConnl.setAutoCommit(true);
			isOpen = true;
		}catch(Exception ex) {
			ex.printStackTrace();
			isOpen = false;
		}
		
		return isOpen;			
	}
	
	void closeConnl(){
		if (objConnl == null) return;
		
		releaseConnl();
		try{
			if (!objConnl.isClosed()) objConnl.close();
		}catch (SQLException ex) {
			ex.printStackTrace();
		}		
	}
		
	/**
	 * Binds the strings in order at positions 1..n and stores the statement under commamdText for
	 * later *Cmd calls. For example, ("q", sql, "a", "b") binds "a" to 1 and "b" to 2.
	 */
	public PreparedStatement createStatement(String commamdText, String commandSql, String... paramss) throws SQLException{
		PreparedStatement objPs = objConnl.prepareStatement(commandSql);
		printStr(commandSql, paramss);
		
		for(int i = 0; i < paramss.length; i++){			
			objPs.setString(i + 1, paramss[i]);
		}
		PreparedStatement oldPs = objPsmaps.put(commamdText, objPs);
		if (oldPs != null) stlist.add(oldPs);
		
		return objPs;
	}
	
	/**
	 * Binds each DataParameter at its own stored index with its SQL type. With null params nothing
	 * is bound, so values can be filled later through addParameter.
	 */
	public PreparedStatement createStatement(String commamdText, String commandSql, DataParameterList params) throws SQLException{		
		PreparedStatement objPs = objConnl.prepareStatement(commandSql);
		printStr(commandSql);
		
		DataParameter dp;
		if (params != null){
			for(int i = 0; i < params.Count(); i++){
				dp = params.Item(i);
				objPs.setObject(dp.getIndex(), dp.getValue(), dp.getType());
			}
		}
		PreparedStatement oldPs = objPsmaps.put(commamdText, objPs);
		if (oldPs != null) stlist.add(oldPs);
		
		return objPs;
	}
	
	/**
	 * Needs a prior createStatement with the same command text.
	 */
	public void clearParameter(String commandText) throws SQLException{
		PreparedStatement objPs = objPsmaps.get(commandText);
		objPs.clearParameters();
	}
	
	public void addParameter(String commandText, int inx, Object value, int nType) throws SQLException{
		PreparedStatement objPs = objPsmaps.get(commandText);
		objPs.setObject(inx, value, nType);
	}

	/**
	 * Returns the first column of the first row, or null when the query returns no rows.
	 */
	public Object getDataScarCmd(String commandText) throws SQLException{
		Object obj = null;
		PreparedStatement objPs = objPsmaps.get(commandText);
		ResultSet rs = objPs.executeQuery();
		if(rs.next()) obj = rs.getObject(1);
	 	rs.close();
	 	return obj;
	}
	
	/**
	 * Runs one-off SQL and returns the first column of the first row, or null when there are no
	 * rows.
	 */
	public Object getDataScarSql(String sql) throws SQLException{ 
		Object obj = null;
		Statement objPs = objConnl.createStatement();
		stlist.add(objPs);
		printStr(sql);
		ResultSet rs = objPs.executeQuery(sql);	 	
		if(rs.next()) obj = rs.getObject(1);	 	
		rs.close();
		objPs.close();
		
		return obj;
	}
	
	/**
	 * Placeholders are 1-based, so paramss[0] fills placeholder 1; a null array binds nothing.
	 */
	public Object getDataScarSql(String sql, Object[] paramss) throws SQLException{ 
		Object obj = null;
		PreparedStatement objPs = objConnl.prepareStatement(sql);
		printStr(sql, paramss);
		stlist.add(objPs);
		
		if (paramss != null){
			for(int i = 0; i < paramss.length; i++){
				objPs.setObject(i + 1, paramss[i]);
			}
		}
		
		ResultSet rs = objPs.executeQuery(); 	
		if(rs.next()) obj = rs.getObject(1);	 	
		rs.close();
		objPs.close();
		
		return obj;
	}
	
	public DataTable getDataTableCmd(String commandText) throws SQLException{		
		DataTable obj = new DataTable();
		PreparedStatement objPs = objPsmaps.get(commandText);
		ResultSet rs = objPs.executeQuery();
		obj.FillDataSet(rs);
		rs.close();
		return obj;
	}
	
	public DataTable getDataTableSql(String strsql) throws SQLException{
		DataTable obj = new DataTable();
		Statement objPs = objConnl.createStatement();
		printStr(strsql);
		stlist.add(objPs);
		ResultSet rs = objPs.executeQuery(strsql);
		obj.FillDataSet(rs);
		rs.close();
		objPs.close();
		
		return obj;
	}
	
	public DataTable getDataTableSql(String strsql, Object[] paramss) throws SQLException{
		DataTable obj = new DataTable();
		PreparedStatement objPs = objConnl.prepareStatement(strsql);
		printStr(strsql, paramss);
		stlist.add(objPs);
		
		if (paramss!= null){
			for(int i = 0; i < paramss.length; i++){
				objPs.setObject(i + 1, paramss[i]);
			}
		}
		
		ResultSet rs = objPs.executeQuery();
		obj.FillDataSet(rs);
		rs.close();
		objPs.close();
		
		return obj;
	}
	
	/**
	 * Returns the ResultSet open; the caller must read and close it.
	 */
	public ResultSet getResultSetCmd(String commandText) throws SQLException{
		PreparedStatement objPs = objPsmaps.get(commandText);	
		return objPs.executeQuery();
	}
	
	/**
	 * The statement stays open for the returned ResultSet and is closed only in releaseConnl.
	 */
	public ResultSet getResultSetSql(String strsql) throws SQLException{	
		Statement objPs = objConnl.createStatement();
		printStr(strsql);
		stlist.add(objPs);
		return objPs.executeQuery(strsql);
	}
	
	public ResultSet getResultSetSql(String strsql, Object[] paramss) throws SQLException{
		PreparedStatement objPs = objConnl.prepareStatement(strsql);
		printStr(strsql, paramss);
		stlist.add(objPs);
		
		if (paramss!= null){
			for(int i = 0; i < paramss.length; i++){
				objPs.setObject(i + 1, paramss[i]);
			}
		}
		
		return objPs.executeQuery();
	}
	
	public int executeCmd(String commandText) throws SQLException{
		PreparedStatement objPs = objPsmaps.get(commandText);
		return objPs.executeUpdate();
	}
	
	public int executeSql(String strsql) throws SQLException{
		Statement objPs = objConnl.createStatement();
		printStr(strsql);
		stlist.add(objPs);
		int inte = objPs.executeUpdate(strsql);
		objPs.close();
		
		return inte;
	}
	
	public int executeSql(String strsql, Object[] paramss) throws SQLException{
		PreparedStatement objPs = objConnl.prepareStatement(strsql);
		printStr(strsql, paramss);
		stlist.add(objPs);
		
		if (paramss!= null){
			for(int i = 0; i < paramss.length; i++){				
				objPs.setObject(i + 1, paramss[i]);
			}
		}
		
		int inte = objPs.executeUpdate();		
		objPs.close();
				
		return inte;
	}
	
	/**
	 * Asks the driver to return the listed columns as generated keys, and returns those keys as a
	 * DataTable.
	 */
	public DataTable executeInsertSql(String strsql, Object[] paramss, String... seqcolumns) throws SQLException{
		PreparedStatement objPs = objConnl.prepareStatement(strsql, seqcolumns);
		printStr(strsql, paramss);
		stlist.add(objPs);
		
		if (paramss!= null){
			for(int i = 0; i < paramss.length; i++){				
				objPs.setObject(i + 1, paramss[i]);
			}
		}
		
		objPs.executeUpdate();
		//获取返回信息
		ResultSet results = objPs.getGeneratedKeys();
        DataTable dt = new DataTable();
        dt.FillDataSet(results);
		results.close();
		objPs.close();
		
		return dt;
	}
	
	/**
	 * Returns the first generated value of seqColumn as text, or an empty string when none comes
	 * back. Unlike the other methods, params must not be null here, since its length is read.
	 */
	public String insertRtSeq(String sql, Object[] params, String seqColumn) throws SQLException{
		PreparedStatement pstmt = objConnl.prepareStatement(sql, new String[]{seqColumn});
		stlist.add(pstmt);
		for(int i = 0; i < params.length; i++)
			pstmt.setObject(i + 1, params[i]);
		pstmt.executeUpdate();
		//获取返回信息
		ResultSet rs = pstmt.getGeneratedKeys();
		String id = "";
		if (rs.next()) id= rs.getString(1);
		rs.close();
		pstmt.close();
		
		return id;
	}
	
	public void beginTranse() throws SQLException{
		// A transaction that is already open is committed first, so begins do not nest and the
		// earlier work is committed on its own.
		if (istranse == 1) {
			objConnl.commit();  //提交上一次事务
			istranse = -1;
		}
		printStr("begin transe...");
		objConnl.setAutoCommit(false);
		istranse = 1;
	}
	
	public void commit() throws SQLException{		
		printStr("commit transe...");
		objConnl.commit();
		istranse = -1;
		// Restores auto-commit, so later plain statements each commit on their own.
		objConnl.setAutoCommit(true);
	}
	
	/**
	 * Errors are printed, not thrown. istranse is reset in finally either way, so a later
	 * releaseConnl will not commit.
	 */
	public void rollback(){
		try {
			objConnl.rollback();
			objConnl.setAutoCommit(true);
			printStr("rollbask transe...");
		} catch (SQLException e) {
			e.printStackTrace();	
		}finally{
			istranse = -1;
		}
	}
}
