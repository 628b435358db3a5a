/*
 * Splits a string on a whole delimiter string, returning one token per call.
 */
package sk.minotra.gui.util;

public class StringTokenizer
{
    /**
     * Vytvori novy tokenizer.
     * @param string                 retazec
     * @param delim                  oddelovac
     */
    public StringTokenizer( String string, String delim )
    {
        this.string = string;
        this.delim = delim;
    }
    
    public boolean hasMoreTokens()
    {
        // True until the last token is taken; "a,,b" with "," gives "a", "", "b", and a trailing
        // delimiter yields a final empty token.
        return (string != null);
    }
    
    public String nextToken()
    {
    	int index = string.indexOf( delim );
    	String result;

    	if (index != -1)
    	{
    		result = string.substring( 0, index );
    		// The rest of the string starts after the full delimiter length.
    		string = string.substring( index + delim.length());
    	}
    	else
    	{
    	    result = string;
    	    string = null;
    	}
    	return result;
    }
    
    /** Retazec. */
    private String string;
    
    /** Oddelovac. */
    private String delim;
}
