/*
 * Fixed panel showing another bundled myfoto JPEG at 250 by 190.
 */
package de.daltebex.tools.gui;

import java.awt.Dimension;

public class PhotoPanelNina4 extends MyPhotoPanel {

    public PhotoPanelNina4() {
        super("de/daltebex/tools/images/myfoto/lea4.jpg",
                new Dimension(250, 190));
    }
    
}
