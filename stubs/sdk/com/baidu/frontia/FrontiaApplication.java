// Stand-in for the Baidu Frontia SDK's FrontiaApplication: here a plain Application with nothing added.
package com.baidu.frontia;

import android.app.Application;

public class FrontiaApplication extends Application {
}
