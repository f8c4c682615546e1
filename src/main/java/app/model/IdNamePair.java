/*
 * Holds a public numeric id and name, each with a getter.
 */
package app.model;

public class IdNamePair {
    public long id;
    public String name;

    /** 获取标识。 */
    public long getId() {
        return id;
    }

    /** 获取名称。 */
    public String getName() {
        return name;
    }
}
