/*
 * Reads a UTF-8 text resource character by character into a fixed array of
 * MainManager.TXT_TOTAL_MAIN_LINES strings, one per line, and getMainLine returns line id.
 */
package kitUtils;

import Main.MainManager;

import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Texts of one language, read from a UTF-8 resource that holds one text a line; line n is the
 * text of id n (the Texts constants).
 */
public class TextBuffer
{
    private String[] mainLines;

    public TextBuffer( String fileName )
    {
        mainLines = new String[ MainManager.TXT_TOTAL_MAIN_LINES ];
        // Characters past MAX_LINE_MAIN_LENGHT are dropped, so a long line is cut short instead of
        // failing.
        char[] line = new char[ MainManager.MAX_LINE_MAIN_LENGHT ];
        int count = 0;
        int length = 0;
        try
        {
            InputStream in = getClass().getResourceAsStream( fileName );
            InputStreamReader reader = new InputStreamReader( in, "UTF-8" );
            int ch;
            while ( count < mainLines.length )
            {
                ch = reader.read();
                // End of stream also closes the last line: "A\r\nB" gives "A" and "B", and any
                // slots left over stay null.
                if ( ch == -1 || ch == '\n' )
                {
                    mainLines[ count++ ] = new String( line, 0, length );
                    length = 0;
                    if ( ch == -1 )
                    {
                        break;
                    }
                }
                else if ( ch != '\r' && length < line.length )
                {
                    line[ length++ ] = ( char ) ch;
                }
            }
            // On a read error the lines read so far are kept and the rest stay null.
            reader.close();
        }
        catch ( Exception e )
        {
            System.err.println( "error al intentar cargar: " + fileName );
            e.printStackTrace();
        }
    }

    public String getMainLine( int id )
    {
        return mainLines[ id ];
    }
}
