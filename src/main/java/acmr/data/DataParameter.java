/*
 * Holds one bind parameter for DataQuery.createStatement: its 1-based position, its value and the
 * SQL type code passed to setObject.
 */
package acmr.data;

class DataParameter {
	int intIndex;	
	Object objValue;
	int intType;
	public DataParameter(int index, Object value, int type){  
		intIndex = index;
		objValue = value;
		intType = type;		
	}
	
	public int getIndex(){
		return intIndex;
	}
	
	public Object getValue(){
		return objValue;
	}
	
	public int getType(){
		return intType;
	}
}
