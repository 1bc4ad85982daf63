/*
 * Holds a user profile as twelve public strings, each with a getter. Only img, background and
 * jifen have setters.
 */
package com.dorrerex.pridenix.beans;

public class UserVo extends BaseVo {
    /**
     * The field is spelled nike_name here while LoginVo exposes getNick_name, so code copying
     * between them must use each spelling. id and userid are distinct values;
     * LoginBroadcastReceiver stores LoginVo's matching pair as Constants.userId and userCenterId.
     */
    public String id, userid, user_name, nike_name, img, background, jifen, sex, email, shengri, quyu, remark;
    public String getId() { return id; }
    public String getUserid() { return userid; }
    public String getUser_name() { return user_name; }
    public String getNike_name() { return nike_name; }
    public String getImg() { return img; }
    public String getBackground() { return background; }
    public String getJifen() { return jifen; }
    public String getSex() { return sex; }
    public String getEmail() { return email; }
    public String getShengri() { return shengri; }
    public String getQuyu() { return quyu; }
    public String getRemark() { return remark; }
    public void setImg(String img) { this.img = img; }
    public void setBackground(String background) { this.background = background; }
    public void setJifen(String jifen) { this.jifen = jifen; }
}
