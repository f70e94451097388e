// Stand-in of ksoap2, which can't be had here (see README.md).
package org.ksoap2.serialization;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in of ksoap2's SoapObject (not served here): a named element of the SOAP body with its
 * properties in order, each a String or a nested SoapObject.
 */
public class SoapObject {
    final String namespace;
    final String name;
    final Map<String, Object> properties = new LinkedHashMap<String, Object>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        properties.put(name, value);
        return this;
    }

    /** Null when there is no property of that name. */
    public Object getProperty(String name) {
        return properties.get(name);
    }

    /** Lists the property names with their values, e.g. "Table{Status=true; }". */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder(name).append('{');
        for (Map.Entry<String, Object> property : properties.entrySet()) {
            text.append(property.getKey()).append('=').append(property.getValue()).append("; ");
        }
        return text.append('}').toString();
    }
}
