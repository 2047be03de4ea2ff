/*
 * Fixed panel showing another bundled myfoto JPEG at 250 by 190.
 */
package de.daltebex.tools.gui;

import java.awt.Dimension;

public final class PhotoPanelNina2 extends MyPhotoPanel {

    public PhotoPanelNina2() {
        super("de/daltebex/tools/images/myfoto/lea2.jpg",
        		new Dimension(250, 190));
    }
    
}
