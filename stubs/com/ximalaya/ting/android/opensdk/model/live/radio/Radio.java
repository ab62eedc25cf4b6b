// Stand-in for the Ximalaya open SDK's Radio: a live radio station the player can play (never served by this catalog).
package com.ximalaya.ting.android.opensdk.model.live.radio;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;

public class Radio extends PlayableModel {
    private String radioName;
    private String coverUrlLarge;
    private String radioDesc;

    public String getRadioName() {
        return radioName;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public String getRadioDesc() {
        return radioDesc;
    }
}
