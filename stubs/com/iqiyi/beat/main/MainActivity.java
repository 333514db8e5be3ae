package com.iqiyi.beat.main;
public class MainActivity extends android.app.Activity {}
