package solvoRo;

import Main.MainManager;
import Main.Maths;
import Main.Resources;
import Main.Texts;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

//TODO: Igual no es una mala idea forzar el tema de centrado, alinear izquierda, derecha, etc...
// En lugar de dejarlo facultativo. As√≠ no hay que pasarle parametros ni nada! aunque habria que jugar con eso antes..
public abstract class MenuGeneric {

	// MENU ITEMS ID'S constants

	public static final int UNDEFINED_OPTION = -1;

	public static final int ALIGN_LEFT = 0;
	public static final int ALIGN_CENTER = 1;
	public static final int ALIGN_RIGHT = 2;

	public static Image img_menuArrowUp; // Static cause it is used at every
											// menu.
	private static int menuCount; // Menus built and not yet unloaded

	protected int posX;
	protected int posY;
	private int baseY;
	private boolean centered;
	protected int width; // Everybody has the same

	private boolean loaded; // Indicates if the menu is loaded in memory (if
							// not, just dont draw it)
	protected int fontId; // Font for drawing items
	protected int align;
	private int menuType; // Type of the loaded menu
	private int[] itemIds;

	protected int visibleCount;

	protected String[] itemTexts; // Strings of the Ids

	protected int currentIndex; // Current current option

	protected int firstIndex; // Top shown element of the list of options

	protected int[][] itemSizes; // Sizes for all items on current given width

	protected int spacing; // Spacing between options on the vertical axe

	private int totalHeight; // Height of all options (just for centering

	// thinks)

	// OPTIMIZAR PARA CALCULAR TODOS LOS RECT Y NORMAL Y EXPANDIDOS
	// EN EL MOMENTO EN EL QUE SE INICIA MENU!

	private int[][] touchRects; // Rectangle areas of the options to touch
								// with precalculated all

	// animation variables of arrows: blinking
	private static long lastArrowTime;

	// Settings
	private int minWidth; // Minumun size of selectable areas (Buttons)
	private int minHeight; // Minimum height of selectable areas
	private int maxWidth; // This is not the true width, but the size that will
							// take the menu to draw loaded options (excluding
							// arrows)
	private int maxHeight; // Maximum height of an option. Typically it is -1,
							// so the screen height is used

	public MenuGeneric(int x, int y, int minWidth, int minHeight, int maxWidth, int maxHeight, int spacing, int fontId, boolean centered, int align) {

		// The arrow image is shared by every menu, so it is created once by whichever menu is
		// built first while it is null.
		if (img_menuArrowUp == null)
			img_menuArrowUp = MainManager.createImage(Resources.MENUARROWS_UP);
		menuCount++;

		loaded = false;

		this.fontId = fontId;
		this.spacing = spacing;
		this.posX = x;
		this.posY = y;
		this.baseY = y;
		this.centered = centered;

		this.minWidth = minWidth;
		this.maxWidth = maxWidth;
		this.minHeight = minHeight;
		this.maxHeight = maxHeight;

		this.align = align; // 0-> Left, 1-> Centered, 2-> Right

	}

	// Returns the rect that the menu takes (for touches tests)
	public int[] getMenuRect() {

		int[] menuRect = new int[4];

		switch (align) {
		case ALIGN_LEFT:
			menuRect[0] = posX;
			break;
		case ALIGN_CENTER:
			menuRect[0] = posX - (width >> 1);
			break;
		case ALIGN_RIGHT:
			menuRect[0] = posX - width;
			break;
		}

		menuRect[1] = posY;
		menuRect[2] = width;
		menuRect[3] = totalHeight;

		return menuRect;

	}

	public int getPosY() {
		return posY;
	}

	public int getMenuHeight() {

		return totalHeight;

	}

	public void setCenteredOnY(boolean cent) {

		// Re-center if needed
		this.centered = cent;
		// When centered, baseY is the vertical middle of the menu. Example: baseY 160, totalHeight
		// 80 gives posY 120.
		posY = (centered ? baseY - (totalHeight >> 1) : baseY);
	}

	// Makes menu recoloc to given pos
	public void setNewPosition(int x, int y) {
		posX = x;
		posY = y;
		baseY = y;
		// Touch rects and centering depend on position and alignment, so they are rebuilt here;
		// this needs a loaded menu, since itemIds is read.
		updateSizes(); //Needed recalculate things
	}

	public void setAlign(int align) {

		this.align = align;
		updateSizes();

	}

	/**
	 * Resets the selection to the first item, builds the item id list for the given type and lays
	 * it out. A type with no case leaves the list null and fails at the visibleCount check.
	 */
	public void loadMenu(int type, int visibleOptions) { // Cargando menu para

		menuType = type;

		// Start here with first option selected
		currentIndex = 0;
		visibleCount = visibleOptions;
		firstIndex = currentIndex;

		int[] menu_opt = null;

		switch (menuType) {

		case MainManager.MENU_LANGUAGE: // Language menu

			// Language codes from MainManager.languajes map to item ids one above them (0 gives 1
			// ... 7 gives 8); an unlisted code leaves id 0, which has no text.
			menu_opt = new int[MainManager.languajes.length];
			
			for (int i = 0; i < MainManager.languajes.length; i++){
				
				switch (MainManager.languajes[i]){
				case MainManager.LANG_EN: // English
					menu_opt[i] = MainManager.ID_MENU_ITEM_ENGLISH;
					break;
				case MainManager.LANG_DE: // German
					menu_opt[i] = MainManager.ID_MENU_ITEM_DEUSTCH;
					break;
				case MainManager.LANG_ES: // Spanish
					menu_opt[i] = MainManager.ID_MENU_ITEM_ESPAÑOL;
					break;
				case MainManager.LANG_FR: // French
					menu_opt[i] = MainManager.ID_MENU_ITEM_FRANCAIS;
					break;
				case MainManager.LANG_IT: // Italian
					menu_opt[i] = MainManager.ID_MENU_ITEM_ITALIANO;
					break;
				case MainManager.LANG_PT: // Portuguese
					menu_opt[i] = MainManager.ID_MENU_ITEM_PORTUGUES;
					break;
				case MainManager.LANG_POL: // Polish
					menu_opt[i] = MainManager.ID_MENU_ITEM_POLACO;
					break;
				case MainManager.LANG_RU: // Russian
					menu_opt[i] = MainManager.ID_MENU_ITEM_RUSO;
					break;
				}
				
			}

			break;
		case MainManager.MENU_SOUND: // Yes / No menu

			menu_opt = new int[2];

			menu_opt[0] = MainManager.ID_MENU_ITEM_YES; // Yes
			menu_opt[1] = MainManager.ID_MENU_ITEM_NO; // No

			break;
		case MainManager.MENU_MAIN_MENU: // Main menu

			menu_opt = new int[4];

			menu_opt[0] = MainManager.ID_MENU_ITEM_PLAY; // Play
			menu_opt[1] = MainManager.ID_MENU_ITEM_OPTIONS; // Options
			menu_opt[2] = MainManager.ID_MENU_ITEM_RANKING; // Ranking
			menu_opt[3] = MainManager.ID_MENU_ITEM_EXIT; // Exit

			break;

		case MainManager.MENU_OPTIONS: // Options menu

			// The language item is offered only when more than one language is available.
			if (MainManager.languajes.length > 1){
				menu_opt = new int[4];
				menu_opt[0] = MainManager.ID_MENU_ITEM_SOUND; // Sound
				menu_opt[1] = MainManager.ID_MENU_ITEM_LANGUAGE; // Language
				menu_opt[2] = MainManager.ID_MENU_ITEM_ABOUT; // About readme-like
				menu_opt[3] = MainManager.ID_MENU_ITEM_TUTORIAL; // Tutorial
			}
			else{
				menu_opt = new int[3];
				menu_opt[0] = MainManager.ID_MENU_ITEM_SOUND; // Sound
				menu_opt[1] = MainManager.ID_MENU_ITEM_ABOUT; // About readme-like
				menu_opt[2] = MainManager.ID_MENU_ITEM_TUTORIAL; // Tutorial
			}

			break;
		case MainManager.MENU_IGM: // In-battle menu

			menu_opt = new int[4];

			menu_opt[0] = MainManager.ID_MENU_ITEM_CONTINUE; // Continue
			menu_opt[1] = MainManager.ID_MENU_ITEM_SOUND; // Sound
			menu_opt[2] = MainManager.ID_MENU_ITEM_MAIN_MENU; // Main menu
			menu_opt[3] = MainManager.ID_MENU_ITEM_EXIT; // Exit

			break;

		case MainManager.MENU_DIFFICULTY: // Difficulty menu

			menu_opt = new int[3];

			menu_opt[0] = MainManager.ID_MENU_ITEM_EASY; // Easy
			menu_opt[1] = MainManager.ID_MENU_ITEM_MEDIUM; // Medium
			menu_opt[2] = MainManager.ID_MENU_ITEM_HARD; // Hard

			break;

		}
		
		// Zero means show all items, and visibleCount is never allowed to exceed the number of
		// items.
		if (visibleCount == 0 || menu_opt.length < visibleCount) visibleCount = menu_opt.length;
		
		this.itemIds = menu_opt;

		itemTexts = new String[itemIds.length];

		for (int i = 0; i < itemIds.length; i++)
			
			itemTexts[i] = getMenuItemString(itemIds[i]);

		// Setting touch rects
		loaded = true;
		// Texts must exist before sizes are measured, and sizes before centering uses totalHeight.
		updateSizes();
		setCenteredOnY(centered);

	}

	// Returns the string of the ID int
	public final String getMenuItemString(int stringId) {

		switch (stringId) {
		case MainManager.ID_MENU_ITEM_MAIN_MENU:
			return MainManager.txtBuff.getMainLine(Texts.TXT_MAIN_MENU);
		case MainManager.ID_MENU_ITEM_CONTINUE:
			return MainManager.txtBuff.getMainLine(Texts.TXT_CONTINUE);
		case MainManager.ID_MENU_ITEM_PLAY:
			return MainManager.txtBuff.getMainLine(Texts.TXT_PLAY);
		case MainManager.ID_MENU_ITEM_MORE_GAMES:
			return MainManager.txtBuff.getMainLine(Texts.TXT_MORE_GAMES);
		case MainManager.ID_MENU_ITEM_OPTIONS:
			return MainManager.txtBuff.getMainLine(Texts.TXT_OPTIONS);
		case MainManager.ID_MENU_ITEM_ABOUT:
			return MainManager.txtBuff.getMainLine(Texts.TXT_ABOUT);
		case MainManager.ID_MENU_ITEM_EXIT:
			return MainManager.txtBuff.getMainLine(Texts.TXT_EXIT);
		case MainManager.ID_MENU_ITEM_EASY:
			return MainManager.txtBuff.getMainLine(Texts.TXT_EASY);
		case MainManager.ID_MENU_ITEM_MEDIUM:
			
			// Medium shows as locked until lastDiffUnlocked is at least 1; hard needs at least 2.
			if (MainManager.lastDiffUnlocked > 0) 
				return MainManager.txtBuff.getMainLine(Texts.TXT_MEDIUM);
			else
				return MainManager.txtBuff.getMainLine(Texts.TXT_LOCKED);
			
		case MainManager.ID_MENU_ITEM_HARD:
			
			if (MainManager.lastDiffUnlocked >= 2) 
				return MainManager.txtBuff.getMainLine(Texts.TXT_HARD);
			else
				return MainManager.txtBuff.getMainLine(Texts.TXT_LOCKED);
			
		case MainManager.ID_MENU_ITEM_VIBRATION:
			return MainManager.txtBuff.getMainLine(Texts.TXT_VIBRATION)
					+ (MainManager.VibrationOn ? ":"
							+ MainManager.txtBuff.getMainLine(Texts.TXT_YES)
							: ":" + MainManager.txtBuff.getMainLine(Texts.TXT_NO));
		case MainManager.ID_MENU_ITEM_SOUND:
			return MainManager.txtBuff.getMainLine(Texts.TXT_SOUND)
					+ (MainManager.SoundOn ? ":"
							+ MainManager.txtBuff.getMainLine(Texts.TXT_YES)
							: ":" + MainManager.txtBuff.getMainLine(Texts.TXT_NO));

		case MainManager.ID_MENU_ITEM_YES:
			return MainManager.txtBuff.getMainLine(Texts.TXT_YES);
		case MainManager.ID_MENU_ITEM_NO:
			return MainManager.txtBuff.getMainLine(Texts.TXT_NO);

		case MainManager.ID_MENU_ITEM_ENGLISH:
			return MainManager.txtBuff.getMainLine(Texts.TXT_ENGLISH);
		case MainManager.ID_MENU_ITEM_ESPAÑOL:
			return MainManager.txtBuff.getMainLine(Texts.TXT_ESPAÑOL);
		case MainManager.ID_MENU_ITEM_FRANCAIS:
			
			return MainManager.txtBuff.getMainLine(Texts.TXT_FRANCES);
		case MainManager.ID_MENU_ITEM_DEUSTCH:
			return MainManager.txtBuff.getMainLine(Texts.TXT_DETSCH);
		case MainManager.ID_MENU_ITEM_ITALIANO:
			return MainManager.txtBuff.getMainLine(Texts.TXT_ITALIANO);
		case MainManager.ID_MENU_ITEM_RUSO:
			return MainManager.txtBuff.getMainLine(Texts.TXT_RUSO);
		case MainManager.ID_MENU_ITEM_POLACO:
			return MainManager.txtBuff.getMainLine(Texts.TXT_POLISH);
		case MainManager.ID_MENU_ITEM_PORTUGUES:
			return MainManager.txtBuff.getMainLine(Texts.TXT_PORTUGUES);
		case MainManager.ID_MENU_ITEM_TUTORIAL:
			return MainManager.txtBuff.getMainLine(Texts.TXT_TUTORIAL);
			
		case MainManager.ID_MENU_ITEM_LANGUAGE:
			return MainManager.txtBuff.getMainLine(Texts.TXT_LANGUAGE);
			
		case MainManager.ID_MENU_ITEM_RANKING:
			return MainManager.txtBuff.getMainLine(Texts.TXT_RANKING);

		}

		// Unknown ids fall back to a fixed placeholder text instead of null.
		return "MENU ITEM INDEFINIDO";

	}
	
	/**
	 * Rebuilds texts from ids, for instance after a language change or a sound toggle; sizes are
	 * not recalculated here.
	 */
	public void reloadMenuStrings(){
		
		itemTexts = new String[itemIds.length];

		for (int i = 0; i < itemIds.length; i++)
			
			itemTexts[i] = getMenuItemString(itemIds[i]);
		
	}
	
	public void appendStringToMenuItemID(int itemIdtoMod, String appendedstring){
		
		for (int i = 0; i < itemIds.length; i++)
			
			if (itemIds[i] == itemIdtoMod){
				
				// The text is rebuilt from its id first so repeated calls do not stack appended
				// strings.
				itemTexts[i] = getMenuItemString(itemIds[i]);
				
				itemTexts[i] = itemTexts[i] + appendedstring;
				
			}
		
	}
	
	public void appendStringToMenuItemPosition(int posToMod, String appendedstring){
		
		for (int i = 0; i < itemIds.length; i++)
			
			if (i == posToMod){
				
				itemTexts[i] = getMenuItemString(itemIds[i]);
				
				itemTexts[i] = itemTexts[i] + appendedstring;
				
			}
		
	}
	
	public int getLenght(){
		return itemIds.length;
		
	}

	// Get the right size sizes of all Items depending on box to draw, and sets
	// Rects
	// TODO: Put the last visible element centered on Y? (when user moves the
	// cursor for change of visible index)
	private final void updateSizes() {

		// A limit of -1 means use the screen size; it is overwritten once, so later screen changes
		// are not picked up.
		if (maxWidth == -1)
			maxWidth = MainManager.SCR_WIDTH;
		if (maxHeight == -1)
			maxHeight = MainManager.SCR_HEIGTH;

		width = maxWidth;

		itemSizes = new int[itemIds.length][2]; // [0] width and [1] height

		MainManager.strManager.setCurrentFont(fontId);

		for (int i = 0; i < itemIds.length; i++) {

			// Each item is measured within maxWidth, then widened to minWidth when one is set.
			itemSizes[i][0] = MainManager.strManager.getTextMaxWidth(
					itemTexts[i], maxWidth);
			if (minWidth != -1 && itemSizes[i][0] < minWidth)
				itemSizes[i][0] = minWidth;
			if (minHeight != -1 && itemSizes[i][0] > maxWidth)
				itemSizes[i][0] = maxWidth;

		}

		for (int i = 0; i < itemIds.length; i++) {

			itemSizes[i][1] = MainManager.strManager.getTextHeight(
					itemTexts[i], maxWidth, 0);
			if (minHeight != -1 && itemSizes[i][1] < minHeight)
				itemSizes[i][1] = minHeight;
			if (minHeight != -1 && itemSizes[i][1] > maxHeight)
				itemSizes[i][1] = maxHeight;

		}
		
		layoutItems();

	}

	private void layoutItems() {

		// Calc totalHeight
		int tempHeight = 0;
		// Only the visible window from firstIndex is summed, so totalHeight follows scrolling.
		for (int i = firstIndex; i < firstIndex + visibleCount; i++)

			tempHeight += itemSizes[i][1] + spacing;

		// N items have N-1 gaps. Example: three items of height 20 with spacing 5 give 70.
		totalHeight = tempHeight - spacing; // To dont consider the last
											// spacing

		// Calc centering (depends of totalHeight)
		setCenteredOnY(centered);
		
		// Calc TouchRect
		setTouchRectPos();
		
	}
	
	/**
	 * direction 0 moves up and 1 moves down; the selection wraps around at both ends and the
	 * visible window is moved so it stays in view. Returns true when it wrapped.
	 */
	private boolean moveSelection(int direction) {

		boolean isEndReached = false;

		// Check if there are invisible options up and down
		boolean invUp = false, invDown = false;

		if (visibleCount < itemIds.length) {

			invUp = true;
			invDown = true;

		}

		// Up
		if (direction == 0) {

			// Cursor is after the first BUT not moves. List must scroll.
			if (invUp) {
				// Scroll up only when the cursor sits on the top visible row and earlier items
				// exist.
				if (firstIndex > 0)
					if (currentIndex == firstIndex)
						firstIndex--;
			}

			currentIndex--;

			// Potential fallover
			if (currentIndex < 0) {

				isEndReached = true;
				currentIndex = itemIds.length - 1;

				// Wrapping to the last item puts the window at the end of the list.
				if (invDown)
					firstIndex = itemIds.length - visibleCount;
				else
					firstIndex = 0;

			}

		}
		// Down
		else if (direction == 1) {

			currentIndex++;

			if (invDown)

				// Cursor is before the last BUT not moves. List must scroll.
				if (currentIndex >= firstIndex + visibleCount)
					if (firstIndex + visibleCount < itemIds.length)
						firstIndex++;

			// Potential fallover
			if (currentIndex >= itemIds.length) {

				isEndReached = true;
				currentIndex = 0;
				firstIndex = currentIndex;

			}

		}
		
		// Refit things
		layoutItems();
		
		return isEndReached;

	}

	/**
	 * Builds one rect per visible row as {id, x, y, width, height}, stacking rows from posY with
	 * spacing between them.
	 */
	public void setTouchRectPos() {
		
		touchRects = new int[visibleCount][5]; // [0] iD, [1]posX,[2] posY,[3]
												// width, [4] height

		int itemY = posY;

		for (int o = 0; o < touchRects.length; o++) {

			// This takes the id by row number, not by firstIndex + o, so it differs from the row's
			// item when the list is scrolled.
			touchRects[o][0] = itemIds[o];

			touchRects[o][1] = (align == ALIGN_CENTER ? posX
					- (itemSizes[firstIndex + o][0] >> 1)
					: (align == ALIGN_LEFT ? posX
							: posX - itemSizes[firstIndex + o][0]));
			
			touchRects[o][2] = itemY;
			
			touchRects[o][3] = itemSizes[firstIndex + o][0];
			touchRects[o][4] = itemSizes[firstIndex + o][1];

			itemY += itemSizes[firstIndex + o][1] + spacing;

		}
		
	}
	
	public final int getCurrentItemId() {
		return itemIds[currentIndex];
	}

	public int getCurrentItem() {
		return currentIndex;
	}
	
	public void unload() {

		currentIndex = 0;
		firstIndex = currentIndex;

		// Delete arrow image if there are no more menus
		if (--menuCount == 0)
			img_menuArrowUp = null;

		itemTexts = null;
		
		unloadMenu();

	}

	protected final void drawArrows(Graphics g, int centerX) {

		// Draw arrows
		if (visibleCount < itemIds.length) {

			// The up arrow appears only when items are hidden above, the flipped down arrow only
			// when items are hidden below; arrowEffectDelta moves them apart and together.
			if (firstIndex > 0)
				if (img_menuArrowUp != null)
					MainManager.drawImg(g, img_menuArrowUp, centerX
									- (img_menuArrowUp.getWidth() >> 1), posY
									- img_menuArrowUp.getHeight() - 5
									- MainManager.arrowEffectDelta, 0);

			if (firstIndex + visibleCount < itemIds.length)
				if (img_menuArrowUp != null)
					MainManager.drawImg(g, img_menuArrowUp, centerX
									- (img_menuArrowUp.getWidth() >> 1), posY
									+ totalHeight + 5
									+ MainManager.arrowEffectDelta, 3, 0);

		}

	}

	// SPECIFIC METHODS!!
	protected abstract void drawItems(Graphics g); // Here it is how the menu
													// is drawn individual for
													// every menu

	// GENERAL DRAW METHOD
	public void drawMenu(Graphics g) {

		// Menus that were never loaded have no ids or rects, so they neither draw nor act.
		if (!loaded)
			return;

		// TODO Put this somewhere common to all menus? (Move it)
		if (MainManager.currentTime - lastArrowTime > 100) {

			lastArrowTime = MainManager.currentTime;
		}

		drawItems(g);

	}

	// GENERAL MOVEMENT METHOD TODO: Reelaborar el movimiento estilo ESPIRA! (y
	// con efectos transicion)
	public boolean menuAction() {

		if (!loaded)
			return false;

		int[] menuRect;

		// Testing touch events
		int[] point = MainManager.readPointPressed();
		if (point != null) {
			
			// Tapping an item selects it and reports an action at once; the press is consumed so
			// it is not handled twice.
			for (int o = 0; o < touchRects.length; o++) {

				if (Maths.checkPointRectIntersection(point, new int[] {
						touchRects[o][1], touchRects[o][2],
						touchRects[o][3], touchRects[o][4] })) { // Touched
																	// on
																	// one
																	// item
					currentIndex = firstIndex + o;
					
					MainManager.removePointPressed();
					
					return true;
				}
			}
			
			// Arrow Up --> 20px over menu UP
			menuRect = getMenuRect();
			// A 20 pixel strip above the menu acts as the up arrow.
			menuRect[1] -= 20;
			menuRect[3] = 20;
			
			if (Maths.checkPointRectIntersection(point, menuRect)) { 
				
				moveSelection(0);
				
				MainManager.removePointPressed();
				
			}
				
			
			// Arrow Down --> 20px under menu DOWN
			menuRect = getMenuRect();
			// A 20 pixel strip below the menu acts as the down arrow.
			menuRect[1] += menuRect[3];
			menuRect[3] = 20;
			
			if (Maths.checkPointRectIntersection(point, menuRect)) { 
				
				moveSelection(1);
				
				MainManager.removePointPressed();
				
			}
				

		} else {

			// NOTH O MOVS
			if (MainManager.keyManager.isUpPressed()) {
				
				moveSelection(0);
				
			} else if (MainManager.keyManager.isDownPressed()) {
				
				moveSelection(1);
				
			} else if (MainManager.keyManager.isOkPressed()) {
				
				// Returns true only when an item was touched or OK was pressed; moving the
				// selection returns false.
				return true;
			}
		}

		return false;

	}

	protected abstract void unloadMenu();

}
