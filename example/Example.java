import org.pellatec.split.RegionSplit;

/**
 * Prints, for each address text on the command line, the best region and the fuzzy search list.
 */
public class Example {

    public static void main(String[] args) {
        for (String text : args) {
            System.out.println(text + ": " + RegionSplit.singleton(text));
            System.out.println("  search: " + RegionSplit.search(text));
        }
    }
}
