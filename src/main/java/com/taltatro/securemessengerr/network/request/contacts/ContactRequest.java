/*
 * Paging and filter fields: int limit and page, plus time and keyword strings.
 */
package com.taltatro.securemessengerr.network.request.contacts;

public class ContactRequest {

    public int limit;
    public int page;
    public String time;
    public String keyword;
}
