/*
 * Loads a region dictionary into static, process-wide tables when the class is initialised, then
 * answers lookups against them. Each dictionary line is a whitespace-separated path of names from
 * outermost to innermost, optionally ending in a six-digit postcode. add files each name under its
 * first two characters in data, gives every non-final name a numbered path entry in regionNames
 * and fullNames, and puts both the prefix and the whole name into the forest trie. getItems scans
 * text with that trie, get finds the RegionNode for a matched word, and full, fullParent and
 * parent rebuild names by following parent ids back through fullNames.
 */
package org.pellatec.split;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.pellatec.split.util.IOUtils;
import org.nlpcn.commons.lang.tire.GetWord;
import org.nlpcn.commons.lang.tire.domain.Forest;
import org.nlpcn.commons.lang.tire.library.Library;

public class RegionLibrary {

    /**
     * Next id to issue. Slot 0 of fullNames is filled first and ids are issued only in
     * getRegionId, so autoid always equals fullNames.size() and add(autoid, key) appends.
     */
    private static int autoid = 1;
    private static final Map<String, RegionNode> data = new HashMap<>();
    /**
     * Maps "parentId name" to its id, so one name under two different parents gets two different
     * ids.
     */
    private static final Map<String, Integer> regionNames = new HashMap<>();
    /**
     * Indexed by id; each entry is the "parentId name" key it was issued for, which full,
     * fullParent and parent split to climb upward.
     */
    private static final List<String> fullNames = new ArrayList<>();
    private static final Forest forest = new Forest();

    static {
        // Fills slot 0 so that id 0 stays free to mean "no parent" and every issued id equals its
        // list index.
        fullNames.add("");

        List<String> cities = null;
        // READ regions.dic from the classpath
        try {
            // The classpath copy is read first. An exception stops reading only that file; lines
            // already added stay in the tables.
            cities = IOUtils.readLines(Thread.currentThread().getContextClassLoader().getResourceAsStream("regions.dic"));
            if (cities != null) {
                for (String city : cities) {
                    // Unescaping happens before trimming and before the '#' comment check.
                    city = unescapeJavaString(city).trim();
                    if (city.startsWith("#")) {
                        continue;
                    }
                    add(city);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // READ ./regions.dic
        try {
            cities = null;
            // A regions.dic in the working directory is read after the classpath copy and merges
            // into the same tables; a path that repeats an existing one does not add a second
            // suffix entry.
            File config = new File("regions.dic");
            if (config.exists() && config.canRead()) {
                cities = IOUtils.readLines(new BufferedInputStream(new FileInputStream(config)));
                if (cities != null) {
                    for (String city : cities) {
                        city = unescapeJavaString(city).trim();
                        if (city.startsWith("#")) {
                            continue;
                        }
                        add(city);
                    }
                }
            }
            cities = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces Java-style backslash escapes in a dictionary line with the characters they denote
     * and copies every other character as it is.
     */
    public static String unescapeJavaString(String st) {

        StringBuilder sb = new StringBuilder(st.length());

        for (int i = 0; i < st.length(); i++) {
            char ch = st.charAt(i);
            if (ch == '\\') {
                // A backslash at the very end is treated as an escaped backslash, so one backslash
                // is written.
                char nextChar = (i == st.length() - 1) ? '\\' : st.charAt(i + 1);
                // Octal escape?
                if (nextChar >= '0' && nextChar <= '7') {
                    // Up to three octal digits are taken greedily; for example \101 gives code 101
                    // in base 8, which is 65, the letter A.
                    String code = "" + nextChar;
                    i++;
                    if ((i < st.length() - 1) && st.charAt(i + 1) >= '0' && st.charAt(i + 1) <= '7') {
                        code += st.charAt(i + 1);
                        i++;
                        if ((i < st.length() - 1) && st.charAt(i + 1) >= '0' && st.charAt(i + 1) <= '7') {
                            code += st.charAt(i + 1);
                            i++;
                        }
                    }
                    sb.append((char) Integer.parseInt(code, 8));
                    continue;
                }
                switch (nextChar) {
                case '\\':
                    ch = '\\';
                    break;
                case 'b':
                    ch = '\b';
                    break;
                case 'f':
                    ch = '\f';
                    break;
                case 'n':
                    ch = '\n';
                    break;
                case 'r':
                    ch = '\r';
                    break;
                case 't':
                    ch = '\t';
                    break;
                case '\"':
                    ch = '\"';
                    break;
                case '\'':
                    ch = '\'';
                    break;
                // Hex Unicode: u????
                case 'u':
                    // With fewer than four characters after the u, the backslash is dropped and a
                    // plain u is written.
                    if (i >= st.length() - 5) {
                        ch = 'u';
                        break;
                    }
                    int code = Integer.parseInt(
                                    "" + st.charAt(i + 2) + st.charAt(i + 3)
                                    + st.charAt(i + 4) + st.charAt(i + 5), 16);
                    sb.append(Character.toChars(code));
                    i += 5;
                    continue;
                }
                // Skips the escape letter, so the character chosen above replaces the
                // two-character sequence.
                i++;
            }
            sb.append(ch);
        }
        return sb.toString();
    }

    public static boolean isEmtpy(String str) {
        return str == null || str.isEmpty();
    }

    /**
     * For the name at index i, the parent id is rebuilt by chaining getRegionId over names 0..i-1
     * starting from 0, so the id stands for the whole path, not just the nearest name. Example:
     * for "XXa YYb 100000", XXa is stored under XX with suffix "a", parent 0 and level 0. YYb is
     * stored under YY with suffix "b", parent set to the id of "0 XXa", level 1 and postcode
     * 100000.
     */
    public static void add(String line) {
        if (isEmtpy(line)) {
            return;
        }

        String[] regions = line.trim().split("\\s+");
        String postcode = regions[regions.length - 1];
        // A six-digit last token is taken as the postcode. It is not treated as a name and is
        // attached only to the last name; without it every token is a name and none gets a
        // postcode.
        if (postcode.matches("\\d{6}")) {
            int i;
            int len = regions.length - 1;
            for (i = 0; i < len; i++) {
                int parent = 0;
                for (int j = 0; j <= i - 1; j++) {
                    parent = getRegionId(parent, regions[j]);
                }

                String region = regions[i];
                // A name shorter than two characters has no prefix; the rest of its line is skipped.
                if (region.length() < 2) {
                    return;
                }
                // Names are split after the second character; a two-character name gets an empty
                // suffix.
                String prefix = region.substring(0, 2);
                String postfix = region.substring(2);
                // The value after the tab is what getItems reads back through getParam(0): 0 marks
                // a prefix, 1 a whole name.
                Library.insertWord(forest, prefix + "\t0"); // 前缀
                Library.insertWord(forest, region + "\t1"); // 全名:

                RegionNode node = data.get(prefix);
                if (node == null) {
                    node = new RegionNode(prefix);
                }

                if (region.length() >= 2) {
                    if (i == len - 1) {
                        node.addSuffixes(postfix, parent, i, postcode);
                    } else {
                        node.addSuffixes(postfix, parent, i, null);
                    }
                }
                // An existing node was already changed in place; the put matters for a newly
                // created one.
                data.put(prefix, node);
            }
        } else {
            int i;
            int len = regions.length;
            for (i = 0; i < len; i++) {
                int parent = 0;
                for (int j = 0; j <= i - 1; j++) {
                    parent = getRegionId(parent, regions[j]);
                }

                String region = regions[i];
                if (region.length() < 2) {
                    return;
                }
                String prefix = region.substring(0, 2);
                String postfix = region.substring(2);
                Library.insertWord(forest, prefix + "\t0"); // 前缀
                Library.insertWord(forest, region + "\t1"); // 全名:

                RegionNode node = data.get(prefix);
                if (node == null) {
                    node = new RegionNode(prefix);
                }

                if (region.length() >= 2) {
                    node.addSuffixes(postfix, parent, i, null);
                }
                data.put(prefix, node);
            }
        }
    }

    private static int getRegionId(int parent, String region) {
        String key = parent + " " + region;
        // Issues an id the first time a parent/name pair is seen and returns that same id on every
        // later call.
        if (regionNames.get(key) == null) {
            fullNames.add(autoid, key);
            regionNames.put(key, autoid++);
        }
        return regionNames.get(key);
    }

    public static void display() {
        // Prints one line per stored suffix: its full path, plus the postcode in brackets when it
        // has one.
        for (Map.Entry<String, RegionNode> region : data.entrySet()) {
            RegionNode node = region.getValue();
            for (PostfixNode suffix : node.getSuffixes()) {
                System.out.println(RegionLibrary.full(node, suffix));
            }
        }
    }

    public static List<String> getItems(String content) {
        return getItems(content, false);
    }

    /**
     * Returns null rather than an empty list for null, empty or one-character text. Each item is a
     * matched word, a space and its tag, so "XX 0" marks a prefix match and "XXa 1" a whole-name
     * match.
     */
    public static List<String> getItems(String content, boolean all) {
        if (isEmtpy(content)) {
            return null;
        }
        if (content.length() < 2) {
            return null;
        }
        GetWord udg = forest.getWord(content);
        List<String> items = new ArrayList<String>();
        String temp = null;
        if (all) {
            while ((temp = udg.getAllWords()) != null) {
                items.add(new StringBuilder(temp).append(" ").append(udg.getParam(0)).toString());
            }
            return items;
        } else {
            while ((temp = udg.getFrontWords()) != null) {
                items.add(new StringBuilder(temp).append(" ").append(udg.getParam(0)).toString());
            }
        }
        return items;
    }

    /**
     * Looks up by the first two characters only, so a prefix and any full name that starts with it
     * reach the same RegionNode.
     */
    public static RegionNode get(String key) {
        if (isEmtpy(key)) {
            return null;
        }
        if (key.length() < 2) {
            return null;
        }
        return data.get(key.substring(0, 2));
    }

    /**
     * Prepends each ancestor's name while following parent ids down to 0. For example, with parent
     * 2, fullNames[2] = "1 YYb" and fullNames[1] = "0 XXa", prefix ZZ and suffix c give "XXa YYb
     * ZZc". Splitting on a single space works because add splits names on whitespace, so no name
     * contains a space.
     */
    public static RegionEntity full(RegionNode node, PostfixNode suffix) {
        String prefix = node.getRegionPrefix();
        String fullname = prefix + suffix.getPostfix();
        int parent = suffix.getParent();
        String[] entities;
        while(parent != 0) {
            String reg = fullNames.get(parent);
            entities = reg.split(" ");
            fullname = entities[1] + " " + fullname;
            parent = Integer.parseInt(entities[0]);
        }
        RegionEntity region = new RegionEntity(fullname, suffix.getPostcode());
        region.setLevel(suffix.getLevel());
        region.setParent(suffix.getParent());
        return region;
    }

    /**
     * The same climb as full but without a leaf name, so the result keeps a trailing space, e.g.
     * "XXa YYb ". Parent 0 gives null rather than an empty string.
     */
    public static String fullParent(int parent) {
        String fullname = "";
        String[] entities;
        while(parent != 0) {
            String reg = fullNames.get(parent);
            entities = reg.split(" ");
            fullname = entities[1] + " " + fullname;
            parent = Integer.parseInt(entities[0]);
        }
        return fullname.isEmpty() ? null : fullname;
    }

    /**
     * Gives only the nearest ancestor's name, the second field of its fullNames entry, or null at
     * the top level.
     */
    public static String parent(int parent) {
        if (parent == 0) {
            return null;
        }
        String region = fullNames.get(parent);
        String[] entities = region.split("\\s+");
        return entities[1];
    }

}
