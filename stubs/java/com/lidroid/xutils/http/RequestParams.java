/* Stand-in for xUtils 2 (com.lidroid.xutils.http.RequestParams): the form parameters the app adds
   with addBodyParameter. Written from this app's calls. */
package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestParams {

    private final List<String[]> bodyParams = new ArrayList<String[]>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new String[] {name, value});
    }

    /** The body parameters as {name, value} pairs, in the order they were added. */
    public List<String[]> getBodyParams() {
        return Collections.unmodifiableList(bodyParams);
    }
}
