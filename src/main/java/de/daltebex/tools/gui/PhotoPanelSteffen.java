/*
 * Fixed panel showing one bundled JPEG from the myfoto folder at 333 by 273.
 */
package de.daltebex.tools.gui;

import java.awt.Dimension;

/**
 * Testklasse, um ein Bild anzuzeigen.
 */
public class PhotoPanelSteffen extends MyPhotoPanel {

	public PhotoPanelSteffen() {
		super("de/daltebex/tools/images/myfoto/olaf.jpg", new Dimension(333,
				273));
	}

}
