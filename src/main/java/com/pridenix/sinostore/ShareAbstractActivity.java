/*
 * Gives the store module its own setShare argument order and toast name, both mapped onto the
 * app's share base class.
 */
package com.pridenix.sinostore;

/**
 * 商城模块的分享基类，即应用的ShareAbstractActivity
 */
public class ShareAbstractActivity extends com.dorrerex.pridenix.activity.ShareAbstractActivity {

    /**
     * Reorders the arguments for the parent's setShare, which receives picUrl as its image.
     */
    public void setShare(String content, String title, String imageUrl, String url, int imageRes, String picUrl) {
        setShare(picUrl, title, imageRes, content, url);
    }

    public void showShortToast(String message) {
        showShortToastMessage(message);
    }
}
