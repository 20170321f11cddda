/*
 * Holds the hot-keywords feature settings, which Gson reads from JSON by the annotated names and
 * which components pass to each other as a Parcelable. Fields are written and read back in one
 * fixed order. getRequiredFields lists the JSON keys a caller can check for before using a parsed
 * config.
 */
package com.cyratra.android.hotkeywords.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import app.sdk.core.EmptyHolder;

import java.util.ArrayList;
import java.util.Arrays;

public class HotKeywordsConfig extends EmptyHolder implements Parcelable {
  @SerializedName("isHotKeywordsFeatureEnabled") public boolean hotKeywordsEnabled;
  @SerializedName("protocolVersion") public String protocolVersion;
  @SerializedName("methodName") public String methodName;
  @SerializedName("appType") public String appType;
  /**
   * Defaults to one day: 24 * 60 * 60 * 1000 = 86,400,000 ms. This value stays when the JSON omits
   * the key. The product is computed in int and fits.
   */
  @SerializedName("keywordLifespanIntervalMs") public long keywordLifespanMs = 24 * 60 * 60 * 1000;

  public HotKeywordsConfig() {
  }

  /**
   * Builds a new mutable list on each call, so a caller may change it without affecting other
   * callers. The lifespan key is not among these names.
   */
  public static ArrayList<String> getRequiredFields() {
    return new ArrayList<>(Arrays.asList("isHotKeywordsFeatureEnabled", "protocolVersion", "methodName", "appType"));
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // The boolean is stored as a single byte, 1 or 0. The Parcel constructor must read the fields
    // in exactly this order.
    dest.writeByte(this.hotKeywordsEnabled ? (byte) 1 : (byte) 0);
    dest.writeString(this.protocolVersion);
    dest.writeString(this.methodName);
    dest.writeString(this.appType);
    dest.writeLong(this.keywordLifespanMs);
  }

  public HotKeywordsConfig(Parcel in) {
    // Any nonzero byte reads as true, matching the 1/0 encoding in writeToParcel.
    this.hotKeywordsEnabled = in.readByte() != 0;
    this.protocolVersion = in.readString();
    this.methodName = in.readString();
    this.appType = in.readString();
    this.keywordLifespanMs = in.readLong();
  }

  public static final Parcelable.Creator<HotKeywordsConfig> CREATOR = new Parcelable.Creator<HotKeywordsConfig>() {
    @Override public HotKeywordsConfig createFromParcel(Parcel source) {
      return new HotKeywordsConfig(source);
    }

    @Override public HotKeywordsConfig[] newArray(int size) {
      return new HotKeywordsConfig[size];
    }
  };
}
