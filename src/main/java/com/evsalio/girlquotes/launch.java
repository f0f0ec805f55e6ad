package com.evsalio.girlquotes;

// The launch module; showquote only names it.
public class launch {
}
