/*
 * Writes text to standard output through a writer that encodes in a DOS code page, cp850 unless
 * another valid name is given. Each print flushes at once, and println adds the system line
 * separator. Errors are swallowed: an unknown code page falls back to cp850, and failed writes are
 * ignored.
 */
package de.daltebex.tools.util;

import java.io.OutputStreamWriter;

public final class DosScreen 
{
  static final String DEF_CODE_PAGE  = "cp850";
  static final String nl = 
    System.getProperty("line.separator");
  private OutputStreamWriter out;
  public DosScreen() 
  {
    try 
    {
      this.out = new OutputStreamWriter(System.out, DEF_CODE_PAGE);
    }
    catch (Exception ex) {}
  }
  
  
  public DosScreen(String codePage) 
  {
    try 
    {
      this.out = new OutputStreamWriter(System.out, codePage);
    }
    catch (Exception codepageex) 
    {
      try 
      {
        this.out = new OutputStreamWriter(System.out, DEF_CODE_PAGE);
      }
      catch (Exception ex) {}
    }
  }
  
   
  public void println(final String s) 
  {
    this.print(s+nl);
  }
  
  
  public void print(final String s) 
  {
    try 
    {
      // If the writer could not be created, this write fails and the exception is swallowed, so
      // nothing is printed.
      this.out.write(s, 0, s.length());
      this.out.flush();
    }
    catch (Exception ex) {}
  }
    
  
  public void println(final Object o) 
  {
    this.print(String.valueOf(o)+nl);
  }
  
  
  public void print(final Object o) 
  {
    this.print(String.valueOf(o));
  }
    
  
  public void println() 
  {
    this.print(nl);
  }
  
  
  public void cls() 
  {
    // The loop runs from 0 to 150 inclusive, printing 151 empty lines. This scrolls earlier output
    // out of view instead of sending a clear-screen code.
    for (int i = 0; i <= 150; i++) 
      this.println();
  }
}
