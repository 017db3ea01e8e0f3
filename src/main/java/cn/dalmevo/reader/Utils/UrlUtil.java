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
        // Only urlParts[1] is read, so any text after a second '?' is dropped.
        String[] urlParts = url.split("\\?");
        urlEntity.baseUrl = urlParts[0];
        if (urlParts.length == 1){
            return urlEntity;
        }
        String[] params = urlParts[1].split("&");
        urlEntity.params = new HashMap<>();
        for (String param : params){
            // For "a=b=c" only "b" is kept, since split breaks at every '='.
            String[] item = param.split("=");
            // a parameter without a value ("a" or "a=") maps to an empty string
            urlEntity.params.put(item[0], item.length > 1 ? item[1] : "");
        }
        return urlEntity;
    }
}
