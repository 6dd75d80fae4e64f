package Main;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScreenEffects {
    
    private static int screenWidth;
    private static int screenHeight;
    
    // cores
    private static int noColor = 0xffffffff;
    private static int fadeColor;
    private static int targetColor;
    private static int fadeSpeed;
    
    // efeitos dos triangulos
    private static int[][][] triangles;
    
    // efeito da cor de fundo com scroll
    private static int scrollHeight;
    private static int scrollOffset;
    private static int[] scrollColors;
    private static int scrollStep;
    private static int scrollSpeed;
    
    // efeito fade
    private static int fadeState = 0xffffffff;


    /**
     * Seta o tamanho da tela que o ScreenEffects vai usar nos calculos
     */
    public static void initScreenEffectSetup(int screenWidth, int screenHeight) {
        ScreenEffects.screenWidth = screenWidth;
        ScreenEffects.screenHeight = screenHeight;
    }
    
    
    /**
     * Seta o fade nos triangulos
     */
    public static void setFadeTriangle(int colorFrom, int colorTo, int speed) {
        ScreenEffects.fadeColor = colorFrom;
        ScreenEffects.targetColor = colorTo;
        ScreenEffects.fadeSpeed = speed;

        int w = screenWidth;
        int h = screenHeight;

        int[][][] tmpTriangles = new int[4][3][2];
        // inicia a posição dos triangulos
        // 1o Triangulo - topo esquerdo
        tmpTriangles[0][0][0] = 0;
        tmpTriangles[0][0][1] = 0;
        tmpTriangles[0][1][0] = w;
        tmpTriangles[0][1][1] = 0;
        tmpTriangles[0][2][0] = 0;
        tmpTriangles[0][2][1] = h;

        // 2o Triangulo - baixo direito
        tmpTriangles[1][0][0] = w;
        tmpTriangles[1][0][1] = 0;
        tmpTriangles[1][1][0] = w;
        tmpTriangles[1][1][1] = h;
        tmpTriangles[1][2][0] = 0;
        tmpTriangles[1][2][1] = h;

        // 3o Triangulo - baixo esquerdo
        tmpTriangles[2][0][0] = w;
        tmpTriangles[2][0][1] = h;
        tmpTriangles[2][1][0] = 0;
        tmpTriangles[2][1][1] = h;
        tmpTriangles[2][2][0] = 0;
        tmpTriangles[2][2][1] = 0;

        // 4o Triangulo - topo direito
        tmpTriangles[3][0][0] = 0;
        tmpTriangles[3][0][1] = 0;
        tmpTriangles[3][1][0] = w;
        tmpTriangles[3][1][1] = 0;
        tmpTriangles[3][2][0] = w;
        tmpTriangles[3][2][1] = h;

        triangles = tmpTriangles;
    }


    /**
     * Desenha o fade com triangulos
     */
    public static boolean fadeOutTriangles(Graphics g) {
        
        boolean ret = false;

        // The color moves toward targetColor on each frame before drawing, so the first frame
        // already shows a blended color.
        fadeColor = MainManager.blendColor(fadeColor, targetColor, 2);
        g.setColor(fadeColor);
        g.fillTriangle(triangles[0][0][0], triangles[0][0][1], triangles[0][1][0], triangles[0][1][1], triangles[0][2][0], triangles[0][2][1]);
        g.fillTriangle(triangles[1][0][0], triangles[1][0][1], triangles[1][1][0], triangles[1][1][1], triangles[1][2][0], triangles[1][2][1]);
        g.fillTriangle(triangles[2][0][0], triangles[2][0][1], triangles[2][1][0], triangles[2][1][1], triangles[2][2][0], triangles[2][2][1]);
        g.fillTriangle(triangles[3][0][0], triangles[3][0][1], triangles[3][1][0], triangles[3][1][1], triangles[3][2][0], triangles[3][2][1]);

        // Each call moves one vertex per triangle by fadeSpeed, collapsing the triangles toward
        // the edges; with speed 0 the fade never completes.
        triangles[0][2][1] -= fadeSpeed;
        triangles[1][0][1] += fadeSpeed;

        triangles[2][0][0] -= fadeSpeed;
        triangles[3][0][0] += fadeSpeed;

        // Completion is tested on the left-edge vertex of triangle 0 and the top-right vertex of
        // triangle 2 only; once both pass below zero the triangles are released and
        // setFadeTriangle must run again before the next call.
        if (triangles[0][2][1] < 0 && triangles[2][0][0] < 0) {
            ret = true;
        }

        if (ret == true) {
            triangles = null;
        }

        return ret;
    }

    /**
     * Seta o efeito de mudança de fundo das telas
     */
    public static void setScrollEffect(int height, int step, int speed, int color1, int color2, int color3) {
        scrollHeight = height;
        scrollStep = step;
        scrollOffset = 0;
        scrollColors = new int[3];
        scrollColors[0] = color1;
        scrollColors[1] = color2;
        scrollColors[2] = color3;
        scrollSpeed = speed;
    }


    /**
     * Desenha o efeito de fundo das telas
     */
    public static void drawEffectScroll(Graphics g) {
        
        // Does nothing until setScrollEffect has supplied the colors.
        if(scrollColors == null)
            return;

        fillScreenColor(g, scrollColors[0]);

        int iTmpLine;
        // scrollOffset is reset once it passes screenHeight, so the range of bands drawn stays
        // bounded.
        for (iTmpLine = -scrollOffset; iTmpLine < screenHeight + scrollOffset; iTmpLine += scrollStep) {
            int iAux = scrollColors[1];
            // Each band is drawn as up to eight shrinking rectangles, each blended closer to the
            // third color; if scrollHeight is under 8 the step is zero and the loop does not end,
            // so scrollHeight must be at least 8.
            for (int iShadow = scrollHeight; iShadow > scrollHeight / 8; iShadow -= scrollHeight / 8) {

                g.setColor(iAux);
                // Bands are placed at 1.5 times the line position, centred on the rectangle
                // height; for example line 40 with height 16 fills rows 52 to 67.
                g.fillRect(0, iTmpLine + (iTmpLine >> 1) - (iShadow >> 1), screenWidth, iShadow);
                iAux = MainManager.blendColor(iAux, scrollColors[2], 6);
            }
        }
        if (scrollOffset > screenHeight) {
            scrollOffset -= screenHeight;
        }
        scrollOffset += scrollSpeed;
    }

    /**
     * Fades the screen out to the given color, one step per call
     * @param g
     * @return true when the fade is complete
     */
    public static boolean fadeOutToColor(Graphics g, int color) {
        
        boolean ret = false;
        
        // noColor marks no fade in progress; the first call starts fully transparent and the state
        // is shared with fadeInFromColor.
        if (fadeState == noColor)
            fadeState = 0x00000000;

        // A full-screen ARGB buffer is allocated on every call; each pixel takes the current alpha
        // in the top byte OR'd with the color, so the color's own alpha bits also end up in that
        // byte.
        int color_to_fade[] = new int[MainManager.SCR_WIDTH*MainManager.SCR_HEIGTH];

        for (int iCout = 0; iCout < color_to_fade.length; iCout++) {
            color_to_fade[iCout] = fadeState | color;
        }

        
        if(fadeState == 0xff000000){
            ret = true;
            // Resetting to noColor lets the next fade start from its own initial alpha.
            fadeState = noColor;
        }
        else{
            // Alpha rises by 0x11 per call, so 0x00 reaches 0xff after 15 steps and the sixteenth
            // call reports completion.
            fadeState = fadeState + 0x11000000;
        }      
        
        g.drawRGB(color_to_fade, 0, MainManager.SCR_WIDTH, 0, 0, MainManager.SCR_WIDTH, MainManager.SCR_HEIGTH, true);
        
        return ret;
    }

    /**
     * Fades the screen in from the given color, one step per call
     * @param g
     * @return true when the fade is complete
     */
    public static boolean fadeInFromColor(Graphics g, int color) {
        
        boolean ret = false;

        // Starts fully opaque and counts down by 0x11 per call, reaching 0x00 after 15 steps; it
        // shares fadeState with fadeOutToColor, so the two must not run interleaved.
        if (fadeState == noColor)
            fadeState = 0xff000000;

        int color_to_fade[] = new int[MainManager.SCR_WIDTH*MainManager.SCR_HEIGTH];

        for (int iCout = 0; iCout < color_to_fade.length; iCout++) {
            color_to_fade[iCout] = fadeState | color;
        }

        if(fadeState == 0x00000000){
            ret = true;
            fadeState = noColor;
        }
        else{
            fadeState = fadeState - 0x11000000;
        }

        g.drawRGB(color_to_fade, 0, MainManager.SCR_WIDTH, 0, 0, MainManager.SCR_WIDTH, MainManager.SCR_HEIGTH, true);
        
        return ret;
    }

    /**
     * Fills the whole screen with the given color
     */
    public static void fillScreenColor(Graphics g, int color) {
        
        g.setColor(color);
        g.fillRect(0, 0, screenWidth, screenHeight);
    }
    
    /**
     * 
     *@param: iColorToBeReplaced Is the color to be replaced
     *@param: iColorTo Is the new color 
     *@param: bComplex If is true the operation will apply over the RGB if false apply directly on the color
     */
static public Image setColorToColor(Image imgFrom, int iColorToBeReplaced, int iColorTo, boolean bComplex)
    {
        if(imgFrom == null)
            return null;

        int iWidth = imgFrom.getWidth();
        int iHeight = imgFrom.getHeight();

        int[] colorData = new int[iWidth*iHeight];
        imgFrom.getRGB(colorData, 0, iWidth, 0, 0, iWidth, iHeight);

        // Requests collection after the pixel array is allocated, since the image and the copy are
        // both held in memory.
        System.gc();

        int iRed = (iColorToBeReplaced >> 16) & 255;
        int iGreen = (iColorToBeReplaced >> 8) & 255;
        int iBlue = iColorToBeReplaced & 255;

        int iNewRed = (iColorTo >> 16) & 255;
        int iNewGreen = (iColorTo >> 8) & 255;
        int iNewBlue = (iColorTo) & 255;

        int w=0,x=0,y=0,z=0;

        for (int iCont = 0; iCont < colorData.length; iCont++)
        {
            w = (colorData[iCont] >> 24) & 255;
            x = (colorData[iCont] >> 16) & 255;
            y = (colorData[iCont] >> 8) & 255;
            z = colorData[iCont] & 255;

            // Only RGB is compared; alpha is kept whatever it is, so pixels with any transparency
            // still match.
            if(iRed == x && iGreen == y && iBlue == z)//If the pixel has the color to be replaced
            {
                if(bComplex)
                {
                    // Complex mode ORs the new channels into the existing ones, so channels can
                    // only gain bits; for example red 0x80 with new red 0x0F gives 0x8F.
                    colorData[iCont] = (w << 24) | (x << 16) | iNewRed<<16 | y << 8 | iNewGreen<<8 | (z) | iNewBlue;
                }
                else
                {
                    colorData[iCont] = (w << 24) | iNewRed<<16 | iNewGreen<<8 | iNewBlue;
                }
            }
        }
        
        // The result is a new image with alpha kept; the source image is left as it was.
        return Image.createRGBImage(colorData, iWidth, iHeight, true);
    }

    /**
     *
     *@param: iColorTo Is the new color
     *@param: bComplex If is true the operation will apply over the RGB if false apply directly on the color
     */
static public Image setToColor(Image imgFrom, int iColorTo, boolean bComplex)
    {
        if(imgFrom == null)
        {
            return null;
        }

        int iWidth = imgFrom.getWidth();
        int iHeight = imgFrom.getHeight();

        int[] colorData = new int[iWidth*iHeight];

        imgFrom.getRGB(colorData, 0, iWidth, 0, 0, iWidth, iHeight);

        System.gc();

        int iNewRed = (iColorTo >> 16) & 255;
        int iNewGreen = (iColorTo >> 8) & 255;
        int iNewBlue = (iColorTo) & 255;

        int w=0,x=0,y=0,z=0;

        for (int iCont = 0; iCont < colorData.length; iCont++)
        {
            w = (colorData[iCont] >> 24) & 255;
            x = (colorData[iCont] >> 16) & 255;
            y = (colorData[iCont] >> 8) & 255;
            z = colorData[iCont] & 255;

            if(bComplex)
            {
                    // Every pixel is recolored, with alpha kept so the outline of the image stays
                    // the same.
                    colorData[iCont] = (w << 24) | (x << 16) | iNewRed<<16 | y << 8 | iNewGreen<<8 | (z) | iNewBlue;
            }
            else//Paint all
            {
                colorData[iCont] = (w << 24) | iNewRed<<16 | iNewGreen<<8 | iNewBlue;
            }   
        }

        return Image.createRGBImage(colorData, iWidth, iHeight, true);
    }

}
