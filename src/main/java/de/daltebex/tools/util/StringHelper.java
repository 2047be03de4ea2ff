/*
 * Null-tolerant string helpers for trimming, removing whitespace, capitalising and testing for
 * blank text. Replacements are delegated to Formatter. Most helpers turn null into "", but
 * initCapAll returns null and blank input unchanged.
 */
package de.daltebex.tools.util;

public abstract class StringHelper
{
	private StringHelper()
	{
	}
	
	public static String trim(final String in)
    {
		if (in == null) { return ""; }
        return in.trim();
    }
    
	/**
	 * Removes every whitespace character, inner ones too, so " a b\tc " becomes "abc". Null
	 * becomes "".
	 */
	public static String trimAll(final String in)
    {
		String value = in;
		
        value = trim(value);
        char ch = '\0';
        
        final StringBuffer buf = new StringBuffer();
        final int len = value.length();
        
        for (int i = 0; i < len; i++)
        {
        	ch = value.charAt(i);
        	
        	if (!Character.isWhitespace(ch))
                buf.append(ch);
        }
        
        return buf.toString();
    }
    
    public static String getString(final Object in)
    {
        if (in == null) { return ""; }
        
        return in.toString().trim();
    }
    
    public static String initCap(final String in)
    {
        if (isNullOrEmpty(in)) { return ""; }
        
        // The rest of the text is lowercased, so "hELLO" becomes "Hello". Only a leading letter is
        // uppercased, so "1abc" stays "1abc".
        final StringBuffer buf = new StringBuffer(in.trim().toLowerCase());
        
        char ch = buf.charAt(0);
        if (Character.isLetter(ch))
            buf.setCharAt(0, Character.toUpperCase(ch));
        
        return buf.toString();
    }
    
    public static String initCapAll(final String in)
    {
        if (isNullOrEmpty(in)) { return in; }
        
        String value = in.trim();
        
        final StringBuffer buf = new StringBuffer(1024);
        int idx = 0;
        int start = 0;
        int last = 0;
        
        idx = value.indexOf(' ', start);
        
        if (idx == -1) { return initCap(value); }
        
        // Each word before a space is capitalised and followed by one space. Once no later space
        // exists, the remainder from idx is passed to initCap, which trims its leading space. "foo
        // bar baz" gives "Foo Bar Baz". Double spaces are kept, so "a  b" gives "A  B".
        while (idx != -1)
        {
            buf.append(initCap(value.substring(start, idx)));
            buf.append(' ');
            
            last = value.indexOf(' ', idx + 1);
            
            if (last == -1)
            {
                buf.append(initCap(value.substring(idx)));
                break;
            }
            
            start = idx + 1;
            idx = value.indexOf(' ', start);
        }
        
        return buf.toString();
    }
    
    public static boolean isNullOrEmpty(final String in)
    {
        // Text made only of whitespace counts as empty.
        if (isNull(in) || in.trim().length() == 0) { return true; }
        
        return false;
    }
    
    public static String replace(final String plain, final char oldChar, final char newChars)
    {
        return Formatter.replace(plain, oldChar, newChars);
    }
    
    public static String replace(final String plain, final String oldText, final String newText)
    {
        return Formatter.replace(plain, oldText, newText);
    }
    
    public static String replaceGermanChars(final String plain)
    {
        String ret = plain;
        
        // Only the lowercase umlauts and sharp s are replaced, and uppercase umlauts stay
        // unchanged.
        ret = Formatter.replace(ret, "\u00e4", "ae");
        ret = Formatter.replace(ret, "\u00f6", "oe");
        ret = Formatter.replace(ret, "\u00fc", "ue");
        ret = Formatter.replace(ret, "\u00df", "ss");
        
        return ret;
    }
    
    public static String getCSVString(final Object pre, final int delim)
    {
        if (pre == null) { return ""; }
        
        // delim is a character code. For example, 59 turns ';' into ',', and the platform line
        // separator becomes '|', so one value cannot break a CSV row.
        String ret = StringHelper.replace(pre.toString(), String.valueOf((char) delim), ",");
        ret = StringHelper.replace(ret, System.getProperty("line.separator"), "|");
        
        return ret;
    }
    
    private static final boolean isNull(final Object in)
    {
        if (in == null) { return true; }
        
        return false;
    }
}
