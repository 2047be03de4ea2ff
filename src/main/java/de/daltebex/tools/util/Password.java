/*
 * Validates a password, shifts each byte and writes it as hex, hashes that text with SHA-256, and
 * returns lowercase hex. The check writes its message into a shared static field, and create
 * throws that message when validation fails.
 */
package de.daltebex.tools.util;

import java.security.MessageDigest;
import java.util.HexFormat;

public final class Password
{
    public static String create(final String passwordString) throws Exception
    {
        if (!check(passwordString)) { throw new Exception(msg); }
        
        final StringBuffer buf = new StringBuffer();
        
        byte[] b = passwordString.getBytes();
        
        for (int i = 0; i < b.length; i++)
        {
            // Each byte plus 30 is written in hex, so 'a' (97) becomes 127, "7f". A negative byte
            // such as -61 becomes -31, "ffffffe1".
            int j = b[i] + 30;
            buf.append(Integer.toHexString(j));
        }
        
        // a SHA-256 digest of the hex text, as hex
        b = MessageDigest.getInstance("SHA-256").digest(buf.toString().getBytes());
        
        return HexFormat.of().formatHex(b);
    }
    
    public static boolean compare(final String password, final String comparePassword)
        throws Exception
    {
        // comparePassword must be a value produced by create, because equals is case-sensitive and
        // HexFormat.of() prints lowercase.
        return create(password).equals(comparePassword);
    }
    
    private static String msg = "Das Pa\ufffdwort mu\ufffd mindestens 6 Zeichen lang sein";
    
    private static boolean check(final String s)
    {
        // The message is reset to the length message first, so a space message left by an earlier
        // call does not linger. Null input throws at length().
        msg = "Das Pa\ufffdwort mu\ufffd mindestens 6 Zeichen lang sein";
        if (s.length() < 6) { return false; }
        
        if (s.indexOf(" ") != -1)
        {
            msg = "Das Pa\ufffdwort darf keine Leerzeichen enthalten";
            return false;
        }
        
        return true;
    }
}
