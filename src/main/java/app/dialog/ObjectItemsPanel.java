package app.dialog;

import app.drawing.FontFactory;

public class ObjectItemsPanel extends ItemListPanel {
	
	public ObjectItemsPanel() {
		super(6);
		// Un ÈlÈment par entrÈe de FontFactory
		for (int i=0; i<FontFactory.names.length; i++) {
			addItem(FontFactory.items[i]);
		}
	}

}
