/*
 * Instantiable MyPhotoPanel showing any classpath image, at its natural size or a given dimension.
 */
package de.daltebex.tools.gui;

import java.awt.Dimension;

public final class PhotoPanel extends MyPhotoPanel {

    public PhotoPanel(String resource) {
        super(resource);
    }//PhotoPanel() 
    
    public PhotoPanel(String resource, Dimension dim) {
        super(resource, dim);
    }//PhotoPanel()

}
