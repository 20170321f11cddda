/*
 * Carries a list of domain strings and lets it cross an Android Parcel. The constructor reads
 * exactly what writeToParcel writes, so the two must change together. The config_id and timestamp
 * from BaseModel are not written, so they read back as 0.
 */
package com.braranor.browser.dataprovider.config.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AdDomainsModel extends BaseModel implements Parcelable{

    public ArrayList<String> domains;

    public AdDomainsModel(Parcel in) {
        // A null list written by writeToParcel comes back as null, not as an empty list.
        domains = in.createStringArrayList();
    }

    public static final Creator<AdDomainsModel> CREATOR = new Creator<AdDomainsModel>() {
        @Override
        public AdDomainsModel createFromParcel(Parcel in) {
            return new AdDomainsModel(in);
        }

        @Override
        public AdDomainsModel[] newArray(int size) {
            return new AdDomainsModel[size];
        }
    };

    public static Creator<AdDomainsModel> getCREATOR() {
        return CREATOR;
    }

    public ArrayList<String> getDomains() {
        return domains;
    }

    public void setDomains(ArrayList<String> domains) {
        this.domains = domains;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeStringList(domains);
    }
}
