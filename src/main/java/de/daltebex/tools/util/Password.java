package de.daltebex.tools.util;

import java.io.ByteArrayInputStream;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.Checksum;

public final class Password
{
    public static String create(final String passwordString) throws Exception
    {
        if (!check(passwordString)) { throw new Exception(msg); }
        
        final StringBuffer buf = new StringBuffer();
        
        byte[] b = passwordString.getBytes();
        
        for (int i = 0; i < b.length; i++)
        {
            int j = b[i] + 30;
            buf.append(Integer.toHexString(j));
        }
        
        Checksum crc = new CRC32();
        CheckedInputStream in = new CheckedInputStream(new ByteArrayInputStream(buf.toString().getBytes()), crc);
        
        b = new byte[4096];
        
        // reading the whole stream feeds every byte into the checksum
        while (in.read(b) != -1);
        
        return Long.toHexString(crc.getValue());
    }
    
    public static boolean compare(final String password, final String comparePassword)
        throws Exception
    {
        return create(password).equals(comparePassword);
    }
    
    private static String msg = "Das Pa\ufffdwort mu\ufffd mindestens 6 Zeichen lang sein";
    
    private static boolean check(final String s)
    {
        if (s.length() < 6) { return false; }
        
        if (s.indexOf(" ") != -1)
        {
            msg = "Das Pa\ufffdwort darf keine Leerzeichen enthalten";
            return false;
        }
        
        return true;
    }
}
