package com.ixnotix.walls;

public class PlusOneActivity extends BaseActivity {
}
