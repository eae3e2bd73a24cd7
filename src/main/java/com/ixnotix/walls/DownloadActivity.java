package com.ixnotix.walls;

public class DownloadActivity extends BaseActivity {
}
