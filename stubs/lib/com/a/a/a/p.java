// Adapter: the shrunk name of loopj's RequestParams.
package com.a.a.a;

import com.loopj.android.http.RequestParams;

public class p extends RequestParams {
}
