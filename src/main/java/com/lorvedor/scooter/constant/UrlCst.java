/*
 * Two fixed base URLs, each ending with a slash, for the gateway and news services.
 */
package com.lorvedor.scooter.constant;

public class UrlCst {

    public static final String BASE_URL = "https://gateway.scooter-api.example:9051/";

    public static final String INFORMATION_URL = "https://news.scooter-api.example:81/";

}
