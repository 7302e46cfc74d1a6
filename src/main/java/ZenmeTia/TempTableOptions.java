package ZenmeTia;

/**
 * How a temp table is to be made. The dialects here need no option, so it holds none.
 */
public class TempTableOptions {
}
