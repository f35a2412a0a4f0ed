// Stand-in for the repackaged HTTP library's name/value pair (not served here): one query
// parameter of a URL.
package org.apache.http.repackaged;

public interface NameValuePair {
    String getName();

    String getValue();
}
