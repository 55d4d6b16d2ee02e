// Stand-in for AMap's search SDK (a web service, not reached here): an input-tips request.
package com.amap.api.services.help;

/** The text typed so far and the city to suggest places in. */
public class InputtipsQuery {
    private final String keyword;
    private final String city;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
        this.city = city;
    }

    public String getKeyword() {
        return keyword;
    }

    public String getCity() {
        return city;
    }
}
