/*
 * Holds one companyName, written through setCompany or directly as a public field.
 */
package com.taltatro.securemessengerr.network.request.auth;

public class VerifyCompanyRequest {

    public String companyName;

    public void setCompany(String companyName) {
        this.companyName = companyName;
    }
}
