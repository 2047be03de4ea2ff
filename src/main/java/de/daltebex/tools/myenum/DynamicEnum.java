/*
 * Abstract base for enum values whose constructor registers the value through AbstractEnum, adding
 * table, query and loaded fields.
 */
package de.daltebex.tools.myenum;

public abstract class DynamicEnum extends AbstractEnum {
	
	protected String tableName = null;
	protected String sql = null;
	protected boolean loaded = false;

	/**
	 * called from the sub classes
	 */
	protected DynamicEnum(int key, String value) {
		super(key, value);
	}
}
