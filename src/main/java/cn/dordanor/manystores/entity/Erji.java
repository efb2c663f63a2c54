/*
 * Plain bean for a second-level category: an id string, a name string and the list of third-level
 * entries under it.
 */
package cn.dordanor.manystores.entity;

import java.util.List;

/** 二级分类，thirdType 是它下面的三级分类 */
public class Erji {

    private String typeId;
    private String typeName;
    /**
     * Null until set; nothing here creates an empty list.
     */
    private List<Typeutil> thirdType;

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<Typeutil> getThirdType() {
        return thirdType;
    }

    public void setThirdType(List<Typeutil> thirdType) {
        this.thirdType = thirdType;
    }
}
