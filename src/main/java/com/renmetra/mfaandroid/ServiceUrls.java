/*
 * Builds one SOAP request string by plain concatenation in a single static method, with no shared
 * state and no XML library involved.
 */
package com.renmetra.mfaandroid;

/**
 * Builds the body that XmlPostTask posts to the SOAP cart endpoint (UserSession.soapBaseUrl): a SOAP 1.1
 * envelope with one GetCart operation whose children carry the values as text, XML-escaped:
 * siteUrl (the store's first domain), data (Base64 of the gzipped cart page or injected-script output),
 * cartUrl, flag ("1") and device ("TAB" or "PHONE").
 */
public class ServiceUrls {

    public static String buildCartRequestBody(String siteUrl, String data, String cartUrl, String flag, String device) {
        // The two arrays are parallel: index i pairs a tag name with its argument, and this order
        // fixes the order of the child elements.
        String[] names = {"siteUrl", "data", "cartUrl", "flag", "device"};
        String[] values = {siteUrl, data, cartUrl, flag, device};
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                + "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><GetCart>");
        for (int i = 0; i < names.length; i++) {
            // A null argument yields an empty element. Ampersands are replaced first so the
            // entities added next are not escaped twice: "a<b&c" becomes "a&lt;b&amp;c".
            String value = values[i] == null ? "" : values[i].replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
            body.append('<').append(names[i]).append('>').append(value).append("</").append(names[i]).append('>');
        }
        return body.append("</GetCart></soap:Body></soap:Envelope>").toString();
    }
}
