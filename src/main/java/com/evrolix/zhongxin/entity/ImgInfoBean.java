/*
 * Image reference made of a path and a name that can travel between Android components as a
 * Parcelable. Equality and hashing depend only on path, so two beans with the same path but
 * different names count as equal, for example in a HashSet.
 */
package com.evrolix.zhongxin.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class ImgInfoBean implements Parcelable {
    public String path;
    public String name;

    public ImgInfoBean() {
    }

    protected ImgInfoBean(Parcel in) {
        // Reads in the same order that writeToParcel writes, path then name. Changing one order
        // without the other swaps the two values.
        path = in.readString();
        name = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if(o == null){
            return false;
        }
        if(!(o instanceof ImgInfoBean)){
            return false;
        }
        ImgInfoBean info = (ImgInfoBean) o;
        if(info == null){
            return false;
        }
        // An argument whose path is null or empty is never equal to anything, including a bean
        // with the same empty path.
        if(TextUtils.isEmpty(info.path)){
            return false;
        }
        return info.path.equals(path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    public static final Parcelable.Creator<ImgInfoBean> CREATOR = new Parcelable.Creator<ImgInfoBean>() {
        @Override
        public ImgInfoBean createFromParcel(Parcel in) {
            return new ImgInfoBean(in);
        }

        @Override
        public ImgInfoBean[] newArray(int size) {
            return new ImgInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
    }
}
