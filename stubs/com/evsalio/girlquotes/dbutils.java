// Stands in for B4A's DBUtils module; showquote only names it.
package com.evsalio.girlquotes;

/**
 * Has none of DBUtils' subs, such as ExecuteMap.
 */
public class dbutils {
}
