/*
 * Resolves a text key into administrative-region entities from RegionLibrary. accurate scores the
 * suffixes of the node named by the last item that RegionLibrary.getItems derives from the key,
 * checking them against the earlier items. The other parsers slide a two-character window over the
 * key and collect every suffix of each prefix they find; search and accurate1 then weight
 * candidates by how many region segments match the collected terms. singleton chains accurate with
 * search as a fallback, and no state is kept between calls.
 */
package org.pellatec.split;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 行政区域分词
 */
public class RegionSplit {

	/**
	 * 单区域解析
	 */
	public static RegionEntity singleton(String key) {
		// search runs only when exact parsing yields null or nothing; the first element taken is
		// the top weight, since both lists come back with the highest weight first.
		List<RegionEntity> regions = accurate(key);
		if (regions == null || regions.size() == 0) {
			regions = search(key);
		}
		return regions != null && regions.size() != 0 ? regions.get(0) : null;
	}

	/**
	 * 精确解析
	 */
	public static List<RegionEntity> accurate(String key) {
		List<String> items = RegionLibrary.getItems(key);
		if (items == null || items.size() == 0) {
			return null;
		}
		List<RegionEntity> regions = new ArrayList<>();
		String last = items.get(items.size() - 1);
		RegionNode node = RegionLibrary.get(last);
		if (node == null) {
			return null;
		}
		// A node with one suffix is returned as is, with no weight set and no parent check.
		if (node.getSuffixes().size() == 1) {
			RegionEntity region = RegionLibrary.full(node, node.getSuffixes().get(0));
			region.setLevel(node.getSuffixes().get(0).getLevel());
			region.setParent(node.getSuffixes().get(0).getParent());
			regions.add(region);
			return regions;
		}
		// Stays true only for a one-item key whose suffixes all have level 0; it is updated before
		// the match test, so suffixes that are later skipped still count.
		boolean isCountry = items.size() == 1;

		for (PostfixNode suffix : node.getSuffixes()) {
			int times = 0;
			RegionEntity region = RegionLibrary.full(node, suffix);
			region.setLevel(suffix.getLevel());
			region.setParent(suffix.getParent());
			isCountry = isCountry ? suffix.getLevel() == 0 : isCountry;
			String reg = region.getRegion();
			String[] nodes = reg.split("\\s");
			String param[] = last.split("\\s");
			boolean isFullMatch = Integer.parseInt(param[1]) == 1;
			boolean isMatch = false;

			// Items read "text flag", and flag 1 marks a complete name. The last segment earns 2
			// plus the item length on an exact match and 1 plus it on a prefix match of a
			// non-complete item; any other suffix is dropped. For example, "AB 0" against "ABC"
			// scores 1 + 2 = 3.
			if (nodes[nodes.length - 1].equals(param[0])) {
				times += 2 + param[0].length();
				isMatch = true;
			} else if (isFullMatch && nodes[nodes.length - 1].equals(param[0])) {//完整匹配
				times += 2 + param[0].length();
				isMatch = true;
			} else if (!isFullMatch && nodes[nodes.length - 1].startsWith(param[0])) {//前缀模糊匹配
				times += 1 + param[0].length();
				isMatch = true;
			} else {
				continue;
			}

			//父级匹配验式
			Set<String> temp = new HashSet<>();
			for (String r : nodes) {
				temp.add(r);
				temp.add(r.substring(0, 2));
			}
			int len = items.size() - 1;
			// Every earlier item must be in the set, adding 2 + length if it is complete and 1 +
			// length otherwise; one miss rejects the suffix. A parent item "XY 1" found in the set
			// lifts the example to 3 + 4 = 7.
			for (int i = 0; i < len; i++) {
				try {
					param = items.get(i).split("\\s");
					isFullMatch = Integer.parseInt(param[1]) == 1;
					if (isFullMatch && temp.contains(param[0])) {
						times += 2 + param[0].length();
						isMatch = true;
					} else if (temp.contains(param[0])) {
						times += 1 + param[0].length();
						isMatch = true;
					} else {
						isMatch = false;
						break;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (isMatch) {
				region.setWeight(times);
				regions.add(region);
			}
		}

		// When isCountry still holds, a candidate whose full region text equals the item text is
		// returned alone.
		if (isCountry) {
			for (RegionEntity region : regions) {
				String param[] = items.get(0).split("\\s");
				if (region.getRegion().equals(param[0])) {
					regions.clear();
					regions.add(region);
					return regions;
				}
			}
		}

		// Sorts by descending weight; Collections.sort is stable, so ties keep suffix order.
		Collections.sort(regions, new Comparator<RegionEntity>() {

			@Override
			public int compare(RegionEntity a, RegionEntity b) {
				return b.getWeight() - a.getWeight();
			}
		});

		return regions;
	}

	/**
	 * 逐段匹配解析，按命中次数过滤并排序
	 */
	public static List<RegionEntity> accurate1(String key) {
		if (RegionLibrary.isEmtpy(key) || key.length() < 2) {
			return null;
		}
		int start = 0;
		int klen = key.length();
		List<RegionEntity> regions = new ArrayList<>();
		RegionNode node = RegionLibrary.get(key);
		Map<Integer, String> matched = new HashMap<>();
		Set<String> terms = new HashSet<>();
		String last = "";
		// A window with no node advances one character; otherwise the scan jumps by two, or by the
		// length of the last suffix whose full name matched there.
		while (start < klen) {
			int maxlen = 2;
			int endIndex = start + maxlen;
			if (endIndex > klen) {
				endIndex = klen;
			}
			String postfix = key.substring(start, endIndex);
			node = RegionLibrary.get(postfix);
			if (node == null) {
				start++;
				continue;
			}
			last = node.getRegionPrefix();

			for (PostfixNode suffix : node.getSuffixes()) {
				RegionEntity region = RegionLibrary.full(node, suffix);
				region.setLevel(suffix.getLevel());
				region.setParent(suffix.getParent());
				String reg = node.getRegionPrefix() + suffix.getPostfix();
				// A match needs prefix plus postfix at the window start; it marks the candidate
				// and records its text per level and as last, but every suffix still becomes a
				// candidate.
				if (start + reg.length() <= klen) {
					postfix = key.substring(start, start + reg.length());
					if (reg.equals(postfix)) {
						maxlen = reg.length();
						matched.put(region.getLevel(), reg);
						region.setMatch(true);
						last = reg;
					}
				}
				terms.add(node.getRegionPrefix());
				regions.add(region);
			}
			start += maxlen;
		}
		if (regions.size() <= 1) {
			System.out.println("iterms:" + terms);
			return regions;
		}
		int len = regions.size();
		for (int i = 0; i < len; i++) {
			RegionEntity region = regions.get(i);
			String regs[] = region.getRegion().split("\\s");
			int times = 0;
			// Only candidates whose last segment starts with last, the final hit, count any
			// segments.
			for (int j = 0, l = regs.length; j < l; j++) {
				if (regs[regs.length - 1].startsWith(last)) {
					// Removing the two-character form shrinks the shared term set, both for later
					// candidates and for the threshold.
					if (terms.contains(regs[j]) && terms.contains(regs[j].subSequence(0, 2))) {
						terms.remove(regs[j].subSequence(0, 2));
						times++;
						continue;
					} else if (region.isMatch() && regs[j].equals(matched.get(j))) {
						times++;
						continue;
					} else if (terms.contains(regs[j]) || terms.contains(regs[j].subSequence(0, 2))) {
						times++;
						continue;
					}
				}
			}
			// Candidates that count fewer segments than the remaining terms are removed; the index
			// steps back so the shifted element is not skipped.
			if (times >= terms.size()) {
				region.setWeight(times);
			} else {
				regions.remove(i);
				len = regions.size();
				i--;
			}
		}
		System.out.println("iterms:" + terms);
		Collections.sort(regions, new Comparator<RegionEntity>() {

			@Override
			public int compare(RegionEntity a, RegionEntity b) {
				return b.getWeight() - a.getWeight();
			}
		});
		return regions;
	}

	/**
	 * 全量解析
	 */
	public static List<RegionEntity> list(String key) {
		if (RegionLibrary.isEmtpy(key) || key.length() < 2) {
			return null;
		}
		int start = 0;
		int klen = key.length();
		List<RegionEntity> regions = new ArrayList<>();
		RegionNode node = RegionLibrary.get(key);
		while (start < klen) {
			int maxlen = 2;
			int endIndex = start + maxlen;
			if (endIndex > klen) {
				endIndex = klen;
			}
			String postfix = key.substring(start, endIndex);
			node = RegionLibrary.get(postfix);
			if (node == null) {
				start++;
				continue;
			}
			for (PostfixNode suffix : node.getSuffixes()) {
				// Built directly from prefix, postfix and postcode instead of through
				// RegionLibrary.full; nothing is weighted or sorted, and every hit advances
				// exactly two characters.
				RegionEntity region = new RegionEntity(node.getRegionPrefix() + suffix.getPostfix(), suffix.getPostcode());
				region.setLevel(suffix.getLevel());
				region.setParent(suffix.getParent());
				regions.add(region);
			}
			start += maxlen;
		}
		return regions;
	}

	/**
	 * 全称解析
	 */
	public static List<RegionEntity> full(String key) {
		if (RegionLibrary.isEmtpy(key) || key.length() < 2) {
			return null;
		}
		int start = 0;
		int klen = key.length();
		List<RegionEntity> regions = new ArrayList<>();
		RegionNode node = RegionLibrary.get(key);
		while (start < klen) {
			int maxlen = 2;
			int endIndex = start + maxlen;
			if (endIndex > klen) {
				endIndex = klen;
			}
			String postfix = key.substring(start, endIndex);
			node = RegionLibrary.get(postfix);
			if (node == null) {
				start++;
				continue;
			}

			// Every suffix is kept in full form with its level and parent, unscored and in scan
			// order.
			for (PostfixNode suffix : node.getSuffixes()) {
				RegionEntity region = RegionLibrary.full(node, suffix);
				region.setLevel(suffix.getLevel());
				region.setParent(suffix.getParent());
				regions.add(region);
			}
			start += maxlen;
		}
		return regions;
	}

	/**
	 * 模糊解析
	 */
	public static List<RegionEntity> search(String key) {
		if (RegionLibrary.isEmtpy(key) || key.length() < 2) {
			return null;
		}
		int start = 0;
		int klen = key.length();
		List<RegionEntity> regions = new ArrayList<>();
		RegionNode node = null;
		Set<String> terms = new HashSet<>();
		while (start < klen) {
			int maxlen = 2;
			int endIndex = start + maxlen;
			if (endIndex > klen) {
				endIndex = klen;
			}
			String postfix = key.substring(start, endIndex);
			node = RegionLibrary.get(postfix);
			if (node == null) {
				start++;
				continue;
			}

			for (PostfixNode suffix : node.getSuffixes()) {
				RegionEntity region = RegionLibrary.full(node, suffix);
				regions.add(region);
				String reg = node.getRegionPrefix() + suffix.getPostfix();
				// A full name present at the window start becomes a term and the scan jumps past
				// it; otherwise only the prefix becomes a term. For key "ABCD", prefix "AB" and
				// postfix "C" give the term "ABC", and the next window starts at index 3.
				if (start + reg.length() <= klen) {
					postfix = key.substring(start, start + reg.length());
					if (reg.equals(postfix)) {
						maxlen = reg.length();
						terms.add(reg);
					} else {
						terms.add(node.getRegionPrefix());
					}
				} else {
					terms.add(node.getRegionPrefix());
				}
			}
			start += maxlen;
		}
		int len = regions.size();
		for (int i = 0; i < len; i++) {
			RegionEntity region = regions.get(i);
			String reg[] = region.getRegion().split("\\s");
			// Weight counts the segments that are terms themselves or whose first two characters
			// are; level and parent are left unset here.
			int times = 0;
			for (String r : reg) {
				if (terms.contains(r) || terms.contains(r.subSequence(0, 2))) {
					times++;
				}
			}
			region.setWeight(times);
		}
		Collections.sort(regions, new Comparator<RegionEntity>() {

			@Override
			public int compare(RegionEntity a, RegionEntity b) {
				return b.getWeight() - a.getWeight();
			}
		});
		return regions;
	}
}
