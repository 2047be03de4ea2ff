/*
 * Parses and formats numbers through one shared NumberFormat in the default locale, set to print
 * at least two fraction digits, and sorts number classes into integer-like and floating kinds.
 * getInt, getFloat and getDouble catch any failure and return zero. getBigDecimal(String) parses
 * through getDouble and then rounds to two places. ObjectHelper builds its numeric check on the
 * two Class-based type tests.
 */
package de.daltebex.tools.util;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;

public abstract class NumberHelper
{
    private NumberHelper() { }
    
    /**
     * Shared by every parse and format call, so the default locale decides the decimal and
     * grouping separators. The minimum of two fraction digits makes format(1.5) print "1.50" where
     * the decimal separator is a point.
     */
    private static NumberFormat nf = NumberFormat.getInstance();
    static
    {
        nf.setMinimumFractionDigits(2);
    }
    
    public static BigDecimal getBigDecimal(final String value)
    {
        // Text that cannot be parsed becomes 0.0, so the result is 0.00 and no exception reaches
        // the caller.
        final double d = getDouble(value);
        return getBigDecimal(d);
    }
    
    public static BigDecimal getBigDecimal(final float value)
    {
        return getBigDecimal((double) value);
    }
    
    public static BigDecimal getBigDecimal(final double value)
    {
        BigDecimal b = new BigDecimal(value);
        // new BigDecimal(double) keeps the exact binary value, which is then rounded half-even to
        // two places. For example, 2.675 is stored just below 2.675, so the result is 2.67 rather
        // than 2.68.
        b = b.setScale(2, BigDecimal.ROUND_HALF_EVEN);
        
        return b;
    }
    
    public static int getInt(final String value)
    {
        int ret = 0;
        
        try
        {
            // The text is trimmed before parsing. Any failure, including null or grouped input
            // such as "1,000", leaves the result at 0.
            ret = Integer.parseInt(value.trim());
        }
        catch (final Exception ex)
        {
        }
        
        return ret;
    }
    
    public static float getFloat(final String value)
    {
        float ret = 0.0F;
        
        try
        {
            // NumberFormat.parse reads only a leading number, so "12abc" gives 12. Text with no
            // leading number, or null, gives 0.
            ret = nf.parse(value).floatValue();
        }
        catch (final Exception ex)
        {
        }
        
        return ret;
    }
    
    public static double getDouble(final String value)
    {
        double ret = 0.0D;
        
        try
        {
            ret = nf.parse(value).doubleValue();
        }
        catch (final Exception ex)
        {
        }
        
        return ret;
    }
    
    public static String format(final long value)
    {
        return Long.toString(value);
    }
    
    public static String format(final int value)
    {
        return Integer.toString(value);
    }
    
    public static String format(final float value)
    {
        return nf.format(value);
    }
    
    public static String format(final double value)
    {
        return nf.format(value);
    }
    
    public static String format(final BigDecimal value)
    {
        return nf.format(value);
    }
    
    public static boolean match(final String value)
    {
        try
        {
            // This parse throws ParseException when no number starts the text, which gives false.
            // The position-based parse that follows checks that every character was consumed, so
            // "12abc" is rejected. Null is not caught here.
            nf.parse(value);
            // the whole text must be the number, not only its start
            ParsePosition pos = new ParsePosition(0);
            nf.parse(value, pos);
            return pos.getIndex() == value.length();
        }
        catch (final ParseException ex)
        {
            return false;
        }
    }
    
    public static boolean isIntType(final Object value)
    {
        if (value == null) return false;
        
        Class clazz = value.getClass();
        
        // floating point values without a decimal point count as integers
        if (isDoubleType(clazz) && value.toString().indexOf('.') == -1) return true;
        
        // For example, BigDecimal "5" has no point and counts as an integer, while Double 3.0
        // prints as "3.0" and falls through to the class test, which returns false.
        return isIntType(clazz);
    }
    
    public static boolean isDoubleType(final Object value)
    {
        if (value == null) return false;
        
        return isDoubleType(value.getClass());
    }
    
    public static boolean isIntType(final Class clazz)
    {
        // Accepts short, int and long, boxed or primitive, plus BigInteger. Byte is not among
        // them, so it returns false.
        if (clazz == Short.class || clazz == Short.TYPE)
        {
            return true;
        }
        else if (clazz == Integer.class || clazz == Integer.TYPE)
        {
            return true;
        }
        else if (clazz == Long.class || clazz == Long.TYPE)
        {
            return true;
        }
        else if (clazz == BigInteger.class)
        {
            return true;
        }
        
        return false;
    }
    
    public static boolean isDoubleType(final Class clazz)
    {
        // Accepts float and double, boxed or primitive, plus BigDecimal.
        if (clazz == Float.class || clazz == Float.TYPE)
        {
            return true;
        }
        else if (clazz == Double.class || clazz == Double.TYPE)
        {
            return true;
        }
        else if (clazz == BigDecimal.class)
        {
            return true;
        }
        
        return false;
    }
    
}
