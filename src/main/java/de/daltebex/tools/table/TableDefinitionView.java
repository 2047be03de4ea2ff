/*
 * Shows a modal dialog for entering a new table's name, comment and columns in a DBFieldTable
 * grid. The user can view the resulting TableDefinition as text or create it on the connection.
 * main sets the look and feel, marks isMain, and opens a JDBCConnection from Environment
 * properties with built-in defaults; if that throws SQLException it opens the dialog with no
 * connection. Each constructor runs init (layout and button actions), then finish (listeners,
 * sizing, showing). Because the dialog is modal, setVisible in finish blocks inside the
 * constructor until the dialog is disposed.
 */
package de.daltebex.tools.table;

import com.jgoodies.forms.layout.CellConstraints;
import com.jgoodies.forms.layout.FormLayout;
import com.jgoodies.looks.plastic.PlasticXPLookAndFeel;

import de.daltebex.tools.database.ColumnDefinition;
import de.daltebex.tools.database.JDBCConnection;
import de.daltebex.tools.database.TableDefinition;
import de.daltebex.tools.env.EnvConstants;
import de.daltebex.tools.env.Environment;
import de.daltebex.tools.gui.GUITool;
import de.daltebex.tools.gui.HelpFrame;
import de.daltebex.tools.model.DBFieldTableModel;
import de.daltebex.tools.util.StringHelper;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.ByteArrayInputStream;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.table.TableColumn;

public final class TableDefinitionView extends JDialog {

	public static void main(String[] args) {
		
		try {
			UIManager.setLookAndFeel( new PlasticXPLookAndFeel() );
		}
		catch( Exception ex ) { }
		
		isMain = true;		
		startWithCon();
	}
	
	private static void startWithCon() {
		
		try {
			JDBCConnection con = new JDBCConnection(
				Environment.getProperty( EnvConstants.PROP_DB_DRIVER, "oracle.jdbc.driver.OracleDriver" ), 
				Environment.getProperty( EnvConstants.PROP_DB_URL, "jdbc:oracle:thin:@127.0.0.1:1521:ALFRED" ),
				getOracleParams() );
			
			con.open();
			
			// The cast picks the JFrame constructor; a bare null would match both the JFrame and
			// the JDialog overloads.
			new TableDefinitionView( (JFrame)null, con.getSQLConnection() );
		}
		catch( SQLException ex ) { 
			// Without a connection the dialog still opens and can show definitions, but
			// createTable returns after validation without creating anything.
			new TableDefinitionView(); 
		}
	}
	
	private static Properties getOracleParams() {
		
		Properties props = new Properties();
		props.setProperty("user", Environment.getProperty( EnvConstants.PROP_DB_USER, "scott" ));
		props.setProperty("password", Environment.getProperty( EnvConstants.PROP_DB_PWD, "<password>" ));	
		
		return props;		
	}
	
	/**
	 * Lower bounds enforced by checkSize on every resize.
	 */
	private static int MIN_WIDTH = 580;
	private static int MIN_HEIGHT = 400;
	
	private Connection dbCon = null;	
	private Window parent = null;
	private Container root = null;
	private DBFieldTable table = null;	
	/**
	 * Shared by the grid and the reading methods; columns 0 to 7 hold name, type, length,
	 * precision, not-null, default, primary and comment.
	 */
	private DBFieldTableModel model = new DBFieldTableModel();
	private JTextField tfName = new JTextField( 30 );
	private JTextField tfComment = new JTextField( 30 );
	private JTextField tfUrl = new JTextField();	
	private JButton btnSave = new JButton("Speichern");
	private JButton btnShow = new JButton("Zeigen");
	
	private static final String MY_TITLE = "Eine Tabelle anlegen / bearbeiten";
	
	private TableDefinitionView () {
		this( (JFrame)null, (Connection)null );
	}
	
	public TableDefinitionView (JFrame owner, Connection con) {
		super( owner, MY_TITLE, true );		
		initialize( owner, con );
	}
	
	public TableDefinitionView (JDialog owner, Connection con) {
		super( owner, MY_TITLE, true );		
		initialize( owner, con );
	}

	private void initialize( Window owner, Connection con ) {
		init( owner, con );
		finish();		
	}
	
	private void showDefinition() {
		
		TableDefinition def = getTableDefinition();
		HelpFrame.get( this, new ByteArrayInputStream( def.toString().getBytes() ) );
	}
	
	private void createTable() {
		
		// The checks run in this order: table name, then field names, then the connection, which,
		// when null, returns without any message.
		if( getTableName().length() == 0 ) {
			GUITool.error( this,  "Es wurde kein Tabellenname eingegeben" );
			tfName.requestFocus();
			return;
		}
		
		if( !fieldNamesOkay() ) {
			GUITool.error( this,  "Mindestens 1 Feldbezeichner war leer / ung\ufffdltig" );
			return;			
		}
		
		TableDefinition def = getTableDefinition();
		if( this.dbCon == null )
			return;
		
		try {
			def.create( dbCon );
			GUITool.info( this, "Tabelle erfolgreich angelegt" );
			// The dialog closes only on success; after an SQLException it stays open so the input
			// can be corrected.
			exit();
		}
		catch( SQLException ex ) {
			GUITool.error( this, new StringBuffer( "Fehler beim Anlegen der Tabelle:\n").append( ex.getMessage() ).toString() );
		}		
	}
	
	private String getTableName() {
		return tfName.getText().trim();
	}
	
	private boolean fieldNamesOkay() {
		
		int count = model.getRowCount();
		// With zero rows the loop never runs and true is returned, so a table without columns
		// passes.
		for( int i = 0; i < count; i++  ) {
			Object o = model.getValueAt( i, 0 ); // Name
			if( o == null )
				return false;
			if( StringHelper.isNullOrEmpty( o.toString() ) )
				return false;
		}
		return true;
	}	
	
	private TableDefinition getTableDefinition() {
		TableDefinition def = new TableDefinition( getTableName() );
		def.setComment( tfComment.getText() );
		
		int rows = model.getRowCount();
		ColumnDefinition colDef;
		for( int row = 0; row < rows; row++ ) {
			colDef = getColumnDefinition( row );
			def.add( colDef );
			// Primary-key columns are added twice, once as ordinary columns and once to the key,
			// in row order.
			if( colDef.isToPrimary())
				def.addToPrimary( colDef ); // it's a primary column
		}		
		return def;
	}

	private ColumnDefinition getColumnDefinition( int row ) {
		
		String name, type, cmt;
		boolean required, primary;
		Object len, prec, def;
		
		long length = 0;
		int precision = 0;	
		
		// Name and comment must be String or null, and type must be non-null. Not-null and primary
		// must hold a non-null Boolean, or the casts and unboxing throw.
		name = (String)model.getValueAt( row, 0 );   // name
		type = model.getValueAt( row, 1 ).toString();  // type
		cmt = (String)model.getValueAt( row, 7 );    // comment
		
		required = ((Boolean)model.getValueAt( row, 4 )).booleanValue(); // notnull
		primary = ((Boolean)model.getValueAt( row, 6 )).booleanValue();  // primary
		
		len = model.getValueAt( row, 2 ); // length
		prec = model.getValueAt( row, 3 ); // precision
		def = model.getValueAt( row, 5 ); // default
		
		// Precision is read only when a length is present: length null with precision 2 gives
		// length 0 and precision 0.
		if( len != null ) {
			length = ((Long)len).longValue();
			if( prec != null )
				precision = ((Integer)prec).intValue();
		}		
		
		ColumnDefinition definition = new ColumnDefinition( name, type, length, precision );
		definition.setComment( cmt );
		definition.setDefValue( def );
		definition.setRequired( required );
		definition.setToPrimary( primary );
		return definition;		
	}
	
	private void init( Window owner, Connection con ) {		
		
		this.parent = owner;
		this.dbCon = con;
		
		tfUrl.setEditable( false );
		
		btnSave.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) { 
				createTable();
			}			
		});		
		
		btnShow.addActionListener( new ActionListener() {
			public void actionPerformed(ActionEvent e) { 
				showDefinition();
			}
		});		
		
		root = getContentPane();
		root.setLayout( new BorderLayout(5, 5) );
		
		root.add( getButtonPanel(), BorderLayout.NORTH );
		root.add( getTablePanel(), BorderLayout.CENTER );
		
		if( con != null ) {
			try {
				tfUrl.setText( con.getMetaData().getURL() );
			}
			catch( SQLException ex ) { }
		}
	}
	
	private JPanel getButtonPanel() {
		
		// Labels sit in column 2 and fields in the 150dlu column 4. The buttons use column 6, and
		// column 5 stays empty as spacing. tfUrl spans columns 4 to 6.
		FormLayout layout = new FormLayout("5dlu, pref, 2dlu, 150dlu, 75dlu, 75dlu, 5dlu",
		"pref, 2dlu, pref, 2dlu, pref");
		// Rows 1, 3 and 5 form a group, so all three get the same height.
		layout.setRowGroups( new int[][] { { 1, 3, 5 }});

		JPanel panel = new JPanel( layout );
		CellConstraints cc = new CellConstraints();

		panel.add( new JLabel("Verbunden mit:"), cc.xy( 2, 1 ) );
		panel.add( tfUrl, cc.xywh( 4, 1, 3, 1 ) );
		panel.add( new JLabel("Tabellenname:"), cc.xy( 2, 3 ) );
		panel.add( tfName, cc.xy( 4, 3 ) );
		panel.add( new JLabel("Kommentar:"), cc.xy( 2, 5 ) );
		panel.add( tfComment, cc.xy( 4, 5 ) );
		panel.add( btnShow, cc.xy( 6, 3 ) );
		panel.add( btnSave, cc.xy( 6, 5 ) );
		
		panel.setBorder( new TitledBorder("| Tabelle definieren |") );
		return panel;
	}
	
	private JPanel getTablePanel() {
		
		JPanel panel = new JPanel( new BorderLayout( 5, 5 ) );
		
		// The connection-aware grid constructor is used only when a connection exists.
		if( this.dbCon == null )
			table = new DBFieldTable( model );
		else
			table = new DBFieldTable( dbCon, model );

		panel.add( GUITool.getJScrollPane( table ), BorderLayout.CENTER );
		panel.setBorder( new TitledBorder("| Tabellenfelder erstellen |") );
		return panel;
	}
	
	private int getTableWidth() {
		
		int width = 0;
		int count = table.getColumnCount();
		for( int i = 0; i < count; i++ ) {
			// Each column is looked up by its header name as identifier, so the sum depends on
			// those names resolving to the right columns.
			TableColumn column = table.getColumn( table.getColumnName( i ) );
			width += column.getPreferredWidth();			
		}
		return width;
	}

	private void finish() {
		
		this.addWindowListener( new WindowAdapter() {
			public void windowClosing( WindowEvent e ) { exit(); }
		});
		
		this.addKeyListener( new KeyAdapter() {
			public void keyPressed( KeyEvent e ) {
				int code = e.getKeyCode();
				if( KeyEvent.VK_ESCAPE == code )
					exit();
			}			
		});

		this.addComponentListener( new ComponentAdapter() {			
				public void componentResized(ComponentEvent e) {
					checkSize();
				}
		});
		
		this.pack();
		this.setLocation( 50, 50 );
		// The width fits all preferred column widths plus 25 pixels; this setSize fires
		// componentResized, so checkSize then raises it to at least 580 by 400.
		this.setSize( getTableWidth() + 25, 400 );	
		this.setVisible(true);				
		this.toFront();
	}

	/**
	 * Example: 500 by 300 becomes 580 by 400, while 600 by 450 is left unchanged and no further
	 * setSize happens.
	 */
	final synchronized void checkSize() {

		boolean resize = false;
		Dimension dim = getSize();
		if( dim.width < MIN_WIDTH ) {
			resize = true; 
			dim.width = MIN_WIDTH;
		}
		if( dim.height < MIN_HEIGHT ) {
			resize = true;
			dim.height = MIN_HEIGHT;
		}

		if( resize ) {
			this.setSize( dim );
		}
	}
	
	/**
	 * Set only by main, where the dialog owns the connection it opened.
	 */
	private static boolean isMain = false;
	final void exit() {
		
		// A connection passed in by a caller is never closed here.
		if( (isMain == true) && (dbCon != null) ) {
			try { dbCon.close();
				System.err.println( "connection closed..." );
			} catch( SQLException ex ) { }
		}
		
		this.dispose();
				
		// Under main the parent is always null, so closing the dialog ends the JVM; otherwise
		// focus goes back to the owner.
		if( parent == null )
			System.exit( 0 );
		
		parent.toFront();
		parent.requestFocus();		
	}	
}
