/*
 * API response that carries a list of report category names, read through getCategories.
 */
package com.taltatro.securemessengerr.network.response.reports;

import com.google.gson.annotations.SerializedName;
import com.taltatro.securemessengerr.network.ApiResponse;

import java.util.ArrayList;

public class CategoryListResponse extends ApiResponse {
    public ArrayList<String> getCategories() {
        return categories;
    }

    /**
     * Gson fills this list from the JSON key "categores" exactly as spelled, whatever the field is
     * called.
     */
    @SerializedName("categores")
    private ArrayList<String> categories;
}
