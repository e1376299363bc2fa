/*
 * Parcelable holder for the name of the user who filed a report, nested inside ReportListModel as
 * its reportedBy field. Its parcel form is a single string, so writeToParcel and the constructor
 * stay in step.
 */
package com.taltatro.securemessengerr.network.response.reports;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportUserModel implements Parcelable {

    private String name;
    public static final Creator<ReportUserModel> CREATOR = new Creator<ReportUserModel>() {
        @Override
        public ReportUserModel createFromParcel(Parcel in) {
            return new ReportUserModel(in);
        }

        @Override
        public ReportUserModel[] newArray(int size) {
            return new ReportUserModel[size];
        }
    };

    /**
     * Reached through CREATOR, including when ReportListModel reads its reportedBy field.
     */
    protected ReportUserModel(Parcel in) {
        name = in.readString();
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
    }
}
