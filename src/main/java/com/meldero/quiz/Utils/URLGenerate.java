/*
 * Each public method names one server page and its parameters and passes them to url. url joins
 * the base address, the page and a query built from alternating key and value strings. The login
 * and register methods build only the address; their fields go into a Map from params to be sent
 * as a form body. Nothing here sends a request.
 */
package com.meldero.quiz.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the server's addresses: the page name is the path and every value goes URL-encoded into
 * the query string, but for log in and sign up, whose fields are sent as a form body.
 */
public class URLGenerate {
    /** The server's base address; it points at this machine by default. */
    public static String server = "http://localhost:8080/";

    /**
     * params alternates keys and values. For example, url("buy", "apicode", "a b") gives server +
     * "buy?apicode=a+b", because URLEncoder turns a space into +.
     */
    static String url(String page, String... params) {
        StringBuilder url = new StringBuilder(server).append(page);
        try {
            for (int i = 0; i < params.length; i += 2) {
                // Only values are encoded; keys are appended as given. String.valueOf turns a null
                // value into the text "null", and a params array of odd length throws
                // ArrayIndexOutOfBoundsException.
                url.append(i == 0 ? '?' : '&').append(params[i]).append('=')
                        .append(URLEncoder.encode(String.valueOf(params[i + 1]), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // Java always provides UTF-8, so this only wraps a checked exception that cannot
            // occur.
            throw new IllegalStateException(e);
        }
        return url.toString();
    }

    public static String setDefaultURL(String page, String apicode) {
        return url(page, "apicode", apicode);
    }

    public static String setDefaultURLwithID(String page, String apicode, String id) {
        return url(page, "apicode", apicode, "id", id);
    }

    public static String setDefaultURLandroid(String page, String apicode, String androidId) {
        return url(page, "apicode", apicode, "androidid", androidId);
    }

    public static String setRegisterGuestURL(String androidId) {
        return url("registerguest", "androidid", androidId);
    }

    /** Log in and sign up carry a password, so their fields go in a POST body, not the address. */
    public static String setLoginURL() {
        return url("login");
    }

    public static Map<String, String> setLoginParams(String mail, String password) {
        return params("mail", mail, "password", password);
    }

    public static String setRegisterURL() {
        return url("register");
    }

    public static Map<String, String> setRegisterParams(String email, String password, String username, String androidId) {
        return params("email", email, "password", password, "username", username, "androidid", androidId);
    }

    static Map<String, String> params(String... keysAndValues) {
        Map<String, String> params = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            // As in url, a null value becomes the text "null", and a repeated key keeps its last
            // value.
            params.put(keysAndValues[i], String.valueOf(keysAndValues[i + 1]));
        }
        return params;
    }

    public static String setBuyURL(String apicode, String productId) {
        return url("buy", "apicode", apicode, "productid", productId);
    }

    public static String setSendAnsURL(String apicode, String answer, String total, String tid) {
        // answer and total are encoded as given; their format is set by the caller.
        return url("sendans", "apicode", apicode, "answer", answer, "total", total, "tid", tid);
    }

    public static String setAvatarUploadURL(String apicode) {
        return url("avatarupload", "apicode", apicode);
    }

    public static String setSendUserQuesURL(String apicode, String ques, String opt1, String opt2, String opt3,
                                            String opt4, String opt5, String username, String trueans) {
        return url("senduserques", "apicode", apicode, "question", ques, "opt1", opt1, "opt2", opt2, "opt3", opt3,
                "opt4", opt4, "opt5", opt5, "username", username, "trueans", trueans);
    }

    public static String setRndQuesURL(String apicode, String cat, String limit) {
        // cat is encoded whole, so a comma-joined list such as "3,7" is sent as 3%2C7.
        return url("rndquestions", "apicode", apicode, "cat", cat, "limit", limit);
    }
}
