/*
 * Fixed panel showing one bundled JPEG from the myfoto folder at 333 by 273 pixels.
 */
package de.daltebex.tools.gui;

import java.awt.Dimension;

/**
 * Testklasse, um ein Bild anzuzeigen.
 */
public final class PhotoPanelMario extends MyPhotoPanel {

    public PhotoPanelMario() {
        super("de/daltebex/tools/images/myfoto/timo.jpg",
                new Dimension(333, 273));
    }

}
