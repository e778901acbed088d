/*
 * Fixed table, filled once in the constructor, mapping six host names to either a numeric address
 * or another host name; ApiHost.hostMap holds one instance.
 */
package com.talletra.http;

import java.util.HashMap;

final class DomainIpMap extends HashMap {

    DomainIpMap() {
        put("api.vendor.example", "203.0.113.1");
        put("img.vendor-cdn.example", "img.vendor-alt.example");
        put("m.vendor.example", "203.0.113.1");
        put("www.vendor.example", "203.0.113.1");
        put("cdnst.vendor-cdn.example", "cdnst.vendor-alt.example");
        put("referee.vendor.example", "203.0.113.2");
    }
}
