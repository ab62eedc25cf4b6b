// Stand-in for the Ximalaya open SDK's PlayableModel: anything the player can play, known by its id.
package com.ximalaya.ting.android.opensdk.model;

import com.google.gson.annotations.SerializedName;

public class PlayableModel {
    @SerializedName("id")
    protected long dataId;

    public long getDataId() {
        return dataId;
    }

    @Override
    public boolean equals(Object o) {
        return o != null && o.getClass() == getClass() && ((PlayableModel) o).dataId == dataId;
    }

    @Override
    public int hashCode() {
        return (int) (dataId ^ (dataId >>> 32));
    }
}
