/*
 * Parses XML strings with JDOM's SAXBuilder and checks what convertToLastVersion returns. An
 * unversioned document comes back converted to version 2, while one already marked version 2 comes
 * back as the same object, unchanged. The comparisons print only the root element with
 * XMLOutputter's default format, which adds no indentation, so the expected strings carry no
 * whitespace.
 */
package velnorel.io.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.io.StringReader;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.junit.Test;

/** V1 to V2 conversion of VRMiner documents. */
public class XMLDocumentConverterUtilityTest {

    private static Document parse(String xml) throws Exception {
        return new SAXBuilder().build(new StringReader(xml));
    }

    @Test
    public void version1BecomesVersion2() throws Exception {
        // v1[i] becomes v2[i], and each converted attribute also gains an importance of 0 after
        // its type.
        String[] v1 = {"num", "str", "snd", "pict", "texte", "numerique et temporel", "lien", "date"};
        String[] v2 = {"numeric", "symbolic", "sound", "image", "text", "temporal", "edge", "date"};
        String in = "<vrminer><structure>";
        String out = "<vrminer version=\"2\"><structure>";
        for (int i = 0; i < v1.length; i++) {
            in += "<attribute><type>" + v1[i] + "</type></attribute>";
            out += "<attribute><type>" + v2[i] + "</type><importance>0</importance></attribute>";
        }
        Document doc = parse(in + "</structure><visualisation><view /></visualisation></vrminer>");
        doc = XMLDocumentConverterUtility.convertToLastVersion(doc);
        // visualisation is renamed visualizations and the root gains version="2".
        assertEquals(out + "</structure><visualizations><view /></visualizations></vrminer>",
                new XMLOutputter().outputString(doc.getRootElement()));
    }

    @Test
    public void versionedDocumentIsKeptAsItIs() throws Exception {
        String v2 = "<vrminer version=\"2\"><structure><attribute><type>num</type></attribute></structure><visualisation /></vrminer>";
        Document doc = parse(v2);
        // The same instance comes back, with the old type num and visualisation left as they were.
        assertSame(doc, XMLDocumentConverterUtility.convertToLastVersion(doc));
        assertEquals(v2, new XMLOutputter().outputString(doc.getRootElement()));
    }
}
