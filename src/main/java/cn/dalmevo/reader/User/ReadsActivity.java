package cn.dalmevo.reader.User;

import cn.dalmevo.reader.News.ReadNewsListActivity;

/**
 * Reading history opened from the user centre: the locally kept list of read news, shown by
 * ReadNewsListActivity.
 */
public class ReadsActivity extends ReadNewsListActivity {
}
