/*
 * Builds HTML 4.01 markup as plain strings, with no state beyond constants, so a caller assembles
 * a page by concatenating the pieces in order: open, getPageHeader, openBody, one or more tables,
 * closeBody, close. None of the methods checks that order. A table is built as openTable, an
 * optional caption, an optional COLGROUP, a header row, data rows read cell by cell from a
 * TableModel, and closeTable. Each data cell goes through getColumn, which picks a numeric, date,
 * row-number or string renderer by the value's class. Header and cell text passes through escape,
 * but titles, captions and colour arguments are inserted as given.
 */
package de.daltebex.tools.html;

import de.daltebex.tools.model.IMyTableModel;
import de.daltebex.tools.util.DateHelper;
import de.daltebex.tools.util.NumberHelper;
import de.daltebex.tools.util.ObjectHelper;
import de.daltebex.tools.util.RowNum;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * the conversion of a table model (& other data flows) into html format
 */
public final class HTMLHelper {

    /**
     * Returned alone by open(), so the HTML start tag comes together with the doctype and is
     * closed only by close().
     */
    public static final String DOCTYPE =
           "<!DOCTYPE HTML PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\">\n"
           + "<HTML>\n";
    
    /**
     * Declares ISO-8859-1, so the caller must write the assembled string out in that encoding for
     * non-ASCII text to show correctly.
     */
    public static final String METAINF_CONTENT_TYPE =
           "<meta http-equiv=\"content-type\" content=\"text/html; charset=ISO-8859-1\">\n";

    public static final String COLOR_WHITE      = "#FFFFFF";
    public static final String COLOR_BLACK      = "#000000";
    public static final String COLOR_DARKBLUE   = "#000080";
    public static final String COLOR_OCEAN      = "#0080C0";
    public static final String COLOR_OCEANLIGHT = "#8080FF";
    public static final String COLOR_CYAN       = "#008080";
    public static final String COLOR_AZUR       = "#0000FF";
    public static final String COLOR_DARKGRAY   = "#808080";
    public static final String COLOR_GRAY       = "#C0C0C0";
    public static final String COLOR_DARKGRENN  = "#004000";
    public static final String COLOR_GREEN      = "#00FF80";
    public static final String COLOR_YELLOW     = "#FFFF00";
    public static final String COLOR_POST       = "#FFCC00";
    public static final String COLOR_PINK       = "#FF00FF";
    public static final String COLOR_RED        = "#FF0000";
    public static final String COLOR_ORANGE     = "#FF8040";

    /**
     * These values double as indexes into the alignment array further down, so they must stay 0, 1
     * and 2 in the order LEFT, RIGHT, CENTER.
     */
    public static final int ALIGN_LEFT   = 0;
    public static final int ALIGN_RIGHT  = 1;
    public static final int ALIGN_CENTER = 2;

    /**
     * Each style fragment begins with a space so it can be appended directly inside an opening
     * tag; only REDTEXT is used in this class, by getNumericColumn for negative numbers.
     */
    public static final String REDTEXT = " STYLE=\"color:" + COLOR_RED + "\"";
    public static final String POSITIV_BOLD = " STYLE=\"font-weight:bold\"";
    public static final String NEGATIV_BOLD = " STYLE=\"color:" + COLOR_RED +
                           "; font-weight:bold\"";
    
    // die Elemente des HTML-Seiten-Aufbaus
    
	public static String open() {
		return DOCTYPE;
	}
	
	public static String close() {
		return "</HTML>\n";
	}
	
	public static String getPageHeader(String title) {
	    String html = "<HEAD>\n" + METAINF_CONTENT_TYPE;
	    // A null or whitespace-only title leaves out the title element but still emits the HEAD
	    // block with the content-type meta tag.
	    if ( (title != null) && (title.trim().length() > 0) ) {
		    html += "<title>" + title + "</title>\n";
	    }
	    html += "</HEAD>\n";
	    return html;
	}
	
    public static String openBody() {
        return "<BODY BGCOLOR=\"" + COLOR_WHITE + "\">\n";
    }

    public static String openBody(final String color) {
        // A null or blank colour falls back to white, the same result as openBody().
        String col = (color != null && color.trim().length() > 0) ? color :
                     COLOR_WHITE;
        return "<BODY BGCOLOR=\"" + col + "\">\n";
    }

    public static String closeBody() {
        return "</BODY>\n";
    }

	/**
	 * Konvertiere das übergebene Tabellenmodell in HTML-Code.
	 * 
	 * @param theModel
	 *            das Tabellenmodell, welches in HTML konvertiert werden soll.
	 * @param comment
	 *            der Kommentar für die Tabelle, null für keinen
	 * @param width
	 *            die Breite der Tabelle, oder -1 für die volle Breite.
	 * @param percent
	 *            die Spaltenbreiten der Tabelle in Prozent.
	 * 
	 * @return das in HTML konvertierte Tabellenmodell.
	 */
    public static String tableModelToHTML(final IMyTableModel theModel,
                                          final String comment,
                                          final int width,
                                          final int[] percent) {
        // The table is opened bordered; width -1 gives WIDTH="100%" and any other value is written
        // as a bare number.
        StringBuffer buf = new StringBuffer(openTable(width));
        if (comment != null) {
            // The caption repeats the table width, so a width of 400 yields width:400px and -1
            // yields width:100%; the comment text is upper-cased.
            buf.append("<CAPTION STYLE=\"width:" + ((width == -1) ? "100%" : width + "px") + ";");
            buf.append(" font-family:Tahoma,Arial,sans serif;");
            buf.append(" font-size:13px; font-weight:bold;");
            buf.append(" background-color:" + COLOR_BLACK);
            buf.append("; color:" + COLOR_WHITE + "\">");
            buf.append(comment.toUpperCase() + "</CAPTION>\n");
        }
        // Column widths come before the header; percent must be non-null because getColumnGroup
        // reads its length.
        buf.append(getColumnGroup(percent));
        buf.append(tableHeader(theModel.getHeader()));
        // IMyTableModel is passed where a TableModel is expected, and false gives uncoloured rows,
        // so each cell keeps only the styling its getColumn renderer adds.
        buf.append(tableData(theModel, false));
        buf.append(closeTable());
        return buf.toString();
    }
    
    
    
    public static String getColumnGroup(int[] percent) {
    	// One col element per entry, so {30, 70} gives <COLGROUP><col width="30%"><col
    	// width="70%"></COLGROUP>; an empty array gives an empty COLGROUP.
    	StringBuffer buf = new StringBuffer("<COLGROUP>");
    	int len = percent.length;
    	for (int i=0; i<len; i++) {
            buf.append("<col width=\"" + String.valueOf(percent[i]) + "%\">");    		
    	}
        buf.append("</COLGROUP>\n");
        return buf.toString();
    }
    
    public static String getHTMLOfTable(final JTable table) {
        TableModel theModel = table.getModel();
        
        return getHTMLOfTableModel(theModel);
    }
    
	public static String getHTMLOfTableModel(final TableModel theModel) {
		// The header labels are the model's column names, and the table is full-width and
		// bordered, without caption or COLGROUP.
		int cols = theModel.getColumnCount();
		Collection header = new ArrayList();
		for (int i = 0; i < cols; i++) {
			header.add(theModel.getColumnName(i));
		}

		StringBuffer buf = new StringBuffer(8192);
		buf.append(openTable());
		buf.append(tableHeader(header));
		buf.append(tableData(theModel, false));
		buf.append(closeTable());

		return buf.toString();
	}
    
    public static String openTable(final int width, final boolean bordered) {
        StringBuffer buf = new StringBuffer(512);
        // The flag only switches between BORDER="1" and BORDER="0"; padding, spacing and font are
        // fixed.
        buf.append("<TABLE BORDER=\"" + ((bordered) ? 1 : 0) + "\"");
        buf.append(" CELLPADDING=\"3\" CELLSPACING=\"0\"");
        buf.append(" WIDTH=\"" + ((width == -1) ? "100%" : String.valueOf(width)) + "\"");
        buf.append(" STYLE=\"font-family:Tahoma,Arial,sans serif; font-size:11\">\n");
        return buf.toString();
    }
    
    public static String openTable(final int width) {
        return openTable(width, true);
    }
    
    public static String openTable() {
        return openTable(-1);
    }
    
    public static String closeTable() {
        return "</TABLE>\n";
    }
    
    public static String tableHeader(final Collection label) {
        StringBuffer buf = new StringBuffer("<TR ");
        // Every label gets the white-on-ocean style and left alignment through the one-argument
        // getTableHeaderEntry.
        buf.append("STYLE=\"color:" + COLOR_WHITE + "; background-color:" + COLOR_OCEAN + "\">");
        for (Iterator iterator = label.iterator(); iterator.hasNext();) {
            // Labels are cast to String, so a collection holding other types fails here with a
            // ClassCastException.
            String s = (String) iterator.next();
            buf.append(getTableHeaderEntry(s));
        }
        buf.append("</TR>\n");
        return buf.toString();
    }
    
    public static String tableHeader(final Collection label, final int[] align) {
        return tableHeader(label, align, true);
    }
    
    public static String tableHeader(final Collection label, final int[] align,
                                     final boolean colored) {
        // count walks align in step with the labels, so align needs at least as many entries as
        // label has elements or the lookup throws.
        int count = 0;
        StringBuffer buf = null;
        if (colored) {
            buf = new StringBuffer("<TR ");
            buf.append("STYLE=\"color:" + COLOR_WHITE + "; background-color:" + COLOR_OCEAN + "\">");
        } else {
            buf = new StringBuffer("<TR>");
        }
        for (Iterator iterator = label.iterator(); iterator.hasNext();) {
            String s = (String) iterator.next();
            buf.append(getTableHeaderEntry(s, align[count]));
            count++;
        }
        buf.append("</TR>\n");
        return buf.toString();
    }
    
    public static String tableHeader(final Collection label, final int align,
                                     final String color, final String bgcolor) {
        StringBuffer buf = new StringBuffer("<TR ");
        buf.append("STYLE=\"color:" + color + "; background-color:" + bgcolor + "\">");
        for (Iterator iterator = label.iterator(); iterator.hasNext();) {
            String s = (String) iterator.next();
            // One alignment is shared by all header cells; an unknown value becomes CENTER inside
            // getTableHeaderEntry.
            buf.append(getTableHeaderEntry(s, align));
        }
        buf.append("</TR>\n");
        return buf.toString();
    }
    
    public static String getTableHeaderEntry(final String value) {
        return "<TH ALIGN=\"" + alignment[ALIGN_LEFT] + "\">" + getStringValue(value) + "</TH>";
    }
    
    public static String getTableHeaderEntry(final String value, int align) {
        // Out-of-range values fall back to CENTER: align 1 gives RIGHT, while 5 or -1 give CENTER.
        String strAlign = alignment[ALIGN_CENTER];
        if (align >= ALIGN_LEFT && align <= ALIGN_CENTER) {
            strAlign  = alignment[align];
        }
        return "<TH ALIGN=\"" + strAlign + "\">" + getStringValue(value) + "</TH>";
    }
    
    public static String tableData(final TableModel model, final boolean colored) {
        List row = null;
        int rows = model.getRowCount();
        int columns =  model.getColumnCount();
        StringBuffer buf = new StringBuffer(8192);
        for (int i = 0; i < rows; i++) {
            // A fresh list per row is required because tableRow reads the whole collection and the
            // values are gathered before rendering.
            row = new ArrayList();
            for (int j = 0; j < columns; j++) {
                row.add(model.getValueAt(i, j));
            }
            if (colored) {
                // Passing the row index lets tableRow alternate its colours starting from row 0.
                buf.append(tableRow(row, i));
            } else {
                buf.append(tableRow(row));
            }
        }
        return buf.toString();
    }
    
    public static String tableRow(final Collection values) {
        StringBuffer buf = new StringBuffer("<TR>");
        for (Iterator iterator = values.iterator(); iterator.hasNext();) {
            Object o = iterator.next();
            // Each cell is rendered by getColumn, so numbers are right-aligned and formatted, and
            // negatives turn red.
            buf.append(getColumn(o));
        }
        buf.append("</TR>\n");
        return buf.toString();
    }
    
    public static String tableRow(final Collection values, final int num) {
        StringBuffer buf = new StringBuffer("<TR ");
        // Even rows are white on ocean, odd rows black on the post colour; for num 3, 3 % 2 is 1,
        // so the row gets COLOR_BLACK text on COLOR_POST.
        String color   = (num % 2 == 0) ? COLOR_WHITE : COLOR_BLACK;
        String bgcolor = (num % 2 == 0) ? COLOR_OCEAN : COLOR_POST;
        buf.append("STYLE=\"background-color:" + bgcolor + "; color:" + color + "\">");
        for (Iterator iterator = values.iterator(); iterator.hasNext();) {
            Object o = iterator.next();
            buf.append(getColumn(o));
        }
        buf.append("</TR>\n");
        return buf.toString();
    }
    
    public static String tableColumn(final Object value) {
        // Unlike getColumn, this aligns by type through getAlign and prints the escaped string
        // form, so numbers and dates are not passed through NumberHelper or DateHelper and
        // negatives stay uncoloured.
        StringBuffer buf = new StringBuffer("<TD");
        buf.append(" ALIGN=\"" + getAlign(value) + "\">");
        buf.append(getStringValue(value));
        buf.append("</TD>");
        return buf.toString();
    }
 
	public static String getCaption(final int width, final String comment,
			final String bgColor, final String fgColor) {
		StringBuffer buf = new StringBuffer("<CAPTION STYLE=\"");
		// The semicolon sits inside each branch, so -1 yields "width:100%;" and 300 yields
		// "width:300px;".
		buf.append(" width:"
				+ ((width == -1) ? "100%;" : (String.valueOf(width) + "px;")));
		buf.append(" font-family:Tahoma,Arial,sans serif;");
		buf.append(" font-size:12px; font-weight:bold;");
		buf.append(" background-color:" + bgColor + ";");
		buf.append(" color:" + fgColor + "\">");
		buf.append(comment);
		buf.append("</CAPTION>\n");
		return buf.toString();
	}

	// it gets a single column of a line of a table
    public static String getColumn(final Object value) {
        // Null goes to the string branch and renders as &nbsp;. The checks run numeric, then date,
        // then RowNum.
        if (value == null) {
            return getStringColumn(value);
        }
        // The class is tested exactly against RowNum, so a subclass of RowNum would fall through
        // to the string renderer.
        Class clazz = value.getClass();
        if ( ObjectHelper.isNumeric(clazz) ) {
            return getNumericColumn(value);
        } else if ( ObjectHelper.isDate(clazz) ) {
            return getDateColumn(value);
        } else if (clazz == RowNum.class) {
            return getRowNum(value);
        } else {
            return getStringColumn(value);
        }
    } // get-Column()

    // it gets a aligned single column of a line of a table
    // (ALIGN_LEFT, ALIGN_RIGHT, ALIGN_CENTER), default: ALIGN_CENTER
    public static String getAlignedColumn(final Object value, int align) {
        // Same fallback as the header entry: any align outside 0 to 2 gives a centred cell.
        String strAlign = alignment[ALIGN_CENTER];
        if (align >= ALIGN_LEFT && align <= ALIGN_CENTER) {
            strAlign  = alignment[align];
        }
        return "<TD ALIGN=\"" + strAlign + "\">" + getStringValue(value) + "</TD>";
    }
    
    /**
     * Shared by every alignment lookup and indexed by the ALIGN_ constants.
     */
    private static final String[] alignment =
            new String[] {"LEFT", "RIGHT", "CENTER"};

    // I: ROWNUM
    private static String getRowNum(Object value) {
        String str = "&nbsp;";
        // getColumn never passes null, but a null value would still give &nbsp;.
        if (value != null) {
            str = value.toString();
        }
        StringBuffer buf = new StringBuffer(128);
        // Row numbers are centred and styled like header cells, white on ocean, so they read as a
        // label column.
        buf.append("<TD ALIGN=\"").append(alignment[ALIGN_CENTER]).append("\"");
        buf.append(" STYLE=\"color:").append(COLOR_WHITE);
        buf.append("; background-color:").append(COLOR_OCEAN).append("\">");
        buf.append(str).append("</TD>");
        return buf.toString();
    }
    
    
    // II: number
    private static String getNumericColumn(final Object value) {
        boolean negativ = false;
        String str      = "&nbsp;";
        StringBuffer buf = new StringBuffer(50);

        buf.append("<TD ALIGN=\"RIGHT\"");
        // A value recognised by neither NumberHelper check keeps &nbsp; in a right-aligned cell
        // that is never red.
        if ( NumberHelper.isIntType(value) ) {
            // The value goes through its string form into BigInteger, and longValue keeps only the
            // low 64 bits, so a larger integer comes out wrapped.
            long l = (new BigInteger(value.toString())).longValue();
            negativ = (l < 0);
            str = NumberHelper.format(l);
        } else if ( NumberHelper.isDoubleType(value) ) {
            // Parsing the string form through BigDecimal and back to double loses precision beyond
            // what a double can hold.
            double d = (new BigDecimal(value.toString())).doubleValue();
            negativ = (d < 0);
            str = NumberHelper.format(d);
        }
        // REDTEXT must be added before the closing bracket of the TD tag, which is why the bracket
        // is appended only afterwards.
        if (negativ) {
            buf.append(REDTEXT);
        }
        buf.append(">" + str + "</TD>");
        return buf.toString();
    }
    
    // III: DATE
    private static String getDateColumn(final Object value) {
        String str = "&nbsp;";
        if (value != null) {
            // The value is cast to Date; getColumn routes only classes that ObjectHelper.isDate
            // accepts.
            str = DateHelper.format(((Date) value).getTime());
        }
        // When the formatted text contains 00:00:00, only its first ten characters are kept, so a
        // midnight timestamp shows without its time.
        if (str.indexOf("00:00:00") != -1) {
            str = str.substring(0, 10);
        }
        return "<TD ALIGN=\"" + alignment[ALIGN_CENTER] + "\">" + str + "</TD>";
    }
    
    // IV: String
    private static String getStringColumn(final Object value) {
        String str = "&nbsp;";
        // Null, empty and whitespace-only values all give &nbsp;. Others are trimmed and escaped,
        // and the cell gets no ALIGN attribute.
        if (value != null && value.toString().trim().length() > 0) {
            str = escape(value.toString().trim());
        }
        return "<TD>" + str + "</TD>";
    }
    
    private static String getStringValue(final Object value) {
        // Unlike getStringColumn, only an empty string becomes &nbsp;. A blank string like "  "
        // trims to "" and leaves the cell empty.
        return (value == null || value.toString().length() == 0) ? "&nbsp;" :
                escape(value.toString().trim());
    }

    /**
     * A single pass maps each character once, so input already holding "&lt;" comes out as
     * "&amp;lt;". Example: a<b becomes a&lt;b.
     */
    private static String escape(final String s) {
        // The 16 extra characters give some room for entity expansion before the buffer has to
        // grow.
        StringBuffer buf = new StringBuffer(s.length() + 16);
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&':  buf.append("&amp;");  break;
                case '<':  buf.append("&lt;");   break;
                case '>':  buf.append("&gt;");   break;
                case '"':  buf.append("&quot;"); break;
                case '\'': buf.append("&#39;");  break;
                default:   buf.append(c);
            }
        }
        return buf.toString();
    }

    private static String getAlign(final Object o) {
        if (o != null) {
            // Numbers go right and dates go centre; null and every other type go left, matching
            // the left alignment of plain header cells.
            if ( ObjectHelper.isNumeric(o.getClass()) ) {
                return alignment[ALIGN_RIGHT];
            } else if ( ObjectHelper.isDate(o.getClass()) ) {
                return alignment[ALIGN_CENTER];
            }
        }
        return alignment[ALIGN_LEFT];
    }

}
