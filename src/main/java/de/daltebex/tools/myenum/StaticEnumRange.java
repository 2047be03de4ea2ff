/*
 * Public concrete range that forwards the enum class and initial capacity to AbstractEnumRange.
 */
package de.daltebex.tools.myenum;

public class StaticEnumRange extends AbstractEnumRange {

	public StaticEnumRange(Class enumClass, int size) {
		super(enumClass, size);
	}
	
}
