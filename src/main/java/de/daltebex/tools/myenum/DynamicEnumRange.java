package de.daltebex.tools.myenum;

/**
 * Adds no behaviour to AbstractEnumRange; size only sets the initial list capacity.
 */
public class DynamicEnumRange extends AbstractEnumRange {

	/**
	 * @param enumClass  the enum class whose values this range holds
	 * @param size  initial capacity of the range
	 */
	public DynamicEnumRange(Class enumClass, int size) {
		super(enumClass, size);
	}
}
