/*
 * Maps resource names to the file paths that the sprites load; CUERPOTORO feeds the Bull sprite
 * and VAQUERO the CowBoy sprite. The fields are public static but not final, so any code can
 * reassign a path before it is loaded.
 */
package Main;

public class Resources {
    public static String BACKFLOOR = "/a0.b";
    public static String BACKMENU = "/a1.b";
    public static String BACKSKY = "/a2.b";
    public static String BACKTABLE = "/a3.b";
    public static String BACKTRIBUNE = "/a4.b";
    /**
     * Given to the bull sprite as its image path in the Bull constructor.
     */
    public static String CUERPOTORO = "/a5.b";
    public static String ESTRELLA = "/a6.b";
    public static String FONT_RU = "/a7.b";
    public static String FONT_W1 = "/a8.b";
    public static String GAMEOVERBULL = "/a9.b";
    public static String GAMEOVERWIN = "/a10.b";
    public static String KITMAKER = "/a11.b";
    public static String LIFEHUD = "/a12.b";
    public static String LIVES = "/a13.b";
    public static String LOGOEN = "/a14.b";
    public static String LOGORU = "/a15.b";
    public static String MENUARROWS_UP = "/a16.b";
    public static String PAPER_WHITE = "/a17.b";
    public static String RANKINGARROW = "/a18.b";
    public static String RELOJ = "/a19.b";
    public static String SOFTKEYS = "/a20.b";
    public static String SPLASH = "/a21.b";
    public static String SPLASHLOGOEN = "/a22.b";
    public static String SPLASHLOGORU = "/a23.b";
    public static String TOPBACKMENU = "/a24.b";
    public static String TOROSALIR = "/a25.b";
    public static String TUT0 = "/a26.b";
    public static String TUT1 = "/a27.b";
    public static String TUT2 = "/a28.b";
    public static String TUT3 = "/a29.b";
    /**
     * Given to the rider sprite as its image path in the CowBoy constructor.
     */
    public static String VAQUERO = "/a30.b";
    public static String VAQUEROMENU = "/a31.b";
}
