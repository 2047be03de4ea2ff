/*
 * Fixed panel showing one bundled JPEG from the myfoto folder at 275 by 196.
 */
package de.daltebex.tools.gui;

import java.awt.Dimension;

/**
 * Testklasse, um ein Bild anzuzeigen.
 */
public final class PhotoPanelSecret extends MyPhotoPanel {

	public PhotoPanelSecret() {
		super("de/daltebex/tools/images/myfoto/ute.jpg",
				new Dimension(275, 196));
	}

}
