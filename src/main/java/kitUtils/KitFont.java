/*
 * Describes one text font in one of two modes: a platform system font, or a bitmap font whose
 * per-character metrics come from a binary resource and whose glyphs are regions of a single
 * image. Every size query checks which mode is set. It answers either from the Font object or from
 * the glyph table plus the horizontal gap. The object also carries the state of two animated text
 * effects, a horizontal widening and a vertical wave. restartEffects arms a step, and the next
 * effect call made with reset true performs it, at most once per 50 ms of MainManager.currentTime;
 * that timer and that flag are shared by all instances.
 */
package kitUtils;

import Main.MainManager;
import Main.ScreenEffects;

import java.io.InputStream;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class KitFont
{

    /**
     * Glyph sheet for a bitmap font; it is null for a system font or when loading the image
     * failed.
     */
    private Image image;

    /**
     * Line height of a bitmap font, taken from the first byte of the properties file.
     */
    private int baseHeight;

    /**
     * One row per character code, filled by loadProperties. Index 0 is the code, 1 and 2 are the
     * position in the glyph image, 3 to 6 are read as one byte each with 5 and 6 later added to
     * the drawing x and y, and 7 is the advance width. Codes missing from the file keep an
     * all-zero row.
     */
    private int[][] charTable;

    /**
     * Extra pixels added after each character and between lines.
     */
    private int gapX, gapY;

    /**
     * A non-null value puts the object in system-font mode; every size query tests it first.
     */
    public Font font = null;

    public int color;

    /**
     * Static, so the 50 ms step limit is shared by all fonts.
     */
    private static long lastStepTime = MainManager.currentTime;

    public static final int FONT_NO_EFFECT = -1;

    public static final int FONT_WIDE_EFFECT = 0;

    private boolean wideShrinking = false;

    /**
     * Starts at 0, and the first step only flips the direction. After that it counts 1 up to 5,
     * flips, and counts back down to 1, over and over.
     */
    private int wideX;

    public static final int FONT_UP_DOWN_EFFECT = 1;

    private boolean upDownShrinking = false;

    /**
     * Base offset of the wave, moved by one per timed step between -3 and 3.
     */
    private int upDownCounter = 0;
    
    private boolean upDownPrevShrinking = false;
    
    /**
     * Working copy of the counter that also moves one step on every call between timed steps, so
     * successive characters of a line get successive offsets.
     */
    private int upDownValue;
    
    /**
     * Static: one restartEffects call arms stepping for every font, and the first effect call that
     * consumes it disarms it for all.
     */
    private static boolean stepPending;

    public KitFont( int _color, int _size, int _gapX, int _gapY )
    {
        color = _color;
        // The size argument goes straight to Font.getFont, so it must be one of the Font.SIZE_
        // constants.
        font = Font.getFont( Font.FACE_SYSTEM, Font.STYLE_PLAIN, _size );
        gapX = _gapX;
        gapY = _gapY;
    }

    public KitFont( String fileName, String imageName, int _gapX, int _gapY )
    {
        font = null;

        gapX = _gapX;
        gapY = _gapY;

        // Metrics load before the image; if the image fails, the font still measures text but
        // image stays null.
        loadProperties( fileName );
        try
        {
            image = MainManager.createImage( imageName );
        }

        catch ( Exception e )
        {
            System.err.println( "error al intentar cargar: " + fileName );
            e.printStackTrace();
        }
    }

    public void colorice( int c )
    {
        // Only bitmap fonts have an image to recolor; the result of ScreenEffects.setToColor
        // replaces the old image.
        if ( image != null )
        {
            image = ScreenEffects.setToColor( image, c, false );
        }
    }

    public int getHeight()
    {
        if ( font != null )
        {
            return font.getHeight();
        }

        return baseHeight;
    }

    public int getGapY()
    {
        return gapY;
    }

    public int getGapX()
    {
        return gapX;
    }

    public int getSpaceWidth()
    {
        if ( isSystemFont() )
        {
            // System fonts get no gap here, unlike bitmap fonts.
            return font.charWidth( ' ' );
        }
        // Width of the space glyph, row 32, plus the gap; the properties file must define a code
        // of at least 32 or this index is out of range.
        return charTable[ 32 ][ 7 ] + gapX;
    }

    public int getNextLine_Y_Pos()
    {
        if ( font != null )
        {
            return font.getHeight() + gapY;
        }

        return baseHeight + gapY;
    }

    public Image getFontsImage()
    {
        return image;
    }

    /**
     * Bitmap widths include gapX, system widths do not. Codes outside the table give 0; codes
     * inside it but absent from the file give just gapX.
     */
    public int getCharWidth( char ch )
    {
        if ( isSystemFont() )
        {
            return font.charWidth( ch );
        }

        if ( !isValidChar( ch ) )
        {
            return 0;
        }

        return charTable[ ch ][ 7 ] + gapX;
    }

    public boolean isValidChar( char ch )
    {
        // charTable is null for a system font, so this test is only reached after the system-font
        // check in getCharWidth.
        if ( ch < 0 || ch >= charTable.length || charTable[ ch ] == null )
        {
            return false;
        }

        return true;
    }

    public void unload()
    {
        // After this, bitmap size queries throw NullPointerException, so the object must not be
        // used again; KitFontManager clears its slot right after.
        charTable = null;
        image = null;
        if ( font != null )
        {
            font = null;
        }
    }

    public static int unsigned( byte b )
    {
        int i;
        if ( b <= 128 )
        {
            i = b;
        }
        else
        {
            i = b + 256;
        }
        return i;
    }

    /**
     * Binary layout, big-endian: one byte of line height, two bytes of glyph count, then for each
     * glyph two bytes each for code, x and y, followed by five single bytes for fields 3 to 7.
     * Example: a record starting 0x00 0x41 lands in row 65.
     */
    public void loadProperties( String fileName )
    {

        int arreglo[][] = null;
        int cant = 0;
        InputStream in = null;
        try
        {
            in = getClass().getResourceAsStream( fileName );
            // InputStream.read returns one unsigned byte per call, so 16-bit values are built as
            // the high byte shifted by 8, ORed with the low byte.
            baseHeight = in.read();
            cant = ( in.read() << 8 ) | in.read();
            arreglo = new int[ cant ][ 8 ];
            for ( int h = 0; h < arreglo.length; h++ ) //lee todos los caractereres
            {
                for ( int k = 0; k < 8; k++ ) //para cada caracter lee
                {
                    if ( k == 0 || k == 1 || k == 2 ) //codigo, x, y
                    {
                        arreglo[ h ][ k ] = ( in.read() << 8 ) | in.read();
                    }
                    else if ( k == 5 )
                    {
                        arreglo[ h ][ k ] = unsigned( ( byte ) in.read() );
                    }
                    else
                    {
                        arreglo[ h ][ k ] = in.read();
                    }
                }
            }
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        finally
        {
            // Errors while closing are ignored, including when the resource was not found and in
            // is null.
            try
            {
                in.close();
            }
            catch ( Exception e )
            {
            }
        }

        // The table is sized by the highest code, not by the glyph count, so it can be indexed
        // directly by char; a repeated code keeps the last record read.
        int mayor = 0;
        for ( int i = 0; i < arreglo.length; i++ )
        {
            if ( arreglo[ i ][ 0 ] > mayor )
            {
                mayor = arreglo[ i ][ 0 ];
            }
        }

        charTable = new int[ mayor + 1 ][ 8 ];

        for ( int i = 0; i < arreglo.length; i++ )
        {
            int aux = arreglo[ i ][ 0 ];
            for ( int k = 0; k < 8; k++ )
            {
                charTable[ aux ][ k ] = arreglo[ i ][ k ];
            }
        }
    }

    public int[] getCharProperties( char c )
    {
        // Space, system fonts and codes past the table get null, so callers advance without
        // drawing.
        if ( c != ' ' && font == null && c >= 0 && c < charTable.length && charTable[ c ] != null )
        {
            // The six values are fields 1 to 6 in order: image x, image y, the two following
            // bytes, then the x and y drawing offsets.
            int ret[] = new int[ 6 ];
            try
            {
                ret[ 0 ] = charTable[ c ][ 1 ];
                ret[ 1 ] = charTable[ c ][ 2 ];
                ret[ 2 ] = charTable[ c ][ 3 ];
                ret[ 3 ] = charTable[ c ][ 4 ];
                ret[ 4 ] = charTable[ c ][ 5 ];
                ret[ 5 ] = charTable[ c ][ 6 ];

            }
            catch ( Exception e )
            {
                System.out.println( "Error al buscar letra:" + c );
                return null;
            }
            return ret;
        }
        return null;
    }

    public boolean isSystemFont()
    {
        if ( font != null )
        {
            return true;
        }
        return false;
    }

    public int deltaWideEffect( boolean reset )
    {
        // Steps only on a reset call while a restart is pending. The flag is cleared even when
        // less than 50 ms have passed, so that step is lost until the next restartEffects.
        if ( reset && stepPending )
        {
          stepPending = false;
          
            if ( MainManager.currentTime - lastStepTime > 50 )
            {
                lastStepTime = MainManager.currentTime;
                if ( wideShrinking )
                {
                    if ( wideX >= 5 )
                    {
                        wideShrinking = false;
                    }
                    else
                    {
                        wideX++;
                    }
                }
                else
                {
                    if ( wideX <= 1 )
                    {
                        wideShrinking = true;
                    }
                    else
                    {
                        wideX--;
                    }
                }
            }
        }
        return wideX;
    }

    public int getEffectWideX()
    {
        // Reads the offset without consuming a pending step.
        return wideX;
    }

    public int deltaUpDownEffect( boolean reset )
    {
        // A reset call with a pending restart reseeds the working copy from the timed counter; any
        // other call advances only the copy. Example: with the counter at 1 and rising, a line's
        // characters get 1, 2, 3, 3 (the call that flips direction leaves the value), then 2.
        if ( reset && stepPending)
        {
          stepPending = false;
          
            if ( MainManager.currentTime - lastStepTime > 50 )
            {
                lastStepTime = MainManager.currentTime;
                if ( upDownShrinking )
                {
                    if ( upDownCounter <= -3 )
                    {
                        upDownShrinking = false;
                    }
                    else
                    {
                        upDownCounter--;
                    }
                }
                else
                {
                    if ( upDownCounter >= 3 )
                    {
                        upDownShrinking = true;
                    }
                    else
                    {
                        upDownCounter++;
                    }
                }
            }
            upDownValue = upDownCounter;
            upDownPrevShrinking = upDownShrinking;
        }
        else
        {
            if ( upDownPrevShrinking )
            {
                if ( upDownValue <= -3 )
                {
                    upDownPrevShrinking = false;
                }
                else
                {
                    upDownValue--;
                }
            }
            else
            {
                if ( upDownValue >= 3 )
                {
                    upDownPrevShrinking = true;
                }
                else
                {
                    upDownValue++;
                }
            }
        }
       
        return upDownValue;
    }
    
    public void restartEffects()
    {
      // Only arms the shared flag; the next effect call with reset true does the step.
      stepPending = true;  
    }
}
