/*
 * Holds one report: identifiers, name, priority, addresses, coordinates as strings, picture
 * references, the reporting user and timestamps, plus a local selection flag. ReportListResponse
 * lists it and ReportCreationResponse returns it. It is Parcelable so it can move between Android
 * components, and writeToParcel and the Parcel constructor form a pair that must keep the same
 * field order. createdAt and updatedAt are not part of the parcel, so copies rebuilt through
 * CREATOR carry them as null.
 */
package com.taltatro.securemessengerr.network.response.reports;

import android.os.Parcel;
import android.os.Parcelable;

public class ReportListModel implements Parcelable {

    private int id;
    private int companyId;
    private String name;
    private int priority;
    private String address;
    private String manualAddress;
    private String picture;
    private String description;
    private ReportUserModel reportedBy;
    private String deletedAt;
    private String lat;
    private String lng;
    private String reportPicture;
    private String reportPictureThumb;
    private String reportUsers;

    /**
     * Reads each value in exactly the order writeToParcel writes it; moving or adding a field on
     * one side only shifts every later read onto the wrong data.
     */
    protected ReportListModel(Parcel in) {
        id = in.readInt();
        companyId = in.readInt();
        name = in.readString();
        priority = in.readInt();
        address = in.readString();
        manualAddress = in.readString();
        picture = in.readString();
        description = in.readString();
        // Uses ReportUserModel's class loader so the nested Parcelable can be rebuilt through its
        // own CREATOR.
        reportedBy = in.readParcelable(ReportUserModel.class.getClassLoader());
        deletedAt = in.readString();
        lat = in.readString();
        lng = in.readString();
        reportPicture = in.readString();
        reportPictureThumb = in.readString();
        reportUsers = in.readString();
        // The flag travels as one byte, and any nonzero value reads back as true.
        isSelected = in.readByte() != 0;
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel; it delegates to the
     * protected constructor.
     */
    public static final Creator<ReportListModel> CREATOR = new Creator<ReportListModel>() {
        @Override
        public ReportListModel createFromParcel(Parcel in) {
            return new ReportListModel(in);
        }

        @Override
        public ReportListModel[] newArray(int size) {
            return new ReportListModel[size];
        }
    };

    private CreatedAtModel createdAt;
    private UpdatedAtModel updatedAt;
    // selection flag
    private boolean isSelected;

    public String getAddress() {
        return address;
    }

    public int getCompanyId() {
        return companyId;
    }

    public CreatedAtModel getCreatedAt() {
        return createdAt;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public String getDescription() {
        return description;
    }

    public int getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getManualAddress() {
        return manualAddress;
    }

    public String getName() {
        return name;
    }

    public String getPicture() {
        return picture;
    }

    public int getPriority() {
        return priority;
    }

    public String getReportPicture() {
        return reportPicture;
    }

    public String getReportPictureThumb() {
        return reportPictureThumb;
    }

    public String getReportUsers() {
        return reportUsers;
    }

    public ReportUserModel getReportedBy() {
        return reportedBy;
    }

    public UpdatedAtModel getUpdatedAt() {
        return updatedAt;
    }

    public boolean isSelected() {
        return isSelected;
    }

    /**
     * Local selection state; unlike createdAt and updatedAt, it survives a parcel round trip.
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int describeContents() {
        // Zero means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(companyId);
        dest.writeString(name);
        dest.writeInt(priority);
        dest.writeString(address);
        dest.writeString(manualAddress);
        dest.writeString(picture);
        dest.writeString(description);
        dest.writeParcelable(reportedBy, flags);
        dest.writeString(deletedAt);
        dest.writeString(lat);
        dest.writeString(lng);
        dest.writeString(reportPicture);
        dest.writeString(reportPictureThumb);
        dest.writeString(reportUsers);
        // Writes 1 for true and 0 for false, matching the nonzero check in the constructor.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }
}
