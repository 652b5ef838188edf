package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Implementation of command line arguments parser.
 */
final class ParsedCommandLine extends CommandLine {

    /**
     * Holds the switch/value map for any switches in the command.
     */
    private final HashMap<String, String> options;

    /**
     * Holds the command line argument string vector.
     */
    private final ArrayList<String> arguments;

    /**
     * Holds the index for next commandline switch arg.
     */

    private int insertIndex;

    /**
     * Entry 0 is command[0]. Switches are inserted in order from index 1 and plain arguments are
     * appended, so ["p","x","--a=1","y"] becomes [p, --a=1, x, y].
     */
    ParsedCommandLine(String[] command) {
        options = new HashMap<String, String>();
        arguments = new ArrayList<String>();
        insertIndex = 1;

        // Handle an edge case when there was no args
        if (command == null || command.length == 0 || command[0] == null) {
            // A null or empty command still gets an empty entry 0, so entry 0 always exists.
            arguments.add("");
        } else {

            arguments.add(command[0]);
            parseArgs(command, 1);
        }
    }

    /**
     * Skips the first startIndex elements. After "--", later "--x" entries are treated as plain
     * arguments, and "--" itself is kept as one.
     */
    private void parseArgs(String[] command, int startIndex) {
        // Go through all the switches until "--" encountered
        boolean reachedToken = true;

        int switchStart = startIndex;

        for (String arg : command) {
            if (switchStart > 0) {
                switchStart--;
                continue;
            }

            if (arg.equals("--")) {
                reachedToken = false;
            }

            if (reachedToken && arg.startsWith("--")) {

                int skipSwitchToken = 2;
                String switchValue = "";

                // Split the switch into key and value at the first '=' sign
                String[] splitted = arg.split("=", skipSwitchToken);
                if (splitted.length > 1) {
                    switchValue = splitted[1];
                }
                String switchKey = splitted[0].substring(skipSwitchToken);

                // A repeated key overwrites the stored value, but every occurrence stays in the
                // arguments list.
                options.put(switchKey, switchValue != null ? switchValue : "");

                String argForVector = "--" + switchKey;
                // An empty value is stored as "--k", without the trailing '='.
                if (!TextUtils.isEmpty(switchValue)) {
                    argForVector += "=" + switchValue;
                }
                arguments.add(insertIndex++, argForVector);

            } else {
                arguments.add(arg);
            }

        }
    }

    @Override
    public final boolean hasSwitch(String switchName) {
        return options.containsKey(switchName);
    }

}
