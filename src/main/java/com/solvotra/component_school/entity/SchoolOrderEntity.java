package com.solvotra.component_school.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 青岛 课程下单页实体: the course (and the chapter when one chapter is bought) plus the payment ways.
 */
public class SchoolOrderEntity {
    public SchoolDetailEntity.Course course;
    /**
     * Null (or without chapter_title) when the whole course is bought.
     */
    public SchoolDetailEntity.Chapter chapter;
    public List<Payment> payments_list;

    /**
     * Parcelable because SchoolCreateOrderEntity carries it as default_order_payment.
     */
    public static class Payment implements Parcelable {
        public String pay_id;
        public String pay_name;
        public String pay_image;

        public Payment() {
        }

        /**
         * Fields are read in the order writeToParcel writes them (pay_id, pay_name, pay_image), so
         * a change to one side must be mirrored in the other.
         */
        protected Payment(Parcel in) {
            this.pay_id = in.readString();
            this.pay_name = in.readString();
            this.pay_image = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.pay_id);
            dest.writeString(this.pay_name);
            dest.writeString(this.pay_image);
        }

        /**
         * Android looks this field up by the name CREATOR when unparcelling, so it must stay
         * public, static and named so.
         */
        public static final Parcelable.Creator<Payment> CREATOR = new Parcelable.Creator<Payment>() {
            @Override
            public Payment createFromParcel(Parcel source) {
                return new Payment(source);
            }

            @Override
            public Payment[] newArray(int size) {
                return new Payment[size];
            }
        };
    }
}
