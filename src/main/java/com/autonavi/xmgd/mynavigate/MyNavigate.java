package com.autonavi.xmgd.mynavigate;

import com.autonavi.xmgd.controls.GDActivity;

/**
 * 我的导航 (收藏夹、历史目的地、电子眼). Map 的菜单启动本界面;
 * 其页面 (MyNavigateBuilder) 随收藏部分补全.
 */
public class MyNavigate extends GDActivity {
}
