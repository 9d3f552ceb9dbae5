/*
 * Wraps the single Setting element of MasterSettings; getSettings returns null when that element
 * is absent.
 */
package com.renmetra.webservice.response.syncdata;

import com.renmetra.webservice.response.model.Settings;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "MasterSettings", strict = false)
public class MasterSettings {

    @Element(name = "Setting", required = false)
    private Settings settings;

    public Settings getSettings() {
        return settings;
    }
}
