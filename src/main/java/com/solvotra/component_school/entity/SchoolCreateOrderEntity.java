/*
 * Holds the result of creating an order and implements Parcelable so it can be passed between
 * Android components.
 */
package com.solvotra.component_school.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class SchoolCreateOrderEntity implements Parcelable{
    public String log_id;
    public String order_sn;
    public String order_amount;
    public SchoolOrderEntity.Payment default_order_payment;

    @Override
    public int describeContents() {
        // Zero declares that the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor: three strings, then
        // the payment object.
        dest.writeString(this.log_id);
        dest.writeString(this.order_sn);
        dest.writeString(this.order_amount);
        // writeParcelable needs Payment to be Parcelable, and the constructor reads it back with
        // Payment's own class loader.
        dest.writeParcelable(this.default_order_payment, flags);
    }

    public SchoolCreateOrderEntity() {
    }

    protected SchoolCreateOrderEntity(Parcel in) {
        this.log_id = in.readString();
        this.order_sn = in.readString();
        this.order_amount = in.readString();
        this.default_order_payment = in.readParcelable(SchoolOrderEntity.Payment.class.getClassLoader());
    }

    /**
     * Android uses this CREATOR field to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<SchoolCreateOrderEntity> CREATOR = new Parcelable.Creator<SchoolCreateOrderEntity>() {
        @Override
        public SchoolCreateOrderEntity createFromParcel(Parcel source) {
            return new SchoolCreateOrderEntity(source);
        }

        @Override
        public SchoolCreateOrderEntity[] newArray(int size) {
            return new SchoolCreateOrderEntity[size];
        }
    };
}
