package com.alribex.mamaxiqu;

import com.example.threelibrary.circle.SquareFragment;

/**
 * 首页"社区"页：广场 SquareFragment 本身，HomeActivity 用它显示后台发布的进度和失败条。
 */
public class MySquareFragment extends SquareFragment {
}
