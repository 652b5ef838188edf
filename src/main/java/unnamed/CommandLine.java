package unnamed;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This class provides a way of reading and manipulating the arguments supplied
 * to this application.
 */
public abstract class CommandLine {

    /**
     * The maximum size of the command line file.
     */
    private static final int BUFFER_SIZE = 0x2000;

    /**
     * The application singleton representing the command line arguments.
     */
    private static final AtomicReference<CommandLine> current = new AtomicReference<CommandLine>();

    /**
     * Package-private, so only subclasses in this package, such as ParsedCommandLine, can extend
     * it.
     */
    CommandLine() {
    }

    /**
     * Identifies if command line has been initialized.
     */
    public static boolean isInitialized() {
        return current.get() != null;
    }

    /**
     * Splits the command line into separate arguments.
     * <p>
     * The array returned contains an element for each "option" on the command
     * line.
     *
     * @param commandLineChars the list of command parameters passed in.
     * @return the parsed command line arguments.
     */
    private static String[] splitCommandLine(char[] commandLineChars) {
        // Whitespace outside quotes separates arguments. A single or double quote opens quoting,
        // and only the same mark closes it. Quote marks are dropped, and a backslash just before
        // one is replaced by that mark, so a "b c" d\"e gives [a, b c, d"e]. An empty pair of
        // quotes alone yields no argument.
        ArrayList<String> argv = new ArrayList<String>();

        // Holds the on-going parameter under construction.
        StringBuilder currentArg = null;

        // Holds the possible quotation mark within quoted argument.
        char quote = 0;

        for (char cchar : commandLineChars) {
            // && binds tighter than ||. A mark opens a quote only when none is open, or closes the
            // quote that is open.
            if (quote == 0 && (cchar == '\'' || cchar == '\"') || cchar == quote) {

                // [un]quoting string mark processing.
                if (currentArg != null && currentArg.length() > 0 && currentArg.charAt(currentArg.length() - 1) == '\\') {
                    currentArg.setCharAt(currentArg.length() - 1, cchar);
                } else {
                    quote = quote == 0 ? cchar : 0;
                }

            } else if (quote == 0 && Character.isWhitespace(cchar)) {
                if (currentArg != null) {
                    argv.add(currentArg.toString());
                    currentArg = null;
                }

            } else {

                // All other chars are appended to current buffer.
                if (currentArg == null) {
                    currentArg = new StringBuilder();
                }
                currentArg.append(cchar);
            }
        }
        // An unterminated quote still yields the text collected so far as the last argument.
        if (currentArg != null) {
            if (quote != 0) {
                StringBuilder warning = new StringBuilder();
                warning.append("Unterminated quoted string: ").append(currentArg);
            }
            argv.add(currentArg.toString());
        }
        return argv.toArray(new String[argv.size()]);
    }

    /**
     * Returns the current command line arguments.
     * <p>The method returns {@code null} until {@link #init(String)} is called.
     */
    public static CommandLine getInstance() {
        // Returns null until init has run.
        return current.get();
    }

    /**
     * Initializes the command line with the arguments read from a file.
     *
     * @param fileName the path of the command line file.
     */
    public static void init(String fileName) {
        // Reads the command-line arguments from the given file, if it exists.
        char[] argv = new char[0];
        // A missing file, or any other read error, leaves an empty command line rather than
        // failing.
        try {
            argv = readArgsFile(fileName);
        } catch (FileNotFoundException e) {
            // It's OK to not have the command line arg file.
        } catch (IOException e) {
            StringBuilder error = new StringBuilder();
            error.append("error reading command line file ").append(fileName).append(e);
        }
        String[] command = splitCommandLine(argv);
        ParsedCommandLine parsedCommandLine = new ParsedCommandLine(command);
        // Each init replaces the previous instance.
        current.set(parsedCommandLine);
    }

    /**
     * Returns true if the switch named is defined.
     *
     * @param switchName desired switch name
     */
    public abstract boolean hasSwitch(String switchName);

    /*
     * Reads the contents of the command line file.
     *
     * @throws FileNotFoundException if the command line file does not exist.
     * @throws IOException if the file is too large or cannot be loaded.
     * @return the characters read from the file.
     */
    private static char[] readArgsFile(String commandLinePath) throws IOException {
        char[] chars;
        InputStreamReader reader = null;
        try {
            FileInputStream fis;
            File commandLineFile = new File(commandLinePath);
            // Files over 8192 bytes are rejected before anything is read.
            if (commandLineFile.length() > BUFFER_SIZE) {
                throw new IOException("File " + commandLinePath + " length " + commandLineFile.length() + " exceeds limit " + BUFFER_SIZE);
            }

            // Sized by byte length. UTF-8 multi-byte text decodes to fewer chars, and the copy
            // below trims the unused tail.
            char[] buffer = new char[(int) commandLineFile.length()];

            fis = new FileInputStream(commandLineFile);
            reader = new InputStreamReader(fis, "UTF-8");
            int readCount = reader.read(buffer);

            // An empty file reads 0 chars into a zero-length buffer and returns that empty buffer.
            if (readCount < buffer.length) {
                if (readCount < 0) {
                    throw new IllegalArgumentException("0 > " + readCount);
                }
                chars = new char[readCount];
                System.arraycopy(buffer, 0, chars, 0, Math.min(buffer.length, readCount));
            } else {
                chars = buffer;
            }
        } finally {
            IoUtils2.closeQuietly(new Closeable[]{reader});
        }
        return chars;
    }
}
