/*
 * Runs the whole game shell on one canvas: a thread started by start() loops once per frame,
 * updating the current state, then asking for a repaint and sleeping to hold Define.FPS. Every
 * state change goes through switchState, which parks the machine in GAME_STATE_LOADING for six
 * frames while fonts, menus, sprites, images and sounds for the target state are loaded and the
 * previous state's resources are dropped. Inside the main menu a small stack of sub-states,
 * applied one frame after being pushed, drives the options, tutorial, ranking, difficulty and exit
 * screens. Settings and three ten-entry rankings live in two RMS record stores, read after the
 * logo screen and written again on exit. Many fields and drawing helpers are public static, so
 * other classes can reach them without a MainManager reference.
 */
package Main;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import solvoRo.MenuGeneric;
import solvoRo.MenuSideSelector;

import kitUtils.KitFont;
import kitUtils.KitFontManager;
import kitUtils.KitSound;
import kitUtils.TextBuffer;
import kitUtils.kitKeyManager;
import kitUtils.scrollPanel;

import weeld.WeeldSprite;

/**
 * Extends Canvas for drawing and key events and implements Runnable, so the same object is both
 * the screen and the body of the game-loop thread.
 */
public class MainManager extends Canvas implements Runnable {

	public static final boolean FULL_RESOURCES=true;
	
	/**
	 * Language codes stored in languajes; languageIndex selects an entry of that array, not a code
	 * directly.
	 */
	public static final int LANG_EN=0;
	public static final int LANG_DE=1;
	public static final int LANG_ES=2;
	public static final int LANG_FR=3;
	public static final int LANG_IT=4;
	public static final int LANG_PT=5;
	public static final int LANG_POL=6;
	public static final int LANG_RU=7;
	public static final int LANG_CHI=8;
	public static final int LANG_ARAB=9;

	/**
	 * Top-level states of run() and paint(); GAME_STATE_LOADING is only entered through
	 * switchState and leaves to nextState once loading completes.
	 */
	public static final int GAME_STATE_LOADING=0;
	public static final int GAME_STATE_KITMAKER=1;
	public static final int GAME_STATE_LANGUAGE=2;
	public static final int GAME_STATE_SOUND_SCREEN=3;
	public static final int GAME_STATE_SPLASH=4;
	public static final int GAME_STATE_MAIN_MENU=5;
	public static final int GAME_STATE_EXIT=6;
	public static final int GAME_STATE_PLAYING=7;


	/**
	 * Menu ids passed to MenuGeneric.loadMenu to choose which item list to build.
	 */
	public static final int MENU_LANGUAGE=0;
	public static final int MENU_SOUND=1;
	public static final int MENU_MAIN_MENU=2;
	public static final int MENU_DIFFICULTY=3;
	public static final int MENU_OPTIONS=4;
	public static final int MENU_IGM=5;
	
	
	/**
	 * Main-menu sub-states kept on menuStack; they only matter while state is
	 * GAME_STATE_MAIN_MENU.
	 */
	public static final int MAINMENU_STATE_MAIN=0;
	public static final int MAINMENU_STATE_INFO=1;
	public static final int MAINMENU_STATE_LANGUAJE=2;
	public static final int MAINMENU_STATE_WAP=3;
	public static final int MAINMENU_STATE_EXIT=4;
	public static final int MAINMENU_STATE_TUTORIAL=5;
	public static final int MAINMENU_STATE_RANKING=6;
	public static final int MAINMENU_STATE_SELECT_DIFF=7;
	public static final int MAINMENU_STATE_OPTIONS=8;
	
	
	

	public static final int ID_MENU_ITEM_EMPTY_OPTION=-1;
	
	/**
	 * Item ids returned by getCurrentItemId; run() switches on them to react to the chosen entry.
	 */
	public static final int ID_MENU_ITEM_ENGLISH=1;
	public static final int ID_MENU_ITEM_DEUSTCH=2;
	public static final int ID_MENU_ITEM_ESPAÑOL=3;
	public static final int ID_MENU_ITEM_FRANCAIS=4;
	public static final int ID_MENU_ITEM_ITALIANO=5;
	public static final int ID_MENU_ITEM_PORTUGUES=6;
	public static final int ID_MENU_ITEM_POLACO=7;
	public static final int ID_MENU_ITEM_RUSO=8;
	
	
	public static final int ID_MENU_ITEM_YES=11;
	public static final int ID_MENU_ITEM_NO=12;

	public static final int ID_MENU_ITEM_PLAY=15;
	public static final int ID_MENU_ITEM_OPTIONS=18;
	public static final int ID_MENU_ITEM_ABOUT=19;
	public static final int ID_MENU_ITEM_MORE_GAMES=20;
	public static final int ID_MENU_ITEM_EXIT=21;
	public static final int ID_MENU_ITEM_RANKING=23;


	public static final int ID_MENU_ITEM_SOUND=16;
	public static final int ID_MENU_ITEM_VIBRATION=17;
	public static final int ID_MENU_ITEM_LANGUAGE=22;
	public static final int ID_MENU_ITEM_TUTORIAL=24;	
	
	public static final int ID_MENU_ITEM_CONTINUE=30;
	public static final int ID_MENU_ITEM_MAIN_MENU=31;
	

	public static final int ID_MENU_ITEM_EASY=50;
	public static final int ID_MENU_ITEM_MEDIUM=51;
	public static final int ID_MENU_ITEM_HARD=52;
	
	

	
	/**
	 * Slots of the four-int rectangles {x, y, width, height} used by the softkey rectangles and by
	 * getInnerRectangle.
	 */
	private static int IDX_X=0;
	private static int IDX_Y=1;
	private static int IDX_WIDTH=2;
	private static int IDX_HEIGHT=3;

	//KEY MANGER--------------------------------------
	public static kitKeyManager keyManager=new kitKeyManager();
	//---------------------------------------------------

	public static final int INVALID_OPTION=-1;
	
	public static final int BLINLKING_STRING_TIME=300;

	//Record de settings
	public static final int RMS_SETTINGS_RECORD_POS_LANGUAGE=0;
	/**
	 * Byte offsets in the settings record written by saveSettings; offset 0 holds languageIndex,
	 * and RMS_SETTINGS_RECORD_SIZE is the record length of four bytes.
	 */
	public  static final int RMS_SETTINGS_RECORD_POS_TUTORIAL_PLAYED=1;
	public  static final int RMS_SETTINGS_RECORD_DIFF_UNLOCKED=2;
	public  static final int RMS_SETTINGS_RECORD_VIBRATION=3;
	public  static final int RMS_SETTINGS_RECORD_SIZE=4;	
	
	public static final int TXT_TOTAL_MAIN_LINES=110;
	public static final int MAX_LINE_MAIN_LENGHT=900;

	//----------------------------------------------------------------
	//		manejo de pantalla
	//----------------------------------------------------------------
	public static int SCR_WIDTH;
	public static int SCR_HEIGTH;
	/**
	 * Halves are computed once in the constructor by shifting, e.g. a width of 240 gives 120.
	 */
	public static int SCR_WIDTH_HALF;
	public static int SCR_HEIGTH_HALF;	
	/**
	 * Set by the constructor so static code can reach the single canvas instance.
	 */
	public static MainManager manager;
	private int previousState;

	private int state;
	/**
	 * Target state while state is GAME_STATE_LOADING; run() copies it into state once
	 * isLoadingComplete() holds.
	 */
	private int nextState;
	
	private int menuState;
	/**
	 * Menu sub-state waiting to be applied on the next main-menu frame; -1 means nothing is
	 * pending.
	 */
	private int pendingMenuState;
	/**
	 * Stack of main-menu sub-states, created lazily with ten slots by pushMenuState; menuStackTop
	 * indexes its top entry and is -1 when empty.
	 */
	private int[] menuStack;
	private int menuStackTop;
	
	protected static GameManager gameManager;
	
	public int levelDifficult;
	/**
	 * Highest difficulty index the player may start; the default of 2 lets items 0 to 2 pass the
	 * check in MAINMENU_STATE_SELECT_DIFF, and saveSettings stores it as a single byte.
	 */
	public static int lastDiffUnlocked=2;
	//Manejo del Menu principal.-------------------------------------------
	private long lastFrameTime=0;
	public MenuGeneric mainMenu;
	//---------------------------------------------------------------------
	//GLOBALES
	public static scrollPanel scrollPane;
	public static KitSound Sound;

	public static boolean SoundOn;
	public static boolean startSounds=false;
	public static boolean VibrationOn;
	public static int languajes[];
	/**
	 * Index into languajes for the active language; -1 means no language has been chosen yet,
	 * which sends the logo screen on to the language menu.
	 */
	private static int languageIndex;
	public static TextBuffer txtBuff;
	public static KitFontManager strManager=new KitFontManager();
	//---------------------------------------------------------------------
	// CARGA DE GRAFICOS---------------------------------------------------
	public Image img_kitmakerLogo;
	public Image img_arrow_right;
	public Image img_arrow_up;
	public static Image img_background;
	public Image img_paperMessage;
	public Image img_title;
	public static Image img_topMenu;
	public Image img_menuAux;
	public static WeeldSprite spr_title;
	//---------------------------------------------------------------------
	//Punto sobre el cual se pradeo la pantalla.
	private static int[] pressedPoint=null;

	/**
	 * Timestamp taken at the top of each frame and used by every timer check; timeCounter is the
	 * start mark compared against it by checkTimePassed, reset at each loading step, by
	 * setTimeCounter and by drawAnimatedBoxSelection.
	 */
	public static long currentTime;
	public static long timeCounter;//Variable temporal para medir los segundos en una tarea.


	/**
	 * Id of the background now held in img_background, -1 when none; loadBackground does nothing
	 * if asked for the same id again.
	 */
	private static int loadedBackground=-1;
	
	private static Image softKeysImage;
	/**
	 * Screen rectangles {x, y, w, h} of the two softkeys, filled the first time drawSoftKeysItems
	 * runs; the tutorial scroll pane reads the right one's height.
	 */
	private static int leftSoftKeyRect[];
	private static int rightSoftKeyRect[];
	
	/**
	 * Becomes true once paint has run during loading; run() performs no loading step until then,
	 * so the screen shows at least one frame before the blocking loads start.
	 */
	private boolean loadingDrawn=false;
	
	
	public static int kitmakerLogoTime=1000;//en milisegundos
	
	public static final int ACTION_UP=0;	
	public static final int ACTION_DOWN=1;	
	private int copyrightHeight=-1;
	
	public static boolean tutorialReadyToPlay=false;
	public static boolean tutorialPlayed=false;
	
	/**
	 * Current tutorial page, -1 before the first advanceTutorial call; pages 0 to 3 are shown.
	 */
	private int tutorialPage;
	/**
	 * True for one paint after a page change so the whole screen is redrawn; otherwise only the
	 * scroll pane area is repainted.
	 */
	private boolean tutorialPageChanged;
	
	//========FLASH===============================
	public static int BOX_ANIMATED_COLORS_RED[]={0xe10d0d,0xe1440d, 0xffc938, 0xe1440d, 0xe10d0d};
	/**
	 * An entry of -1 tells drawAnimatedBoxSelection to skip that ring.
	 */
	public static int BOX_ANIMATED_COLORS_RED_SECONDARY[]={0x9aff38,-1, 0x9aff38, 0xe10d0d,-1};
	public static int BOX_ANIMATED_COLORS_ORANGE[]={0xffbf00,0xff9c00, 0xffd800};
	public static int BOX_ANIMATED_COLORS_PURPLE[]={0x1E00FF,0x9000FF,0xCC00FF};
	public static int BOX_ANIMATED_COLORS_GREY[]={0x949494, 0xA7BDC1, 0xA7CAD0, 0xA7BDC1, 0x949494};
	 
	/**
	 * Used by drawAnimatedBoxSelection as a color index and by drawFillRoundCircleRepeated as a
	 * color value, so a call to one changes what the other starts from.
	 */
	private static int animValue=0;
	/**
	 * Pixel offset between -arrowMaxEffectDelta and +arrowMaxEffectDelta, stepped by run() every
	 * 100 ms and added to arrow positions to make them bob.
	 */
	public static int arrowEffectDelta=0;
	public static int arrowMaxEffectDelta=2;
	public static long arrowEffectDeltaTime;//Variable temporal para medir los segundos en una tarea.
	private static boolean arrowEffectGrowing=true;
	
	private static int fadeStep;
	/**
	 * Current clip size {w, h} of fadeRectangleScreenToPoint, null when no fade is running;
	 * fadeStep is fixed by the first call of each fade.
	 */
	private static int fadeSize[];
	
	public static int COLOR_WHITE=0xffffff;
	public static int COLOR_BLACK=0x000000;

	public static int COLOR_RED=0xad0038;
	public static int COLOR_GREEN=0xff0038;
	
	public static int COLOR_LIGHT_RED=0xf00041;
	public static int COLOR_LIGHT_GREY=0xdbd7d7;
	public static int COLOR_GREY=0xa1a1a1;
	
	
	//======MOVIMEINTO DE TEXTO=============================
	private static String scrollMessage;
	/**
	 * State of the horizontal scrolling text, set up by setScrollMessage and moved by
	 * drawScrollMessage.
	 */
	private static int scrollFont=0;
	private static int scrollX=0;
	private static int scrollY=0;
	private static int scrollHeight=0;
	private static int scrollWidth=0;	
	
	//CARGA DE IMAGENES Y SPRITES.
	public static final int LOAD_STEPS=6;
	/**
	 * Next loading step, 0 to LOAD_STEPS; steps 0 to 4 do work in run() and step 5 only advances,
	 * so each switch takes six frames.
	 */
	public static int loadStep;
	public static final String FONT_W1_BIN="/fw1.fb";
	public static final String FONT_RU_BIN="/fru.fb";
	
	//Control del RMS:
	public static boolean checkRMS;
	public static boolean savedOnExit=false;
	//-----------------------------------------------


	//----------------------------------------------------------------
	//	RANKING
	//----------------------------------------------------------------
	public static final int RANKING_EASY=0;
	public static final int RANKING_MEDIUM=1;
	public static final int RANKING_HARD=2;
	
	public static final int TOTAL_RANKINGS=3;
	/**
	 * Each of the three rankings keeps ten entries, best first; ranking_points and ranking_names
	 * are indexed [difficulty][position].
	 */
	public static final int RANKING_MEMORY=10;
	
	public static int[][] ranking_points;
	public static String[][] ranking_names;
	public static String ranking_title;
	private static int rankingDiff;
	private static int rankingOffset;//determina el scroll del ranking.
	private static int rankingBottom;//Usada para determinar la altura de la ultima linea impresa del ranking.

	/**
	 * Takes the screen size from Define rather than from the canvas, and stores this instance in
	 * the static manager field.
	 */
	public MainManager() {
		setFullScreenMode(true);
		
		SCR_WIDTH=Define.SCR_W;
		SCR_HEIGTH=Define.SCR_H;
		
		SCR_WIDTH_HALF=SCR_WIDTH>>1;
		SCR_HEIGTH_HALF=SCR_HEIGTH>>1;
		manager=this;
	}

	/**
	 * Starts the loop on a new thread; run() itself calls init, so nothing else must be called
	 * first.
	 */
	public void start(){
		new Thread(this).start();
	}

	/**
	 * Called once at the top of run(). Passes false to switchState because nothing is loaded yet
	 * to free; the two-entry languajes array is what lets the logo screen offer the language menu.
	 */
	public void init(){
		checkRMS=true;
		
		switchState(GAME_STATE_KITMAKER,false);
		languajes=new int[2];
		languajes[0]=LANG_EN;
		languajes[1]=LANG_RU;
		ScreenEffects.initScreenEffectSetup(SCR_WIDTH, SCR_HEIGTH);
	}


	public static void removeClip(Graphics g){
		g.setClip(0,0,SCR_WIDTH,SCR_HEIGTH);
	}
	
	/**
	 * Maps the active language to the text resource name that TextBuffer opens with a leading
	 * slash; a language without a case gives an empty name.
	 */
	public static String getTextRes(){
		String ext="";
		switch (languajes[languageIndex]) {
		case LANG_EN:
			ext+="ten";
			break;

		case LANG_DE:
			ext+="tde";
			break;

		case LANG_ES:
			ext+="tes";
			break;

		case LANG_FR:
			ext+="tfr";
			break;

		case LANG_IT:
			ext+="tit";
			break;
			
		case LANG_PT:
			ext+="tpt";
			break;

		case LANG_POL:
			ext+="tpo";
			break;
			
		case LANG_RU:
			ext+="tru";
			break;
		default:
			break;
		}
		return ext;
	}
	
	/**
	 * Returns the suffix for language-specific images; Latin-script languages reuse the English
	 * images, and a language without a case gets an empty string.
	 */
	public static String getLocalizedImageExtension(){
		String ext="";
		switch (languajes[languageIndex]) {
		case LANG_EN:
			ext+="EN";
			break;

		case LANG_RU:
			ext+="RU";
			break;

		case LANG_FR:
		case LANG_ES:
		case LANG_IT:
		case LANG_POL:
		case LANG_PT:
			ext+="EN";
			break;
		default:
			break;
		}
		return ext;
	}


	//------------------------------------------------------------
	//			MANEJO DE PANTALLA
	//------------------------------------------------------------
	protected void keyPressed(int keyCode) {
		keyManager.keyPressed(keyCode);
	}

	protected void keyReleased(int keyCode) {
		keyManager.keyReleased(keyCode);
	}


	public static int[] readPointPressed(){
		return null;
	}
	public static void removePointPressed(){
		pressedPoint=null;
	}

	/**
	 * Each pass reads the clock, runs one state's logic, animates the arrows, clears the frame's
	 * key presses, repaints and sleeps the rest of the frame. Only GAME_STATE_EXIT ends the loop,
	 * after which the MIDlet is destroyed.
	 */
	public void run() {

		boolean exit=false;
		init();
		while (!exit) {
			currentTime=System.currentTimeMillis();
			switch (state) {
			//---------ESTADOS DESTINADOS A CARGAR RECURSOS.-----------
			//-----------------------------------------------------------------------------------------
			case GAME_STATE_LOADING:
				
				// Loading ends once loadStep reaches LOAD_STEPS; the state flips to nextState and
				// its own logic runs from the next frame.
				if(isLoadingComplete()){
					
					state=nextState;

				}else{
					// Waits until paint has run at least once in this loading state, so the bar is
					// on screen before any slow step.
					if(loadingDrawn){
					if(scrollPane!=null){
						destroyScrollPane();
					}
					// One step per frame so paint can advance the bar between steps; e.g. after
					// three of six steps the bar is half full.
					switch (loadStep) {
					case 0:
						switch (nextState) {
						case GAME_STATE_LANGUAGE:
						case GAME_STATE_SOUND_SCREEN:
						case GAME_STATE_MAIN_MENU:
						case GAME_STATE_PLAYING:
							// Every switch that unloads drops all fonts in unloadResources, so
							// each of these states reloads font 0 here.
							KitFontManager.loadFont(0,FONT_RU_BIN, Resources.FONT_RU,0, Define.FONT_GAPS[1]);
							break;
						default:
							break;
						}
						System.gc();
						break;
					case 1:
						//O cargo las imagenes del estado siguiente o destruyo los recursos
						//del estado anterior.
						switch (nextState) {
						case GAME_STATE_KITMAKER:
							currentTime=System.currentTimeMillis();
							// Clears the language so that, unless saveSettings reads a stored one,
							// the logo screen moves on to the language menu.
							languageIndex=-1;
							break;
						case GAME_STATE_LANGUAGE:
							mainMenu=new MenuSideSelector(0, 0, MenuGeneric.ALIGN_CENTER,SCR_WIDTH_HALF,SCR_HEIGTH_HALF,Define.MENU_GEN_WIDHT,true);
							mainMenu.loadMenu(MENU_LANGUAGE, Define.MENU_ITEMS_VISIBLES_LANG);
							break;
						case GAME_STATE_SOUND_SCREEN:
							mainMenu=new MenuSideSelector(0, 0, MenuGeneric.ALIGN_CENTER,SCR_WIDTH_HALF,Define.MENU_SOUND_POS_Y,Define.MENU_GEN_WIDHT,true);
							mainMenu.loadMenu(MENU_SOUND, Define.MENU_ITEMS_VISIBLES_SHOW_ALL);
							break;
						case GAME_STATE_SPLASH:
							startSounds=true;
							break;
						case GAME_STATE_MAIN_MENU:

							// The menu stack restarts on every entry to the main menu with the
							// main list pushed as its only entry; the push is applied on the first
							// main-menu frame.
							mainMenu=new MenuSideSelector(0, 0, MenuGeneric.ALIGN_LEFT, Define.MENU_GEN_POS_X, Define.MENU_GEN_POS_Y,Define.MENU_GEN_WIDHT,true);
							mainMenu.loadMenu(MENU_MAIN_MENU, Define.MENU_ITEMS_VISIBLES_MAIN_MENU);
							menuStack=null;
							menuState=-1;
							pushMenuState(MAINMENU_STATE_MAIN);

							break;
						case GAME_STATE_PLAYING:
							// The game object is created at step 1 so that steps 2 and 3 can call
							// its sprite and image loaders.
							gameManager=new GameManager(this,levelDifficult);	
							gameManager.loadSettings();
							
							break;
						default:
							break;
						}
						System.gc();
						break;
					case 2:
						// O cargo las imagenes del estado siguiente o destruyo los recursos
						// del estado anterior.
						
						loadSpritesFor(nextState);
						
						break;
					case 3:
						// O cargo las imagenes del estado siguiente o destruyo los recursos
						// del estado anterior.
						loadImagesFor(nextState);
						break;
					case 4:
						// O cargo las imagenes del estado siguiente o destruyo los recursos
						// del estado anterior.
						loadSoundsFor(nextState);
						break;
					}
					// timeCounter is reset after each step, so the logo and splash timers count
					// from the end of loading.
					loadStep++;
					timeCounter=currentTime;
				}
				}
				break;
				//----------------------------------------------------------------------------------------
			case GAME_STATE_KITMAKER:
				// After the logo has shown for kitmakerLogoTime ms, settings and ranking are read
				// once; checkRMS then turns false and the next frame picks the following screen.
				if(checkRMS && currentTime-timeCounter>=kitmakerLogoTime){
					saveSettings(false);
					RMS_Ranking(false);
					checkRMS=false;
				}else if(!checkRMS){
 					// On a first run no settings record exists, languageIndex stays -1 and, with
 					// two languages, the player picks one; otherwise the stored index is kept and
 					// the sound question comes next.
 					if(languageIndex==-1 && languajes.length>1){
 						languageIndex=0;
						txtBuff=new TextBuffer("/"+getTextRes());
 						switchState(GAME_STATE_LANGUAGE,true);
 					}else{
 						if(languageIndex==-1){
 	 						languageIndex=0;
 						}
						txtBuff=new TextBuffer("/"+getTextRes());
 						switchState(GAME_STATE_SOUND_SCREEN,true);
 					}
 				}
				break;
			//-------------------------------------------------------------------------------------------
			case GAME_STATE_LANGUAGE:
			
				// Confirming a language applies and stores it at once; the left softkey quits the
				// game.
				if(  mainMenu.menuAction()){
					applyLanguage();
					switchState(GAME_STATE_SOUND_SCREEN,true);
				}
				if(keyManager.isSFLeftPressed()){
					switchState(GAME_STATE_EXIT,true);
				}
				break;
				//-------------------------------------------------------------------------------------------
			case GAME_STATE_SOUND_SCREEN:
				
				// The right softkey confirms as well as the menu action; if the highlighted item
				// is neither yes nor no, SoundOn keeps its previous value.
				if(  mainMenu.menuAction() || keyManager.isSFRightPressed()){
					switch(mainMenu.getCurrentItemId()){
					case ID_MENU_ITEM_YES:
						SoundOn=true;
					break;
					case ID_MENU_ITEM_NO:
						SoundOn=false;
					break;
					}
					switchState(GAME_STATE_SPLASH,true);
				}
				if(keyManager.isSFLeftPressed()){
					switchState(GAME_STATE_EXIT,true);
				}
				break;
				//------------------------------------------------------------------------------------
			case GAME_STATE_SPLASH:
			
				//DIBUJO EL SPLASH.
				if(startSounds){
					// startSounds was set by loadSoundsFor, so the looping track starts once, on
					// the first splash frame.
					Sound.playSound(0, true);
					startSounds=false;
				}
				// Any key, or more than 3000 ms since loading finished, moves on to the main menu.
				if(  keyManager.isAnyKeyPressed() || checkTimePassed(3000)){
					switchState(GAME_STATE_MAIN_MENU,true);
				}
				break;
				//----------------------------------------------------------------------------------
			case GAME_STATE_PLAYING:
				gameManager.updateGame();
				break;
				//----------------------------------------------------------------------------------
			case GAME_STATE_EXIT:
				// Settings and ranking are written before the loop ends; exit=true stops the while
				// loop after this frame's repaint and sleep.
				Sound.stopSounds();
				saveSettings(true);			
				RMS_Ranking(true);
				savedOnExit=true;
				exit=true;
				break;

				//----------------------------------------------------------------
			case GAME_STATE_MAIN_MENU://Main Menu------------------------
				if(startSounds){
					Sound.playSound(0, true);
					startSounds=false;
				}
				// A pending push or pop is applied here and the frame ends with break, so the new
				// sub-state does its setup now and reads input only from the next frame.
				if(pendingMenuState!=-1){
					menuState=pendingMenuState;
					pendingMenuState=-1;
					copyrightHeight=-1;
					
					switch (menuState) {
					case MAINMENU_STATE_EXIT:

						// img_menuAux holds the picture of several sub-states; the exit screen
						// replaces it, and leaving exit clears it so the main menu loads its own
						// picture again.
						img_menuAux=createImage(Resources.TOROSALIR);
				
						break;

					case MAINMENU_STATE_MAIN:
						loadTitleImage(false);
						// The picture is loaded only when none is held, so coming back from
						// options keeps the image already there.
						if(img_menuAux==null){
							img_menuAux=createImage(Resources.VAQUEROMENU);
						}
						mainMenu.loadMenu(MENU_MAIN_MENU, Define.MENU_ITEMS_VISIBLES_MAIN_MENU);
						mainMenu.setAlign(MenuGeneric.ALIGN_LEFT);
						mainMenu.setNewPosition(Define.MENU_GEN_POS_X, Define.MENU_GEN_POS_Y);
						mainMenu.setCenteredOnY(true);
						
						break;
					case MAINMENU_STATE_INFO:
				
	
						break;
					case MAINMENU_STATE_LANGUAJE:
						mainMenu.loadMenu(MENU_LANGUAGE, Define.MENU_ITEMS_VISIBLES_LANG);
						mainMenu.setAlign(MenuGeneric.ALIGN_LEFT);
						mainMenu.setNewPosition(Define.MENU_GEN_POS_X, Define.MENU_GEN_POS_Y);
						mainMenu.setCenteredOnY(true);
						break;
					case MAINMENU_STATE_TUTORIAL:
						tutorialPlayed=true;
						tutorialPage=-1;
						// The pane is 272 px wide and centered; its height runs from the text top
						// to 2 px above the right softkey, so rightSoftKeyRect must already be
						// filled by drawSoftKeysItems, which the earlier sound screen does.
						scrollPane=new scrollPanel(KitFontManager.currentFont, SCR_WIDTH_HALF-136, Define.TUTORIAL_TEXT_POS_Y, 272,
								SCR_HEIGTH-Define.TUTORIAL_TEXT_POS_Y-rightSoftKeyRect[IDX_HEIGHT]-2, 6, KitFontManager.ALIGN_TXT_CENTRE, false,false);
						
						// advanceTutorial turns page -1 into page 0 and loads its text.
						advanceTutorial();
						break;
					case MAINMENU_STATE_WAP:
						strManager.getLineLenght("wap.studio.example");
						break;
					case MAINMENU_STATE_RANKING:
						// The ranking up arrow reuses the menu arrow image; setRanking(0) opens on
						// the easy table scrolled to the top.
						img_arrow_up=MenuSideSelector.img_menuArrowUp;
						setRanking(0);
						break;
					case MAINMENU_STATE_SELECT_DIFF:
						mainMenu.loadMenu(MENU_DIFFICULTY, Define.MENU_ITEMS_VISIBLES_DIFF);
						mainMenu.setAlign(Graphics.HCENTER);
						mainMenu.setNewPosition(SCR_WIDTH_HALF, Define.MENU_GEN_POS_Y);
						mainMenu.setCenteredOnY(true);
						break;
					case MAINMENU_STATE_OPTIONS:
						if(img_menuAux==null){
							img_menuAux=createImage(Resources.VAQUEROMENU);
						}
						mainMenu.loadMenu(MENU_OPTIONS, Define.MENU_ITEMS_VISIBLES_SHOW_ALL);
						mainMenu.setAlign(MenuGeneric.ALIGN_LEFT);
						mainMenu.setNewPosition(Define.MENU_GEN_POS_X, Define.MENU_GEN_POS_Y);
						mainMenu.setCenteredOnY(true);
						break;
					}
					break;
				}
				// Per-frame input for the active sub-state; it runs only on frames where no change
				// was pending.
				switch(menuState){
				case MAINMENU_STATE_EXIT:
					if(keyManager.isSFLeftPressed()){
						img_menuAux=null;
						popMenuState();
					}
					if(keyManager.isOkPressed()){
						switchState(GAME_STATE_EXIT,true);
					}
					break;

				case MAINMENU_STATE_MAIN:
					
					if(  mainMenu.menuAction() ){
						switch(mainMenu.getCurrentItemId()){
						
						

						case ID_MENU_ITEM_MORE_GAMES:
							pushMenuState(MAINMENU_STATE_WAP);
							break;
						case ID_MENU_ITEM_RANKING:
							pushMenuState(MAINMENU_STATE_RANKING);
							break;
						case ID_MENU_ITEM_PLAY:
							// Play shows the tutorial first when it has never been seen;
							// tutorialReadyToPlay makes the tutorial end on difficulty selection
							// instead of popping back.
							if(!tutorialPlayed){
								tutorialReadyToPlay=true;
								pushMenuState(MAINMENU_STATE_TUTORIAL);
							}else{
								pushMenuState(MAINMENU_STATE_SELECT_DIFF);
							}
							break;
						case ID_MENU_ITEM_TUTORIAL:

							break;
							
						case ID_MENU_ITEM_OPTIONS:
							pushMenuState(MAINMENU_STATE_OPTIONS);
							break;
							
						case ID_MENU_ITEM_ABOUT:

							break;

						case ID_MENU_ITEM_EXIT:
							pushMenuState(MAINMENU_STATE_EXIT);
							break;
						}

					}//end if menu action
					// The left softkey on the main list asks for exit confirmation, since the main
					// entry is the bottom of the stack and cannot be popped.
					if(keyManager.isSFLeftPressed()){
						pushMenuState(MAINMENU_STATE_EXIT);
					}
					break;
				case MAINMENU_STATE_INFO:

					break;
				case MAINMENU_STATE_LANGUAJE:
					if(mainMenu.menuAction()){
						applyLanguage();
						popMenuState();
					}
					break;
				case MAINMENU_STATE_WAP:
					
					if(keyManager.isOkPressed()){
						connectToURL();
					}
					
					break;
				case MAINMENU_STATE_TUTORIAL:
					scrollPane.updateScrollPane();
					if(keyManager.isOkPressed()){
						advanceTutorial();
					}
					break;
				case MAINMENU_STATE_RANKING:
					updateRanking();
					break;
				case MAINMENU_STATE_SELECT_DIFF:


					if(  mainMenu.menuAction() ){
						// The item's position doubles as the difficulty index, e.g. the third item
						// is 2; a locked choice is ignored, and paint hides the confirm softkey
						// for it.
						int id=mainMenu.getCurrentItem();
						if(id<=lastDiffUnlocked){
							levelDifficult=id;
							switchState(GAME_STATE_PLAYING, true);
						}
					}//end if menu action
			
					break;
				case MAINMENU_STATE_OPTIONS:
					if( mainMenu.menuAction() ){
						switch(mainMenu.getCurrentItemId()){
						case ID_MENU_ITEM_SOUND:
							// Sound and vibration toggle in place and refresh the menu labels; the
							// sub-state does not change.
							updateSoundaction(true);
							break;
						case ID_MENU_ITEM_VIBRATION:
							updateVibrationAction();
							break;
						case ID_MENU_ITEM_ABOUT:
							copyrightHeight=-1;
							pushMenuState(MAINMENU_STATE_INFO);
							break;
						case ID_MENU_ITEM_LANGUAGE:
							pushMenuState(MAINMENU_STATE_LANGUAJE);
							break;
						case ID_MENU_ITEM_TUTORIAL:
							tutorialReadyToPlay=false;
							pushMenuState(MAINMENU_STATE_TUTORIAL);
							break;
						}
					}//end if menu action
					if(keyManager.isSFLeftPressed()){
						popMenuState();
					}
				
					break;
				case ID_MENU_ITEM_LANGUAGE:
					pushMenuState(MAINMENU_STATE_LANGUAJE);
					break;
				}
				//SALIR DE CUALQUIERA
				if(keyManager.isSFLeftPressed() && menuState!=MAINMENU_STATE_TUTORIAL && menuState!=MAINMENU_STATE_MAIN ){
					popMenuState();
				}
				break;
				//-----------------------------------------MainMenu--------------------------
			
			default:
				break;
			}
			// Every 100 ms the arrow offset moves one pixel and turns round one tick after
			// reaching the limit, giving 0,1,2,2,1,0,-1,-2,-2,-1,0 with the default limit of 2.
			if(currentTime-arrowEffectDeltaTime>100){
				arrowEffectDeltaTime=currentTime;
				if(arrowEffectGrowing){
					if(arrowEffectDelta<arrowMaxEffectDelta){
						arrowEffectDelta++;	
					}else{
						arrowEffectGrowing=false;
					}	
				}else{
					if(arrowEffectDelta>-arrowMaxEffectDelta){
						arrowEffectDelta--;
					}else{
						arrowEffectGrowing=true;
					}
				}
			}
			KitFontManager.restartScreenFontEffects();
			// Runs after the state logic so every check above sees this frame's presses, and
			// before repaint.
			keyManager.releaseKeys();	
			if (Sound != null) Sound.start();
			repaint();
			try {
				currentTime=System.currentTimeMillis();
				 // Sleeps only the time left in the frame budget of 1000/Define.FPS ms; e.g. with
				 // a 50 ms budget and 30 ms spent since the last frame it sleeps 20 ms, and a slow
				 // frame does not sleep at all.
				 if(lastFrameTime>0 && currentTime<lastFrameTime+(1000/Define.FPS)){
					  Thread.sleep((1000/Define.FPS)-(currentTime-lastFrameTime));
				 }
				 lastFrameTime=System.currentTimeMillis();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		if(exit){
			// Ends the MIDlet from the game thread once the loop has stopped.
			GameMidlet.gameMidlet.notifyDestroyed();
		}
	}//end run

	/**
	 * Draws the screen for the current state. During loading it shows a progress bar only for
	 * target states with drawBar set, and its first call in a loading state only sets loadingDrawn
	 * to let run() start loading.
	 */
	public void paint(Graphics g) {
		int drawBar=0;
		removeClip(g);
		
		switch (state) {
		case GAME_STATE_LOADING:
			
			switch (nextState) {
			
			case GAME_STATE_KITMAKER:
			case GAME_STATE_SPLASH:
				drawBar=0;
				break;

			case GAME_STATE_LANGUAGE:
			case GAME_STATE_SOUND_SCREEN:
				drawBar=1;
				break;

			case GAME_STATE_PLAYING:
			case GAME_STATE_MAIN_MENU:
				drawBar=1;
				break;
			default:
				drawBar=0;
				break;
			}
			
			// Target states without a bar set loadingDrawn at once, so their loading is not held
			// back.
			if(drawBar!=0){
			if(!isLoadingComplete()){
				
				//Bloque de negro.
				if(loadingDrawn){
					
					g.setColor(COLOR_BLACK);
					g.fillRect(0,0,SCR_WIDTH,SCR_HEIGTH);
					
					int xPos=SCR_WIDTH_HALF>>1;
					int yPos=SCR_HEIGTH-20;
					int barWidth=SCR_WIDTH>>1;
					int barHeight=8;
					//---------------------FRAME-------------------------------
					drawFillBox(
							g,
							COLOR_WHITE,
							COLOR_RED, 
							xPos, 
							yPos,
							barWidth,
							barHeight,
							false
							);
					//---------------------RELLENO-------------------------------
				
						int fillWidth=	(
								(barWidth)*((loadStep*100)/LOAD_STEPS)
								)/100;
						// The fill is barWidth times the percent of LOAD_STEPS done, e.g. a 240 px
						// screen gives a 120 px bar and step 3 of 6 gives (3*100)/6 = 50 percent,
						// so 60 px, drawn inset by 2 px inside the frame.
						g.setColor(COLOR_LIGHT_RED);
						g.fillRect(xPos+2, yPos+2, fillWidth-4, barHeight-4);
						
					
					//------------------------------------------
				}else{
					loadingDrawn=true;
				}
			}
			}else{
				loadingDrawn=true;
			}
			break;
		case GAME_STATE_KITMAKER:
			g.setColor(0xffffff);
			g.fillRect(0, 0, SCR_WIDTH, SCR_HEIGTH);
			
			// Logo centered on a white screen.
			drawImgCentered_X_Y(g,img_kitmakerLogo,0, 0, SCR_WIDTH,SCR_HEIGTH);
			break;
		case GAME_STATE_LANGUAGE:
			drawFillBox(g, COLOR_WHITE, COLOR_WHITE, 0, 0, SCR_WIDTH, SCR_HEIGTH, false);
			drawBackground(g);
			mainMenu.drawMenu(g);
			drawSoftKeysItems(g,0,1);
			break;
		case GAME_STATE_SOUND_SCREEN:
			
			// DIBUJO EL SPLASH.
			drawBackground(g);
			drawImgCentered_X(g,img_paperMessage,0, Define.MENU_PAPER_POS_Y,SCR_WIDTH);
			
				if(img_topMenu!=null){
					drawImgCentered_X(g,img_topMenu,0, 0,SCR_WIDTH);
				}

				drawTitle(g, Define.MENU_TITLE_POS_X, Define.MENU_TITLE_POS_Y);
			
			
			strManager.setCurrentFont(0);
			String soText=getText(Texts.TXT_USE_SOUND);
			strManager.drawText(
					g, 
					soText, 
					SCR_WIDTH_HALF,
					Define.SOUND_MESSAGE_POS_Y, 
					KitFontManager.ALIGN_TXT_CENTRE,
					Define.SOUND_MESSAGE_WIDHT,
					0);
			
			mainMenu.drawMenu(g);
			
			drawSoftKeysItems(g,3,1);
			
			break;
		case GAME_STATE_SPLASH:
			drawBackground(g);
			drawImg(g,img_title, Define.SPLASH_TITLE_X,Define.SPLASH_TITLE_Y,0);
			break;
		case GAME_STATE_MAIN_MENU:
			// Text width for the paper panel, 20 px narrower than the paper image whose size the
			// sound screen stored in Define.BACK_PAPER_SIZE.
			int lineWidth=Define.BACK_PAPER_SIZE[0]-20;
			switch(menuState){
			case MAINMENU_STATE_OPTIONS:
			case MAINMENU_STATE_MAIN:
			case MAINMENU_STATE_LANGUAJE:
				drawBackground(g);
				drawBackPaperMenu(g);
				mainMenu.drawMenu(g);
				drawTopMenu(g,true,true);
				drawSoftKeysItems(g,3,1);
					
				break;

			case MAINMENU_STATE_EXIT:
				drawBackground(g);
				drawBackPaperMenu(g);
				drawTopMenu(g,true,true);
				strManager.drawText(g, getText(Texts.TXT_CHIKEN), SCR_WIDTH_HALF, 150, KitFontManager.ALIGN_TXT_CENTRE, lineWidth, 0);
				drawImgCentered_X(g,img_menuAux,0,Define.MENU_BULL_EXIT_POS_Y,SCR_WIDTH);
				drawSoftKeysItems(g,3,1);
				
				break;
			case MAINMENU_STATE_INFO:
				drawBackground(g);
				drawBackPaperMenu(g);
				drawTopMenu(g,true,true);
				
				String copyright=getText(Texts.TXT_COPYRIGHT);
				if(copyrightHeight==-1){
					copyrightHeight=strManager.getTextHeight(
							copyright,
							lineWidth, 
							0);
				}
				
				
				// Centers the text block on the paper image: paper top plus half its height, minus
				// half the text height.
				int yTextPos=(
						Define.MENU_PAPER_POS_Y
						+(Define.BACK_PAPER_SIZE[1]/2)
								-(copyrightHeight/2)
						);
				strManager.drawText(
						g, 
						copyright, 
						SCR_WIDTH_HALF,
						yTextPos, 
						KitFontManager.ALIGN_TXT_CENTRE,
						lineWidth, 
						0);
				
				drawSoftKeysItems(g,3,0);
				
				
				break;
				
			case MAINMENU_STATE_WAP:
				drawBackground(g);
				drawBackPaperMenu(g);
				drawTopMenu(g,true,true);
				
				strManager.drawText(g, 
						getText(Texts.TXT_VISIT_OUR_WEB), 
						SCR_WIDTH_HALF,
						150, KitFontManager.ALIGN_TXT_CENTRE,
						lineWidth,
						0);
				
				strManager.setCurrentFont(0);
				strManager.drawString(g,"wap.studio.example", SCR_WIDTH_HALF,230, KitFontManager.ALIGN_TXT_CENTRE, KitFont.FONT_UP_DOWN_EFFECT);
				
				
				
				
				drawSoftKeysItems(g,3,1);
				
				break;
				
			case MAINMENU_STATE_TUTORIAL:
				
				
				// Page numbers past 3 draw nothing while the push or pop made by advanceTutorial
				// waits for the next frame.
				if(tutorialPage<4){
				
				// The page picture is loaded lazily here because advanceTutorial clears
				// img_menuAux on every page.
				if(img_menuAux==null){
					switch (tutorialPage) {

					case 0:
						img_menuAux=createImage(Resources.TUT0);
						break;
					case 1:
						img_menuAux=createImage(Resources.TUT2);
						break;
					case 2:
						img_menuAux=createImage(Resources.TUT1);
						break;
					case 3:
						img_menuAux=createImage(Resources.TUT3);
						break;
					}
				}
				if(tutorialPageChanged){
					tutorialPageChanged=false;	
					drawBackground(g);
					drawTopMenu(g,true,false);
					strManager.drawString(g,""+(tutorialPage+1)+"/"+(4) , SCR_WIDTH_HALF, Define.TUTORIAL_TITLE_POS_Y, KitFontManager.ALIGN_TXT_CENTRE);
					drawImgCentered_X(g,img_menuAux,0,Define.TUTORIAL_IMG_POS_Y,SCR_WIDTH);
					scrollPane.drawScrollPane(g);
				}else{
					//Solo se repinta la zona del texto.
					scrollPane.setScrollPaneClip(g);
					drawBackground(g);
					scrollPane.drawScrollPane(g);
				}
				drawSoftKeysItems(g,0,1);
				}
				break;
				
			case MAINMENU_STATE_RANKING:
				drawBackground(g);
				drawTopMenu(g,true,false);
				drawRanking(g);
				drawSoftKeysItems(g,3,1);
				break;
			case MAINMENU_STATE_SELECT_DIFF:
				drawBackground(g);
				drawBackPaperMenu(g);
				mainMenu.drawMenu(g);
				drawTopMenu(g,true,true);
				// Shows the confirm softkey only when the highlighted difficulty is unlocked,
				// matching the check in run().
				int id=mainMenu.getCurrentItem();
				if(id<=lastDiffUnlocked){
					drawSoftKeysItems(g,3,1);
				}else{
					drawSoftKeysItems(g,3,0);
				}
				break;
			
			
			}
			break;

		case GAME_STATE_PLAYING:
			gameManager.drawGame(g);
			break;
		}

		// Resets the flag once loading is over so the next switchState again waits for a paint.
		if(loadingDrawn && state != GAME_STATE_LOADING) loadingDrawn = false;

	}


	/**
	 * Builds the animated title sprite for Russian or, for any other language, English, loads its
	 * image from the pool and starts animation 0.
	 */
	public static void loadTitleImage(boolean loadLogos) {
		if(languajes[languageIndex]==LANG_RU){
			 spr_title=new WeeldSprite(SprRes.SPR_TITLE_RU,Resources.LOGORU,SprRes.ANUS[SprRes.SPR_TITLE_RU],SprRes.POOL) ;
		}else{
			 spr_title=new WeeldSprite(SprRes.SPR_TITLE_EN,Resources.LOGOEN,SprRes.ANUS[SprRes.SPR_TITLE_EN],SprRes.POOL) ;
		}
		
		spr_title.loadPoolImage();
		spr_title.setAnimation(0);
	}

	/**
	 * Draws the current frame at (x, y) and then advances the animation, so each paint moves it
	 * forward by one update.
	 */
	public static void drawTitle(Graphics g, int x,int y){
		spr_title.setDrawPos(x,y);
		spr_title.drawFrame(g);
		spr_title.update();
	}

	/**
	 * Replaces the background only when a different id is requested; ids 1 and 2 load the same
	 * image but count as different, so switching between them reloads it.
	 */
	public static void loadBackground(int customBackground){
		if (loadedBackground == customBackground) return;
		unloadBackGround();

		loadedBackground = customBackground;

		switch (customBackground) {
		case 0:
			img_background = createImage(Resources.SPLASH);
			break;
		case 1:
			img_background = createImage(Resources.BACKMENU);
		break;
		case 2:
			img_background = createImage(Resources.BACKMENU);
		break;
		}	
	}

	/**Descarga el background usado actualmente.*/
	public static void unloadBackGround(){
		// The top strip is dropped as well, so drawTopMenu reloads it on demand.
		img_topMenu = null;
		img_background = null;
		System.gc();

		loadedBackground = -1;
	}


	//-----------------------------------------------------------------------
	//						MANEJO DE ESTADOS
	//-----------------------------------------------------------------------
	//Cambia el estado de la maquina y realiza acciones sobre los substados antes
	//de progrmr el cambio de estado.
	public void switchState(int state,boolean unloadRes){
		// Every change passes through GAME_STATE_LOADING; the old state is unloaded now, before
		// any step of the new one runs, and loadingDrawn is cleared so run() waits for a paint.
		previousState = this.state; 
		this.state=GAME_STATE_LOADING;
		nextState=state;
		loadStep=0;
		loadingDrawn = false;

		//Cuando se cambia de estado se descargan los recursos siempre que no sea primera carga.
		if(unloadRes){
			unloadResources(previousState);
		}
		return;
	}
	


	/**
	 * Frees the scroll pane; run() calls this during loading so no pane outlives the screen that
	 * made it.
	 */
	public static void destroyScrollPane(){
		if(scrollPane!=null){
			scrollPane.destroy();
		}
		scrollPane=null;
		System.gc();
	}

	/**
	 * Vibrates only while the vibration option is on; the length is in milliseconds.
	 */
	public static void vibrate(int milis){
		if(VibrationOn) GameMidlet.midletDisplay.vibrate(milis);
	}
	
	//------------------------------------------------------------
	//FUNCIONES DE DIBUJO------------------------------------------------------
	//-------------------------------------------------------------

	/**Dibuja los softkeys sobre las coordenadas establecidas.
	 * @param id_sk_left Indica el id del softkey izquierdo a dibujar, 0 para ninguno
	 * @param id_sk_right 		Indica el id del softkey derecho a dibujar, 0 para ninguno
	 * **/
	public static void drawSoftKeysItems(Graphics g, int id_sk_left,int id_sk_right){
		// The first call loads the sheet and fixes both rectangles: the image holds three equal
		// cells side by side, keys sit 1 px above the bottom edge, the left one 2 px from the left
		// and the right one 1 px from the right.
		if(softKeysImage==null){
			softKeysImage=createImage(Resources.SOFTKEYS);
			
			leftSoftKeyRect=new int[4];
			leftSoftKeyRect[IDX_WIDTH]=softKeysImage.getWidth()/3;
			leftSoftKeyRect[IDX_HEIGHT]=softKeysImage.getHeight();
			
			leftSoftKeyRect[IDX_X]=2;
			leftSoftKeyRect[IDX_Y]=SCR_HEIGTH-leftSoftKeyRect[IDX_HEIGHT]-1;
			
			rightSoftKeyRect=new int[4];
			rightSoftKeyRect[IDX_WIDTH]=leftSoftKeyRect[IDX_WIDTH];
			rightSoftKeyRect[IDX_HEIGHT]=leftSoftKeyRect[IDX_HEIGHT];
		
			rightSoftKeyRect[IDX_X]=SCR_WIDTH-rightSoftKeyRect[IDX_WIDTH]-1;
			rightSoftKeyRect[IDX_Y]=SCR_HEIGTH-rightSoftKeyRect[IDX_HEIGHT]-1;
		}
		int offsetLeft=0;
		int offsetRight=0;
		
		// Ids 1 to 3 pick cells 0 to 2, e.g. a 96 px sheet gives 32 px cells so id 3 reads from x
		// = 64; any other non-zero id falls back to cell 0.
		switch (id_sk_left) {
		case 1:
			offsetLeft=0;
			break;
			
		case 2:
			offsetLeft=offsetLeft+leftSoftKeyRect[IDX_WIDTH];
			break;
			
		case 3:
			offsetLeft=offsetLeft+(leftSoftKeyRect[IDX_WIDTH]<<1);
			break;
		}
		
		switch (id_sk_right) {
		case 1:
			offsetRight=0;
			break;
			
		case 2:
			offsetRight=offsetRight+rightSoftKeyRect[IDX_WIDTH];
			break;
			
		case 3:
			offsetRight=offsetRight+(rightSoftKeyRect[IDX_WIDTH]<<1);
			break;
		}
		
		
		if(id_sk_left!=0){
			drawRegionImg(g, softKeysImage, offsetLeft, 0, leftSoftKeyRect[IDX_WIDTH], leftSoftKeyRect[IDX_HEIGHT],  
					leftSoftKeyRect[IDX_X], 
					leftSoftKeyRect[IDX_Y], 
					0, 0);
		}
		if(id_sk_right!=0){
			drawRegionImg(g, softKeysImage, offsetRight, 0, rightSoftKeyRect[IDX_WIDTH], rightSoftKeyRect[IDX_HEIGHT],  
					rightSoftKeyRect[IDX_X], 
					rightSoftKeyRect[IDX_Y], 
					0, 0);
		}
	}
	
	private  void applyLanguage(){
		languageIndex=mainMenu.getCurrentItem();
			txtBuff=new TextBuffer("/"+getTextRes());
			mainMenu.reloadMenuStrings();
			loadTitleImage(true);
			saveSettings(true);
			copyrightHeight=-1;
	}

	/**
	 * Toggles sound; turning it on restarts the looping track only when startMusic is true. Menu
	 * labels are refreshed so the item shows the new setting.
	 */
	public void updateSoundaction(boolean startMusic){

		if(SoundOn){
			SoundOn=false;
			Sound.stopSounds();
		}else{
			SoundOn=true;

			if(startMusic) Sound.playSound(0, true);
		}

		if(mainMenu!=null){
			mainMenu.reloadMenuStrings();
		}
		
	}
	
	/**
	 * Black fill when no background is loaded, otherwise the image centered horizontally at the
	 * top.
	 */
	protected static void drawBackground(Graphics g){

		if(img_background == null){
			g.setColor(0x000000);
			g.fillRect(0, 0, SCR_WIDTH, SCR_HEIGTH);
		}else{
			drawImgCentered_X(g,img_background,0,0, SCR_WIDTH);
		}
	}
	
	/**
	 * Toggles vibration and gives a 200 ms vibration as feedback when it is switched on.
	 */
	public void updateVibrationAction(){

		VibrationOn=!VibrationOn;
		int vibrationTime=200;
		if(VibrationOn){
			vibrate(vibrationTime);
		}
		if(mainMenu!=null){
			mainMenu.reloadMenuStrings();
		}
	}
	
	public void connectToURL(){
	}

	//Apila un estado del menu principal; se activa en la siguiente actualizacion.
	public void pushMenuState(int newState){
		if(menuStack==null){
			menuStack=new int[10];
			for (int i = 0; i < menuStack.length; i++) {
				menuStack[i]=-1;
			}
			menuStackTop=-1;
		}
		menuStack[++menuStackTop]=newState;
		pendingMenuState=menuStack[menuStackTop];
	}

	//Vuelve al estado anterior del menu, sin desapilar el primero.
	public void popMenuState(){
		// The freed slot is reset to -1 and the new top becomes pending; with one entry or none
		// the call does nothing.
		if(menuStack!=null && menuStackTop>0){
			menuStack[menuStackTop--]=-1;
			pendingMenuState=menuStack[menuStackTop];
			return;
		}
	}

	/**
	 * Reads the top entry, which can differ from menuState until a pending change is applied; the
	 * stack must already exist.
	 */
	public int currentMenuState(){
		return menuStack[menuStackTop];
	}

	/**
	 * The top strip image is loaded on first use; drawing the title sprite also advances its
	 * animation.
	 */
	public void drawTopMenu(Graphics g, boolean drawTop, boolean drawTitleSprite){
		if(drawTop){
			if(img_topMenu==null){
				img_topMenu=createImage(Resources.TOPBACKMENU);
			}
			drawImgCentered_X(g,img_topMenu,0,0,SCR_WIDTH);
		}
		if(drawTitleSprite){
			drawTitle(g, Define.MENU_TITLE_POS_X, Define.MENU_TITLE_POS_Y);
		}
	}

	public void drawBackPaperMenu(Graphics g){
		drawImgCentered_X(g,img_paperMessage,0,Define.MENU_PAPER_POS_Y,SCR_WIDTH);
	}

	//Pasa a la siguiente pagina del tutorial; al terminar va a la seleccion de dificultad o vuelve al menu.
	private void advanceTutorial(){
		// Clearing the image makes paint load the next page's picture, and tutorialPageChanged
		// asks for a full redraw.
		img_menuAux=null;
		tutorialPageChanged=true;
		tutorialPage++;
		// After page 3 the tutorial ends: from Play it pushes difficulty selection above the
		// tutorial entry, from options it pops back. Text ids must be consecutive from
		// TXT_TUTORIAL_0, e.g. page 2 reads TXT_TUTORIAL_0+2.
		if(tutorialPage>=4){
			if(tutorialReadyToPlay){
				pushMenuState(MAINMENU_STATE_SELECT_DIFF);
				return;
			}
			popMenuState();
			return;
		}
		scrollPane.clearText();
		scrollPane.appendText(getText(Texts.TXT_TUTORIAL_0+tutorialPage));
	}

	/**
	 * True only once strictly more than milis ms have passed since timeCounter; it does not reset
	 * the counter.
	 */
	public static boolean checkTimePassed(int milis){
		if(currentTime-timeCounter>milis){
			return true;
		}
		return false;
	}

	public static void setTimeCounter(){
		timeCounter=currentTime;
	}

	/**
	 * True when flags and flag share a set bit, e.g. flags 6 and flag 2 give 2.
	 */
	public static boolean isFlagOn(int flags,int flag){
		if((flags & flag)>0){
			return true;
		}
		return false;
	}

	/**
	 * Returns an empty string until a TextBuffer exists, as during the logo screen.
	 */
	public static String getText(int id){
		if(txtBuff==null){
			return "";
		}
		return txtBuff.getMainLine(id);
	}

	/**
	 * Draws the whole image through drawRegion so the transform applies; null images are skipped.
	 */
	public static void drawImg(Graphics g, Image img, int x, int y, int transform, int anchor){
		if(img!=null){
			drawRegionImg(g, img, 0, 0, img.getWidth(), img.getHeight(), x, y, transform, anchor);
		}
	}

	/**Recorta el rectangulo inner (x,y,ancho,alto) para que quede dentro de outer.
	 * Devuelve null si no hay interseccion.*/
	public static int[] getInnerRectangle(int[] outer, int[] inner){
		// Writes the clipped values into inner and returns that same array. Example: outer
		// {0,0,100,100} and inner {-10,20,30,200}: x moves to 0 with width 20, then the bottom at
		// 220 passes 100 so height becomes 80, giving {0,20,20,80}. Arrays not of length four give
		// null.
		if(outer!=null && inner!=null && outer.length==4 && inner.length==4){
			if(inner[IDX_X]<outer[IDX_X]){
				inner[IDX_WIDTH]=inner[IDX_WIDTH]-(outer[IDX_X]-inner[IDX_X]);
				inner[IDX_X]=outer[IDX_X];
				if(inner[IDX_WIDTH]<=0){
					return null;
				}
			}else if(inner[IDX_X]>outer[IDX_X]+outer[IDX_WIDTH]){
				return null;
			}
			if(inner[IDX_Y]<outer[IDX_Y]){
				inner[IDX_HEIGHT]=inner[IDX_HEIGHT]-(outer[IDX_Y]-inner[IDX_Y]);
				inner[IDX_Y]=outer[IDX_Y];
				if(inner[IDX_HEIGHT]<=0){
					return null;
				}
			}else if(inner[IDX_Y]>outer[IDX_Y]+outer[IDX_HEIGHT]){
				return null;
			}
			inner[IDX_WIDTH]=(inner[IDX_X]+inner[IDX_WIDTH]>outer[IDX_X]+outer[IDX_WIDTH])
					?inner[IDX_WIDTH]-(inner[IDX_X]+inner[IDX_WIDTH]-(outer[IDX_X]+outer[IDX_WIDTH]))
					:inner[IDX_WIDTH];
			inner[IDX_HEIGHT]=(inner[IDX_Y]+inner[IDX_HEIGHT]>outer[IDX_Y]+outer[IDX_HEIGHT])
					?inner[IDX_HEIGHT]-(inner[IDX_Y]+inner[IDX_HEIGHT]-(outer[IDX_Y]+outer[IDX_HEIGHT]))
					:inner[IDX_HEIGHT];
			return inner;
		}
		return null;
	}

	/**
	 * Skips null images; otherwise passes straight to Graphics.drawRegion with the transform and
	 * anchor.
	 */
	public static void drawRegionImg(Graphics g, Image img, int srcX, int srcY, int width, int height, int x, int y,
			int transform, int anchor){
		if(img==null){
			return;
		}
		g.drawRegion(img, srcX, srcY, width, height, transform, x, y, anchor);
	}

	public static void drawImg(Graphics g, Image img, int x, int y, int anchor){
		if(img!=null){
			drawImg(g, img, x, y, 0, anchor);
		}
	}

	/**
	 * Centers with shifted half sizes, so odd sizes round down, e.g. a 51 px image in 100 px
	 * starts at x+25.
	 */
	public static void drawImgCentered_X_Y(Graphics g, Image img, int x, int y, int width, int height){
		if(img!=null){
			drawImg(g, img, x+((width>>1)-(img.getWidth()>>1)),
					y+((height>>1)-(img.getHeight()>>1)), 0);
		}
	}

	/**
	 * point holds {x, y} of the wanted image center.
	 */
	public static void drawImgCenteredAtPoint(Graphics g, Image img, int[] point){
		if(img!=null){
			drawImg(g, img, point[0]-(img.getWidth()>>1), point[1]-(img.getHeight()>>1), 0);
		}
	}

	public static void drawImgCentered_X(Graphics g, Image img, int x, int y, int width){
		if(img!=null){
			drawImg(g, img, x+((width>>1)-(img.getWidth()>>1)), y, 0);
		}
	}

	public static void drawImgCentered_Y(Graphics g, Image img, int x, int y, int height){
		if(img!=null){
			drawImg(g, img, x, y+((height>>1)-(img.getHeight()>>1)), 0);
		}
	}

	//Crea una imagen de un solo color con la transparencia indicada.
	public static Image getAphaRect(byte alpha, int color, int width, int height){
		// Fills width*height pixels with the color and the alpha in the top byte; a negative byte
		// such as (byte)0x80 still lands as 0x80 there, because the shift drops the sign-extended
		// bits.
		int size=width*height;
		int[] rgb=new int[size];
		for (int i = 0; i < size; i++) {
			rgb[i]=color | alpha<<24;
		}
		return Image.createRGBImage(rgb, width, height, true);
	}

	//Tiñe la imagen con el color y la transparencia dados; el color del primer pixel se toma como fondo.
	public static Image getAlphaColoredImage(Image img, int color, int alpha){
		// Non-background pixels keep only the bits set in color plus the given alpha, e.g.
		// 0xFF80C0FF with color 0x00FF0000 and alpha 0x80 becomes 0x80800000, while background
		// pixels stay 0, fully transparent. Any exception returns the original image.
		try {
			int width=img.getWidth();
			int height=img.getHeight();
			int size=width*height;
			int[] rgb=new int[size];
			int[] src=new int[size];
			img.getRGB(src, 0, width, 0, 0, width, height);
			for (int i = 0; i < size; i++) {
				if(src[i]!=src[0]){
					rgb[i]=src[i] & color | alpha<<24;
				}
			}
			return Image.createRGBImage(rgb, width, height, true);
		} catch (Exception e) {
			System.out.println("fallo transparencias");
			e.printStackTrace();
			return img;
		}
	}

	/**
	 * The border is the whole rectangle with the fill 1 px inside it; the optional shadow has the
	 * same size, is offset by 2 px and is drawn first so it stays behind.
	 */
	public static void drawFillBox(Graphics g, int borderColor, int fillColor, int x, int y, int width, int height, boolean shadow){
		if(shadow){
			g.setColor(0x6e7b8b);
			g.fillRect(x+2, y+2, width, height);
		}
		g.setColor(borderColor);
		g.fillRect(x, y, width, height);
		g.setColor(fillColor);
		g.fillRect(x+1, y+1, width-2, height-2);
	}

	/**
	 * The border oval is 1 px larger on every side and the fill 1 px smaller, leaving a 2 px ring.
	 */
	public static void drawFillRoundCircle(Graphics g, int borderColor, int fillColor, int x, int y, int width, int height){
		g.setColor(borderColor);
		g.fillArc(x-1, y-1, width+2, height+2, 0, 360);
		g.setColor(fillColor);
		g.fillArc(x+1, y+1, width-2, height-2, 0, 360);
	}

	/**
	 * Here the border grows 2 px outward around the given box, the fill keeps the exact bounds and
	 * the shadow is offset by 3 px.
	 */
	public static void drawFillRoundBox(Graphics g, int borderColor, int fillColor, int x, int y, int width, int height, boolean shadow){
		if(shadow){
			g.setColor(0xc3c3c3);
			g.fillRoundRect(x+3, y+3, width, height, 15, 15);
		}
		g.setColor(borderColor);
		g.fillRoundRect(x-2, y-2, width+4, height+4, 15, 15);
		g.setColor(fillColor);
		g.fillRoundRect(x, y, width, height, 15, 15);
	}

	//Circulos concentricos alternando los dos colores.
	public static void drawFillRoundCircleRepeated(Graphics g, int color1, int color2, int x, int y, int size, int step){
		// Each ring shrinks by Maths.Double(step) and is shifted by step; the loop stops once the
		// size no longer exceeds Maths.Half(size>>1). The first ring uses whatever animValue
		// holds; after that animValue becomes color2 if it equals color1 and color1 otherwise.
		int currentSize=size;
		int offset=0;
		while(currentSize>Maths.Half(size>>1)){
			g.setColor(animValue);
			g.fillArc(x+offset, y+offset, currentSize, currentSize, 0, 360);
			currentSize-=Maths.Double(step);
			offset+=step;
			animValue= animValue==color1 ? color2 : color1;
		}
	}

	/**
	 * A 5 px band with a 1 px lighter line through its middle at y+2.
	 */
	public static void drawHorizontalLine(Graphics g, int y){
		g.setColor(0x8a86fe);
		g.fillRect(0, y, SCR_WIDTH, 5);
		g.setColor(0xdcd8fd);
		g.fillRect(0, y+2, SCR_WIDTH, 1);
	}

	//Marco animado que rota los colores dados; -1 deja ese borde sin dibujar.
	public static void drawAnimatedBoxSelection(Graphics g, int x, int y, int width, int height, int[] colors){
		// Every 200 ms the starting color moves one place. The loop then advances once per ring
		// and draws ring i i px outside the box, so with five colors and animValue 2 the rings use
		// colors 3,4,0,1,2 and animValue ends back at 2. This also resets the shared timeCounter.
		if(checkTimePassed(200)){
			timeCounter=currentTime;
			if(++animValue>=colors.length){
				animValue=0;
			}
		}
		for (int i = 0; i < colors.length; i++) {
			if(++animValue>=colors.length){
				animValue=0;
			}
			if(colors[animValue]!=-1){
				g.setColor(colors[animValue]);
				g.drawRect(x-i, y-i, width+(i<<1), height+(i<<1));
			}
		}
	}

	/**
	 * Arrows sit just outside a centered span of the given width and bob with arrowEffectDelta;
	 * the right one is the same image drawn with transform 2, which MIDP defines as a mirror.
	 */
	public static void drawHorizontalArrows(Graphics g, Image leftArrow, Image rightArrow, int x, int y, int width){
		if(leftArrow!=null){
			drawImg(g, leftArrow, x-(width>>1)-leftArrow.getWidth()-arrowEffectDelta-1, y, 0);
		}
		if(rightArrow!=null){
			drawImg(g, rightArrow, x+(width>>1)+arrowEffectDelta, y, 2, 0);
		}
	}

	/**
	 * The up arrow sits above y and the down arrow below y+height, both pushed outward by
	 * arrowEffectDelta.
	 */
	public static void drawVerticalArrows(Graphics g, Image upArrow, Image downArrow, int x, int y, int height){
		if(upArrow!=null){
			drawImg(g, upArrow, x, y-upArrow.getHeight()-arrowEffectDelta, 0);
		}
		if(downArrow!=null){
			drawImg(g, downArrow, x, y+height+arrowEffectDelta, 0);
		}
	}

	/**Cierra la pantalla hacia el punto dado reduciendo el area visible en cada llamada.
	 * Devuelve true cuando el efecto ha terminado.*/
	public static boolean fadeRectangleScreenToPoint(Graphics g, int[] point, int step){
		// Each call blacks out the screen, then leaves the clip set to a box centered on point for
		// the caller's drawing. Both sides shrink by step and the larger by one more step, e.g.
		// 240x320 with step 10 becomes 230x300. Once both reach 0 the next call returns true and
		// clears fadeSize for the next fade.
		if(fadeSize==null){
			fadeStep=step;
			fadeSize=new int[2];
			fadeSize[0]=SCR_WIDTH;
			fadeSize[1]=SCR_HEIGTH;
		}
		g.setColor(0);
		g.fillRect(0, 0, SCR_WIDTH, SCR_HEIGTH);
		g.setClip(point[0]-(fadeSize[0]>>1), point[1]-(fadeSize[1]>>1), fadeSize[0], fadeSize[1]);
		if(fadeSize[0]+fadeSize[1]==0){
			fadeSize=null;
			return true;
		}
		fadeSize[0]-=fadeStep;
		fadeSize[1]-=fadeStep;
		if(fadeSize[0]<0){
			fadeSize[0]=0;
		}
		if(fadeSize[1]<0){
			fadeSize[1]=0;
		}
		if(fadeSize[0]<fadeSize[1]){
			fadeSize[1]-=fadeStep;
		}else if(fadeSize[0]>fadeSize[1]){
			fadeSize[0]-=fadeStep;
		}
		return false;
	}

	//Los recursos se guardan sin la firma PNG; se antepone antes de crear la imagen.
	public static Image createImage(String path){
		// Sizes the buffer from available() and fills it with one read placed after the eight
		// header bytes; an IOException is printed and gives null.
		try {
			InputStream is="".getClass().getResourceAsStream(path);
			byte[] pngHeader={-119, 80, 78, 71, 13, 10, 26, 10};
			byte[] data=new byte[is.available()+pngHeader.length];
			for (int i = 0; i < pngHeader.length; i++) {
				data[i]=pngHeader[i];
			}
			is.read(data, pngHeader.length, data.length-pngHeader.length);
			is.close();
			return Image.createImage(data, 0, data.length);
		} catch (IOException e) {
			System.out.println(e);
			return null;
		}
	}

	/**
	 * Paints horizontal bands from the top; percent rises before each band, so the first uses
	 * 2*step, and one band more than the screen height needs is drawn. Returns the last band's
	 * color and leaves the pen black.
	 */
	public static int drawBlendedBackGround(Graphics g, int color1, int color2, int step, int lineHeight){
		int percent=step;
		int color=0;
		for (int i = 0; i*lineHeight < SCR_HEIGTH+lineHeight; i++) {
			percent+=step;
			color=blendColor(color1, color2, percent);
			g.setColor(color);
			g.fillRect(0, i*lineHeight, SCR_WIDTH, lineHeight);
		}
		g.setColor(0);
		return color;
	}

	/**
	 * Band height is height/parts, so parts must lie between 1 and height; any remainder adds a
	 * partial band cut by the clip, e.g. height 50 with 3 parts gives 16 px bands at 0, 16, 32 and
	 * 48. The clip is reset to the full screen afterwards.
	 */
	public static int drawBlendedRect(Graphics g, int color1, int color2, int step, int parts, int x, int y, int width, int height){
		g.setClip(x, y, width, height);
		int percent=step;
		int color=0;
		int lineHeight=height/parts;
		for (int lineY = y; lineY < y+height; lineY+=lineHeight) {
			percent+=step;
			color=blendColor(color1, color2, percent);
			g.setColor(color);
			g.fillRect(x, lineY, width, lineHeight);
		}
		removeClip(g);
		g.setColor(0);
		return color;
	}

	//Mezcla dos colores RGB; percent es el peso del segundo color (0-100).
	public static int blendColor(int color1, int color2, int percent){
		// Each channel is mixed separately and clamped to 0..255; e.g. 0xFF0000 and 0x0000FF at 25
		// give red 255*75/100 = 191 and blue 255*25/100 = 63, so 0xBF003F.
		int r1=color1>>16 & 0xff;
		int g1=color1>>8 & 0xff;
		int b1=color1 & 0xff;
		int r2=color2>>16 & 0xff;
		int g2=color2>>8 & 0xff;
		int b2=color2 & 0xff;
		int r=(r1*(100-percent)+r2*percent)/100;
		int gr=(g1*(100-percent)+g2*percent)/100;
		int b=(b1*(100-percent)+b2*percent)/100;
		r= r<0 ? 0 : r;
		gr= gr<0 ? 0 : gr;
		b= b<0 ? 0 : b;
		return (r>255 ? 255 : r)<<16 | (gr>255 ? 255 : gr)<<8 | (b>255 ? 255 : b);
	}

	/**
	 * Draws a vertical bar max px tall with a thumb value*max/totals below its top, at least 15 px
	 * long and pushed up to stay inside; max and totals must be non-zero. E.g. max 100 and totals
	 * 400 give a length of 4, raised to 15, and value 200 puts the thumb 50 px down.
	 */
	public void drawSlide(Graphics g,int xPos,int yPos,int  max,int value, int totals){

		int minWidth=totals>max?totals/max:max/totals;
		if(minWidth<15){minWidth=15;}

		g.setColor(COLOR_WHITE);
		g.fillRoundRect(xPos, yPos, 8, max, 4, 4);
		g.setColor(COLOR_LIGHT_RED);
		g.fillRoundRect(xPos+1, yPos+1, 6, max-2, 4, 4);
		
		int ox=xPos+1;
		int oy=yPos+1;
		int xSide=6;
		int ySide=minWidth-2;
		
		int y=oy+(
				(
				value*max
				)
				/totals
				);
		
		if(y+minWidth>yPos+max){
			y=(yPos+max)-minWidth;
		}
		g.setColor(COLOR_RED);
		g.fillRoundRect(ox, y, xSide, ySide, 4, 4);

		g.setColor(COLOR_LIGHT_RED);
		g.fillRoundRect(ox+1, y+1, xSide-2, ySide-2, 4, 4);
	}

	
	/**
	 * Keeps the font used by the previous message.
	 */
	public static void setScrollMessage(int id){
		setScrollMessage(id,   scrollFont);
		
	}
	/**
	 * Measures the message once: the strip is the font height plus 6 px, the text is centered in
	 * it vertically and starts at mid-screen.
	 */
	public static void setScrollMessage(int id, int font){
		scrollMessage=getText(id);
		scrollFont=font;
		strManager.setCurrentFont(scrollFont);
		scrollHeight=strManager.getHeight()+6; 
		scrollY=(scrollHeight>>1)-strManager.getHalfHeight();
		scrollX=SCR_WIDTH_HALF;
		scrollWidth=strManager.getLineLenght(scrollMessage);
	}
	/**
	 * Draws the two-tone strip and moves the text 3 px left per call; once its right end has
	 * passed the left edge it restarts from the right edge.
	 */
	public void drawScrollMessage(Graphics g, int topY){
		//----------------------------------------MARQUESINA------------------------------------------------
					g.setColor(0x5b3fb6);
					g.fillRect(0, topY, SCR_WIDTH, scrollHeight);
					
		
					g.setColor(0xa995d8);
					g.fillRect(0, topY+2, SCR_WIDTH, scrollHeight-4);
					strManager.setCurrentFont(scrollFont);
					
					strManager.drawString(g, scrollMessage, scrollX, topY+scrollY, KitFontManager.ALIGN_TXT_LEFT);
					
					
					scrollX-=3;
					if(scrollX+scrollWidth<0){
						scrollX=SCR_WIDTH;
					}
	}
	private static boolean isLoadingComplete() {
		if(loadStep>=LOAD_STEPS){
			return true;
		}
		return false;
	}

	
/**
 * Loading step 2; only the playing state has sprites to load here, and errors are printed while
 * loading carries on.
 */
private static void loadSpritesFor(int state){
		
		try {
			switch (state) {

			case GAME_STATE_PLAYING:
				gameManager.loadSprites();
			break;

			default:
				break;
			}// end switch

			System.gc();
		} catch (Exception e) {
			System.out.println("Error en carga de sprites para el estado " + state);
			e.printStackTrace();
		}
		
	}
	/**
	 * Loading step 3. The sound screen also records the paper image size in
	 * Define.BACK_PAPER_SIZE, which later layout reads; the splash title image depends on whether
	 * the language is Russian.
	 */
	private void loadImagesFor(int state){
		try {

			switch (state) {
			case GAME_STATE_KITMAKER:
				img_kitmakerLogo = createImage(Resources.KITMAKER);
				break;
			case GAME_STATE_LANGUAGE:
				loadBackground(1);
				img_paperMessage = createImage(Resources.PAPER_WHITE);
				break;
			case GAME_STATE_SOUND_SCREEN:
				loadBackground(1);
				img_topMenu = createImage(Resources.TOPBACKMENU);
				loadTitleImage(true);
				if (img_paperMessage == null) {
					img_paperMessage = createImage(Resources.PAPER_WHITE);
				}
				Define.BACK_PAPER_SIZE[0] = img_paperMessage.getWidth();
				Define.BACK_PAPER_SIZE[1] = img_paperMessage.getHeight();
				break;
			case GAME_STATE_SPLASH:
				loadBackground(0);
				if(languajes[languageIndex]==LANG_RU){
					img_title = createImage(Resources.SPLASHLOGORU);
				}else{
					img_title = createImage(Resources.SPLASHLOGOEN);
				}
				break;
			case GAME_STATE_MAIN_MENU:
				loadBackground(1);
				loadTitleImage(false);
				if (img_paperMessage == null) {
					img_paperMessage = createImage(Resources.PAPER_WHITE);
				}
				break;
			case GAME_STATE_PLAYING:
				gameManager.loadImages();
				break;

			default:
				break;
			}// end switch

			System.gc();
		} catch (Exception e) {
			System.out.println("Error en carga de sprites para el estado " + state);
			e.printStackTrace();
		}
	}//end load images for
	
	
	/**
	 * Loading step 4; creates the KitSound on first use or after the playing state dropped it, and
	 * for splash and menu sets startSounds so the first frame of that state starts track 0.
	 */
	private static void loadSoundsFor(int state){
		
		if (Sound == null) {
			Sound = new KitSound();
		}
		try {
			switch (state) {

			case GAME_STATE_PLAYING:
				Sound.loadSound(1);
				break;
			case GAME_STATE_SPLASH:
				startSounds=true;
				Sound.loadSound(0);
				break;
				
			case GAME_STATE_MAIN_MENU:
				startSounds=true;
				Sound.loadSound(0);
				break;

			default:
				break;
			}// end switch

			System.gc();
		} catch (Exception e) {
			System.out.println("Error en carga de sprites para el estado " + state);
			e.printStackTrace();
		}
		
	}//end load sounds for
	
	/**Descarga todos los recursos utilizados en el estado que se pasa como parametro.
	 * Se debe pasar el estado del cual se desea descargar los recursos.
	 * +param: state: estado del cual se desea descargar todos los recursos.
	 * */
	public void unloadResources(int state){
		// Fonts are dropped whatever the state, which is why loading step 0 reloads font 0.
		// Leaving the logo screen already loads background 1, which the next screens request too,
		// so loadBackground then finds it in place.
		KitFontManager.unloadAllFont();
		switch (state) {
		case GAME_STATE_KITMAKER:
			img_kitmakerLogo = null;
			loadBackground(1);
			break;
		case GAME_STATE_SOUND_SCREEN:
			unloadBackGround();
			
			break;
		case GAME_STATE_SPLASH:
			unloadBackGround();
			img_title = null;
			break;
		case GAME_STATE_MAIN_MENU:
			unloadBackGround();
			
			if(spr_title!=null) {
				spr_title.unloadSpriteData();
				spr_title=null;
			}
			img_arrow_right=null;
			img_title=null;
			if(spr_title!=null) spr_title.unloadSpriteData();
			img_menuAux=null;
			img_paperMessage=null;
		
			
			break;

		case GAME_STATE_PLAYING:
			// Sound is set to null, so loadSoundsFor builds a new KitSound on the next load and
			// run() skips Sound.start() until then.
			Sound.stopSounds();
			Sound=null;
			gameManager.release();
			gameManager=null;
			break;
		default:
			break;
		}
		System.gc();
	}

	/**
	 * Guarda o lee los parametros necesarios para configurar el juego.
	 * 
	 * @param write
	 *            : true si se desea grabar el rms, false si se desea leer el
	 *            rms.
	 * @return true si la operacion se completo sin errores.
	 */
	protected static boolean saveSettings(boolean write) {
		// The store holds one four-byte record: writing overwrites the first enumerated record or
		// adds one when the store is empty, and reading takes the first record. languageIndex is
		// cast to a byte, so -1 survives the round trip as -1.
		RecordStore rs = null;
		RecordEnumeration re = null;
		try {
			byte[] settings = new byte[RMS_SETTINGS_RECORD_SIZE];
			rs = RecordStore.openRecordStore("rodeoSetts", true);
			re = rs.enumerateRecords(null, null, false);
			if (write) {
				settings[RMS_SETTINGS_RECORD_POS_LANGUAGE] = (byte) languageIndex;
				settings[RMS_SETTINGS_RECORD_POS_TUTORIAL_PLAYED] = (byte) (tutorialPlayed ? 1:0);
				settings[RMS_SETTINGS_RECORD_DIFF_UNLOCKED] = (byte) (lastDiffUnlocked);
				settings[RMS_SETTINGS_RECORD_VIBRATION] = (byte) (VibrationOn ? 1:0);
				if (re.hasNextElement()) {
					rs.setRecord(re.nextRecordId(), settings, 0, settings.length);
				} else {// Si no are record, lo creo

					rs.addRecord(settings, 0, settings.length);
				}
			} else {
				try {
					// With no record nextRecordId throws, and the catch below rewrites the record
					// from the current fields, then turns vibration on and returns false; this is
					// what happens on a first run.
					byte settingsData[] = rs.getRecord(re.nextRecordId());
					languageIndex=settingsData[RMS_SETTINGS_RECORD_POS_LANGUAGE];
					tutorialPlayed=settingsData[RMS_SETTINGS_RECORD_POS_TUTORIAL_PLAYED]!=0;
					lastDiffUnlocked=settingsData[RMS_SETTINGS_RECORD_DIFF_UNLOCKED];
					VibrationOn=settingsData[RMS_SETTINGS_RECORD_VIBRATION]!=0;
				} catch (Exception e) {
					re.reset();
					// Si ocurre algun error, tambien se graba.
					if (re != null) {
						re.destroy();
						re = null;
					}
					if (rs != null) {
						try {
							rs.closeRecordStore();
						} catch (RecordStoreException e1) {
						}
						rs = null;
					}
					saveSettings(true);
					VibrationOn=true;
					return false;
				}

			}
		} catch (RecordStoreException rse) {
			return false;
		} finally {
			if (re != null) {
				re.destroy();
			}
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (RecordStoreException rse) {
				}
			}
			System.gc();
		}
		return true;
	}//end safeSettings



	/**
	 * Guarda o lee el ranking en el RMS y lo carga en las estructuras de datos.
	 * 
	 * @param write true para grabar, false para leer.
	 */
	public static boolean RMS_Ranking(boolean write){
		

		RecordStore 		rs			=null;
		RecordEnumeration 	re			=null;
		
		// Empty tables are built first when none exist, so a failed read still leaves data to
		// draw.
		try {
			
			if(ranking_names==null) loadEmptyRanking();
			rs=RecordStore.openRecordStore("RODEORANK", true);
			re=rs.enumerateRecords(null, null, false);

			if(write){

				// Writing replaces the whole store: every record is deleted, then thirty are
				// added, one per difficulty and position.
				re.reset();
				int numRecords=re.numRecords();
				//ELIMINO TODOS LOS RECORDS DEL RMS.
				for (int i = 0; i < numRecords; i++) {
					rs.deleteRecord(re.nextRecordId());
				}

				//GUARDO LOS RANKINGS, UN RECORD POR POSICION.
				for (int r = 0; r < TOTAL_RANKINGS; r++) {

					//AÑADIENDO LOS 10 RECORDS.
					for (int i = 0; i < RANKING_MEMORY; i++) {

						// Record layout is the name's bytes followed by the points as two
						// big-endian bytes, so points keep only their low 16 bits; e.g. 1000 is
						// stored as 3 and 232.
						int points=ranking_points[r][i];
						byte[] bPoints={
								(byte)((points>>8)&0xff),
								(byte)(points&0xff)
								};
						
						byte name[]=ranking_names[r][i].getBytes();
						byte finalRanking[]=new byte[name.length+bPoints.length];
						int p=0;
						for ( p = 0; p < name.length; p++) {
							finalRanking[p]=name[p];
						}
						finalRanking[p]=bPoints[0];
						finalRanking[p+1]=bPoints[1];
						rs.addRecord(finalRanking, 0, finalRanking.length);
					}//end for dentro
					
				}//end for fuera.
				
				
			}else{
				//OBTENGO LOS 10 MEJORES PUNTOS Y SUS NOMBRES.
				
				try{
					for (int r = TOTAL_RANKINGS-1; r >= 0; r--) {

						for (int i = RANKING_MEMORY-1; i >= 0; i--) {
							// Each entry takes the next record id from the enumeration; a missing
							// record throws into the catch below, which writes the tables held in
							// memory back to the store before returning false.
							int index=re.nextRecordId();
							
							byte ranking[]=rs.getRecord(index);
							// The last two bytes are the points and the rest is the name; each
							// name byte becomes one char.
							byte name[]=new byte[ranking.length-2];
							byte points[]=new byte[2];
							String aux="";
							int p;
							for ( p = 0; p < name.length; p++) {
								name[p]=ranking[p];
								aux+=(char)name[p];
							}
							points[0]=ranking[p];
							points[1]=ranking[p+1];

							
							ranking_names[r][i]=aux;
							ranking_points[r][i]=((points[0]&0xff)<<8)+(points[1]&0xff);
						}
						
					}//end for fuera.
				}catch (Exception e) {
					
					//POR SI HAY ALGUN ERROR, GUARDO EL RANKING QUE HUBIESE COMO ESTOY
					RMS_Ranking(true);
					re.reset();
					if (re != null) {
						re.destroy();
						re = null;
					}
					if (rs != null) {
						try {
							rs.closeRecordStore();
						} catch (RecordStoreException e1) {
						}
						rs = null;
					}
					return false;

				}

			}//FIN OPERACION TOTAL

		} catch (RecordStoreException rse) {
			return false;

		} finally{

			if (re != null) {
				re.destroy();
			}
			if (rs != null) {
				try {
					rs.closeRecordStore();
				} catch (RecordStoreException rse) {
				}
			}
			System.gc();
		}
		return true;
	}

	
	/**
	 * Three tables of ten entries named --- with 0 points, the Java default; the closing
	 * setRanking call sets ranking_title, which is empty if no texts are loaded yet.
	 */
	public static void loadEmptyRanking() {

		ranking_points=new int[TOTAL_RANKINGS][RANKING_MEMORY];
		ranking_names=new String[TOTAL_RANKINGS][RANKING_MEMORY];

		for (int i = 0; i < ranking_points.length; i++) {
			for (int j = 0; j < ranking_names[i].length; j++) {
				ranking_names[i][j]="---";
			}
		}
		MainManager.setRanking(RANKING_EASY);
	}//end
	
	
	/**
	 * Selects a table, scrolls it back to the top and fetches its localized title.
	 */
	public static void setRanking(int diff){
		rankingDiff=diff;
		rankingOffset=Define.RANKING_TABLE_POSY;
		ranking_title=getDiffName(rankingDiff);
	}
	
	public static String getDiffName(int diff){
		switch (diff) {
		case RANKING_EASY:
			return getText(Texts.TXT_EASY);

		case RANKING_MEDIUM:
			return getText(Texts.TXT_MEDIUM);
			 
		case RANKING_HARD:
			return getText(Texts.TXT_HARD);
		}
		return "";
	}
	/**
	 * Holding up or down scrolls 10 px per frame: up only while scrolled, down only while the last
	 * line drawn by the previous paint is below the margin. Left and right wrap through the three
	 * tables, e.g. left from easy goes to hard. The right softkey goes back through switchState to
	 * the main menu state.
	 */
	public void updateRanking(){
		if(keyManager.isUpHolded()){
			if(rankingOffset<Define.RANKING_TABLE_POSY){rankingOffset+=10;}
		}else if(keyManager.isDownHolded()){
			if(rankingBottom>SCR_HEIGTH-Define.RANKING_TABLE_MARGIN_DOWN){rankingOffset-=10;}
		}
		if(keyManager.isLeftPressed()){
			rankingDiff--;
			if(rankingDiff<0){rankingDiff=RANKING_HARD;}
			
			setRanking(rankingDiff);
		}else if(keyManager.isRightPressed()){
			rankingDiff++;
			if(rankingDiff==TOTAL_RANKINGS){rankingDiff=0;}
			setRanking (rankingDiff);
		}else if(keyManager.isSFRightPressed()){
		
			switchState(GAME_STATE_MAIN_MENU, true);
		}
	}
		
	
	public void unloadRanking(){
		
	}

	
	/**
	 * Also records rankingBottom, the y below the last line drawn, which updateRanking reads on
	 * the next frame to allow scrolling down. Each entry is a name line, a points line left blank
	 * for 0, and a 10 px gap, and drawing stops at the bottom margin. The arrow image is drawn
	 * plain on the left and turned 180 degrees, transform 3 in MIDP, on the right.
	 */
	public void drawRanking(Graphics g){
		
		
		if(img_arrow_right==null) img_arrow_right=createImage(Resources.RANKINGARROW);
		strManager.setCurrentFont(0);
		strManager.drawText(g, ranking_title, SCR_WIDTH_HALF, Define.RANKING_TITLE_POSY, KitFontManager.ALIGN_TXT_CENTRE, SCR_WIDTH-20,0);
		int yArrow=SCR_HEIGTH_HALF-(img_arrow_right.getHeight()>>1);
		drawImg(g, img_arrow_right, 10+arrowEffectDelta, yArrow, 0, 0);
		drawImg(g, img_arrow_right, SCR_WIDTH-10-img_arrow_right.getWidth()-arrowEffectDelta, yArrow, 3, 0);

		rankingBottom=rankingOffset+5;
		
		// The up arrow appears once the table is scrolled down; the same image turned 180 degrees
		// below the table marks more entries.
		if(rankingOffset<Define.RANKING_TABLE_POSY){
			drawImg(g, img_arrow_up, SCR_WIDTH_HALF-(img_arrow_up.getWidth()>>1), Define.RANKING_TABLE_POSY-img_arrow_up.getHeight()-arrowEffectDelta, 0, 0);
		}
		g.setClip(Define.RANKING_TABLE_MARGIN_SIDE, Define.RANKING_TABLE_POSY, SCR_WIDTH-20, SCR_HEIGTH-Define.RANKING_TABLE_MARGIN_DOWN-Define.RANKING_TABLE_POSY);
		for (int i = 0; i < ranking_names[rankingDiff].length; i++) {
			if(rankingBottom>SCR_HEIGTH-Define.RANKING_TABLE_MARGIN_DOWN){break;}
		strManager.setCurrentFont(0);
		strManager.drawString(g, ranking_names[rankingDiff][i], SCR_WIDTH_HALF, rankingBottom, KitFontManager.ALIGN_TXT_CENTRE, KitFont.FONT_UP_DOWN_EFFECT);
		rankingBottom+=strManager.getHeight();
		strManager.setCurrentFont(0);
		if(ranking_points[rankingDiff][i]>0){
			strManager.drawString(g, ""+ranking_points[rankingDiff][i], SCR_WIDTH_HALF, rankingBottom, KitFontManager.ALIGN_TXT_CENTRE);
		}
			rankingBottom+=strManager.getHeight()+10;
		}
		removeClip(g);
		if(rankingBottom>SCR_HEIGTH-Define.RANKING_TABLE_MARGIN_DOWN){
		drawImg(g, img_arrow_up, SCR_WIDTH_HALF-(img_arrow_up.getWidth()>>1), SCR_HEIGTH-Define.RANKING_TABLE_MARGIN_DOWN+arrowEffectDelta, 3, 0);
		}
		drawSoftKeysItems(g, 3,0);
	}

	/**
	 * Returns the first slot whose score is strictly lower, with tables sorted best first, or -1;
	 * ties rank below existing entries, e.g. in 500, 300, 0... a score of 300 gets slot 2. Loads
	 * the ranking from the store when none is in memory.
	 */
	public static int getQualifyPosition(int diff,int points){
		if(ranking_points==null) RMS_Ranking(false);
		for (int i = 0; i < ranking_points[diff].length; i++) {
			if(points > ranking_points[diff][i] ){
				return i;
			}
		}
		return -1;
	}
	
	/**
	 * Shifts the entries below the slot down by one, dropping the last, then writes the new score
	 * and name; nothing changes when the score does not qualify, and nothing is saved to the store
	 * here.
	 */
	public static void pushQualify(int diff,int points,String name){
		int qualifyPosition=getQualifyPosition(diff,points);
		if(qualifyPosition==-1) return;
		
		for (int i = RANKING_MEMORY-1; i > qualifyPosition; i--) {
			ranking_points[diff][i]=ranking_points[diff][i-1];
			ranking_names[diff][i]=ranking_names[diff][i-1];
			
		}
		ranking_points[diff][qualifyPosition]=points;
		ranking_names[diff][qualifyPosition]=name;
	}
	
	
	

}
