/* Stand-in for the host server's argument collection: arguments by name, else by position (keys "1", "2", ...). */
package coldfusion.runtime;

import java.util.Map;

public class ArgumentCollection extends Struct {

    public ArgumentCollection(String[] names, Map args) {
        for (int i = 0; i < names.length; i++) {
            if (args.containsKey(names[i])) {
                put(names[i], args.get(names[i]));
            } else if (args.containsKey(String.valueOf(i + 1))) {
                put(names[i], args.get(String.valueOf(i + 1)));
            }
        }
    }
}
