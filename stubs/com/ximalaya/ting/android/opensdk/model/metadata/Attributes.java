// Stand-in for the Ximalaya open SDK's Attributes: one value of a filter row (an album attribute key and value).
package com.ximalaya.ting.android.opensdk.model.metadata;

public class Attributes {
    private String attrKey;
    private String attrValue;
    private String displayName;

    public String getAttrKey() {
        return attrKey;
    }

    public String getAttrValue() {
        return attrValue;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
