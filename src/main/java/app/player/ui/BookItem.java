/*
 * Holds one book entry's seven values, filled either all at once by the full constructor or one by
 * one through the setters; the fields are public too, so getters and setters read and write them
 * directly with no checks.
 */
package app.player.ui;

import java.io.Serializable;

/**
 * Serializable with only int and String fields, so the whole entry can be written out as is.
 */
public class BookItem implements Serializable {
    public int mindexid;
    public int mfenlei ;
    public int mwcategory;
    public String mdownurl;
    public String mimages;
    public String mname;
    public int mcateid;
    /**
     * Leaves every int at 0 and every String null until a setter or direct field write fills it.
     */
    public BookItem(){ }
    public BookItem(int mindexid, int mfenlei, int mwcategory, String mdownurl, String mimages, String mname, int mcateid) {
        this.mindexid = mindexid;
        this.mfenlei = mfenlei;
        this.mwcategory = mwcategory;
        this.mdownurl = mdownurl;
        this.mimages = mimages;
        this.mname = mname;
        this.mcateid = mcateid;
    }

    public int getIndexid() {
        return mindexid;
    }
    public void setIndexid(int mindexid) {
        this.mindexid = mindexid;
    }
    public int getFenlei() {
        return mfenlei;
    }

    public void setFenlei(int mfenlei) {
        this.mfenlei = mfenlei;
    }

    public int getWcategory() {
        return mwcategory;
    }

    public void setWcategory(int mwcategory) {
        this.mwcategory = mwcategory;
    }

    public String getDownurl() {
        return mdownurl;
    }

    public void setDownurl(String downurl) {
        this.mdownurl = downurl;
    }

    public String getImages() {
        return mimages;
    }

    public void setImages(String images) {
        this.mimages = images;
    }

    public String getName() {
        return mname;
    }

    public void setName(String name) {
        this.mname = name;
    }

    public int getCateid() {
        return mcateid;
    }

    public void setCateid(int cateid) {
        this.mcateid = cateid;
    }
}
