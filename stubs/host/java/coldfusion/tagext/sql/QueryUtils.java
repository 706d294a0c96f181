/* Stand-in for the host server's query helpers: a query as an array of row structs. */
package coldfusion.tagext.sql;

import coldfusion.runtime.Array;
import coldfusion.sql.QueryTable;

public final class QueryUtils {

    private QueryUtils() {
    }

    public static Object handleReturnType(Object query, String returnType) {
        Array rows = new Array();
        rows.addAll(((QueryTable) query).rows);
        return rows;
    }
}
