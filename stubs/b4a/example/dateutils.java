// Stands in for B4A's DateUtils library module; showquote only names it.
package b4a.example;

/**
 * Has none of DateUtils' subs, such as PeriodBetween.
 */
public class dateutils {
}
