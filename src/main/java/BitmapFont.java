import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{
    public static int            lineHeight,
                          letterSpacing;
    public static Image  fontImage;

    static
    {
        // offsets and widths of a further glyph set; not used any further
        int[] extraOffsets = {216, 222, 228, 230, 236, 239, 242, 248, 254, 260, 266, 272, 274, 277, 280, 286, 289, 291, 299};
        int[] extraWidths  = {5, 5, 1, 5, 2, 2, 5, 5, 5, 5, 5, 1, 2, 2, 5, 2, 1, 7, 7};
    }

    public BitmapFont ()
    {
        lineHeight = 9; letterSpacing = 0;

        try
        {
            fontImage = Image.createImage ("/MenuFont.png");
            Image.createImage ("/MenuFont1.png");
            Image.createImage ("/descrFont.png");
        }
        catch (Exception e)
        {
        }
    }
    
	public static String charset = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789,!'.?";
	private static int charOffsets[] = {0,10,20,29,39,49,58,68,78,83,92,101,110,123,133,143,153,163,173,183,192,202,212,225,236,246,257,269,273,284,296,307,317,329,339,350,362,368,373,379,384};
	private static int charWidths[]  = {10,10, 9,10,10, 9,10,10, 5, 9, 9, 9, 13,10,10,10,10,10,10, 9,10,10, 13,11,10,10, 12, 5,12,12,12, 11,12,10,12,  12, 6, 5, 6,  5, 9};
    
    /** Return length of String if it were to be in Font */
    public static final int measureWidth (String s)
    {
    	char c;
    	int n = 0;
    	s = s.toUpperCase ();
        for (int i=0; i<s.length(); i++)
        {
        	// The 47 and 58 bounds select '0' to '9'.
        	if ((c = s.charAt (i)) < 58 && c > 47) {
        		n += charWidths [26+s.charAt(i)-48];
        	} else if (c >= 65 && c <= 90) {
        		n += charWidths [s.charAt(i)-65];
        	} else {
        		n += charset.indexOf (c) != -1 ? charWidths [charset.indexOf (c)] : 5;
        	}
        }
        return n;
    }

    /**
     * Draws each glyph by clipping to its cell and shifting the strip image left by the glyph's
     * offset. For 'B', that is a clip 10 wide with the image drawn at x-10.
     */
    public final void drawString (Graphics g, String s, int x, int y, final int anchor, final boolean useclip, final Image image)
    {
    	// anchor 20 centres the text on x, anchor 21 right-aligns it
    	if (anchor == 20)
    		x -= measureWidth (s)/2;
    	if (anchor == 21)
    		x -= measureWidth (s);

        final int h = lineHeight;
        // A byte is enough for the 41 charset indices and still keeps -1 for a missing character.
        byte b;                 // contains index of CharSet, charOffsets, charWidths
        for (int i=0, len=(s=s.toUpperCase()).length(); i<len; i++)
        {
        	if ((b = (byte)charset.indexOf (s.charAt(i))) != -1)
        	{
				g.setClip (x, y, charWidths [b], h);
				g.drawImage (image, x-charOffsets [b], y, Graphics.TOP|Graphics.LEFT);
    			x +=  charWidths[b] + letterSpacing;
        	}
        	else // space and other non-drawable (not found in charset) characters are handled here 
        	{
        		x += 5 + letterSpacing;	/* fixed advance for characters without a glyph */
        	}
        }
        // Restores a full 176 by 208 clip so later drawing is not limited to the last glyph.
        g.setClip (0, 0, 176, 208);
    }
}
