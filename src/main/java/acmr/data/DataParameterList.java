/*
 * Collects bind parameters in call order and numbers them from 1, so DataQuery can walk them with
 * Count and Item and bind each one.
 */
package acmr.data;

import java.util.ArrayList;
import java.util.List;

public class DataParameterList{
	List<DataParameter> objList;  
   
    public DataParameterList()  {  
    	objList = new ArrayList<DataParameter>();  
    }
    
    void Clear(){
    	objList.clear();
    }
    
    int Count(){
    	return objList.size();
    }
    
    DataParameter Item(int index){
    	return objList.get(index);
    }
    
    public void Add(Object value, int type) {  
    	// The position is size+1, so the third Add binds placeholder 3.
    	DataParameter dp = new DataParameter(objList.size()+1, value, type);
        objList.add(dp);  
    } 
}
