package objets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Color;

import org.junit.Test;

import app.drawing.Toggle;

/**
 * The list services the calculation dialogs and the texts rest on (renaming a value, choosing a value by name).
 */
public class CListeObjetsTest {
	private final CListeObjets list = new CListeObjets();

	private CCalcul calcul(String name, String text) {
		CCalcul c = new CCalcul(list, null, false, name, text, CCalculBase.parse(text, list, 0, text.length() - 1, null));
		list.add(c);
		return c;
	}

	@Test
	public void renamingAValueRenamesItInTheFormulasThatUseIt() {
		CCalcul a = calcul("a", "2");
		CCalcul ab = calcul("ab", "3");
		CCalcul c = calcul("c", "ab*a+a");
		// renameElement rewrites the formulas; the object's own name is changed separately, by
		// setName.
		list.renameElement("a", "z", a);
		a.setName("z");
		// Only the name a itself changes, not the names that contain it
		assertEquals("ab*z+z", c.formula);
		assertEquals("3", ab.formula);
		list.updateAll();
		// z = 2 and ab = 3: 3*2 + 2 = 8.
		assertEquals(8, c.getValue(), 0);
	}

	@Test
	public void dynamicValueIsANameOfTheWantedKind() {
		CCalcul a = calcul("a", "2");
		Toggle error = new Toggle(false);
		assertSame(a, list.parseDynamicValue("a", 2, error));
		assertFalse(error.isEnabled());
		// a formula that is no single value, or a value of another kind, gives none
		assertNull(list.parseDynamicValue("a+1", 2, error));
		// Neither of these sets error; only a formula that does not parse does, as with "a+".
		assertNull(list.parseDynamicValue("a", 1, error));
		assertFalse(error.isEnabled());
		assertNull(list.parseDynamicValue("a+", 2, error));
		assertTrue(error.isEnabled());
	}

	@Test
	public void textTagsNameValuesOfTheList() {
		calcul("a", "1.5");
		CCommentaire comment = new CCommentaire(list, null, false, Color.black, 10, 10, 0, 0, false, null, 12, 1, false,
				Color.white, "v=#Val(a,x)", 0, 0);
		list.add(comment);
		CLatex latex = new CLatex(list, null, false, Color.black, 50, 50, 0, 0, false, null, 13, 0, false, Color.white,
				"\\FracRed{a,zz}\\Val{zz}", 0, 0);
		list.add(latex);
		// A digit count that is no number keeps 2 digits; an unknown name gives no value
		comment.evaluateValues();
		latex.evaluateValues();
		// The texts take their values through evaluateValues, then the list is recomputed before
		// displayText is read.
		list.updateAll();
		assertEquals("v=1.5", comment.displayText);
		assertTrue(latex.dynamicValues.isEmpty());
	}
}
