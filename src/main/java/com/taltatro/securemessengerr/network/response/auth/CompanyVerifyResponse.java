/*
 * Extends ApiResponse with one CompanyResponse, the same type UserData embeds. getCompany hands
 * back the stored reference, or null when it is unset.
 */
package com.taltatro.securemessengerr.network.response.auth;

import com.taltatro.securemessengerr.network.ApiResponse;
import com.taltatro.securemessengerr.network.response.auth.whitelabelling.CompanyResponse;

public class CompanyVerifyResponse extends ApiResponse {
    private CompanyResponse company;

    public CompanyResponse getCompany() {
        return company;
    }
}
