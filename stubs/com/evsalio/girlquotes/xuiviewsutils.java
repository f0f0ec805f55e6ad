// Stands in for B4A's XUI Views utilities module; showquote only names it.
package com.evsalio.girlquotes;

/**
 * Has none of the module's subs.
 */
public class xuiviewsutils {
}
