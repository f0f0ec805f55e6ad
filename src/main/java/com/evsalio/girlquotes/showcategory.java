package com.evsalio.girlquotes;

// The category module; showquote only names it.
public class showcategory {
}
