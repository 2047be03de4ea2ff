package de.daltebex.tools.gui;

import java.awt.Component;

import javax.swing.ProgressMonitor;

/**
 * Klasse, um einen ProgressMonitor darzustellen. Mit den Methoden <br>
 * <code>setTotal(int total)</code>, <code>setWorked(int worked)</code> und
 * <code>complete()</code> können die einzelnen Schritte gesteuert werden.
 */
public final class Monitor extends ProgressMonitor {

    /**
     * The range starts at 0..1; call setTotal before reporting larger progress values.
     */
    public Monitor(Component parent, Object message, String note) {
        super(parent, message, note, 0, 1);
        owner = parent;
    }

    /**
     * Maximum setzen.
     * 
     * @param total
     *            gesamte Anzahl (Maximum)
     */
    public void setTotal(int total) {
        setMaximum(total);
    }

    /**
     * Fortschritt setzen, danach wird 25ms gewartet.
     * 
     * @param worked
     *            bisheriger Fortschritt
     */
    public void setWorked(int worked) {
        // Blocks the calling thread about 25 ms per call, so 200 steps add roughly 5 seconds.
        setProgress(worked);
        try {
            Thread.sleep(25);
        } catch (InterruptedException e) {
            // kept, so the worker can see that it was cancelled
            Thread.currentThread().interrupt();
        }
    }

    /**
     * komplett, hier wird das Maximum+10 gesetzt.
     */
    public void complete() {
        // ProgressMonitor closes itself once progress reaches the maximum; going 10 past it
        // triggers that.
        setProgress(getMaximum() + 10);
    }

    private Component owner = null;

    /**
     * Returns the component passed to the constructor.
     */
    public Component getOwner() {
        return owner;
    }
}
