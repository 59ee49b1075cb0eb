/*
 * getA is final but delegates to getB, which subclasses may override.
 */
package acmr.test;

public class parent1 {
	public final String getA(){
		return getB();
	}
	protected String getB(){
		return "parent";
	}
}
