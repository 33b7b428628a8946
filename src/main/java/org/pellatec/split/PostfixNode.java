/*
 * Holds one region-name entry filed under a two-character prefix: the rest of the name, the id of
 * the path entry it sits under, its position in its dictionary line, and an optional postcode.
 * Equality looks only at parent, level and suffix text. RegionNode relies on that to find an
 * existing entry and update its postcode instead of adding a second copy.
 */
package org.pellatec.split;

public class PostfixNode {

    private String postcode;
    private String postfix;
    /**
     * Set only by the five-argument constructor; the other constructors leave it 0.
     */
    private int id;
    /**
     * Index into RegionLibrary's fullNames; 0 means the entry is at the top of its path.
     */
    private int parent;
    /**
     * Index of the name within its dictionary line, 0 for the first name.
     */
    private int level;

    public PostfixNode(String postfix, int parent) {
        this.postfix = postfix;
        this.parent = parent;
    }

    public PostfixNode(String postfix, int parent, int id, int level, String postcode) {
        this.id = id;
        this.postfix = postfix;
        this.parent = parent;
        this.level = level;
        this.postcode = postcode;
    }

    /**
     * The constructor RegionNode.addSuffixes normally uses; id stays 0.
     */
    public PostfixNode(String postfix, int parent, int level, String postcode) {
        this.postfix = postfix;
        this.parent = parent;
        this.level = level;
        this.postcode = postcode;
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
     * @return the postfix
     */
    public String getPostfix() {
        return postfix;
    }

    /**
     * @param postfix
     *            the postfix to set
     */
    public void setPostfix(String postfix) {
        this.postfix = postfix;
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
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id
     *            the id to set
     */
    public void setId(int id) {
        this.id = id;
    }

    @Override
    public boolean equals(Object obj) {
        // A null postfix on either side makes the nodes unequal, even a node compared with itself.
        if (obj == null || this.postfix == null) {
            return false;
        }
        if (!(obj instanceof PostfixNode))
            return false;
        PostfixNode node = (PostfixNode) obj;
        if (node.postfix == null) {
            return false;
        }
        // Id and postcode are ignored, so the same suffix at the same parent and level counts as
        // one entry whatever its postcode.
        return this.parent == node.parent && this.level == node.level && this.postfix.equals(node.postfix);
    }

    @Override
    public String toString() {
        // For example postfix "ab" with postcode "100000" prints as "ab[100000]"; with no postcode
        // it prints just "ab".
        if (postcode == null) {
            return postfix;
        }
        return postfix + "[" + postcode + "]";
    }
}
