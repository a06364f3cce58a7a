package com.example.yzc.lytlibrary.base;

import com.example.yzc.lytlibrary.R;

/**
 * The layout that BaseActivity and BaseFragment put above a screen's content; the application may
 * replace it through BaseApplication.initTitle.
 */
public class TitleBar {
    public static int title_ID = R.layout.layout_title;
}
