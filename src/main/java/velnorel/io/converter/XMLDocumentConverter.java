/*
 * Contract for one step that maps a document to another.
 */
package velnorel.io.converter;

import org.jdom.Document;

public interface XMLDocumentConverter {

    public Document convert(Document xmlInputDocument);


}
