/*
 * Keeps a static table of two font slots with a shared current-font index, and gives each instance
 * a word-wrapping and drawing engine that works on the current font. Text may carry two markers:
 * '^', which is never drawn and takes no width, and the two characters backslash and n, which
 * force a line break. reset followed by repeated nextLine calls walks the text one wrapped line at
 * a time through shared fields. drawTextLimited, getTextHeight, getTextMaxWidth, getTotalLines and
 * bufferLines all drive that loop, so one instance must not run two of them interleaved.
 * drawString renders one line character by character, outlining system-font glyphs and copying
 * image regions for bitmap fonts.
 */
package kitUtils;

import Main.MainManager;

import javax.microedition.lcdui.Graphics;

public class KitFontManager
{
    public static final int FONT_MEDIUM_BROWN = 0;

    public static final int FONT_SMALL_WHITE = 1;

    public static final int TOTAL_FONT_TYPE = 2;

    public static final int ALIGN_TXT_LEFT = 0;

    public static final int ALIGN_TXT_CENTRE = 1;

    public static final int ALIGN_TXT_RIGTH = 2;

    /**
     * Slots indexed by the FONT_ ids; TOTAL_FONT_TYPE matches the length. Static, so every
     * instance shares the same loaded fonts.
     */
    public static KitFont fonts[] = new KitFont[ 2 ];

    /**
     * Static and unchecked: every drawing and measuring call indexes fonts with it, so it must
     * name a loaded slot.
     */
    public static int currentFont;

    /**
     * Start of the current blink cycle, kept per instance.
     */
    private long blinkTime;

    public KitFontManager()
    {
        // Replaces the static table, so creating a manager drops any fonts loaded before.
        fonts = new KitFont[ 2 ];
    }

    public static void restartScreenFontEffects()
    {
        // KitFont keeps its step flag static, so each restartEffects call sets the same flag; one
        // loaded font is enough to arm the effects of all.
        if ( fonts != null )
        {
            for ( int i = 0; i < fonts.length; i++ )
            {
                if ( fonts[ i ] != null )
                {
                    fonts[ i ].restartEffects();
                }
            }
        }
    }

    public void setCurrentFont( int f )
    {
        // No range or load check is made here; an id that is not 0 or 1, or whose slot is empty,
        // makes later calls throw.
        currentFont = f;

        if ( fonts == null || fonts[ currentFont ] == null )
        {
        }

    }

    public KitFont getCurrentFont()
    {
        return fonts[ currentFont ];
    }
    
    public int getCurrentFontID()
    {
      return currentFont;
    }

    public boolean isFontLoaded( int id )
    {
        if ( fonts[ id ] != null )
        {
            return true;
        }
        return false;
    }

    public static void loadFont( int id, int _color, int _size, int _gapX, int _gapY )
    {
        // An occupied slot is left as it is, so replacing a font requires unloadFont first.
        if ( fonts[ id ] == null )
        {
            fonts[ id ] = new KitFont( _color, _size, _gapX, _gapY );
        }
    }

    public static void loadFont( int id, String fileName, String imageName, int _gapX, int _gapY )
    {
        if ( fonts[ id ] == null )
        {
            fonts[ id ] = new KitFont( fileName, imageName, _gapX, _gapY );
        }
    }

    public static void unloadFont( int id )
    {
        if ( fonts[ id ] != null )
        {
            fonts[ id ].unload();
            fonts[ id ] = null;
            // Asks the runtime to reclaim the font's image and table now that the slot no longer
            // refers to them.
            System.gc();
        }
    }

    public static void unloadAllFont()
    {
        for ( int i = 0; i < fonts.length; i++ )
        {
            if ( fonts[ i ] != null )
            {
                fonts[ i ].unload();
                fonts[ i ] = null;
                System.gc();
            }
        }
    }

    private String text;

    /**
     * Index of the next unread character of text.
     */
    private int textPos;

    /**
     * Index of the wrapped line being produced; only drawTextLimited advances it.
     */
    private int lineCount;

    /**
     * Set inside nextLine to stop reading words, and cleared again when nextLine returns.
     */
    private boolean lineFull;

    private int maxWidth;

    private String lineText;

    /**
     * Pixel width of lineText, including the spaces added after words.
     */
    private int lineWidth;

    private int wordWidth;

    /**
     * Counts words placed on the current line with room left for a following space; zero tells
     * nextLine the line is still empty.
     */
    private int spaceCount;

    /**
     * True when the current line ended at a break marker.
     */
    private boolean hasNewline;

    private void reset( String s, int w )
    {
        // spaceCount and hasNewline are not cleared here; nextLine clears them at the start of
        // every line.
        text = s;
        textPos = 0;
        lineCount = 0;
        lineFull = false;
        maxWidth = w;
        textPos = 0;
        lineText = "";
        lineWidth = 0;
        wordWidth = 0;
    }

    private void nextLine()
    {
        lineText = "";
        lineWidth = 0;
        spaceCount = 0;
        hasNewline = false;
        // read whole words until the line is filled
        while ( textPos < text.length() && lineWidth <= maxWidth && !lineFull )
        {
            String word = "";
            // A leading '^' is kept in the word but given no width.
            if ( text.charAt( textPos ) == '^' )
            {
                word += "^";
                textPos++;
            }
            else if ( text.charAt( textPos ) == '\\' && textPos + 1 < text.length() && text.charAt( textPos + 1 ) == 'n' )
            {
                textPos += 2;
                lineFull = true;
                hasNewline = true;
            }

            // Start of the word, used to rewind when it does not fit.
            int last = textPos;
            wordWidth = 0;

            while ( textPos < text.length() && text.charAt( textPos ) != ' ' && !lineFull )
            {

                char ch;
                if ( ( ch = text.charAt( textPos ) ) == '\\' && textPos + 1 < text.length() && text.charAt( textPos + 1 ) == 'n' )
                {
                    textPos += 2;
                    lineFull = true;
                    hasNewline = true;
                    continue;
                }
                else if ( ch == '^' )
                {
                    word += "^";
                    textPos++;
                    continue;
                }

                // Each character counts its width plus one more getGapX; for bitmap fonts
                // getCharWidth already includes one gap.
                wordWidth += fonts[ currentFont ].getCharWidth( ch );
                wordWidth += fonts[ currentFont ].getGapX();
                word += ch;
                textPos++;
            }

            boolean addedSpace = false;
            // Only one space is consumed here, so a second consecutive space becomes an empty word
            // on the next pass.
            if ( textPos < text.length() && text.charAt( textPos ) == ' ' )
            {
                textPos++;
            }
            lineWidth += wordWidth;
            // Example with maxWidth 100 and 70 pixels already used. A 40-pixel word gives 110, so
            // it is rewound and the line ends. A 25-pixel word gives 95 and is kept, and if a
            // space would then pass 100 the line closes without one.
            if ( lineWidth <= maxWidth )
            {
                lineText += word;
                if ( lineWidth + fonts[ currentFont ].getSpaceWidth() > maxWidth )
                {//acabo de llenar la linea
                    lineFull = true;
                }
                else
                {
                    addedSpace = true;
                    spaceCount++; //porque en un rato le voy a agregar un espacio mas
                }
            }
            else if ( wordWidth > maxWidth )
            { // word wider than the whole line: keep it only if the line is still empty
                if ( spaceCount == 0 )
                {
                    lineText += word;
                }
                else
                {
                    // The over-wide word is left for the next call, where spaceCount starts at
                    // zero and the word is kept.
                    textPos = last;
                    lineWidth -= wordWidth;
                }
                lineFull = true;
            }
            else
            {
                textPos = last;
                lineWidth -= wordWidth;
                lineFull = true;
            }

            // The space is appended only while the line stays open, so lineWidth counts it and the
            // next word is tested against the remaining room.
            if ( !lineFull && addedSpace )
            {
                lineText += " ";
                lineWidth += fonts[ currentFont ].getSpaceWidth();
            }

        }

        // Clearing the flag lets the next call start a fresh line.
        lineFull = false;
    }

    public int drawText(
            Graphics g,
            String str,
            int x, int y,
            int align,
            int w,
            int leading )
    {// aca va el alineamientooooo
        // from and to of -1 draw every line, since lineCount is never below -1.
        return drawTextLimited( g, str, x, y, align, w, leading, KitFont.FONT_NO_EFFECT, -1, -1 );
    }

    public int drawText(
            Graphics g,
            String str,
            int x, int y,
            int align,
            int w,
            int leading, int fontEffect )
    {// aca va el alineamientooooo
        return drawTextLimited( g, str, x, y, align, w, leading, fontEffect, -1, -1 );
    }

    /**
     * from and to select wrapped lines by index, counted in lineCount; -1 for both draws
     * every line, and the return is the y below the last drawn line.
     */
    public int drawTextLimited( Graphics g, String str, int x, int y, int align, int w, int leading, int fontEffect, int from, int to )
    {// aca va el alineamientooooo
        if ( str == null )
        {
            // A null string draws a fixed placeholder word instead of throwing.
            str = "vacio";
        }

        int y1 = y;
        reset( str, w );

        try
        {
            while ( textPos < text.length() )
            {
                nextLine();

                // Lines before from are still wrapped so that lineCount and textPos stay in step,
                // but they are not drawn.
                if ( lineCount >= from )
                {
                    // Returns at the first line past to without drawing it or wrapping the rest of
                    // the text.
                    if ( to != -1 && lineCount > to )
                    {
                        return y1;
                    }

                    // Each line moves down by the rows drawString reports, times the line step
                    // plus leading. Example: height 12, gapY 2 and leading 1 give 15 pixels for a
                    // one-row line.
                    y1 += drawString( g, lineText, x, y1, align, fontEffect ) * ( fonts[ currentFont ].getNextLine_Y_Pos() + leading );
                }
                lineCount++;
            }

        }
        catch ( Exception e )
        {
            System.out.println( "error: line: " + lineCount + " char:" + textPos );
            e.printStackTrace();
        }

        return y1;
    }

    public int getTextHeight( String str, int w, int leading )
    {
        int ret = 0;
        reset( str, w );

        try
        {
            while ( textPos < text.length() )
            {

                nextLine();

                // Lines that ended at a break marker may count more than one row through
                // getStringHeight, and the last line uses the bare font height without gapY.
                // Example: three plain lines with height 12, gapY 2 and leading 0 give 14 + 14 +
                // 12 = 40.
                ret += ( hasNewline ? getStringHeight( lineText, 0 ) : 1 ) * ( ( textPos < text.length() ? fonts[ currentFont ].getNextLine_Y_Pos() : fonts[ currentFont ].getHeight() ) + leading );

            }

        }
        catch ( Exception e )
        {
            System.out.println( "error: word: " + lineText + " char:" + textPos );
            e.printStackTrace();
        }

        return ret;
    }

    public int getTextMaxWidth( String str, int w )
    {
        int ret = 0;
        reset( str, w );

        try
        {
            while ( textPos < text.length() )
            {

                nextLine();

                // lineWidth includes any trailing space that nextLine appended, so the result can
                // exceed the visible text width.
                if ( lineWidth > ret )
                {
                    ret = lineWidth;
                }

            }

        }
        catch ( Exception e )
        {
            System.out.println( "error: word: " + lineText + " char:" + textPos );
            e.printStackTrace();
        }

        return ret;

    }

    public int drawString( Graphics g, String str, int x, int y, int align )
    {
        return drawString( g, str, x, y, align, KitFont.FONT_NO_EFFECT );
    }

    public int drawString( Graphics g, String str, int x, int y, int align, int fontEffect )
    {

        int x1 = x;
        int y1 = y;

        // The start x is shifted for alignment before any character is placed.
        x1 = getCorrectAlignTextPosition( str, align, x1, fontEffect );

        int lines = 1;

        if ( fonts[ currentFont ].isSystemFont() )
        {
            // Set once here, since system glyphs are drawn with g.drawString in this font.
            g.setFont( fonts[ currentFont ].font );
        }

        for ( int q = 0; q < str.length(); q++ )
        {
            char ch = str.charAt( q );
            int strlen = str.length();

            if ( ch == '^' )
            {
            }
            else if ( ch == '\\' && q + 1 < strlen && str.charAt( q + 1 ) == 'n' )
            {

                // A break marker moves down one line step and re-aligns the remaining text. q
                // moves forward two and then back one because the loop adds one.
                y1 += fonts[ currentFont ].getNextLine_Y_Pos();
                q += 2;
                x1 = getCorrectAlignTextPosition( str.substring( q ), align, x, fontEffect );
                q--;
                lines++;
            }
            else if ( ch == ' ' )
            {
                x1 += fonts[ currentFont ].getCharWidth( ch );
            }
            else if ( fonts[ currentFont ].isSystemFont() )
            {
                int fsw = fonts[ currentFont ].getCharWidth( ch );
                // Glyphs of zero width, or glyphs ending left of the screen edge, are skipped but
                // still advance x.
                if ( fsw != 0 && fsw + x1 > 0 )
                {
                    // Once x passes the screen width nothing further is visible, so drawing stops
                    // and the rows so far are returned.
                    if ( x1 > MainManager.SCR_WIDTH )
                    {
                        return lines;
                    }

                    int upanddown = 0;

                    if ( fontEffect == KitFont.FONT_UP_DOWN_EFFECT )
                    {
                        // Only the first character of the string can take a pending step; the rest
                        // follow the per-call wave in deltaUpDownEffect.
                        upanddown = fonts[ currentFont ].deltaUpDownEffect( q == 0 );
                    }

                    // black outline around the character
                    g.setColor( 0x000000 );
                    // Anchor 0 is treated as top-left by the MIDP Graphics API; these four offset
                    // copies form the outline.
                    g.drawString( "" + ch, x1 - 1, y1 + upanddown, 0 );
                    g.drawString( "" + ch, x1 + 1, y1 + upanddown, 0 );
                    g.drawString( "" + ch, x1, y1 + upanddown + 1, 0 );
                    g.drawString( "" + ch, x1, y1 + upanddown - 1, 0 );

                    g.setColor( fonts[ currentFont ].color );
                    g.drawString( "" + ch, x1, y1 + upanddown, 0 );
                    g.setColor( 0x000000 );
                }

                int correctioncharwidth = fonts[ currentFont ].getCharWidth( ch );
                x1 += correctioncharwidth;

                if ( fontEffect == KitFont.FONT_WIDE_EFFECT )
                {
                    // Reads the wide offset without stepping it, and uses it in place of the gap.
                    x1 += fonts[ currentFont ].getEffectWideX();
                }
                else
                {
                    x1 += fonts[ currentFont ].getGapX();
                }

            }
            else
            {
                int correctioncharwidth = 0;

                int ret[];
                // Spaces never reach here. Codes past the table give null and are not drawn, but
                // they still advance x below.
                if ( ( ret = fonts[ currentFont ].getCharProperties( ch ) ) != null )
                {
                    int upanddown = 0;

                    if ( fontEffect == KitFont.FONT_UP_DOWN_EFFECT )
                    {
                        upanddown = fonts[ currentFont ].deltaUpDownEffect( q == 0 );
                    }
                    if ( fonts[ currentFont ].getCharWidth( ch ) + x1 > 0 )
                    {
                        if ( x1 > MainManager.SCR_WIDTH )
                        {
                            return lines;
                        }

                        // ret[0] to ret[3] are passed as the image region values, and ret[4] and
                        // ret[5] offset the drawing point.
                        MainManager.drawRegionImg( g, fonts[ currentFont ].getFontsImage(), ret[ 0 ], ret[ 1 ], ret[ 2 ], ret[ 3 ], x1 + ret[ 4 ] + correctioncharwidth, y1 + ret[ 5 ] + upanddown, 0, 0 );
                    }
                }

                correctioncharwidth = fonts[ currentFont ].getCharWidth( ch );

                x1 += correctioncharwidth;

                if ( fontEffect == KitFont.FONT_WIDE_EFFECT )
                {
                    // Unlike the system path, this steps the wide effect on the first character of
                    // the string.
                    x1 += fonts[ currentFont ].deltaWideEffect( q == 0 );
                }
                else
                {
                    x1 += fonts[ currentFont ].getGapX();
                }
            }
        } // end of for

        return lines;
    }// end of draw string with border

    /**
     * Counts rows up to the screen width; the returned count starts at one.
     */
    public int getStringHeight( String str, int align )
    {
        int x1 = 0;
        // Rows start at one, so an empty string still reports one row.
        int y1 = 1;
        int strlen;

        for ( int q = 0; q < str.length(); q++ )
        {

            char ch = str.charAt( q );

            strlen = str.length();

            if ( ch == '^' )
            {
            }
            else if ( ch == '\\' && q + 1 < strlen && str.charAt( q + 1 ) == 'n' )
            {
                q += 2;
                // After a break marker x restarts from 0, shifted for the alignment of the
                // following text.
                x1 = getCorrectAlignTextPosition( str.substring( q ), align, 0, KitFont.FONT_NO_EFFECT );
                q--;
                y1++;
            }
            else if ( ch == ' ' )
            {
                x1 += fonts[ currentFont ].getSpaceWidth();

            }
            else
            {
                int ret[];
                // Stops at the first glyph that would end past the screen width and returns the
                // rows counted so far; this is a cut-off, not wrapping.
                if ( ( ret = fonts[ currentFont ].getCharProperties( ch ) ) != null
                        && fonts[ currentFont ].getCharWidth( ch ) + x1 > 0 && fonts[ currentFont ].getCharWidth( ch ) + x1 > MainManager.SCR_WIDTH )
                {
                    return y1;
                }

                // Characters without a glyph are measured as a space.
                x1 += ( ret == null ) ? fonts[ currentFont ].getSpaceWidth() : fonts[ currentFont ].getCharWidth( ch );
                x1 += fonts[ currentFont ].getGapX();
            }
        } // end of for
        return y1;
    }

    public int getCorrectAlignTextPosition( String str, int align, int x1, int fontEffect )
    {
        // Left alignment returns x unchanged without measuring.
        if ( align != ALIGN_TXT_LEFT )
        {
            int pos = 0;
            int len = 0;
            int texwith = 0;
            int ch = 0;

            boolean endofline = false;
            while ( pos < str.length() && !endofline )
            {
                ch = str.charAt( pos );
                len = str.length();

                // A single space at the very end is ignored, and measuring stops at the first
                // break marker, so only the first line of str is measured.
                if ( pos == len - 1 && ch == ' ' )
                {
                }
                else if ( ch == '^' )
                {
                }
                else if ( ch == '\\' && pos + 1 < len && str.charAt( pos + 1 ) == 'n' )
                {
                    endofline = true;
                }
                else
                {
                    texwith += fonts[ currentFont ].getCharWidth( (char) ch );
                    if ( ch != ' ' )
                    {
                        texwith += fonts[ currentFont ].getGapX();

                        if ( fontEffect == KitFont.FONT_WIDE_EFFECT )
                        {
                            // With the wide effect this measurement runs before drawing, so it is
                            // this call, at the first character, that consumes a pending step.
                            texwith += fonts[ currentFont ].deltaWideEffect( pos == 0 );
                        }
                    }
                }

                pos++;
            }

            // Example: a width of 40 and x of 120 give 100 when centred and 80 when right-aligned;
            // integer division makes a width of 41 centre at 100 as well.
            if ( align == ALIGN_TXT_CENTRE )
            {
                x1 = x1 - ( texwith / 2 );
            }
            else if ( align == ALIGN_TXT_RIGTH )
            {
                x1 = x1 - texwith;
            }
        }

        return x1;
    }

    public int getHeight()
    {
        return fonts[ currentFont ].getHeight();
    }

    public int getHalfHeight()
    {
        // Shifting by one halves the height, rounding down.
        return fonts[ currentFont ].getHeight() >> 1;
    }

    public int getGapY()
    {
        return fonts[ currentFont ].getGapY();
    }

    public int getGapX()
    {
        return fonts[ currentFont ].getGapX();
    }

    /**
     * Width up to the first break marker, using the same '^' and gap rules as alignment but with
     * no effects and with a trailing space counted.
     */
    public int getLineLenght( String str )
    {
        int len = 0;
        for ( int q = 0; q < str.length(); q++ )
        {
            if ( str.charAt( q ) == '\\' && q + 1 < str.length() && str.charAt( q + 1 ) == 'n' )
            {
                return len;
            }
            else if ( str.charAt( q ) == '^' )
            {
                // The marker has no width, as in the drawing code.
            }
            else
            {
                len += fonts[ currentFont ].getCharWidth( str.charAt( q ) );
                if ( str.charAt( q ) != ' ' )
                {
                    len += fonts[ currentFont ].getGapX();
                }
            }
        }
        return len;
    }

    public int getTotalLines( String str, int w )
    {
        int ret = 0;
        reset( str, w );

        try
        {
            while ( textPos < text.length() )
            {
                nextLine();
                // Any error while wrapping is swallowed below, and the rows counted so far are
                // returned.
                ret += hasNewline ? getStringHeight( lineText, 0 ) : 1;

            }

        }
        catch ( Exception e )
        {

        }
        return ret;
    }

    /**
     * Stores each wrapped line as the raw slice of str, markers and spaces included, into dest
     * from index curLine onward, and stops when dest is full; reset runs before the null check.
     */
    public void bufferLines( String str, String[] dest, int curLine, int w )
    {
        reset( str, w );

        if ( dest == null )
        {
            return;
        }

        try
        {
            while ( textPos < text.length() )
            {
                int last = textPos;
                nextLine();

                // The slice runs from the line's start to where nextLine stopped, so a rewound
                // word begins the next slice.
                dest[ curLine ] = str.substring( last, textPos );

                curLine++;
                if ( curLine >= dest.length )
                {
                    return;
                }
            }
            return;
        }
        catch ( Exception e )
        {
            return;
        }

    }

    public void drawStringBlinking( Graphics g, String str, int x, int y, int align )
    {
        // Visible for the first 600 ms of each cycle and hidden after that; the cycle restarts
        // only on a call made more than 900 ms in, so the hidden part lasts at least 300 ms.
        if ( MainManager.currentTime - blinkTime < 600 )
        {
            drawString( g, str, x, y, align );
        }
        else
        {
            if ( MainManager.currentTime - blinkTime > 900 )
            {
                blinkTime = MainManager.currentTime;
            }
        }
    }

    public void drawTextBlinking( Graphics g, String str, int x, int y, int align, int allowedLineSize, int gap )
    {
        // Shares blinkTime with drawStringBlinking, so blinking strings and blinking text on one
        // instance stay in step.
        if ( MainManager.currentTime - blinkTime < 600 )
        {
            drawText( g, str, x, y, align, allowedLineSize, gap );
        }
        else
        {
            if ( MainManager.currentTime - blinkTime > 900 )
            {
                blinkTime = MainManager.currentTime;
            }
        }
    }

    public int getCentreAlignHeightOnHeight( int height )
    {
        // Example: a 40-pixel box and a 12-pixel font give 20 - 6 = 14 as the top offset.
        return ( height >> 1 ) - ( getHeight() >> 1 );
    }

}
