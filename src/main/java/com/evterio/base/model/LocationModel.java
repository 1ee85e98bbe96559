/*
 * Holds a region query result as a status code and a list of DataBean entries. Each entry carries
 * names, ids and locality strings. An entry can travel through a Parcel, which writes and reads
 * its six strings in one fixed order.
 */
package com.evterio.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.List;

/**
 * Response of the region (company group) query.
 */
public class LocationModel {
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Parcelable, so an entry can be put in an Intent or a Bundle; all its fields are Strings and
     * any may be null, which writeString and readString carry through.
     */
    public static class DataBean implements Parcelable {
        private String companyName;
        private String companyId;
        private String productId;
        private String sourceId;
        private String locality;
        private String subLocality;

        /**
         * Empty constructor for building an entry and then filling it through the setters.
         */
        public DataBean() {
        }

        public String getCompanyName() {
            return companyName;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public String getCompanyId() {
            return companyId;
        }

        public void setCompanyId(String companyId) {
            this.companyId = companyId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getSourceId() {
            return sourceId;
        }

        public void setSourceId(String sourceId) {
            this.sourceId = sourceId;
        }

        public String getLocality() {
            return locality;
        }

        public void setLocality(String locality) {
            this.locality = locality;
        }

        public String getSubLocality() {
            return subLocality;
        }

        public void setSubLocality(String subLocality) {
            this.subLocality = subLocality;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The order here is the wire format: the Parcel constructor below must read the same six
         * fields in the same order, or values land in the wrong fields.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.companyName);
            dest.writeString(this.companyId);
            dest.writeString(this.productId);
            dest.writeString(this.sourceId);
            dest.writeString(this.locality);
            dest.writeString(this.subLocality);
        }

        /**
         * Mirror of writeToParcel; adding a field means adding it at the same place in both
         * methods.
         */
        protected DataBean(Parcel in) {
            this.companyName = in.readString();
            this.companyId = in.readString();
            this.productId = in.readString();
            this.sourceId = in.readString();
            this.locality = in.readString();
            this.subLocality = in.readString();
        }

        /**
         * Android requires this static CREATOR to rebuild entries; newArray only allocates,
         * leaving every slot null.
         */
        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
