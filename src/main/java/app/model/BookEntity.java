/*
 * Plain data holder filled three ways: from server JSON with all thirteen fields set, from the
 * history table with eight of them, and from PlayerLauncher with four. Fields are public and are
 * read directly as often as through the getters.
 */
package app.model;

/**
 * 书籍与章节记录：服务器的一行，字段名即接口的键名。path 为章节音频地址。
 */
public class BookEntity {
    public String firstfenlei;
    public String secondfenlei;
    /**
     * Book name; together with content it identifies a history row.
     */
    public String threefenlei;
    public String tupian;
    public String content;
    public String miaoshu;
    public String renshu;
    public String shijian;
    public String threeshijian;
    public String xiangqing;
    public String guanjianzi;
    /**
     * Kept as text, in the history table too; setPosition is the only method that writes it.
     */
    public String position;
    public String path;

    public String getFirstfenlei() {
        return firstfenlei;
    }

    public String getSecondfenlei() {
        return secondfenlei;
    }

    public String getThreefenlei() {
        return threefenlei;
    }

    public void setThreefenlei(String threefenlei) {
        this.threefenlei = threefenlei;
    }

    public String getTupian() {
        return tupian;
    }

    public void setTupian(String tupian) {
        this.tupian = tupian;
    }

    public String getContent() {
        return content;
    }

    public String getMiaoshu() {
        return miaoshu;
    }

    public String getRenshu() {
        return renshu;
    }

    public String getShijian() {
        return shijian;
    }

    public String getThreeshijian() {
        return threeshijian;
    }

    public String getXiangqing() {
        return xiangqing;
    }

    public String getGuanjianzi() {
        return guanjianzi;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPath() {
        return path;
    }
}
