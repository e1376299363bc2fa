/*
 * Company record with an id, a name, a companySlug and a list of ConfigModel entries. getConfig
 * returns the list itself, which is null if it was never filled.
 */
package com.taltatro.securemessengerr.network.response.auth.whitelabelling;

import java.util.ArrayList;

public class CompanyResponse {

    private String companySlug;
    private ArrayList<ConfigModel> config;
    private int id;
    private String name;

    public String getCompanySlug() {
        return companySlug;
    }

    public ArrayList<ConfigModel> getConfig() {
        return config;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
