/*
 * Turns an XML string into a DOM Document through the JAXP factory; parseXml only forwards to
 * parse.
 */
package app.model;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Builds a DOM document from an XML string. Malformed or empty input throws.
 */
public class CartXmlParser {

    public Document parse(String xml) throws Exception {
        // A fresh factory and builder are made on each call, so calls share no parser state.
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml)));
    }

    public Document parseXml(String xml) throws Exception {
        return parse(xml);
    }
}
