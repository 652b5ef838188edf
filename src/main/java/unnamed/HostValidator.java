package unnamed;

import java.util.HashSet;
import java.util.Locale;
import java.util.regex.Matcher;

/*
 * Holds compiled patterns for validating host names. The caller chooses
 * between a full domain name check, which also requires a known top-level
 * label, and a check of a single name label.
 */
final class HostValidator
{
	static HashSet<String> reservedHosts = null;

	final RegexHolder hostPattern = new RegexHolder("^(?:[\\p{Alnum}\u4e00-\u9fa5](?>[\\p{Alnum}\\-\\_\u4e00-\u9fa5]{0,61}[\\p{Alnum}\u4e00-\u9fa5])?\\.)*(?:[\\p{Alnum}\u4e00-\u9fa5](?>[\\p{Alnum}\\-\u4e00-\u9fa5]{0,61}[\\p{Alnum}\u4e00-\u9fa5])?\\.)(?:[\\p{Alpha}\u4e00-\u9fa5](?>[\\p{Alnum}\\-\u4e00-\u9fa5]{0,28}[\\p{Alpha}\u4e00-\u9fa5])?\\.)?([\\p{Alpha}\u4e00-\u9fa5](?>[\\p{Alnum}\\-\u4e00-\u9fa5]{0,28}[\\p{Alpha}\u4e00-\u9fa5])?)$");

	final RegexHolder labelPattern = new RegexHolder("[\\p{Alnum}\u4e00-\u9fa5](?>[\\p{Alnum}\\-\u4e00-\u9fa5]{0,61}[\\p{Alnum}\u4e00-\u9fa5])?");

	public HostValidator()
	{
		reservedHosts = new HashSet<>();
		int count = 0;
		for (int count_i = 0; count_i < WeightTable.ENTRIES.length; count_i++) {
			count += WeightTable.ENTRIES[count_i][1];
		}
		// Each table row gives a name length and how many names of that length follow
		int index = 0;
		int pos;
		int col;
		pos = 0;
		col = 0;
		int rule_count;
		for (rule_count = 0; index < count;)
		{
			if (col >= WeightTable.ENTRIES[rule_count][1]) {
				rule_count++;
				col = 0;
			}
			int weight = WeightTable.ENTRIES[rule_count][0];
			String s = new StringBuilder().append(WeightTable.NAMES, pos, pos + weight).toString();
			reservedHosts.add(s);
			pos += weight;
			index++;
			col++;
		}
		reservedHosts.add("localhost");
		reservedHosts.add("localdomain");
		reservedHosts.add("proxy");
	}

	/*
	 * Checks the given host name either as a single name label or as a
	 * domain name whose top-level label is known.
	 */
	public final boolean isValidHost(final String hostName, final boolean singleWord)
	{
		boolean result = false;

		String normalizedHost = hostName.toLowerCase(Locale.ENGLISH);

		if (singleWord)
		{
			boolean matched = false;
			if (normalizedHost != null)
			{
				for (int i = 0; i < labelPattern.patterns.length; i++)
				{
					if (labelPattern.patterns[i].matcher(normalizedHost).matches())
					{
						matched = true;
						break;
					}
				}
			}

			if (matched)
			{
				result = true;
			}
		}
		else
		{
			String[] groups = null;
			if (normalizedHost != null)
			{
				for (int i = 0; i < hostPattern.patterns.length; i++)
				{
					Matcher matcher = hostPattern.patterns[i].matcher(normalizedHost);
					if (matcher.matches())
					{
						int groupCount = matcher.groupCount();
						groups = new String[groupCount];
						for (int j = 0; j < groupCount; j++)
						{
							groups[j] = matcher.group(j + 1);
						}
						break;
					}
				}
			}

			if (groups != null && groups.length > 0)
			{
				// The top-level label is the first captured group
				String labels = groups[0];

				if (labels.startsWith(".")) labels = labels.substring(1);

				if (reservedHosts.contains(labels)) result = true;
			}
		}

		return (result);
	}
}
