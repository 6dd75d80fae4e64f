/*
 * Gives each text identifier a consecutive integer taken from one shared counter, in declaration
 * order. The constants run from 0 for TXT_ENGLISH to 49 for TXT_TUTORIAL_3, which leaves index at
 * 50.
 */
package Main;

public class Texts 
{
    /**
     * Must be declared above the constants, because static fields initialize top to bottom, so
     * each index++ reads the value left by the line before it.
     */
    private static int index=0;

    /**
     * The eight language entries take 0 to 7, ahead of every other text.
     */
    public static final int TXT_ENGLISH    = index++;
    public static final int TXT_DETSCH    = index++;
    public static final int TXT_ESPAÑOL    = index++;
    public static final int TXT_FRANCES    = index++;
    public static final int TXT_ITALIANO    = index++;
    public static final int TXT_PORTUGUES    = index++;
    public static final int TXT_POLISH    = index++;
    public static final int TXT_RUSO    = index++;
    
    /**
     * These values are not compile-time constants, so they cannot be used as case labels in a
     * switch.
     */
    public static final int TXT_LOADING    = index++;
    public static final int TXT_USE_SOUND  = index++;
    
    public static final int TXT_PLAY       = index++;
    public static final int TXT_OPTIONS    = index++;    
    public static final int TXT_RANKING   = index++;
    public static final int TXT_MORE_GAMES = index++;    
    public static final int TXT_EXIT       = index++;
    
    public static final int TXT_LANGUAGE     = index++;
    public static final int TXT_SOUND     = index++;
    public static final int TXT_VIBRATION   = index++;
    public static final int TXT_ABOUT      = index++;
    public static final int TXT_TUTORIAL   = index++;
    
    public static final int TXT_YES        = index++;
    public static final int TXT_NO         = index++;
    public static final int TXT_OK         = index++;
    public static final int TXT_BACK       = index++;
    public static final int TXT_CONTINUE   = index++;
    
    public static final int TXT_COPYRIGHT   = index++;
    public static final int TXT_VISIT_OUR_WEB = index++;

    public static final int TXT_CHIKEN = index++;

    public static final int TXT_EASY = index++;
    public static final int TXT_MEDIUM = index++;
    public static final int TXT_HARD = index++;
    public static final int TXT_LOCKED = index++;

    public static final int TXT_MAIN_MENU = index++;
    public static final int TXT_OBJETIVE = index++;
    public static final int TXT_SECONDS = index++;

    public static final int TXT_POINTS = index++;
    public static final int TXT_TIME = index++;

    public static final int TXT_OTHER_CHANCE = index++;
    public static final int TXT_GAME_OVER = index++;
    public static final int TXT_EASY_MEN = index++;
    
    public static final int TXT_LVL_SUCESS = index++;
    public static final int TXT_WIN_GAME = index++;
    public static final int TXT_MODE = index++;

    
    public static final int TXT_CLASSIFIED = index++;
    public static final int TXT_NAME = index++;

    /**
     * TXT_TEST takes 45, right before the four consecutive tutorial entries.
     */
    public static final int TXT_TEST = index++;


    /**
     * Inserting or moving any line above renumbers everything after it, and the tutorial entries
     * currently end at 46 to 49.
     */
    public static final int TXT_TUTORIAL_0 = index++;
    public static final int TXT_TUTORIAL_1 = index++;
    public static final int TXT_TUTORIAL_2 = index++;
    public static final int TXT_TUTORIAL_3 = index++;
}
