/*
 * Converts a string into an instance of a requested class through a fixed chain of class
 * comparisons. When parsing fails it falls back to a default: zero, a space, or the current time.
 * It also offers null, empty and kind checks. Numeric checks go to NumberHelper, date and time
 * handling to DateHelper, and string emptiness to StringHelper.
 */
package de.daltebex.tools.util;

import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public abstract class ObjectHelper
{
    private ObjectHelper() { }
    
    /**
     * Each primitive TYPE and its wrapper class share one branch, and both return the boxed
     * wrapper. Input is not trimmed, so " 5" requested as Integer fails to parse and yields 0.
     */
    public static Object create(final Class type, final String value)
    {
        if (type == String.class)
        {
            return value;
        }
        else if (type == Integer.class || type == Integer.TYPE)
        {
            try
            {
                // Integer.valueOf throws NumberFormatException for null as well, so null text also
                // yields 0.
                return Integer.valueOf(value);
            }
            catch (final NumberFormatException ex)
            {
                return new Integer(0);
            }
        }
        else if (type == Long.class || type == Long.TYPE)
        {
            try
            {
                return Long.valueOf(value);
            }
            catch (final NumberFormatException ex)
            {
                return new Long(0);
            }
        }
        else if (type == Short.class || type == Short.TYPE)
        {
            try
            {
                return Short.valueOf(value);
            }
            catch (final NumberFormatException ex)
            {
                return new Short("0");
            }
        }
        else if (type == Float.class || type == Float.TYPE)
        {
            try
            {
                return Float.valueOf(value);
            }
            catch (final NumberFormatException ex)
            {
                return new Float(0.00F);
            }
        }
        else if (type == Double.class || type == Double.TYPE)
        {
            try
            {
                return Double.valueOf(value);
            }
            catch (final NumberFormatException ex)
            {
                return new Double(0.00D);
            }
        }
        else if (type == Boolean.class || type == Boolean.TYPE)
        {
            try
            {
                // Boolean.valueOf returns TRUE only for "true" in any letter case. Any other text,
                // including null, gives FALSE.
                return Boolean.valueOf(value);
            }
            catch (final Exception ex)
            {
                return Boolean.TRUE;
            }
        }
        else if (type == Byte.class || type == Byte.TYPE)
        {
            try
            {
                return Byte.valueOf(value);
            }
            catch (final NumberFormatException ex)
            {
                return new Byte((byte) 0);
            }
        }
        else if (type == Character.class || type == Character.TYPE)
        {
            try
            {
                // Only the first character is kept, so "abc" gives 'a'. Empty text makes charAt
                // throw, which gives a space.
                return new Character(value.charAt(0));
            }
            catch (final Exception ex)
            {
                return new Character(' ');
            }
        }
        else if (type == Number.class)
        {
            try
            {
                // A request for Number always produces a Double, so "7" becomes 7.0.
                return Double.valueOf(value);
            }
            catch (final NumberFormatException ex)
            {
                return new Double(0.00D);
            }
        }
        else if (type == StringBuffer.class)
        {
            return new StringBuffer(value);
        }
        else if (type == Calendar.class)
        {
            // The text is ignored, and the result is the current date and time.
            return Calendar.getInstance();
        }
        else if (type == Date.class)
        {
            try
            {
                // The text must be epoch milliseconds, so "0" gives the start of the epoch. Any
                // other text gives the current time.
                return new Date(Long.parseLong(value));
            }
            catch (final NumberFormatException ex)
            {
                return new Date(System.currentTimeMillis());
            }
        }
        else if (type == java.sql.Date.class)
        {
            // DateHelper's German-format check is tried first. Otherwise java.sql.Date.valueOf
            // expects yyyy-[m]m-[d]d, and any failure gives today's date.
            if (DateHelper.matchGerman(value))
            {
                try
                {
                    return DateHelper.formatGerman(value);
                }
                catch (final Exception ex)
                {
                    return new java.sql.Date(System.currentTimeMillis());
                }
            }
            else
            {
                try
                {
                    return java.sql.Date.valueOf(value);
                }
                catch (final Exception ex)
                {
                    return new java.sql.Date(System.currentTimeMillis());
                }
            }
        }
        else if (type == Time.class)
        {
            try
            {
                // Time.valueOf expects hh:mm:ss. Any other text gives the current time.
                return Time.valueOf(value);
            }
            catch (final Exception ex)
            {
                return new Time(System.currentTimeMillis());
            }
        }
        else if (type == Timestamp.class)
        {
            Timestamp t = DateHelper.germanTimestamp(value);
            // A null result means DateHelper could not read the text, so the JDBC escape form
            // yyyy-mm-dd hh:mm:ss[.f...] is tried next.
            if (t == null)
            {
                try
                {
                    return Timestamp.valueOf(value);
                }
                catch (final Exception ex)
                {
                    return new Timestamp(System.currentTimeMillis());
                }
            }
            return t;
        }
        
        // Classes not listed above, such as BigDecimal or Object, give null, and callers must
        // handle that.
        return null;
    }
    
    public static boolean isList(final Object obj)
    {
        return obj instanceof List;
    }
    
    public static boolean isCollection(final Object obj)
    {
        return obj instanceof Collection;
    }
    
    public static boolean isMap(final Object obj)
    {
        return obj instanceof Map;
    }
    
    public static boolean isArray(final Object obj)
    {
        // Unlike the instanceof checks above, a null argument throws here because getClass is
        // called on it.
        return obj.getClass().isArray();
    }
    
    public static boolean isNullOrEmpty(final Object[] obj)
    {
        if (isNull(obj) || obj.length == 0) return true;
        return false;
    }
    
    public static boolean isNullOrEmpty(final Collection collection)
    {
        if (isNull(collection) || collection.size() == 0) return true;
        return false;
    }
    
    public static boolean isNullOrEmpty(final String str)
    {
        return StringHelper.isNullOrEmpty(str);
    }
    
    public static boolean isNullOrEmpty(final Object object)
    {
        // Uses toString, so a collection whose static type is Object prints "[]" and is not empty,
        // while a blank string is empty.
        if (isNull(object) || StringHelper.isNullOrEmpty(object.toString()))
            return true;
        return false;
    }
    
    public static boolean isNull(final Object obj)
    {
        if (obj == null) return true;
        return false;
    }
    
    public static boolean isNumeric(final Object obj)
    {
        if (obj == null) return false;
        
        return isNumeric(obj.getClass());
    }

    public static boolean isDate(final Object obj)
    {
        if (obj == null) return false;

        return isDate(obj.getClass());
    }

    public static boolean isNumeric(final Class clazz)
    {
        // Numeric means integer-like or floating as NumberHelper defines them, so Byte and
        // Character are not numeric.
        if (NumberHelper.isIntType(clazz) || NumberHelper.isDoubleType(clazz))
            return true;
        return false;
    }

    public static boolean isDate(final Class clazz)
    {
        // True when DateHelper reports the class as either a date type or a time type.
        if (DateHelper.isDate(clazz) || DateHelper.isTime(clazz))
            return true;
        return false;
    }

}
