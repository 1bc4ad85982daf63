/*
 * Sharing base. setShare sends one plain-text ACTION_SEND through the system chooser: title "T",
 * content "C" and url "U" become the text "T\nC\nU". The title is also the subject and the chooser
 * heading.
 */
package com.dorrerex.pridenix.activity;

import android.content.Intent;

/**
 * 带分享的基类：用系统分享选择框发送标题、内容和链接
 */
public class ShareAbstractActivity extends AbstractActivity {

    public void setShare(String imageUrl, String title, int imageRes, String content, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + content + "\n" + url);
        startActivity(Intent.createChooser(intent, title));
    }
}
