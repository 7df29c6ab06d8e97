package app.dialog;

public class ObjectItemsPanel extends ItemListPanel {
	
	public ObjectItemsPanel() {
		super(6);
		// Un ÈlÈment par entrÈe de FontFactory
		for (int i=0; i<util.FontFactory.names.length; i++) {
			addItem(util.FontFactory.items[i]);
		}
	}

}
