// Stand-in for the Ximalaya open SDK's MetaData: one filter row of a category, with its attribute values.
package com.ximalaya.ting.android.opensdk.model.metadata;

import java.util.List;

public class MetaData {
    private String displayName;
    private List<Attributes> attributes;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<Attributes> getAttributes() {
        return attributes;
    }
}
