/*
 * Models a list of hot topics as Gson-mapped objects that can also travel in a Parcel. Each topic
 * is a keyword with a name, an id, a url and a nested pair of event values. Each level writes its
 * own fields in a fixed order and rebuilds them in a matching Parcel constructor. HotTopics writes
 * its list, each KeyWords writes three strings and then its Event as a nested Parcelable, and
 * Event writes two strings.
 */
package com.cyratra.android.hotkeywords.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class HotTopics implements Parcelable {

  /**
   * Starts as an empty list, so JSON without a topics key still yields a list that can be
   * iterated.
   */
  @SerializedName("topics") public ArrayList<KeyWords> topics = new ArrayList<>();

  public HotTopics() {
  }

  @Override public int describeContents() {
    return 0;
  }

  @Override public void writeToParcel(Parcel dest, int flags) {
    // writeList tags each element with its type. readList in the Parcel constructor therefore
    // needs the KeyWords class loader to resolve them.
    dest.writeList(this.topics);
  }

  public HotTopics(Parcel in) {
    // A new list is created first because readList appends into an existing list and does not
    // allocate one.
    this.topics = new ArrayList<KeyWords>();
    in.readList(this.topics, KeyWords.class.getClassLoader());
  }

  public static final Parcelable.Creator<HotTopics> CREATOR = new Parcelable.Creator<HotTopics>() {
    @Override public HotTopics createFromParcel(Parcel source) {
      return new HotTopics(source);
    }

    @Override public HotTopics[] newArray(int size) {
      return new HotTopics[size];
    }
  };

  public static class KeyWords implements Parcelable {
    /**
     * Defaults are empty strings and a new Event, and they are kept when the JSON leaves those
     * keys out.
     */
    @SerializedName("name") public String name = "";
    @SerializedName("id") public String keywordId = "";
    @SerializedName("url") public String url = "";
    @SerializedName("events") public Event events = new Event();

    public KeyWords() {
    }

    @Override public int describeContents() {
      return 0;
    }

    @Override public void writeToParcel(Parcel dest, int flags) {
      dest.writeString(this.name);
      dest.writeString(this.keywordId);
      dest.writeString(this.url);
      // The Event goes in as a nested Parcelable, so the Parcel constructor must read it with
      // readParcelable after the three strings.
      dest.writeParcelable(this.events, flags);
    }

    public KeyWords(Parcel in) {
      this.name = in.readString();
      this.keywordId = in.readString();
      this.url = in.readString();
      // The Event class loader is needed to locate Event.CREATOR while reading.
      this.events = in.readParcelable(Event.class.getClassLoader());
    }

    public static final Parcelable.Creator<KeyWords> CREATOR = new Parcelable.Creator<KeyWords>() {
      @Override public KeyWords createFromParcel(Parcel source) {
        return new KeyWords(source);
      }

      @Override public KeyWords[] newArray(int size) {
        return new KeyWords[size];
      }
    };

    public static class Event implements Parcelable {
      /**
       * Both values are plain strings, written and read in the order available, then visible.
       */
      @SerializedName("available") public String available = "";
      @SerializedName("visible") public String visible = "";

      public Event() {
      }

      @Override public int describeContents() {
        return 0;
      }

      @Override public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.available);
        dest.writeString(this.visible);
      }

      public Event(Parcel in) {
        this.available = in.readString();
        this.visible = in.readString();
      }

      public static final Parcelable.Creator<Event> CREATOR = new Parcelable.Creator<Event>() {
        @Override public Event createFromParcel(Parcel source) {
          return new Event(source);
        }

        @Override public Event[] newArray(int size) {
          return new Event[size];
        }
      };
    }
  }
}
