/*
 * Abstract panel that loads a classpath image and blocks until it has loaded. It then fixes its
 * minimum, maximum and preferred size to the given dimension, or to the image's own size when none
 * is given. Painting draws the image unscaled, centred on each axis where the panel is larger.
 */
package de.daltebex.tools.gui;

import de.daltebex.tools.util.Formatter;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JPanel;

public abstract class MyPhotoPanel extends JPanel {
    
    private int trackerId = 0;
    private String resource = null;
    private Image image = null;
    private Dimension dim = null;
    private MediaTracker tracker = new MediaTracker(this);
    
    protected MyPhotoPanel(String resource) {
        this(resource, null);
    }//MyPhotoPanel()
    
    protected MyPhotoPanel(String resource, Dimension dim) {
        super();
        this.resource = Formatter.replace(resource, '\\', '/');
        this.dim = dim;
        init();
    }//MyPhotoPanel() 

    private void init() {
        // The system class loader is used, so resource is a slash-separated path from the
        // classpath root.
        URL url = ClassLoader.getSystemResource(resource);
        image = Toolkit.getDefaultToolkit().getImage(url);
        tracker.addImage(image, ++trackerId);
        try {
            tracker.waitForAll();
        } catch (InterruptedException e) {
        }
        if (dim == null) {
            dim = new Dimension(image.getWidth(this), image.getHeight(this));
        }
        setMinimumSize(dim);
        setMaximumSize(dim);
        setPreferredSize(dim);
    }

    public void update(Graphics g) {
        paintComponent(g);
    }

    protected void paintComponent(Graphics g) {
        Dimension d = getSize();
        // A 400 x 300 panel with dim 250 x 190 draws at x 75, y 55; on a side where the panel is
        // not larger, drawing starts at 0.
        int x = (d.width > dim.width ? ((d.width - dim.width) / 2) : 0);
        int y = (d.height > dim.height ? ((d.height - dim.height) / 2) : 0);
        g.drawImage(image, x, y, this);
    }

}
