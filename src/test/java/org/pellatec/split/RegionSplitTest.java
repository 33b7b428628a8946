/*
 * Runs each RegionSplit parse over the shipped dictionary and compares the toString of the
 * results, showing how the exact parses, the name lists and the weighted search differ on the same
 * texts.
 */
package org.pellatec.split;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.List;

import org.junit.Test;

/**
 * RegionSplit's parses over the shipped regions.dic.
 */
public class RegionSplitTest {

    @Test
    public void singletonParsesExactlyThenFallsBackToSearch() {
        assertEquals("广东省 深圳市 南山区[518051]", RegionSplit.singleton("深圳南山").toString());
        // 杭州 is not a parent of any 鼓楼区, so the exact parse is empty and the search answers.
        assertEquals("浙江省 杭州市[310000]", RegionSplit.singleton("杭州鼓楼").toString());
        // A text naming no region gives null rather than an empty result.
        assertNull(RegionSplit.singleton("火星"));
    }

    @Test
    public void accurateKeepsRegionsWhoseParentsAreInTheText() {
        List<RegionEntity> regions = RegionSplit.accurate("福州鼓楼");
        assertEquals("[福建省 福州市 鼓楼区[350001]]", regions.toString());
        assertEquals(6, regions.get(0).getWeight());
        assertEquals("[]", RegionSplit.accurate("杭州鼓楼").toString());
        // A name that is both a province and a city yields both, with the province first.
        assertEquals("[吉林省[130000], 吉林省 吉林市[132000]]", RegionSplit.accurate("吉林").toString());
    }

    @Test
    public void accurate1FiltersByHitsAndSortsByWeight() {
        assertEquals("[广东省 深圳市 南山区[518051]]", RegionSplit.accurate1("深圳南山").toString());
        // accurate1 sorts by weight, which here puts the city ahead of the province that accurate
        // lists first.
        assertEquals("[吉林省 吉林市[132000], 吉林省[130000]]", RegionSplit.accurate1("吉林").toString());
    }

    @Test
    public void listAndFullNameEveryRegionOfAPrefix() {
        // list gives bare names, one per region, so both 鼓楼区 under different parents appear; full
        // gives the same regions with their parents.
        assertEquals("[福州市[350000], 鼓楼区[210009], 鼓楼区[350001]]", RegionSplit.list("福州鼓楼").toString());
        assertEquals("[福建省 福州市[350000], 江苏省 南京市 鼓楼区[210009], 福建省 福州市 鼓楼区[350001]]",
                RegionSplit.full("福州鼓楼").toString());
    }

    @Test
    public void searchWeighsBySegmentsFound() {
        // The region that matches both segments of the text ranks first.
        assertEquals("[福建省 福州市 鼓楼区[350001], 福建省 福州市[350000], 江苏省 南京市 鼓楼区[210009]]",
                RegionSplit.search("福州鼓楼").toString());
    }

    @Test
    public void textsShorterThanTwoGiveNull() {
        // A null text and a one-character text give null from every parse.
        for (String text : new String[] { null, "深" }) {
            assertNull(RegionSplit.singleton(text));
            assertNull(RegionSplit.accurate(text));
            assertNull(RegionSplit.accurate1(text));
            assertNull(RegionSplit.list(text));
            assertNull(RegionSplit.full(text));
            assertNull(RegionSplit.search(text));
        }
    }
}
