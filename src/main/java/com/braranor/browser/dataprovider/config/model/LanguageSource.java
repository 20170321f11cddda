/*
 * Describes one language entry as seven strings and lets it cross an Android Parcel, which is how
 * TranslationLanguageModel carries its source and target lists. The only declared constructor
 * reads from a Parcel, so there is no no-argument constructor. Reads in the constructor and writes
 * in writeToParcel follow the same fixed field order. The getters and setters list region last,
 * but that order plays no part in parceling.
 */
package com.braranor.browser.dataprovider.config.model;

import android.os.Parcel;
import android.os.Parcelable;

public class LanguageSource implements Parcelable {

    public String chinese_name;
    public String country;
    public String code;
    public String language;
    public String region;
    public String local_name;
    public String english_name;

    /**
     * Parcel strings carry no names, only positions: reading in any order other than the one in
     * writeToParcel would put, for example, the country text into chinese_name.
     */
    public LanguageSource(Parcel in) {
        chinese_name = in.readString();
        country = in.readString();
        code = in.readString();
        language = in.readString();
        region = in.readString();
        local_name = in.readString();
        english_name = in.readString();
    }

    /**
     * Passed to createTypedArrayList in TranslationLanguageModel to rebuild each list element.
     */
    public static final Creator<LanguageSource> CREATOR = new Creator<LanguageSource>() {
        @Override
        public LanguageSource createFromParcel(Parcel in) {
            return new LanguageSource(in);
        }

        @Override
        public LanguageSource[] newArray(int size) {
            return new LanguageSource[size];
        }
    };

    public String getChinese_name() {
        return chinese_name;
    }

    public String getCountry() {
        return country;
    }

    public String getCode() {
        return code;
    }

    public String getLanguage() {
        return language;
    }

    public String getLocal_name() {
        return local_name;
    }

    public String getEnglish_name() {
        return english_name;
    }

    public String getRegion() {
        return region;
    }

    public void setChinese_name(String chinese_name) {
        this.chinese_name = chinese_name;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void setLocal_name(String local_name) {
        this.local_name = local_name;
    }

    public void setEnglish_name(String english_name) {
        this.english_name = english_name;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // A null field is written as null and read back as null by readString, so no field gains a
        // default on the way through.
        parcel.writeString(chinese_name);
        parcel.writeString(country);
        parcel.writeString(code);
        parcel.writeString(language);
        parcel.writeString(region);
        parcel.writeString(local_name);
        parcel.writeString(english_name);
    }
}
