/*
 * Abstract base for enum values that only forwards key and value to AbstractEnum's registering
 * constructor.
 */
package de.daltebex.tools.myenum;

public abstract class StaticEnum extends AbstractEnum {

	protected StaticEnum(int key, String value) {
		super(key, value);
	}
}
