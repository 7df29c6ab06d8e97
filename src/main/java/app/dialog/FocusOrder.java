/*
 * Focus traversal policy that ignores the container and walks a fixed vector of components forward
 * and backward, wrapping at both ends.
 */
package app.dialog;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;
import java.util.Vector;

/**
 * Ordre de tabulation explicite : celui des composants du vecteur, en boucle.
 */
public class FocusOrder extends FocusTraversalPolicy {

	private Vector<Component> order;

	public FocusOrder(Vector<Component> order) {
		this.order = order;
	}

	public Component getComponentAfter(Container root, Component c) {
		// With 3 components, after index 2 comes (2+1)%3 = 0; a component not in the vector (index
		// -1) leads to index 0.
		return order.get((order.indexOf(c) + 1) % order.size());
	}

	public Component getComponentBefore(Container root, Component c) {
		// Before index 0 gives -1, wrapped to the last component; an unknown component gives -2,
		// also wrapped to the last.
		int i = order.indexOf(c) - 1;
		return order.get(i < 0 ? order.size() - 1 : i);
	}

	public Component getFirstComponent(Container root) {
		return order.firstElement();
	}

	public Component getLastComponent(Container root) {
		return order.lastElement();
	}

	public Component getDefaultComponent(Container root) {
		return order.firstElement();
	}
}
