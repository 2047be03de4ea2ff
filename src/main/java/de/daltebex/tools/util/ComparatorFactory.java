/*
 * Builds raw Comparator objects that order single values, or the element at one index of two lists
 * or arrays, ascending or, when reverse is true, descending. Each factory method returns an
 * anonymous Comparator that delegates to one of the static compareX helpers. The list, array and
 * simple factories pick the helper by testing a value's runtime type against the same fixed chain
 * of instanceof checks. Each helper replaces null with a default of its own type, swaps its
 * operands when reverse is true, and returns 0 rather than throwing when a cast fails.
 * compareString is the fallback for every type not matched and compares toString() text.
 */
package de.daltebex.tools.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Comparator;
import java.util.List;

/**
 * This is a factory class to create comperators in different forms.
 * It delivers simple comperators for some basic classes.
 */
public abstract class ComparatorFactory
{
	/**
	 * Together with the abstract modifier, this private constructor keeps the class from being
	 * instantiated, so only its static members are used.
	 */
	private ComparatorFactory()
	{

	}

	/**
	 * Compares two List rows by their element at index. Pairs that are not both Lists, that differ
	 * in size, or whose size is not above index get 0 and count as equal. For example, with rows
	 * [3,"a"] and [5,"b"] and index 0, compareInteger(3,5) gives a negative result, or a positive
	 * one when reverse is true.
	 */
	public static Comparator getListComparator(final int index, final boolean reverse)
	{
		return new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				if( (o1 instanceof List) && (o2 instanceof List))
				{
					List list1 = (List)o1;
					List list2 = (List)o2;
					if(list1.size() == list2.size() && index < list1.size())
					{
						int result = 0;
						Object item1 = list1.get(index);
						Object item2 = list2.get(index);
						// the type of the first item decides how both items are compared
						if(item1 instanceof Long)
						{
							result = compareLong(item1,item2,reverse);
						}
						else if(item1 instanceof Integer)
						{
							result = compareInteger(item1,item2,reverse);
						}
						else if(item1 instanceof Short)
						{
							result = compareShort(item1,item2,reverse);
						}
						else if(item1 instanceof Double)
						{
							result = compareDouble(item1,item2,reverse);
						}
						else if(item1 instanceof Float)
						{
							result = compareFloat(item1,item2,reverse);
						}
						else if(item1 instanceof BigDecimal)
						{
							result = compareBigDecimal(item1,item2,reverse);
						}
						else if(item1 instanceof BigInteger)
						{
							result = compareBigInteger(item1,item2,reverse);
						}
						else if(item1 instanceof Byte)
						{
							result = compareByte(item1,item2,reverse);
						}
						else if(item1 instanceof Date)
						{
							result = compareSQLDate(item1,item2,reverse);
						}
						else if(item1 instanceof Time)
						{
							result = compareTime(item1,item2,reverse);
						}
						else if(item1 instanceof Timestamp)
						{
							result = compareTimestamp(item1,item2,reverse);
						}
						else if(item1 instanceof java.util.Date)
						{
							// Reached only by java.util.Date values that are not java.sql Date,
							// Time or Timestamp. Those three are subclasses of java.util.Date, so
							// this test must stay after them or it would capture them.
							result = compareUtilDate(item1,item2,reverse);
						}
						else
						{
							// Also reached when item1 is null, because null fails every
							// instanceof. A row with null at index 0 and one with 5 are then
							// compared as the text "" against "5".
							result = compareString(item1,item2,reverse);
						}

						return result;
					}
					else
					{
						return 0;
					}
				}
				else
				{
					return 0;
				}
			}
		};
	}

	/**
	 * Works like getListComparator but takes rows held as arrays; mismatched lengths or an index
	 * that is not below the length give 0.
	 */
	public static Comparator getArrayComparator(final int index, final boolean reverse)
	{
		return new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				if(o1.getClass().isArray() && o2.getClass().isArray())
				{
					// The cast to Object[] accepts arrays with reference-type elements, such as
					// String[] or Integer[].
					Object[] array1 = (Object[])o1;
					Object[] array2 = (Object[])o2;
					if(array1.length == array2.length && index < array1.length)
					{
						int result = 0;
						Object item1 = array1[index];
						Object item2 = array2[index];
						// the type of the first item decides how both items are compared
						if(item1 instanceof Long)
						{
							result = compareLong(item1,item2,reverse);
						}
						else if(item1 instanceof Integer)
						{
							result = compareInteger(item1,item2,reverse);
						}
						else if(item1 instanceof Short)
						{
							result = compareShort(item1,item2,reverse);
						}
						else if(item1 instanceof Double)
						{
							result = compareDouble(item1,item2,reverse);
						}
						else if(item1 instanceof Float)
						{
							result = compareFloat(item1,item2,reverse);
						}
						else if(item1 instanceof BigDecimal)
						{
							result = compareBigDecimal(item1,item2,reverse);
						}
						else if(item1 instanceof BigInteger)
						{
							result = compareBigInteger(item1,item2,reverse);
						}
						else if(item1 instanceof Byte)
						{
							result = compareByte(item1,item2,reverse);
						}
						else if(item1 instanceof Date)
						{
							result = compareSQLDate(item1,item2,reverse);
						}
						else if(item1 instanceof Time)
						{
							result = compareTime(item1,item2,reverse);
						}
						else if(item1 instanceof Timestamp)
						{
							result = compareTimestamp(item1,item2,reverse);
						}
						else if(item1 instanceof java.util.Date)
						{
							result = compareUtilDate(item1,item2,reverse);
						}
						else
						{
							result = compareString(item1,item2,reverse);
						}

						return result;
					}
					else
					{
						return 0;
					}
				}
				else
				{
					return 0;
				}
			}
		};
	}

	/**
	 * obj serves only as a sample whose runtime type picks the comparator, and it is not kept. A
	 * null sample, or one whose type is not in the chain, yields the string comparator.
	 */
	public static Comparator getSimpleComparator(Object obj, boolean reverse)
	{
		Comparator comperator = null;
		if(obj instanceof Long)
		{
			comperator = getLongComparator(reverse);
		}
		else if(obj instanceof Integer)
		{
			comperator = getIntegerComparator(reverse);
		}
		else if(obj instanceof Short)
		{
			comperator = getShortComparator(reverse);
		}
		else if(obj instanceof Double)
		{
			comperator = getDoubleComparator(reverse);
		}
		else if(obj instanceof Float)
		{
			comperator = getFloatComparator(reverse);
		}
		else if(obj instanceof BigDecimal)
		{
			comperator = getBigDecimalComparator(reverse);
		}
		else if(obj instanceof BigInteger)
		{
			comperator = getBigIntegerComparator(reverse);
		}
		else if(obj instanceof Byte)
		{
			comperator = getByteComparator(reverse);
		}
		else if(obj instanceof Date)
		{
			comperator = getSQLDateComparator(reverse);
		}
		else if(obj instanceof Time)
		{
			comperator = getTimeComparator(reverse);
		}
		else if(obj instanceof Timestamp)
		{
			comperator = getTimestampComparator(reverse);
		}
		else if(obj instanceof java.util.Date)
		{
			comperator = getUtilDateComparator(reverse);
		}
		else
		{
			comperator = getStringComparator(reverse);
		}

		return comperator;
	}

	/**
	 * Orders any objects by their toString() text, with null treated as an empty string.
	 */
	public static Comparator getStringComparator(final boolean reverse)
	{
		return new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return compareString(o1,o2,reverse);
			}
		};
	}

	/**
	 * Like the other typed factories below, this captures reverse once, so the returned comparator
	 * always sorts in one direction.
	 */
	public static Comparator getLongComparator(final boolean reverse)
	{
		return new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return compareLong(o1,o2,reverse);
			}
		};
	}

	public static Comparator getIntegerComparator(final boolean reverse)
	{
		return new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return compareInteger(o1,o2,reverse);
			}
		};
	}

	public static Comparator getShortComparator(final boolean reverse)
	{
		return new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return compareShort(o1,o2,reverse);
			}
		};
	}

	public static Comparator getByteComparator(final boolean reverse)
	{
		return new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return compareByte(o1,o2,reverse);
			}
		};
	}

	public static Comparator getFloatComparator(final boolean reverse)
	{
		return new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return compareFloat(o1,o2,reverse);
			}
		};
	}

	public static Comparator getDoubleComparator(final boolean reverse)
	{
		return new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return compareDouble(o1,o2,reverse);
			}
		};
	}

	public static Comparator getBigDecimalComparator(final boolean reverse)
	{
		return new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return compareBigDecimal(o1,o2,reverse);
			}
		};
	}

	public static Comparator getBigIntegerComparator(final boolean reverse)
	{
		return new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return compareBigInteger(o1,o2,reverse);
			}
		};
	}

	public static Comparator getSQLDateComparator(final boolean reverse)
	{
		return new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return compareSQLDate(o1,o2,reverse);
			}
		};
	}

	public static Comparator getUtilDateComparator(final boolean reverse)
	{
		return new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return compareUtilDate(o1,o2,reverse);
			}
		};
	}

	public static Comparator getTimestampComparator(final boolean reverse)
	{
		return new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return compareTimestamp(o1,o2,reverse);
			}
		};
	}

	public static Comparator getTimeComparator(final boolean reverse)
	{
		return new Comparator()
		{
			public int compare(Object o1, Object o2)
			{
				return compareTime(o1,o2,reverse);
			}
		};
	}

	/**
	 * Casts both values to Long, so a pair that mixes Long with another type, such as Integer,
	 * lands in the catch block and compares as equal.
	 */
	public static int compareLong(Object o1, Object o2, boolean reverse)
	{
		try{
			// Null counts as 0, so ascending [null, -1, 2] sorts to -1, null, 2.
			Object item1 = (o1 != null)? o1 : new Long(0);
			Object item2 = (o2 != null)? o2 : new Long(0);

			// Swapping the operands gives descending order without negating the result.
			if(reverse)
			{
				return ((Long)item2).compareTo(((Long)item1));
			}
			else
			{
				return ((Long)item1).compareTo(((Long)item2));
			}
		}
		catch(ClassCastException cce)
		{
			return 0;
		}
	}

	/**
	 * Follows the same null-as-zero and cast-failure rules as compareLong, for Integer values.
	 */
	public static int compareInteger(Object o1, Object o2, boolean reverse)
	{
		try{
			Object item1 = (o1 != null)? o1 : new Integer(0);
			Object item2 = (o2 != null)? o2 : new Integer(0);
			if(reverse)
			{
				return ((Integer)item2).compareTo(((Integer)item1));
			}
			else
			{
				return ((Integer)item1).compareTo(((Integer)item2));
			}
		}
		catch(ClassCastException cce)
		{
			return 0;
		}
	}

	/**
	 * Null counts as a Short zero, and a non-Short value gives 0 through the catch block.
	 */
	public static int compareShort(Object o1, Object o2, boolean reverse)
	{
		try{
			Object item1 = (o1 != null)? o1 : new Short((short)0);
			Object item2 = (o2 != null)? o2 : new Short((short)0);
			if(reverse)
			{
				return ((Short)item2).compareTo(((Short)item1));
			}
			else
			{
				return ((Short)item1).compareTo(((Short)item2));
			}
		}
		catch(ClassCastException cce)
		{
			return 0;
		}
	}

	/**
	 * Null counts as a Byte zero, and a non-Byte value gives 0.
	 */
	public static int compareByte(Object o1, Object o2, boolean reverse)
	{
		try{
			Object item1 = (o1 != null)? o1 : new Byte((byte)0);
			Object item2 = (o2 != null)? o2 : new Byte((byte)0);
			if(reverse)
			{
				return ((Byte)item2).compareTo(((Byte)item1));
			}
			else
			{
				return ((Byte)item1).compareTo(((Byte)item2));
			}
		}
		catch(ClassCastException cce)
		{
			return 0;
		}
	}

	/**
	 * Float.compareTo places NaN above every other value and -0.0 below 0.0, so both have a fixed
	 * place in the order.
	 */
	public static int compareFloat(Object o1, Object o2, boolean reverse)
	{
		try{
			Object item1 = (o1 != null)? o1 : new Float(0);
			Object item2 = (o2 != null)? o2 : new Float(0);
			if(reverse)
			{
				return ((Float)item2).compareTo(((Float)item1));
			}
			else
			{
				return ((Float)item1).compareTo(((Float)item2));
			}
		}
		catch(ClassCastException cce)
		{
			return 0;
		}
	}

	/**
	 * Double.compareTo follows the same NaN and signed-zero ordering as Float.compareTo, and null
	 * counts as 0.0.
	 */
	public static int compareDouble(Object o1, Object o2, boolean reverse)
	{
		try{
			Object item1 = (o1 != null)? o1 : new Double(0);
			Object item2 = (o2 != null)? o2 : new Double(0);
			if(reverse)
			{
				return ((Double)item2).compareTo(((Double)item1));
			}
			else
			{
				return ((Double)item1).compareTo(((Double)item2));
			}
		}
		catch(ClassCastException cce)
		{
			return 0;
		}
	}

	/**
	 * BigDecimal.compareTo ignores scale, so 2.0 and 2.00 compare as equal here even though equals
	 * would tell them apart.
	 */
	public static int compareBigDecimal(Object o1, Object o2, boolean reverse)
	{
		try{
			Object item1 = (o1 != null)? o1 : new BigDecimal(0);
			Object item2 = (o2 != null)? o2 : new BigDecimal(0);
			if(reverse)
			{
				return ((BigDecimal)item2).compareTo(((BigDecimal)item1));
			}
			else
			{
				return ((BigDecimal)item1).compareTo(((BigDecimal)item2));
			}
		}
		catch(ClassCastException cce)
		{
			return 0;
		}
	}

	public static int compareBigInteger(Object o1, Object o2, boolean reverse)
	{
		try{
			// Null is replaced by zero, parsed from text in radix 10.
			Object item1 = (o1 != null)? o1 : new BigInteger("0",10);
			Object item2 = (o2 != null)? o2 : new BigInteger("0",10);
			if(reverse)
			{
				return ((BigInteger)item2).compareTo(((BigInteger)item1));
			}
			else
			{
				return ((BigInteger)item1).compareTo(((BigInteger)item2));
			}
		}
		catch(ClassCastException cce)
		{
			return 0;
		}
	}

	/**
	 * Each null is replaced by one fixed date parsed by Date.valueOf, so nulls compare as equal to
	 * each other and to that date.
	 */
	public static int compareSQLDate(Object o1, Object o2, boolean reverse)
	{
		try{
			Object item1 = (o1 != null)? o1 : Date.valueOf("1900-01-01");
			Object item2 = (o2 != null)? o2 : Date.valueOf("1900-01-01");
			if(reverse)
			{
				return ((Date)item2).compareTo(((Date)item1));
			}
			else
			{
				return ((Date)item1).compareTo(((Date)item2));
			}
		}
		catch(ClassCastException cce)
		{
			return 0;
		}
	}

	/**
	 * Null becomes the Date at millisecond 0 of the epoch, and Date.compareTo orders values by
	 * their millisecond time.
	 */
	public static int compareUtilDate(Object o1, Object o2, boolean reverse)
	{
		try{
			Object item1 = (o1 != null)? o1 : new java.util.Date(0);
			Object item2 = (o2 != null)? o2 : new java.util.Date(0);
			if(reverse)
			{
				return ((java.util.Date)item2).compareTo(((java.util.Date)item1));
			}
			else
			{
				return ((java.util.Date)item1).compareTo(((java.util.Date)item2));
			}
		}
		catch(ClassCastException cce)
		{
			return 0;
		}
	}

	/**
	 * Null becomes one fixed Timestamp parsed by Timestamp.valueOf. Comparing two Timestamps also
	 * takes nanoseconds into account, beyond whole milliseconds.
	 */
	public static int compareTimestamp(Object o1, Object o2, boolean reverse)
	{
		try{
			Object item1 = (o1 != null)? o1 : Timestamp.valueOf("1900-01-01 00:00:00.000");
			Object item2 = (o2 != null)? o2 : Timestamp.valueOf("1900-01-01 00:00:00.000");
			if(reverse)
			{
				return ((Timestamp)item2).compareTo(((Timestamp)item1));
			}
			else
			{
				return ((Timestamp)item1).compareTo(((Timestamp)item2));
			}
		}
		catch(ClassCastException cce)
		{
			return 0;
		}
	}

	/**
	 * Null becomes Time(0), the instant at millisecond 0 of the epoch.
	 */
	public static int compareTime(Object o1, Object o2, boolean reverse)
	{
		try{
			Object item1 = (o1 != null)? o1 : new Time(0);
			Object item2 = (o2 != null)? o2 : new Time(0);
			if(reverse)
			{
				return ((Time)item2).compareTo(((Time)item1));
			}
			else
			{
				return ((Time)item1).compareTo(((Time)item2));
			}
		}
		catch(ClassCastException cce)
		{
			return 0;
		}
	}

	/**
	 * Never returns 0 because of a type mismatch, since every object has a toString(). This is why
	 * it serves as the fallback for all unmatched types.
	 */
	public static int compareString(Object o1, Object o2, boolean reverse)
	{
		// Null maps to the empty string, which sorts before any non-empty text in ascending order.
		String item1 = (o1 != null)? o1.toString() : "";
		String item2 = (o2 != null)? o2.toString() : "";

		if(reverse)
		{
			return item2.compareTo(item1);
		}
		else
		{
			// String.compareTo compares UTF-16 code units and is case-sensitive, so "B" comes
			// before "a" and the text "10" before "9".
			return item1.compareTo(item2);
		}
	}

}
