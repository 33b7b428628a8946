/*
 * Checks the region dictionary through RegionLibrary's static methods, and the rules of RegionNode
 * and RegionEntity, by comparing toString output. The library is static, so entries added here
 * stay visible to RegionSplit and to later tests in the same run.
 */
package org.pellatec.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * RegionLibrary's dictionary and the rules of its nodes and entities.
 */
public class RegionLibraryTest {

    @Test
    public void workingDirectoryDictionaryAddsToTheClasspathOne() {
        // src/test/workdir/regions.dic: a "#" line, a one-character name, then 珠海市 with a Java escape.
        assertEquals("广东省 珠海市[519000]", RegionSplit.singleton("珠海").toString());
    }

    @Test
    public void addKeepsTheSameNameUnderTwoParentsAndGivesThePostcodeToTheLastName() {
        // Words split on any run of spaces or tabs, and the postcode goes only to the last name,
        // so 沈阳市 prints without one below.
        RegionLibrary.add("辽宁省 沈阳市 和平区 110001");
        RegionLibrary.add("天津市   和平区\t300041");
        // The same name under two parents is kept twice, and the Tianjin entry is listed first.
        assertEquals("[和平区[300041], 和平区[110001]]", RegionSplit.list("和平").toString());
        assertEquals("[辽宁省 沈阳市]", RegionSplit.full("沈阳").toString());
    }

    @Test
    public void getItemsFindsFrontOrAllWords() {
        // Without the flag only full names come back, in text order; with it the short forms
        // tagged 0 come too.
        assertEquals(Arrays.asList("广东省 1", "深圳市 1"), RegionLibrary.getItems("广东省深圳市"));
        assertEquals(Arrays.asList("广东 0", "广东省 1", "深圳 0", "深圳市 1"), RegionLibrary.getItems("广东省深圳市", true));
        assertNull(RegionLibrary.getItems("广"));
    }

    @Test
    public void getAndFullNameARegionAndItsParents() {
        RegionNode node = RegionLibrary.get("南山区");
        PostfixNode suffix = node.getSuffixes().get(0);
        RegionEntity region = RegionLibrary.full(node, suffix);
        assertEquals("广东省 深圳市 南山区[518051]", region.toString());
        assertEquals(2, region.getLevel());
        // fullParent gives every parent with a trailing space and parent gives only the nearest
        // one; index 0 gives null from both.
        assertEquals("广东省 深圳市 ", RegionLibrary.fullParent(suffix.getParent()));
        assertEquals("深圳市", RegionLibrary.parent(suffix.getParent()));
        assertNull(RegionLibrary.fullParent(0));
        assertNull(RegionLibrary.parent(0));
    }

    @Test
    public void displayPrintsEveryRegion() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The finally restores System.out even if display throws.
        System.setOut(new PrintStream(printed, true));
        try {
            RegionLibrary.display();
        } finally {
            System.setOut(out);
        }
        String text = printed.toString();
        assertTrue(text.contains("广东省 深圳市 南山区[518051]"));
        assertTrue(text.contains("台湾省"));
    }

    @Test
    public void unescapeReadsOctalUnicodeAndATrailingBackslash() {
        // Octal 101 becomes A, the unicode escape becomes 广, and a lone backslash at the end is
        // kept.
        assertEquals("A广\\", RegionLibrary.unescapeJavaString("\\101\\u5e7f\\"));
    }

    @Test
    public void entityPostcodeOutranksTheName() {
        // When both have postcodes, only the postcodes decide; without postcodes the names decide;
        // one with and one without do not match; the set of size 1 shows that hashCode agrees.
        assertTrue(new RegionEntity("甲", "100000").equals(new RegionEntity("乙", "100000")));
        assertFalse(new RegionEntity("甲", "100000").equals(new RegionEntity("甲", "200000")));
        assertTrue(new RegionEntity("甲").equals(new RegionEntity("甲")));
        assertFalse(new RegionEntity("甲").equals(new RegionEntity("甲", "100000")));
        assertEquals(1, new HashSet<>(Arrays.asList(new RegionEntity("甲", "100000"), new RegionEntity("乙", "100000"))).size());
    }

    @Test
    public void equalSuffixKeepsItsPlaceAndANonNullPostcode() {
        RegionNode node = new RegionNode("吉林");
        node.addSuffixes("市", 1, 1, "132000");
        node.addSuffixes("省", 0, 0);
        node.addSuffixes("市", 1, 1, null);
        // 省 prints first though it was added later, and re-adding 市 with a null postcode keeps
        // 132000; separators become \n so the check holds on any platform.
        assertEquals("吉林省\n吉林市[132000]", node.toString().replace(System.lineSeparator(), "\n"));
        node.addSuffixes("市", 1, 1, "132001");
        node.addSuffixes("市", 2, 1, null);
        // A new postcode replaces the old one, while 市 with another second argument is a separate
        // suffix.
        assertEquals("吉林省\n吉林市[132001]\n吉林市", node.toString().replace(System.lineSeparator(), "\n"));
    }
}
