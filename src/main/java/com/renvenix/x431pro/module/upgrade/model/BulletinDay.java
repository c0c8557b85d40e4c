/*
 * Carries one day's string and its list of notice strings between components as a Parcelable. The
 * Parcel constructor reads fields in the same order that writeToParcel writes them.
 */
package com.renvenix.x431pro.module.upgrade.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.api.SerializableBean;

import java.util.List;

/**
 * Bulletin info
 */
public class BulletinDay extends SerializableBean implements Parcelable {
    private String day;
    private List<String> noticeList;
    public BulletinDay() {

    }

    public BulletinDay(Parcel in) {
        day = in.readString();
        // This read must stay second, mirroring writeToParcel; reordering either side would put
        // the list data into the wrong field.
        noticeList = in.readArrayList(String.class.getClassLoader());
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay() {
        return day;
    }

    public void setNoticeList(List<String> noticeList) {
        this.noticeList = noticeList;
    }

    public List<String> getNoticeList() {
        return noticeList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(day);
        dest.writeList(noticeList);
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances from a Parcel; newArray only
     * allocates an empty typed array.
     */
    public static final Parcelable.Creator<BulletinDay> CREATOR = new Parcelable.Creator<BulletinDay>() {
        @Override
        public BulletinDay createFromParcel(Parcel in) {
            return new BulletinDay(in);
        }

        @Override
        public BulletinDay[] newArray(int size) {
            return new BulletinDay[size];
        }
    };
}
