/*
 * Shared constants for screen size, frame rate, sound count, layout positions and sizes, and the
 * main font path. Each int array holds two values; for example, GAMEPLAY_BULL_POS is {176, 238}
 * because SCR_W / 2 is 176.
 */
package Main;

public interface Define {
    // PANTALLA

    public static final int SCR_W = 352;
    public static final int SCR_H = 416;
    // GENERALES
    public static final int FPS = 11;
    public static final int SOUNDS_NUMBER = 4;
    // MENU - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    public static final int MENU_ITEMS_VISIBLES_SHOW_ALL = 0;
    public static final int MENU_ITEMS_VISIBLES_LANG = 0;
    public static final int MENU_ITEMS_VISIBLES_MAIN_MENU = 0;
    public static final int MENU_ITEMS_VISIBLES_DIFF = 0;
    public static final int MENU_ITEMS_VISIBLES_IGM = 0;
    // TAMAÑOS
    public static final int[] BACK_PAPER_SIZE = {312, 336};
    public static final int[] STAR_SIZE = {18, 20};
    public static final int MENU_GEN_POS_X = 110;
    public static final int MENU_GEN_POS_Y = 223;
    public static final int MENU_GEN_WIDHT = 132;
    public static final int MENU_GEN_OPTION_SEPARATION = 5;
    public static final int MENU_TITLE_POS_Y = 15;
    /**
     * Derived from SCR_W, so changing the screen width moves this to half the new width.
     */
    public static final int MENU_TITLE_POS_X = SCR_W / 2;
    public static final int MENU_PAPER_POS_Y = 100;
    public static final int SOUND_MESSAGE_POS_Y = 168;
    public static final int SOUND_MESSAGE_WIDHT = 292;
    public static final int MENU_SOUND_POS_X = 156;
    public static final int MENU_SOUND_POS_Y = 263;
    public static final int SPLASH_TITLE_X = 25;
    public static final int SPLASH_TITLE_Y = 20;
    public static final int[] MENU_COWBOY_POS = {242, 216};
    public static final int MENU_BULL_EXIT_POS_Y = 221;
    public static final int WEP_MESSAGE_DELTA_Y = 50;
    public static final int WEP_DELTA_Y = 130;
    public static final int[] GAMEPLAY_BULL_POS = {SCR_W / 2, 238};
    public static final int[] GAMEPLAY_HUD_MARGINS = {25, 2};
    public static final int POPUP_POS_Y = 20;
    /**
     * 352 - 80 = 272 px. END_MESSAGE_WIDHT uses the same formula, so both widths follow SCR_W.
     */
    public static final int POPUP_WIDHT = SCR_W - 80;
    public static final int END_GAME_TITLE = 50;
    public static final int END_MESSAGE_WIDHT = SCR_W - 80;
    public static final int END_GAME_IMAGE_POS_Y = 263;
    public static final int QUALIFIED_MESSAGE_POSY = 200;
    public static final int QUALIFIED_KEYBOARD_POS_Y = 248;
    public static final int VIRTUAL_KEYBOARD_KEY_SIZE = 24;
    public static final int VIRTUAL_KEYBOARD_KEY_SEPARATION = 3;
    public static final int RANKING_TITLE_POSY = 18;
    public static final int RANKING_TABLE_POSY = 80;
    public static final int RANKING_TABLE_MARGIN_DOWN = 30;
    public static final int RANKING_TABLE_MARGIN_SIDE = 10;
    public static final int TUTORIAL_TITLE_POS_Y = 18;
    public static final int TUTORIAL_IMG_POS_Y = 70;
    public static final int TUTORIAL_TEXT_POS_Y = 230;
    public static final int TUTORIAL_TEXT_DOWN_MARGIN = 20;
    /**
     * Resource path of the main font file, starting with a slash.
     */
    public static final String FONT_PRINCIPAL_BIN = "/fp.fb";
    public static final int[] FONT_GAPS = {0, 0};
}
