/* Stand-in for the host server's query result: rows of column values. */
package coldfusion.sql;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class QueryTable {

    public final List<Map> rows = new ArrayList<>();
}
