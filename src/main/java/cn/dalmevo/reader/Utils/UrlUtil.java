package cn.dalmevo.reader.Utils;

import java.util.HashMap;
import java.util.Map;

public class UrlUtil {

    /**
     * Holds a URL split at its first '?': baseUrl is the part before it, params the decoded-free
     * key/value pairs after it; both stay null when absent.
     */
    public static class UrlEntity{
        public String baseUrl;
        public Map<String,String> params;
    }

    public static UrlEntity parse(String url){
        UrlEntity urlEntity = new UrlEntity();
        if (url == null){
            return urlEntity;
        }
        url = url.trim();
        if (url.equals("")){
            return urlEntity;
        }
        // Split at the first '?' only, so any later '?' stays part of the query.
        String[] urlParts = url.split("\\?", 2);
        urlEntity.baseUrl = urlParts[0];
        if (urlParts.length == 1 || urlParts[1].isEmpty()){
            return urlEntity;
        }
        String[] params = urlParts[1].split("&");
        urlEntity.params = new HashMap<>();
        for (String param : params){
            // For "a=b=c" the value is "b=c", since split breaks at the first '=' only.
            String[] item = param.split("=", 2);
            // a parameter without a value ("a" or "a=") maps to an empty string
            urlEntity.params.put(item[0], item.length > 1 ? item[1] : "");
        }
        return urlEntity;
    }
}
