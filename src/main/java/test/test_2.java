/*
 * Holds a code and a timestamp as a cloneable value, and offers two console experiments. The first
 * puts an instance into a DataTable cell, serializes the table to JSON with fastjson, parses it
 * back and prints both. The second builds four DataQueryPool objects from one properties file and
 * prints their ids.
 */
package test;

import acmr.data.DataQueryPool;
import acmr.util.DataTable;
import acmr.util.DataTableRow;
import acmr.util.PubInfo;

import com.alibaba.fastjson.JSON;

import java.io.Serializable;
import java.util.Date;

public class test_2 implements Serializable,Cloneable{

	private static final long serialVersionUID = 1L;
		 
		private String code;
		private Date updatetime;
		public test_2(String code, Date updatetime) {
			this.code=code;
			this.updatetime=updatetime;
		}
		public String getCode() {
			return code;
		}
		public void setCode(String code) {
			this.code = code;
		}
		public Date getUpdatetime() {
			return updatetime;
		}
		public void setUpdatetime(Date updatetime) {
			this.updatetime = updatetime;
		}
		
		public test_2 clone()   {     
		     test_2 o=null;     
		     try{     
		         o=(test_2)super.clone(); 
		         // super.clone shares the Date reference, so the date is cloned separately to keep
		         // copies independent; updatetime must be non-null here.
		         o.updatetime=(Date)this.updatetime.clone();
		     }catch(CloneNotSupportedException e)   {     
		         // If cloning fails, the stack trace is printed and null is returned.
		         e.printStackTrace();     
		     }     
		     return o;     
		 }
		
		
		public String toString() {
		
			return this.code+":"+this.updatetime.toString();
		
		}
		
		public static void main(String args[]) throws Exception{
			   DataTable dt =new DataTable();
				
			    dt.AddColumn("code", "代码");
			    dt.AddColumn("name", "名称");
				
			  
				DataTableRow row=dt.NewRow();
				row.set(0, "001");	
				
				// Column 1 holds a test_2 object rather than text, so the round trip shows how a
				// nested object is written and read back.
				row.set(1, new test_2("ddd",new Date()));
				dt.getRows().add(row);
				
				String s=JSON.toJSONString(dt);
				
				DataTable parsed=JSON.parseObject(s, DataTable.class);

		 PubInfo.printStr(s+parsed.toString());
		
		}
		
		public static void main_(String args[]) throws Exception{
			DataQueryPool a1=new DataQueryPool("acmrcubedb.properties");
			DataQueryPool a2=new DataQueryPool("acmrcubedb.properties");
			DataQueryPool a3=new DataQueryPool("acmrcubedb.properties");
			DataQueryPool a4=new DataQueryPool("acmrcubedb.properties");
		
			// Printing each id shows whether pools built from the same file get distinct ids.
			PubInfo.printStr(a1.getId()+"");
			PubInfo.printStr(a2.getId()+"");
			PubInfo.printStr(a3.getId()+"");
			PubInfo.printStr(a4.getId()+"");
			
		}
		
}
