/*
 * Holds a source list and a target list of LanguageSource and lets both cross an Android Parcel.
 * The constructor reads source and then target, matching writeToParcel, and rebuilds each element
 * through LanguageSource.CREATOR. The BaseModel id and timestamp are not written, so they read
 * back as 0.
 */
package com.braranor.browser.dataprovider.config.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * @Description: 翻译语言模型
 */
public class TranslationLanguageModel extends BaseModel implements Parcelable {

    public ArrayList<LanguageSource> source;
    public ArrayList<LanguageSource> target;

    public TranslationLanguageModel(Parcel in) {
        // A list written as null comes back as null, so source and target may each be null after
        // unparceling.
        source = in.createTypedArrayList(LanguageSource.CREATOR);
        target = in.createTypedArrayList(LanguageSource.CREATOR);
    }

    public static final Creator<TranslationLanguageModel> CREATOR = new Creator<TranslationLanguageModel>() {
        @Override
        public TranslationLanguageModel createFromParcel(Parcel in) {
            return new TranslationLanguageModel(in);
        }

        @Override
        public TranslationLanguageModel[] newArray(int size) {
            return new TranslationLanguageModel[size];
        }
    };

    public ArrayList<LanguageSource> getSource() {
        return source;
    }

    public ArrayList<LanguageSource> getTarget() {
        return target;
    }

    public void setSource(ArrayList<LanguageSource> source) {
        this.source = source;
    }

    public void setTarget(ArrayList<LanguageSource> target) {
        this.target = target;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Swapping these two writes would swap source and target on the reading side, because the
        // parcel keeps no field names.
        parcel.writeTypedList(source);
        parcel.writeTypedList(target);
    }
}
