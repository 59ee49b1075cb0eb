/*
 * A subclass that overrides getB; main shows that the inherited final getA returns "child".
 */
package acmr.test;

import acmr.util.PubInfo;

public class child1 extends parent1 {

	@Override
	protected String getB() {
		return "child";
	}


	public static void main(String[] args){
		child1 a=new child1();
		String cc=a.getA();
		PubInfo.printStr(cc);
	}
}
