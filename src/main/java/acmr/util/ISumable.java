package acmr.util;

/**
 * 接口，实现此接口后的类可用于求和；
 * 
 * @param <V>
 */
public interface ISumable<V> extends Comparable<V> {
	/**
	 * 实例自身的值与参数相加之后，然后返回实例的自身的值；
	 * 
	 * @param value
	 *            : 参与相加的另一个实例变量；
	 * @return : 返回本身的值；
	 */
	public V SumTo(V value);

	/**
	 * 克隆实例；
	 */
	public V clone();

}
