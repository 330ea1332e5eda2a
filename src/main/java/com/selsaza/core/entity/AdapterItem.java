package com.selsaza.core.entity;

/**
 * A pair of values for one adapter row, e.g. a label and its value.
 */
public class AdapterItem<A, B> {

	public A a;
	public B b;

	/**
	 * Either value may be null; the fields stay public and mutable.
	 */
	public AdapterItem(A a, B b) {
		this.a = a;
		this.b = b;
	}
}
