/*
 * greenDAO entity for one row of ad counters: a nullable Long id, the day string and slot number,
 * two int counters and two spare text fields, with a no-argument constructor and one that takes
 * every column in table order for building objects from rows.
 */
package com.braranor.browser.dataprovider.database;

import androidx.annotation.Keep;

/**
 * Ad shows of one slot (pos) on one day (date, yyyy-MM-dd): total shown and skipped.
 */
@Keep
public class AdUsage {
    /**
     * Null until the row is inserted; the DAO then fills it with the SQLite row id.
     */
    public Long id;
    public String date;
    public int pos;
    public int total;
    public int skip;
    public String reserved1;
    public String reserved2;

    public AdUsage() {
    }

    public AdUsage(Long id, String date, int pos, int total, int skip, String reserved1, String reserved2) {
        this.id = id;
        this.date = date;
        this.pos = pos;
        this.total = total;
        this.skip = skip;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getDate() {
        return this.date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getPos() {
        return this.pos;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public int getTotal() {
        return this.total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSkip() {
        return this.skip;
    }

    public void setSkip(int skip) {
        this.skip = skip;
    }

    public String getReserved1() {
        return this.reserved1;
    }

    public void setReserved1(String reserved1) {
        this.reserved1 = reserved1;
    }

    public String getReserved2() {
        return this.reserved2;
    }

    public void setReserved2(String reserved2) {
        this.reserved2 = reserved2;
    }

    /**
     * Changes only this object, so the stored row keeps its old count until the entity is written
     * back through the DAO. There is no overflow check: past Integer.MAX_VALUE the count wraps to
     * a negative number.
     */
    public void increaseTotal() {
        this.total++;
    }

    /**
     * Follows the same in-memory rule as increaseTotal; nothing here keeps skip at or below total.
     */
    public void increaseSkip() {
        this.skip++;
    }
}
