package kitUtils;

/**
 * Keeps the keys that went down since the last releaseKeys and the keys that are down now. Key
 * codes are the handset's: arrows -1..-4, select -5, left soft key -6, right soft key -7; digits
 * and letters come as their character codes.
 */
public class kitKeyManager
{
    private static final int KEY_UP = -1;

    private static final int KEY_DOWN = -2;

    private static final int KEY_LEFT = -3;

    private static final int KEY_RIGHT = -4;

    private static final int KEY_FIRE = -5;

    private static final int KEY_SOFT_LEFT = -6;

    private static final int KEY_SOFT_RIGHT = -7;

    /**
     * These are bit flags. Every code without its own flag, digits and letters too, sets OTHER, so
     * isAnyKeyPressed sees it.
     */
    private static final int UP = 1, DOWN = 2, LEFT = 4, RIGHT = 8, FIRE = 16, SOFT_LEFT = 32, SOFT_RIGHT = 64, OTHER = 128;

    /**
     * Set once a letter arrives: the keyboard then types characters instead of multi-tap digits.
     */
    public static boolean qwerty = false;

    /**
     * Keys that went down while the frame ran; releaseKeys hands them to pressed for the next
     * frame, so a key that comes between the state logic and releaseKeys is not lost.
     */
    private static int incoming;

    private static int incomingKeyCode;

    private static int pressed;

    private static int holded;

    /**
     * Code of the last key that went down, 0 for none.
     */
    private static int lastKeyCode;

    /**
     * A key's bit. Any code not in the list maps to OTHER.
     */
    private static int flagOf( int keyCode )
    {
        switch ( keyCode )
        {
            case KEY_UP:
                return UP;
            case KEY_DOWN:
                return DOWN;
            case KEY_LEFT:
                return LEFT;
            case KEY_RIGHT:
                return RIGHT;
            case KEY_FIRE:
                return FIRE;
            case KEY_SOFT_LEFT:
                return SOFT_LEFT;
            case KEY_SOFT_RIGHT:
                return SOFT_RIGHT;
        }
        return OTHER;
    }

    /**
     * Synchronized with releaseKeys. A press on the event thread then lands either before the copy
     * or after the clear, never between them.
     */
    public synchronized void keyPressed( int keyCode )
    {
        incoming |= flagOf( keyCode );
        // holded stays set until the key is released. It is not cleared each frame as pressed is.
        holded |= flagOf( keyCode );
        // Only the latest code of a frame is kept. With two presses in one frame, only the second
        // one's code reaches lastKeyCode.
        incomingKeyCode = keyCode;
        if ( ( keyCode >= 'a' && keyCode <= 'z' ) || ( keyCode >= 'A' && keyCode <= 'Z' ) )
        {
            // Nothing clears qwerty, so once a letter has arrived, typing stays in character mode.
            qwerty = true;
        }
    }

    public void keyReleased( int keyCode )
    {
        holded &= ~flagOf( keyCode );
    }

    public synchronized void releaseKeys()
    {
        // Each press is seen for exactly one frame. pressed is replaced, not added to, at every
        // call.
        pressed = incoming;
        lastKeyCode = incomingKeyCode;
        incoming = 0;
        incomingKeyCode = 0;
    }

    public boolean isUpPressed()
    {
        return ( pressed & UP ) != 0;
    }

    public boolean isDownPressed()
    {
        return ( pressed & DOWN ) != 0;
    }

    public boolean isLeftPressed()
    {
        return ( pressed & LEFT ) != 0;
    }

    public boolean isRightPressed()
    {
        return ( pressed & RIGHT ) != 0;
    }

    public boolean isFirePressed()
    {
        return ( pressed & FIRE ) != 0;
    }

    /**
     * OK is the select key or the right soft key, where the screens show it.
     */
    public boolean isOkPressed()
    {
        return ( pressed & ( FIRE | SOFT_RIGHT ) ) != 0;
    }

    public boolean isSFLeftPressed()
    {
        return ( pressed & SOFT_LEFT ) != 0;
    }

    public boolean isSFRightPressed()
    {
        return ( pressed & SOFT_RIGHT ) != 0;
    }

    public boolean isAnyKeyPressed()
    {
        return pressed != 0;
    }

    public boolean isUpHolded()
    {
        return ( holded & UP ) != 0;
    }

    public boolean isDownHolded()
    {
        return ( holded & DOWN ) != 0;
    }

    public boolean isLeftHolded()
    {
        return ( holded & LEFT ) != 0;
    }

    public boolean isRightHolded()
    {
        return ( holded & RIGHT ) != 0;
    }

    /**
     * The character code of a key pressed this frame, or -1.
     */
    public static int getQwertyChar()
    {
        // Handset codes are negative, so arrows and soft keys give -1 here.
        return lastKeyCode > 0 ? lastKeyCode : -1;
    }

    /**
     * The digit 0..9 of a number key pressed this frame, or -1.
     */
    public static int getNumberForKeyPressed()
    {
        // For example, key '7' has code 55, and 55 - 48 gives 7.
        return ( lastKeyCode >= '0' && lastKeyCode <= '9' ) ? lastKeyCode - '0' : -1;
    }
}
