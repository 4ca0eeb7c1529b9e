import javax.microedition.lcdui.Image;

public final class TextImageLoader
{
    static
    {
        // glyph widths and offsets of the coloured text fonts; not used any further
        int[] letterWidths = { 6, 6, 6, 6, 6, 6, 6, 6, 5, 3, 5, 5, 7, 5, 6, 6, 6, 6, 6, 5, 6, 6, 7, 7, 7, 7, 5, 1, 5, 5, 5, 5, 5,
                5, 5, 5, 1, 1, 2, 6, 3, 4, 2, 2, 1, 6, 1, 7, 4, 1, 5 };
        int[] letterOffsets = { 0, 6, 12, 18, 24, 30, 36, 42, 48, 53, 56, 61, 66, 73, 78, 84, 90, 96, 102, 108, 113, 119, 125, 132,
                139, 146, 0, 5, 6, 11, 16, 21, 26, 31, 36, 41, 46, 47, 48, 50, 56, 59, 63, 65, 67, 68, 74, 76, 83, 87,
                88 };
    }

    /** Loads the coloured text font images; the images are not kept */
    static final void loadFontImages()
    {
        try
        {
            Image.createImage ("/text/green.png");
            Image.createImage ("/text/red.png");
            Image.createImage ("/text/white.png");
            Image.createImage ("/text/black.png");
            Image.createImage ("/text/gametext.png");
        }
        catch (Exception e)
        {
            System.out.println("Exception while loading font images...");
        }
    }
}
