package com.solnetro.doctor.control;

import com.solnetro.doctor.base.SolneTroBaseFragment;

/**
 * 由承载 Fragment 的页面实现：Fragment 把自己登记为当前显示的 Fragment，
 * 页面在返回键时先交给它处理。
 */
public interface BackHandledInterface {

    void setSelectedFragment(SolneTroBaseFragment selectedFragment);
}
