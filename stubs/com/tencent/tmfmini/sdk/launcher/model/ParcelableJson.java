// Stand-in helper of the mini-program SDK's models (outside code not served by Maven): parcels a model as its Gson JSON.
package com.tencent.tmfmini.sdk.launcher.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * The models travel in Bundles; they are written to a Parcel as one JSON string and read back
 * with Gson.
 */
final class ParcelableJson<T> implements Parcelable.Creator<T> {

    static final Gson GSON = new Gson();

    private final Class<T> type;

    ParcelableJson(Class<T> type) {
        this.type = type;
    }

    static void write(Object model, Parcel dest) {
        dest.writeString(GSON.toJson(model));
    }

    @Override
    public T createFromParcel(Parcel source) {
        return GSON.fromJson(source.readString(), type);
    }

    @SuppressWarnings("unchecked")
    @Override
    public T[] newArray(int size) {
        return (T[]) java.lang.reflect.Array.newInstance(type, size);
    }
}
