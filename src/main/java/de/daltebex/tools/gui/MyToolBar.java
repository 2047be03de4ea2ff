/*
 * Panel with a toolbar of eight action buttons on the west and a search area in the centre: a
 * label, an editable combo of search terms, a clear button and room for one extra button. The
 * constructor's listener is attached to every toolbar button. Each button carries a fixed action
 * command such as cmd_New or cmd_Update, so the caller tells them apart by command. changeListener
 * swaps that listener, and the search area can be removed and re-added at run time.
 */
package de.daltebex.tools.gui;

import de.daltebex.tools.util.ObjectHelper;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public final class MyToolBar extends JPanel {

    private ActionListener listener;
    
    private JToolBar toolBar;
    private JButton btnNew = new JButton();
    private JButton btnEdit = new JButton();
    private JButton btnDelete = new JButton();
    private JButton btnSave = new JButton();
    private JButton btnPrint = new JButton();
    private JButton btnExport = new JButton();
    private JButton btnImport = new JButton();
    private JButton btnSearch = new JButton();
    
    private JComboBox box = new JComboBox();
    private JPanel pnlSearch = new JPanel(new FlowLayout(FlowLayout.LEFT, 5, 3));
    private JButton btnClear = new JButton("Liste leeren");

    public MyToolBar(ActionListener listener) {
        super(new BorderLayout(10, 0));
        this.listener = listener;
        init();
    }//MyToolBar()
    
    /**
     * The extra button takes the clear button's size and replaces any earlier one at index 3, so
     * the search area holds at most four components. Hiding and reshowing pnlSearch makes it lay
     * out again.
     */
    public void addButton(JButton button) {
        button.setPreferredSize(btnClear.getPreferredSize());
        pnlSearch.setVisible(false);
        if (pnlSearch.getComponentCount() >= 4) {
            pnlSearch.remove(3);
        }//if
        pnlSearch.add(button);
        pnlSearch.setVisible(true);
    }//addButton()

    /**
     * Called from the combo's own action listener, so an entered term is kept once: blank text and
     * entries equal to an existing item are dropped.
     */
    public void addItem() {
        String item = (String)box.getSelectedItem();
        if (item == null || item.trim().length() == 0) {
            return;
        }//if
        int count = box.getItemCount();
        for (int i = 0; i < count; i++) {
            String s = (String)box.getItemAt(i);
            if (item.equals(s)) {
                return;
            }//if
        }//for
        box.addItem(item);
    }//addItem()
    
    
    public String getItem() {
    	return (String)box.getSelectedItem();
    }//getItem() 
    
    /**
     * Returns, in combo order, the text of each item that ObjectHelper.isNullOrEmpty does not
     * flag, as a new list.
     */
    public List getItems() {
    	ArrayList items = new ArrayList();
    	int count = box.getItemCount();
    	for (int i = 0; i < count; i++) {
    		if (!ObjectHelper.isNullOrEmpty(box.getItemAt(i))) {
    			items.add(box.getItemAt(i).toString());
    		}//if
    	}//for
    	return items;
    }//getItems()
    
    /**
     * Clears the combo first, so null or an empty list leaves it empty. The sort reorders the
     * caller's own list and needs mutually comparable elements.
     */
    public void setItems(List items) {
    	box.removeAllItems();
    	if (items == null || items.isEmpty()) {
    		return;
    	}//if
    	Collections.sort(items);
    	int size = items.size();
    	for (int i = 0; i < size; i++) {
    		box.addItem(items.get(i));
    	}//for
    }//setItems()
    
    /**
     * The panel is hidden around the removal so that its layout is rebuilt; activateSearchList
     * puts pnlSearch back.
     */
    public void deactivateSearchList() {
    	pnlSearch.setVisible(false);
    	setVisible(false);
    	remove(pnlSearch);
    	setVisible(true);
    }//deactivateSearchList()
    
    /**
     * The visibility check stops pnlSearch from being added twice; deactivateSearchList hides it,
     * so a later call re-adds it.
     */
    public void activateSearchList() {
    	if (pnlSearch.isVisible()) {
            return;
        }//if
        setVisible(false);
        add(pnlSearch, BorderLayout.CENTER);
        setVisible(true);
        pnlSearch.setVisible(true);
    }//activateSearchList()

    /**
     * The old listener must be removed before the field is overwritten, or it would stay attached
     * to the buttons.
     */
    public void changeListener(ActionListener listener) {
        removeListener();
        this.listener = listener;
        setListener();
    }//changeListener()

    private void setListener() {
        btnNew.addActionListener(listener);
        btnEdit.addActionListener(listener);
        btnDelete.addActionListener(listener);
        btnSave.addActionListener(listener);
        btnExport.addActionListener(listener);
        btnImport.addActionListener(listener);
        btnSearch.addActionListener(listener);
        btnPrint.addActionListener(listener);
    }//setListener()

    private void removeListener() {
        btnNew.removeActionListener(listener);
        btnEdit.removeActionListener(listener);
        btnDelete.removeActionListener(listener);
        btnSave.removeActionListener(listener);
        btnExport.removeActionListener(listener);
        btnImport.removeActionListener(listener);
        btnSearch.removeActionListener(listener);
        btnPrint.removeActionListener(listener);
    }//removeListener()

    private void init() {
    	initToolbar();
    	box.setEditable(true);
    	box.setPreferredSize(new Dimension(150, 20));
    	box.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			addItem();
    		}//actionPerformed()
    	});
    	btnClear.setPreferredSize(new Dimension(100, 20));
    	btnClear.addActionListener(new ActionListener() {
    		public void actionPerformed(ActionEvent e) {
    			box.removeAllItems();
    		}//actionPerformed()
    	});
    	pnlSearch.add(new JLabel("Suchbegriff:", SwingConstants.TRAILING));
    	pnlSearch.add(box);
    	pnlSearch.add(btnClear);
    	add(toolBar, BorderLayout.WEST);
    	add(pnlSearch, BorderLayout.CENTER);
    	setBorder(new EmptyBorder(3, 3, 3, 3));
    }//init()

    /**
     * Icons are tried first at width 25; if setGifs throws, the buttons fall back to width 35 with
     * short text labels. Action commands are set before either branch and tooltips after it.
     */
    private void initToolbar() {
    	toolBar = new JToolBar();
    	toolBar.setFloatable(false);
    	toolBar.setBorder(null);
    	setActionCommands();
    	try {
    		setBtnSizes(25);
    		setGifs();
    	} catch (Exception ex) {
    		setBtnSizes(35);
    		setLabels();
    	}//try
    	setToolTips();
    	addComponents();
    }//initToolbar()

    private void setBtnSizes(int width) {
    	setBtnSize(btnNew, width);
    	setBtnSize(btnEdit, width);
    	setBtnSize(btnDelete, width);
    	setBtnSize(btnSave, width);
    	setBtnSize(btnExport, width);
    	setBtnSize(btnImport, width);
    	setBtnSize(btnSearch, width);
    	setBtnSize(btnPrint, width);
    }//setBtnSizes()

    private void setBtnSize(JButton button, int width) {
    	button.setMargin(new Insets(1, 1, 1, 1));
    	button.setPreferredSize(new Dimension(width, 25));
    }//setBtnSize()

    /**
     * Toolbar order is new, edit, delete, save, then import, export, print, then search, with
     * separators between the groups.
     */
    private void addComponents() {
    	toolBar.add(btnNew);
    	toolBar.add(btnEdit);
    	toolBar.add(btnDelete);
    	toolBar.add(btnSave);
    	toolBar.addSeparator();
    	toolBar.add(btnImport);
    	toolBar.add(btnExport);
    	toolBar.add(btnPrint);
    	toolBar.addSeparator();
    	toolBar.add(btnSearch);
    }//addComponents()

    private void setActionCommands() {
    	add(btnNew, "cmd_New");
    	add(btnEdit, "cmd_Update");
    	add(btnDelete, "cmd_Delete");
    	add(btnSave, "cmd_Save");
    	add(btnExport, "cmd_Export");
    	add(btnImport, "cmd_Import");
    	add(btnSearch, "cmd_Search");
    	add(btnPrint, "cmd_Print");
    }//setActionCommands()

    /**
     * This overload is more specific than Container.add(Component, Object), so calls with a
     * JButton and a String come here. They set the command and attach the listener but do not
     * place the button; addComponents does that.
     */
    private void add(JButton button, String cmd) {
    	button.setActionCommand(cmd);
    	button.addActionListener(listener);
    }//add()

    private void setToolTips() {
    	btnNew.setToolTipText("Neuen Eintrag anlegen");
    	btnEdit.setToolTipText("Markierten Eintrag bearbeiten");
    	btnDelete.setToolTipText("Markierten Eintrag l\ufffdschen");
    	btnSave.setToolTipText("Daten speichern");
    	btnSearch.setToolTipText("Einen Eintrag suchen");
    	btnExport.setToolTipText("Daten exportieren");
    	btnImport.setToolTipText("Daten importieren");
    	btnPrint.setToolTipText("Daten drucken");
    }//setToolTips()

    private void setLabels() {
    	btnNew.setText("Neu");
    	btnEdit.setText("Bea");
    	btnDelete.setText("L\ufffds");
    	btnSave.setText("Spe");
    	btnExport.setText("Exp");
    	btnImport.setText("Imp");
    	btnSearch.setText("Suc");
    	btnPrint.setText("Dru");
    }//setLabels()

    private void setGifs() throws Exception {
        btnNew.setIcon(Icons.get("new_document16_h.gif"));
        btnEdit.setIcon(Icons.get("refresh_doc16_h.gif"));
        btnDelete.setIcon(Icons.get("delete_x16_h.gif"));
        btnSave.setIcon(Icons.get("save16_h.gif"));
        btnImport.setIcon(Icons.get("open_document16_h.gif"));
        btnExport.setIcon(Icons.get("up_folder16_h.gif"));
        btnSearch.setIcon(Icons.get("search16_h.gif"));
        btnPrint.setIcon(Icons.get("print16_h.gif"));
    }//setGifs()

}
