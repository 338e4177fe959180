package com.tencent.hobby.celltext;

/**
 * Pair wrapper.
 * <p/>
 * <p/>
 * 可重新对应的Pair包装类
 * <p/>
 * <p/>
 *
 * @param <F>
 *            first type parameter
 * @param <S>
 *            second type parameter
 */
public class ReasignablePair<F, S> {
	/**
	 * First element.
	 */
	public F first;
	/**
	 * Second element.
	 */
	public S second;

	/**
	 * Constructor.
	 */
	public ReasignablePair(F f, S s) {
		super();
		this.first = f;
		this.second = s;
	}

	/**
	 * Factory method for creating a Pair.
	 *
	 * @param a
	 *            the first object in the Pair
	 * @param b
	 *            the second object in the pair
	 * @return a Pair that contains <code>a</code> and <code>b</code>
	 */
	public static <A, B> ReasignablePair<A, B> create(A a, B b) {
		return new ReasignablePair<A, B>(a, b);
	}

	/**
	 * Checks the two objects for equality by delegating to their respective
	 * {@link Object#equals(Object)} methods.
	 *
	 * @param o
	 *            the {@link ReasignablePair} to which this one is to be checked for
	 *            equality
	 * @return true if the underlying objects of the Pair are both considered
	 *         equal
	 */
	@Override
	public boolean equals(Object o) {
		if (o == this) {
			return true;
		}
		if (!(o instanceof ReasignablePair)) {
			return false;
		}
		final ReasignablePair<?, ?> p;
		try {
			p = (ReasignablePair<?, ?>) o;
		} catch (ClassCastException e) {
			return false;
		}
		// first and second must be non-null here and in hashCode. Each side is compared with its
		// own equals.
		return first.equals(p.first) && second.equals(p.second);
	}

	/**
	 * Compute a hash code using the hash codes of the underlying objects
	 *
	 * @return a hashcode of the Pair
	 */
	@Override
	public int hashCode() {
		// With element hash codes 1 and 2, this gives (17 * 31 + 1) * 31 + 2 = 16370.
		int hash = 17;
		hash = hash * 31 + first.hashCode();
		hash = hash * 31 + second.hashCode();
		return hash;
	}

	/**
	 * 重新对应其中的元素
	 *
	 * @param a
	 *            第一个元素
	 * @param b
	 *            第二个元素
	 * @return 此对象
	 */
	public ReasignablePair<F, S> reasign(F a, S b) {
		// This changes the hash code in place. Remove the pair from any hash map or set before
		// reassigning it.
		this.first = a;
		this.second = b;
		return this;
	}
}
