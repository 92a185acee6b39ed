/*
 * Makes one blocking HTTP call through the Apache client and returns the response body as text.
 */
package rennotro.micocina.classes;

import android.util.Log;

import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

import java.util.List;

public class ServiceHandler {
    /**
     * Method 1 is GET, with the params in the query; 2 is POST, with them form-encoded. Returns the
     * response body, or null when the call fails.
     */
    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        try {
            // A new client is created for each call.
            HttpClient client = new DefaultHttpClient();
            HttpUriRequest request;
            // Only 2 selects POST; any other value falls through to GET.
            if (method == 2) {
                HttpPost post = new HttpPost(url);
                if (params != null)
                    post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
                request = post;
            } else {
                // Appends form-encoded params, so "a"="1" and "b"="x y" become "?a=1&b=x+y".
                if (params != null)
                    url += "?" + URLEncodedUtils.format(params, "UTF-8");
                request = new HttpGet(url);
            }
            return EntityUtils.toString(client.execute(request).getEntity());
        } catch (Exception ex) {
            Log.e("Debug", "error: " + ex.getMessage(), ex);
            return null;
        }
    }
}
