package org.pellatec.split;

/**
 * A resolved region: its space-joined full name, optional postcode, level and parent id.
 */
public class RegionEntity {

    /**
     * 全名
     */
    private String region;

    /**
     * 邮编
     */
    private String postcode;
    /**
     * 级别
     */
    private int level;
    /**
     * 父级
     */
    private int parent;
    /**
     * 权重
     */
    private int weight;

    /**
     * 是否匹配
     */
    private boolean isMatch;

    public RegionEntity(String region) {
        this.region = region;
    }

    public RegionEntity(String region, String postcode) {
        this.region = region;
        this.postcode = postcode;
    }

    @Override
    public int hashCode() {
        int hash = 31;
        // Hashes what equals compares: the postcode when set, else the region.
        hash = 7 * hash + (this.postcode == null ? this.region.hashCode() : this.postcode.hashCode());
        return hash;
    }

    /**
     * Postcode outranks region. When both postcodes are null, the names decide. When this postcode
     * is set, only the postcodes are compared. When only the other side has one, the result is
     * false. A null region on either side is never equal.
     */
    @Override
    public boolean equals(Object object) {
        if ((object instanceof RegionEntity)) {
            RegionEntity obj = (RegionEntity) object;
            if (region == null || obj.region == null) {
                return false;
            }
            // postcode的优先级高于region
            if (postcode == null && obj.postcode == null) {
                return region.equals(obj.region);
            }
            if (postcode != null) {
                return postcode.equals(obj.postcode);
            }
        }
        return false;
    }

    @Override
    public String toString() {
        // Shown as "region[postcode]" when a postcode is set, else the bare region.
        if (postcode == null) {
            return region;
        }
        return region + "[" + postcode + "]";
    }

    /**
     * @return the region
     */
    public String getRegion() {
        return region;
    }

    /**
     * @param region
     *            the region to set
     */
    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * @return the postcode
     */
    public String getPostcode() {
        return postcode;
    }

    /**
     * @param postcode
     *            the postcode to set
     */
    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    /**
     * @return the level
     */
    public int getLevel() {
        return level;
    }

    /**
     * @param level
     *            the level to set
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * @return the parent
     */
    public int getParent() {
        return parent;
    }

    /**
     * @param parent
     *            the parent to set
     */
    public void setParent(int parent) {
        this.parent = parent;
    }

    /**
     * @return the weight
     */
    public int getWeight() {
        return weight;
    }

    /**
     * @param weight
     *            the weight to set
     */
    public void setWeight(int weight) {
        this.weight = weight;
    }

    /**
     * @return the isMatch
     */
    public boolean isMatch() {
        return isMatch;
    }

    /**
     * @param isMatch
     *            the isMatch to set
     */
    public void setMatch(boolean isMatch) {
        this.isMatch = isMatch;
    }
}
