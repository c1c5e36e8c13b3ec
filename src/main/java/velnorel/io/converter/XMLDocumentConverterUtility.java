/*
 * Upgrades a JDOM document by running it through a shared static list of converters in insertion
 * order, each taking the previous output.
 */
package velnorel.io.converter;

import java.util.ArrayList;
import java.util.Iterator;

import org.jdom.Document;

public class XMLDocumentConverterUtility {

    private static ArrayList<XMLDocumentConverter> convertersPipeline=new ArrayList<XMLDocumentConverter>();


    public static Document convertToLastVersion(Document xmlInputDocument){
        initConversionPipeline();
        Iterator<XMLDocumentConverter> i= convertersPipeline.iterator();
        while(i.hasNext()){
            XMLDocumentConverter conv=i.next();
            xmlInputDocument = conv.convert(xmlInputDocument);
        }
        return xmlInputDocument;
    }

    private static void initConversionPipeline(){
        // Filling only when empty keeps repeated calls from adding duplicate converters.
        if(convertersPipeline.isEmpty()){
            convertersPipeline.add(new V1toV2XMLDocumentConverter());
        }
    }

}
