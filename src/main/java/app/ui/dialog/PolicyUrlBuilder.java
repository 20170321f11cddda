/*
 * Builds the user-agreement URL from RequestParams values. Each non-null value is appended,
 * URL-encoded, as a query pair in a fixed order.
 */
package app.ui.dialog;

import android.content.Context;

import com.braranor.browser.dataprovider.config.model.RequestParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PolicyUrlBuilder {
    public static String buildPolicyUrl(Context context){
        StringBuilder sb = new StringBuilder();
        RequestParams params = new RequestParams(context);
        appendParam(sb,"location",params.getLocation());
        appendParam(sb,"lang",params.getLang());
        appendParam(sb,"packageId",params.getPackageId());
        appendParam(sb,"cid",params.getCid());
        appendParam(sb,"mid",params.getMid());
        appendParam(sb,"operator",params.getOperator());
        appendParam(sb,"version",params.getVersion());
        appendParam(sb,"device",params.getDevice());
        appendParam(sb,"imsi",params.getImsi());
        // If every value is null, the query is empty and the URL ends with "?".
        return "https://policies.example/user_agreement.html?" + sb.toString();
    }

    public static void appendParam(StringBuilder sb,String key,String value){
        if(value != null){
            // "&" goes only before the second and later pairs. For example, location=us followed
            // by lang=en gives location=us&lang=en.
            sb.append(sb.length() > 0 ? "&" : "");
            sb.append(key).append("=");
            try {
                // Form encoding turns a space into "+", and an "&" or "=" inside a value into %26
                // or %3D.
                sb.append(URLEncoder.encode(value,"UTF-8"));
            } catch (UnsupportedEncodingException e) {
                // Every Java platform must support UTF-8, so this branch is not expected to run.
                throw new RuntimeException(e);
            }
        }
    }
}
