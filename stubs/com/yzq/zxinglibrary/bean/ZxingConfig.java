// Stand-in for zxing-library's ZxingConfig: the scanner screen's options, handed to CaptureActivity as the "zxingConfig" extra.
package com.yzq.zxinglibrary.bean;

import java.io.Serializable;

/**
 * This stub only stores the options and has no getters, while the library's class offers getters
 * that its scanner reads.
 */
public class ZxingConfig implements Serializable {

    private boolean showAlbum;
    private boolean playBeep;
    private boolean shake;
    private boolean decodeBarCode;
    private boolean fullScreenScan;
    private int reactColor;
    private int frameLineColor;
    private int scanLineColor;

    public void setShowAlbum(boolean showAlbum) {
        this.showAlbum = showAlbum;
    }

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public void setDecodeBarCode(boolean decodeBarCode) {
        this.decodeBarCode = decodeBarCode;
    }

    public void setFullScreenScan(boolean fullScreenScan) {
        this.fullScreenScan = fullScreenScan;
    }

    public void setReactColor(int reactColor) {
        this.reactColor = reactColor;
    }

    public void setFrameLineColor(int frameLineColor) {
        this.frameLineColor = frameLineColor;
    }

    public void setScanLineColor(int scanLineColor) {
        this.scanLineColor = scanLineColor;
    }
}
