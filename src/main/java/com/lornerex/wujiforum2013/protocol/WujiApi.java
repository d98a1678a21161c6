package com.lornerex.wujiforum2013.protocol;

public interface WujiApi {
    // Wuji API BASE HOST
    String API_DIR = "MobileApi/";
    /**
     * The hosts end in "/", so callers add only a bare script name such as "thread.php".
     */
    // The system property wuji.host (scheme and host, e.g. http://127.0.0.1:8080) replaces each default host.
    String API_HOST = System.getProperty("wuji.host", "https://" + "api.lensboard.example") + "/";
    String API_HOST_2016 = System.getProperty("wuji.host", "http://board.lensboard.example") + "/" + "Api2016" + "/";
    String API_SHARE_URL = "http://share.lensboard.example" + "/thread.php";
    String API_HOST_FORUM = "http://board.lensboard.example" + "/";

    String API_THUMB_PRE = "http://" + "thumbs.lensboard.example";
    String API_THUMB_POST = "!w640.jpg";

    /**
     * Callers add the id and ".html".
     */
    String API_AD = System.getProperty("wuji.host", "http://" + "ads.lensboard.example") + "/idjson/";
}
