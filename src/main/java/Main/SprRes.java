/*
 * Holds the file paths of the animation resources and the integer indices that pick one of them.
 * Each SPR_ value is a position in ANUS.
 */
package Main;

public class SprRes {

    //--------------- Animations --------------------
    public static final String[] ANUS =
    {
        "/st.anu",
        "/tE.anu",
        "/tr.anu",
        "/cw.anu",
        "/bE.anu",
        "/bM.anu",
        "/bH.anu",

    };



    //Animation Sprites
    public static final int SPR_STAR = 0;
    /**
     * Each SPR_ index must match the position of its path in ANUS, so reordering the paths changes
     * which file each index loads.
     */
    public static final int SPR_TITLE_EN = 1;
    public static final int SPR_TITLE_RU = 2;
    public static final int SPR_COWBOY = 3;
    public static final int SPR_BULL_EASY = 4;
    public static final int SPR_BULL_MEDIUM = 5;
    public static final int SPR_BULL_HARD = 6;



    //Star Controller
    public static final int ANIM_STAR_QUIET = 0;
    public static final int ANIM_STAR_ROTATE = 1;
    public static final int ANIM_STAR_SELECT = 2;
    public static final int ANIM_STAR_DISAPEAR = 3;



    /**
     * Evaluates to 7, one per entry of ANUS, and follows the array when entries are added.
     */
    public static final int POOL = ANUS.length;
}
