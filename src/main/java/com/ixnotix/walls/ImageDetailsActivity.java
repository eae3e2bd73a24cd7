package com.ixnotix.walls;

public class ImageDetailsActivity extends BaseActivity {
}
