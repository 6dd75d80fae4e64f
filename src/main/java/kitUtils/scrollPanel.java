package kitUtils;

import Main.MainManager;

import javax.microedition.lcdui.Graphics;

/**
 * A box of wrapped text that scrolls with Up/Down while the text is taller than the box.
 */
public class scrollPanel
{
    private int font;

    private int x, y, width, height;

    /**
     * Pixels the text moves a frame while Up or Down is held.
     */
    private int scrollStep;

    /**
     * KitFontManager alignment of the lines.
     */
    private int align;

    private String text;

    private int textHeight;

    /**
     * Pixels the text is scrolled up. It stays within 0..max(0, textHeight - height).
     */
    private int offset;

    /**
     * The two flags are taken as the callers pass them; no caller sets either, so the panel has no
     * use for them.
     */
    public scrollPanel( int font, int x, int y, int width, int height, int scrollStep, int align, boolean flagA, boolean flagB )
    {
        this.font = font;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.scrollStep = scrollStep;
        this.align = align;
        clearText();
    }

    public void clearText()
    {
        // Clearing also brings the view back to the top.
        text = "";
        textHeight = 0;
        offset = 0;
    }

    public void appendText( String more )
    {
        text += more;
        // The font is set first, because the height is measured in the current font. The height is
        // measured again over the whole text at every append.
        MainManager.strManager.setCurrentFont( font );
        textHeight = MainManager.strManager.getTextHeight( text, width, 0 );
    }

    public void updateScrollPane()
    {
        if ( MainManager.keyManager.isUpHolded() )
        {
            // Up wins when both keys are held.
            offset = Math.max( 0, offset - scrollStep );
        }
        else if ( MainManager.keyManager.isDownHolded() )
        {
            // The outer max keeps the offset at 0 while the text fits the box. For text 300 high
            // in a box 200 high with step 8, the offset stops at 100.
            offset = Math.max( 0, Math.min( textHeight - height, offset + scrollStep ) );
        }
    }

    public void setScrollPaneClip( Graphics g )
    {
        g.setClip( x, y, width, height );
    }

    public void drawScrollPane( Graphics g )
    {
        setScrollPaneClip( g );
        MainManager.strManager.setCurrentFont( font );
        // The anchor x for the alignment: the middle of the box for centre, its right edge for
        // right, else its left edge.
        int lineX = align == KitFontManager.ALIGN_TXT_CENTRE ? x + ( width >> 1 ) : ( align == KitFontManager.ALIGN_TXT_RIGTH ? x + width : x );
        // The text is drawn offset pixels higher, and the clip hides what falls outside the box.
        MainManager.strManager.drawText( g, text, lineX, y - offset, align, width, 0 );
        // The clip is removed so later drawing is not cut to the box.
        MainManager.removeClip( g );
    }

    public void destroy()
    {
        text = null;
    }
}
