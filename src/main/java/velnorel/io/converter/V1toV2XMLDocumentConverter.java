/*
 * Converts an unversioned JDOM document in place to the version-2 layout and returns the same
 * object. It collects the "attribute" and "type" elements under the root's "structure" child using
 * two case-insensitive name filters. It then appends an "importance" child set to 0 to each
 * attribute, rewrites short type names to longer spellings, renames "visualisation" and stamps
 * version="2". A root that already has a version attribute is returned unchanged.
 */
package velnorel.io.converter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.filter.Filter;

public class V1toV2XMLDocumentConverter implements XMLDocumentConverter{

    private class VRMTypeFilter implements Filter {
        public boolean matches(Object obj) {
            if((obj instanceof Element)&&((Element)obj).getName().equalsIgnoreCase("type"))
                return true;
            else return false;
        }
    }

    private class VRMAttributeFilter implements Filter {
        public boolean matches(Object obj) {
            if((obj instanceof Element)&&((Element)obj).getName().equalsIgnoreCase("attribute"))
                return true;
            else return false;
        }
    }

    public Document convert(Document inputXMLDocument) {
        Document doc = inputXMLDocument;

        // Any version value, even "1", counts as already converted.
        if(doc.getRootElement().getAttribute("version")!=null){ // the document is already versioned, so nothing has to be done.
            return doc;
        }


        //add the element importance below each attribute element.
        Element structureElement=doc.getRootElement().getChild("structure");
        VRMAttributeFilter filter=new VRMAttributeFilter();
        // Matches are copied into a list first, so adding children in the next loop does not
        // disturb the live descendant iterator.
        List<Element> attributeElements = new ArrayList<Element>();
        Iterator<Element> i = structureElement.getDescendants(filter);
        while (i.hasNext()){
            attributeElements.add(i.next());
        }
        for (Iterator iter = attributeElements.iterator(); iter.hasNext();) {
            Element attr=(Element)iter.next();
            Element importance=new Element("importance");
            importance.setText("0");
            attr.addContent(importance);
        }

        // In VRMiner v1 the way to spell data types were different that in v2. So now we
        // have to translate the name of each data type.
        VRMTypeFilter typefilter=new VRMTypeFilter();
        List<Element> typeElements = new ArrayList<Element>();
        Iterator<Element> j = structureElement.getDescendants(typefilter);
        while (j.hasNext()){
            typeElements.add(j.next());
        }
        for (Iterator iter = typeElements.iterator(); iter.hasNext();) {
            Element type=(Element)iter.next();
            // The match ignores case, so "Num" becomes "numeric"; values that match none of the
            // checks keep their text.
            String typestr=type.getValue();
            if(typestr.equalsIgnoreCase("num"))
                type.setText("numeric");
            if(typestr.equalsIgnoreCase("str"))
                type.setText("symbolic");
            if(typestr.equalsIgnoreCase("snd"))
                type.setText("sound");
            if(typestr.equalsIgnoreCase("pict"))
                type.setText("image");
            if(typestr.equalsIgnoreCase("texte"))
                type.setText("text");
            if(typestr.equalsIgnoreCase("numerique et temporel"))
                type.setText("temporal");
            if(typestr.equalsIgnoreCase("lien"))
                type.setText("edge");

        }

        // the name of the tag which packages all the visualization elements has changed.
        doc.getRootElement().getChild("visualisation").setName("visualizations");
        // The version is set last, so calling convert again on the result returns early at the
        // check above.
        doc.getRootElement().setAttribute("version", "2");
        return doc;
    }

}
