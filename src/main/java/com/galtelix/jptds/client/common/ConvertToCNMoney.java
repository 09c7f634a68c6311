/*
 * Converts an amount to Chinese capital currency text. It rounds to whole fen and splits the yuan
 * into four-digit groups, highest first. It writes digits with their position and group units and
 * inserts 零 where zeros separate non-zero digits, then appends jiao and fen. A rounded-zero amount
 * gives 零元整.
 */
package com.galtelix.jptds.client.common;

/**
 * 金额转中文大写
 */
public class ConvertToCNMoney {

	private static final String DIGITS = "零壹贰叁肆伍陆柒捌玖";

	private static final String[] POSITIONS = { "", "拾", "佰", "仟" };

	private static final String[] GROUPS = { "", "万", "亿", "万亿" };

	/**
	 * 例：10005.6 为 壹万零伍元陆角整，0.05 为 伍分
	 */
	public static String toCNMoney(double money) {
		// Rounds to whole fen, e.g. 0.05 gives 5; the sign is added only when fen is non-zero, so
		// -0.001 gives 零元整.
		long fen = Math.round(Math.abs(money) * 100);
		long yuan = fen / 100;
		StringBuilder sb = new StringBuilder(money < 0 && fen > 0 ? "负" : "");
		int start = sb.length();
		boolean zero = false;
		for (int g = GROUPS.length - 1; g >= 0; g--) {
			// g=3 divides by 10^12; each group is four digits, so only the lowest 16 digits of
			// yuan appear.
			int part = (int) (yuan / (long) Math.pow(10000, g) % 10000);
			if (part == 0) {
				// An empty group marks a gap only after something was written, so leading empty
				// groups add nothing.
				zero = sb.length() > start;
				continue;
			}
			// 零 is added when a group was skipped or this group has no thousands digit; for 10005,
			// group 1 gives 壹万 and group 0 (5) gets 零伍.
			if (sb.length() > start && (zero || part < 1000)) {
				sb.append('零');
			}
			zero = false;
			boolean partZero = false;
			for (int p = 3; p >= 0; p--) {
				int d = (int) (part / (long) Math.pow(10, p) % 10);
				if (d == 0) {
					// A zero counts only when a higher digit in this group exists, and 零 is
					// written only before a later non-zero digit; for example, 1010 gives 壹仟零壹拾.
					partZero = partZero || part / (long) Math.pow(10, p) > 0;
				} else {
					if (partZero) {
						sb.append('零');
						partZero = false;
					}
					sb.append(DIGITS.charAt(d)).append(POSITIONS[p]);
				}
			}
			sb.append(GROUPS[g]);
		}
		if (sb.length() > start) {
			// 元 appears only when the yuan part is non-zero.
			sb.append('元');
		}
		int jiao = (int) (fen / 10 % 10);
		int f = (int) (fen % 10);
		if (jiao > 0) {
			sb.append(DIGITS.charAt(jiao)).append('角');
		} else if (f > 0 && sb.length() > start) {
			// With jiao zero and fen non-zero after yuan, a 零 separates them, e.g. 1.05 gives
			// 壹元零伍分.
			sb.append('零');
		}
		if (f > 0) {
			sb.append(DIGITS.charAt(f)).append('分');
		} else {
			// Without fen the text ends in 整, e.g. 0.5 gives 伍角整; if nothing was written the
			// result is 零元整.
			sb.append(sb.length() > start ? "整" : "零元整");
		}
		return sb.toString();
	}
}
