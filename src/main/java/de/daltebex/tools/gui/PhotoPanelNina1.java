/*
 * Fixed panel showing one bundled JPEG from myfoto at 250 by 190.
 */
package de.daltebex.tools.gui;

import java.awt.Dimension;

public class PhotoPanelNina1 extends MyPhotoPanel {

    public PhotoPanelNina1() {
        super("de/daltebex/tools/images/myfoto/lea1.jpg",
                new Dimension(250, 190));
    }
    
}
