/*
 * Adds translation of a URL into one or several real-IP URLs.
 */
package org.zenritec.core.naming;

import java.util.List;

public interface NamingUrlHandler extends NamingHandler {
    public String getRealIpUrl(String url);

    public List<String> getRealIpUrlList(String url);

}
