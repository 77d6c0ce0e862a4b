/*
 * Loads a definition file, either a plain file under the working directory or a named entry inside
 * a zip archive, and parses it line by line into six tables: defines (String values) plus fields,
 * icons, hardware types, screens and lists (Vector rows keyed by their first item). A section
 * keyword line (DEFINES, FIELDS, SCREENS, LISTS, INCLUDES) sets the parse state, and the lines
 * that follow are parsed as data for that section until the next keyword. An INCLUDES entry reads
 * another file in the middle of the current one: the current reader, path and state go onto
 * stacks, and closeFile restores them when the nested file ends. Screen rows name fields and list
 * rows name screens, both from index 4 on; the query methods follow these links from list to
 * screen to field. A missing key yields a one-element placeholder row instead of null, which is
 * why callers check row sizes.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Stack;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class readDefFile {

	/**
	 * Every table must exist before the first parse, because the parser and the lookups use them
	 * without null checks. The stacks must exist before any file is opened.
	 */
	public readDefFile() {
		// initialize the file stacks and the tables
		readerStack = new Stack();
		pathStack = new Stack();
		stateStack = new Stack();
		initDefine();
		initFields();

		initIcons();
		initTypes();
		initScreen();
		initLists();

	}

	//-----------------------------------------
	// file handling
	//
	private final static String DEFAULT = "Combine.def";

	/**
	 * Reader for the file being parsed now, or null when no file is open. The open methods test it
	 * to decide whether there is an outer reader to push.
	 */
	private BufferedReader br = null;

	private Reader reader;

	/**
	 * Readers of outer files paused by an INCLUDES entry. closeFile pops one to resume the outer
	 * file after the nested file ends.
	 */
	private Stack readerStack;

	/**
	 * Paths of opened files, pushed on each successful open. Only filesToVector and filesToString
	 * pop them, and they empty the stack when they do.
	 */
	private Stack pathStack;

	/**
	 * Parse state of the outer file, saved on each open and restored by closeFile. This lets the
	 * outer file continue in the section it was in, normally INCLUDES.
	 */
	private Stack stateStack;

	/**
	 * When set, handleFile first looks for the definition file as an entry of this archive, which
	 * is resolved against user.dir.
	 */
	private String jarFile = null; // default to NULL

	public String getJarFile() {
		return jarFile; // possibly NULL
	}

	public void setJarFile(String name) {
		jarFile = name;
	}

	public void handleFile() {
		// With no argument the file name is DEFAULT, resolved the same way as any other name.
		handleFile(DEFAULT);
	}

	/**
	 * Names are resolved against the working directory, not against the file that includes them.
	 * If a jar is set and handleJarFile returns false, the same name is then read as a plain file.
	 */
	public void handleFile(String fileName) {
		String path = System.getProperty("user.dir");
		System.getProperty("file.separator");

		if (jarFile != null) {
			if (handleJarFile(path, jarFile, fileName)) {
				// done
				return;
			}
		}
		handleFlatFile(path, fileName);
		return;
	}

	/**
	 * Returns false if the open or the close fails. Read and parse errors go to stderr and do not
	 * change the result.
	 */
	public boolean handleFlatFile(String path, String fileName) {
		File file = (new File(path, fileName));
		if (!openFlatFile(file))
			return false;

		readFile(); // no error checking here

		if (!closeFile())
			return false;

		return true;
	}

	/**
	 * The current reader is pushed before the new one replaces it, and the catch block undoes that
	 * push on failure. On success the caller's state is saved and the state is reset to
	 * STATE_NONE. An included file therefore needs its own section keyword before any data line.
	 */
	private boolean openFlatFile(File file) {
		String path = null; // default is no file selected
		if (file == null)
			return false;
		path = file.getPath();
		if (br != null)
			readerStack.push(br);
		try {
			reader = new FileReader(file);
			br = new BufferedReader(reader);
		} catch (IOException e) {
			System.err.println(new StringBuffer().append("readDefFile: IO Error: ").append(e).toString());
			// br is unchanged, undo the push above
			if (br != null)
				readerStack.pop();
			return false;
		}
		pathStack.push(path); // for debugging
		stateStack.push(new Integer(getState())); // save the state
		setState(STATE_NONE); // for next file
		return true;
	}

	/**
	 * Reads until end of file. The null line is still passed to parseLine, which treats it as the
	 * end. A read error is reported, stops reading and sets DONE, which closeFile then overwrites.
	 */
	private void readFile() {
		// Each line is appended to any unfinished text left in the buffer. parseLine returns false
		// for an entry that has no ';' yet, and that text stays in the buffer so the next line
		// continues it. Example: "A, \"L\"," followed by "DISPLAY;" becomes "A, \"L\",DISPLAY;",
		// because no separator is added.
		String line;
		for (;;) {
			try {
				line = br.readLine();
			} catch (IOException e) {
				System.err.println(new StringBuffer().append("readDefFile: IO Error: ").append(e).toString());
				setState(STATE_DONE);
				return;
			}
			setParseLine(line);
			// On true the buffer is cleared. Error paths return false, but they have already
			// cleared the buffer themselves.
			if (parseLine(getParseLine())) {
				clearParseLine();
			}
			// The null line at end of file has already gone through parseLine, which returns true
			// for it, before this check stops the loop.
			if (line == null)
				break;
			if (line.length() < 0)
				break;
		}
		return;
	}

	/**
	 * Closes the current reader, then resumes the outer reader and its saved state, or sets DONE
	 * when no outer file remains. The stacks are restored even when close throws; only the return
	 * value reports that failure.
	 */
	private boolean closeFile() {
		boolean result = true;
		try {
			br.close();
		} catch (IOException e) {
			result = false;
		}
		if (!readerStack.empty()) {
			br = (BufferedReader) readerStack.pop();
			setState(((Integer) stateStack.pop()).intValue());
		} else {
			br = null;
			setState(STATE_DONE);
		}
		return result;
	}

	/**
	 * Opens fileName as an entry of the archive at path/jarFilePath, parses it, then closes the
	 * archive. Returns false if the entry cannot be opened or the final close fails.
	 */
	public boolean handleJarFile(String path, String jarFilePath, String fileName) {
		File file = new File(path, jarFilePath);
		file.getPath();

		if (!openJar(file, fileName))
			return false;
		// An INCLUDES line read below opens its own jar into zipFile, so this one is kept here.
		ZipFile zip = zipFile;

		readFile(); // no error checking here

		try {
			zip.close(); // also closes the entry's stream, which closeFile closes again harmlessly
		} catch (IOException e) {
		}
		if (!closeFile())
			return false;

		return true;
	}

	/**
	 * Archive opened by the latest openJar call. A nested INCLUDES read from a jar replaces it.
	 */
	private ZipFile zipFile;

	private boolean openJar(File file, String fileName) {
		String path = file.getPath();
		if (br != null)
			readerStack.push(br);
		try {
			zipFile = new ZipFile(file);
			ZipEntry zipEntry = new ZipEntry(fileName);
			// For a name that is not in the archive, ZipFile.getInputStream returns null.
			// InputStreamReader then throws the NullPointerException handled below.
			InputStream inputStream = zipFile.getInputStream(zipEntry);
			reader = new InputStreamReader(inputStream);
			br = new BufferedReader(reader);
		} catch (IOException e) {
			System.err.println(new StringBuffer().append("readDefFile: IO Error: ").append(path).append(":").append(fileName)
					.append("\n").append(e).toString());
			// br is unchanged, undo the push above
			if (br != null)
				readerStack.pop();
			return false;
		} catch (NullPointerException e) {
			// file not found in the zip
			try {
				zipFile.close();
			} catch (IOException x) {
			}
			if (br != null)
				readerStack.pop();
			return false;
		}
		// Bookkeeping here matches openFlatFile: the path and the caller's state are pushed, and
		// the state is reset for the new file.
		pathStack.push(path); // for debugging
		stateStack.push(new Integer(getState())); // save the state
		setState(STATE_NONE); // for next file

		return true;
	}

	/**
	 * Current section. parseLine reads it directly; writes go through setState.
	 */
	private int state = STATE_NONE;

	private int getState() {
		return state;
	}

	/**
	 * Maps the state code to its section name. Any code outside the known set gives
	 * STRING_UNKNOWN.
	 */
	private String getStringState() {
		switch (state) {
		case STATE_ERROR:
			return STRING_ERROR;
		case STATE_NONE:
			return STRING_NONE;
		case STATE_DEFINES:
			return STRING_DEFINES;
		case STATE_FIELDS:
			return STRING_FIELDS;
		case STATE_SCREENS:
			return STRING_SCREENS;
		case STATE_LISTS:
			return STRING_LISTS;
		case STATE_INCLUDES:
			return STRING_INCLUDES;
		case STATE_DONE:
			return STRING_DONE;
		default:
			return STRING_UNKNOWN;
		}
	}

	/**
	 * Clamps to the range STATE_ERROR..STATE_DONE. For example, setState(9) stores DONE (6) and
	 * setState(-5) stores ERROR (-1).
	 */
	private void setState(int i) {
		if (i < STATE_ERROR) {
			this.state = STATE_ERROR;
		} else if (i > STATE_DONE) {
			this.state = STATE_DONE;
		} else {
			this.state = i;
		}
		return;
	}

	/**
	 * Set by parse errors and cleared by setParseLine before every new line, so it holds at most
	 * the error of the latest line.
	 */
	private String errorMessage = null;

	private boolean errorFlag = false;

	private String getErrorMessage() {
		return errorMessage;
	}

	private void setErrorMessage(String e) {
		errorMessage = e;
		errorFlag = true;
		return;
	}

	private void clearErrorMessage() {
		errorMessage = null;
		errorFlag = false;
		return;
	}

	/**
	 * Text of the entry being parsed. It may hold several physical lines joined together while a
	 * FIELDS, SCREENS, LISTS or INCLUDES entry waits for its ';'.
	 */
	private String parseLine = null;

	/**
	 * Section state codes. setState clamps values into ERROR..DONE, so ERROR must stay the lowest
	 * code and DONE the highest.
	 */
	private final static int STATE_ERROR = -1;

	private final static String STRING_ERROR = "ERROR";

	private final static int STATE_NONE = 0;

	private final static String STRING_NONE = "NONE";

	private final static int STATE_DEFINES = 1;

	/**
	 * isComment treats '#' or a "//" pair as the start of a comment.
	 */
	private final static int COMMENT_SHARP = '#';

	private final static int COMMENT_SLASH = '/';

	private final static String STRING_DEFINES = "DEFINES";

	private final static int STATE_FIELDS = 2;

	private final static String STRING_FIELDS = "FIELDS";

	private final static int STATE_SCREENS = 3;

	private final static String STRING_SCREENS = "SCREENS";

	private final static int STATE_LISTS = 4;

	private final static String STRING_LISTS = "LISTS";

	private final static int STATE_INCLUDES = 5;

	private final static String STRING_INCLUDES = "INCLUDES";

	private final static int STATE_DONE = 6; // done parsing the top level definitions file

	private final static String STRING_DONE = "DONE";

	private final static String STRING_UNKNOWN = "UNKNOWN";

	/**
	 * Column indexes of a FIELDS row, in the order the items appear on the line. Icon and type
	 * rows use the same layout, because putValue routes the same Vectors to those tables. Example:
	 * the fifth comma-separated item is at VALUE (4).
	 */
	public final static int FIELD_NAME = 0; // line[0]

	public final static int LABEL = FIELD_NAME + 1; // line[1]

	public final static int TYPE = LABEL + 1; // line[2]

	public final static int ICON = TYPE + 1; // line[3] : (possibly NULL)

	public final static int VALUE = ICON + 1; // line[4]

	public final static int DEFAULT_VAL = VALUE + 1; // line[5]

	public final static int OID_READ = DEFAULT_VAL + 1; // line[6]

	public final static int OID_WRITE = OID_READ + 1; // line[7]

	public final static int OID_TYPE = OID_WRITE + 1; // line[8]

	public final static int DisplayType = OID_TYPE + 1; // line[9]

	public final static int RWD = DisplayType + 1; // 10

	public final static int POS_X = RWD + 1; // 11

	public final static int POS_Y = POS_X + 1; // 12

	public final static int POS_Z = POS_Y + 1; // 13

	public final static int POS_W = POS_Z + 1; // 14

	public final static int POS_H = POS_W + 1; // 15

	public final static int ACTION = POS_H + 1; // 16

	public final static int LIST = ACTION + 1; // 17

	public final static int UNKNOWN = LIST + 1; // 18

	private String getParseLine() {
		return parseLine;
	}

	/**
	 * Drops the first i characters. Any i at or past the end empties the buffer instead.
	 */
	private void adjustParseLine(int i) {
		if (i >= parseLine.length()) {
			clearParseLine();
		} else {
			parseLine = parseLine.substring(i);
		}
		return;
	}

	private void clearParseLine() {
		parseLine = "";
		return;
	}

	/**
	 * A new line replaces an empty buffer and is appended directly, with no separator, to a
	 * non-empty one. The error state of the previous line is cleared first.
	 */
	private void setParseLine(String s) {
		clearErrorMessage();
		if (parseLine == null || parseLine.length() == 0) {
			parseLine = s;
		} else {
			parseLine = new StringBuffer().append(parseLine).append(s).toString();
		}
		return;
	}

	/**
	 * There is no bounds check. A non-whitespace character must exist at or after i, or charAt
	 * throws StringIndexOutOfBoundsException.
	 */
	private int skipSpaces(String s, int i) {
		for (;;) {
			if (Character.isWhitespace(s.charAt(i))) {
				i++;
				continue;
			} else
				break;
		}
		return i;
	}

	/**
	 * For '/' it also reads index i+1, so a single slash is not a comment.
	 */
	private boolean isComment(String s, int i) {
		if (s.charAt(i) == COMMENT_SHARP)
			return true;
		if (s.charAt(i) == COMMENT_SLASH && s.charAt(i + 1) == COMMENT_SLASH)
			return true;
		return false;
	}

	private boolean hasQuotes(String s) {
		int o = s.indexOf('"');
		return (o >= 0) ? true : false;
	}

	/**
	 * Returns the text between the first two quotes, everything after a lone quote, or s unchanged
	 * if it has no quote. Example: "\"Port 1\" x" gives "Port 1".
	 */
	private String stripQuotes(String s) {
		int o = s.indexOf('"');
		int c = s.indexOf('"', o + 1);
		if (o >= 0) {
			if (c > o) {
				return s.substring(o + 1, c);
			} else {
				return s.substring(o + 1);
			}
		} else {
			return s;
		}
	}

	/**
	 * Returns true when the buffer can be discarded, including after comments, keywords and
	 * completed entries. Returns false when an entry still lacks its ';' or a DEFINES/NONE error
	 * occurred. Keywords are matched as prefixes of the trimmed line, so any line starting with
	 * one switches the section. They are checked before data, so a data line beginning with a
	 * keyword never reaches its section's parser.
	 */
	private boolean parseLine(String s) {
		int i = 0;
		int j, k, l, m, n;
		String t, u;
		if (s == null)
			return true; // end of file
		// i is the index at the current position in this string
		i = 0;
		t = s.trim();
		j = t.length();
		if (j == 0)
			return true; // skip trailing whitespace and empty lines
		if (isComment(t, i))
			return true; // normal end of line treatment, no error

		// this line is not empty
		if (t.startsWith(STRING_DEFINES)) {
			setState(STATE_DEFINES); // move to input DEFINES
			return true; // normal end of line treatment, no error
		}
		if (t.startsWith(STRING_FIELDS)) {
			setState(STATE_FIELDS); // move to input FIELDS
			return true; // normal end of line treatment, no error
		}
		if (t.startsWith(STRING_SCREENS)) {
			setState(STATE_SCREENS); // move to input SCREENS
			return true; // normal end of line treatment, no error
		}
		if (t.startsWith(STRING_LISTS)) {
			setState(STATE_LISTS); // move to input LISTS
			return true; // normal end of line treatment, no error
		}
		if (t.startsWith(STRING_INCLUDES)) {
			setState(STATE_INCLUDES);
			return true;
		}

		// otherwise this is data for the current section

		if (state == STATE_NONE) {
			setState(STATE_ERROR); // NO SECTION SET UP FOR INPUT
			setErrorMessage(new StringBuffer().append("State:").append(STRING_NONE).append(", line:").append(t).toString());
			System.err.println(getErrorMessage());
			clearParseLine();
			return false;
		}

		// A DEFINES line holds one or more "name = definition;" pairs. A definition is a quoted
		// string, a $name reference to an earlier define, or such parts joined with '+'.
		if (state == STATE_DEFINES) { // process a define line
			for (;;) {
				if (i < 0 || i >= j)
					break; // normal break
				i = skipSpaces(t, i);
				if (isComment(t, i))
					return true;
				// indexOf returns -1 when the character is absent, so k < i means there is no '='
				// at or after i.
				k = t.indexOf('=', i);
				if (k < i) {
					setState(STATE_ERROR);
					setErrorMessage(new StringBuffer().append("State:").append(STRING_DEFINES).append(", no '=', line:")
							.append(t).toString());
					System.err.println(getErrorMessage());
					clearParseLine();
					return false;
				}
				l = t.indexOf(';', i);
				if (l < i) {
					setState(STATE_ERROR);
					setErrorMessage(new StringBuffer().append("State:").append(STRING_DEFINES).append(", no ';', line:")
							.append(t).toString());
					System.err.println(getErrorMessage());
					clearParseLine();
					return false;
				}
				// at this point (k-i) = the variable name, (l-k) = the
				// definition
				u = t.substring(i, k).trim(); // name, no leading or trailing
				// white space
				int pos = k + 1; // next character after '='
				// These marks are searched from pos, not limited to this definition, so each is
				// compared with l before use.
				m = t.indexOf('+', pos); // does the definition contain a plus?
				n = t.indexOf('$', pos); // does the definition contain a $define?
				int quote = t.indexOf('"', pos); // does the definition contain a quoted
				// string?
				int endQuote = t.indexOf('"', quote + 1); // does the quoted string have a
				// matching end quote
				String value;
				// Example: for X = "ab" + $Y; with Y already defined as cd, the quote branch adds
				// ab, the '+' branch skips the plus, and the '$' branch reads key Y up to the ';'
				// and adds cd. pos then reaches j and the loop ends, storing X = abcd.
				if (m >= pos && m < l) { // plus in the definition
					// need to process string concatenation
					value = "";
					// Each pass takes whichever of '+', '$' or '"' comes first from pos. A mark
					// that is missing, or past the ';' in a later definition, is placed at j, the
					// end of the line, so it never wins.
					for (;;) {
						if (pos > l)
							break; // normal break

						m = t.indexOf('+', pos);
						if (m < pos || m > l)
							m = j; // pretend a plus at the end of the line

						n = t.indexOf('$', pos);
						if (n < pos || n > l)
							n = j; // pretend a '$' at the end of the line

						quote = t.indexOf('"', pos);
						if (quote < pos || quote > l) {
							quote = j; // pretend a begin quote at the end of the line
							endQuote = j; // pretend an end quote at the end of the line
						} else {
							endQuote = t.indexOf('"', quote + 1);
							if (endQuote < quote) {
								// should be matching end quote
								setState(STATE_ERROR);
								setErrorMessage(new StringBuffer().append("State:").append(STRING_DEFINES).append(
										", only one quote, line:").append(t).toString());
								System.err.println(getErrorMessage());
								clearParseLine();
								return false;
							}
						}

						// The '+' is only a separator: skip it.
						if (m < quote && m < n) {
							// This is a '+' sign
							pos = m + 1;
							continue;
						}
						// A '+' or '$' inside the quotes is copied as text, because the opening
						// quote comes before it.
						if (quote < n) {
							// This is a '"'
							value = new StringBuffer().append(value).append(t.substring(quote + 1, endQuote)).toString();
							pos = endQuote + 1;
							continue;
						}
						// The key runs from after the '$' to the next '+', or to the ';' when no
						// '+' is left in this definition. pos then moves just past the key.
						if (n < quote) {
							// This is a '$'
							String key;
							if (m > (n + 1)) {
								// there was a '+' and at least one character
								// after the '$'
								if (l < m) {
									// the '+' was after the final ';'
									key = t.substring(n + 1, l).trim();
								} else {
									// normal case -- '+' comes before ';'
									key = t.substring(n + 1, m).trim();
								}
							} else {
								// there was no '+' after the '$'
								key = t.substring(n + 1, l).trim();
							}
							value = new StringBuffer().append(value).append(getDefine(key)).toString();
							pos = n + key.length() + 1;
							continue;
						}
						// this is the default
						pos = n;
						continue;
					}
				} else {
					// there was no plus found in this definition
					int next;
					// Without '+', the definition is either one quoted string or one $name, where
					// the name is everything up to the ';'. Example: A = $B; looks up B.
					if (n < pos || n > l) { // $-sign was not found in this definition
						if (quote < pos || quote > l || endQuote < quote) { // quote is missing
							setState(STATE_ERROR);
							setErrorMessage(new StringBuffer().append("State:").append(STRING_DEFINES).append(
									", only one quote, line:").append(t).toString());
							System.err.println(getErrorMessage());
							clearParseLine();
							return false;
						}
						value = t.substring(quote + 1, endQuote);
						next = endQuote + 1; // next char after the end quote
					} else { // $-sign was found
						String key = t.substring(n + 1, l).trim(); // name after the '$'
						value = getDefine(key); // lookup the string in the
						// definitions
						next = n + key.length() + 1;
					}
					// check that ';' is next
					if (skipSpaces(t, next) < l) {
						setState(STATE_ERROR);
						setErrorMessage(new StringBuffer().append("State:").append(STRING_DEFINES).append(
								", wrong char before semi, line:").append(t).toString());
						System.err.println(getErrorMessage());
						clearParseLine();
						return false;
					}
				}
				// A repeated name replaces the earlier value after putDefine reports it, so the
				// later definition wins.
				putDefine(u, value);
				// Starting after the ';' lets further definitions on the same line be parsed.
				i = l + 1; // start after the ';'
			}
			adjustParseLine(i);
			return true;
		}

		// A FIELDS entry is comma-separated items ending at ';'. It may span several lines.
		if (state == STATE_FIELDS) { // process a field input line
			// The first '#' ends the entry wherever it appears, inside quotes too. The cut text
			// replaces the buffer, so a continuation line is appended to the stripped text.
			k = t.indexOf(COMMENT_SHARP, i);
			if (k >= i) {
				// comment on field input line, end line here
				if (isComment(t, k)) {
					t = t.substring(i, k).trim();
					clearParseLine();
					setParseLine(t);
				}
			}
			// indexOf finds only the first '/'. The line is cut there only when that slash starts
			// a "//".
			k = t.indexOf(COMMENT_SLASH, i);
			if (k >= i) {
				// comment on field input line, end line here
				if (isComment(t, k)) {
					t = t.substring(i, k).trim();
					clearParseLine();
					setParseLine(t);
				}
			}
			// Without a ';' the entry is incomplete. Returning false keeps the buffer so the next
			// line is appended.
			l = t.indexOf(';', i);
			if (l < i)
				return false; // no end semi-colon, keep reading

			// Items split at every comma, inside quotes too. A $name item becomes its define
			// value, quotes are stripped, and an empty item ends the row. Example: PORT, "Port
			// no", DISPLAY, NULL, 8080; gives [PORT, Port no, DISPLAY, NULL, 8080].
			Vector v = new Vector();
			for (int c = 0; i < l; c++) {
				m = t.indexOf(',', i);
				if (m > i) {
					// there is another field on the line
					u = t.substring(i, m).trim();
					i = m + 1;
				} else {
					// end of input, the end field
					u = t.substring(i, l).trim();
					i = l + 1;
				}
				if (u != null && u.length() > 0) {
					if (u.charAt(0) == '$') {
						// c counts items already inserted, so inserting at c appends.
						v.insertElementAt(getDefine(u.substring(1)), c);
					} else {
						if (hasQuotes(u))
							u = stripQuotes(u);
						v.insertElementAt(u, c);
					}
				} else
					break;
				if (i >= j)
					break;
			}
			// putValue chooses the field, icon or type table from the TYPE column.
			putValue(v);
			return true; // this completes the field input line
		}
		// Screen rows are name, label, type, icon, then field names from index 4. The icon must
		// already be an icon key and each field an existing field key, or the item is stored with
		// "_ERROR" appended; "NULL" in any case is accepted. Icons and fields therefore have to be
		// read before the screens that use them.
		if (state == STATE_SCREENS) { // process a screen input line
			k = t.indexOf(COMMENT_SHARP, i);
			if (k >= i) {
				// comment on screen input line, end line here
				if (isComment(t, k)) {
					t = t.substring(i, k).trim();
					clearParseLine();
					setParseLine(t);
				}
			}
			k = t.indexOf(COMMENT_SLASH, i);
			if (k >= i) {
				// comment on screen input line, end line here
				if (isComment(t, k)) {
					t = t.substring(i, k).trim();
					clearParseLine();
					setParseLine(t);
				}
			}
			l = t.indexOf(';', i);
			if (l < i)
				return false; // no end semi-colon, keep reading

			Vector v = new Vector();
			for (int c = 0; i < t.length(); c++) {
				m = t.indexOf(',', i);
				if (m > i) {
					// there is another field on the line
					u = t.substring(i, m).trim();
					i = m + 1;
				} else {
					// end of input, the end field
					u = t.substring(i, l).trim();
					i = l + 1;
				}
				if (u != null && u.length() > 0) {
					if (u.charAt(0) == '$') {
						u = getDefine(u.substring(1));
					} else if (hasQuotes(u)) {
						u = stripQuotes(u);
					}
					switch (c) {
					case SCREEN_NAME:
						break;
					case SCREEN_LABEL:
						break;
					case SCREEN_TYPE:
						break;
					case SCREEN_ICON:
						if (!u.equalsIgnoreCase("NULL") && !iconContains(u))
							u = new StringBuffer().append(u).append("_ERROR").toString();
						break;
					default:
						if (!u.equalsIgnoreCase("NULL") && !fieldContains(u))
							u = new StringBuffer().append(u).append("_ERROR").toString();
						break;
					}
					v.insertElementAt(u, c);
				} else
					break;
				if (i >= t.length())
					break;
			}
			// The first item is the screen's key.
			putScreen((String) v.elementAt(0), v);
			return true; // this completes the screen input line
		}
		// List rows are name, label, type, icon, then screen names from index 4. The type must be
		// an existing HW_TYPE key, the icon an icon key, and each screen an existing screen key.
		// Otherwise "_ERROR" is appended, so screens must be read before lists.
		if (state == STATE_LISTS) { // process a list input line
			k = t.indexOf(COMMENT_SHARP, i);
			if (k >= i) {
				// comment on list input line, end line here
				if (isComment(t, k)) {
					t = t.substring(i, k).trim();
					clearParseLine();
					setParseLine(t);
				}
			}
			k = t.indexOf(COMMENT_SLASH, i);
			if (k >= i) {
				// comment on list input line, end line here
				if (isComment(t, k)) {
					t = t.substring(i, k).trim();
					clearParseLine();
					setParseLine(t);
				}
			}
			l = t.indexOf(';', i);
			if (l < i)
				return false; // no end semi-colon, keep reading

			Vector v = new Vector();
			for (int c = 0; i < t.length(); c++) {
				m = t.indexOf(',', i);
				if (m > i) {
					// there is another field on the line
					u = t.substring(i, m).trim();
					i = m + 1;
				} else {
					// end of input, the end field
					u = t.substring(i, l).trim();
					i = l + 1;
				}
				if (u != null && u.length() > 0) {
					if (u.charAt(0) == '$') {
						u = getDefine(u.substring(1));
					} else if (hasQuotes(u)) {
						u = stripQuotes(u);
					}
					switch (c) {
					case LIST_NAME:
						break;
					case LIST_LABEL:
						break;
					case LIST_TYPE:
						if (!u.equalsIgnoreCase("NULL") && !typeContains(u))
							u = new StringBuffer().append(u).append("_ERROR").toString();
						break;
					case LIST_ICON:
						if (!u.equalsIgnoreCase("NULL") && !iconContains(u))
							u = new StringBuffer().append(u).append("_ERROR").toString();
						break;
					default:
						if (!u.equalsIgnoreCase("NULL") && !screenContains(u))
							u = new StringBuffer().append(u).append("_ERROR").toString();
						break;
					}
					v.insertElementAt(u, c);
				} else
					break;
				if (i >= t.length())
					break;
			}
			putList((String) v.elementAt(0), v);
			return true; // this completes the list input line
		}
		// An INCLUDES entry names one file, ending at ';', which is read completely before the
		// next line of this file.
		if (state == STATE_INCLUDES) { // process a include file line
			k = t.indexOf(COMMENT_SHARP, i);
			if (k >= i) {
				// comment on include input line, end line here
				if (isComment(t, k)) {
					t = t.substring(i, k).trim();
					clearParseLine();
					setParseLine(t);
				}
			}
			k = t.indexOf(COMMENT_SLASH, i);
			if (k >= i) {
				// comment on include input line, end line here
				if (isComment(t, k)) {
					t = t.substring(i, k).trim();
					clearParseLine();
					setParseLine(t);
				}
			}
			l = t.indexOf(';', i);
			if (l < i)
				return false; // no end semi-colon, keep reading

			u = t.substring(i, l).trim();
			// The nested read shares this buffer, so it must be cleared here. Otherwise the
			// included file's first line would be appended to this entry. The saved INCLUDES state
			// is restored when the nested file closes.
			clearParseLine();
			// keep the same state
			handleFile(u);
		}
		return true;
	}

	/**
	 * Display names for the field columns, indexed by FIELD_NAME..UNKNOWN. The dumps use them as
	 * trailing comments.
	 */
	private final static String[] FIELD_LABELS = { "KEY (FIELD_NAME)", "LABEL", "TYPE", "ICON", "VALUE", "DEFAULT",
			"OID_READ", "OID_WRITE", "OID_TYPE", "DisplayType", "RWD", "POS_X", "POS_Y", "POS_Z", "POS_W", "POS_H", "ACTION",
			"LIST", "UNKNOWN" };

	private final static int SCREEN_NAME = 0;

	private final static int SCREEN_LABEL = 1;

	private final static int SCREEN_TYPE = 2;

	private final static int SCREEN_ICON = 3;

	private final static int SCREEN_FIELD = 4;

	private final static int LIST_NAME = 0;

	private final static int LIST_LABEL = 1;

	private final static int LIST_TYPE = 2;

	private final static int LIST_ICON = 3;

	/**
	 * Any index below 0 or at least UNKNOWN (18) gives the UNKNOWN label.
	 */
	private String getFieldString(int i) {
		if (i < FIELD_NAME || i >= UNKNOWN) {
			return FIELD_LABELS[UNKNOWN];
		} else {
			return FIELD_LABELS[i];
		}
	}

	private final static String[] SCREEN_LABELS = { "NAME", "LABEL", "TYPE", "ICON", "FIELD" };

	/**
	 * Indexes from SCREEN_FIELD on are shown as FIELD plus (i - 2). For example, i = 4 gives
	 * FIELD2.
	 */
	private static String getScreenString(int i) {
		if (i < SCREEN_NAME || i >= SCREEN_FIELD) {
			return new StringBuffer().append(SCREEN_LABELS[SCREEN_FIELD]).append((i - 2)).toString();
		} else {
			return SCREEN_LABELS[i];
		}
	}

	/**
	 * Pops the path stack, so the most recently opened file comes first and the stack is empty
	 * afterwards.
	 */
	private Vector filesToVector() {
		String d;
		Vector v = new Vector();
		v.addElement("FILES\n");
		while (!pathStack.empty()) {
			d = (new StringBuffer()).append("\t").append(pathStack.pop().toString()).append("\n").toString();
			v.addElement(d);
		}
		return v;
	}

	private String filesToString() {
		String s = "FILES\n";
		while (!pathStack.empty()) {
			s = new StringBuffer().append(s).append("\t").append(pathStack.pop().toString()).append("\n").toString();
		}
		return s;
	}

	/**
	 * Order follows the Hashtable's key enumeration, not file order. Each entry is written as name
	 * = "value";.
	 */
	private Vector definesToVector() {
		Vector v = new Vector();
		v.addElement("DEFINES\n");
		String k;
		String d;
		for (Enumeration e = keysDefine(); e.hasMoreElements();) {
			k = (String) e.nextElement();
			d = getDefine(k);
			d = (new StringBuffer()).append("\t").append(k).append(" = \"").append(d).append("\";\n").toString();
			v.addElement(d);
		}
		return v;
	}

	private String definesToString() {
		String s = "DEFINES\n";
		String k;
		String d;
		for (Enumeration e = keysDefine(); e.hasMoreElements();) {
			k = (String) e.nextElement();
			d = getDefine(k);
			s = new StringBuffer().append(s).append("\t").append(k).append(" = \"").append(d).append("\";\n").toString();
		}
		return s;
	}

	private Vector fieldsToVector() {
		Vector v = new Vector();
		Vector f;
		String s;
		Object objs;
		for (int it = 0; it < 3; it++) {
			v.addElement("FIELDS\t");
			Enumeration e;
			switch (it) {
			case 0:
				v.addElement("DISPLAYS\n");
				e = keysField();
				break;
			case 1:
				v.addElement("ICONS\n");
				e = keysIcon();
				break;
			case 2:
				v.addElement("HW_TYPES\n");
				e = keysType();
				break;
			default:
				v.addElement("UNKNOWNS\n");
				e = null;
				break;
			}
			if (e == null)
				break;
			for (; e.hasMoreElements();) {
				String k = (String) e.nextElement();
				switch (it) {
				case 0:
					f = getField(k);
					break;
				case 1:
					f = getIcon(k);
					break;
				case 2:
					f = getType(k);
					break;
				default:
					f = getField(k);
					break;
				}
				// Index 1 (the label) is quoted. Empty strings print as "", a null element as
				// "NULL_OBJ" and the text null as "NULL_STR". Non-String elements, such as the
				// VALUE stored by putIcon, print through toString.
				s = "\t(\n";
				int i;
				for (i = 0; i < f.size(); i++) {
					if (i > 0)
						s = new StringBuffer().append(s).append(",").append("\t// ").append(getFieldString(i - 1)).append("\n")
								.toString();
					objs = f.elementAt(i);
					s = new StringBuffer().append(s).append("\t").toString();
					if (objs == null) {
						s = (new StringBuffer()).append(s).append("\"NULL_OBJ\"").toString();
					} else if (objs instanceof String) {
						if (((String) objs).length() == 0) {
							s = (new StringBuffer()).append(s).append("\"\"").toString();
						} else if (((String) objs).equalsIgnoreCase("null")) {
							s = (new StringBuffer()).append(s).append("\"NULL_STR\"").toString();
						} else if (i == LABEL) { // label
							s = (new StringBuffer()).append(s).append("\"").append((String) objs).append("\"").toString();
						} else {
							s = (new StringBuffer()).append(s).append((String) objs).toString();
						}
					} else {
						s = (new StringBuffer()).append(s).append(objs.toString()).toString();
					}
				}
				s = new StringBuffer().append(s).append("\t// ").append(getFieldString(i - 1)).append("\n").append("\t);\n")
						.toString();
				v.addElement(s);
			}

		}
		return v;
	}

	/**
	 * Builds the same text as fieldsToVector, but as one String.
	 */
	private String fieldsToString() {
		String s = "";
		Vector f;
		Object objs;
		for (int it = 0; it < 3; it++) {
			s = new StringBuffer().append(s).append("FIELDS\t").toString();
			Enumeration e;
			switch (it) {
			case 0:
				s = new StringBuffer().append(s).append("DISPLAYS\n").toString();
				e = keysField();
				break;
			case 1:
				s = new StringBuffer().append(s).append("ICONS\n").toString();
				e = keysIcon();
				break;
			case 2:
				s = new StringBuffer().append(s).append("HW_TYPES\n").toString();
				e = keysType();
				break;
			default:
				s = new StringBuffer().append(s).append("UNKNOWNS\n").toString();
				e = null;
				break;
			}
			if (e == null)
				break;
			for (; e.hasMoreElements();) {
				String k = (String) e.nextElement();
				switch (it) {
				case 0:
					f = getField(k);
					break;
				case 1:
					f = getIcon(k);
					break;
				case 2:
					f = getType(k);
					break;
				default:
					f = getField(k);
					break;
				}
				s = new StringBuffer().append(s).append("\t(\n").toString();
				int i;
				for (i = 0; i < f.size(); i++) {
					if (i > 0)
						s = new StringBuffer().append(s).append(",").append("\t// ").append(getFieldString(i - 1)).append("\n")
								.toString();
					objs = f.elementAt(i);
					s = new StringBuffer().append(s).append("\t").toString();
					if (objs == null) {
						s = (new StringBuffer()).append(s).append("\"NULL_OBJ\"").toString();
					} else if (objs instanceof String) {
						if (((String) objs).length() == 0) {
							s = (new StringBuffer()).append(s).append("\"\"").toString();
						} else if (((String) objs).equalsIgnoreCase("null")) {
							s = (new StringBuffer()).append(s).append("\"NULL_STR\"").toString();
						} else if (i == LABEL) { // label
							s = (new StringBuffer()).append(s).append("\"").append((String) objs).append("\"").toString();
						} else {
							s = (new StringBuffer()).append(s).append((String) objs).toString();
						}
					} else {
						s = (new StringBuffer()).append(s).append(objs.toString()).toString();
					}
				}
				s = new StringBuffer().append(s).append("\t// ").append(getFieldString(i - 1)).append("\n").append("\t);\n")
						.toString();
			}
		}
		return s;
	}

	/**
	 * Prints one line per screen, with the label (index 1) quoted. A nested Vector element is
	 * shown by its label, or by its name when it has only one element.
	 */
	private Vector screensToVector() {
		Vector v = new Vector();
		Vector f;
		String k;
		String s;
		Object objs;
		String type;
		int i;
		v.addElement("\nSCREENS\n");
		for (Enumeration e = keysScreen(); e.hasMoreElements();) {
			k = (String) e.nextElement();
			f = getScreen(k);
			s = "\t(";
			for (i = 0; i < f.size(); i++) {
				if (i > 0)
					s = new StringBuffer().append(s).append(", ").toString();
				objs = f.elementAt(i);
				if (objs == null) {
					s = new StringBuffer().append(s).append("\"NULL_OBJ\"").toString();
				} else if (objs instanceof String) {
					if (((String) objs).length() == 0) {
						s = new StringBuffer().append(s).append("\"\"").toString();
					} else if (((String) objs).equalsIgnoreCase("null")) {
						s = new StringBuffer().append(s).append("\"NULL_STR\"").toString();
					} else if (i == SCREEN_ICON) { // icon
						s = new StringBuffer().append(s).append((String) objs).toString();
					} else if (i == SCREEN_LABEL) { // label
						s = new StringBuffer().append(s).append("\"").append((String) objs).append("\"").toString();
					} else {
						s = new StringBuffer().append(s).append((String) objs).toString();
					}
				} else if (objs instanceof Vector) {
					type = "(Vector) ";
					s = new StringBuffer().append(s).append(type).toString();
					String t;
					if (((Vector) objs).size() > SCREEN_LABEL) {
						t = (String) ((Vector) objs).elementAt(SCREEN_LABEL);
					} else {
						t = (String) ((Vector) objs).elementAt(SCREEN_NAME);
					}
					s = new StringBuffer().append(s).append("\"").append(t).append("\"").toString();
				} else {
					s = new StringBuffer().append(s).append(objs.toString()).toString();
				}
			}
			s = new StringBuffer().append(s).append(");\n").toString();
			v.addElement(s);
		}
		return v;
	}

	/**
	 * Builds the same text as screensToVector, but as one String.
	 */
	private String screensToString() {
		String s = "\nSCREENS\n";
		for (Enumeration e = keysScreen(); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			Vector f = getScreen(k);
			s = new StringBuffer().append(s).append("\t(").toString();
			for (int i = 0; i < f.size(); i++) {
				if (i > 0)
					s = new StringBuffer().append(s).append(", ").toString();
				Object objs = f.elementAt(i);
				if (objs == null) {
					s = new StringBuffer().append(s).append("\"NULL_OBJ\"").toString();
				} else if (objs instanceof String) {
					if (((String) objs).length() == 0) {
						s = new StringBuffer().append(s).append("\"\"").toString();
					} else if (((String) objs).equalsIgnoreCase("null")) {
						s = new StringBuffer().append(s).append("\"NULL_STR\"").toString();
					} else if (i == SCREEN_ICON) { // icon
						s = new StringBuffer().append(s).append((String) objs).toString();
					} else if (i == SCREEN_LABEL) { // label
						s = new StringBuffer().append(s).append("\"").append((String) objs).append("\"").toString();
					} else {
						s = new StringBuffer().append(s).append((String) objs).toString();
					}
				} else if (objs instanceof Vector) {
					String type = "(Vector) ";
					s = new StringBuffer().append(s).append(type).toString();
					String t;
					if (((Vector) objs).size() > SCREEN_LABEL) {
						t = (String) ((Vector) objs).elementAt(SCREEN_LABEL);
					} else {
						t = (String) ((Vector) objs).elementAt(SCREEN_NAME);
					}
					s = new StringBuffer().append(s).append("\"").append(t).append("\"").toString();
				} else {
					s = new StringBuffer().append(s).append(objs.toString()).toString();
				}
			}
			s = new StringBuffer().append(s).append(");\n").toString();

		}
		return s;
	}

	/**
	 * Prints one line per list in the screen dump style. The type and icon columns are printed
	 * bare, and the label is quoted.
	 */
	private Vector listsToVector() {
		Vector v = new Vector();
		v.addElement("\nLISTS\n");
		for (Enumeration e = keysList(); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			Vector f = getList(k);
			String s = "\t(";
			for (int i = 0; i < f.size(); i++) {
				if (i > 0)
					s = new StringBuffer().append(s).append(", ").toString();
				Object objs = f.elementAt(i);
				if (objs == null) {
					s = new StringBuffer().append(s).append("\"NULL_OBJ\"").toString();
				} else if (objs instanceof String) {
					if (((String) objs).length() == 0) {
						s = new StringBuffer().append(s).append("\"\"").toString();
					} else if (((String) objs).equalsIgnoreCase("null")) {
						s = new StringBuffer().append(s).append("\"NULL_STR\"").toString();
					} else if (i == LIST_TYPE) { // type
						s = new StringBuffer().append(s).append((String) objs).toString();
					} else if (i == LIST_ICON) { // icon
						s = new StringBuffer().append(s).append((String) objs).toString();
					} else if (i == LIST_LABEL) { // label
						s = new StringBuffer().append(s).append("\"").append((String) objs).append("\"").toString();
					} else {
						s = new StringBuffer().append(s).append((String) objs).toString();
					}
				} else if (objs instanceof Vector) {
					String type = "(Vector) ";
					s = new StringBuffer().append(s).append(type).toString();
					String t;
					if (((Vector) objs).size() > SCREEN_LABEL) {
						t = (String) ((Vector) objs).elementAt(SCREEN_LABEL);
					} else {
						t = (String) ((Vector) objs).elementAt(SCREEN_NAME);
					}
					s = new StringBuffer().append(s).append("\"").append(t).append("\"").toString();
				} else {
					s = new StringBuffer().append(s).append(objs.toString()).toString();
				}
			}
			s = new StringBuffer().append(s).append(");\n").toString();
			v.addElement(s);
		}
		return v;
	}

	/**
	 * Builds the same text as listsToVector, but as one String.
	 */
	private String listsToString() {
		String s = "\nLISTS\n";
		for (Enumeration e = keysList(); e.hasMoreElements();) {
			String k = (String) e.nextElement();
			Vector f = getList(k);
			s = new StringBuffer().append(s).append("\t(").toString();
			for (int i = 0; i < f.size(); i++) {
				if (i > 0)
					s = new StringBuffer().append(s).append(", ").toString();
				Object objs = f.elementAt(i);
				if (objs == null) {
					s = new StringBuffer().append(s).append("\"NULL_OBJ\"").toString();
				} else if (objs instanceof String) {
					if (((String) objs).length() == 0) {
						s = new StringBuffer().append(s).append("\"\"").toString();
					} else if (((String) objs).equalsIgnoreCase("null")) {
						s = new StringBuffer().append(s).append("\"NULL_STR\"").toString();
					} else if (i == LIST_TYPE) { // type
						s = new StringBuffer().append(s).append((String) objs).toString();
					} else if (i == LIST_ICON) { // icon
						s = new StringBuffer().append(s).append((String) objs).toString();
					} else if (i == LIST_LABEL) { // label
						s = new StringBuffer().append(s).append("\"").append((String) objs).append("\"").toString();
					} else {
						s = new StringBuffer().append(s).append((String) objs).toString();
					}
				} else if (objs instanceof Vector) {
					String type = "(Vector) ";
					s = new StringBuffer().append(s).append(type).toString();
					String t;
					if (((Vector) objs).size() > SCREEN_LABEL) {
						t = (String) ((Vector) objs).elementAt(SCREEN_LABEL);
					} else {
						t = (String) ((Vector) objs).elementAt(SCREEN_NAME);
					}
					s = new StringBuffer().append(s).append("\"").append(t).append("\"").toString();
				} else {
					s = new StringBuffer().append(s).append(objs.toString()).toString();
				}
			}
			s = new StringBuffer().append(s).append(");\n").toString();

		}
		return s;
	}

	/**
	 * Every element is cast to String, so the Vector may hold only Strings.
	 */
	private String vector2string(Vector v) {
		String s = "";
		for (Enumeration e = v.elements(); e.hasMoreElements();) {
			s = new StringBuffer().append(s).append((String) e.nextElement()).toString();
		}
		return s;
	}

	/**
	 * Sections appear in the order files, defines, fields/icons/types, screens, lists. Building
	 * the files part empties the path stack.
	 */
	public String toString() {
		String s = "";
		Vector v = filesToVector();
		s = new StringBuffer().append(s).append(vector2string(v)).toString();
		v = definesToVector();
		s = new StringBuffer().append(s).append(vector2string(v)).toString();
		v = fieldsToVector();
		s = new StringBuffer().append(s).append(vector2string(v)).toString();
		v = screensToVector();
		s = new StringBuffer().append(s).append(vector2string(v)).toString();
		v = listsToVector();
		s = new StringBuffer().append(s).append(vector2string(v)).toString();
		return s;
	}

	// ---------------------------------------------
	// for testing
	//
	public static void main(String args[]) {
		// Each argument is read in turn into the same tables. A later file can use defines from an
		// earlier one, and repeated keys are reported and overwritten.
		readDefFile definitions = new readDefFile();
		if (args.length != 0) {
			for (int i = 0; i < args.length; i++)
				definitions.handleFile(args[i]);
		} else {
			definitions.handleFile();
		}
		String s = definitions.toString();
		System.out.println(new StringBuffer().append("\nreadDefFile: ").append(s).toString());
	}

	//
	// ---------------------------------------------

	//-----------------------------------------
	// define
	//
		private Hashtable defines = null;

		/**
		 * Any previous table is cleared and replaced, so every define is discarded.
		 */
		public void initDefine() {
			quitDefine();
			defines = new Hashtable();
		}

		/**
		 * Leaves the table null. All other define methods then throw NullPointerException until
		 * initDefine runs again.
		 */
		public void quitDefine() {
			if (defines != null)
				defines.clear();
			defines = null;
		}

		public boolean defineContains(String key) {
			return (defines.containsKey(key));
		}

		/**
		 * A missing key never gives null. It gives the key plus "_DEFINE_ERROR", for example
		 * FOO_DEFINE_ERROR, so a misspelled $reference shows up in the stored data.
		 */
		public String getDefine(String key) {
			String string = (String) defines.get(key);
			if (string == null) {
				string = new StringBuffer().append(key).append("_DEFINE_ERROR").toString();
			}
			return string;
		}

		/**
		 * The new value always replaces the old one. The old value is reported on stderr and
		 * returned.
		 */
		public Object putDefine(String key, String define) {
			Object returnValue = defines.put(key, define);
			if (returnValue != null) {
				reportError("putDefine", "duplicate key", key, (String) returnValue, define);
			}
			return returnValue;
		}

		public int sizeDefine() {
			return defines.size();
		}

		public Enumeration keysDefine() {
			return defines.keys();
		}

		/**
		 * Routes by the TYPE column, compared case-insensitively: HW_TYPE goes to types, ICON to
		 * icons, and DISPLAY or anything else to fields. The row needs at least three elements.
		 */
		public Object putValue(Vector field) {
			String keyName = (String) field.elementAt(FIELD_NAME);
			String keyLabel = (String) field.elementAt(LABEL);
			String keyType = (String) field.elementAt(TYPE);
			if (keyType.equalsIgnoreCase("HW_TYPE")) {
				return putType(field);
			}
			if (keyType.equalsIgnoreCase("ICON")) {
				return putIcon(field);
			}
			if (keyType.equalsIgnoreCase("DISPLAY")) {
				return putField(field);
			}
			return putField(field);
		}

		/**
		 * Writes three stderr lines: method and problem with the key, then the old and new values.
		 */
		public void reportError(String method, String problem, String key, String oldvalue, String newvalue) {
			System.err.println(new StringBuffer().append(method).append(" ").append(problem).append(": ").append(key).toString());
			System.err.println(new StringBuffer().append("\told value: ").append(oldvalue).toString());
			System.err.println(new StringBuffer().append("\tnew value: ").append(newvalue).toString());
		}

		/**
		 * Wraps values holding a space, comma or semicolon in quotes so that the comma/semicolon
		 * splitting keeps them whole. Example: Port 1 becomes "Port 1". Null and empty values
		 * become "".
		 */
		private String checkQuotes(String s) {
			if (s == null)
				s = "";
			if (s.length() == 0)
				return "\"\"";
			if (s.indexOf(" ") >= 0 || s.indexOf(",") >= 0 || s.indexOf(";") >= 0) {
				return new StringBuffer().append("\"").append(s).append("\"").toString();
			}
			return s;
		}

	//-----------------------------------------
	// Field
	//
		private Hashtable fields = null; // hash table of Vectors

		/**
		 * Index where field names start in a screen row and screen names start in a list row. It
		 * equals SCREEN_FIELD.
		 */
		private final static int FIRST_FIELD = 4; // this is the first field

		// item to display/print

		public void initFields() {
			quitField();
			fields = new Hashtable();
		}

		public void quitField() {
			if (fields != null)
				fields.clear();
			fields = null;
		}

		public boolean fieldContains(String key) {
			return fields.containsKey(key);
		}

		/**
		 * The placeholder row for a missing key is not stored. It has one element, so size checks
		 * tell it apart from real rows.
		 */
		public Vector getField(String key) {
			Vector field = (Vector) fields.get(key);
			if (field == null) {
				field = new Vector();
				field.addElement(new StringBuffer().append(key).append("_FIELD_ERROR").toString());
			}
			return field;
		}

		/**
		 * Returns null for an empty key or an item out of range. A missing key yields the
		 * one-element placeholder, so only item 0 ("key_FIELD_ERROR") is returned for it.
		 */
		public String getFieldItem(String key, int item) {
			if (key == null || key.length() == 0)
				return null;

			Vector field = getField(key);
			if (field == null)
				return null;
			if (item < 0 || item >= field.size())
				return null;

			return (String) field.elementAt(item);
		}
		
		
		/**
		 * Returns null unless screenName appears in the list row at index 4 or later. It then
		 * searches that screen's fields in order and returns the first field whose label matches.
		 * A missing list yields a one-element placeholder, so the first loop does not run.
		 */
		public Vector getFieldByLabel(String listName, String screenName, String fieldLabel) {
			
			Vector list;
			String comp;
			int iL, jL;
			list = getList(listName);
			for (iL = FIRST_FIELD, jL = list.size(); iL < jL; iL++) {
				comp = (String) list.elementAt(iL);
				if (screenName.equals(comp)) {
					break;
				}
			}
			if (iL < jL) {
				Vector screen;
				String field;
				Vector fieldWithLabel;

				screen = getScreen(screenName);
				for (iL = FIRST_FIELD, jL = screen.size(); iL < jL; iL++) {
					field = (String) screen.elementAt(iL);
					fieldWithLabel = getField(field);
					// NULL and undefined entries give the one-element placeholder, which has no LABEL.
					if (fieldWithLabel.size() > LABEL && fieldLabel.equals(fieldWithLabel.elementAt(LABEL))) {
						return fieldWithLabel;
					}
				}
				return null;
			}
			return null;
		}		

		public String getFieldDefault(String key) {
			return getFieldItem(key, DEFAULT_VAL);
		}

		public String getFieldValue(String key) {
			return getFieldItem(key, VALUE);
		}

		/**
		 * Chooses the write OID column (7) or the read OID column (6).
		 */
		public String getFieldOid(String key, boolean writable) {
			if (writable) {
				return getFieldItem(key, OID_WRITE);
			} else {
				return getFieldItem(key, OID_READ);
			}
		}

		public String getFieldReadOid(String key) {
			return getFieldOid(key, false);
		}

		public String getFieldWriteOid(String key) {
			return getFieldOid(key, true);
		}

		public String getFieldTypeOid(String key) {
			return getFieldItem(key, OID_TYPE);
		}

		public String getFieldRWD(String key) {
			return getFieldItem(key, RWD);
		}

		/**
		 * Returns "" unless the row has more than 16 elements (indexes 0..POS_H). Otherwise it
		 * joins RWD, LABEL, DisplayType and POS_X..POS_H, then the items from LIST on until one
		 * equals null. ACTION is left out. Example: an 18-element row ending in LIST item L1 gives
		 * rwd, label, dt, x, y, z, w, h, L1.
		 */
		public String getFieldRest(String key) {
			String rest = "";
			Vector field = getField(key);
			String temp;
			int i;
			int j = field.size();
			if (j <= POS_H) {
				return rest;
			}
			temp = (String) field.elementAt(RWD);
			rest = new StringBuffer().append(rest).append(checkQuotes(temp)).toString();
			temp = (String) field.elementAt(LABEL);
			rest = new StringBuffer().append(rest).append(", ").append(checkQuotes(temp)).toString();
			temp = (String) field.elementAt(DisplayType);
			rest = new StringBuffer().append(rest).append(", ").append(checkQuotes(temp)).toString();
			temp = (String) field.elementAt(POS_X);
			rest = new StringBuffer().append(rest).append(", ").append(checkQuotes(temp)).toString();
			temp = (String) field.elementAt(POS_Y);
			rest = new StringBuffer().append(rest).append(", ").append(checkQuotes(temp)).toString();
			temp = (String) field.elementAt(POS_Z);
			rest = new StringBuffer().append(rest).append(", ").append(checkQuotes(temp)).toString();
			temp = (String) field.elementAt(POS_W);
			rest = new StringBuffer().append(rest).append(", ").append(checkQuotes(temp)).toString();
			temp = (String) field.elementAt(POS_H);
			rest = new StringBuffer().append(rest).append(", ").append(checkQuotes(temp)).toString();
			for (i = LIST; i < j; i++) {
				temp = (String) field.elementAt(i);
				if (temp.equalsIgnoreCase("null"))
					break;
				rest = new StringBuffer().append(rest).append(", ").append(checkQuotes(temp)).toString();
			}
			return rest;
		}

		/**
		 * Changes the stored row in place, so later lookups see the new value. Returns false for
		 * an empty key or an index outside the row.
		 */
		public boolean setFieldItem(String key, int item, String value) {
			if (key == null || key.length() == 0)
				return false;

			Vector field = getField(key);
			if (field == null)
				return false;
			if (item < 0 || item >= field.size())
				return false;

			field.setElementAt(value, item);
			return true;
		}

		public boolean setFieldDefault(String key, String value) {
			return setFieldItem(key, DEFAULT_VAL, value);
		}

		public boolean setFieldValue(String key, String value) {
			return setFieldItem(key, VALUE, value);
		}

		/**
		 * A repeated name replaces the stored row. The old and new labels are reported.
		 */
		public Object putField(Vector field) {
			String fieldName = (String) field.elementAt(FIELD_NAME);
			String fieldLabel = (String) field.elementAt(LABEL);
			String fieldType = (String) field.elementAt(TYPE);
			Object returnValue = fields.put(fieldName, field);
			if (returnValue != null) {
				reportError("putField", "duplicate key", fieldName, (String) ((Vector) returnValue).elementAt(LABEL),
						(String) field.elementAt(LABEL));
			}
			return returnValue;
		}

		/**
		 * Ignores null, empty and "NULL" OIDs. It compares without case, so each OID is added once
		 * and the first spelling is kept in insertion order.
		 */
		private void addOID(String oid, Vector oids) {
			if (oid == null)
				return;
			if (oid.length() <= 0)
				return;
			if (oid.equalsIgnoreCase("NULL"))
				return;

			String compare;
			boolean notFound = true;
			for (int i = 0, j = oids.size(); i < j; i++) {
				compare = (String) oids.elementAt(i);
				if (compare.equalsIgnoreCase(oid)) {
					notFound = false;
					break;
				}
			}
			if (notFound) {
				oids.addElement(oid);
			}
		}

		/**
		 * Built on the first call to getMacAddresses and returned as is afterwards. Fields added
		 * later are not included.
		 */
		private Vector macAddresses = null;

		/**
		 * Selects fields whose OID_TYPE equals the OCTETSTRING define and whose DisplayType equals
		 * the cfMACADDRESS define, and collects both their read and write OIDs. Every field row
		 * must have at least 10 elements. A missing define gives its _DEFINE_ERROR text, which
		 * matches only rows holding that exact text.
		 */
		public Vector getMacAddresses() {
			if (macAddresses == null) {
				macAddresses = new Vector();
				Enumeration keys = keysField();
				Vector field;
				String oidRead;
				String oidWrite;
				String oidType;
				String displayType;
				String macaddress = getDefine("cfMACADDRESS");
				String octetstring = getDefine("OCTETSTRING");
				while (keys.hasMoreElements()) {
					field = getField((String) keys.nextElement());
					oidRead = (String) field.elementAt(OID_READ);
					oidWrite = (String) field.elementAt(OID_WRITE);
					oidType = (String) field.elementAt(OID_TYPE);
					displayType = (String) field.elementAt(DisplayType);
					if (oidType.equals(octetstring) && displayType.equals(macaddress)) {
						addOID(oidRead, macAddresses);
						addOID(oidWrite, macAddresses);
					}
				}
			}
			return macAddresses;
		}

		private Vector passwords = null;

		/**
		 * Same scan and cache as getMacAddresses, but matching the cfPASSWORD define.
		 */
		public Vector getPasswords() {
			if (passwords == null) {
				passwords = new Vector();
				Enumeration keys = keysField();
				Vector field;
				String oidRead;
				String oidWrite;
				String oidType;
				String displayType;
				String password = getDefine("cfPASSWORD");
				String octetstring = getDefine("OCTETSTRING");
				while (keys.hasMoreElements()) {
					field = getField((String) keys.nextElement());
					oidRead = (String) field.elementAt(OID_READ);
					oidWrite = (String) field.elementAt(OID_WRITE);
					oidType = (String) field.elementAt(OID_TYPE);
					displayType = (String) field.elementAt(DisplayType);
					if (oidType.equals(octetstring) && displayType.equals(password)) {
						addOID(oidRead, passwords);
						addOID(oidWrite, passwords);
					}
				}
			}
			return passwords;
		}

		private Vector wepKeys = null;

		/**
		 * Same scan and cache as getMacAddresses, but matching the cfWEPKEY define.
		 */
		public Vector getWepKeys() {
			if (wepKeys == null) {
				wepKeys = new Vector();
				Enumeration keys = keysField();
				Vector field;
				String oidRead;
				String oidWrite;
				String oidType;
				String displayType;
				String wepkey = getDefine("cfWEPKEY");
				String octetstring = getDefine("OCTETSTRING");
				while (keys.hasMoreElements()) {
					field = getField((String) keys.nextElement());
					oidRead = (String) field.elementAt(OID_READ);
					oidWrite = (String) field.elementAt(OID_WRITE);
					oidType = (String) field.elementAt(OID_TYPE);
					displayType = (String) field.elementAt(DisplayType);
					if (oidType.equals(octetstring) && displayType.equals(wepkey)) {
						addOID(oidRead, wepKeys);
						addOID(oidWrite, wepKeys);
					}
				}
			}
			return wepKeys;
		}

		public int sizeField() {
			return fields.size();
		}

		public Enumeration keysField() {
			return fields.keys();
		}

		//-----------------------------------------

	//-----------------------------------------
	// Icon
	//
		private Hashtable icons = null; // hash table of Vectors

		public void initIcons() {
			quitIcons();
			icons = new Hashtable();
		}

		public void quitIcons() {
			if (icons != null)
				icons.clear();
			icons = null;
		}

		public boolean iconContains(String key) {
			return (icons.containsKey(key));
		}

		/**
		 * A missing key gives a one-element placeholder ending in _ICON_ERROR, which is not
		 * stored.
		 */
		public Vector getIcon(String key) {
			Vector icon = (Vector) icons.get(key);
			if (icon == null) {
				icon = new Vector();
				icon.addElement(new StringBuffer().append(key).append("_ICON_ERROR").toString());
			}
			return icon;
		}

		/**
		 * When the ICON column holds text, the VALUE column is replaced by the result of
		 * ServerConfig.makeIcon before the row is stored. The row therefore needs at least five
		 * elements.
		 */
		public Object putIcon(Vector icon) {
			String iconName = (String) icon.elementAt(FIELD_NAME);
			String iconLabel = (String) icon.elementAt(LABEL);
			String iconType = (String) icon.elementAt(TYPE);
			String iconData = (String) icon.elementAt(ICON);
			if (iconData != null && iconData.length() > 0) {
				icon.setElementAt(ServerConfig.makeIcon(iconData), VALUE);
			}
			Object returnValue = icons.put(iconName, icon);
			if (returnValue != null) {
				reportError("putIcon", "duplicate key", iconName, (String) ((Vector) returnValue).elementAt(LABEL),
						(String) icon.elementAt(LABEL));
			}
			return returnValue;
		}

		public int sizeIcon() {
			return icons.size();
		}

		public Enumeration keysIcon() {
			return icons.keys();
		}

		//-----------------------------------------

	//-----------------------------------------
	// Type
	//
		private Hashtable types = null; // hash table of Vectors

		/**
		 * The constants below run from PRIMARY = 4 to ACL = 11. They start at the same index as
		 * FIRST_FIELD, where screen names begin in a list row.
		 */
		private final static int screenOffset = 3;

		public final static int PRIMARY = screenOffset + 1;

		public final static int IP_SETUP = screenOffset + 2;

		public final static int REBOOT = screenOffset + 3;

		public final static int RESET = screenOffset + 4;

		public final static int TEST = screenOffset + 5;

		public final static int CONFIG = screenOffset + 6;

		public final static int TEMPLATE = screenOffset + 7;

		public final static int ACL = screenOffset + 8;

		public void initTypes() {
			quitTypes();
			types = new Hashtable();
		}

		public void quitTypes() {
			if (types != null)
				types.clear();
			types = null;
		}

		public boolean typeContains(String key) {
			return (types.containsKey(key));
		}

		/**
		 * A missing key gives a one-element placeholder ending in _TYPE_ERROR, which is not
		 * stored.
		 */
		public Vector getType(String key) {
			Vector type = (Vector) types.get(key);
			if (type == null) {
				type = new Vector();
				type.addElement(new StringBuffer().append(key).append("_TYPE_ERROR").toString());
			}
			return type;
		}

		public Object putType(Vector field) {
			String typeName = (String) field.elementAt(FIELD_NAME);
			String typeLabel = (String) field.elementAt(LABEL);
			String typeCode = (String) field.elementAt(TYPE);
			Object returnValue = types.put(typeName, field);
			if (returnValue != null) {
				reportError("putType", "duplicate key", typeName, (String) ((Vector) returnValue).elementAt(LABEL),
						(String) field.elementAt(LABEL));
			}
			return returnValue;
		}

		/**
		 * For each list, looks up its TYPE column in types and compares hwType with that type
		 * row's LABEL. Placeholders, with size 1, are skipped. The search follows Hashtable order,
		 * so when several lists match, the one returned depends on that order.
		 */
		public Vector getListByHwType(String hwType) {
			Vector list;
			Vector type;
			for (Enumeration keys = keysList(); keys.hasMoreElements();) {
				list = getList((String) keys.nextElement());
				type = getType((String) list.elementAt(LIST_TYPE));
				if (type.size() > 1) {
					if (hwType.equals(type.elementAt(LABEL)))
						return list;
				}
			}
			return null;
		}

		/**
		 * Returns the key (index 0) of the list found by getListByHwType, or null.
		 */
		public String getListKeyByHwType(String hwType) {
			Vector list = getListByHwType(hwType);
			if (list == null)
				return null;
			return (String) list.elementAt(0);
		}

		public int sizeType() {
			return types.size();
		}

		public Enumeration keysType() {
			return types.keys();
		}

		//-----------------------------------------

	//-----------------------------------------
	// Screen
	//
		private Hashtable screens = null; // hash table of Vectors

		public void initScreen() {
			quitScreen();
			screens = new Hashtable();
		}

		public void quitScreen() {
			if (screens != null)
				screens.clear();
			screens = null;
		}

		public boolean screenContains(String key) {
			return (screens.containsKey(key));
		}

		/**
		 * Reads screens directly, so the key must exist.
		 */
		public String getLabelFromScreen(String key) {
			Vector screen = (Vector) screens.get(key);
			if (screen.size() <= 1) {
				return null; // error
			}
			return (String) screen.elementAt(SCREEN_LABEL);
		}

		/**
		 * Walks the screen names in the list row from index 4 and returns the first whose screen
		 * label equals label. Missing screens are skipped by the size check.
		 */
		public String getScreenKeyByLabel(String listName, String label) {
			Vector list = getList(listName);
			int iList = FIRST_FIELD;
			int jList = list.size();
			String screenName;
			Vector screen;
			for (int i = iList; i < jList; i++) {
				screenName = (String) list.elementAt(i);
				screen = getScreen(screenName);
				if (screen.size() > SCREEN_LABEL) {
					if (label.equals(screen.elementAt(SCREEN_LABEL))) {
						return screenName;
					}
				}
			}
			return null;
		}

		/**
		 * Same walk as getScreenKeyByLabel, but returns the screen row instead of its key.
		 */
		public Vector getScreenByLabel(String listName, String label) {
			Vector list = getList(listName);
			int iList = FIRST_FIELD;
			int jList = list.size();
			String screenName;
			Vector screen;
			for (int i = iList; i < jList; i++) {
				screenName = (String) list.elementAt(i);
				screen = getScreen(screenName);
				if (screen.size() > SCREEN_LABEL) {
					if (label.equals(screen.elementAt(SCREEN_LABEL))) {
						return screen;
					}
				}
			}
			return null;
		}
		
		/**
		 * Field names start at SCREEN_FIELD (4). NULL and undefined entries, and fields with no
		 * ACTION element (index 16), are skipped. Returns null, not an empty Vector, when no field
		 * has an action.
		 */
		public Vector getActionFieldsByScreen(String listName, String screenName) {
			Vector actionFields = null;
			String action;
			Vector screen = getScreen(screenName);
			int j = screen.size();
			Vector field;
			for (int i = SCREEN_FIELD; i < j; i++) {
				field = getField((String) screen.elementAt(i));
				action = (field.size() > ACTION) ? (String) field.elementAt(ACTION) : null;
				if (action != null && action.length() > 0) {
					if (!action.equalsIgnoreCase("null")) {
						if (actionFields == null) {
							actionFields = new Vector();
						}
						actionFields.addElement(field);
					}
				}
			}
			return actionFields; // possibly NULL !!
		}

		/**
		 * A missing key gives a one-element placeholder ending in _SCREEN_ERROR, which is not
		 * stored.
		 */
		public Vector getScreen(String key) {
			Vector screen = (Vector) screens.get(key);
			if (screen == null) {
				screen = new Vector();
				screen.addElement(new StringBuffer().append(key).append("_SCREEN_ERROR").toString());
			}
			return screen;
		}

		/**
		 * On a duplicate, the labels of both rows are read, so each must have at least two
		 * elements.
		 */
		public Object putScreen(String screenName, Vector screen) {
			Object returnValue = screens.put(screenName, screen);
			if (returnValue != null) {
				reportError("putScreen", "duplicate key", screenName, (String) ((Vector) returnValue).elementAt(SCREEN_LABEL),
						(String) screen.elementAt(SCREEN_LABEL));
			}
			return returnValue;
		}

		public int sizeScreen() {
			return screens.size();
		}

		public Enumeration keysScreen() {
			return screens.keys();
		}

	//-----------------------------------------

	//-----------------------------------------
	// List
	//
		private Hashtable lists = null; // hash table of Vectors

		public void initLists() {
			quitLists();
			lists = new Hashtable();
		}

		public void quitLists() {
			if (lists != null)
				lists.clear();
			lists = null;
		}

		public boolean listContains(String key) {
			return (lists.containsKey(key));
		}

		/**
		 * Returns the key of the first list, in Hashtable order, whose label column equals label.
		 * Every list row needs at least two elements.
		 */
		public String getListKeyByLabel(String label) {
			String key;
			Vector list;
			for (Enumeration keys = keysList(); keys.hasMoreElements();) {
				key = (String) keys.nextElement();
				list = getList(key);
				if (label.equals(list.elementAt(LIST_LABEL))) {
					return key;
				}
			}
			return null;
		}

		public Vector getListByLabel(String label) {
			Vector list;
			for (Enumeration keys = keysList(); keys.hasMoreElements();) {
				list = getList((String) keys.nextElement());
				if (label.equals(list.elementAt(LIST_LABEL))) {
					return list;
				}
			}
			return null;
		}

		/**
		 * A missing key gives a one-element placeholder ending in _LIST_ERROR, which is not
		 * stored.
		 */
		public Vector getList(String key) {
			Vector list = (Vector) lists.get(key);
			if (list == null) {
				list = new Vector();
				list.addElement(new StringBuffer().append(key).append("_LIST_ERROR").toString());
			}
			return list;
		}

		/**
		 * Takes any Object, but a duplicate key casts both the old and the new value to Vector to
		 * report their labels.
		 */
		public Object putList(String key, Object list) {
			Object returnValue = lists.put(key, list);
			if (returnValue != null) {
				reportError("putList", "duplicate key", key, (String) ((Vector) returnValue).elementAt(LIST_LABEL),
						(String) ((Vector) list).elementAt(LIST_LABEL));
			}
			return returnValue;
		}

		public int sizeList() {
			return lists.size();
		}

		public Enumeration keysList() {
			return lists.keys();
		}

	//-----------------------------------------

	//-----------------------------------------
	// Actions
	//
		private final static int VAR_OID = 0; // indexes into the element array

		private final static int VAR_TYPE = 1;

		private final static int VAR_VALUE = 2;
		
		private Object[] makeElement(String oid){
			String[] element = new String[1];
			element[0] = oid;
			return element;
		}

		private Object[] makeElement(String oid, String type, String value) {
			// getBytes uses the platform default charset.
			byte[] bvalue = value.getBytes();
			return makeElement(oid, type, bvalue);
		}

		private Object[] makeElement(String oid, String type, byte[] bvalue) {
			Object[] element = new Object[3];
			element[VAR_OID] = oid;
			element[VAR_TYPE] = type;
			element[VAR_VALUE] = bvalue;
			return element;
		}

		// -----------------
		// screen is the index of the screen name in the list
		public Vector getReadOids(String listName, int screen) {
			// screen indexes the list row, so 4 is the first screen listed. A smaller index picks
			// a name, label, type or icon item, whose screen lookup gives a placeholder with no
			// fields, so the result is null. Each field row with at least 7 elements adds its
			// OID_READ as given, "NULL" included. Returns null when nothing is found.
			Vector oids = new Vector();
			Vector list = getList(listName);
			// A list with no screen at that index has no OIDs there.
			if (screen >= list.size())
				return null;
			String screenName = (String) list.elementAt(screen);
			Vector sameScreen = getScreen(screenName);
			int iField = FIRST_FIELD;
			Vector field;
			int jField = sameScreen.size();
			for (; iField < jField; iField++) {
				field = getField((String) sameScreen.elementAt(iField));
				if (field.size() >= OID_READ + 1) {
					oids.addElement(makeElement((String) field.elementAt(OID_READ)));
				}
			}
			if (oids.size() == 0) {
				return null;
			}
			return oids;
		}

		public Vector getAllReadOids(int screen) {
			// Adds one sub-Vector per list that yields OIDs for that screen index, in Hashtable
			// order. Returns null when no list has any.
			Vector oids = new Vector();
			Enumeration keys = keysList();
			Vector listOids;
			while (keys.hasMoreElements()) {
				listOids = getReadOids((String) keys.nextElement(), screen);
				if (listOids != null) {
					oids.addElement(listOids);
				}
			}
			if (oids.size() == 0) {
				return null;
			}
			return oids;
		}

		// -----------------
		// screen is the index of the screen name in the list
		public Vector getWriteOids(String listName, int screen) {
			// Same as getReadOids, but uses the OID_WRITE column and needs at least 8 elements per
			// field row.
			Vector oids = new Vector();
			Vector list = getList(listName);
			if (screen >= list.size())
				return null;
			String screenName = (String) list.elementAt(screen);
			Vector sameScreen = getScreen(screenName);
			int iField = FIRST_FIELD;
			Vector field;
			int jField = sameScreen.size();
			for (; iField < jField; iField++) {
				field = getField((String) sameScreen.elementAt(iField));
				if (field.size() >= OID_WRITE + 1) {
					oids.addElement(makeElement((String) field.elementAt(OID_WRITE)));
				}
			}
			if (oids.size() == 0) {
				return null;
			}
			return oids;
		}

		public Vector getAllWriteOids(int screen) {
			// Same as getAllReadOids, but built from getWriteOids.
			Vector oids = new Vector();
			Enumeration keys = keysList();
			Vector listOids;
			while (keys.hasMoreElements()) {
				listOids = getWriteOids((String) keys.nextElement(), screen);
				if (listOids != null) {
					oids.addElement(listOids);
				}
			}
			if (oids.size() == 0) {
				return null;
			}
			return oids;
		}

	//-----------------------------------------
}
