/*
 * A concrete menu that draws the base class's visible items as text, marks the current item with a
 * star sprite and a second font, and draws scroll arrows. A chosen item is not reported at once:
 * menuAction starts the star's select animation and returns true only when the sprite shows the
 * rotate animation again. menuAction must run every frame, because it also updates the sprite.
 */
package solvoRo;

import Main.Define;
import Main.MainManager;
import Main.Resources;
import Main.SprRes;

import javax.microedition.lcdui.Graphics;

import kitUtils.KitFontManager;

import weeld.WeeldSprite;

public class MenuSideSelector extends MenuGeneric {

	private WeeldSprite starSprite;

	private int selectedFont;
	/**
	 * Set when the base menuAction reports a choice; while it is true, input is not read again.
	 */
	private boolean actionPending = false; // Waiting for the animation to be
											// played

	public MenuSideSelector(int fontId, int selectedFont, int align,
            int posX, int posY, int width, boolean centered) {

		// A value of -1 turns off the minimum width and height clamps, and updateSizes replaces a
		// -1 maximum height with the screen height.
		super(posX, posY, -1, -1, width, -1, Define.MENU_GEN_OPTION_SEPARATION, fontId, centered, align);

		this.selectedFont = selectedFont;

		starSprite = new WeeldSprite(SprRes.SPR_STAR, Resources.ESTRELLA, SprRes.ANUS[SprRes.SPR_STAR],
				SprRes.POOL);
		starSprite.loadPoolImage();
		starSprite.setAnimation(SprRes.ANIM_STAR_ROTATE);

		actionPending = false;

	}

	@Override
	protected final void drawItems(Graphics g) {
		
		MainManager.strManager.setCurrentFont(fontId);
		
		int itemY = posY;
		
		for (int i = firstIndex; i < firstIndex + visibleCount; i++) {
			
			// The font is reset on every row because the selected row switches to selectedFont;
			// without this, the rows after it would keep that font.
			MainManager.strManager.setCurrentFont(fontId);

			switch (align) {
			case ALIGN_LEFT:
				
				if (i == currentIndex)
				{
					// The star sits left of where the text starts, centred on the row's height,
					// with a 2px gap. For example, a star 16 wide gives x = posX - 8 - 2.
					starSprite.setDrawPos(posX - (Define.STAR_SIZE[0] >> 1) - 2, itemY + (itemSizes[i][1] >> 1));
					starSprite.drawFrame(g);
				
					MainManager.strManager.setCurrentFont(selectedFont);
				}
				
				MainManager.strManager.drawText(g, itemTexts[i],
									posX, itemY, KitFontManager.ALIGN_TXT_LEFT, width, 0);
				
				break;
			case ALIGN_CENTER:
				
				if (i == currentIndex)
				{
					// The same rule with centred text: posX 120, item width 60 and star width 16
					// give 120 - 30 - 8 - 2 = 80.
					starSprite.setDrawPos(posX - (itemSizes[i][0] >> 1) - (Define.STAR_SIZE[0] >> 1) - 2, itemY + (itemSizes[i][1] >> 1));
					starSprite.drawFrame(g);
				
					MainManager.strManager.setCurrentFont(selectedFont);
				}
				
				MainManager.strManager.drawText(g, itemTexts[i],
									posX, itemY, KitFontManager.ALIGN_TXT_CENTRE, width, 0);
				
				break;
			case ALIGN_RIGHT:
				
				if (i == currentIndex)
				{
					starSprite.setDrawPos(posX - itemSizes[i][0] - (Define.STAR_SIZE[0] >> 1) - 2, itemY + (itemSizes[i][1] >> 1));
					starSprite.drawFrame(g);
				
					MainManager.strManager.setCurrentFont(selectedFont);
				}
				
				MainManager.strManager.drawText(g, itemTexts[i],
									posX, itemY, KitFontManager.ALIGN_TXT_RIGTH, width, 0);
				
				break;
			}
			
			itemY += itemSizes[i][1] + spacing;
		}
		
		// Draw scrolling arrows
		switch (align) {
		case ALIGN_LEFT:

			// drawArrows expects the menu's horizontal centre, so left-aligned menus pass posX
			// plus half the width.
			drawArrows(g, (posX + (width >> 1)));
			
			break;
		case ALIGN_CENTER:
			
			drawArrows(g, posX);
			
			break;
		case ALIGN_RIGHT:
			
			drawArrows(g, (posX - (width >> 1)));
			
			break;
		}
		
	}

	@Override
	public boolean menuAction() {
		
		starSprite.update();
		
		// Launch animation if it was not launched before.
		if (!actionPending) {
			
			// This is true when an item is touched or OK is pressed.
			actionPending = super.menuAction();
			
			if (actionPending)
				starSprite.pushAnimation(SprRes.ANIM_STAR_SELECT);
			
		}

		// Check if animation ended and then the action is finished.
		if (actionPending && starSprite.getAnimation() == SprRes.ANIM_STAR_ROTATE) {
			// Clearing the flag lets the next call read input again.
			actionPending = false; // Reset it for next time
			
			return true;
		}
		
		return false;

	}

	@Override
	public void unloadMenu() {

		// nothing

	}

}
