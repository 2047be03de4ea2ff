package de.daltebex.tools.gui;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Das formatierte Textfeld wird hier mit einem Datumswert (dd.MM.yyyy) versorgt.
 * Zweistellige Jahre werden ergänzt, F1 öffnet einen Auswahldialog.
 */
public final class DateInputField extends JFormattedTextField {
  /**
   * One format instance is shared by all fields. Lenient parsing rolls out-of-range parts over,
   * e.g. day 32 of a month becomes the 1st of the next.
   */
  private static DateFormat df = new SimpleDateFormat("dd.MM.yyyy");
  static {
    // wir wollen das Datum formatieren und normalisieren
    df.setLenient(true);
  }

  /**
   * Aktuelles Datum
   */
  public DateInputField() {
    // null means today, since value starts at the current time.
    this(null);
  }

  /**
   * Verwenden Sie das Default Dateformat
   * @param theDate Date optional (null)
   */
  public DateInputField(Date theDate) {
    super(df);
    // Wert übernehmen
    if (theDate != null) value.setTimeInMillis(theDate.getTime());
    // mit Interface verbinden
    init();
  }

  /**
   * These initializers run right after super(df), before the rest of the constructor body, so
   * value already exists when the constructor uses it.
   */
  private Calendar value = Calendar.getInstance(Locale.GERMANY);
  private SelectDate dialog = null;
  private ActionListener listener = new ActionListener() {
    public void actionPerformed(ActionEvent evt) {
      setValue();
    }
  };

  /**
   * listener is only handed to the dialog created in selectDate(), so dialog is set when this
   * runs.
   */
  private void setValue() {
    set(dialog.getDate().getTime());
  }

  final void parse() {
    try {
      String text = this.getText();
      // The text after the last dot is the year. Short years are padded into the 2000s: "7" ->
      // 2007, "24" -> 2024, "123" -> 2123. Four or more digits stay as typed.
      int idx = text.lastIndexOf('.');
      StringBuffer buf = new StringBuffer(10);
      if (idx != -1) {
        buf.append(text.substring(0, idx));
        String part = text.substring(idx + 1);
        int len = part.length();
        switch (len) {
          case 1: {
            buf.append(".200").append(part);
            break;
          }
          case 2: {
            buf.append(".20").append(part);
            break;
          }
          case 3: {
            buf.append(".2").append(part);
            break;
          }
          default: {
            buf.append(".").append(part);
          }
        } // end of switch(len)
      } // end of if(idx != -1)
      else {
        buf.append(text);
      }

      // DateFormat.parse reads from the start of the text and ignores trailing characters. On
      // success the text is rewritten as dd.MM.yyyy.
      this.set(df.parse(buf.toString()));
    }
    // Text für ungültige Eingaben löschen
    catch(ParseException e) {
      // Invalid input clears the text, but value keeps the previous date.
      setText(null);
    }
  }

  /**
   * Keeps the calendar, the field's value and the text in step; theDate must not be null.
   */
  private void set(Date theDate) {
    value.setTimeInMillis(theDate.getTime());
    setValue(theDate);
    setText(df.format(theDate));
  }

  final void select() {
    selectAll();
  }

  /**
   * Wert setzen und Listener verbinden
   */
  private void init() {
    // Wert setzen
    this.set(value.getTime());
    // dialog aufbauen
    this.addKeyListener(new KeyAdapter() {
      public void keyPressed(KeyEvent evt) {
        if (KeyEvent.VK_F1 == evt.getKeyCode()) {
          // The key is consumed so no other handler reacts to F1.
          evt.consume();
          selectDate();
        }
      }
    });

    // Enter
    this.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent event) {
        parse();
      }
    });

    this.addFocusListener(new FocusAdapter() {
      public void focusGained(FocusEvent fe) {
        select();
      }

      // Leaving the field also parses, so typed text is normalized or cleared.
      public void focusLost(FocusEvent fe) {
        parse();
      }
    });

  }

  /**
   * Dialog aufmachen
   */
  final void selectDate() {
    // The field must be showing on screen, otherwise getLocationOnScreen() throws. Each F1 builds
    // a new dialog with a new hidden owner frame.
    Point p = getLocationOnScreen();
    dialog = new SelectDate(new JFrame(), value, p, listener);
    dialog.setVisible(true);
  }

  public static void main(String[] args) {
    JPanel p = new JPanel();
    p.add(new JLabel(" Datum: "));
    p.add(new DateInputField());
    p.add(new JLabel(" bis: "));
    Calendar c = Calendar.getInstance();
    c.add(Calendar.MONTH, 1);
    p.add(new DateInputField(c.getTime()));
    JFrame f = new JFrame(" Select Date Test");
    f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    f.getContentPane().add(p);

    f.pack();
    f.setVisible(true);
  }
}
