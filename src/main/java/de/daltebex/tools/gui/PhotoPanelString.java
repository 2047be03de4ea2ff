/*
 * Fixed panel showing a bundled JPEG from the foto folder at 261 by 325 pixels.
 */
package de.daltebex.tools.gui;

import java.awt.Dimension;

/**
 * Testklasse, um ein Bild anzuzeigen.
 */
public final class PhotoPanelString extends MyPhotoPanel {

	public PhotoPanelString() {
		super("de/daltebex/tools/images/foto/string-261x325.jpg", new Dimension(
				261, 325));
	}

}
