/*
 * One flash-sale time slot with id, time point, state and begin time, made Parcelable so it can be
 * put into an Intent or Bundle. writeToParcel and the Parcel constructor must use the same field
 * order, because a Parcel holds values by position.
 */
package com.dordanor.zgjky.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class RushTimeEntity implements Parcelable {

    private String beginTime;  //开始时间

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    private String limitId;  //限时抢购Id

    public String getLimitId() {
        return limitId;
    }

    public void setLimitId(String limitId) {
        this.limitId = limitId;
    }

    private String limitPoint; //抢购时间点

    public String getLimitPoint() {
        return limitPoint;
    }

    public void setLimitPoint(String limitPoint) {
        this.limitPoint = limitPoint;
    }

    private String limitState;  //抢购状态

    public String getLimitState() {
        return limitState;
    }

    public void setLimitState(String limitState) {
        this.limitState = limitState;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Write order is limitId, limitPoint, limitState, beginTime; the reading constructor must
        // keep this order or values land in the wrong fields.
        parcel.writeString(limitId);
        parcel.writeString(limitPoint);
        parcel.writeString(limitState);
        parcel.writeString(beginTime);
    }

    public RushTimeEntity() {
    }

    /**
     * Reads in exactly the order writeToParcel wrote; a new field must be added at the same
     * position in both methods.
     */
    protected RushTimeEntity(Parcel in) {
        limitId = in.readString();
        limitPoint = in.readString();
        limitState = in.readString();
        beginTime = in.readString();
    }

    /**
     * Static CREATOR that Android uses to rebuild single instances and arrays from a Parcel.
     */
    public static final Creator<RushTimeEntity> CREATOR = new Creator<RushTimeEntity>() {
        @Override
        public RushTimeEntity createFromParcel(Parcel in) {
            return new RushTimeEntity(in);
        }

        @Override
        public RushTimeEntity[] newArray(int size) {
            return new RushTimeEntity[size];
        }
    };
}
