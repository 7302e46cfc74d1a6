package ZenmeTia;

import java.util.ArrayList;

/**
 * The parameters of a query, bound in the order they were added.
 */
public class QueryParameterList extends ArrayList<QueryParameter> {
}
