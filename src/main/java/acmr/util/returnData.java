/*
 * Pairs a result code with a payload: the no-argument constructor leaves code 0 and data null, the
 * one-argument form sets 200, and toString prints a "code:" line and a "data:" line.
 */
package acmr.util;

public class returnData {
	private int code;  //返回码
	private Object data; //结果
	
	public returnData(){
		code = 0;
	}
	
	public returnData(Object data_)
	{
		code = 200;
		data = data_;
	}
	public returnData(int code_, Object data_)
	{
		code = code_;
		data = data_;
	}
	public int getCode() {
		return code;
	}
	public void setCode(int code) {
		this.code = code;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}
	@Override
	public String toString()
	{
		String str = "code:" + code + "\n";
		str = str + "data:" + PubInfo.getString(data);
		return str;
	}
}
