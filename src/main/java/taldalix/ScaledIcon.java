package taldalix;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * Icône redimensionnée d'un facteur donné (0.5 : moitié de la taille de l'image)
 */
public class ScaledIcon extends ImageIcon {

	public ScaledIcon(double scale, URL url) {
		this(scale, new ImageIcon(url));
	}

	public ScaledIcon(double scale, ImageIcon icon) {
		// Each side is truncated, then raised to at least 1 pixel, so a tiny scale never gives an
		// empty image: 0.5 on a 33-pixel side gives 16.
		super(icon.getImage().getScaledInstance(Math.max(1, (int) (icon.getIconWidth() * scale)),
				Math.max(1, (int) (icon.getIconHeight() * scale)), Image.SCALE_SMOOTH));
	}
}
