package com.evsalio.girlquotes;

import android.app.Activity;

// The card screen that the back icon opens. Its own screen is not part of this source.
public class showcard extends Activity {
}
