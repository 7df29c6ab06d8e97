/*
 * Checks small drawing helpers one by one: the image format chosen from a file extension, the
 * text, LaTeX and class of operator codes, the colour names written for TikZ, and the custom
 * colour slot of the palette.
 */
package app.drawing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

public class SmallHelpersTest {

    @Test
    public void imageFormatFollowsTheExtension() {
        // The extension is matched without regard to case.
        assertEquals(ImageFormat.JPEG, ImageFormat.fromFileName("Photo.JPEG"));
        assertEquals(ImageFormat.GIF, ImageFormat.fromFileName("a.gif"));
        // An extension with no format of its own falls back to PNG.
        assertEquals(ImageFormat.PNG, ImageFormat.fromFileName("a.tiff"));
    }

    @Test
    public void operatorsPrintAsTheParserReadsThem() {
        assertEquals("<=", OperatorUtil.operatorText(6));
        assertEquals("||", OperatorUtil.operatorText(11));
        assertEquals("\\ne ", OperatorUtil.operatorLatex(9));
        assertTrue(OperatorUtil.isComparison(8));
        assertFalse(OperatorUtil.isComparison(10));
        assertTrue(OperatorUtil.isLowPriorityOperator(10));
        assertFalse(OperatorUtil.isLowPriorityOperator(3));
    }

    @Test
    public void tikzColorNames() {
        assertEquals("red", ColorNames.nameOf(Color.red));
        // A colour with no name is written with its three components on a 0 to 255 scale.
        assertEquals("{rgb,255:red,1;green,2;blue,3}", ColorNames.nameOf(new Color(1, 2, 3)));
    }

    @Test
    public void customColorStandsAtItsIndex() {
        ColorPalette.setCustomColor(Color.orange);
        assertEquals(Color.orange, ColorPalette.colorAt(ColorPalette.CUSTOM_COLOR_INDEX));
        assertEquals(new Color(127, 127, 0), ColorPalette.colorAt(14));
        // The palette is static, so the custom colour is cleared before the tests that follow.
        ColorPalette.setCustomColor(null);
    }
}
