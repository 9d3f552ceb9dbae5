/*
 * Declares a factory that supplies an XmlPullParser when createParser is called.
 */
package com.renmetra.gsonxmlapi;

import org.xmlpull.v1.XmlPullParser;

public interface XmlParserCreator {
    XmlPullParser createParser();
}
