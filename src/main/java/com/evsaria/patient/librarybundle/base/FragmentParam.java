/*
 * Plain mutable holder grouping a CubeFragment, a Class reference and untyped data.
 */
package com.evsaria.patient.librarybundle.base;

public class FragmentParam {
	public CubeFragment from;
	public Class<?> cls;
	public Object data;
}
