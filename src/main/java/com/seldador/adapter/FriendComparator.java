/*
 * Orders friends by ascending main level, then ascending sub level, then nick name under
 * Chinese-locale collation; FriendAdapter uses it to sort its list before each refresh.
 */
package com.seldador.adapter;

import com.seldador.model.Friend;

import java.text.CollationKey;
import java.text.Collator;
import java.text.RuleBasedCollator;
import java.util.Comparator;
import java.util.Locale;

public final class FriendComparator implements Comparator {

	public FriendComparator() {
		collator = (RuleBasedCollator) Collator.getInstance(Locale.CHINA);
	}

	public int compare(Object first, Object second) {
		Friend p1 = (Friend) first;
		Friend p2 = (Friend) second;
		// A null on either side counts as equal to anything, so nulls stay wherever the sort
		// leaves them.
		if (p1 == null || p2 == null) {
			return 0;
		} else if (p1.getMainLevel().intValue() != p2.getMainLevel().intValue()) {
			// The difference of the levels gives the sign; for example main levels 2 and 5 give
			// -3, putting the first friend earlier.
			return p1.getMainLevel().intValue()
					- p2.getMainLevel().intValue();
		} else if (p1.getSubLevel().intValue() != p2.getSubLevel().intValue()) {
			return p1.getSubLevel().intValue() - p2.getSubLevel().intValue();
		} else {
			CollationKey key1 = collator.getCollationKey(p1.getNickName());
			CollationKey key2 = collator.getCollationKey(p2.getNickName());
			return collator.compare(key1.getSourceString(),
					key2.getSourceString());
		}
	}

	private RuleBasedCollator collator;
}
