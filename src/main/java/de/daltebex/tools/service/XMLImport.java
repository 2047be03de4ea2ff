package de.daltebex.tools.service;

import java.util.Collection;

/**
 * Class XMLImport installiert Informationen aus einer
 * Datei als Anwendungsobjekt.
 *
 */
public class XMLImport extends ImportService {
  
  public XMLImport() {
    super();
  }
  
  /**
   * Methode startet die Ausfuehrung des Services.
   *
   * @return Collection (enthaelt Objekte, die im Speicher erstellt
   *                     werden)
   */
  public Collection execute() throws ServiceException {
    // Every call ends here, so callers must handle ServiceException and never receive a
    // Collection.
    throw new ServiceException("method not implemented yet");
  }
}
