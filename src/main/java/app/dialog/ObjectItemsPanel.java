package app.dialog;

import app.drawing.FontFactory;

public class ObjectItemsPanel extends EditorHolder {
	
	public ObjectItemsPanel() {
		super(6);
		// Un ÈlÈment par entrÈe de FontFactory
		for (int i=0; i<FontFactory.GREEK_CHARS.length; i++) {
			addOption(FontFactory.GREEK_CHARS[i]);
		}
	}

}
