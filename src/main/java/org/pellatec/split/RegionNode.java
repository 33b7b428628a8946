/*
 * Collects the suffix entries that share one two-character region prefix, so the prefix followed
 * by each entry's suffix spells a name. Every addSuffixes overload builds a PostfixNode and passes
 * it to the one that merges equal entries and re-sorts the list by level. RegionLibrary looks
 * these nodes up by prefix and joins prefix, suffix and parent path into full names.
 */
package org.pellatec.split;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RegionNode {

    private String regionPrefix;
    /**
     * Re-sorted by ascending level after each add; getSuffixes returns this same list, so changes
     * made through it affect the node directly.
     */
    private List<PostfixNode> suffixes = new ArrayList<>();

    public RegionNode() {}

    public RegionNode(String regionPrefix) {
        this.regionPrefix = regionPrefix;
    }

    /**
     * @return the regionPrefix
     */
    public String getRegionPrefix() {
        return regionPrefix;
    }

    /**
     * @param regionPrefix
     *            the regionPrefix to set
     */
    public void setRegionPrefix(String regionPrefix) {
        this.regionPrefix = regionPrefix;
    }

    /**
     * @return the suffixes
     */
    public List<PostfixNode> getSuffixes() {
        return suffixes;
    }

    /**
     * @param suffixes
     *            the suffixes to set
     */
    public void setSuffixes(List<PostfixNode> suffixes) {
        this.suffixes = suffixes;
    }

    /**
     * An entry equal by parent, level and suffix is not added again. Its postcode is replaced when
     * the new postcode is non-null and different, and a null postcode never clears an existing
     * one. Every matching entry in the list is updated, not only the first.
     */
    public void addSuffixes(PostfixNode node, String postcode) {
        boolean seen = false;
        for (PostfixNode suffix : getSuffixes()) {
            if (suffix.equals(node)) {
                if (postcode != null && !postcode.equals(suffix.getPostcode())) {
                    suffix.setPostcode(postcode);
                }
                seen = true;
            }
        }
        if (!seen) {
            suffixes.add(node);
        }
        // Collections.sort is stable, so entries of equal level keep their insertion order; for
        // example, appending a level-0 entry to a level-1 list moves it to the front.
        Collections.sort(suffixes, new Comparator<PostfixNode>() {
            @Override
            public int compare(PostfixNode o1, PostfixNode o2) {
                return o1.getLevel() - o2.getLevel();
            }
        });
    }

    public void addSuffixes(String postfix, int parent, int level) {
        addSuffixes(postfix, parent, level, null);
    }

    public void addSuffixes(String postfix, int parent, int level, String postcode) {
        PostfixNode node = new PostfixNode(postfix, parent, level, postcode);
        addSuffixes(node, postcode);
    }

    /**
     * The only overload that sets an id; the merge ignores it because equality does not compare
     * ids.
     */
    public void addSuffixes(String postfix, int parent, int id, int level, String postcode) {
        PostfixNode node = new PostfixNode(postfix, parent, id, level, postcode);
        addSuffixes(node, postcode);
    }

    @Override
    public String toString() {
        // With no suffixes only the bare prefix is printed; otherwise each entry becomes one line
        // of prefix plus suffix, joined by the platform line separator.
        if (suffixes.size() == 0) {
            return regionPrefix;
        }
        StringBuffer buffer = new StringBuffer();
        String LS = System.getProperty("line.separator");
        boolean first = true;
        for (PostfixNode suffix : suffixes) {
            if (first) {
                first = false;
                buffer.append(regionPrefix + suffix.toString());
                continue;
            }
            buffer.append(LS + regionPrefix + suffix.toString());
        }
        return buffer.toString();
    }
}
