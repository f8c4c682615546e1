/*
 * Serializable holder for one media entry's string and int fields, each with a public getter and
 * setter. The static frommlist builds an entry from a BookItem by copying five of its values.
 */
package app.model;

import app.player.ui.BookItem;

import java.io.Serializable;

/**
 * 媒体条目模型。
 */
public class MediaItem implements Serializable {
    public String arter;
    public String path;
    public int cateid;
    public int indexid;
    public String guanjianzi;
    public String xiangqing;
    public String title;
    /**
     * Read and written through getImage and setImage.
     */
    public String iamge;

    /**
     * 从列表项转换为媒体模型。
     *
     * @param item 列表项
     * @return 媒体对象
     */
    public static MediaItem frommlist(BookItem item) {
        // Copies images, name, download url, cateid and indexid. guanjianzi and xiangqing are
        // never set here, so they stay null in the result.
        MediaItem mediaItem = new MediaItem();
        mediaItem.setImage(item.getImages());
        // The BookItem name fills both arter and title, so the two fields start out equal.
        mediaItem.setArter(item.getName());
        // The download url becomes the value that getPath returns.
        mediaItem.setPath(item.getDownurl());
        mediaItem.setTitle(item.getName());
        mediaItem.setCateid(item.getCateid());
        mediaItem.setIndexid(item.getIndexid());
        return mediaItem;
    }

    /** 获取作者。 */
    public String getArter() {
        return arter;
    }

    /** 获取分类ID。 */
    public int getCateid() {
        return cateid;
    }

    /** 获取关键字。 */
    public String getGuanjianzi() {
        return guanjianzi;
    }

    /** 获取封面地址。 */
    public String getImage() {
        return iamge;
    }

    /** 获取条目ID。 */
    public int getIndexid() {
        return indexid;
    }

    /** 获取播放地址。 */
    public String getPath() {
        return path;
    }

    /** 获取标题。 */
    public String getTitle() {
        return title;
    }

    /** 获取详情。 */
    public String getXiangqing() {
        return xiangqing;
    }

    /** 设置作者。 */
    public void setArter(String arter) {
        this.arter = arter;
    }

    /** 设置分类ID。 */
    public void setCateid(int cateid) {
        this.cateid = cateid;
    }

    /** 设置关键字。 */
    public void setGuanjianzi(String guanjianzi) {
        this.guanjianzi = guanjianzi;
    }

    /** 设置封面地址。 */
    public void setImage(String iamge) {
        // Stores into iamge, which getImage returns.
        this.iamge = iamge;
    }

    /** 设置条目ID。 */
    public void setIndexid(int indexid) {
        this.indexid = indexid;
    }

    /** 设置播放地址。 */
    public void setPath(String path) {
        this.path = path;
    }

    /** 设置标题。 */
    public void setTitle(String title) {
        this.title = title;
    }

    /** 设置详情。 */
    public void setXiangqing(String xiangqing) {
        this.xiangqing = xiangqing;
    }
}
